package app.core;

import model2.DocumentController;
import render3d.MainWindow;

/**
 * Gives the rest of the program access to the main menu: refresh its state, or rebuild it after
 * the UI scale or language has changed.
 */
public class MenuHandler
{
	private final MainController app;
	private MainWindow menuBar;
	private DocumentController history;

	public MenuHandler(MainController app)
	{
		this.app = app;
	}

	public void attach(MainWindow menuBar, DocumentController history)
	{
		this.menuBar = menuBar;
		this.history = history;
	}

	public void refresh()
	{
		// Before attach there is no menu bar, so refresh and reload are ignored rather than
		// failing.
		if (menuBar != null)
			menuBar.refreshMenus();
	}

	public void reload()
	{
		if (menuBar != null)
			menuBar.initLayout();
	}
}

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
	private MainWindow mainWindow;
	private DocumentController document;

	public MenuHandler(MainController app)
	{
		this.app = app;
	}

	public void attach(MainWindow mainWindow, DocumentController document)
	{
		this.mainWindow = mainWindow;
		this.document = document;
	}

	public void refresh()
	{
		if (mainWindow != null)
			mainWindow.refreshMenus();
	}

	public void reload()
	{
		if (mainWindow != null)
			mainWindow.initLayout();
	}
}

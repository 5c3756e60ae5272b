package app.core;

import javax.swing.Timer;

import app.drill.Drill;
import render3d.MainPanelManager;

/**
 * Shows the status, message and current tool texts in the main window, and checks the licence
 * session once an hour while the program runs: an expired session brings up the notice and the
 * login dialog.
 */
public class SessionChecker
{
	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	private static final int CHECK_INTERVAL = 60 * 60 * 1000;

	private final MainController app;
	private MainPanelManager model;
	private String status = "";
	private String message = "";
	private String currentTool = "";
	final Timer onlineCheckTimer = new Timer(CHECK_INTERVAL, new DelayedCloseListener(this));

	public SessionChecker(MainController app, Drill drill)
	{
		this.app = app;
		// Started at construction, so the first check comes an hour after the checker is made.
		onlineCheckTimer.start();
	}

	public void setModel(MainPanelManager model)
	{
		this.model = model;
		showStatus();
	}

	public void setStatus(String text)
	{
		status = (text == null) ? "" : text;
		showStatus();
	}

	public void setMessage(String text)
	{
		message = (text == null) ? "" : text;
		showStatus();
	}

	public void setCurrentTool(String name)
	{
		currentTool = (name == null) ? "" : name;
		showStatus();
	}

	private void showStatus()
	{
		// Texts set before the model or its controller exists are kept and shown by a later call.
		if (model == null || model.getController() == null)
			return;
		String text = currentTool;
		// Example: tool "Pen", status "Saved" and no message give "Pen  |  Saved"; empty parts add
		// no separator.
		if (status.length() > 0)
			text = text.length() > 0 ? text + "  |  " + status : status;
		if (message.length() > 0)
			text = text.length() > 0 ? text + "  |  " + message : message;
		model.getController().showStatus(text);
	}

	void checkSession()
	{
		LicenseManager license = app.getGameWindow();
		if (license.isSessionExpired())
		{
			license.showSessionNotice();
			return;
		}
		onlineCheckTimer.setRepeats(true);
		onlineCheckTimer.restart();
	}
}

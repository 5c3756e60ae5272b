package app.wizard;

import app.core.MainController;
import app.widgets.ScalableButton;

import javax.swing.JPanel;

import render3d.MainPanelManager;

/**
 * Base wizard page. All pages share the same next/back buttons and ProjectManager, so state one
 * page sets is seen by the others.
 */
public class TabPanel extends JPanel
{

	protected MainController project;
	protected ScalableButton secondButton;
	protected ScalableButton firstButton;
	protected ProjectManager manager;
	protected MainPanelManager viewer;

	public TabPanel()
	{
		super();
	}

	public TabPanel(MainController project, ScalableButton firstButton, ScalableButton secondButton, ProjectManager manager)
	{
		this.project = project;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.manager = manager;
		// project must not be null, because this reads its model.
		viewer = project.getModel();
	}

	/**
	 * This queries the tab for the state of the back / next buttons. The state
	 * can be changed back to what the tab requires if needed.
	 */
	void enableButtons(int direction)
	{
		secondButton.setEnabled(true);
		firstButton.setEnabled(true);
	}

	/**
	 * Called when the tab is left, before the next tab is shown
	 */
	void onActivate()
	{
	}
}

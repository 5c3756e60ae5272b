/*
 * Hosts the production wizard panel in a dialog and reports whether the user finished it. The
 * two-argument constructor makes the dialog modal and installs DialogCloseListener as the panel's
 * completion listener. showWizard loads the panel for a mode and blocks in setVisible(true) until
 * that listener or the window's close button hides the dialog, then returns the passed flag.
 * Window events also pick the starting tab on open and clean up on close.
 */
package app.wizard;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Production;
import app.util.Utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ProductionWizardDialog extends JDialog
{

	/**
	 * Set only by DialogCloseListener; it stays false when the window is closed from its title
	 * bar.
	 */
	boolean passed = false;
	private MainController project;
	private Drill selection;
	private Frame parentFrame;
	private long lastTime = 0;
	private JPanel contentPanel = new JPanel();
	private BorderLayout contentLayout = new BorderLayout();
	ProductionWizardPanel wizardPanel;
	private float scale = 1.0f;
	private ActionListener doneListener = new DialogCloseListener(this);

	// Modes
	public static int MODE_FIRST = 0;
	public static int MODE_SECOND = 1;
	/**
	 * Of the modes, only MODE_THIRD and MODE_FOURTH make the panel open on a later tab; the others
	 * start on the first tab.
	 */
	public static int MODE_THIRD = 2;
	public static int MODE_FOURTH = 3;

	public ProductionWizardDialog()
	{
		this(null, "ShowFileDialog", false);
	}

	public ProductionWizardDialog(MainController project, String title, boolean modal)
	{
		super(DisplayUtil.getMainFrame(), title, modal);
		try
		{
			this.project = project;
			if (Utils.isMac())
				setAlwaysOnTop(true);

			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			wizardPanel = new ProductionWizardPanel(project);
			buildLayout();
			pack();

			// Runs after pack so this fixed size wins; with scale at 1.0 it is 700 by 600.
			setSize(new Dimension((int) Math.round(700f * scale), (int) Math.round(600f * scale)));

			project.getDisplay();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(this.getRootPane(), null, wizardPanel.getCancelButton());
		}
		catch (java.lang.Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public ProductionWizardDialog(MainController project, Drill selection)
	{
		this(project, LocalizedStrings.getString("ProductionWizard.0"), true);
		parentFrame = DisplayUtil.getMainFrame();
		this.selection = selection;
		// The panel's finish and Cancel paths call this listener, so it has to be set before those
		// buttons are used.
		wizardPanel.setCompletionListener(doneListener);

		if (Utils.isMac())
			setAlwaysOnTop(true);
	}

	private void buildLayout()
	{
		if (Utils.isMac())
			setAlwaysOnTop(true);
		contentPanel.setLayout(contentLayout);
		getContentPane().add(contentPanel);

		contentPanel.add(wizardPanel);
	}

	/**
	 * We override this method to close the production when the user closes the
	 * window via the close button, saving it if dirty, as the panel's own close does.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// Closing from the title bar bypasses the panel's buttons, so the temp directory is
		// cleared and any open production closed here. Close errors are printed and the window
		// still closes.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			wizardPanel.cleanUp();
			try
			{
				Production sub = wizardPanel.getProject();
				if (sub != null)
				{
					sub.saveIfDirty();
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}

		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			// The starting tab is chosen only once the window opens, after showWizard has loaded
			// the mode.
			wizardPanel.selectInitialTab();
		}

		super.processWindowEvent(e);
		return;
	}

	public boolean isPassed()
	{
		return passed;
	}

	public Production getProject()
	{
		return wizardPanel.getProject();
	}

	public boolean showWizard(int mode, Production work)
	{
		wizardPanel.load(project, selection, mode);
		// optionally force an edit here
		if (work != null)
			wizardPanel.getProjectManager().setProject(work);
		setVisible(true);
		return isPassed();
	}

}

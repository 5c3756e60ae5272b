/*
 * Drives a seven-step wizard as a tab pane whose headers are disabled, so steps change only
 * through the Back, Next and Cancel buttons below it. All tabs share those two navigation buttons
 * and one ProjectManager. On each selection change the panel calls onActivate on the tab being
 * left, if any, and then lets the new tab set the buttons through enableButtons with the last
 * direction. Finishing or cancelling is reported to the completion listener as an ActionEvent with
 * the command SW_Passed or SW_Cancelled. load must run before the dialog shows, because it hands
 * the mode, profile and selection to the tabs, and selectInitialTab reads the mode.
 */
package app.wizard;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Production;
import app.widgets.ScalableButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

public class ProductionWizardPanel extends JPanel
{

	/**
	 * The tab shown last; it gets onActivate as the leave hook before another tab takes over, on
	 * cancel and on clean-up.
	 */
	private TabPanel currentTab = null;
	/**
	 * +1 after Next, -1 after Back, 0 until either is pressed; it is handed to enableButtons so a
	 * tab can tell how it was reached.
	 */
	private int direction = 0;
	private ProjectManager projectManager = new ProjectManager();
	private ActionListener completionListener;
	/**
	 * -1 until load sets one of the dialog's modes.
	 */
	private int mode = -1;
	private BorderLayout mainLayout = new BorderLayout();
	private BorderLayout southLayout = new BorderLayout();
	private BorderLayout centerLayout = new BorderLayout();
	private BorderLayout northLayout = new BorderLayout();
	private Border contentBorder = BorderFactory.createEmptyBorder(0, 4, 0, 4);
	private JPanel southPanel = new JPanel();
	private JPanel northPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private JPanel westPanel = new JPanel();
	private ScalableButton cancelButton = new ScalableButton();
	private JPanel eastPanel = new JPanel();
	private ScalableButton backButton = new ScalableButton();
	private ScalableButton nextButton = new ScalableButton();
	private JTabbedPane tabs = new JTabbedPane();

	// the tabs
	private IntroPanel firstTab;
	private ProfileCreatePage secondTab;
	private DescriptionPanel thirdTab;
	private ProductionOptionsPage fourthTab;
	private PickDrillsPanel fifthTab;
	private BuildPanel sixthTab;
	private FinishPanel seventhTab;

	public ProductionWizardPanel(MainController project)
	{
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			// Every tab receives the same next and back buttons and the same ProjectManager, so
			// button state and project state are shared across steps.
			firstTab = new IntroPanel(project, nextButton, backButton, projectManager);
			secondTab = new ProfileCreatePage(project, nextButton, backButton, projectManager);
			thirdTab = new DescriptionPanel(project, nextButton, backButton, projectManager);
			fourthTab = new ProductionOptionsPage(project, nextButton, backButton, projectManager);
			fifthTab = new PickDrillsPanel(project, nextButton, backButton, projectManager);
			sixthTab = new BuildPanel(project, nextButton, backButton, projectManager);
			seventhTab = new FinishPanel(project, nextButton, backButton, projectManager);

			buildUi();
			loadProject();
		}
		catch (java.lang.Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void buildUi()
	{
		this.setBackground(Color.lightGray);
		this.setSize(new Dimension(521, 496));
		this.setLayout(mainLayout);
		cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cancelButton.setOpaque(true);
		cancelButton.setPreferredSize(new Dimension(110, 24));
		cancelButton.setText(LocalizedStrings.getString("productionWizard.MainPanel.1"));
		cancelButton.addActionListener(new CancelListener(this));

		backButton.setEnabled(true);
		backButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		backButton.setOpaque(true);
		backButton.setPreferredSize(new Dimension(110, 24));
		backButton.setText(LocalizedStrings.getString("productionWizard.MainPanel.3"));
		backButton.addActionListener(new PreviousListener(this));

		nextButton.setEnabled(true);
		nextButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		nextButton.setOpaque(true);
		nextButton.setPreferredSize(new Dimension(110, 24));
		nextButton.setText(LocalizedStrings.getString("productionWizard.MainPanel.5"));
		nextButton.addActionListener(new NextListener(this));

		southPanel.setLayout(southLayout);
		centerPanel.setLayout(centerLayout);
		tabs.setTabPlacement(javax.swing.JTabbedPane.LEFT);
		tabs.setBackground(Color.white);
		// Disabled so clicking a tab header does not switch steps; the button handlers select tabs
		// in code instead.
		tabs.setEnabled(false);
		tabs.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		tabs.setOpaque(true);
		// Registered before the tabs are added, so adding the first tab, which selects it, already
		// runs onTabChanged and sets currentTab to that tab.
		tabs.addChangeListener(new app.wizard.TabChangeListener(this));

		northPanel.setOpaque(true);
		northPanel.setLayout(northLayout);
		centerPanel.setBorder(contentBorder);
		centerPanel.setOpaque(true);
		southPanel.setOpaque(true);
		eastPanel.setOpaque(true);
		westPanel.setOpaque(true);

		southPanel.add(eastPanel, BorderLayout.EAST);
		eastPanel.add(backButton, null);
		eastPanel.add(nextButton, null);
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(cancelButton, null);
		centerPanel.add(tabs, BorderLayout.CENTER);

		this.add(northPanel, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(southPanel, BorderLayout.SOUTH);

		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.6"), firstTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.7"), secondTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.8"), thirdTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.9"), fourthTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.10"), fifthTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.11"), sixthTab);
		tabs.addTab(LocalizedStrings.getString("productionWizard.MainPanel.12"), seventhTab);
	}

	private void loadProject()
	{
		projectManager.setLoaded(true);
	}

	void onTabChanged(ChangeEvent e)
	{
		// Calls the leave hook on the old tab before switching; on the first event currentTab is
		// still null and nothing is called.
		TabPanel tab = (TabPanel) tabs.getSelectedComponent();
		if (currentTab != null)
			currentTab.onActivate();
		currentTab = tab;
		currentTab.enableButtons(direction);
	}

	void onCancel(ActionEvent e)
	{
		if (currentTab != null)
			currentTab.onActivate();
		// DialogCloseListener treats any command other than SW_Passed as not passed.
		completionListener.actionPerformed(new ActionEvent(this, 0, "SW_Cancelled"));
	}

	final void onNext(ActionEvent e)
	{
		// When the Next button carries the finish label, pressing it completes the wizard instead
		// of moving on.
		if (nextButton.getText().equalsIgnoreCase(LocalizedStrings.getString("productionWizard.MainPanel.15")))
		{
			completionListener.actionPerformed(new ActionEvent(this, 0, "SW_Passed"));
			return;
		}

		direction = 1;
		int index = tabs.getSelectedIndex() + 1;
		// E.g. on index 6 of 7 tabs the next index 7 is out of range, so the selection stays.
		if (index < tabs.getTabCount())
			tabs.setSelectedIndex(index);
	}

	final void onBack(ActionEvent e)
	{
		// When Back carries this label, it jumps straight to the second tab and leaves direction
		// as it was.
		if (backButton.getText().equalsIgnoreCase(LocalizedStrings.getString("productionWizard.MainPanel.17")))
		{
			tabs.setSelectedIndex(1);
			return;
		}

		direction = -1;
		int index = tabs.getSelectedIndex() - 1;
		// On the first tab the index would be -1, so nothing changes.
		if (index >= 0)
			tabs.setSelectedIndex(index);
	}

	public void setCompletionListener(ActionListener listener)
	{
		completionListener = listener;
	}

	public void load(MainController project, Drill selection, int mode)
	{
		this.mode = mode;
		// The controller's profile serves as the PathConfig that places the working directory.
		projectManager.setSettings(project.getProfile());
		secondTab.setup(project, mode);
		thirdTab.setMode(mode);
		sixthTab.setProject(project);
		fifthTab.setContext(project, selection, mode);
		seventhTab.setMode(mode);

		this.setBackground(DisplayUtil.getBackgroundColorAlt());
		firstTab.applyTheme(project.getDisplay());
		secondTab.setBackground(DisplayUtil.getBackgroundColor());
		thirdTab.setBackground(DisplayUtil.getBackgroundColor());
		fourthTab.setBackground(DisplayUtil.getBackgroundColor());
		fifthTab.setBackground(DisplayUtil.getBackgroundColor());
		sixthTab.setBackground(DisplayUtil.getBackgroundColor());
		seventhTab.setBackground(DisplayUtil.getBackgroundColor());
	}

	public void selectInitialTab()
	{
		// Selecting another tab fires onTabChanged; on the default path no change fires, so the
		// first tab's buttons are set directly with direction 0.
		if (mode == ProductionWizardDialog.MODE_THIRD) // third mode: just select the tab
		{
			tabs.setSelectedIndex(tabs.indexOfComponent(fifthTab));
		}
		else if (mode == ProductionWizardDialog.MODE_FOURTH) // fourth mode
		{
			tabs.setSelectedIndex(tabs.indexOfComponent(thirdTab));
		}
		else
		{
			firstTab.enableButtons(0);
		}
	}

	public void cleanUp()
	{
		if (currentTab != null)
			currentTab.onActivate();
		// Clears the flags and the working directory but keeps the production, so callers can
		// still fetch and save it afterwards.
		projectManager.reset();
	}

	public Production getProject()
	{
		return projectManager.getProject();
	}

	public ProjectManager getProjectManager()
	{
		return projectManager;
	}

	public ScalableButton getCancelButton()
	{
		return cancelButton;
	}

}

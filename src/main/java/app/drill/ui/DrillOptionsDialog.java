/*
 * Modal options dialog for a drill. It shows an options tab, a files tab and, when the project has
 * a perspective view, a third tab. The constructor creates the tab panels first, then
 * initComponents lays them out, then the dialog is sized and centered. onOk takes an edit snapshot
 * and has each panel write its settings. It then marks the drill modified, hides the dialog,
 * notifies change and commits the snapshot. Cancel is handled by DialogCloseListener.
 */
package app.drill.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import render3d.MainPanelManager;
import app.util.Utils;
import app.widgets.ScalableButton;

public class DrillOptionsDialog extends JDialog {

	private MainController app;
	private Drill drillModel;
	/**
	 * This is the controller's model. When it is null or has no perspective view, there is no
	 * third tab and onOk saves nothing for it.
	 */
	private MainPanelManager project = null;

	private OptionsPanel optionsPanel;
	private PreferencesPanel filesPanel;
	private RealViewPanel extraPanel;

	private final JTabbedPane tabs = new JTabbedPane();
	private final JPanel mainPanel = new JPanel();
	private final ScalableButton okButton = new ScalableButton();
	private final ScalableButton cancelButton = new ScalableButton();
	private final JPanel buttonBarPanel = new JPanel();
	private final BorderLayout buttonBarLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Every pixel and font size below is multiplied by scale. The main constructor sets it from
	 * DisplayUtil.limitScale(2.0f); the no-argument constructor leaves it at 1.
	 */
	private float scale = 1.0f;

	private long lastTime = 0;

	/**
	 * Any exception during construction is printed and caught, so the caller still gets a dialog
	 * object.
	 */
	public DrillOptionsDialog(MainController app, Drill drillModel) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.0"), true);
		try {

			this.app = app;
			this.drillModel = drillModel;
			this.project = app.getModel();
			this.scale = DisplayUtil.limitScale(2.0f);

			if (Utils.isMac()) setAlwaysOnTop(true);

			// these must be created before initComponents()
			optionsPanel = new OptionsPanel(drillModel, app);
			filesPanel = new PreferencesPanel(drillModel, app);
			// extraPanel is created only under this condition. initComponents and onOk test the
			// same condition before using it, and otherwise it stays null.
			if (project != null && project.hasPerspectiveView()) {
				extraPanel = new RealViewPanel(app, drillModel);
			}

			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			pack();

			// make the dialog wider than pack() will, if it can
			int width = Toolkit.getDefaultToolkit().getScreenSize().width - 50;
			// The width is 900 scaled, capped at the screen width minus 50. For example, scale 1.5
			// gives 1350 wide by 975 high, and on a 1280-pixel screen the width is cut to 1230.
			setSize(new Dimension(Math.min(width, Math.round(900 * scale)), Math.round(650 * scale)));

			app.getDisplay();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(getRootPane(), okButton, cancelButton);
			mainPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens on the tab at panelIndex: 0 is options, 1 is files, and 2 is the perspective tab when
	 * it exists. An index past the last tab makes setSelectedIndex throw.
	 */
	public DrillOptionsDialog(MainController main, Drill model, int panelIndex) {
		this(main, model);
		tabs.setSelectedIndex(panelIndex);
	}

	/**
	 * Builds only the layout, with no controller, drill or panels set and with scale left at 1.
	 * Any exception is printed.
	 */
	public DrillOptionsDialog() {
		try {
			initComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * optionsPanel, filesPanel and, when the perspective view exists, extraPanel must already be
	 * set, because they are added as tabs in that order.
	 */
	private void initComponents() {

		tabs.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		mainPanel.setLayout(mainLayout);

		okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		okButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
		okButton.setFocusPainted(false);
		okButton.setText(LocalizedStrings.getString("drill.DrillOptions.3"));
		okButton.addActionListener(new ActionForwarder(this));

		cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		cancelButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(LocalizedStrings.getString("drill.DrillOptions.5"));
		cancelButton.addActionListener(new DialogCloseListener(this));

		// At scale 1 the tabs prefer 472x290 and the main panel prefers 480x380. The constructor's
		// setSize later replaces the size that pack() computed.
		tabs.setPreferredSize(new Dimension(Math.round(472 * scale), Math.round(290 * scale)));
		tabs.setRequestFocusEnabled(false);
		mainPanel.setPreferredSize(new Dimension(Math.round(480 * scale), Math.round(380 * scale)));
		buttonBarPanel.setLayout(buttonBarLayout);
		buttonBarPanel.setOpaque(true);
		buttonPanel.setOpaque(true);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		mainPanel.add(tabs, BorderLayout.CENTER);
		mainPanel.add(buttonBarPanel, BorderLayout.SOUTH);

		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		buttonBarPanel.add(buttonPanel, BorderLayout.EAST);

		tabs.add(optionsPanel, LocalizedStrings.getString("drill.DrillOptions.6"));
		tabs.add(filesPanel, LocalizedStrings.getString("drill.DrillOptions.7"));

		// This repeats the constructor's condition for creating extraPanel, so the panel has been
		// built whenever this branch adds it.
		if (project != null && project.hasPerspectiveView() ) {
			tabs.add(extraPanel, LocalizedStrings.getString("drill.DrillOptions.8"));
		}

	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
	}

	/**
	 * The snapshot is taken before any panel writes to the drill and committed only after
	 * notifyChanged, so every change applied in between falls inside that one snapshot.
	 */
	void onOk(ActionEvent e) {
		app.getEditSession().takeSnapshot(this, LocalizedStrings.getString("drill.DrillOptions.9"));
		optionsPanel.apply();
		filesPanel.applySettings();
		if (project != null
		 && project.hasPerspectiveView()) {
			// Saved whenever the perspective tab exists, whether or not the view is showing.
			extraPanel.saveToRecord();
		}
		drillModel.modified = true;
		setVisible(false);
		drillModel.notifyChanged();
		app.getEditSession().commitPendingSnapshot(true);
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks until the dialog is hidden again.
	 */
	public void selectTab(int index) {
		tabs.setSelectedIndex(index);
		this.setVisible(true);

	}

}

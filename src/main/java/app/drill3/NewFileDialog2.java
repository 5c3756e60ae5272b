/*
 * Modal three-tab wizard for a new drill: a source tab, a data tab and the cast tab from
 * NewDrillPanel, moved through with Back and Next because the tab strip itself is disabled. Most
 * public getters only forward to one of the three panels, so callers read the settings here after
 * showFor returns. showFor resets the state, fills the source tab's file list, lays out the
 * buttons and blocks on setVisible until OK or Cancel hides the dialog. OK first asks the cast
 * panel to commit and stays open if that fails; updateButtons combines the validity of all three
 * tabs.
 */
package app.drill3;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.Utils;
import cast.CastList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Dialog that collects the settings for a new drill file across three tabs.
 * 
 */
public class NewFileDialog2 extends JDialog {
	private MainController context;
	/**
	 * Set to true only by onOk after a successful commit, and reset at the start of each showFor.
	 */
	private boolean confirmed = false;
	protected boolean dirty = false;
	/**
	 * Result of the last updateButtons, combining the validity of all three tabs.
	 */
	private boolean valid = false;
	private final Border tabBorder = BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, Color.white, Color.white, new Color(117,
					117, 117), new Color(168, 168, 168));
	private final JTabbedPane tabs = new JTabbedPane();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton nextButton = new ScaledToggleButton();
	private final ScaledToggleButton backButton = new ScaledToggleButton();
	/**
	 * Tab 0; supplies the file, count, name, skip and separator getters.
	 */
	private NewDrillPanel2 sourcePanel;
	/**
	 * Tab 1; supplies the skin, surface, ground, sky, venue and base getters.
	 */
	private NewFileDialog dataPanel;
	/**
	 * Tab 2; supplies the current cast and the commit step run on OK.
	 */
	private NewDrillPanel newDrillPanel;
	private final SizedPanel tabPanel = new SizedPanel();
	private final SizedPanel buttonBar = new SizedPanel();
	private final SizedPanel southPanel = new SizedPanel();
	private final SizedPanel mainPanel = new SizedPanel();

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * True when adding counts is selected on the source tab, the same flag that lets OK finish
	 * from tab 0.
	 */
	public boolean canUseSourceFile() {
		return this.sourcePanel.isAddCountsSelected();
	}

	/**
	 * Adding counts on the source tab overrides the base choice, so this is false whenever it is
	 * selected.
	 */
	public boolean canUseDrill() {
		return sourcePanel.isAddCountsSelected() ? false : dataPanel
				.isBaseSelected();
	}

	/**
	 * True for any mode except "no cast".
	 */
	public boolean isCastSelected() {
		return newDrillPanel.isCastSelected();
	}

	public boolean isSourceSelected() {
		return sourcePanel.hasExportFileSelected();
	}

	public boolean isSourceValid() {
		return sourcePanel.hasSourceFileSelected();
	}

	public String getSkinPath() {
		return dataPanel.getSkinPath();
	}

	public String getSurfaceName() {
		return dataPanel.getSurfaceName();
	}

	public String getGroundName() {
		return dataPanel.getGroundName();
	}

	public String getFileUrl() {
		return sourcePanel.getFileUrl();
	}

	public String getSourceFile() {
		return sourcePanel.getSourceFile();
	}

	public String getSeparator() {
		return sourcePanel.getSeparator();
	}

	public int getSkyIndex() {
		return dataPanel.getSkyIndex();
	}

	public int getVenueIndex() {
		return dataPanel.getVenueIndex();
	}

	public int getCountValue() {
		return sourcePanel.getCountValue();
	}

	public String getBaseName() {
		return dataPanel.getBaseName();
	}

	public String getOutputName() {
		return sourcePanel.getOutputName();
	}

	/** The name typed for the new drill. */
	public String getFontName() {
		return sourcePanel.getTrimmedName();
	}

	public int getSkipValue() {
		return sourcePanel.getSkipValue();
	}

	public CastList getCurrentCast() {
		return newDrillPanel.getCurrentCast();
	}

	/**
	 * Creates a modal dialog owned by the model's frame, kept always on top when Utils.isMac
	 * reports true. Any exception during setup is only printed.
	 */
	public NewFileDialog2(MainController context) {
		super(context.getModel().getFrame(), "", true);
		try {
			this.context = context;
			if (Utils.isMac()) {
				this.setAlwaysOnTop(true);
			}
			// need to construct before init since some code in the
			// init method depends on instance fields
			sourcePanel = new NewDrillPanel2(this, context);
			dataPanel = new NewFileDialog(this, context);
			newDrillPanel = new NewDrillPanel(this, context);
			initComponents();
			// Closing the window disposes it without touching confirmed, so showFor then returns
			// false.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			Utils.installButtons(getRootPane(), null, cancelButton);
			context.getDisplay();
			DisplayUtil.centerDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each button gets its own listener object that calls back into an on-method of this dialog.
	 */
	private void initComponents() {
		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.setFixedWidth(100);
		cancelButton
				.setText(LocalizedStrings.getString("drill.NewFileDialog.24"));
		cancelButton.addActionListener(new CancelListener(this));
		okButton.setFont(DisplayUtil.plainFont(11));
		okButton.setFixedWidth(100);
		okButton.setText(LocalizedStrings.getString("drill.NewFileDialog.26"));
		okButton.addActionListener(new OkListener(this));
		nextButton.setFont(DisplayUtil.plainFont(11));
		nextButton.setFixedWidth(100);
		nextButton
				.setText(LocalizedStrings.getString("drill.NewFileDialog.74"));
		nextButton.addActionListener(new NextTabListener(this));
		backButton.setFont(DisplayUtil.plainFont(11));
		backButton.setFixedWidth(100);
		backButton
				.setText(LocalizedStrings.getString("drill.NewFileDialog.73"));
		backButton.addActionListener(new PreviousTabListener(this));
		// The tab strip is unfocusable and disabled so tabs change only through moveTab.
		tabs.setFocusable(false);
		tabs.setEnabled(false);
		tabs.add(LocalizedStrings.getString("drill.NewFileDialog.68"),
				sourcePanel);
		tabs.add(LocalizedStrings.getString("drill.NewFileDialog.69"),
				dataPanel);
		tabs.add(LocalizedStrings.getString("drill.NewFileDialog.70"),
				newDrillPanel);
		tabPanel.setLayout(new BorderLayout());
		tabPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tabPanel.add(tabs);
		buttonBar.setBackground(DisplayUtil.getBackgroundColorAlt());
		buttonBar.add(backButton);
		buttonBar.add(nextButton);
		buttonBar.add(okButton);
		buttonBar.add(cancelButton);
		southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		southPanel.setLayout(new BorderLayout());
		southPanel.setBorder(tabBorder);
		southPanel.add(buttonBar, "East");
		mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(southPanel, "South");
		mainPanel.add(tabPanel, "Center");
		this.setSize(DisplayUtil.scaleDimension(600, 550));
		getContentPane().add(mainPanel);
	}

	/**
	 * Recomputes valid from all three tabs and returns it. On tab 0 with adding counts selected,
	 * OK is shown in place of Next and Back is disabled; otherwise moveTab(0) re-applies the
	 * button layout for the current tab without moving.
	 */
	protected boolean updateButtons() {
		// tab 0 is sourcePanel, tab 1 is dataPanel, tab 2 is newDrillPanel
		boolean sourceValid = sourcePanel.isInputValid();
		boolean dataValid = dataPanel.isOkEnabled();
		boolean castValid = newDrillPanel.isCastValid();
		valid = sourceValid && dataValid && castValid;
		// Only enables Next here; moveTab sets it for the other cases.
		if (sourceValid && tabs.getSelectedIndex() == 0) {
			this.nextButton.setEnabled(true);
		}
		// With adding counts selected on the first tab, OK replaces Next so the wizard can finish
		// early.
		if (sourcePanel.isAddCountsSelected() && tabs.getSelectedIndex() == 0) {
			this.okButton.setVisible(true);
			okButton.setEnabled(sourceValid);
			this.nextButton.setVisible(false);
			this.backButton.setEnabled(false);
		} else {
			this.moveTab(0);
		}
		// Applied after both branches, so OK's final enabled state is the combined validity of all
		// three tabs.
		okButton.setEnabled(valid);
		return valid;
	}

	/**
	 * Selects the tab at the current index plus offset, kept no lower than 0, then sets the
	 * buttons: the first tab shows Next with Back disabled, the last shows OK in place of Next,
	 * middle tabs show Next with Back enabled. For example, from tab 1 an offset of +1 selects tab
	 * 2, the last, so OK appears; from tab 0 an offset of -1 stays at 0.
	 */
	private void moveTab(int offset) {
		int index = Math.max(Math.min((tabs.getSelectedIndex() + offset),
				tabs.getTabCount()), 0);
		tabs.setSelectedIndex(index);
		if (index == 0) { // first
			okButton.setVisible(false);
			nextButton.setVisible(true);
			backButton.setEnabled(false);
			// On the first tab, Next follows the source tab's own validity.
			nextButton.setEnabled(sourcePanel.isInputValid());
		} else if (index == tabs.getTabCount() - 1) { // last
			okButton.setVisible(true);
			nextButton.setVisible(false);
			backButton.setEnabled(true);
		} else { // middle
			okButton.setVisible(false);
			nextButton.setVisible(true);
			backButton.setEnabled(true);
		}
	}

	final void onNextTab(ActionEvent e) {
		moveTab(+1);
	}

	final void onPreviousTab(ActionEvent e) {
		moveTab(-1);
	}

	/**
	 * Hides rather than disposes, which returns control to the setVisible call in showFor with
	 * confirmed false.
	 */
	final void onCancel(ActionEvent e) {
		confirmed = false;
		this.setVisible(false);
	}

	/**
	 * confirmed is set only after the commit, so a failed commit leaves it false while the dialog
	 * stays open.
	 */
	final void onOk(ActionEvent e) {
		if (!newDrillPanel.commit()) {
			return;
		}
		confirmed = true;
		this.setVisible(false);
	}

	/**
	 * Resets confirmed and dirty, calls setFieldsVisible(false) on the source tab, fills its file
	 * list, sets the buttons and shows the modal dialog; setVisible blocks until OK or Cancel
	 * hides it. A null path or one equal, ignoring case, to the localized string
	 * drill.NewFileDialog.62 gives an empty file list; any other path becomes the single entry.
	 */
	public boolean showFor(String path) {
		confirmed = false;
		dirty = false;
		this.setTitle(LocalizedStrings.getString("drill.NewFileDialog.61"));
		this.sourcePanel.setFieldsVisible(false);
		if (path == null) {
			sourcePanel.populateFiles(new String[] {});
		} else if (path.equalsIgnoreCase(LocalizedStrings
				.getString("drill.NewFileDialog.62"))) {
			sourcePanel.populateFiles(new String[] {});
		} else {
			sourcePanel.populateFiles(new String[] { path });
		}
		this.updateButtons();
		this.setVisible(true);
		return confirmed;
	}
}

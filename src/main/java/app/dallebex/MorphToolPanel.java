/*
 * Lays out and persists the morph tool's options: the constructor builds child panels, jbInit
 * arranges them, saved preferences are applied, and refresh saves them back.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.ui.ActionBar;
import app.ui.IntervalLockPanel;
import app.ui.IntervalMode;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SpacingPanel;
import app.ui.ToolHost;
import model2.Axis;

public class MorphToolPanel
extends ToolPanelBase {
	/**
	 * Host shared with the listener classes, which reach it as owner.app to record changes, log
	 * events and read the session preferences.
	 */
	ToolHost app;

	public SpacingPanel spacingPanel;
	private ActionBar sideToolbar;
	private IntervalLockPanel orientationChooser;

	private final ScaledLabel lockLabel = new ScaledLabel();
	private final ScaledLabel captionLabel = new ScaledLabel();
	private final ScaledLabel stepLabel = new ScaledLabel();

	private final ScaledToggleButton deleteHalfButton = new ScaledToggleButton();
	private final ScaledToggleButton resetButton = new ScaledToggleButton();
	private final ScaledToggleButton spinnerButton = new ScaledToggleButton();

	/**
	 * Package-private so listener classes such as CurvedPathListener can read their selection;
	 * these ScaledButtons act as toggles through setSelected and isSelected.
	 */
	final ScaledButton dimOthersCheckBox = new ScaledButton();
	final ScaledButton curvedPathCheckBox = new ScaledButton();
	final ScaledButton showBridgesCheckBox = new ScaledButton();
	final ScaledButton flatCheckBox = new ScaledButton();
	final ScaledButton showSymbolsCheckBox = new ScaledButton();
	/**
	 * Public, unlike the other toggles; its click listener writes the AllTools RelocHandle key,
	 * while this panel loads and saves the MorphTool RelocHandle key.
	 */
	public final ScaledButton relocHandleCheckBox = new ScaledButton();
	final ScaledButton lockSpacingCheckBox = new ScaledButton();

	/**
	 * Created with this panel as its argument during field initialization, before the constructor
	 * body runs, when app and the child panels are still null.
	 */
	private final SpacingStepsField spacingField = new SpacingStepsField(this);
	private final SizedPanel spacingRow = new SizedPanel();
	private final SizedPanel leftColumn = new SizedPanel();
	private final SizedPanel rightColumn = new SizedPanel();
	private final SizedPanel labelColumn = new SizedPanel();
	private final SizedPanel mainPanel = new SizedPanel();
	private final SizedPanel resetRow = new SizedPanel();
	private final SizedPanel southRow = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();

	/**
	 * Logical sizes passed through DisplayUtil.scaleDimension before use; jbInit raises width to
	 * 400 for Japanese text before the size is applied.
	 */
	private int width = 370;
	private int height = 120;
	private int buttonWidth = 90;

	/**
	 * Order matters: the three child panels must exist before jbInit adds them. Saved preferences
	 * are applied after jbInit so its defaults, curved path and show bridges selected, do not
	 * overwrite them.
	 */
	public MorphToolPanel(ToolHost app) {
		try {
			this.app = app;
			MainController controller = app.getController();
			ViewPreferences prefs = controller.getSessionState();
			this.spacingPanel = new SpacingPanel(app);
			this.sideToolbar = new ActionBar(app);
			this.orientationChooser = new IntervalLockPanel(app, IntervalMode.Spacing);
			this.jbInit();
			// Each lookup passes a fallback as its last argument: symbols off, bridges on, curved
			// path on, reloc handle off, axis index 1 and spacing text "2".
			this.showSymbolsCheckBox.setSelected(prefs.isControlPanelEnabled("AllTools", "ShowSymbols", false));
			this.showBridgesCheckBox.setSelected(prefs.isControlPanelEnabled("AllTools", "ShowBridges", true));
			this.curvedPathCheckBox.setSelected(prefs.isControlPanelEnabled("MorphTool", "CurvedPath", true));
			this.relocHandleCheckBox.setSelected(prefs.isControlPanelEnabled("MorphTool", "RelocHandle", false));
			this.orientationChooser.setLockedAxis(prefs.getControlPanelInt("MorphTool", "LockHVOrientation", 1));
			this.spacingField.setText(prefs.getControlPanelString("MorphTool", "LockHVSpacingSteps", "2"));
			ScaledButton scaledButton = this.dimOthersCheckBox;
			if (controller.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false)) {
				// empty if block
			}
			scaledButton.setSelected(false);
			this.dimOthersCheckBox.setEnabled(false);
			this.spacingPanel.setSlopeVisible(false);
			// Enables the step field and axis chooser only when lock spacing is selected; that
			// button is not loaded from preferences, so this reflects its initial state.
			this.setSpacingEnabled(this.lockSpacingCheckBox.isSelected());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets texts, tooltips and listeners, then nests the components; the Japanese width must be
	 * chosen before setSize for it to take effect.
	 */
	private void jbInit() {
		if (LocalizedStrings.isJapanese()) {
			this.width = 400;
		}
		this.setLayout(new BorderLayout());
		this.setSize(DisplayUtil.scaleDimension(this.width, this.height));
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		this.setOpaque(true);

		this.spacingPanel.setAlignPanelVisible(true);
		this.spacingPanel.setConcentricVisible(false);
		this.orientationChooser.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.12"));

		this.captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.captionLabel.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.43"));
		this.captionLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		this.lockLabel.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.9"));
		this.stepLabel.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.13"));

		this.deleteHalfButton.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.10"));
		this.deleteHalfButton.setFixedWidth(this.buttonWidth);
		this.deleteHalfButton.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.11"));
		this.deleteHalfButton.addActionListener(new DeleteHalfListener(this));

		this.relocHandleCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
		this.relocHandleCheckBox.addActionListener(new RelocHandleToggleListener(this));
		this.relocHandleCheckBox.setVisible(true);

		this.curvedPathCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.24"));
		// Default selection, replaced by the stored CurvedPath value after jbInit returns; the
		// same holds for show bridges below.
		this.curvedPathCheckBox.setSelected(true);
		this.curvedPathCheckBox.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.25"));
		this.curvedPathCheckBox.addActionListener(new CurvedPathListener(this));

		this.dimOthersCheckBox.setText(LocalizedStrings.getString("Common.DimOthers"));
		this.dimOthersCheckBox.addActionListener(new DimOthersListener4(this));

		this.showBridgesCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.27"));
		this.showBridgesCheckBox.setSelected(true);
		this.showBridgesCheckBox.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.28"));
		this.showBridgesCheckBox.addActionListener(new ShowBridgesAction(this));

		this.flatCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.30"));
		this.flatCheckBox.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.31"));
		this.flatCheckBox.addActionListener(new IntervalLockAction(this));

		this.lockSpacingCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.14"));
		this.lockSpacingCheckBox.addActionListener(new LockHVSpacingAction(this));

		this.showSymbolsCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.39"));
		this.showSymbolsCheckBox.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.40"));
		this.showSymbolsCheckBox.addActionListener(new ShowSymbolsAction(this));

		this.spinnerButton.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.33"));
		this.spinnerButton.setFixedWidth(this.buttonWidth);
		this.spinnerButton.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.34"));
		this.spinnerButton.addActionListener(new RevertAction(this));

		this.resetButton.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.36"));
		this.resetButton.setFixedWidth(this.buttonWidth);
		this.resetButton.setToolTipText(LocalizedStrings.getString("dalleBex.MorphToolPanel.37"));
		this.resetButton.addActionListener(new ResetListener3(this));

		this.spacingField.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.15"));
		this.spacingField.setDecimalPlaces(0);
		// Every key release in the field re-records the spacing ratio through SpacingKeyListener.
		this.spacingField.addKeyListener(new SpacingKeyListener(this));

		this.spacingRow.setLayout(new BoxLayout2());
		this.spacingRow.add(this.orientationChooser);
		this.spacingRow.add(this.spacingField);
		this.spacingRow.add(this.stepLabel);
		// An empty SizedPanel is added after the step label as filler.
		this.spacingRow.add(new SizedPanel());

		// Left column stacks the path options, then the lock-spacing button with its spacing row
		// beneath it, using VerticalFlowLayout.
		this.leftColumn.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
		this.leftColumn.add(this.curvedPathCheckBox);
		this.leftColumn.add(this.flatCheckBox);
		this.leftColumn.add(this.lockSpacingCheckBox);
		this.leftColumn.add(this.spacingRow);

		this.rightColumn.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
		this.rightColumn.add(this.dimOthersCheckBox);
		this.rightColumn.add(this.showSymbolsCheckBox);
		this.rightColumn.add(this.showBridgesCheckBox);
		this.rightColumn.add(this.relocHandleCheckBox);

		this.labelColumn.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
		this.labelColumn.add(this.lockLabel);
		this.labelColumn.add(this.deleteHalfButton);
		this.labelColumn.add(this.captionLabel);

		// mainPanel holds the left, right and label columns; buttonPanel below has reset at the
		// east of its top row and the toolbar and spinner button along its bottom row.
		this.mainPanel.setLayout(new BoxLayout2());
		this.mainPanel.add(this.leftColumn);
		this.mainPanel.add(this.rightColumn);
		this.mainPanel.add(this.labelColumn);

		this.resetRow.setLayout(new BorderLayout());
		this.resetRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		this.resetRow.add(this.resetButton, "East");

		this.southRow.setLayout(new BorderLayout());
		this.southRow.add(this.sideToolbar, "West");
		this.southRow.add(this.spinnerButton, "East");

		this.buttonPanel.setLayout(new BorderLayout());
		this.buttonPanel.add(this.resetRow, "North");
		this.buttonPanel.add(this.southRow, "South");

		// Main options fill the center of the BorderLayout and the button rows sit south.
		this.add(this.mainPanel, "Center");
		this.add(this.buttonPanel, "South");
	}

	/**
	 * Keeps the step field and axis chooser enabled or disabled together; package-private so
	 * listener classes in the package can call it.
	 */
	final void setSpacingEnabled(boolean enabled) {
		this.spacingField.setEnabled(enabled);
		this.orientationChooser.setEnabled(enabled);
	}

	/**
	 * Converts the step count into a ratio on the locked axis: steps divided by the viewport's
	 * unit for that axis, times its grid ratio. Any axis other than Axis.Horz uses the Y values.
	 */
	public float getSpacingRatio() {
		if (this.getOrientation().equals(Axis.Horz)) {
			// For example, 2 steps with an X unit of 10 and an X grid ratio of 5 give 2 / 10 * 5 =
			// 1.0, evaluated left to right.
			return this.spacingField.getValue() / this.app.getProject().getViewport().getXUnit() * this.app.getProject().getViewport().getXGridRatio();
		}
		return this.spacingField.getValue() / this.app.getProject().getViewport().getYUnit() * this.app.getProject().getViewport().getYGridRatio();
	}

	public Axis getOrientation() {
		return this.orientationChooser.getLockedAxis();
	}

	public boolean isLockSpacingSelected() {
		return this.lockSpacingCheckBox.isSelected();
	}

	public boolean isShowSymbols() {
		return this.showSymbolsCheckBox.isSelected();
	}

	public boolean isRelocHandleSelected() {
		return this.relocHandleCheckBox.isSelected();
	}

	public boolean isCurvedPath() {
		return this.curvedPathCheckBox.isSelected();
	}

	public boolean isFlatSelected() {
		return this.flatCheckBox.isSelected();
	}

	public boolean isShowBridges() {
		return this.showBridgesCheckBox.isSelected();
	}

	public void setResetEnabled(boolean value) {
		this.resetButton.setEnabled(value);
	}

	/**
	 * Runs super.refresh first, then saves current choices under the keys the constructor reads,
	 * so a new panel starts from them; the dim-others and lock-spacing states are not saved.
	 */
	@Override
	public void refresh() {
		super.refresh();
		ViewPreferences prefs = this.app.getController().getSessionState();
		prefs.setControlPanelBoolean("AllTools", "ShowSymbols", this.showSymbolsCheckBox.isSelected());
		prefs.setControlPanelBoolean("AllTools", "ShowBridges", this.showBridgesCheckBox.isSelected());
		prefs.setControlPanelBoolean("MorphTool", "CurvedPath", this.curvedPathCheckBox.isSelected());
		prefs.setControlPanelBoolean("MorphTool", "RelocHandle", this.relocHandleCheckBox.isSelected());
		// Stores the axis as an index, matching the int passed back to setLockedAxis in the
		// constructor.
		prefs.setControlPanelInt("MorphTool", "LockHVOrientation", this.orientationChooser.getLockedAxisIndex());
		// Stores the raw field text rather than the computed ratio, so the constructor restores it
		// verbatim with setText.
		prefs.setControlPanelString("MorphTool", "LockHVSpacingSteps", this.spacingField.getText());
	}

	/**
	 * Returns the same localized command name as RelocationToolPanel.
	 */
	@Override
	public String getCommandName() {
		return LocalizedStrings.getString("toolPanelCommandToString.1");
	}
}

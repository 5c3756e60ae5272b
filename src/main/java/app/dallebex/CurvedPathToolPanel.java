/*
 * Builds the track tool's option panel, with three option buttons stacked above the step editor
 * bar on the west side and a label over a column of action buttons on the east side. Each control
 * gets its own small listener that holds this panel and reaches back through the package-visible
 * editor field and option buttons, either logging a named event or recording an option's state.
 * The constructor reads the UI scale first, builds the layout, and then replaces the initial
 * selections with the session state's stored preferences. The step editor's action listener writes
 * the curved path and show symbols choices back to the session state.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;

/**
 * The tool panel for the track tool, with the curved path, show symbols and
 * dim others options and the delete half, undo, reset and revert buttons.
 */
public class CurvedPathToolPanel extends ToolPanelBase {
	/**
	 * Receives every logged event and recorded option from this panel's listeners; package-visible
	 * because those listeners read it.
	 */
	ToolHost editor;
	/**
	 * Built in the constructor from the editor, so it is null until then; buildLayout adds it and
	 * attaches the listener that saves options.
	 */
	private ActionBar stepEditor;
	private ScaledToggleButton delHalfButton = new ScaledToggleButton();
	/**
	 * Package-visible; CurvedPathListener2 and SaveOptionsListener2 read its selection.
	 */
	ScaledButton curvedPathBox = new ScaledButton();
	private ScaledToggleButton revertButton = new ScaledToggleButton();
	private ScaledLabel trackLabel = new ScaledLabel();
	private ScaledToggleButton undoButton = new ScaledToggleButton();
	/**
	 * Package-visible; DimOthersListener5 reads its selection.
	 */
	ScaledButton dimOthersBox = new ScaledButton();
	/**
	 * Package-visible; ShowSymbolsListener5 and SaveOptionsListener2 read its selection.
	 */
	ScaledButton showSymbolsBox = new ScaledButton();
	private JPanel westPanel = new JPanel();
	private JPanel eastPanel = new JPanel();
	private JPanel southPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private BorderLayout mainBorderLayout = new BorderLayout();
	private BorderLayout westBorderLayout = new BorderLayout();
	private BorderLayout southBorderLayout = new BorderLayout();
	private VerticalFlowLayout centerFlowLayout = new VerticalFlowLayout();
	private VerticalFlowLayout eastFlowLayout = new VerticalFlowLayout();
	private ScaledToggleButton resetButton = new ScaledToggleButton();
	private JPanel spacerPanel = new JPanel();
	/**
	 * Three-pixel empty margin on all four sides of the whole panel.
	 */
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	/**
	 * Stays 1.0 until the constructor reads the display scale; every scaled size in buildLayout
	 * multiplies by it.
	 */
	private float uiScale = 1.0f;

	public CurvedPathToolPanel(ToolHost editor) {
		// All steps share one try, so an exception skips every later step, leaving for example an
		// unbuilt layout, and is only printed.
		try {
			this.editor = editor;
			// Read before the ActionBar and buildLayout, since the scaled sizes and fonts there
			// use uiScale.
			uiScale = DisplayUtil.getUiScale();
			stepEditor = new ActionBar(editor);
			buildLayout();
			// Runs after buildLayout, so the stored preference, default true, replaces the true
			// selection buildLayout set.
			curvedPathBox.setSelected(
					editor.getController().getSessionState().isControlPanelEnabled("TrackTool", "CurvedPath", true)); //$NON-NLS-1$ //$NON-NLS-2$
			// Stored under the AllTools group rather than TrackTool, with false as its default.
			showSymbolsBox.setSelected(
					editor.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
			// the stored preference is read, but the box always starts unselected
			dimOthersBox.setSelected(
					editor.getController().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false) && false);
			// Also disabled, so the user cannot toggle it here and DimOthersListener5 receives no
			// clicks from it.
			dimOthersBox.setEnabled(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Build the visual components
	 */
	private void buildLayout() {
		setLayout(mainBorderLayout);
		// Base size 240 by 100, scaled and rounded; at a scale of 1.5 this gives 360 by 150.
		setSize(Math.round(240 * uiScale), Math.round(100 * uiScale));
		delHalfButton.setScale(uiScale);
		delHalfButton.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.0")); //$NON-NLS-1$
		delHalfButton.setFixedWidth(120);
		delHalfButton.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.1")); //$NON-NLS-1$
		delHalfButton.addActionListener(new DelHalfListener3(this));
		// Option choices reach the session state only when the step editor fires an action, not
		// whenever a box changes.
		stepEditor.addActionListener(new SaveOptionsListener2(this));
		curvedPathBox.setScale(uiScale);
		// Default only; the constructor replaces it with the stored preference once buildLayout
		// returns.
		curvedPathBox.setSelected(true);
		curvedPathBox.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.3")); //$NON-NLS-1$
		curvedPathBox.setOpaque(true);
		curvedPathBox.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.4")); //$NON-NLS-1$
		curvedPathBox.addActionListener(new CurvedPathListener2(this));
		revertButton.setScale(uiScale);
		revertButton.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.6")); //$NON-NLS-1$
		revertButton.setFixedWidth(120);
		revertButton.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.7")); //$NON-NLS-1$
		revertButton.addActionListener(new RevertListener6(this));
		trackLabel.setScale(uiScale);
		trackLabel.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.9")); //$NON-NLS-1$
		undoButton.setScale(uiScale);
		undoButton.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.10")); //$NON-NLS-1$
		undoButton.setFixedWidth(120);
		undoButton.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.11")); //$NON-NLS-1$
		undoButton.addActionListener(new UndoLastListener(this));
		resetButton.setScale(uiScale);
		resetButton.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.13")); //$NON-NLS-1$
		resetButton.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.14")); //$NON-NLS-1$
		resetButton.setFixedWidth(120);
		resetButton.addActionListener(new ResetListener5(this));
		showSymbolsBox.setScale(uiScale);
		showSymbolsBox.setText(LocalizedStrings.getString("dalleBex.TrackToolPanel.16")); //$NON-NLS-1$
		showSymbolsBox.setOpaque(true);
		showSymbolsBox.setToolTipText(LocalizedStrings.getString("dalleBex.TrackToolPanel.17")); //$NON-NLS-1$
		showSymbolsBox.addActionListener(new ShowSymbolsListener5(this));
		dimOthersBox.setScale(uiScale);
		dimOthersBox.setText(LocalizedStrings.getString("Common.DimOthers")); //$NON-NLS-1$
		dimOthersBox.setOpaque(true);
		dimOthersBox.addActionListener(new DimOthersListener5(this));
		westPanel.setLayout(westBorderLayout);
		southPanel.setLayout(southBorderLayout);
		centerPanel.setLayout(centerFlowLayout);
		eastPanel.setLayout(eastFlowLayout);
		centerFlowLayout.setHgap(0);
		centerFlowLayout.setVgap(0);
		eastFlowLayout.setHgap(0);
		eastFlowLayout.setVgap(0);
		// Three-pixel spacer separating the undo button from the reset and revert buttons in the
		// east column.
		spacerPanel.setPreferredSize(new Dimension(3, 3));
		setBorder(panelBorder);
		setOpaque(true);
		centerPanel.setOpaque(true);
		southPanel.setOpaque(true);
		eastPanel.setOpaque(true);
		westPanel.setOpaque(true);

		// Center column, top to bottom: curved path, show symbols, dim others.
		centerPanel.add(curvedPathBox);
		centerPanel.add(showSymbolsBox);
		centerPanel.add(dimOthersBox);
		eastPanel.add(trackLabel);
		eastPanel.add(delHalfButton);
		eastPanel.add(undoButton);
		eastPanel.add(spacerPanel);
		eastPanel.add(resetButton);
		eastPanel.add(revertButton);
		// The west panel holds the option column in its center above the south panel, which
		// carries the step editor at its west edge.
		westPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(stepEditor, BorderLayout.WEST);
		westPanel.add(centerPanel, BorderLayout.CENTER);
		// Only the west and east regions are filled; the center of the main layout stays empty.
		add(westPanel, BorderLayout.WEST);
		add(eastPanel, BorderLayout.EAST);

	}

	/**
	 * Whether curved paths are selected
	 */
	public boolean isCurvedPathSelected() {
		// Reads the live button state, not the session state, so it includes choices not yet
		// saved.
		return curvedPathBox.isSelected();
	}

	/**
	 * Whether symbols are to be shown
	 */
	public boolean isShowSymbolsSelected() {
		return showSymbolsBox.isSelected();
	}

	/**
	 * Sets the state of the 'Reset' button enabled or disabled
	 *
	 * @param resetEnable true to enable the button
	 */
	public void setResetEnabled(boolean resetEnable) {
		resetButton.setEnabled(resetEnable);
	}

	@Override
	public String getCommandName() {
		// Looked up from the localized strings on every call rather than cached.
		return LocalizedStrings.getString("toolPanelCommandToString.17"); //$NON-NLS-1$

	}
}

/*
 * Builds the relocation tool's option panel: a spacing panel and a row of action buttons and H/V
 * lock controls stacked above a hidden match panel, with a toolbar and reloc-handle button along
 * the bottom. The constructor creates the child panels before jbInit lays them out, then hides the
 * match and action panels until expandForRelocation or showRelocHandle reveals them. The
 * reloc-handle choice is read from the AllTools RelocHandle preference, which RelocHandleListener2
 * writes on each click.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.HvLockControlPanel;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.SizedPanel;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

public class RelocationToolPanel
extends ToolPanelBase {
	/**
	 * Host read by RelocHandleListener2 to store and record the reloc-handle choice.
	 */
	ToolHost host = null;

	public SpacingPanel spacingPanel;
	public ActionButtons relocPanel;
	public MatchPanel extraPanel;
	private HvLockControlPanel controlsPanel;
	private ActionBar toolbar;

	public final ScaledButton relocHandleCheckBox = new ScaledButton();

	private final SizedPanel spacer = new SizedPanel();
	private final SizedPanel controlRow = new SizedPanel();
	private final SizedPanel stack = new SizedPanel();
	private final SizedPanel topPanel = new SizedPanel();
	private final SizedPanel bottomPanel = new SizedPanel();

	/**
	 * Logical sizes scaled through DisplayUtil; the Japanese layout widens width to 355 and
	 * expandedWidth to 535.
	 */
	private int width = 300;
	private int height = 130;
	private int expandedWidth = 475;
	private int collapsedHeight = 120;

	public RelocationToolPanel(ToolHost app) {
		try {
			this.host = app;
			this.relocPanel = new ActionButtons(app);
			this.extraPanel = new MatchPanel(app);
			this.spacingPanel = new SpacingPanel(app);
			this.controlsPanel = new HvLockControlPanel(app);
			this.toolbar = new ActionBar(app);
			// Runs after the child panels exist, since it adds and configures them; an exception
			// from any step is printed and the remaining steps are skipped.
			jbInit();

			this.extraPanel.setVisible(false);
			this.relocPanel.setVisible(false);
			this.spacingPanel.setSlopeVisible(true);
			this.spacingPanel.setHvVisible(true);
			this.spacingPanel.setIntervalOptionsVisible(true);
			// Falls back to selected when no AllTools RelocHandle value is stored.
			this.relocHandleCheckBox.setSelected(app.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() {
		if (LocalizedStrings.isJapanese()) {
			this.width = 355;
			this.expandedWidth = 535;
		}
		this.setLayout(new BorderLayout());
		this.setSize(DisplayUtil.scaleDimension(this.width, this.height));
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		this.setOpaque(true);

		this.spacer.setPreferredSize(DisplayUtil.scaleDimension(5, 5));

		this.spacingPanel.setAlignPanelVisible(true);
		this.spacingPanel.setSlopeVisible(true);
		this.spacingPanel.setConcentricVisible(false);
		this.controlsPanel.useFlowLayout();

		this.relocHandleCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
		this.relocHandleCheckBox.addActionListener(new RelocHandleListener2(this));
		this.relocHandleCheckBox.setVisible(true);

		this.controlRow.setLayout(new BoxLayout2());
		this.controlRow.add(this.relocPanel);
		this.controlRow.add(this.controlsPanel);

		this.stack.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
		this.stack.add(this.spacingPanel);
		this.stack.add(this.spacer);
		this.stack.add(this.controlRow);
		DisplayUtil.prepareComponent(this.stack);

		this.topPanel.setLayout(new BoxLayout2());
		this.topPanel.add(this.stack);
		this.topPanel.add(this.extraPanel);
		DisplayUtil.prepareComponent(this.topPanel);

		this.bottomPanel.setLayout(new BoxLayout2());
		this.bottomPanel.add(this.toolbar);
		this.bottomPanel.add(this.relocHandleCheckBox);
		DisplayUtil.prepareComponent(this.bottomPanel);

		this.add(this.topPanel, "North");
		this.add(this.bottomPanel, "South");
	}

	public boolean isSharedEnabled() {
		return this.controlsPanel.isLocked();
	}

	/**
	 * Shows the match panel, moves the H/V lock controls from the upper row to the bottom row
	 * beside the toolbar, and resizes to 475 by 120 before scaling, or 535 by 120 for Japanese.
	 */
	public void expandForRelocation() {
		this.extraPanel.setVisible(true);
		this.controlRow.remove(this.controlsPanel);
		this.bottomPanel.add(this.controlsPanel);
		this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.collapsedHeight));
	}

	public void showRelocHandle() {
		this.relocPanel.setVisible(true);
	}

	public float getSpacingValue() {
		return this.spacingPanel.getIntervalRatio();
	}

	public boolean isSpacingLocked() {
		return this.spacingPanel.isSlopeSelected();
	}

	public boolean isRelocHandleSelected() {
		return this.relocHandleCheckBox.isSelected();
	}

	@Override
	public String getCommandName() {
		return LocalizedStrings.getString("toolPanelCommandToString.1");
	}

	public void refreshPanel() {
		this.spacingPanel.focusPositions();
	}

	/**
	 * Calls super.refresh first, then releases the match panel and has the spacing panel save its
	 * own settings.
	 */
	@Override
	public void refresh() {
		super.refresh();
		this.extraPanel.release();
		this.spacingPanel.saveSettings();
	}
}

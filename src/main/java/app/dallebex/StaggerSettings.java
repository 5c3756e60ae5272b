/*
 * Builds the stagger tool's options panel: step-off, drop-off, duration and group size fields,
 * checkboxes for grouping and leader modes, show-symbols and dim-others, and revert and reset
 * buttons with an action bar. Separate listener classes route each edit through
 * onComponentChanged, which keeps conflicting options apart and normalizes field values before the
 * change is logged to the owning ToolHost. Most getters then report a disabled option as off or
 * zero, so the host reads only settings currently in effect. getCommandName turns the step and
 * drop values into a readable command label.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.widgets.ScalableLabel;

/**
 * Panel that displays options specific to the stagger tool.
 */
@SuppressWarnings("serial")
public class StaggerSettings extends ToolPanelBase {
    /**
     * The host supplies session state at construction and receives every event logged by this
     * panel's listeners.
     */
    ToolHost owner;

    private ActionBar buttonBar;

    private ScaledToggleButton revertButton = new ScaledToggleButton();
    private ScaledToggleButton resetButton = new ScaledToggleButton();
    private ScaledLabel stepLabel = new ScaledLabel();
    private ScaledLabel dropOffLabel = new ScaledLabel();
    private ScaledLabel durationLabel = new ScaledLabel();
    private ScaledLabel groupSizeLabel = new ScaledLabel();
    private ScaledLabel caption1Label = new ScaledLabel();
    private ScaledLabel caption2Label = new ScaledLabel();
    private ScaledLabel spacingLabel = new ScaledLabel();
    private ScalableLabel hintLabel = new ScalableLabel();
    /**
     * These fields and boxes are package-private so the listener classes can pass them to
     * onComponentChanged, which matches on identity.
     */
    KeyForwardingField stepOffField = new KeyForwardingField();
    KeyForwardingField dropOffField = new KeyForwardingField();
    KeyForwardingField durationField = new KeyForwardingField();
    KeyForwardingField groupSizeField = new KeyForwardingField();
    ScaledButton leaderPerSegmentBox = new ScaledButton();
    ScaledButton compoundBox = new ScaledButton();
    ScaledButton leadByDistanceBox = new ScaledButton();
    ScaledButton groupBySegmentBox = new ScaledButton();
    private ScaledButton showSymbolsBox = new ScaledButton();
    ScaledButton dimOthersBox = new ScaledButton();

    private JPanel stepRow = new JPanel();
    private JPanel dropRow = new JPanel();
    private JPanel durationRow = new JPanel();
    private JPanel groupRow = new JPanel();
    private JPanel leftPanel = new JPanel();
    private JPanel rightPanel = new JPanel();
    private JPanel checkboxPanel = new JPanel();
    private JPanel resetRow = new JPanel();
    private JPanel southPanel = new JPanel();

    /**
     * Design size before scaling; buildUi overwrites both fields with their scaled values.
     */
    int panelWidth = 270;
    int panelHeight = 135;

    /**
     * Creates a new instance of the options panel.
     * 
     * @param owner
     *            the UI instance that owns this panel
     */
    public StaggerSettings(ToolHost owner) {
        super();

        // Group size starts at 1 and duration starts empty before the layout is built. Any
        // exception during construction is printed and swallowed.
        try {
            this.owner = owner;
            buttonBar = new ActionBar(owner);
            groupSizeField.setIntValue(1);
            durationField.setText("");

            buildUi();

            // the stored preference is read, but the box always starts cleared
            dimOthersBox.setSelected(owner.getController().getSessionState()
                            .isControlPanelEnabled("AllTools", "DimOthers", false) && false);
            // Dim-others is disabled after its forced-off selection, and nothing in this class
            // enables it again.
            dimOthersBox.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() {
        // Width and height are scaled here, and setSize below takes these already scaled
        // values.
        panelHeight = DisplayUtil.scaleInt(panelHeight);
        panelWidth = DisplayUtil.scaleInt(panelWidth);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setOpaque(true);
        setLayout(new BorderLayout());
        // Sized with the already scaled values. The layout below puts the left column in WEST, the
        // checkbox column with reset in EAST, and the action bar and revert strip in SOUTH.
        setSize(panelWidth, panelHeight);

        revertButton.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.0"));
        revertButton.setFixedWidth(110);
        revertButton.addActionListener(new StaggerRevertListener(this));

        resetButton.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.10"));
        resetButton.setFixedWidth(110);
        resetButton.addActionListener(new StaggerResetListener(this));

        stepLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        stepLabel.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.2"));
        stepLabel.setWidth(55);
        dropOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dropOffLabel.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.4"));
        dropOffLabel.setWidth(55);
        durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Trailing spaces pad the label text away from the field that follows it in the row.
        durationLabel.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.1")
                        + "  ");
        durationLabel.setWidth(55);
        groupSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        groupSizeLabel.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.5")
                        + "  ");
        groupSizeLabel.setWidth(75);

        spacingLabel.setWidth(45);
        spacingLabel.setText("  "
                        + LocalizedStrings
                                        .getString("dalleBex.StaggerToolPanel.2"));

        caption1Label.setWidth(45);
        caption1Label.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.6"));
        caption2Label.setWidth(45);
        caption2Label.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.7"));

        hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hintLabel.setText(LocalizedStrings
                        .getString("dalleBex.SequentialToolPanel.13"));
        stepOffField.setWidth(30);
        // Each field and box gets its own listener class, which calls back into onComponentChanged
        // with the component it watches.
        stepOffField.addKeyListener(new StepOffKeyListener(this));
        dropOffField.setWidth(30);
        dropOffField.addKeyListener(new DropOffKeyListener(this));
        durationField.setWidth(30);
        durationField.addKeyListener(new DurationKeyListener(this));
        groupSizeField.setWidth(30);
        groupSizeField.addKeyListener(new GroupSizeKeyListener(this));
        leaderPerSegmentBox.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.6") + "  ");
        leaderPerSegmentBox.addActionListener(new LeaderPerSegmentListener(
                        this));
        // Compound starts selected and the three grouping and leader boxes start cleared, so
        // compound is the only stagger option on at start.
        compoundBox.setSelected(true);
        compoundBox.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.3"));
        compoundBox.addActionListener(new StaggerCompoundListener(this));
        leadByDistanceBox.setSelected(false);
        leadByDistanceBox.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.7") + "  ");
        leadByDistanceBox.addActionListener(new LeadByDistanceListener(this));
        groupBySegmentBox.setSelected(false);
        groupBySegmentBox
                        .setText(LocalizedStrings
                                        .getString("dalleBex.StaggerToolPanel.8")
                                        + "  ");
        groupBySegmentBox.addActionListener(new GroupBySegmentListener(this));
        showSymbolsBox.setSelected(false);
        showSymbolsBox.setHorizontalAlignment(SwingConstants.LEFT);

        showSymbolsBox.setText(LocalizedStrings
                        .getString("dalleBex.StaggerToolPanel.9"));
        showSymbolsBox.addActionListener(new StaggerShowSymbolsListener(this));
        dimOthersBox.setSelected(false);
        dimOthersBox.setHorizontalAlignment(SwingConstants.LEFT);
        dimOthersBox.setText(LocalizedStrings.getString("Common.DimOthers"));
        dimOthersBox.addActionListener(new StaggerDimOthersListener(this));
        stepRow.setLayout(new BoxLayout2());
        dropRow.setLayout(new BoxLayout2());
        durationRow.setLayout(new BoxLayout2());
        groupRow.setLayout(new BoxLayout2());
        leftPanel.setLayout(new VerticalFlowLayout(
                        0, 0, 0, false, false));
        rightPanel.setLayout(new BorderLayout());
        resetRow.setLayout(new BorderLayout());
        southPanel.setLayout(new BorderLayout());
        southPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        durationRow.add(durationLabel);
        durationRow.add(durationField);
        durationRow.add(spacingLabel);
        groupRow.add(groupSizeLabel);
        groupRow.add(groupSizeField);
        dropRow.add(dropOffLabel);
        dropRow.add(dropOffField);
        dropRow.add(caption2Label);
        stepRow.add(stepLabel);
        stepRow.add(stepOffField);
        stepRow.add(caption1Label);
        leftPanel.add(stepRow);
        leftPanel.add(dropRow);
        leftPanel.add(durationRow);
        leftPanel.add(groupRow);
        leftPanel.add(groupBySegmentBox);
        DisplayUtil.prepareComponent(leftPanel);
        rightPanel.add(checkboxPanel, BorderLayout.WEST);
        rightPanel.add(resetRow, BorderLayout.SOUTH);
        DisplayUtil.prepareComponent(rightPanel);
        checkboxPanel.setLayout(new VerticalFlowLayout(
                        0, 0, 0, true, false));
        checkboxPanel.add(showSymbolsBox);
        checkboxPanel.add(dimOthersBox);
        checkboxPanel.add(leaderPerSegmentBox);
        checkboxPanel.add(leadByDistanceBox);
        checkboxPanel.add(compoundBox);
        DisplayUtil.prepareComponent(checkboxPanel);
        resetRow.add(resetButton, BorderLayout.EAST);
        DisplayUtil.prepareComponent(resetRow);
        southPanel.add(revertButton, BorderLayout.EAST);
        southPanel.add(buttonBar, BorderLayout.WEST);
        add(leftPanel, BorderLayout.WEST);
        add(rightPanel, BorderLayout.EAST);
        add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * The drop-off label, field and caption are switched together so the whole row reads as
     * disabled.
     */
    private void setDropOffEnabled(boolean enable) {
        dropOffLabel.setEnabled(enable);
        dropOffField.setEnabled(enable);
        caption2Label.setEnabled(enable);
    }

    private void setGroupSizeEnabled(boolean enable) {
        groupSizeLabel.setEnabled(enable);
        groupSizeField.setEnabled(enable);
    }

    /**
     * Dispatches on component identity. Each block compares against a different component, so one
     * call runs at most one block, and a component with no block, such as stepOffField or
     * compoundBox, changes nothing.
     */
    void onComponentChanged(JComponent component) {
        // Leader per segment forces a group size of 1 in getGroupSize, so selecting it clears
        // lead-by-distance and group-by-segment and disables group size. Deselecting it re-enables
        // both grouping controls.
        if (component == leaderPerSegmentBox) {
            if (leaderPerSegmentBox.isSelected()) {
                leadByDistanceBox.setSelected(false);
                groupBySegmentBox.setSelected(false);
                groupBySegmentBox.setEnabled(false);
                setGroupSizeEnabled(false);
            } else {
                groupBySegmentBox.setEnabled(true);
                setGroupSizeEnabled(true);
            }
        }

        // Lead by distance also excludes leader per segment and group by segment, but keeps group
        // size usable. Deselecting it re-enables group-by-segment and leaves group size as it was.
        if (component == leadByDistanceBox) {
            if (leadByDistanceBox.isSelected()) {
                leaderPerSegmentBox.setSelected(false);
                groupBySegmentBox.setSelected(false);
                groupBySegmentBox.setEnabled(false);
                setGroupSizeEnabled(true);
            } else {
                groupBySegmentBox.setEnabled(true);
            }
        }

        // Grouping by segment replaces a numeric group size, so the field is disabled while the
        // box is selected.
        if (component == groupBySegmentBox) {
            setGroupSizeEnabled(!groupBySegmentBox.isSelected());
        }

        // Zero or negative group sizes snap back to 1; typing "0" or "-2" leaves "1" in the field.
        if (component == groupSizeField && groupSizeField.getIntValue() <= 0) {
            groupSizeField.setIntValue(1);
        }

        // A positive drop-off empties duration, keeping the two exclusive. Clearing the text here
        // does not run the duration block below.
        if (component == dropOffField && dropOffField.getIntValue() > 0) {
            durationField.setText("");
        }

        // Any nonzero duration disables the drop-off row, so getDropOff then returns 0. A literal
        // "0" is erased so the field shows empty: typing 5 disables drop-off, and typing 0
        // re-enables it and empties the field.
        if (component == durationField) {
            setDropOffEnabled(durationField.getIntValue() == 0);

            if (durationField.getText().equals("0")) {
                durationField.setText("");
            }
        }
    }

    /**
     * Unlike the option getters below, this ignores enabled state.
     */
    public boolean isShowSymbols() {
        return showSymbolsBox.isSelected();
    }

    /**
     * The four option getters require the box to be both selected and enabled, so a box disabled
     * by the rules above reads as false even if still ticked.
     */
    public boolean isCompound() {
        return (compoundBox.isSelected() && compoundBox.isEnabled());
    }

    public boolean isLeadByDistance() {
        return (leadByDistanceBox.isSelected() && leadByDistanceBox.isEnabled());
    }

    public boolean isGroupBySegment() {
        return (groupBySegmentBox.isSelected() && groupBySegmentBox.isEnabled());
    }

    public boolean isLeaderPerSegment() {
        return (leaderPerSegmentBox.isSelected() && leaderPerSegmentBox
                        .isEnabled());
    }

    /**
     * Only the enabled state changes. getGroupSize checks selection alone, so a selected but
     * disabled leader box still forces group size 1, while isLeaderPerSegment returns false.
     */
    public void setLeaderPerSegmentEnabled(boolean enable) {
        leaderPerSegmentBox.setEnabled(enable);
    }

    public int getStepOff() {
        return stepOffField.getIntValue();
    }

    /**
     * Reads 0 while the row is disabled, which onComponentChanged does whenever duration is
     * nonzero.
     */
    public int getDropOff() {
        return dropOffField.isEnabled() ? dropOffField.getIntValue() : 0;
    }

    /**
     * Returns 0 if the field is disabled, though nothing in this class disables it.
     */
    public int getDuration() {
        return durationField.isEnabled() ? durationField.getIntValue() : 0;
    }

    /**
     * Leader per segment wins and yields 1. Otherwise a disabled field yields 0 (for example with
     * group by segment selected), and an enabled one yields at least 1 even if it reads 0.
     */
    public int getGroupSize() {
        if (leaderPerSegmentBox.isSelected()) {
            return 1;
        }

        return groupSizeField.isEnabled() ? Math.max(groupSizeField.getIntValue(),
                        1) : 0;
    }

    public void setResetEnabled(boolean b) {
        this.resetButton.setEnabled(b);
    }

    @Override
    public String getCommandName() {
        // The "Stagger step: " prefix is fixed text; step and drop counts are appended with
        // localized words only when positive. For step 3 and drop 0, the result is the prefix,
        // then 3, the localized step word and a trailing space. The fields are read directly, so a
        // drop-off value appears even while its row is disabled.
        StringBuffer commandName = new StringBuffer("Stagger step: ");

        if (stepOffField.getIntValue() > 0) {
            commandName.append(stepOffField.getIntValue()
                            + " "
                            + LocalizedStrings
                                            .getString("toolPanelCommandToString.15")
                            + " ");
        }

        if (dropOffField.getIntValue() > 0) {
            commandName.append(dropOffField.getIntValue()
                            + " "
                            + LocalizedStrings
                                            .getString("toolPanelCommandToString.16")
                            + " ");
        }

        return commandName.toString();
    }
}

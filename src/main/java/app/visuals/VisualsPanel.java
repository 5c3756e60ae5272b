/*
 * Builds a Swing form that edits the visual actions of a selection of performers. It holds an
 * equipment action chosen with combo1 and combo2 plus a count editor, a body action chosen with
 * combo4 and combo5 plus a second count editor, and a stand style in stanceCombo. populateFrom
 * sorts the selection into one of five modes, loads the item lists for that mode and selects the
 * entries that match the codes the performers share. onPrimaryChanged, onSecondaryChanged and
 * other code holding this panel mark sections dirty. applyValues then turns the chosen list
 * positions into numeric codes on a PerformerVisuals, writes only the dirty sections and clears
 * the flags.
 */
package app.visuals;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import com.borland.jbcl.layout.VerticalFlowLayout;
import model2.CellSelection;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The combos and dirty flags have package access, and each listener object made in buildLayout is
 * given this panel. Code in the same package can therefore change a selection and mark its section
 * for the next applyValues call. List positions and numeric codes are tied together only by the
 * parallel tables in applyValues and populateFrom, so the item arrays, both tables and updatePose1
 * must change together.
 */
public class VisualsPanel extends JPanel {

    /**
     * Owning editor. It supplies the base attributes used for an empty selection, the
     * per-performer attributes for the second pass of the count lookups, the label and name given
     * to both count editors, and enableApply. Only the second constructor sets it, so every method
     * that reaches parent needs that constructor to have been used.
     */
    VisualsEditorPanel parent;

    /**
     * Mode values stored in mode. applyValues compares mode with the raw numbers 0 to 4 rather
     * than with these names, so renumbering them would also change which applyValues block runs.
     */
    private final int modeUnknown = 0;
    private final int modeStand = 1;
    private final int modeKneel = 2;
    private final int modeSit = 3;
    private final int modeDrumset = 4;
    /**
     * Chosen by populateFrom from the equipment groups of the selection, then read by applyValues,
     * updatePose1 and the later branches of populateFrom. It stays modeUnknown (0) until
     * populateFrom runs for the first time.
     */
    private int mode = modeUnknown;

    private final BorderLayout borderLayout = new BorderLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel contentPanel = new JPanel();
    /**
     * Stacks the rows of contentPanel from top to bottom. buildLayout gives it no horizontal gap
     * and a 2-pixel vertical gap between rows.
     */
    private VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final ScaledLabel label1 = new ScaledLabel();
    private final ScaledLabel label2 = new ScaledLabel();
    /**
     * First equipment list. Its items depend on mode, and applyValues maps each position to an
     * equipment movement code through a separate table for each mode.
     */
    final ScaledControl combo1 = new ScaledControl();
    private final ScaledLabel label3 = new ScaledLabel();
    /**
     * Second equipment list. In sit, stand and unknown modes it holds only "Don't Change", so only
     * combo1 can set an equipment code there. onPrimaryChanged puts it back to position 0 whenever
     * combo1 moves off position 0.
     */
    final ScaledControl combo2 = new ScaledControl();
    private final JPanel row1Panel = new JPanel();
    private final JPanel row2Panel = new JPanel();
    private final JPanel row3Panel = new JPanel();
    private final JPanel row4Panel = new JPanel();
    private final JPanel row5Panel = new JPanel();
    private final JPanel row6Panel = new JPanel();
    private final ScaledLabel label4 = new ScaledLabel();
    private final ScaledLabel label6 = new ScaledLabel();
    /**
     * Body list loaded from rondeItems in every mode. Positions 1 to 4 write body codes 500 to
     * 503, and onSecondaryChanged resets it to 0 whenever combo4 holds a real choice.
     */
    final ScaledControl combo5 = new ScaledControl();
    private final ScaledLabel label5 = new ScaledLabel();
    /**
     * Main body list, loaded from stanceItems in every mode. Its position is translated into a
     * body movement code by one table that is the same in all modes, apart from position 2, which
     * writes a stand style.
     */
    final ScaledControl combo4 = new ScaledControl();

    /**
     * Count editor for the equipment action. The second constructor replaces this
     * field-initialised instance with one built from the parent before buildLayout adds it and
     * attaches its listener.
     */
    private SpeedPanel pose1Editor = new SpeedPanel();
    /**
     * Count editor for the body action, replaced in the same way and at the same point as
     * pose1Editor.
     */
    private SpeedPanel pose2Editor = new SpeedPanel();

    /**
     * Set by applyValues in mode 4 when combo2 position 1 writes the speed code from pose1Editor.
     * Any other non-zero combo2 position in that block clears it, and so does populateFrom.
     * Callers read it through isPitPlayPending.
     */
    private boolean pitPlayPending = false;
    /**
     * Gates the combo1 and combo2 equipment-code writes in applyValues.
     */
    boolean firstComboDirty = false;
    /**
     * Gates the write of the pose1Editor count. In modes 2 and 3 it is tested only inside the
     * firstComboDirty block; in modes 0, 1 and 4 it is tested on its own.
     */
    boolean secondComboDirty = false;
    /**
     * Gates the combo4 and combo5 body-code writes in applyValues.
     */
    boolean thirdComboDirty = false;
    /**
     * Gates the write of the pose2Editor count. In every mode it is tested only inside the
     * thirdComboDirty block, so setting it alone writes nothing.
     */
    boolean fourthComboDirty = false;
    /**
     * Gates the stand-style write taken from stanceCombo. onSecondaryChanged changes stanceCombo
     * but does not set this flag.
     */
    boolean fifthComboDirty = false;

    /**
     * UI scale factor passed to every label and control and used for row heights. It is 1 unless
     * the second constructor reads it from DisplayUtil.
     */
    private float scale = 1f;

    /**
     * combo1 items in drumset mode (common group 5). The 25 positions line up with the mode 4
     * table in applyValues and the drumset branch of populateFrom: position 1 writes 1000, and
     * position 4, Bent Wall Pose, writes 2500. Inserting an entry would shift every later code.
     * The strings are added as they are, without LocalizedStrings.
     */
    private final String[] poseItems = {"Don't Change", "Attention 1", "Attention 2", "Right Shoulder", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left", "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right", "Layered Pose 3 Left", "Down Attention", "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};
    /**
     * combo2 items in drumset mode. Positions 2 to 10 write codes 1010 to 1018 in order. Position
     * 1 takes its code from the speed code of pose1Editor instead, and it is the position for
     * which updatePose1 gives that editor mode 2.
     */
    private final String[] tossItems = {"Don't Change", "Spin", "Toss 1x", "Toss 2x", "Toss 3x", "Toss 4x", "Toss 5x", "X Carve", "Figure 8", "Butterflies", "Windmills"};
    /**
     * combo1 items when isStandingOnly holds (mode 2). Positions 1 to 3 write codes 1, 2 and 3.
     * Position 4, Bent Wall Pose, writes 2500, and the rest follow the same 25xx table used for
     * those pose names in the other modes.
     */
    private final String[] hornPoseItems = {"Don't Change", "Horns Up", "Horns Down", "Press Box", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left", "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right", "Layered Pose 3 Left", "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};
    /**
     * combo2 items in mode 2. Position 1 writes code 250, and populateFrom selects it back when
     * the shared equipment code is 250.
     */
    private final String[] hornItems = {"Don't Change", "Horn Circle Counter-Clockwise"};
    /**
     * combo1 items in sit mode (common group 4). Position 1 writes 3001 and position 2 writes
     * 3000. From position 3 on, Bent Wall Pose (2500), the entries follow the shared 25xx table,
     * ending at position 17.
     */
    private final String[] wallPoseItems = {"Don't Change", "Play", "Attention", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left", "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right", "Layered Pose 3 Left"};
    /**
     * combo2 items in sit mode. With one entry, combo2 always stays at position 0, and applyValues
     * has no combo2 block for mode 3.
     */
    private final String[] defaultItems = {"Don't Change"};
    /**
     * combo1 items in stand and unknown modes. Positions 1 to 15 write the shared 25xx codes
     * starting at 2500. Position 16 writes 2513, positions 17 to 19 write 2518 to 2520, and 20 to
     * 24 write the remaining 2522 to 2526 codes.
     */
    private final String[] poseItemsDefault = {"Don't Change", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left", "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right", "Layered Pose 3 Left", "Attention", "Pit Play 1", "Pit Play 2", "Drumset Play", "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};
    /**
     * combo2 items in stand and unknown modes. With one entry, only combo1 decides the equipment
     * code there.
     */
    private final String[] dontChangeItems = {"Don't Change"};
    /**
     * combo4 items in every mode. The 38 positions map to body codes out of order: position 3
     * writes 4, 4 writes 18, 10 writes 9 and 11 writes 8. Position 2 writes stand style 2 instead
     * of a body code. Moving an entry would desynchronise applyValues and populateFrom.
     */
    private final String[] stanceItems = {"Don't Change", "Stand", "Mark Time", "Kneel Left", "Kneel Both Knees", "Kneel Right", "Lean Left", "Lean Right", "Lean Forward", "Lean Backward", "Open 2nd Left", "Open 2nd Center", "Open 2nd Right", "Wide 2nd Left", "Wide 2nd Center", "Wide 2nd Right", "Squat Left", "Squat Center", "Squat Right", "Sit", "Wide 2nd Squat", "Feet Together", "Legs Crossed Left", "Legs Crossed Right", "Open 3rd Left", "Open 3rd Right", "Left Bent Right Point", "Right Bent Left Point", "Power Stance Right", "Power Stance Left", "Drumset Sit", "Sit Legs Straight", "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees", "Sit Legs 45"};
    /**
     * combo5 items in every mode. Positions 1 to 4 write body codes 500 to 503 in order.
     */
    private final String[] rondeItems = {"Don't Change", "Rond de Jambe Right", "Rond de Jambe Left", "Grand Plie", "Plie"};
    private final JPanel spacer1 = new JPanel();
    private final JPanel row7Panel = new JPanel();
    /**
     * Stand-style list with three fixed entries. In applyValues, position n writes stand style n
     * when fifthComboDirty is set. populateFrom selects it from the shared stand style and does
     * not reload its items.
     */
    final ScaledControl stanceCombo = new ScaledControl();
    private final ScaledLabel label7 = new ScaledLabel();
    private final JPanel spacer2 = new JPanel();

    /**
     * Builds the form with the default count editors, scale 1 and no parent. Methods that reach
     * parent, such as onPrimaryChanged, populateFrom and the count lookups, need the other
     * constructor. Any exception is printed and the panel keeps whatever buildLayout had added so
     * far.
     */
    public VisualsPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: parent, the parent-aware editors and the scale must all be in place
     * before buildLayout. That method adds whatever the editor fields hold and attaches listeners
     * to them, and it copies scale into every control.
     */
    public VisualsPanel(VisualsEditorPanel parent) {
        try {
            this.parent = parent;
            // Replacing the editors after buildLayout would leave the displayed, listener-bearing
            // editors as the discarded ones.
            pose1Editor = new SpeedPanel(parent);
            pose2Editor = new SpeedPanel(parent);
            parent.updateInfoPanel();
            // Read before buildLayout, which derives every row and spacer height from it and hands
            // it to each label and control.
            scale = DisplayUtil.getUiScale();
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds rows to contentPanel in display order: a heading, the combo1 row, the combo2 row,
     * pose1Editor, an etched spacer, a second heading, the combo4 row, the combo5 row,
     * pose2Editor, another spacer and the stance row. Each label gets width 100 and each control a
     * fixed width of 230 along with the scale. Each control and editor gets its own listener
     * object built with this panel.
     */
    private void buildLayout() {
        // A 3-pixel empty margin on every side of the panel.
        this.setBorder(emptyBorder);
        this.setOpaque(true);
        this.setLayout(borderLayout);

        // Added without a constraint, so BorderLayout places contentPanel in its center region and
        // stretches it to the panel.
        this.add(contentPanel);

        contentPanel.setLayout(flowLayout);
        flowLayout.setHgap(0);
        flowLayout.setVgap(2);
        contentPanel.add(row1Panel);


        // Each row lays its label and control out left to right with BoxLayout.
        row1Panel.setLayout(new BoxLayout(row1Panel, BoxLayout.X_AXIS));
        row1Panel.add(label1);
        label1.setScale(scale);
        label1.setWidth(100);
        // Labels take their text from LocalizedStrings keys, unlike the combo items, which are
        // added from the string arrays as they are.
        label1.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.1"));


        contentPanel.add(row2Panel);
        row2Panel.setLayout(new BoxLayout(row2Panel, BoxLayout.X_AXIS));
        // Row height is 20 times scale, rounded: 20 at scale 1 and 30 at scale 1.5. The zero width
        // leaves the width to the layout.
        row2Panel.setPreferredSize(new Dimension(0, Math.round(20 * scale)));
        row2Panel.add(label2);
        label2.setScale(scale);
        label2.setWidth(100);
        label2.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.2"));


        row2Panel.add(combo1);
        combo1.setScale(scale);
        combo1.setFixedWidth(230);
        // The listener is constructed with this panel, which gives it the package-visible combos,
        // dirty flags and change handlers.
        combo1.addActionListener(new ControlActionListener(this));


        contentPanel.add(row3Panel);
        row3Panel.setLayout(new BoxLayout(row3Panel, BoxLayout.X_AXIS));
        row3Panel.setPreferredSize(new Dimension(0, Math.round(20 * scale)));
        row3Panel.add(label3);
        label3.setScale(scale);
        label3.setWidth(100);
        label3.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.3"));


        // combo2 is configured before it is added, the reverse of combo1; the resulting row is the
        // same.
        combo2.setScale(scale);
        combo2.setFixedWidth(230);
        row3Panel.add(combo2);
        combo2.addActionListener(new SecondaryComboListener(this));


        // The listener is attached to whichever editor the constructor left in pose1Editor, so the
        // replacement in the second constructor has to happen first.
        pose1Editor.setActionListener(new ControlFlagListener(this));
        contentPanel.add(pose1Editor);


        contentPanel.add(spacer1);
        spacer1.setLayout(new BoxLayout(spacer1, BoxLayout.X_AXIS));
        // Spacer height is 5 times scale, rounded: 8 pixels at scale 1.5, since 7.5 rounds up.
        spacer1.setPreferredSize(new Dimension(0, Math.round(5 * scale)));

        // The etched border draws the dividing line between the equipment and body sections.
        spacer1.setBorder(BorderFactory.createEtchedBorder());


        // Second heading row, which starts the body section.
        contentPanel.add(row4Panel);
        row4Panel.setLayout(new BoxLayout(row4Panel, BoxLayout.X_AXIS));
        row4Panel.add(label4);
        label4.setScale(scale);
        label4.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.4"));
        label4.setWidth(100);

        // The combo4 row follows the same pattern as the combo1 row: a label of width 100 and a
        // control of width 230.
        contentPanel.add(row5Panel);
        row5Panel.setPreferredSize(new Dimension(0, Math.round(20 * scale)));
        row5Panel.setLayout(new BoxLayout(row5Panel, BoxLayout.X_AXIS));
        row5Panel.add(label5);
        label5.setScale(scale);
        label5.setWidth(100);
        label5.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.5"));


        row5Panel.add(combo4);
        combo4.setScale(scale);
        combo4.setFixedWidth(230);
        // combo4 gets a listener class of its own, separate from the one used for combo1.
        combo4.addActionListener(new ControlActionListener2(this));


        // The combo5 row uses the same sizes as the other control rows.
        contentPanel.add(row6Panel);
        row6Panel.setPreferredSize(new Dimension(0, Math.round(20 * scale)));
        row6Panel.setLayout(new BoxLayout(row6Panel, BoxLayout.X_AXIS));
        row6Panel.add(label6);
        label6.setScale(scale);
        label6.setWidth(100);
        label6.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.6"));


        row6Panel.add(combo5);
        combo5.setScale(scale);
        combo5.setFixedWidth(230);
        combo5.addActionListener(new PresetResetListener(this));

        // pose2Editor gets its own listener, attached before the editor is added below the body
        // rows.
        pose2Editor.setActionListener(new ChangeFlagListener(this));
        contentPanel.add(pose2Editor);


        // Second etched spacer, which separates the body section from the stance row.
        contentPanel.add(spacer2);
        spacer2.setLayout(new BoxLayout(spacer2, BoxLayout.X_AXIS));
        spacer2.setPreferredSize(new Dimension(0, Math.round(5 * scale)));
        spacer2.setBorder(BorderFactory.createEtchedBorder());


        // The stance row holds the only control whose items are fixed at build time instead of
        // being reloaded by populateFrom.
        contentPanel.add(row7Panel);
        row7Panel.setLayout(new BoxLayout(row7Panel, BoxLayout.X_AXIS));
        row7Panel.add(label7);
        label7.setScale(scale);
        label7.setWidth(100);
        label7.setText(LocalizedStrings.getString("visualsEditor.PnlVisuals.7"));


        row7Panel.add(stanceCombo);
        stanceCombo.setScale(scale);
        stanceCombo.setFixedWidth(230);
        // Items are added at positions 0, 1 and 2. The key ending in 2 sits at position 1 and the
        // key ending in 1 at position 2. applyValues writes a stand style equal to the position,
        // so reordering these lines changes the value that is stored.
        stanceCombo.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        stanceCombo.addItem(LocalizedStrings.getString(("visualsEditor.PnlStand.2")));
        stanceCombo.addItem(LocalizedStrings.getString("visualsEditor.PnlStand.1"));

        // Attached after the three items are added.
        stanceCombo.addActionListener(new ComboSecondListener(this));
    }

    /**
     * Handles a change to the equipment lists. A real choice in combo1 puts combo2 back to
     * position 0, so only one equipment code is chosen at a time. It then marks both equipment
     * flags, refreshes the mode of pose1Editor and enables the parent's apply action. It needs
     * parent to be set.
     */
    final void onPrimaryChanged() {
        // Position 0 is "Don't Change" in every combo1 list, so returning to it leaves combo2 as
        // it is.
        if (combo1.getSelectedIndex() > 0) {
            combo2.setSelectedIndex(0);
        }
        if (mode == modeDrumset) {
        }
        if (mode == modeKneel) {
        }
        if (mode == modeStand) {
            // nothing
        } else if (mode == modeUnknown) {
            // nothing
        }
        // Both flags are set together so that applyValues writes the equipment code and the
        // pose1Editor count in the same call, including in modes 2 and 3, where the count check is
        // nested inside the code check.
        firstComboDirty = true;
        secondComboDirty = true;
        // Must follow the combo2 reset, because updatePose1 reads both combos.
        updatePose1();
        parent.enableApply();
    }

    /**
     * Handles a change to the body lists. A real combo4 choice resets combo5 to 0 and moves
     * stanceCombo to position 1; combo4 position 2 then moves stanceCombo on to position 2. For
     * example, choosing combo4 position 2 leaves combo5 at 0 and stanceCombo at 2, matching the
     * stand style 2 that applyValues writes for that position. It sets only the third and fourth
     * flags.
     */
    final void onSecondaryChanged() {
        if (combo4.getSelectedIndex() > 0) {
            combo5.setSelectedIndex(0);
            stanceCombo.setSelectedIndex(1);
        }
        if (combo4.getSelectedIndex() == 2) {
            stanceCombo.setSelectedIndex(2);
        }
        if (mode == modeDrumset) {
        }
        if (mode == modeKneel) {
        }
        if (mode == modeStand) {
        } else if (mode == modeUnknown) {
            // nothing
        }
        // fifthComboDirty is not set, so the stanceCombo position chosen above is written only if
        // other code marks that section.
        thirdComboDirty = true;
        fourthComboDirty = true;
        updatePose2();
        parent.enableApply();
    }

    /**
     * Returns the equipment group shared by every performer in the selection. An empty selection
     * falls back to the base attributes of the parent. A performer without a shape, or two
     * different groups, gives 0. For example, groups 5, 5, 5 give 5, while 5, 5, 1 return 0 at the
     * third performer.
     */
    private int getCommonType(CellSelection selection) {
        if (selection.isEmpty()) {
            return parent.getBaseAttributes().getEquipmentGroup();
        }
        // -2 marks that no performer has been seen yet. If the first group read were itself -2,
        // the next group would be taken as the first.
        int common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            int type = p.getShape().getEquipmentGroup();
            if (common == -2) {
                common = type;
            } else if (type != common) {
                return 0;
            }
        }
        return common;
    }

    /**
     * True when every performer that has a shape is in group 2 or 3. Performers without a shape
     * are skipped, so a non-empty selection in which no performer has a shape also gives true. An
     * empty selection gives false, letting populateFrom fall through to getCommonType. Example:
     * groups 2, 3, 2 give true; 2, 4 give false.
     */
    private boolean isStandingOnly(CellSelection selection) {
        if (selection.isEmpty()) {
            return false;
        }

        boolean notStanding = false;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                continue;
            }
            int n = p.getShape().getEquipmentGroup();
            if (n != 3 && n != 2) {
                notStanding = true;
            }
        }
        return !notStanding;
    }

    /**
     * Mode 0 when both equipment lists are on "Don't Change". Mode 2 only in drumset mode with
     * combo2 on position 1, the position whose code applyValues takes from getSpeedCode. Otherwise
     * mode 1. populateFrom calls this after it loads the lists, so the editor matches the loaded
     * state.
     */
    final void updatePose1() {
        if (combo1.getSelectedIndex() == 0 && combo2.getSelectedIndex() == 0) {
            pose1Editor.setMode(0);
        } else if (combo2.getSelectedIndex() == 1 && mode == modeDrumset) {
            pose1Editor.setMode(2);
        } else {
            pose1Editor.setMode(1);
        }
    }

    /**
     * Same rule for the body section, with no mode-specific case: 0 when combo4 and combo5 are
     * both on position 0, otherwise 1.
     */
    final void updatePose2() {
        if (combo4.getSelectedIndex() == 0 && combo5.getSelectedIndex() == 0) {
            pose2Editor.setMode(0);
        } else {
            pose2Editor.setMode(1);
        }
    }

    void onShow() {
    }

    void onHide() {

    }

    /**
     * Writes only the sections whose flags are set. It translates each combo position into a code
     * through the table for the current mode, then clears all five flags. A second call therefore
     * writes nothing until some section is marked again. Position 0 writes no code, but a count is
     * still written when the other list of its pair is non-zero.
     */
    void applyValues(PerformerVisuals av) {
        // Mode 2 is the mode populateFrom sets when isStandingOnly holds, so combo1 holds
        // hornPoseItems here. Position 1 writes 1, and position 4, Bent Wall Pose, writes 2500.
        if (mode == 2) {
            if (this.firstComboDirty) {
                if (combo1.getSelectedIndex() != 0) {
                    if (combo1.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(1);
                    } else if (combo1.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(2);
                    } else if (combo1.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(3);
                    } else if (combo1.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(2500);
                    } else if (combo1.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(2511);
                    } else if (combo1.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(2512);
                    } else if (combo1.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(2517);
                    } else if (combo1.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(2508);
                    } else if (combo1.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(2509);
                    } else if (combo1.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(2516);
                    } else if (combo1.getSelectedIndex() == 11) {
                        av.setEquipmentMovement(2510);
                    } else if (combo1.getSelectedIndex() == 12) {
                        av.setEquipmentMovement(2515);
                    } else if (combo1.getSelectedIndex() == 13) {
                        av.setEquipmentMovement(2501);
                    } else if (combo1.getSelectedIndex() == 14) {
                        av.setEquipmentMovement(2514);
                    } else if (combo1.getSelectedIndex() == 15) {
                        av.setEquipmentMovement(2502);
                    } else if (combo1.getSelectedIndex() == 16) {
                        av.setEquipmentMovement(2503);
                    } else if (combo1.getSelectedIndex() == 17) {
                        av.setEquipmentMovement(2506);
                    } else if (combo1.getSelectedIndex() == 18) {
                        av.setEquipmentMovement(2507);
                    } else if (combo1.getSelectedIndex() == 19) {
                        av.setEquipmentMovement(2524);
                    } else if (combo1.getSelectedIndex() == 20) {
                        av.setEquipmentMovement(2525);
                    } else if (combo1.getSelectedIndex() == 21) {
                        av.setEquipmentMovement(2522);
                    } else if (combo1.getSelectedIndex() == 22) {
                        av.setEquipmentMovement(2523);
                    } else if (combo1.getSelectedIndex() == 23) {
                        av.setEquipmentMovement(2526);
                    }
                }

                // combo2 is written after combo1, so if both are non-zero its code is the one
                // passed last. onPrimaryChanged keeps combo2 at 0 when a combo1 choice is made
                // through that handler.
                if (combo2.getSelectedIndex() != 0) {
                    if (combo2.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(250);
                    }
                    if (combo2.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(251);
                    }
                }

                // Nested inside the firstComboDirty block in this mode, so the count is written
                // only when the code section is also marked. Either list being non-zero is enough:
                // combo2 on position 1 alone still writes the pose1Editor value.
                if (this.secondComboDirty) {
                    if (combo2.getSelectedIndex() != 0 || combo1.getSelectedIndex() != 0) {
                        av.setEquipmentMoveCounts(pose1Editor.getValue());
                    }
                }
            } // end firstcombo

            // The body block is identical in every mode. combo4 positions map through the fixed,
            // out-of-order table that stanceItems describes, and combo5 positions 1 to 4 map to
            // 500 to 503.
            if (this.thirdComboDirty) {
                if (combo4.getSelectedIndex() != 0) {
                    if (combo4.getSelectedIndex() == 1) {
                        av.setBodyMovement(1);
                    }
                    if (combo4.getSelectedIndex() == 2) {
                        // combo4 position 2 is the one entry that writes a stand style instead of
                        // a body movement.
                        av.setStandStyle(2);
                    }
                    if (combo4.getSelectedIndex() == 3) {
                        av.setBodyMovement(4);
                    }
                    if (combo4.getSelectedIndex() == 4) {
                        av.setBodyMovement(18);
                    }
                    if (combo4.getSelectedIndex() == 5) {
                        av.setBodyMovement(5);
                    }
                    if (combo4.getSelectedIndex() == 6) {
                        av.setBodyMovement(6);
                    }
                    if (combo4.getSelectedIndex() == 7) {
                        av.setBodyMovement(7);
                    }
                    if (combo4.getSelectedIndex() == 8) {
                        // Positions 8 and 9 write 34 and 35, then position 10 drops back to 9. The
                        // codes do not follow the list order.
                        av.setBodyMovement(34);
                    }
                    if (combo4.getSelectedIndex() == 9) {
                        av.setBodyMovement(35);
                    }
                    if (combo4.getSelectedIndex() == 10) {
                        av.setBodyMovement(9);
                    }
                    if (combo4.getSelectedIndex() == 11) {
                        av.setBodyMovement(8);
                    }
                    if (combo4.getSelectedIndex() == 12) {
                        av.setBodyMovement(10);
                    }
                    if (combo4.getSelectedIndex() == 13) {
                        av.setBodyMovement(12);
                    }
                    if (combo4.getSelectedIndex() == 14) {
                        av.setBodyMovement(11);
                    }
                    if (combo4.getSelectedIndex() == 15) {
                        av.setBodyMovement(13);
                    }
                    if (combo4.getSelectedIndex() == 16) {
                        av.setBodyMovement(15);
                    }
                    if (combo4.getSelectedIndex() == 17) {
                        av.setBodyMovement(14);
                    }
                    if (combo4.getSelectedIndex() == 18) {
                        av.setBodyMovement(16);
                    }
                    if (combo4.getSelectedIndex() == 19) {
                        av.setBodyMovement(17);
                    }
                    if (combo4.getSelectedIndex() == 20) {
                        av.setBodyMovement(19);
                    }
                    if (combo4.getSelectedIndex() == 21) {
                        av.setBodyMovement(20);
                    }
                    if (combo4.getSelectedIndex() == 22) {
                        av.setBodyMovement(21);
                    }
                    if (combo4.getSelectedIndex() == 23) {
                        av.setBodyMovement(22);
                    }
                    if (combo4.getSelectedIndex() == 24) {
                        av.setBodyMovement(23);
                    }
                    if (combo4.getSelectedIndex() == 25) {
                        av.setBodyMovement(24);
                    }
                    if (combo4.getSelectedIndex() == 26) {
                        av.setBodyMovement(25);
                    }
                    if (combo4.getSelectedIndex() == 27) {
                        av.setBodyMovement(26);
                    }
                    if (combo4.getSelectedIndex() == 28) {
                        av.setBodyMovement(27);
                    }
                    if (combo4.getSelectedIndex() == 29) {
                        av.setBodyMovement(28);
                    }
                    if (combo4.getSelectedIndex() == 30) {
                        av.setBodyMovement(30);
                    }
                    if (combo4.getSelectedIndex() == 31) {
                        av.setBodyMovement(29);
                    }
                    if (combo4.getSelectedIndex() == 32) {
                        av.setBodyMovement(31);
                    }
                    if (combo4.getSelectedIndex() == 33) {
                        av.setBodyMovement(32);
                    }
                    if (combo4.getSelectedIndex() == 34) {
                        av.setBodyMovement(36);
                    }
                    if (combo4.getSelectedIndex() == 35) {
                        av.setBodyMovement(37);
                    }
                    if (combo4.getSelectedIndex() == 36) {
                        av.setBodyMovement(33);
                    }
                    if (combo4.getSelectedIndex() == 37) {
                        av.setBodyMovement(38);
                    }
                }

                // combo5 is written after combo4, so when both are non-zero the combo5 code is
                // passed last. onSecondaryChanged normally keeps combo5 at 0 once combo4 is
                // chosen.
                if (combo5.getSelectedIndex() != 0) {
                    if (combo5.getSelectedIndex() == 1) {
                        av.setBodyMovement(500);
                    }
                    if (combo5.getSelectedIndex() == 2) {
                        av.setBodyMovement(501);
                    }
                    if (combo5.getSelectedIndex() == 3) {
                        av.setBodyMovement(502);
                    }
                    if (combo5.getSelectedIndex() == 4) {
                        av.setBodyMovement(503);
                    }
                }

                // Always nested inside thirdComboDirty, so the body count is written only when the
                // body-code section is marked too.
                if (this.fourthComboDirty) {
                    if (combo5.getSelectedIndex() != 0 || combo4.getSelectedIndex() != 0) {
                        av.setBodyMoveCounts(pose2Editor.getValue());
                    }
                }
            } // end thirdcombo
        } // end mode 2

        // Mode 3 is sit mode (common group 4), where combo1 holds wallPoseItems. Position 1 writes
        // 3001, position 2 writes 3000, and from position 3, Bent Wall Pose, the entries follow
        // the shared 25xx codes, so every pose sits one place earlier than in mode 2. combo2 has
        // only "Don't Change" here, so this mode has no combo2 block.
        if (mode == 3) {
            if (this.firstComboDirty) {
                if (combo1.getSelectedIndex() != 0) {
                    if (combo1.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(3001);
                    } else if (combo1.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(3000);
                    } else if (combo1.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(2500);
                    } else if (combo1.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(2511);
                    } else if (combo1.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(2512);
                    } else if (combo1.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(2517);
                    } else if (combo1.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(2508);
                    } else if (combo1.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(2509);
                    } else if (combo1.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(2516);
                    } else if (combo1.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(2510);
                    } else if (combo1.getSelectedIndex() == 11) {
                        av.setEquipmentMovement(2515);
                    } else if (combo1.getSelectedIndex() == 12) {
                        av.setEquipmentMovement(2501);
                    } else if (combo1.getSelectedIndex() == 13) {
                        av.setEquipmentMovement(2514);
                    } else if (combo1.getSelectedIndex() == 14) {
                        av.setEquipmentMovement(2502);
                    } else if (combo1.getSelectedIndex() == 15) {
                        av.setEquipmentMovement(2503);
                    } else if (combo1.getSelectedIndex() == 16) {
                        av.setEquipmentMovement(2506);
                    } else if (combo1.getSelectedIndex() == 17) {
                        av.setEquipmentMovement(2507);
                    }
                }

                // As in mode 2, the count check sits inside firstComboDirty.
                if (this.secondComboDirty) {
                    if (combo2.getSelectedIndex() != 0 || combo1.getSelectedIndex() != 0) {
                        av.setEquipmentMoveCounts(pose1Editor.getValue());
                    }
                }
            } // end first combo

            // Same body table as every other mode. populateFrom reverses it for sit mode in its
            // own branch.
            if (thirdComboDirty) {
                if (combo4.getSelectedIndex() != 0) {
                    if (combo4.getSelectedIndex() == 1) {
                        av.setBodyMovement(1);
                    }
                    if (combo4.getSelectedIndex() == 2) {
                        av.setStandStyle(2);
                    }
                    if (combo4.getSelectedIndex() == 3) {
                        av.setBodyMovement(4);
                    }
                    if (combo4.getSelectedIndex() == 4) {
                        av.setBodyMovement(18);
                    }
                    if (combo4.getSelectedIndex() == 5) {
                        av.setBodyMovement(5);
                    }
                    if (combo4.getSelectedIndex() == 6) {
                        av.setBodyMovement(6);
                    }
                    if (combo4.getSelectedIndex() == 7) {
                        av.setBodyMovement(7);
                    }
                    if (combo4.getSelectedIndex() == 8) {
                        av.setBodyMovement(34);
                    }
                    if (combo4.getSelectedIndex() == 9) {
                        av.setBodyMovement(35);
                    }
                    if (combo4.getSelectedIndex() == 10) {
                        av.setBodyMovement(9);
                    }
                    if (combo4.getSelectedIndex() == 11) {
                        av.setBodyMovement(8);
                    }
                    if (combo4.getSelectedIndex() == 12) {
                        av.setBodyMovement(10);
                    }
                    if (combo4.getSelectedIndex() == 13) {
                        av.setBodyMovement(12);
                    }
                    if (combo4.getSelectedIndex() == 14) {
                        av.setBodyMovement(11);
                    }
                    if (combo4.getSelectedIndex() == 15) {
                        av.setBodyMovement(13);
                    }
                    if (combo4.getSelectedIndex() == 16) {
                        av.setBodyMovement(15);
                    }
                    if (combo4.getSelectedIndex() == 17) {
                        av.setBodyMovement(14);
                    }
                    if (combo4.getSelectedIndex() == 18) {
                        av.setBodyMovement(16);
                    }
                    if (combo4.getSelectedIndex() == 19) {
                        av.setBodyMovement(17);
                    }
                    if (combo4.getSelectedIndex() == 20) {
                        av.setBodyMovement(19);
                    }
                    if (combo4.getSelectedIndex() == 21) {
                        av.setBodyMovement(20);
                    }
                    if (combo4.getSelectedIndex() == 22) {
                        av.setBodyMovement(21);
                    }
                    if (combo4.getSelectedIndex() == 23) {
                        av.setBodyMovement(22);
                    }
                    if (combo4.getSelectedIndex() == 24) {
                        av.setBodyMovement(23);
                    }
                    if (combo4.getSelectedIndex() == 25) {
                        av.setBodyMovement(24);
                    }
                    if (combo4.getSelectedIndex() == 26) {
                        av.setBodyMovement(25);
                    }
                    if (combo4.getSelectedIndex() == 27) {
                        av.setBodyMovement(26);
                    }
                    if (combo4.getSelectedIndex() == 28) {
                        av.setBodyMovement(27);
                    }
                    if (combo4.getSelectedIndex() == 29) {
                        av.setBodyMovement(28);
                    }
                    if (combo4.getSelectedIndex() == 30) {
                        av.setBodyMovement(30);
                    }
                    if (combo4.getSelectedIndex() == 31) {
                        av.setBodyMovement(29);
                    }
                    if (combo4.getSelectedIndex() == 32) {
                        av.setBodyMovement(31);
                    }
                    if (combo4.getSelectedIndex() == 33) {
                        av.setBodyMovement(32);
                    }
                    if (combo4.getSelectedIndex() == 34) {
                        av.setBodyMovement(36);
                    }
                    if (combo4.getSelectedIndex() == 35) {
                        av.setBodyMovement(37);
                    }
                    if (combo4.getSelectedIndex() == 36) {
                        av.setBodyMovement(33);
                    }
                    if (combo4.getSelectedIndex() == 37) {
                        av.setBodyMovement(38);
                    }
                }

                if (combo5.getSelectedIndex() != 0) {
                    if (combo5.getSelectedIndex() == 1) {
                        av.setBodyMovement(500);
                    }
                    if (combo5.getSelectedIndex() == 2) {
                        av.setBodyMovement(501);
                    }
                    if (combo5.getSelectedIndex() == 3) {
                        av.setBodyMovement(502);
                    }
                    if (combo5.getSelectedIndex() == 4) {
                        av.setBodyMovement(503);
                    }
                }

                if (this.fourthComboDirty) {
                    if (combo5.getSelectedIndex() != 0 || combo4.getSelectedIndex() != 0) {
                        av.setBodyMoveCounts(pose2Editor.getValue());
                    }
                }
            } // end third combo
        } // end mode 3

        // Mode 4 is drumset mode (common group 5), where combo1 holds poseItems. Position 1 writes
        // 1000, 2 writes 2513 and 3 writes 1002. From position 4 the shared 25xx codes follow,
        // with 2521 inserted at position 19 before the 2524 to 2526 run.
        if (mode == 4) {
            if (this.firstComboDirty) {
                if (combo1.getSelectedIndex() != 0) {
                    if (combo1.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(1000);
                    } else if (combo1.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(2513);
                    } else if (combo1.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(1002);
                    } else if (combo1.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(2500);
                    } else if (combo1.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(2511);
                    } else if (combo1.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(2512);
                    } else if (combo1.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(2517);
                    } else if (combo1.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(2508);
                    } else if (combo1.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(2509);
                    } else if (combo1.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(2516);
                    } else if (combo1.getSelectedIndex() == 11) {
                        av.setEquipmentMovement(2510);
                    } else if (combo1.getSelectedIndex() == 12) {
                        av.setEquipmentMovement(2515);
                    } else if (combo1.getSelectedIndex() == 13) {
                        av.setEquipmentMovement(2501);
                    } else if (combo1.getSelectedIndex() == 14) {
                        av.setEquipmentMovement(2514);
                    } else if (combo1.getSelectedIndex() == 15) {
                        av.setEquipmentMovement(2502);
                    } else if (combo1.getSelectedIndex() == 16) {
                        av.setEquipmentMovement(2503);
                    } else if (combo1.getSelectedIndex() == 17) {
                        av.setEquipmentMovement(2506);
                    } else if (combo1.getSelectedIndex() == 18) {
                        av.setEquipmentMovement(2507);
                    } else if (combo1.getSelectedIndex() == 19) {
                        av.setEquipmentMovement(2521);
                    } else if (combo1.getSelectedIndex() == 20) {
                        av.setEquipmentMovement(2524);
                    } else if (combo1.getSelectedIndex() == 21) {
                        av.setEquipmentMovement(2525);
                    } else if (combo1.getSelectedIndex() == 22) {
                        av.setEquipmentMovement(2522);
                    } else if (combo1.getSelectedIndex() == 23) {
                        av.setEquipmentMovement(2523);
                    } else if (combo1.getSelectedIndex() == 24) {
                        av.setEquipmentMovement(2526);
                    }
                }

                // Position 1 takes its code from the speed code of pose1Editor rather than a
                // constant and sets pitPlayPending. Any other non-zero position clears the flag,
                // and positions 2 to 10 write 1010 to 1018. With combo2 on 0, pitPlayPending keeps
                // its previous value.
                if (combo2.getSelectedIndex() != 0) {
                    if (combo2.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(pose1Editor.getSpeedCode());
                        pitPlayPending = true;
                    } else {
                        pitPlayPending = false;
                    }
                    if (combo2.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(1010);
                    }
                    if (combo2.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(1011);
                    }
                    if (combo2.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(1012);
                    }
                    if (combo2.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(1013);
                    }
                    if (combo2.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(1014);
                    }
                    if (combo2.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(1015);
                    }
                    if (combo2.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(1016);
                    }
                    if (combo2.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(1017);
                    }
                    if (combo2.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(1018);
                    }
                }
            } // end first combo

            // Unlike modes 2 and 3, this check sits outside firstComboDirty, so secondComboDirty
            // alone is enough to write the pose1Editor count.
            if (this.secondComboDirty) {
                if (combo2.getSelectedIndex() != 0 || combo1.getSelectedIndex() != 0) {
                    av.setEquipmentMoveCounts(pose1Editor.getValue());
                }
            }

            // Same body table as the other modes. Only the operand order in the count check
            // differs, which does not change the result.
            if (this.thirdComboDirty) {
                if (combo4.getSelectedIndex() != 0) {
                    if (combo4.getSelectedIndex() == 1) {
                        av.setBodyMovement(1);
                    }
                    if (combo4.getSelectedIndex() == 2) {
                        av.setStandStyle(2);
                    }
                    if (combo4.getSelectedIndex() == 3) {
                        av.setBodyMovement(4);
                    }
                    if (combo4.getSelectedIndex() == 4) {
                        av.setBodyMovement(18);
                    }
                    if (combo4.getSelectedIndex() == 5) {
                        av.setBodyMovement(5);
                    }
                    if (combo4.getSelectedIndex() == 6) {
                        av.setBodyMovement(6);
                    }
                    if (combo4.getSelectedIndex() == 7) {
                        av.setBodyMovement(7);
                    }
                    if (combo4.getSelectedIndex() == 8) {
                        av.setBodyMovement(34);
                    }
                    if (combo4.getSelectedIndex() == 9) {
                        av.setBodyMovement(35);
                    }
                    if (combo4.getSelectedIndex() == 10) {
                        av.setBodyMovement(9);
                    }
                    if (combo4.getSelectedIndex() == 11) {
                        av.setBodyMovement(8);
                    }
                    if (combo4.getSelectedIndex() == 12) {
                        av.setBodyMovement(10);
                    }
                    if (combo4.getSelectedIndex() == 13) {
                        av.setBodyMovement(12);
                    }
                    if (combo4.getSelectedIndex() == 14) {
                        av.setBodyMovement(11);
                    }
                    if (combo4.getSelectedIndex() == 15) {
                        av.setBodyMovement(13);
                    }
                    if (combo4.getSelectedIndex() == 16) {
                        av.setBodyMovement(15);
                    }
                    if (combo4.getSelectedIndex() == 17) {
                        av.setBodyMovement(14);
                    }
                    if (combo4.getSelectedIndex() == 18) {
                        av.setBodyMovement(16);
                    }
                    if (combo4.getSelectedIndex() == 19) {
                        av.setBodyMovement(17);
                    }
                    if (combo4.getSelectedIndex() == 20) {
                        av.setBodyMovement(19);
                    }
                    if (combo4.getSelectedIndex() == 21) {
                        av.setBodyMovement(20);
                    }
                    if (combo4.getSelectedIndex() == 22) {
                        av.setBodyMovement(21);
                    }
                    if (combo4.getSelectedIndex() == 23) {
                        av.setBodyMovement(22);
                    }
                    if (combo4.getSelectedIndex() == 24) {
                        av.setBodyMovement(23);
                    }
                    if (combo4.getSelectedIndex() == 25) {
                        av.setBodyMovement(24);
                    }
                    if (combo4.getSelectedIndex() == 26) {
                        av.setBodyMovement(25);
                    }
                    if (combo4.getSelectedIndex() == 27) {
                        av.setBodyMovement(26);
                    }
                    if (combo4.getSelectedIndex() == 28) {
                        av.setBodyMovement(27);
                    }
                    if (combo4.getSelectedIndex() == 29) {
                        av.setBodyMovement(28);
                    }
                    if (combo4.getSelectedIndex() == 30) {
                        av.setBodyMovement(30);
                    }
                    if (combo4.getSelectedIndex() == 31) {
                        av.setBodyMovement(29);
                    }
                    if (combo4.getSelectedIndex() == 32) {
                        av.setBodyMovement(31);
                    }
                    if (combo4.getSelectedIndex() == 33) {
                        av.setBodyMovement(32);
                    }
                    if (combo4.getSelectedIndex() == 34) {
                        av.setBodyMovement(36);
                    }
                    if (combo4.getSelectedIndex() == 35) {
                        av.setBodyMovement(37);
                    }
                    if (combo4.getSelectedIndex() == 36) {
                        av.setBodyMovement(33);
                    }
                    if (combo4.getSelectedIndex() == 37) {
                        av.setBodyMovement(38);
                    }
                }

                if (combo5.getSelectedIndex() != 0) {
                    if (combo5.getSelectedIndex() == 1) {
                        av.setBodyMovement(500);
                    }
                    if (combo5.getSelectedIndex() == 2) {
                        av.setBodyMovement(501);
                    }
                    if (combo5.getSelectedIndex() == 3) {
                        av.setBodyMovement(502);
                    }
                    if (combo5.getSelectedIndex() == 4) {
                        av.setBodyMovement(503);
                    }
                }

                if (this.fourthComboDirty) {
                    if (combo4.getSelectedIndex() != 0 || combo5.getSelectedIndex() != 0) {
                        av.setBodyMoveCounts(pose2Editor.getValue());
                    }
                }
            } // end third combo
        } // end mode 4

        // Mode 1 is set for common group 1. It shares one combo1 table over poseItemsDefault with
        // mode 0: position 1 writes 2500, position 16 writes 2513, and positions 17 to 19 write
        // 2518 to 2520.
        if (mode == 1) {
            if (this.firstComboDirty) {
                if (combo1.getSelectedIndex() != 0) {
                    if (combo1.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(2500);
                    } else if (combo1.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(2511);
                    } else if (combo1.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(2512);
                    } else if (combo1.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(2517);
                    } else if (combo1.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(2508);
                    } else if (combo1.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(2509);
                    } else if (combo1.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(2516);
                    } else if (combo1.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(2510);
                    } else if (combo1.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(2515);
                    } else if (combo1.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(2501);
                    } else if (combo1.getSelectedIndex() == 11) {
                        av.setEquipmentMovement(2514);
                    } else if (combo1.getSelectedIndex() == 12) {
                        av.setEquipmentMovement(2502);
                    } else if (combo1.getSelectedIndex() == 13) {
                        av.setEquipmentMovement(2503);
                    } else if (combo1.getSelectedIndex() == 14) {
                        av.setEquipmentMovement(2506);
                    } else if (combo1.getSelectedIndex() == 15) {
                        av.setEquipmentMovement(2507);
                    } else if (combo1.getSelectedIndex() == 16) {
                        av.setEquipmentMovement(2513);
                    } else if (combo1.getSelectedIndex() == 17) {
                        av.setEquipmentMovement(2518);
                    } else if (combo1.getSelectedIndex() == 18) {
                        av.setEquipmentMovement(2519);
                    } else if (combo1.getSelectedIndex() == 19) {
                        av.setEquipmentMovement(2520);
                    } else if (combo1.getSelectedIndex() == 20) {
                        av.setEquipmentMovement(2524);
                    } else if (combo1.getSelectedIndex() == 21) {
                        av.setEquipmentMovement(2525);
                    } else if (combo1.getSelectedIndex() == 22) {
                        av.setEquipmentMovement(2522);
                    } else if (combo1.getSelectedIndex() == 23) {
                        av.setEquipmentMovement(2523);
                    } else if (combo1.getSelectedIndex() == 24) {
                        av.setEquipmentMovement(2526);
                    }
                }
            } // end first combo

            // Outside the firstComboDirty block, as in mode 4. Since combo2 holds only "Don't
            // Change" in this mode, combo1 alone decides whether the count is written.
            if (this.secondComboDirty) {
                if (combo1.getSelectedIndex() != 0 || combo2.getSelectedIndex() != 0) {
                    av.setEquipmentMoveCounts(pose1Editor.getValue());
                }
            }

            // Same body table as the other modes.
            if (this.thirdComboDirty) {
                if (combo4.getSelectedIndex() != 0) {
                    if (combo4.getSelectedIndex() == 1) {
                        av.setBodyMovement(1);
                    }
                    if (combo4.getSelectedIndex() == 2) {
                        av.setStandStyle(2);
                    }
                    if (combo4.getSelectedIndex() == 3) {
                        av.setBodyMovement(4);
                    }
                    if (combo4.getSelectedIndex() == 4) {
                        av.setBodyMovement(18);
                    }
                    if (combo4.getSelectedIndex() == 5) {
                        av.setBodyMovement(5);
                    }
                    if (combo4.getSelectedIndex() == 6) {
                        av.setBodyMovement(6);
                    }
                    if (combo4.getSelectedIndex() == 7) {
                        av.setBodyMovement(7);
                    }
                    if (combo4.getSelectedIndex() == 8) {
                        av.setBodyMovement(34);
                    }
                    if (combo4.getSelectedIndex() == 9) {
                        av.setBodyMovement(35);
                    }
                    if (combo4.getSelectedIndex() == 10) {
                        av.setBodyMovement(9);
                    }
                    if (combo4.getSelectedIndex() == 11) {
                        av.setBodyMovement(8);
                    }
                    if (combo4.getSelectedIndex() == 12) {
                        av.setBodyMovement(10);
                    }
                    if (combo4.getSelectedIndex() == 13) {
                        av.setBodyMovement(12);
                    }
                    if (combo4.getSelectedIndex() == 14) {
                        av.setBodyMovement(11);
                    }
                    if (combo4.getSelectedIndex() == 15) {
                        av.setBodyMovement(13);
                    }
                    if (combo4.getSelectedIndex() == 16) {
                        av.setBodyMovement(15);
                    }
                    if (combo4.getSelectedIndex() == 17) {
                        av.setBodyMovement(14);
                    }
                    if (combo4.getSelectedIndex() == 18) {
                        av.setBodyMovement(16);
                    }
                    if (combo4.getSelectedIndex() == 19) {
                        av.setBodyMovement(17);
                    }
                    if (combo4.getSelectedIndex() == 20) {
                        av.setBodyMovement(19);
                    }
                    if (combo4.getSelectedIndex() == 21) {
                        av.setBodyMovement(20);
                    }
                    if (combo4.getSelectedIndex() == 22) {
                        av.setBodyMovement(21);
                    }
                    if (combo4.getSelectedIndex() == 23) {
                        av.setBodyMovement(22);
                    }
                    if (combo4.getSelectedIndex() == 24) {
                        av.setBodyMovement(23);
                    }
                    if (combo4.getSelectedIndex() == 25) {
                        av.setBodyMovement(24);
                    }
                    if (combo4.getSelectedIndex() == 26) {
                        av.setBodyMovement(25);
                    }
                    if (combo4.getSelectedIndex() == 27) {
                        av.setBodyMovement(26);
                    }
                    if (combo4.getSelectedIndex() == 28) {
                        av.setBodyMovement(27);
                    }
                    if (combo4.getSelectedIndex() == 29) {
                        av.setBodyMovement(28);
                    }
                    if (combo4.getSelectedIndex() == 30) {
                        av.setBodyMovement(30);
                    }
                    if (combo4.getSelectedIndex() == 31) {
                        av.setBodyMovement(29);
                    }
                    if (combo4.getSelectedIndex() == 32) {
                        av.setBodyMovement(31);
                    }
                    if (combo4.getSelectedIndex() == 33) {
                        av.setBodyMovement(32);
                    }
                    if (combo4.getSelectedIndex() == 34) {
                        av.setBodyMovement(36);
                    }
                    if (combo4.getSelectedIndex() == 35) {
                        av.setBodyMovement(37);
                    }
                    if (combo4.getSelectedIndex() == 36) {
                        av.setBodyMovement(33);
                    }
                    if (combo4.getSelectedIndex() == 37) {
                        av.setBodyMovement(38);
                    }
                }

                if (combo5.getSelectedIndex() != 0) {
                    if (combo5.getSelectedIndex() == 1) {
                        av.setBodyMovement(500);
                    }
                    if (combo5.getSelectedIndex() == 2) {
                        av.setBodyMovement(501);
                    }
                    if (combo5.getSelectedIndex() == 3) {
                        av.setBodyMovement(502);
                    }
                    if (combo5.getSelectedIndex() == 4) {
                        av.setBodyMovement(503);
                    }
                }

                if (this.fourthComboDirty) {
                    if (combo5.getSelectedIndex() != 0 || combo4.getSelectedIndex() != 0) {
                        av.setBodyMoveCounts(pose2Editor.getValue());
                    }
                }
            } // end third combo
        } // end mode 1

        // Mode 0 covers mixed or unrecognised groups. Its equipment table is the same as in mode
        // 1, so a selection that falls into this mode writes the same codes for the same combo1
        // positions.
        if (mode == 0) {
            if (this.firstComboDirty) {
                if (combo1.getSelectedIndex() != 0) {
                    if (combo1.getSelectedIndex() == 1) {
                        av.setEquipmentMovement(2500);
                    } else if (combo1.getSelectedIndex() == 2) {
                        av.setEquipmentMovement(2511);
                    } else if (combo1.getSelectedIndex() == 3) {
                        av.setEquipmentMovement(2512);
                    } else if (combo1.getSelectedIndex() == 4) {
                        av.setEquipmentMovement(2517);
                    } else if (combo1.getSelectedIndex() == 5) {
                        av.setEquipmentMovement(2508);
                    } else if (combo1.getSelectedIndex() == 6) {
                        av.setEquipmentMovement(2509);
                    } else if (combo1.getSelectedIndex() == 7) {
                        av.setEquipmentMovement(2516);
                    } else if (combo1.getSelectedIndex() == 8) {
                        av.setEquipmentMovement(2510);
                    } else if (combo1.getSelectedIndex() == 9) {
                        av.setEquipmentMovement(2515);
                    } else if (combo1.getSelectedIndex() == 10) {
                        av.setEquipmentMovement(2501);
                    } else if (combo1.getSelectedIndex() == 11) {
                        av.setEquipmentMovement(2514);
                    } else if (combo1.getSelectedIndex() == 12) {
                        av.setEquipmentMovement(2502);
                    } else if (combo1.getSelectedIndex() == 13) {
                        av.setEquipmentMovement(2503);
                    } else if (combo1.getSelectedIndex() == 14) {
                        av.setEquipmentMovement(2506);
                    } else if (combo1.getSelectedIndex() == 15) {
                        av.setEquipmentMovement(2507);
                    } else if (combo1.getSelectedIndex() == 16) {
                        av.setEquipmentMovement(2513);
                    } else if (combo1.getSelectedIndex() == 17) {
                        av.setEquipmentMovement(2518);
                    } else if (combo1.getSelectedIndex() == 18) {
                        av.setEquipmentMovement(2519);
                    } else if (combo1.getSelectedIndex() == 19) {
                        av.setEquipmentMovement(2520);
                    } else if (combo1.getSelectedIndex() == 20) {
                        av.setEquipmentMovement(2524);
                    } else if (combo1.getSelectedIndex() == 21) {
                        av.setEquipmentMovement(2525);
                    } else if (combo1.getSelectedIndex() == 22) {
                        av.setEquipmentMovement(2522);
                    } else if (combo1.getSelectedIndex() == 23) {
                        av.setEquipmentMovement(2523);
                    } else if (combo1.getSelectedIndex() == 24) {
                        av.setEquipmentMovement(2526);
                    }
                }
            }

            // Outside firstComboDirty, as in modes 1 and 4.
            if (this.secondComboDirty) {
                if (combo1.getSelectedIndex() != 0 || combo2.getSelectedIndex() != 0) {
                    av.setEquipmentMoveCounts(pose1Editor.getValue());
                }
            }

            // Same body table as the other modes.
            if (this.thirdComboDirty) {
                if (combo4.getSelectedIndex() != 0) {
                    if (combo4.getSelectedIndex() == 1) {
                        av.setBodyMovement(1);
                    }
                    if (combo4.getSelectedIndex() == 2) {
                        av.setStandStyle(2);
                    }
                    if (combo4.getSelectedIndex() == 3) {
                        av.setBodyMovement(4);
                    }
                    if (combo4.getSelectedIndex() == 4) {
                        av.setBodyMovement(18);
                    }
                    if (combo4.getSelectedIndex() == 5) {
                        av.setBodyMovement(5);
                    }
                    if (combo4.getSelectedIndex() == 6) {
                        av.setBodyMovement(6);
                    }
                    if (combo4.getSelectedIndex() == 7) {
                        av.setBodyMovement(7);
                    }
                    if (combo4.getSelectedIndex() == 8) {
                        av.setBodyMovement(34);
                    }
                    if (combo4.getSelectedIndex() == 9) {
                        av.setBodyMovement(35);
                    }
                    if (combo4.getSelectedIndex() == 10) {
                        av.setBodyMovement(9);
                    }
                    if (combo4.getSelectedIndex() == 11) {
                        av.setBodyMovement(8);
                    }
                    if (combo4.getSelectedIndex() == 12) {
                        av.setBodyMovement(10);
                    }
                    if (combo4.getSelectedIndex() == 13) {
                        av.setBodyMovement(12);
                    }
                    if (combo4.getSelectedIndex() == 14) {
                        av.setBodyMovement(11);
                    }
                    if (combo4.getSelectedIndex() == 15) {
                        av.setBodyMovement(13);
                    }
                    if (combo4.getSelectedIndex() == 16) {
                        av.setBodyMovement(15);
                    }
                    if (combo4.getSelectedIndex() == 17) {
                        av.setBodyMovement(14);
                    }
                    if (combo4.getSelectedIndex() == 18) {
                        av.setBodyMovement(16);
                    }
                    if (combo4.getSelectedIndex() == 19) {
                        av.setBodyMovement(17);
                    }
                    if (combo4.getSelectedIndex() == 20) {
                        av.setBodyMovement(19);
                    }
                    if (combo4.getSelectedIndex() == 21) {
                        av.setBodyMovement(20);
                    }
                    if (combo4.getSelectedIndex() == 22) {
                        av.setBodyMovement(21);
                    }
                    if (combo4.getSelectedIndex() == 23) {
                        av.setBodyMovement(22);
                    }
                    if (combo4.getSelectedIndex() == 24) {
                        av.setBodyMovement(23);
                    }
                    if (combo4.getSelectedIndex() == 25) {
                        av.setBodyMovement(24);
                    }
                    if (combo4.getSelectedIndex() == 26) {
                        av.setBodyMovement(25);
                    }
                    if (combo4.getSelectedIndex() == 27) {
                        av.setBodyMovement(26);
                    }
                    if (combo4.getSelectedIndex() == 28) {
                        av.setBodyMovement(27);
                    }
                    if (combo4.getSelectedIndex() == 29) {
                        av.setBodyMovement(28);
                    }
                    if (combo4.getSelectedIndex() == 30) {
                        av.setBodyMovement(30);
                    }
                    if (combo4.getSelectedIndex() == 31) {
                        av.setBodyMovement(29);
                    }
                    if (combo4.getSelectedIndex() == 32) {
                        av.setBodyMovement(31);
                    }
                    if (combo4.getSelectedIndex() == 33) {
                        av.setBodyMovement(32);
                    }
                    if (combo4.getSelectedIndex() == 34) {
                        av.setBodyMovement(36);
                    }
                    if (combo4.getSelectedIndex() == 35) {
                        av.setBodyMovement(37);
                    }
                    if (combo4.getSelectedIndex() == 36) {
                        av.setBodyMovement(33);
                    }
                    if (combo4.getSelectedIndex() == 37) {
                        av.setBodyMovement(38);
                    }
                }

                if (combo5.getSelectedIndex() != 0) {
                    if (combo5.getSelectedIndex() == 1) {
                        av.setBodyMovement(500);
                    }
                    if (combo5.getSelectedIndex() == 2) {
                        av.setBodyMovement(501);
                    }
                    if (combo5.getSelectedIndex() == 3) {
                        av.setBodyMovement(502);
                    }
                    if (combo5.getSelectedIndex() == 4) {
                        av.setBodyMovement(503);
                    }
                }

                if (this.fourthComboDirty) {
                    if (combo5.getSelectedIndex() != 0 || combo4.getSelectedIndex() != 0) {
                        av.setBodyMoveCounts(pose2Editor.getValue());
                    }
                }
            }
        } // end mode 0

        // The stance section runs after the mode blocks, whatever the mode. Position 1 writes
        // stand style 1 and position 2 writes 2. Because it comes last, its call follows any stand
        // style already written for combo4 position 2.
        if (this.fifthComboDirty) {
            if (stanceCombo.getSelectedIndex() != 0) {

                if (stanceCombo.getSelectedIndex() == 1) {
                    av.setStandStyle(1);
                } else if (stanceCombo.getSelectedIndex() == 2) {
                    av.setStandStyle(2);
                }
            }
        }
        // Every flag is cleared, including those for sections that wrote nothing, so the next
        // apply starts with nothing marked.
        firstComboDirty = false;
        thirdComboDirty = false;
        secondComboDirty = false;
        fourthComboDirty = false;
        fifthComboDirty = false;
    }

    /**
     * Rebuilds the four action lists for the selection, then selects the entries matching the
     * codes and counts the performers share. A code with no matching row selects no new position.
     * stanceCombo keeps its items and only its selection changes. The method ends by clearing
     * pitPlayPending and every dirty flag, then refreshing the modes of both count editors.
     */
    void populateFrom(CellSelection selection) {
        // Computed before the lists are cleared. It is only consulted when the group 2/3 test
        // below fails.
        int common = getCommonType(selection);
        combo1.removeAllItems();
        combo2.removeAllItems();
        combo4.removeAllItems();
        combo5.removeAllItems();

        // The tests run in this order: the group 2/3 check first, then common groups 4, 5 and 1.
        // Anything else, including mixed groups (0), becomes modeUnknown. For example, groups 4, 4
        // give sit mode, and groups 1, 4 give modeUnknown. An empty selection fails the first test
        // and uses the base group of the parent.
        if (this.isStandingOnly(selection)) {
            mode = this.modeKneel;
            for (int k = 0; k < this.hornPoseItems.length; k++) {
                combo1.addItem(this.hornPoseItems[k]);
            }
            for (int k = 0; k < this.hornItems.length; k++) {
                combo2.addItem(this.hornItems[k]);
            }
            for (int k = 0; k < this.stanceItems.length; k++) {
                combo4.addItem(this.stanceItems[k]);
            }
            for (int k = 0; k < this.rondeItems.length; k++) {
                combo5.addItem(this.rondeItems[k]);
            }
        } else if (common == 4) {
            mode = this.modeSit;
            for (int k = 0; k < this.wallPoseItems.length; k++) {
                combo1.addItem(this.wallPoseItems[k]);
            }
            for (int k = 0; k < this.defaultItems.length; k++) {
                combo2.addItem(this.defaultItems[k]);
            }
            for (int k = 0; k < this.stanceItems.length; k++) {
                combo4.addItem(this.stanceItems[k]);
            }
            for (int k = 0; k < this.rondeItems.length; k++) {
                combo5.addItem(this.rondeItems[k]);
            }
        } else if (common == 5) {
            mode = this.modeDrumset;

            for (int k = 0; k < this.poseItems.length; k++) {
                combo1.addItem(this.poseItems[k]);
            }
            for (int k = 0; k < this.tossItems.length; k++) {
                combo2.addItem(this.tossItems[k]);
            }
            for (int k = 0; k < this.stanceItems.length; k++) {
                combo4.addItem(this.stanceItems[k]);
            }
            for (int k = 0; k < this.rondeItems.length; k++) {
                combo5.addItem(this.rondeItems[k]);
            }
        } else if (common == 1) {
            mode = this.modeStand;

            for (int k = 0; k < this.poseItemsDefault.length; k++) {
                combo1.addItem(this.poseItemsDefault[k]);
            }
            for (int k = 0; k < this.dontChangeItems.length; k++) {
                combo2.addItem(this.dontChangeItems[k]);
            }
            for (int k = 0; k < this.stanceItems.length; k++) {
                combo4.addItem(this.stanceItems[k]);
            }
            for (int k = 0; k < this.rondeItems.length; k++) {
                combo5.addItem(this.rondeItems[k]);
            }
        } else {
            mode = this.modeUnknown;

            for (int k = 0; k < this.poseItemsDefault.length; k++) {
                combo1.addItem(this.poseItemsDefault[k]);
            }
            for (int k = 0; k < this.dontChangeItems.length; k++) {
                combo2.addItem(this.dontChangeItems[k]);
            }
            for (int k = 0; k < this.stanceItems.length; k++) {
                combo4.addItem(this.stanceItems[k]);
            }
            for (int k = 0; k < this.rondeItems.length; k++) {
                combo5.addItem(this.rondeItems[k]);
            }

        }

        // In mode 2, code starts at 0. If no performer is in group 3, it takes
        // getCommonCodeFor(2); otherwise, if none is in group 2, it takes getCommonCodeFor(3).
        // When both groups are present it stays 0 until the comparison below.
        if (mode == modeKneel) {

            short code = 0;
            if (!anyHasFlag(3, selection)) {
                code = getCommonCodeFor(2, selection);

            } else if (!anyHasFlag(2, selection)) {
                code = getCommonCodeFor(3, selection);

            }

            // When these two lookups agree, code takes their value. getCommonCodeFor does not read
            // its group argument, so both calls return the same shared equipment movement.
            short hornCode = getCommonCodeFor(2, selection);
            short drumCode = getCommonCodeFor(3, selection);
            if (hornCode == drumCode) {
                code = drumCode;
            }

            // This is the reverse of the mode 2 table in applyValues: each code selects the combo1
            // position that writes it. For example, 2500 selects position 4, and 3 selects
            // position 3.
            if (code == 0) {
                combo1.setSelectedIndex(0);
            }
            if (code == 1) {
                combo1.setSelectedIndex(1);
            }
            if (code == 2) {
                combo1.setSelectedIndex(2);
            }
            if (code == 3) {
                combo1.setSelectedIndex(3);
            }
            if (code == 2500) {
                combo1.setSelectedIndex(4);
            }
            if (code == 2511) {
                combo1.setSelectedIndex(5);
            }
            if (code == 2512) {
                combo1.setSelectedIndex(6);
            }
            if (code == 2517) {
                combo1.setSelectedIndex(7);
            }
            if (code == 2508) {
                combo1.setSelectedIndex(8);
            }
            if (code == 2509) {
                combo1.setSelectedIndex(9);
            }
            if (code == 2516) {
                combo1.setSelectedIndex(10);
            }
            if (code == 2510) {
                combo1.setSelectedIndex(11);
            }
            if (code == 2515) {
                combo1.setSelectedIndex(12);
            }
            if (code == 2501) {
                combo1.setSelectedIndex(13);
            }
            if (code == 2514) {
                combo1.setSelectedIndex(14);
            }
            if (code == 2502) {
                combo1.setSelectedIndex(15);
            }
            if (code == 2503) {
                combo1.setSelectedIndex(16);
            }
            if (code == 2506) {
                combo1.setSelectedIndex(17);
            }
            if (code == 2507) {
                combo1.setSelectedIndex(18);
            }
            if (code == 2524) {
                combo1.setSelectedIndex(19);
            }
            if (code == 2525) {
                combo1.setSelectedIndex(20);
            }
            if (code == 2522) {
                combo1.setSelectedIndex(21);
            }
            if (code == 2523) {
                combo1.setSelectedIndex(22);
            }
            if (code == 2526) {
                combo1.setSelectedIndex(23);
            }


            // 250 and 251 select combo2 positions 1 and 2, the values applyValues writes from
            // those positions in mode 2.
            if (code == 250) {
                combo2.setSelectedIndex(1);
            }
            if (code == 251) {
                combo2.setSelectedIndex(2);
            }

            // The count editor shows the shared equipment count from getCommonLevel, or 127 when
            // there is none, along with the label and name from the parent.
            pose1Editor.setValue(this.getCommonLevel(selection));
            pose1Editor.setLabels(parent.label, parent.name);


            // Body code for mode 2, found with the same flag tests and the same agreement rule as
            // the equipment code above, but using body movement.
            short code2 = 0;
            if (!anyHasFlag(3, selection)) {
                code2 = getCommonSecondaryFor(2, selection);

            } else if (!anyHasFlag(2, selection)) {
                code2 = getCommonSecondaryFor(3, selection);

            }

            short hornCode2 = getCommonSecondaryFor(2, selection);
            short drumCode2 = getCommonSecondaryFor(3, selection);
            if (hornCode2 == drumCode2) {
                code2 = drumCode2;
            }


            // A shared stand style of 1 or 2 selects that stanceCombo position directly. Any other
            // value, including 0 for mixed or shapeless selections, shows "Don't Change".
            int commonIndex = this.getCommonIndex(selection);

            if (commonIndex == 1) {
                stanceCombo.setSelectedIndex(1);
            } else if (commonIndex == 2) {
                stanceCombo.setSelectedIndex(2);
            } else {
                stanceCombo.setSelectedIndex(0);
            }

            // With no shared body code, the shared stand style picks a combo4 position. For
            // example, stand style 5 selects position 4, and 9 selects position 7.
            if (code2 == 0) {
                if (commonIndex == 1) {
                    combo4.setSelectedIndex(1);
                }
                if (commonIndex == 4) {
                    combo4.setSelectedIndex(3);
                }
                if (commonIndex == 5) {
                    combo4.setSelectedIndex(4);
                }
                if (commonIndex == 6) {
                    combo4.setSelectedIndex(5);
                }
                if (commonIndex == 7) {
                    combo4.setSelectedIndex(6);
                }
                if (commonIndex == 9) {
                    combo4.setSelectedIndex(7);
                }
                if (commonIndex == 8) {
                    combo4.setSelectedIndex(8);
                }
                if (commonIndex == 10) {
                    combo4.setSelectedIndex(9);
                }
                if (commonIndex == 12) {
                    combo4.setSelectedIndex(10);
                }
                if (commonIndex == 11) {
                    combo4.setSelectedIndex(11);
                }
                if (commonIndex == 13) {
                    combo4.setSelectedIndex(12);
                }
                if (commonIndex == 15) {
                    combo4.setSelectedIndex(13);
                }
                if (commonIndex == 14) {
                    combo4.setSelectedIndex(14);
                }
                if (commonIndex == 16) {
                    combo4.setSelectedIndex(15);
                }
            }

            // A zero body code then puts combo4 and combo5 back on position 0, which replaces any
            // position chosen just above.
            if (code2 == 0) {
                combo4.setSelectedIndex(0);
                combo5.setSelectedIndex(0);
            }
            // This is the reverse of the body table in applyValues. For example, code2 18 selects
            // position 4, which applyValues turns back into 18, and code2 9 selects position 10.
            if (code2 == 1) {
                combo4.setSelectedIndex(1);
            }
            if (code2 == 4) {
                combo4.setSelectedIndex(3);
            }
            if (code2 == 18) {
                combo4.setSelectedIndex(4);
            }
            if (code2 == 5) {
                combo4.setSelectedIndex(5);
            }
            if (code2 == 6) {
                combo4.setSelectedIndex(6);
            }
            if (code2 == 7) {
                combo4.setSelectedIndex(7);
            }
            if (code2 == 34) {
                combo4.setSelectedIndex(8);
            }
            if (code2 == 35) {
                combo4.setSelectedIndex(9);
            }
            if (code2 == 9) {
                combo4.setSelectedIndex(10);
            }
            if (code2 == 8) {
                combo4.setSelectedIndex(11);
            }
            if (code2 == 10) {
                combo4.setSelectedIndex(12);
            }
            if (code2 == 12) {
                combo4.setSelectedIndex(13);
            }
            if (code2 == 11) {
                combo4.setSelectedIndex(14);
            }
            if (code2 == 13) {
                combo4.setSelectedIndex(15);
            }
            if (code2 == 15) {
                combo4.setSelectedIndex(16);
            }
            if (code2 == 14) {
                combo4.setSelectedIndex(17);
            }
            if (code2 == 16) {
                combo4.setSelectedIndex(18);
            }
            if (code2 == 17) {
                combo4.setSelectedIndex(19);
            }
            if (code2 == 19) {
                combo4.setSelectedIndex(20);
            }
            if (code2 == 20) {
                combo4.setSelectedIndex(21);
            }
            if (code2 == 21) {
                combo4.setSelectedIndex(22);
            }
            if (code2 == 22) {
                combo4.setSelectedIndex(23);
            }
            if (code2 == 23) {
                combo4.setSelectedIndex(24);
            }
            if (code2 == 24) {
                combo4.setSelectedIndex(25);
            }
            if (code2 == 25) {
                combo4.setSelectedIndex(26);
            }
            if (code2 == 26) {
                combo4.setSelectedIndex(27);
            }
            if (code2 == 27) {
                combo4.setSelectedIndex(28);
            }
            if (code2 == 28) {
                combo4.setSelectedIndex(29);
            }
            if (code2 == 30) {
                combo4.setSelectedIndex(30);
            }
            if (code2 == 29) {
                combo4.setSelectedIndex(31);
            }
            if (code2 == 31) {
                combo4.setSelectedIndex(32);
            }
            if (code2 == 32) {
                combo4.setSelectedIndex(33);
            }
            if (code2 == 36) {
                combo4.setSelectedIndex(34);
            }
            if (code2 == 37) {
                combo4.setSelectedIndex(35);
            }
            if (code2 == 33) {
                combo4.setSelectedIndex(36);
            }
            if (code2 == 38) {
                combo4.setSelectedIndex(37);
            }


            // Body codes 500 to 503 select combo5 positions 1 to 4.
            if (code2 == 500) {
                combo5.setSelectedIndex(1);
            }
            if (code2 == 501) {
                combo5.setSelectedIndex(2);
            }
            if (code2 == 502) {
                combo5.setSelectedIndex(3);
            }
            if (code2 == 503) {
                combo5.setSelectedIndex(4);
            }

            // Body count from getCommonThirdLevel, with the same parent label and name as the
            // equipment editor.
            pose2Editor.setValue(this.getCommonThirdLevel(selection));
            pose2Editor.setLabels(parent.label, parent.name);

        }

        // Sit mode reads the shared equipment code once. Its table is the reverse of the mode 3
        // table in applyValues: 3001 selects position 1, 3000 selects 2, and 2500 selects 3.
        if (mode == modeSit) // sit
        {
            short code = getCommonCodeFor(4, selection);

            if (code == 0) {
                combo1.setSelectedIndex(0);
            }
            if (code == 3001) {
                combo1.setSelectedIndex(1);
            }
            if (code == 3000) {
                combo1.setSelectedIndex(2);
            }
            if (code == 2500) {
                combo1.setSelectedIndex(3);
            }
            if (code == 2511) {
                combo1.setSelectedIndex(4);
            }
            if (code == 2512) {
                combo1.setSelectedIndex(5);
            }
            if (code == 2517) {
                combo1.setSelectedIndex(6);
            }
            if (code == 2508) {
                combo1.setSelectedIndex(7);
            }
            if (code == 2509) {
                combo1.setSelectedIndex(8);
            }
            if (code == 2516) {
                combo1.setSelectedIndex(9);
            }
            if (code == 2510) {
                combo1.setSelectedIndex(10);
            }
            if (code == 2515) {
                combo1.setSelectedIndex(11);
            }
            if (code == 2501) {
                combo1.setSelectedIndex(12);
            }
            if (code == 2514) {
                combo1.setSelectedIndex(13);
            }
            if (code == 2502) {
                combo1.setSelectedIndex(14);
            }
            if (code == 2503) {
                combo1.setSelectedIndex(15);
            }
            if (code == 2506) {
                combo1.setSelectedIndex(16);
            }
            if (code == 2507) {
                combo1.setSelectedIndex(17);
            }



            // The equipment count is loaded the same way in every mode.
            pose1Editor.setValue(this.getCommonLevel(selection));
            pose1Editor.setLabels(parent.label, parent.name);

            // Shared body movement for sit mode.
            short code2 = getCommonSecondaryFor(4, selection);


            int commonIndex = this.getCommonIndex(selection);

            // The stance selection uses the same rule as in the kneel branch.
            if (commonIndex == 1) {
                stanceCombo.setSelectedIndex(1);
            } else if (commonIndex == 2) {
                stanceCombo.setSelectedIndex(2);
            } else {
                stanceCombo.setSelectedIndex(0);
            }

            // With no shared body code, the shared stand style picks a combo4 position. For
            // example, stand style 4 selects position 3, and 8 selects position 10.
            if (code2 == 0) {
                if (commonIndex == 1) {
                    combo4.setSelectedIndex(1);
                }
                if (commonIndex == 4) {
                    combo4.setSelectedIndex(3);
                }
                if (commonIndex == 5) {
                    combo4.setSelectedIndex(4);
                }
                if (commonIndex == 6) {
                    combo4.setSelectedIndex(5);
                }
                if (commonIndex == 7) {
                    combo4.setSelectedIndex(6);
                }
                if (code2 == 34) {
                    combo4.setSelectedIndex(7);
                }
                if (code2 == 35) {
                    combo4.setSelectedIndex(8);
                }
                if (commonIndex == 9) {
                    combo4.setSelectedIndex(9);
                }
                if (commonIndex == 8) {
                    combo4.setSelectedIndex(10);
                }
                if (commonIndex == 10) {
                    combo4.setSelectedIndex(11);
                }
                if (commonIndex == 12) {
                    combo4.setSelectedIndex(12);
                }
                if (commonIndex == 11) {
                    combo4.setSelectedIndex(13);
                }
                if (commonIndex == 13) {
                    combo4.setSelectedIndex(14);
                }
                if (commonIndex == 15) {
                    combo4.setSelectedIndex(15);
                }
                if (commonIndex == 14) {
                    combo4.setSelectedIndex(16);
                }
                if (commonIndex == 16) {
                    combo4.setSelectedIndex(17);
                }
            }

            // A zero body code then resets both body lists to position 0, which replaces any
            // position chosen just above.
            if (code2 == 0) {
                combo4.setSelectedIndex(0);
                combo5.setSelectedIndex(0);
            }
            // The same reverse body table as in the kneel branch. For example, code2 30 selects
            // position 30, and 29 selects position 31.
            if (code2 == 1) {
                combo4.setSelectedIndex(1);
            }
            if (code2 == 4) {
                combo4.setSelectedIndex(3);
            }
            if (code2 == 18) {
                combo4.setSelectedIndex(4);
            }
            if (code2 == 5) {
                combo4.setSelectedIndex(5);
            }
            if (code2 == 6) {
                combo4.setSelectedIndex(6);
            }
            if (code2 == 7) {
                combo4.setSelectedIndex(7);
            }
            if (code2 == 34) {
                combo4.setSelectedIndex(8);
            }
            if (code2 == 35) {
                combo4.setSelectedIndex(9);
            }
            if (code2 == 9) {
                combo4.setSelectedIndex(10);
            }
            if (code2 == 8) {
                combo4.setSelectedIndex(11);
            }
            if (code2 == 10) {
                combo4.setSelectedIndex(12);
            }
            if (code2 == 12) {
                combo4.setSelectedIndex(13);
            }
            if (code2 == 11) {
                combo4.setSelectedIndex(14);
            }
            if (code2 == 13) {
                combo4.setSelectedIndex(15);
            }
            if (code2 == 15) {
                combo4.setSelectedIndex(16);
            }
            if (code2 == 14) {
                combo4.setSelectedIndex(17);
            }
            if (code2 == 16) {
                combo4.setSelectedIndex(18);
            }
            if (code2 == 17) {
                combo4.setSelectedIndex(19);
            }
            if (code2 == 19) {
                combo4.setSelectedIndex(20);
            }
            if (code2 == 20) {
                combo4.setSelectedIndex(21);
            }
            if (code2 == 21) {
                combo4.setSelectedIndex(22);
            }
            if (code2 == 22) {
                combo4.setSelectedIndex(23);
            }
            if (code2 == 23) {
                combo4.setSelectedIndex(24);
            }
            if (code2 == 24) {
                combo4.setSelectedIndex(25);
            }
            if (code2 == 25) {
                combo4.setSelectedIndex(26);
            }
            if (code2 == 26) {
                combo4.setSelectedIndex(27);
            }
            if (code2 == 27) {
                combo4.setSelectedIndex(28);
            }
            if (code2 == 28) {
                combo4.setSelectedIndex(29);
            }
            if (code2 == 30) {
                combo4.setSelectedIndex(30);
            }
            if (code2 == 29) {
                combo4.setSelectedIndex(31);
            }
            if (code2 == 31) {
                combo4.setSelectedIndex(32);
            }
            if (code2 == 32) {
                combo4.setSelectedIndex(33);
            }
            if (code2 == 36) {
                combo4.setSelectedIndex(34);
            }
            if (code2 == 37) {
                combo4.setSelectedIndex(35);
            }
            if (code2 == 33) {
                combo4.setSelectedIndex(36);
            }
            if (code2 == 38) {
                combo4.setSelectedIndex(37);
            }


            // Body codes 500 to 503 select combo5 positions 1 to 4.
            if (code2 == 500) {
                combo5.setSelectedIndex(1);
            }
            if (code2 == 501) {
                combo5.setSelectedIndex(2);
            }
            if (code2 == 502) {
                combo5.setSelectedIndex(3);
            }
            if (code2 == 503) {
                combo5.setSelectedIndex(4);
            }

            // Body count and labels, loaded as in the other branches.
            pose2Editor.setValue(this.getCommonThirdLevel(selection));
            pose2Editor.setLabels(parent.label, parent.name);

        }

        // In drumset mode, a zero code clears both equipment lists. Other codes select combo1 by
        // the reverse of the mode 4 table: 1000 selects 1, 2513 selects 2 and 2521 selects 19.
        if (mode == modeDrumset) {
            short code = getCommonCodeFor(5, selection);

            if (code == 0) {
                combo1.setSelectedIndex(0);
                combo2.setSelectedIndex(0);
            }
            if (code == 1000) {
                combo1.setSelectedIndex(1);
            }
            if (code == 2513) {
                combo1.setSelectedIndex(2);
            }
            if (code == 1002) {
                combo1.setSelectedIndex(3);
            }
            if (code == 2500) {
                combo1.setSelectedIndex(4);
            }
            if (code == 2511) {
                combo1.setSelectedIndex(5);
            }
            if (code == 2512) {
                combo1.setSelectedIndex(6);
            }
            if (code == 2517) {
                combo1.setSelectedIndex(7);
            }
            if (code == 2508) {
                combo1.setSelectedIndex(8);
            }
            if (code == 2509) {
                combo1.setSelectedIndex(9);
            }
            if (code == 2516) {
                combo1.setSelectedIndex(10);
            }
            if (code == 2510) {
                combo1.setSelectedIndex(11);
            }
            if (code == 2515) {
                combo1.setSelectedIndex(12);
            }
            if (code == 2501) {
                combo1.setSelectedIndex(13);
            }
            if (code == 2514) {
                combo1.setSelectedIndex(14);
            }
            if (code == 2502) {
                combo1.setSelectedIndex(15);
            }
            if (code == 2503) {
                combo1.setSelectedIndex(16);
            }
            if (code == 2506) {
                combo1.setSelectedIndex(17);
            }
            if (code == 2507) {
                combo1.setSelectedIndex(18);
            }
            if (code == 2521) {
                combo1.setSelectedIndex(19);
            }
            if (code == 2524) {
                combo1.setSelectedIndex(20);
            }
            if (code == 2525) {
                combo1.setSelectedIndex(21);
            }
            if (code == 2522) {
                combo1.setSelectedIndex(22);
            }
            if (code == 2523) {
                combo1.setSelectedIndex(23);
            }
            if (code == 2526) {
                combo1.setSelectedIndex(24);
            }


            // Codes that PerformerVisuals.isSpinAction accepts select combo2 position 1. For that
            // position, applyValues writes the speed code stored on pose1Editor below.
            if (PerformerVisuals.isSpinAction(code)) {
                combo2.setSelectedIndex(1);
            }
            // Toss codes come in two ranges. Both 1010 to 1014 and 2010 to 2014 select positions 2
            // to 6, so 1012 and 2012 both select position 4. The non-short-circuit | gives the
            // same result as ||.
            if ((code == 1010) | (code == 2010)) {
                combo2.setSelectedIndex(2);
            }
            if ((code == 1011) | (code == 2011)) {
                combo2.setSelectedIndex(3);
            }
            if ((code == 1012) | (code == 2012)) {
                combo2.setSelectedIndex(4);
            }
            if ((code == 1013) | (code == 2013)) {
                combo2.setSelectedIndex(5);
            }
            if ((code == 1014) | (code == 2014)) {
                combo2.setSelectedIndex(6);
            }
            // Codes in the 2010 range also put pose1Editor into reverse, which isPose1Set reports.
            if ((code == 2010) | (code == 2011) | (code == 2012) | (code == 2013) | (code == 2014)) {
                pose1Editor.setReverse(true);
            }
            // 1015 to 1018 select positions 7 to 10. These codes have only the one range.
            if (code == 1015) {
                combo2.setSelectedIndex(7);
            }
            if (code == 1016) {
                combo2.setSelectedIndex(8);
            }
            if (code == 1017) {
                combo2.setSelectedIndex(9);
            }
            if (code == 1018) {
                combo2.setSelectedIndex(10);
            }


            // The shared code is given to pose1Editor as its speed code, so that applyValues can
            // write it back for combo2 position 1.
            pose1Editor.setValue(this.getCommonLevel(selection));
            pose1Editor.setSpeedCode(code);
            pose1Editor.setLabels(parent.label, parent.name);


            // Shared body movement for drumset mode.
            short code2 = getCommonSecondaryFor(5, selection);

            int commonIndex = this.getCommonIndex(selection);

            // The stance selection uses the same rule as in the other branches.
            if (commonIndex == 1) {
                stanceCombo.setSelectedIndex(1);
            } else if (commonIndex == 2) {
                stanceCombo.setSelectedIndex(2);
            } else {
                stanceCombo.setSelectedIndex(0);
            }

            if (code2 == 0) {
                if (code2 == 1) {
                    combo4.setSelectedIndex(1);
                }
                if (code2 == 4) {
                    combo4.setSelectedIndex(3);
                }
                if (code2 == 18) {
                    combo4.setSelectedIndex(4);
                }
                if (code2 == 5) {
                    combo4.setSelectedIndex(5);
                }
                if (code2 == 6) {
                    combo4.setSelectedIndex(6);
                }
                if (code2 == 7) {
                    combo4.setSelectedIndex(7);
                }
                if (code2 == 34) {
                    combo4.setSelectedIndex(8);
                }
                if (code2 == 35) {
                    combo4.setSelectedIndex(9);
                }
                if (code2 == 9) {
                    combo4.setSelectedIndex(10);
                }
                if (code2 == 8) {
                    combo4.setSelectedIndex(11);
                }
                if (code2 == 10) {
                    combo4.setSelectedIndex(12);
                }
                if (code2 == 12) {
                    combo4.setSelectedIndex(13);
                }
                if (code2 == 11) {
                    combo4.setSelectedIndex(14);
                }
                if (code2 == 13) {
                    combo4.setSelectedIndex(15);
                }
                if (code2 == 15) {
                    combo4.setSelectedIndex(16);
                }
                if (code2 == 14) {
                    combo4.setSelectedIndex(17);
                }
                if (code2 == 16) {
                    combo4.setSelectedIndex(18);
                }
                if (code2 == 17) {
                    combo4.setSelectedIndex(19);
                }
                if (code2 == 19) {
                    combo4.setSelectedIndex(20);
                }
                if (code2 == 20) {
                    combo4.setSelectedIndex(21);
                }
                if (code2 == 21) {
                    combo4.setSelectedIndex(22);
                }
                if (code2 == 22) {
                    combo4.setSelectedIndex(23);
                }
                if (code2 == 23) {
                    combo4.setSelectedIndex(24);
                }
                if (code2 == 24) {
                    combo4.setSelectedIndex(25);
                }
                if (code2 == 25) {
                    combo4.setSelectedIndex(26);
                }
                if (code2 == 26) {
                    combo4.setSelectedIndex(27);
                }
                if (code2 == 27) {
                    combo4.setSelectedIndex(28);
                }
                if (code2 == 28) {
                    combo4.setSelectedIndex(29);
                }
                if (code2 == 30) {
                    combo4.setSelectedIndex(30);
                }
                if (code2 == 29) {
                    combo4.setSelectedIndex(31);
                }
                if (code2 == 31) {
                    combo4.setSelectedIndex(32);
                }
                if (code2 == 32) {
                    combo4.setSelectedIndex(33);
                }
                if (code2 == 36) {
                    combo4.setSelectedIndex(34);
                }
                if (code2 == 37) {
                    combo4.setSelectedIndex(35);
                }
                if (code2 == 33) {
                    combo4.setSelectedIndex(36);
                }
                if (code2 == 38) {
                    combo4.setSelectedIndex(37);
                }
            }

            // A zero body code resets both body lists to position 0.
            if (code2 == 0) {
                combo4.setSelectedIndex(0);
                combo5.setSelectedIndex(0);
            }
            // The same reverse body table as the other branches. For example, code2 38 selects
            // position 37.
            if (code2 == 1) {
                combo4.setSelectedIndex(1);
            }
            if (code2 == 4) {
                combo4.setSelectedIndex(3);
            }
            if (code2 == 18) {
                combo4.setSelectedIndex(4);
            }
            if (code2 == 5) {
                combo4.setSelectedIndex(5);
            }
            if (code2 == 6) {
                combo4.setSelectedIndex(6);
            }
            if (code2 == 7) {
                combo4.setSelectedIndex(7);
            }
            if (code2 == 34) {
                combo4.setSelectedIndex(8);
            }
            if (code2 == 35) {
                combo4.setSelectedIndex(9);
            }
            if (code2 == 9) {
                combo4.setSelectedIndex(10);
            }
            if (code2 == 8) {
                combo4.setSelectedIndex(11);
            }
            if (code2 == 10) {
                combo4.setSelectedIndex(12);
            }
            if (code2 == 12) {
                combo4.setSelectedIndex(13);
            }
            if (code2 == 11) {
                combo4.setSelectedIndex(14);
            }
            if (code2 == 13) {
                combo4.setSelectedIndex(15);
            }
            if (code2 == 15) {
                combo4.setSelectedIndex(16);
            }
            if (code2 == 14) {
                combo4.setSelectedIndex(17);
            }
            if (code2 == 16) {
                combo4.setSelectedIndex(18);
            }
            if (code2 == 17) {
                combo4.setSelectedIndex(19);
            }
            if (code2 == 19) {
                combo4.setSelectedIndex(20);
            }
            if (code2 == 20) {
                combo4.setSelectedIndex(21);
            }
            if (code2 == 21) {
                combo4.setSelectedIndex(22);
            }
            if (code2 == 22) {
                combo4.setSelectedIndex(23);
            }
            if (code2 == 23) {
                combo4.setSelectedIndex(24);
            }
            if (code2 == 24) {
                combo4.setSelectedIndex(25);
            }
            if (code2 == 25) {
                combo4.setSelectedIndex(26);
            }
            if (code2 == 26) {
                combo4.setSelectedIndex(27);
            }
            if (code2 == 27) {
                combo4.setSelectedIndex(28);
            }
            if (code2 == 28) {
                combo4.setSelectedIndex(29);
            }
            if (code2 == 30) {
                combo4.setSelectedIndex(30);
            }
            if (code2 == 29) {
                combo4.setSelectedIndex(31);
            }
            if (code2 == 31) {
                combo4.setSelectedIndex(32);
            }
            if (code2 == 32) {
                combo4.setSelectedIndex(33);
            }
            if (code2 == 36) {
                combo4.setSelectedIndex(34);
            }
            if (code2 == 37) {
                combo4.setSelectedIndex(35);
            }
            if (code2 == 33) {
                combo4.setSelectedIndex(36);
            }
            if (code2 == 38) {
                combo4.setSelectedIndex(37);
            }

            // Body codes 500 to 503 select combo5 positions 1 to 4.
            if (code2 == 500) {
                combo5.setSelectedIndex(1);
            }
            if (code2 == 501) {
                combo5.setSelectedIndex(2);
            }
            if (code2 == 502) {
                combo5.setSelectedIndex(3);
            }
            if (code2 == 503) {
                combo5.setSelectedIndex(4);
            }

            // Body count and labels, loaded as in the other branches.
            pose2Editor.setValue(this.getCommonThirdLevel(selection));
            pose2Editor.setLabels(parent.label, parent.name);
        }

        // Stand mode uses the reverse of the combo1 table shared by modes 0 and 1. For example,
        // 2500 selects 1, 2513 selects 16, and 2518 selects 17.
        if (mode == modeStand) {
            short code = getCommonCodeFor(1, selection);

            if (code == 0) {
                combo1.setSelectedIndex(0);
            }
            if (code == 2500) {
                combo1.setSelectedIndex(1);
            }
            if (code == 2511) {
                combo1.setSelectedIndex(2);
            }
            if (code == 2512) {
                combo1.setSelectedIndex(3);
            }
            if (code == 2517) {
                combo1.setSelectedIndex(4);
            }
            if (code == 2508) {
                combo1.setSelectedIndex(5);
            }
            if (code == 2509) {
                combo1.setSelectedIndex(6);
            }
            if (code == 2516) {
                combo1.setSelectedIndex(7);
            }
            if (code == 2510) {
                combo1.setSelectedIndex(8);
            }
            if (code == 2515) {
                combo1.setSelectedIndex(9);
            }
            if (code == 2501) {
                combo1.setSelectedIndex(10);
            }
            if (code == 2514) {
                combo1.setSelectedIndex(11);
            }
            if (code == 2502) {
                combo1.setSelectedIndex(12);
            }
            if (code == 2503) {
                combo1.setSelectedIndex(13);
            }
            if (code == 2506) {
                combo1.setSelectedIndex(14);
            }
            if (code == 2507) {
                combo1.setSelectedIndex(15);
            }
            if (code == 2513) {
                combo1.setSelectedIndex(16);
            }
            if (code == 2518) {
                combo1.setSelectedIndex(17);
            }
            if (code == 2519) {
                combo1.setSelectedIndex(18);
            }
            if (code == 2520) {
                combo1.setSelectedIndex(19);
            }
            if (code == 2524) {
                combo1.setSelectedIndex(20);
            }
            if (code == 2525) {
                combo1.setSelectedIndex(21);
            }
            if (code == 2522) {
                combo1.setSelectedIndex(22);
            }
            if (code == 2523) {
                combo1.setSelectedIndex(23);
            }
            if (code == 2526) {
                combo1.setSelectedIndex(24);
            }

            pose1Editor.setValue(this.getCommonLevel(selection));
            pose1Editor.setLabels(parent.label, parent.name);

            // Uses getCommonSecondary. This branch, like the unknown branch, has no later step
            // that clears combo4 when code2 is 0, so the stand-style fallback below stays in
            // effect.
            short code2 = getCommonSecondary(selection);


            int commonIndex = this.getCommonIndex(selection);

            if (commonIndex == 1) {
                stanceCombo.setSelectedIndex(1);
            } else if (commonIndex == 2) {
                stanceCombo.setSelectedIndex(2);
            } else {
                stanceCombo.setSelectedIndex(0);
            }

            // With no shared body code, the shared stand style picks a combo4 position. For
            // example, stand style 6 selects 5, 9 selects 9, and 8 selects 10.
            if (code2 == 0) {
                if (commonIndex == 1) {
                    combo4.setSelectedIndex(1);
                }
                if (commonIndex == 4) {
                    combo4.setSelectedIndex(3);
                }
                if (commonIndex == 5) {
                    combo4.setSelectedIndex(4);
                }
                if (commonIndex == 6) {
                    combo4.setSelectedIndex(5);
                }
                if (commonIndex == 7) {
                    combo4.setSelectedIndex(6);
                }
                if (code2 == 34) {
                    combo4.setSelectedIndex(7);
                }
                if (code2 == 35) {
                    combo4.setSelectedIndex(8);
                }
                if (commonIndex == 9) {
                    combo4.setSelectedIndex(9);
                }
                if (commonIndex == 8) {
                    combo4.setSelectedIndex(10);
                }
                if (commonIndex == 10) {
                    combo4.setSelectedIndex(11);
                }
                if (commonIndex == 12) {
                    combo4.setSelectedIndex(12);
                }
                if (commonIndex == 11) {
                    combo4.setSelectedIndex(13);
                }
                if (commonIndex == 13) {
                    combo4.setSelectedIndex(14);
                }
                if (commonIndex == 15) {
                    combo4.setSelectedIndex(15);
                }
                if (commonIndex == 14) {
                    combo4.setSelectedIndex(16);
                }
                if (commonIndex == 16) {
                    combo4.setSelectedIndex(17);
                }
            }

            // Reverse body table for stand mode. For example, code2 1 selects position 1, and 4
            // selects 3.
            if (code2 == 1) {
                combo4.setSelectedIndex(1);
            }
            if (code2 == 4) {
                combo4.setSelectedIndex(3);
            }
            if (code2 == 18) {
                combo4.setSelectedIndex(4);
            }
            if (code2 == 5) {
                combo4.setSelectedIndex(5);
            }
            if (code2 == 6) {
                combo4.setSelectedIndex(6);
            }
            if (code2 == 7) {
                combo4.setSelectedIndex(7);
            }
            if (code2 == 34) {
                combo4.setSelectedIndex(8);
            }
            if (code2 == 35) {
                combo4.setSelectedIndex(9);
            }
            if (code2 == 9) {
                combo4.setSelectedIndex(10);
            }
            if (code2 == 8) {
                combo4.setSelectedIndex(11);
            }
            if (code2 == 10) {
                combo4.setSelectedIndex(12);
            }
            if (code2 == 12) {
                combo4.setSelectedIndex(13);
            }
            if (code2 == 11) {
                combo4.setSelectedIndex(14);
            }
            if (code2 == 13) {
                combo4.setSelectedIndex(15);
            }
            if (code2 == 15) {
                combo4.setSelectedIndex(16);
            }
            if (code2 == 14) {
                combo4.setSelectedIndex(17);
            }
            if (code2 == 16) {
                combo4.setSelectedIndex(18);
            }
            if (code2 == 17) {
                combo4.setSelectedIndex(19);
            }
            if (code2 == 19) {
                combo4.setSelectedIndex(20);
            }
            if (code2 == 20) {
                combo4.setSelectedIndex(21);
            }
            if (code2 == 21) {
                combo4.setSelectedIndex(22);
            }
            if (code2 == 22) {
                combo4.setSelectedIndex(23);
            }
            if (code2 == 23) {
                combo4.setSelectedIndex(24);
            }
            if (code2 == 24) {
                combo4.setSelectedIndex(25);
            }
            if (code2 == 25) {
                combo4.setSelectedIndex(26);
            }
            if (code2 == 26) {
                combo4.setSelectedIndex(27);
            }
            if (code2 == 27) {
                combo4.setSelectedIndex(28);
            }
            if (code2 == 28) {
                combo4.setSelectedIndex(29);
            }
            if (code2 == 30) {
                combo4.setSelectedIndex(30);
            }
            if (code2 == 29) {
                combo4.setSelectedIndex(31);
            }
            if (code2 == 31) {
                combo4.setSelectedIndex(32);
            }
            if (code2 == 32) {
                combo4.setSelectedIndex(33);
            }
            if (code2 == 36) {
                combo4.setSelectedIndex(34);
            }
            if (code2 == 37) {
                combo4.setSelectedIndex(35);
            }
            if (code2 == 33) {
                combo4.setSelectedIndex(36);
            }
            if (code2 == 38) {
                combo4.setSelectedIndex(37);
            }

            // Body codes 500 to 503 select combo5 positions 1 to 4.
            if (code2 == 500) {
                combo5.setSelectedIndex(1);
            }
            if (code2 == 501) {
                combo5.setSelectedIndex(2);
            }
            if (code2 == 502) {
                combo5.setSelectedIndex(3);
            }
            if (code2 == 503) {
                combo5.setSelectedIndex(4);
            }

            // Body count and labels, loaded as in the other branches.
            pose2Editor.setValue(this.getCommonThirdLevel(selection));
            pose2Editor.setLabels(parent.label, parent.name);
        }

        // The unknown mode uses the same equipment table as stand mode, applied to getCommonCode.
        if (mode == modeUnknown) {
            short code = getCommonCode(selection);

            if (code == 0) {
                combo1.setSelectedIndex(0);
            }
            if (code == 2500) {
                combo1.setSelectedIndex(1);
            }
            if (code == 2511) {
                combo1.setSelectedIndex(2);
            }
            if (code == 2512) {
                combo1.setSelectedIndex(3);
            }
            if (code == 2517) {
                combo1.setSelectedIndex(4);
            }
            if (code == 2508) {
                combo1.setSelectedIndex(5);
            }
            if (code == 2509) {
                combo1.setSelectedIndex(6);
            }
            if (code == 2516) {
                combo1.setSelectedIndex(7);
            }
            if (code == 2510) {
                combo1.setSelectedIndex(8);
            }
            if (code == 2515) {
                combo1.setSelectedIndex(9);
            }
            if (code == 2501) {
                combo1.setSelectedIndex(10);
            }
            if (code == 2514) {
                combo1.setSelectedIndex(11);
            }
            if (code == 2502) {
                combo1.setSelectedIndex(12);
            }
            if (code == 2503) {
                combo1.setSelectedIndex(13);
            }
            if (code == 2506) {
                combo1.setSelectedIndex(14);
            }
            if (code == 2507) {
                combo1.setSelectedIndex(15);
            }
            if (code == 2513) {
                combo1.setSelectedIndex(16);
            }
            if (code == 2518) {
                combo1.setSelectedIndex(17);
            }
            if (code == 2519) {
                combo1.setSelectedIndex(18);
            }
            if (code == 2520) {
                combo1.setSelectedIndex(19);
            }
            if (code == 2524) {
                combo1.setSelectedIndex(20);
            }
            if (code == 2525) {
                combo1.setSelectedIndex(21);
            }
            if (code == 2522) {
                combo1.setSelectedIndex(22);
            }
            if (code == 2523) {
                combo1.setSelectedIndex(23);
            }
            if (code == 2526) {
                combo1.setSelectedIndex(24);
            }

            // The equipment count is loaded the same way as in the other branches.
            pose1Editor.setValue(this.getCommonLevel(selection));
            pose1Editor.setLabels(parent.label, parent.name);

            // Shared body movement. As in stand mode, a zero value is not followed by a reset, so
            // the fallback below remains.
            short code2 = getCommonSecondary(selection);


            int commonIndex = this.getCommonIndex(selection);

            if (commonIndex == 1) {
                stanceCombo.setSelectedIndex(1);
            } else if (commonIndex == 2) {
                stanceCombo.setSelectedIndex(2);
            } else {
                stanceCombo.setSelectedIndex(0);
            }

            // With no shared body code, the shared stand style picks a combo4 position. For
            // example, stand style 9 selects 7, 8 selects 8, and 12 selects 10.
            if (code2 == 0) {
                if (commonIndex == 1) {
                    combo4.setSelectedIndex(1);
                }
                if (commonIndex == 4) {
                    combo4.setSelectedIndex(3);
                }
                if (commonIndex == 5) {
                    combo4.setSelectedIndex(4);
                }
                if (commonIndex == 6) {
                    combo4.setSelectedIndex(5);
                }
                if (commonIndex == 7) {
                    combo4.setSelectedIndex(6);
                }
                if (commonIndex == 9) {
                    combo4.setSelectedIndex(7);
                }
                if (commonIndex == 8) {
                    combo4.setSelectedIndex(8);
                }
                if (commonIndex == 10) {
                    combo4.setSelectedIndex(9);
                }
                if (commonIndex == 12) {
                    combo4.setSelectedIndex(10);
                }
                if (commonIndex == 11) {
                    combo4.setSelectedIndex(11);
                }
                if (commonIndex == 13) {
                    combo4.setSelectedIndex(12);
                }
                if (commonIndex == 15) {
                    combo4.setSelectedIndex(13);
                }
                if (commonIndex == 14) {
                    combo4.setSelectedIndex(14);
                }
                if (commonIndex == 16) {
                    combo4.setSelectedIndex(15);
                }
            }

            // Reverse body table, the same as in stand mode.
            if (code2 == 1) {
                combo4.setSelectedIndex(1);
            }
            if (code2 == 4) {
                combo4.setSelectedIndex(3);
            }
            if (code2 == 18) {
                combo4.setSelectedIndex(4);
            }
            if (code2 == 5) {
                combo4.setSelectedIndex(5);
            }
            if (code2 == 6) {
                combo4.setSelectedIndex(6);
            }
            if (code2 == 7) {
                combo4.setSelectedIndex(7);
            }
            if (code2 == 34) {
                combo4.setSelectedIndex(8);
            }
            if (code2 == 35) {
                combo4.setSelectedIndex(9);
            }
            if (code2 == 9) {
                combo4.setSelectedIndex(10);
            }
            if (code2 == 8) {
                combo4.setSelectedIndex(11);
            }
            if (code2 == 10) {
                combo4.setSelectedIndex(12);
            }
            if (code2 == 12) {
                combo4.setSelectedIndex(13);
            }
            if (code2 == 11) {
                combo4.setSelectedIndex(14);
            }
            if (code2 == 13) {
                combo4.setSelectedIndex(15);
            }
            if (code2 == 15) {
                combo4.setSelectedIndex(16);
            }
            if (code2 == 14) {
                combo4.setSelectedIndex(17);
            }
            if (code2 == 16) {
                combo4.setSelectedIndex(18);
            }
            if (code2 == 17) {
                combo4.setSelectedIndex(19);
            }
            if (code2 == 19) {
                combo4.setSelectedIndex(20);
            }
            if (code2 == 20) {
                combo4.setSelectedIndex(21);
            }
            if (code2 == 21) {
                combo4.setSelectedIndex(22);
            }
            if (code2 == 22) {
                combo4.setSelectedIndex(23);
            }
            if (code2 == 23) {
                combo4.setSelectedIndex(24);
            }
            if (code2 == 24) {
                combo4.setSelectedIndex(25);
            }
            if (code2 == 25) {
                combo4.setSelectedIndex(26);
            }
            if (code2 == 26) {
                combo4.setSelectedIndex(27);
            }
            if (code2 == 27) {
                combo4.setSelectedIndex(28);
            }
            if (code2 == 28) {
                combo4.setSelectedIndex(29);
            }
            if (code2 == 30) {
                combo4.setSelectedIndex(30);
            }
            if (code2 == 29) {
                combo4.setSelectedIndex(31);
            }
            if (code2 == 31) {
                combo4.setSelectedIndex(32);
            }
            if (code2 == 32) {
                combo4.setSelectedIndex(33);
            }
            if (code2 == 36) {
                combo4.setSelectedIndex(34);
            }
            if (code2 == 37) {
                combo4.setSelectedIndex(35);
            }
            if (code2 == 33) {
                combo4.setSelectedIndex(36);
            }
            if (code2 == 38) {
                combo4.setSelectedIndex(37);
            }

            // Body codes 500 to 503 select combo5 positions 1 to 4.
            if (code2 == 500) {
                combo5.setSelectedIndex(1);
            }
            if (code2 == 501) {
                combo5.setSelectedIndex(2);
            }
            if (code2 == 502) {
                combo5.setSelectedIndex(3);
            }
            if (code2 == 503) {
                combo5.setSelectedIndex(4);
            }

            // Body count and labels, loaded as in the other branches.
            pose2Editor.setValue(this.getCommonThirdLevel(selection));
            pose2Editor.setLabels(parent.label, parent.name);
        }
        // The flags are cleared after every selection has been made, so any flag set while the
        // lists were loading is discarded. applyValues then treats the loaded state as unchanged
        // until a section is marked again.
        pitPlayPending = false;
        firstComboDirty = false;
        secondComboDirty = false;
        thirdComboDirty = false;
        fourthComboDirty = false;
        fifthComboDirty = false;

        // Refreshes both count editors from the newly selected positions and the new mode.
        this.updatePose1();
        this.updatePose2();
    }

    /**
     * Reports the reverse state of pose1Editor. populateFrom turns it on for drumset codes 2010 to
     * 2014.
     */
    boolean isPose1Set() {
        return pose1Editor.isReverse();
    }

    /**
     * Reports the reverse state of pose2Editor. Nothing in this class sets it.
     */
    boolean isPose2Set() {
        return pose2Editor.isReverse();
    }

    /**
     * Value from the last mode 4 equipment write in applyValues, cleared by populateFrom.
     */
    boolean isPitPlayPending() {
        return pitPlayPending;
    }

    /**
     * Returns the equipment movement shared by every performer. It returns 0 when the selection is
     * empty, when a performer has no shape, or when two values differ. group is not read, so the
     * result equals that of getCommonCode. -2 marks that nothing has been seen yet: values -2, 7
     * give 7.
     */
    short getCommonCodeFor(int group, CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        }
        short common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            short value = p.getShape().getEquipmentMovement();
            if (common == -2) {
                common = value;
            } else if (common != value) {
                return 0;
            }
        }
        return common;
    }

    /**
     * Same rule as getCommonCodeFor. For example, 2500, 2500 give 2500, while 2500, 2511 give 0 at
     * the second performer.
     */
    short getCommonCode(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        }
        short common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            short value = p.getShape().getEquipmentMovement();
            if (common == -2) {
                common = value;
            } else if (common != value) {
                return 0;
            }
        }
        return common;
    }

    /**
     * First pass: returns the equipment move count shared by the shapes, or 127 for an empty
     * selection, a shapeless performer or differing counts. A shared 127 starts a second pass over
     * parent.getAttributesFor under the same rule, and its result replaces the 127.
     */
    int getCommonLevel(CellSelection selection) {
        if (selection.isEmpty()) {
            return 127;
        }
        int common = Integer.MIN_VALUE;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 127;
            }
            int value = p.getShape().getEquipmentMoveCounts();
            if (common == Integer.MIN_VALUE) {
                common = value;
            } else if (common != value) {
                return 127;
            }
        }
        // Second pass example: shape counts 127, 127 with attribute counts 8, 8 give 8; attribute
        // counts 8, 6 give 127.
        if (common == 127) {
            common = Integer.MIN_VALUE;
            for (Performer p : selection) {
                if (!p.hasShape()) {
                    return 127;
                }
                // A null attributes entry counts as Integer.MIN_VALUE, the unseen marker. Nulls,
                // 5, 5 give 5; 5 followed by a null gives 127. If every entry is null, the method
                // returns Integer.MIN_VALUE.
                int value = Integer.MIN_VALUE;
                if (parent.getAttributesFor(p) != null) {
                    value = parent.getAttributesFor(p).getEquipmentMoveCounts();
                }
                if (common == Integer.MIN_VALUE) {
                    common = value;
                } else if (common != value) {
                    return 127;
                }
            }
        }
        return common;
    }

    /**
     * Returns the body movement shared by every performer, or 0 for an empty selection, a
     * shapeless performer or differing values. group is not read, so the result equals that of
     * getCommonSecondary.
     */
    short getCommonSecondaryFor(int group, CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        }
        short common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            short value = p.getShape().getBodyMovement();
            if (common == -2) {
                common = value;
            } else if (common != value) {
                return 0;
            }
        }
        return common;
    }

    /**
     * Same rule as getCommonSecondaryFor. For example, 18, 18 give 18, and 18, 4 give 0.
     */
    short getCommonSecondary(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        }
        short common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            short value = p.getShape().getBodyMovement();
            if (common == -2) {
                common = value;
            } else if (common != value) {
                return 0;
            }
        }
        return common;
    }

    /**
     * Same two-pass rule as getCommonLevel, applied to body move counts. 127 is returned for no
     * shared count, and a shared 127 is replaced by the shared count from parent.getAttributesFor.
     */
    int getCommonThirdLevel(CellSelection selection) {
        if (selection.isEmpty()) {
            return 127;
        }
        int common = Integer.MIN_VALUE;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 127;
            }
            int value = p.getShape().getBodyMoveCounts();
            if (common == Integer.MIN_VALUE) {
                common = value;
            } else if (common != value) {
                return 127;
            }
        }
        if (common == 127) {
            common = Integer.MIN_VALUE;
            for (Performer p : selection) {
                if (!p.hasShape()) {
                    return 127;
                }
                int value = Integer.MIN_VALUE;
                if (parent.getAttributesFor(p) != null) {
                    value = parent.getAttributesFor(p).getBodyMoveCounts();
                }
                if (common == Integer.MIN_VALUE) {
                    common = value;
                } else if (common != value) {
                    return 127;
                }
            }
        }
        return common;
    }

    /**
     * Returns the stand style shared by every performer. An empty selection uses the base
     * attributes of the parent; a shapeless performer or differing styles give 0, which the stance
     * selections in populateFrom show as "Don't Change".
     */
    private int getCommonIndex(CellSelection selection) {
        if (selection.isEmpty()) {
            return parent.getBaseAttributes().getStandStyle();
        }
        int common = -2;
        for (Performer p : selection) {
            if (!p.hasShape()) {
                return 0;
            }
            int value = p.getShape().getStandStyle();
            if (common == -2) {
                common = value;
            } else if (common != value) {
                return 0;
            }
        }
        return common;
    }

    /**
     * True as soon as one performer with a shape reports true from isEquipmentGroup(type). Empty
     * or shapeless selections give false. In this class only the kneel branch of populateFrom
     * calls it, to see which of groups 2 and 3 are present.
     */
    boolean anyHasFlag(int type, CellSelection selection) {
        for (Performer p : selection) {
            if (p.hasShape() && p.getShape().isEquipmentGroup(type)) {
                return true;
            }
        }
        return false;
    }
}

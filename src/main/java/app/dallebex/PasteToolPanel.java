/*
 * Builds the paste tool panel: a title with a count, four mutually exclusive paste modes (same
 * match, different match, new performers, sketch), two option boxes, a match panel, performer
 * buttons, a column of three stage buttons, and paste, range and cancel buttons. The constructor
 * creates the host-bound children, lays them out, selects new performers and hides the stage
 * column. Mode listeners log through the host and call updateSize, which shows the match panel
 * only for different match and the performer buttons only for new performers, then sizes panel and
 * host to fit. Callers set enabled options and read choices through the getters.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.BevelBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class PasteToolPanel extends ToolPanel
{
    ToolHost host;
    /**
     * Created with the host in the constructor before buildLayout adds them, and null until then.
     */
    private ActionButtons performerPanel = null;
    private MatchPanel sketchPanel = null;
    private ActionBar pasteButton;
    /**
     * Holds the four mode buttons so only one mode is selected at a time.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    private final VerticalFlowLayout modeLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout columnLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout modesLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout buttonsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout matchLayout = new VerticalFlowLayout();
    /**
     * A lowered bevel with a 2-pixel inner pad, used only as the frame around the mode buttons.
     */
    private final javax.swing.border.Border frameBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton rangeToggleButton = new ScaledToggleButton();
    private final SmallButton newRadio = new SmallButton();
    private final SmallButton diffMatchRadio = new SmallButton();
    private final SmallButton sameMatchRadio = new SmallButton();
    private final SmallButton sketchRadio = new SmallButton();
    private final ScaledButton pasteRadio = new ScaledButton();
    private final ScaledButton fixedMatchRadio = new ScaledButton();
    private final ScaledButton horzMidStageRadio = new ScaledButton();
    private final ScaledButton optionBox = new ScaledButton();
    private final ScaledButton pasteAsSketchBox = new ScaledButton();
    private final SizedPanel modePanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel sketchContainer = new SizedPanel();
    private final SizedPanel modesPanel = new SizedPanel();
    private final SizedPanel sidePanel = new SizedPanel();
    private final SizedPanel buttonsPanel = new SizedPanel();
    private final SizedPanel titlePanel = new SizedPanel();
    private final SizedPanel radioPanel = new SizedPanel();

    public PasteToolPanel(ToolHost parent)
    {
        try
        {
            host = parent;
            pasteButton = new ActionBar(host);
            sketchPanel = new MatchPanel(host);
            performerPanel = new ActionButtons(host);
            buildLayout();
            // This runs after buildLayout has selected the same-match button, so new performers
            // becomes the starting mode through the group. setRangeVisible(false) then hides the
            // stage column and performs the first updateSize.
            newRadio.setSelected(true);
            setRangeVisible(false);
        }
        catch (Exception ex)
            { ex.printStackTrace(); }
    }

    // Build layout from GUI elements.
    private void buildLayout()
    {
        modeLayout.setHgap(0);
        modeLayout.setVgap(4);
        columnLayout.setAlignment(1);
        columnLayout.setHgap(0);
        columnLayout.setVgap(0);
        modesLayout.setHgap(0);
        modesLayout.setVgap(0);
        matchLayout.setHgap(0);
        matchLayout.setVgap(0);
        buttonsLayout.setAlignment(2);
        buttonsLayout.setHgap(0);
        buttonsLayout.setVgap(0);
        sideLayout.setAlignment(2);
        sideLayout.setHgap(0);
        sideLayout.setVgap(0);
        modeGroup.add(newRadio);
        modeGroup.add(diffMatchRadio);
        modeGroup.add(sameMatchRadio);
        modeGroup.add(sketchRadio);
        titleLabel.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.5"));
        pasteButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.0"));
        newRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.3"));
        newRadio.addActionListener(new NewPerformersAction(this));
        sketchRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.4"));
        sketchRadio.addActionListener(new PasteAsSketchAction(this));
        diffMatchRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.6"));
        diffMatchRadio.addActionListener(new EditableMatchAction(this));
        sameMatchRadio.setSelected(true);
        sameMatchRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.8"));
        sameMatchRadio.addActionListener(new FixedMatchAction(this));
        cancelButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.10"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new CancelPanelAction(this));
        optionBox.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.9"));
        optionBox.addActionListener(new IncludeCastAction(this));
        pasteAsSketchBox.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.7"));
        pasteAsSketchBox.addActionListener(new IncludeTransitionAction(this));
        pasteRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.1"));
        pasteRadio.addActionListener(new InvertHorzAction(this));
        fixedMatchRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.12"));
        fixedMatchRadio.addActionListener(new InvertVertAction(this));
        horzMidStageRadio.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.14"));
        horzMidStageRadio.addActionListener(new HorzMidStageAction(this));
        rangeToggleButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.16"));
        rangeToggleButton.setFixedWidth(100);
        rangeToggleButton.addActionListener(new RangeToggleAction(this));
        // Mode buttons stack in the framed column in the order same match, different match, new
        // performers, sketch.
        radioPanel.setLayout(matchLayout);
        radioPanel.setBorder(frameBorder);
        radioPanel.setBackground(app.core.DisplayUtil.getBackgroundColor());
        radioPanel.add(sameMatchRadio);
        radioPanel.add(diffMatchRadio);
        radioPanel.add(newRadio);
        radioPanel.add(sketchRadio);
        sketchContainer.setLayout(new BorderLayout());
        sketchContainer.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        // The match panel sits inside a container whose visibility updateSize switches with the
        // different-match mode.
        sketchContainer.add(sketchPanel, BorderLayout.CENTER);
        modesPanel.setLayout(modesLayout);
        modesPanel.add(fixedMatchRadio);
        modesPanel.add(pasteRadio);
        modesPanel.add(horzMidStageRadio);
        titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add(titleLabel, BorderLayout.CENTER);
        modePanel.setLayout(modeLayout);
        // The west column holds the framed modes, the performer buttons whose visibility follows
        // the new-performers mode, and the option boxes.
        modePanel.add(radioPanel);
        modePanel.add(performerPanel);
        // The two option boxes (the cast, the transition) that setOptionsEnabled and the tool read.
        modePanel.add(optionBox);
        modePanel.add(pasteAsSketchBox);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        centerPanel.setLayout(new BorderLayout());
        // Added without a constraint, so BorderLayout puts the sketch container in the center,
        // between the mode column on the west and the stage column on the east.
        centerPanel.add(sketchContainer);
        centerPanel.add(modesPanel, BorderLayout.EAST);
        centerPanel.add(modePanel, BorderLayout.WEST);
        buttonsPanel.setLayout(buttonsLayout);
        buttonsPanel.add(pasteButton);
        sidePanel.setLayout(sideLayout);
        sidePanel.add(rangeToggleButton);
        sidePanel.add(cancelButton);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(sidePanel, BorderLayout.EAST);
        bottomPanel.add(buttonsPanel, BorderLayout.WEST);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        add(titlePanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    // Adjust size of panel based on selected button.
    final void updateSize()
    {
        // Sizes build up from a 210 by 150 base in unscaled pixels. With the different-match mode,
        // new performers and the stage buttons all shown, the result is 550 wide and 237 high.
        int width = 210;
        int height = 150;
        // The two option boxes under the modes, 17 high each with the layout's gap.
        height += 42;
        // Different match shows the sketch container and adds 170 width and 20 height; the other
        // modes hide it and add nothing.
        if (diffMatchRadio.isSelected()) { sketchContainer.setVisible(true); width += 170; height += 20; }
        else { sketchContainer.setVisible(false); }
        // New performers shows the performer buttons and adds 25 height, so this mode alone with
        // the stage column hidden gives 210 by 217 before scaling.
        if (newRadio.isSelected())
        {
            performerPanel.setVisible(true);
            height += 25;
        }
        else
        { performerPanel.setVisible(false); }
        // The stage column adds 170 width when shown: different match with it shown gives 550 by
        // 212, while same match or sketch with it hidden stays at 210 by 192.
        if (modesPanel.isVisible()) width += 170;
        setSize(DisplayUtil.scaleDimension(width, height));
        // The host gets 3 extra pixels in each direction plus its header height, and
        // scaleDimension scales the whole sum.
        host.setSize(DisplayUtil.scaleDimension(width + 3, height + 3 + host.getHeaderSize()));
    }

    void toggleRangeVisibility(ActionEvent event)
    {
        // The stage column's visibility is the only record of its state. The button text is chosen
        // after the flip: key 20 when shown and key 21 when hidden, while key 16 from buildLayout
        // shows until the first toggle.
        setRangeVisible(!modesPanel.isVisible());
        if (modesPanel.isVisible()) rangeToggleButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.20"));
        else rangeToggleButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.21"));
    }

    /**
     * A resize recomputes the size from the current mode and stage column.
     */
    public void onResize()
        { updateSize(); }

    // Select the current paste mode and adjust panels accordingly.
    public void selectMode(PasteMode mode)
    {
        // Each button is set from a comparison with the mode. updateSize follows because the mode
        // decides whether the sketch container and the performer buttons are visible.
        newRadio.setSelected(mode == PasteMode.New);
        sameMatchRadio.setSelected(mode == PasteMode.SameMatch);
        diffMatchRadio.setSelected(mode == PasteMode.DiffMatch);
        sketchRadio.setSelected(mode == PasteMode.Sketch);
        updateSize();
    }

    public void setOptionsEnabled(boolean newMode, boolean sameMatchMode, boolean diffMatchMode, boolean sketchMode, boolean castMode, boolean stageMode, boolean sketchCopyMode)
    {
        // Parameter order differs from the field order: castMode drives optionBox, sketchCopyMode
        // drives pasteAsSketchBox, and the single stageMode enables or disables all three stage
        // buttons together.
        newRadio.setEnabled(newMode);
        sameMatchRadio.setEnabled(sameMatchMode);
        diffMatchRadio.setEnabled(diffMatchMode);
        sketchRadio.setEnabled(sketchMode);
        optionBox.setEnabled(castMode);
        pasteAsSketchBox.setEnabled(sketchCopyMode);
        pasteRadio.setEnabled(stageMode);
        fixedMatchRadio.setEnabled(stageMode);
        horzMidStageRadio.setEnabled(stageMode);
    }

    public void setCountText(int count)
    {
        // The count follows the localized prefix directly, with a period after it, so a count of 3
        // ends in "3.".
        titleLabel.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.25")+count+".");
    }

    /**
     * True only when the box is both selected and enabled, so a box left selected but disabled by
     * setOptionsEnabled reads false; isOptionSelected does not check enabled.
     */
    public boolean isOptionAndEnabled()
    { return pasteAsSketchBox.isSelected() && pasteAsSketchBox.isEnabled(); }

    public boolean isSketchSelected()
    { return sketchRadio.isSelected(); }

    public boolean isNewSelected()
    { return newRadio.isSelected(); }

    public boolean isSameMatchSelected()
    { return sameMatchRadio.isSelected(); }

    public boolean isDiffMatchSelected()
    { return diffMatchRadio.isSelected(); }

    public boolean isOptionSelected()
    { return optionBox.isSelected(); }

    /**
     * The name and color come from the performer buttons even while those are hidden in other
     * modes.
     */
    public String getSelectedPerformerName()
    { return performerPanel.getSymbolText(); }

    public java.awt.Color getSelectedColor()
    { return performerPanel.getColor(); }

    // Refresh panel.
    @Override
    public void refresh()
    {
        // Runs the base refresh first, then releases the match panel.
        super.refresh();
        sketchPanel.release();
    }

    public void setRangeVisible(boolean flag)
    {
        // Every visibility change goes through updateSize, so panel and host sizes follow the
        // stage column.
        modesPanel.setVisible(flag);
        updateSize();
    }
}

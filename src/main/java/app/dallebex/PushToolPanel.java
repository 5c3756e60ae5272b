/*
 * Builds the push tool's control panel as a two-column grid. The left column holds the range and
 * grid controls above three checkboxes. The right column holds the compass slider with its lock
 * control and a revert toggle. An action bar and an undo toggle run along the bottom. The
 * constructor creates the host-bound sub-controls first, then lays everything out, then restores
 * checkbox states from the session state. Clicks are routed to small listener classes that read
 * the package-visible fields and the host, while the public getters and setters forward to the
 * embedded controls.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.geom.Vector2;
import app.ui.ActionBar;
import app.ui.CompassToolPanel;
import app.ui.FloatRangeSlider;
import app.ui.HvLockControlPanel;
import app.ui.MirrorPanel;
import app.ui.ScaledButton;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;

public class PushToolPanel extends ToolPanelBase
{
    /**
     * Package-visible so that every Push*Listener can reach the host through panel.host.
     */
    ToolHost host;
    private CompassToolPanel slider;
    private FloatRangeSlider rangeControl;
    private HvLockControlPanel autoSelect;
    private ActionBar rewriteButton;
    private MirrorPanel gridControl;

    private final BorderLayout borderLayout = new BorderLayout();
    private final GridLayout gridLayout = new GridLayout();
    private final BorderLayout borderLayoutB = new BorderLayout();
    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final BoxLayout2 boxLayout = new BoxLayout2();
    private final BorderLayout borderLayoutC = new BorderLayout();


    private final Border paddingBorderTop = BorderFactory.createEmptyBorder(3,3,0,0);
    private final Border paddingBorderLeft = BorderFactory.createEmptyBorder(0,5,0,0);
    private final Border paddingBorderRight = BorderFactory.createEmptyBorder(0,0,0,3);
    private final Border paddingBorderAll = BorderFactory.createEmptyBorder(3,3,3,3);
    private final Border paddingBorderBottom = BorderFactory.createEmptyBorder(5,0,0,0);

    private final ScaledToggleButton undoButton = new ScaledToggleButton();
    /**
     * Package-visible because PushApplyListener and PushSymbolsListener read its selection.
     */
    final ScaledButton showSymbolsBox = new ScaledButton();
    final ScaledButton dimOthersBox = new ScaledButton();
    private final ScaledToggleButton compoundRevertButton = new ScaledToggleButton();
    final ScaledButton compoundMoveBox = new ScaledButton();

    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel leftPanel = new SizedPanel();
    private final SizedPanel southPanel = new SizedPanel();
    private final SizedPanel compoundPanel = new SizedPanel();
    private final SizedPanel spacerPanel = new SizedPanel();

    /**
     * Logical base size; buildLayout passes both through DisplayUtil.scaleDimension, so the actual
     * pixel size grows with the UI scale.
     */
    private int pushWidth = 285;
    private int pushHeight = 145;

    public PushToolPanel(ToolHost host)
    {
        // Any exception thrown during construction is printed and swallowed, so a failure leaves a
        // partly built panel instead of propagating to the caller.
        try
        {
            this.host = host;

            // These five controls must exist before buildLayout, which adds them to sub-panels and
            // attaches a listener to rewriteButton. Calling it first would throw on the null
            // fields, and the catch below would leave an empty panel.
            rewriteButton = new ActionBar(host);
            gridControl = new MirrorPanel(host);
            slider = new CompassToolPanel(host);
            rangeControl = new FloatRangeSlider(host);
            autoSelect = new HvLockControlPanel(host);

            buildLayout();

            compoundMoveBox.setVisible(true);
            // Runs after buildLayout so the stored selections overwrite any state set during
            // layout. False and true are passed as the third argument for show-symbols and
            // compound-move respectively.
            showSymbolsBox.setSelected(host.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
            compoundMoveBox.setSelected(host.getController().getSessionState().isControlPanelEnabled("PushTool", "CompoundMove", true));
            // The stored setting is read, but the box always starts cleared and disabled.
            host.getController().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
            dimOthersBox.setSelected(false);
            dimOthersBox.setEnabled(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Attaches each button's listener and localized text, then nests the panels. leftPanel uses a
     * vertical flow, centerPanel a border layout, and both sit side by side in mainPanel.
     * bottomPanel holds the action bar on the west and the undo toggle on the east.
     */
    private void buildLayout()
    {
        this.setLayout(borderLayout);

        this.setBorder(paddingBorderAll);

        this.setOpaque(true);
        this.setSize(DisplayUtil.scaleDimension(pushWidth, pushHeight));

        compoundMoveBox.addActionListener(new PushCompoundMoveListener(this));
        compoundMoveBox.setText(LocalizedStrings.getString("dalleBex.PushToolPanel.0"));

        // The action bar's listener is the one that persists the checkbox selections into the
        // session state; the checkboxes' own listeners only log or record.
        rewriteButton.addActionListener(new PushApplyListener(this));

        undoButton.setText(LocalizedStrings.getString("dalleBex.PushToolPanel.1"));
        undoButton.setFixedWidth(100);
        undoButton.setToolTipText(LocalizedStrings.getString("dalleBex.PushToolPanel.2"));
        undoButton.addActionListener(new PushRevertListener(this));

        showSymbolsBox.setText(LocalizedStrings.getString("dalleBex.PushToolPanel.14"));
        showSymbolsBox.addActionListener(new PushSymbolsListener(this));

        dimOthersBox.setText(LocalizedStrings.getString("Common.DimOthers"));
        dimOthersBox.addActionListener(new PushDimListener(this));

        compoundRevertButton.setText(LocalizedStrings.getString("dalleBex.PushToolPanel.16"));
        compoundRevertButton.setFixedWidth(100);
        compoundRevertButton.setToolTipText(LocalizedStrings.getString("dalleBex.PushToolPanel.17"));
        // The compound revert toggle logs Reset rather than Revert; the undo toggle above is the
        // one wired to Revert.
        compoundRevertButton.addActionListener(new PushResetListener(this));

        // GridLayout's default single row keeps leftPanel and centerPanel side by side in
        // equal-width cells.
        this.gridLayout.setColumns(2);

        this.flowLayout.setHgap(0);
        this.flowLayout.setVgap(0);

        // Zero width and 7 logical units tall after scaling, separating the grid control from the
        // checkboxes below it in the vertical flow.
        this.spacerPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 7));

        slider.setBorder(paddingBorderLeft);
        autoSelect.setBorder(paddingBorderRight);

        // The box layout places the compound revert toggle under the compass slider inside
        // centerPanel's south slot.
        southPanel.setLayout(boxLayout);
        southPanel.add(compoundPanel);
        southPanel.add(compoundRevertButton);

        leftPanel.setLayout(flowLayout);
        leftPanel.setBorder(paddingBorderTop);
        leftPanel.add(rangeControl);
        leftPanel.add(gridControl);
        leftPanel.add(spacerPanel);
        leftPanel.add(compoundMoveBox);
        leftPanel.add(showSymbolsBox);
        leftPanel.add(dimOthersBox);

        centerPanel.setLayout(borderLayoutC);
        centerPanel.add(slider, BorderLayout.CENTER);
        centerPanel.add(southPanel, BorderLayout.SOUTH);
        centerPanel.add(autoSelect, BorderLayout.EAST);

        mainPanel.setLayout(gridLayout);
        mainPanel.add(leftPanel);
        mainPanel.add(centerPanel);

        bottomPanel.setLayout(borderLayoutB);
        bottomPanel.setBorder(paddingBorderBottom);
        bottomPanel.add(undoButton, BorderLayout.EAST);
        bottomPanel.add(rewriteButton, BorderLayout.WEST);

        this.add(mainPanel, BorderLayout.CENTER);
        this.add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Returns the compass control's current angle.
     */
    public double getSliderValue()
    {
        return slider.getAngle();
    }

    public boolean isShowSymbols()
    {
        return showSymbolsBox.isSelected();
    }

    /**
     * Hands both points to the compass control, which uses them as its angle line.
     */
    public void setColorRange(Vector2 from, Vector2 to)
    {
        slider.setAngleLine(from, to);
    }

    public boolean isAutoSelect()
    {
        return autoSelect.isLocked();
    }

    public float getDistance()
    {
        return rangeControl.getDistanceValue();
    }

    public float getStride()
    {
        return rangeControl.getStrideValue();
    }

    /**
     * Zeroes both fields through their text setters, the same effect as calling setDistance(0) and
     * setStride(0).
     */
    public void resetRange()
    {
        rangeControl.setDistanceText(0);
        rangeControl.setStrideText(0);
    }

    public void setGridVisible(boolean visible)
    {
        gridControl.setMirrorEnabled(visible);
    }

    /**
     * The range control and the compass slider are always enabled or disabled together.
     */
    public void setRangeEnabled(boolean enabled)
    {
        rangeControl.setEnabled(enabled);
        slider.setEnabled(enabled);
    }

    public void setRevertEnabled(boolean enabled)
    {
        compoundRevertButton.setEnabled(enabled);
    }

    public void setCompoundMove(boolean selected)
    {
        compoundMoveBox.setSelected(selected);
    }

    public void setCompoundEnabled(boolean enabled)
    {
        compoundMoveBox.setEnabled(enabled);
    }

    /**
     * Returns the mirror control's state as an int.
     */
    public int getGridValue()
    {
        return gridControl.getMirrorState();
    }

    public void setDistance(float value)
    {
        rangeControl.setDistanceText(value);
    }

    public void setStride(float value)
    {
        rangeControl.setStrideText(value);
    }

    public boolean isCompoundMove()
    {
        return compoundMoveBox.isSelected();
    }

    /**
     * Uses the same command-name key as ResizeToolPanel, so both panels report the same localized
     * name.
     */
    @Override
    public String getCommandName()
    {
        return LocalizedStrings.getString("toolPanelCommandToString.1"); 
    }
}

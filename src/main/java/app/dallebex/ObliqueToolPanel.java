/*
 * Builds the oblique tool's option panel and keeps its controls in step with the session
 * preferences. The constructor creates the host-bound widgets, lays everything out, then loads
 * each control from the "ObliqueTool" and "AllTools" preference groups; refresh writes the same
 * keys back, so a panel built later starts from the values left by the last refresh. Clicks and
 * key releases go to small listener classes in this package, which reach the host and the
 * checkable buttons through package-visible fields. Callers read current settings through getters
 * that query the widgets at call time rather than cached copies.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.IntervalLockPanel;
import app.ui.IntervalMode;
import app.ui.MirrorPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;
import app.widgets.ScaledTextArea;
import model2.Axis;

public class ObliqueToolPanel extends ToolPanelBase
{

     /**
      * Package-visible so every listener class can log and record through the same host; assigned
      * first in the constructor, before any widget that needs it is built.
      */
     ToolHost app;
     /**
      * These three take the host in their constructors, so they are created in the constructor;
      * buildLayout adds and wires them and would fail if they did not exist yet.
      */
     private ActionBar helpButton;
     private MirrorPanel snapControl;
     private IntervalLockPanel orientationBox;

     /**
      * Layout for centerPanel, which stacks the clear and undo buttons with no horizontal or
      * vertical gap.
      */
     private final VerticalFlowLayout flowLayout      = new VerticalFlowLayout();
     private final ScaledLabel titleLabel             = new ScaledLabel();
     private final ScaledLabel labelTop               = new ScaledLabel();
     private final ScaledLabel labelMiddle            = new ScaledLabel();
     private final ScaledLabel labelLeft              = new ScaledLabel();
     private final ScaledLabel labelRight             = new ScaledLabel();
     private final ScaledTextArea infoText            = new ScaledTextArea();
     private final ScaledToggleButton resetButton     = new ScaledToggleButton();
     private final ScaledToggleButton undoButton      = new ScaledToggleButton();
     private final ScaledToggleButton revertButton    = new ScaledToggleButton();
     private final ScaledToggleButton clearButton     = new ScaledToggleButton();
     /**
      * curvedPathBox and showSymbolsBox are package-visible because their listeners and
      * ObliqueShowSymbolsListener read isSelected when an action fires.
      */
     final ScaledButton curvedPathBox                 = new ScaledButton();
     final ScaledButton showSymbolsBox          = new ScaledButton();
     /**
      * Numeric inputs read through getFloatValue; their values are seeded from preferences in the
      * constructor and saved back in refresh.
      */
     private final ArrowKeyPanel strideField          = new ArrowKeyPanel();
     private final ArrowKeyPanel maxStrideField       = new ArrowKeyPanel();
     private final ArrowKeyPanel altStrideField       = new ArrowKeyPanel();

     /**
      * Container panels that buildLayout nests into an East column and a Center area; the spacers
      * pad the end of each stride row.
      */
     private final SizedPanel leftPanel               = new SizedPanel();
     private final SizedPanel centerPanel             = new SizedPanel();
     private final SizedPanel northPanel              = new SizedPanel();
     private final SizedPanel strideRow               = new SizedPanel();
     private final SizedPanel maxStrideRow            = new SizedPanel();
     private final SizedPanel altStrideRow            = new SizedPanel();
     private final SizedPanel strideSpacer            = new SizedPanel();
     private final SizedPanel maxStrideSpacer         = new SizedPanel();
     private final SizedPanel altStrideSpacer         = new SizedPanel();
     private final SizedPanel eastPanel               = new SizedPanel();
     private final SizedPanel southRoot               = new SizedPanel();
     private final SizedPanel southPanel              = new SizedPanel();

    /**
     * An exception anywhere in setup is printed and swallowed, so it does not escape the
     * constructor but can leave the panel only partly built or partly loaded.
     */
    public ObliqueToolPanel(ToolHost app)
    {
        try
        {
            this.app = app;
            helpButton = new ActionBar(app);
            snapControl = new MirrorPanel(app);
            orientationBox = new IntervalLockPanel(app, IntervalMode.Stride);
            snapControl.resetLabelSize();
            buildLayout();
            // Preferences are read only after buildLayout, so each value lands on a configured
            // widget; the last argument of each call is the default passed in, here curved path
            // on, strides 6, 6 and 8, orientation index 0 and symbols off.
            ViewPreferences prefs = app.getController().getSessionState();
            curvedPathBox.setSelected(prefs.isControlPanelEnabled("ObliqueTool","CurvedPath",true));
            // The stored strides are the fields' values (setScale would size their font instead).
            strideField.setValue(prefs.getControlPanelFloat("ObliqueTool","Stride",6.0f));
            maxStrideField.setValue(prefs.getControlPanelFloat("ObliqueTool","MaxStride",6.0f));
            altStrideField.setValue(prefs.getControlPanelFloat("ObliqueTool","AltStride",8.0f));
            // Orientation is kept as an integer index; refresh stores it through
            // getLockedAxisIndex, so both calls must agree on the numbering.
            orientationBox.setLockedAxis(prefs.getControlPanelInt("ObliqueTool","Orientation",0));
            // ShowSymbols sits in the shared "AllTools" group, the same key
            // ObliqueShowSymbolsListener writes when the help bar fires.
            showSymbolsBox.setSelected(prefs.isControlPanelEnabled("AllTools","ShowSymbols",false));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Configures every widget and assembles the tree: eastPanel holds the title, reset and revert
     * buttons, the three stride rows and the orientation box on top with clear and undo below, and
     * goes East; southRoot holds the option column above the help bar and fills the Center.
     */
    private void buildLayout()
    {
        // Base size in unscaled pixels; DisplayUtil.scaleDimension converts 280 by 190 for the
        // current display before setSize.
        final int panelWidth      = 280;
        final int panelHeight     = 190;
        // One fixed width shared by all four toggle buttons so they keep the same width in their
        // columns.
        final int buttonWidth     = 130;

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        this.setOpaque(true);
        this.setSize(DisplayUtil.scaleDimension(panelWidth, panelHeight));
        this.flowLayout.setAlignment(2);
        this.flowLayout.setHgap(0);
        this.flowLayout.setVgap(0);
        this.titleLabel.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.17"));
        this.labelTop.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.24"));
        this.labelMiddle.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.25"));
        this.labelLeft.setWidth(110);
        this.labelLeft.setText(LocalizedStrings.getString("dalleBex.ObliqueToolPanel.1"));
        this.labelRight.setWidth(110);
        this.labelRight.setText(LocalizedStrings.getString("dalleBex.ObliqueToolPanel.2"));
        this.orientationBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,3));
        // Each stride field gets a 40 by 20 scaled size and a key listener that logs an event on
        // key release; the listeners do not read or check the typed value.
        this.strideField.setScaledSize(new Dimension(40, 20));
        this.strideField.addKeyListener(new StrideKeyListener3(this));
        this.maxStrideField.setScaledSize(new Dimension(40, 20));
        this.maxStrideField.addKeyListener(new MaxStrideKeyListener(this));
        this.altStrideField.setScaledSize(new Dimension(40, 20));
        this.altStrideField.addKeyListener(new AltStrideKeyListener(this));
        // Each of the four toggle buttons logs its own event name, and the name sent depends on
        // which listener class is attached here, not on the button's field name: reset sends
        // "DelHalf", undo sends "Revert", revert sends "UndoLast" and clear sends "Reset".
        this.resetButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.4"));
        this.resetButton.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.5"));
        this.resetButton.setFixedWidth(buttonWidth);
        this.resetButton.addActionListener(new DelHalfActionListener(this));
        // The help bar's action saves the symbols and curved-path selections to preferences
        // immediately, rather than waiting for the next refresh.
        this.helpButton.addActionListener(new ObliqueShowSymbolsListener(this));
        this.undoButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.14"));
        this.undoButton.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.15"));
        this.undoButton.setFixedWidth(buttonWidth);
        this.undoButton.addActionListener(new RevertActionListener(this));
        this.revertButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.18"));
        this.revertButton.setFixedWidth(buttonWidth);
        this.revertButton.addActionListener(new UndoActionListener(this));
        this.clearButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.20"));
        this.clearButton.setFixedWidth(buttonWidth);
        this.clearButton.addActionListener(new ResetActionListener(this));
        this.curvedPathBox.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.0"));
        this.curvedPathBox.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.12"));
        this.curvedPathBox.addActionListener(new CurvedPathActionListener(this));
        this.showSymbolsBox.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.35"));
        this.showSymbolsBox.addActionListener(new ShowSymbolsActionListener2(this));
        // Read-only info text with word wrapping, no border and a 5-pixel margin on every side.
        this.infoText.setBorder(null);
        this.infoText.setEditable(false);
        this.infoText.setMargin(new Insets(5,5,5,5));
        this.infoText.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.23"));
        this.infoText.setLineWrap(true);
        this.infoText.setWrapStyleWord(true);
        // Left column: curved path, mirror control, info text and show-symbols, stacked in add
        // order.
        this.leftPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        this.leftPanel.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
        this.leftPanel.add(this.curvedPathBox);
        this.leftPanel.add(this.snapControl);
        this.leftPanel.add(this.infoText);
        this.leftPanel.add(this.showSymbolsBox);
        this.centerPanel.setLayout(this.flowLayout);
        this.centerPanel.add(this.clearButton);
        this.centerPanel.add(this.undoButton);
        // Each stride row lays its label, field and spacer out with BoxLayout2 in add order; the
        // first row also gets a 15-pixel top gap and a trailing label.
        this.strideRow.setLayout(new BoxLayout2());
        this.strideRow.setBorder(BorderFactory.createEmptyBorder(15,0,0,0));
        this.strideRow.add(this.labelTop);
        this.strideRow.add(this.strideField);
        this.strideRow.add(this.labelMiddle);
        this.strideRow.add(this.strideSpacer);
        this.maxStrideRow.setLayout(new BoxLayout2());
        this.maxStrideRow.add(this.labelLeft);
        this.maxStrideRow.add(this.maxStrideField);
        this.maxStrideRow.add(this.maxStrideSpacer);
        this.altStrideRow.setLayout(new BoxLayout2());
        this.altStrideRow.add(this.labelRight);
        this.altStrideRow.add(this.altStrideField);
        this.altStrideRow.add(this.altStrideSpacer);
        // Controls here appear in add order, so moving an add call moves the control on screen.
        this.northPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, true));
        this.northPanel.add(this.titleLabel);
        this.northPanel.add(this.resetButton);
        this.northPanel.add(this.revertButton);
        this.northPanel.add(this.strideRow);
        this.northPanel.add(this.orientationBox);
        this.northPanel.add(this.maxStrideRow);
        this.northPanel.add(this.altStrideRow);
        this.southPanel.setLayout(new BorderLayout());
        this.southPanel.setOpaque(true);
        this.southPanel.add(this.helpButton, "West");
        this.eastPanel.setLayout(new BorderLayout());
        this.eastPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
        this.eastPanel.setOpaque(true);
        this.eastPanel.add(this.northPanel, "North");
        this.eastPanel.add(this.centerPanel, "Center");
        this.southRoot.setLayout(new BorderLayout());
        this.southRoot.setOpaque(true);
        this.southRoot.add(this.leftPanel, "Center");
        this.southRoot.add(this.southPanel, "South");
        // East holds the controls column at its own width; Center gives the remaining space to the
        // options column and help bar.
        this.add(this.eastPanel, "East");
        this.add(this.southRoot, "Center");
    }

    /**
     * Returns the mirror panel's state as an int, unchanged; the meaning of each value comes from
     * MirrorPanel.
     */
    public int getSnapMode()
    {
        return snapControl.getMirrorState();
    }

    public void setSnapMode(boolean b)
    {
       snapControl.setMirrorEnabled(b);
    }

    /**
     * Both this method and isResetEnabled act on clearButton, the button whose click logs "Reset".
     */
    public void setResetEnabled(boolean b)
    {
        clearButton.setEnabled(b);
    }

    public boolean isResetEnabled()
    {
        return clearButton.isEnabled();
    }

    /**
     * Values come from the fields at call time, so they include edits that refresh has not yet
     * saved.
     */
    public float getStride()
    {
        return strideField.getFloatValue();
    }

    public float getMaxStride()
    {
        return maxStrideField.getFloatValue();
    }

    public float getAltStride()
    {
        return altStrideField.getFloatValue();
    }

    public boolean isCurvedPath()
    {
        return curvedPathBox.isSelected();
    }

    public boolean isShowSymbols()
    {
        return showSymbolsBox.isSelected();
    }

    public Axis getOrientation()
    {
        return orientationBox.getLockedAxis();
    }

    /**
     * Enables the max and alt stride fields and their two labels only when axis is not Axis.None,
     * e.g. passing Axis.None disables all four; the locked axis in orientationBox is not changed
     * here.
     */
    public void setOrientation(Axis axis)
    {
        maxStrideField.setEnabled(axis != Axis.None);
        altStrideField.setEnabled(axis != Axis.None);
        maxStrideField.setEnabled(axis != Axis.None);
        labelLeft.setEnabled(axis != Axis.None);
        labelRight.setEnabled(axis != Axis.None);
    }

    public void focusStride()
    {
        strideField.requestFocus();
    }

    /**
     * Runs the base refresh first, then writes each control's current value into the session
     * preferences under the same keys and groups the constructor reads.
     */
    @Override
    public void refresh()
    {
        super.refresh();
        ViewPreferences prefs = app.getController().getSessionState();
        prefs.setControlPanelBoolean("ObliqueTool", "CurvedPath", curvedPathBox.isSelected());
        prefs.setControlPanelFloat("ObliqueTool", "Stride", strideField.getFloatValue());
        prefs.setControlPanelFloat("ObliqueTool", "MaxStride", maxStrideField.getFloatValue());
        prefs.setControlPanelFloat("ObliqueTool", "AltStride", altStrideField.getFloatValue());
        // Saved as an index so the constructor's setLockedAxis(int) call can restore it.
        prefs.setControlPanelInt("ObliqueTool", "Orientation", orientationBox.getLockedAxisIndex());
        prefs.setControlPanelBoolean("AllTools", "ShowSymbols", showSymbolsBox.isSelected());
    }

    /**
     * Returns the localized name used for this panel's command.
     */
    @Override
    public String getCommandName()
    {
        return LocalizedStrings.getString("toolPanelCommandToString.11");
    }

}

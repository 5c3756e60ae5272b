/*
 * Builds a tool panel of four stacked rows (an integer value field, a flank choice, a 90/180
 * rotation choice and a step field) above a bottom bar holding a title, an ActionBar and a revert
 * toggle. Listener classes in this package reach the package-private host through the panel and
 * pass it fixed event names when buttons or fields change. Callers read and set the value, step
 * and flank choice, and store a handle and click point with setPosition. getCommandName then
 * builds a localized summary from the flank choice and the current step, plus a formatted
 * coordinate once setPosition has stored a point.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.geom.CoordFormatter;
import app.handles.BaseHandle;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.ToolHost;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class GateToolPanel extends ToolPanelBase
{
    /**
     * Package-private so the listener classes in this package can call logEvent on it through the
     * panel.
     */
    ToolHost host;
    private CoordFormatter formatter;
    /**
     * Both this and clickPoint are set only by setPosition and read only by getCommandName. When
     * clickPoint is non-null, handle is dereferenced there, so the two must be set together.
     */
    private BaseHandle handle;
    private Point clickPoint;

    private final ButtonGroup flankGroup = new ButtonGroup();
    private final ButtonGroup rotationGroup = new ButtonGroup();

    private final BoxLayout2 topLayout = new BoxLayout2();
    private final BoxLayout2 middleLayout = new BoxLayout2();
    private final BoxLayout2 bottomLayout = new BoxLayout2();
    private final BoxLayout2 rowLayout = new BoxLayout2();
    private ActionBar westComponent;
    private ScaledToggleButton revertButton = new ScaledToggleButton();
    private final KeyForwardingField valueField = new KeyForwardingField();
    private final KeyForwardingField stepField = new KeyForwardingField();

    private final SmallButton flankRadio = new SmallButton();
    private final SmallButton noFlankRadio = new SmallButton();
    private final SmallButton right90Radio = new SmallButton();
    private final SmallButton right180Radio = new SmallButton();
    private final ScaledLabel gateLabel = new ScaledLabel();
    private final ScaledLabel ruleLabel = new ScaledLabel();
    private final ScaledLabel flankLabel = new ScaledLabel();
    private final ScaledLabel stepLabel = new ScaledLabel();
    private final ScaledLabel rangeLabel = new ScaledLabel();
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledLabel angleLabel = new ScaledLabel();

    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel stepPanel = new SizedPanel();
    private final SizedPanel flankPanel = new SizedPanel();
    private final SizedPanel angleRowPanel = new SizedPanel();
    private final SizedPanel valuePanel = new SizedPanel();

    /**
     * Unscaled sizes; initComponents overrides the panel width and the two control widths for the
     * Japanese locale before any of them is used.
     */
    private int panelWidth = 280;
    private int panelHeight = 100;
    private int radioWidth = 40;
    private int labelWidth = 40;

    /**
     * host and formatter are stored before initComponents because the ActionBar is built from host
     * inside it. Any exception during setup is only printed, which leaves the panel partly built.
     */
    public GateToolPanel(ToolHost host, CoordFormatter formatter)
    {
        try
        {
            this.host = host;
            this.formatter = formatter;
            this.westComponent = new ActionBar(host);
            initComponents();

            // Selected after the components exist so the rotation group starts on 90; the flank
            // choice is preselected inside initComponents instead.
            right90Radio.setSelected(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
    {
        // For Japanese, the panel width 280 becomes 245 and the radio and label widths 40 become
        // 50, so stepLabel below gets 50 + 50 = 100 instead of 90.
        if (LocalizedStrings.isJapanese())
        {
            panelWidth = 245;
            radioWidth = 50;
            labelWidth = 50;
        }

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setOpaque(true);
        // The unscaled width and height pass through DisplayUtil.scaleDimension rather than being
        // used directly.
        setSize(DisplayUtil.scaleDimension(panelWidth, panelHeight));

        // The labels are left-aligned.
        this.gateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.gateLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.0"));
        this.gateLabel.setWidth(this.labelWidth);

        this.ruleLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.1"));
        // 0x2 is the value of SwingConstants.LEFT, the same alignment gateLabel uses.
        this.ruleLabel.setHorizontalAlignment(0x2);

        this.flankLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.2"));
        this.flankLabel.setWidth(this.labelWidth);
        this.flankLabel.setHorizontalAlignment(0x2);

        this.rangeLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.7"));
        this.rangeLabel.setHorizontalAlignment(0x2);

        this.stepLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.8"));
        this.stepLabel.setHorizontalAlignment(0x2);
        this.stepLabel.setWidth(this.labelWidth + 50);

        this.angleLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.11") + ": [");
        this.angleLabel.setHorizontalAlignment(0x2);
        this.angleLabel.setWidth(this.labelWidth + 50);

        // Default value 8; key releases in this field go to handleKeyReleased, which logs for
        // every key except the arrows.
        this.valueField.setIntValue(8);
        this.valueField.setWidth(25);
        this.valueField.addKeyListener(new GateKeyReleaseAdapter(this));

        this.flankRadio.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.3"));
        // Flank starts selected. isFlank reads only this button's state, while clicking either
        // flank button merely logs an event.
        this.flankRadio.setSelected(true);
        this.flankRadio.setFixedWidth(this.radioWidth);
        this.flankRadio.addActionListener(new FlankRadioListener(this));

        this.noFlankRadio.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.5"));
        this.noFlankRadio.setFixedWidth(this.radioWidth);
        this.noFlankRadio.addActionListener(new FlankOffRadioListener(this));

        this.right90Radio.setText("90");
        this.right90Radio.setFixedWidth(this.radioWidth);
        this.right90Radio.addActionListener(new Rotate90Listener(this));

        this.right180Radio.setText("180");
        this.right180Radio.setFixedWidth(this.radioWidth);
        this.right180Radio.addActionListener(new Rotate180Listener(this));

        this.stepField.setHorizontalAlignment(0x2);
        this.stepField.setWidth(25);
        // Default step 16; unlike the value field, every key release here, arrows included, logs
        // "Step".
        this.stepField.setIntValue(16);
        this.stepField.addKeyListener(new StepKeyListener2(this));

        this.revertButton.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.10"));
        this.revertButton.setFixedWidth(80);
        this.revertButton.addActionListener(new RevertListener3(this));

        // Each ButtonGroup keeps one selection within its pair, so selecting noFlankRadio clears
        // flankRadio and isFlank then returns false.
        this.flankGroup.add(this.flankRadio);
        this.flankGroup.add(this.noFlankRadio);

        this.rotationGroup.add(this.right90Radio);
        this.rotationGroup.add(this.right180Radio);

        this.valuePanel.setLayout(this.topLayout);
        this.valuePanel.add(this.gateLabel);
        this.valuePanel.add(this.valueField);
        this.valuePanel.add(this.ruleLabel);

        this.flankPanel.setLayout(this.middleLayout);
        this.flankPanel.add(this.flankLabel);
        this.flankPanel.add(this.flankRadio);
        this.flankPanel.add(this.noFlankRadio);
        this.flankPanel.add(this.rangeLabel);
        this.flankPanel.add(new SizedPanel());

        this.angleRowPanel.setLayout(this.rowLayout);
        this.angleRowPanel.add(this.angleLabel);
        // Both rotation buttons are placed in the row.
        this.angleRowPanel.add(this.right90Radio);
        this.angleRowPanel.add(this.right180Radio);
        this.angleRowPanel.add(new SizedPanel());

        this.stepPanel.setLayout(this.bottomLayout);
        this.stepPanel.add(this.stepLabel);
        this.stepPanel.add(this.stepField);

        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleLabel.setText(LocalizedStrings.getString("dalleBex.GateToolPanel.13"));

        // The rows stack top to bottom in the order they are added: value, flank, angle, step.
        this.mainPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        this.mainPanel.add(this.valuePanel);
        this.mainPanel.add(this.flankPanel);
        this.mainPanel.add(this.angleRowPanel);
        this.mainPanel.add(this.stepPanel);

        // The title fills the centre, with the revert toggle at the east edge and the ActionBar
        // built from host at the west.
        this.bottomPanel.setLayout(new BorderLayout());
        this.bottomPanel.add(this.titleLabel, "Center");
        this.bottomPanel.add(this.revertButton, "East");
        this.bottomPanel.add(this.westComponent, "West");

        add(this.mainPanel, "Center");
        add(this.bottomPanel, "South");
    }

    /**
     * Called by GateKeyReleaseAdapter for key releases in the value field; for example, releasing
     * a digit key logs "Stride", while releasing Left logs nothing.
     */
    void handleKeyReleased(KeyEvent e)
    {
        // arrow keys only move the caret and do not change the value
        int keyCode = e.getKeyCode();
        if ((keyCode != KeyEvent.VK_LEFT) && (keyCode != KeyEvent.VK_RIGHT) && (keyCode != KeyEvent.VK_UP) && (keyCode != KeyEvent.VK_DOWN))
            this.host.logEvent("Stride");
    }

    public void focusValueField()
    {
        this.valueField.requestFocus();
    }

    /**
     * Reads the field's current integer; setValue writes it without logging any event.
     */
    public int getValue()
    {
        return this.valueField.getIntValue();
    }

    public void setValue(int aValue)
    {
        this.valueField.setIntValue(aValue);
    }

    public int getStep()
    {
        return this.stepField.getIntValue();
    }

    public void setStep(int aValue)
    {
        this.stepField.setIntValue(aValue);
    }

    /**
     * Relies on the flank ButtonGroup to clear whichever button is not selected here.
     */
    public void setFlank(boolean aValue)
    {
        if (aValue)
            this.flankRadio.setSelected(true);
        else
            this.noFlankRadio.setSelected(true);
    }

    public boolean isFlank()
    {
        return this.flankRadio.isSelected();
    }

    /**
     * Only stores the pair; nothing uses them until getCommandName reads them.
     */
    public void setPosition(BaseHandle aHandle, Point aPoint)
    {
        this.handle = aHandle;
        this.clickPoint = aPoint;
    }

    @Override
    public String getCommandName()
    {
        // Builds the flank or no-flank word plus a dash, then the step between two localized
        // words. With flank selected, step 16 and no click point, the result ends with the space
        // after the second word.
        StringBuffer buf = new StringBuffer();
        if (this.flankRadio.isSelected())
            buf.append(LocalizedStrings.getString("toolPanelCommandToString.3") + "-");
        else
            buf.append(LocalizedStrings.getString("toolPanelCommandToString.14") + "-");

        buf.append(LocalizedStrings.getString("toolPanelCommandToString.12") + " " + this.stepField.getIntValue() + " " + LocalizedStrings.getString("toolPanelCommandToString.13") + " ");

        // Until setPosition has stored a non-null point, the coordinate part is left out entirely.
        if (this.clickPoint != null)
        {
            String coord;
            // A non-zero x in the point picks the handle's formatted y coordinate; x == 0 picks its
            // formatted x offset.
            if (this.clickPoint.x != 0)
                coord = this.formatter.formatCoord(this.handle.y);
            else
                coord = this.formatter.formatOffset(this.handle.x);

            buf.append(LocalizedStrings.getString("toolPanelCommandToString.10") + " " + coord);
        }

        return buf.toString();
    }
}

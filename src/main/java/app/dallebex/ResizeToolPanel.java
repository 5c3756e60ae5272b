/*
 * Builds the resize tool's panel. A bevelled column of four mutually exclusive mode buttons sits
 * beside a column of scale and interval fields and checkboxes, with an action bar and two toggles
 * underneath. The selected mode is exposed as an int through getMode and setMode. The mode
 * listeners enable the scale field only while scaleRadio is selected, and enable the interval
 * field only when scaleEnabled, set through setScaleEnabled, is also true. Field edits and
 * checkbox clicks are reported to the ToolHost by separate listener classes that read the
 * package-visible fields.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class ResizeToolPanel extends ToolPanelBase
{
    /**
     * getMode and setMode compare against these values with ==, so the four must stay distinct;
     * MODE_NONE is the fallback in both methods.
     */
    public static int MODE_NONE = 0;
    public static int MODE_SCALE = 1;
    public static int MODE_STRETCH = 2;
    public static int MODE_DISTORT = 3;

    /**
     * The ToolHost every Resize*Listener reaches through panel.app; the field named host below
     * holds the ActionBar instead.
     */
    ToolHost app;
    private ActionBar host;
    /**
     * Read by each mode listener: the interval field is re-enabled on a mode click only when this
     * is true and scaleRadio is selected.
     */
    boolean scaleEnabled = false;

    private Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
    private Border bottomBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);

    private ButtonGroup modeGroup = new ButtonGroup();

    private ScaledLabel titleLabel = new ScaledLabel();
    private ScaledLabel bridgeLabel = new ScaledLabel();
    private ScaledLabel centerLabel = new ScaledLabel();
    private ScaledLabel mapLabel = new ScaledLabel();
    private ScaledLabel scaleLabel = new ScaledLabel();

    /**
     * Package-visible so ResizeBridgesListener can read its selection; it starts selected in
     * buildLayout.
     */
    ScaledButton bridgesBox = new ScaledButton();

    /**
     * Package-visible because the mode listeners toggle its enabled state.
     */
    ArrowKeyPanel scaleField = new ArrowKeyPanel();

    SmallButton scaleRadio = new SmallButton();

    private SmallButton stretchRadio = new SmallButton();
    private SmallButton slantRadio = new SmallButton();
    private SmallButton distortRadio = new SmallButton();
    private ScaledToggleButton resetButton = new ScaledToggleButton();
    private ScaledButton revertBox = new ScaledButton();
    ScaledButton symbolsBox = new ScaledButton();
    ScaledButton dimBox = new ScaledButton();
    private ScaledToggleButton resetButtonRight = new ScaledToggleButton();

    ArrowKeyPanel intervalField = new ArrowKeyPanel();

    private SizedPanel topPanel = new SizedPanel();
    private SizedPanel middlePanel = new SizedPanel();
    private SizedPanel modePanel = new SizedPanel();
    private SizedPanel scalePanel = new SizedPanel();
    private SizedPanel contentPanel = new SizedPanel();
    private SizedPanel bottomPanel = new SizedPanel();
    private SizedPanel southPanel = new SizedPanel();
    private SizedPanel mapButton = new SizedPanel();
    private SizedPanel titlePanel = new SizedPanel();

    /**
     * Set from DisplayUtil.getUiScale in the constructor before buildLayout, which compares it
     * with 2.0 to pick the panel width. Left at 1.0, the panel would always take the small width.
     */
    private float scaleFactor = 1.0f;
    /**
     * Logical sizes passed through DisplayUtil.scaleDimension. buildLayout raises both widths to
     * 245 and 350 for Japanese before choosing one.
     */
    private int widthSmall = 215;
    private int widthLarge = 320;
    private int height = 145;

    /**
     * Always two decimals and at least one integer digit: 2.5 is shown as "2.50" and 0.5 as
     * "0.50".
     */
    private final NumberFormat decimalFormat = new DecimalFormat("#0.00");

    public ResizeToolPanel(ToolHost app)
    {
        try
        {
            this.app = app;

            // Must precede buildLayout, which reads scaleFactor and adds the action bar to
            // southPanel.
            this.scaleFactor = DisplayUtil.getUiScale();
            this.host = new ActionBar(app);

            buildLayout();

            scalePanel.setBackground(DisplayUtil.getBackgroundColorAlt());

            // Runs after buildLayout; false is passed as the third argument.
            symbolsBox.setSelected(app.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
            // The stored setting is read, but the box always starts cleared and disabled.
            app.getController().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
            dimBox.setSelected(false);
            dimBox.setEnabled(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        this.setLayout(new java.awt.BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        
        // >2.0x increase panel width (more than 200% scaling).
        // Wider panel for Japanese.
        if (LocalizedStrings.isJapanese()) {
            this.widthSmall = 245;
            this.widthLarge = 350;
        }
        // Example: a UI scale of 2.5 gives 320 by 145 logical units (350 in Japanese), while
        // exactly 2.0 still gives 215 by 145.
        if (this.scaleFactor > 2.0f) {
            this.setSize(DisplayUtil.scaleDimension(widthLarge, height));
        }
        else {
            this.setSize(DisplayUtil.scaleDimension(widthSmall, height));
        }

        titleLabel.setWidth(55);
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // The trailing space keeps the label text off the field placed right after it.
        titleLabel.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.2") + " ");

        bridgeLabel.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.3"));

        centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        centerLabel.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.24"));

        mapLabel.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.25"));

        scaleLabel.setWidth(55);
        scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        scaleLabel.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.26") + " ");

        bridgesBox.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.0"));
        // Starts selected, as does scaleRadio below, so a new panel reports MODE_NONE and has its
        // scale field enabled.
        bridgesBox.setSelected(true);
        bridgesBox.addActionListener(new ResizeBridgesListener(this));

        // Initial scale value of 100.0, 40 logical units wide.
        scaleField.setValue(100.0);
        scaleField.setWidth(40);
        scaleField.addKeyListener(new ResizeScaleKeyListener(this));

        scaleRadio.setSelected(true);
        scaleRadio.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.5"));
        scaleRadio.addActionListener(new ResizeScaleListener(this));

        this.stretchRadio.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.7"));
        this.stretchRadio.addActionListener(new ResizeStretchListener(this));

        intervalField.setWidth(40);
        intervalField.addKeyListener(new ResizeIntervalKeyListener(this));

        this.slantRadio.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.9"));
        this.slantRadio.addActionListener(new ResizeSlantListener(this));

        this.distortRadio.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.11"));
        this.distortRadio.addActionListener(new ResizeDistortListener(this));

        this.resetButton.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.13"));
        this.resetButton.setFixedWidth(100);
        // resetButton is wired to the listener that logs Revert, while resetButtonRight below logs
        // Reset.
        this.resetButton.addActionListener(new ResizeRevertListener(this));

        this.revertBox.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.15"));
        this.revertBox.setFocusPainted(false);

        // This box's click logs ShowMap, and its selection is what isRevertChecked returns.
        this.revertBox.addActionListener(new ResizeMapListener(this));

        this.symbolsBox.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.18"));
        this.symbolsBox.addActionListener(new ResizeSymbolsListener(this));

        this.dimBox.setText(LocalizedStrings.getString("Common.DimOthers"));
        this.dimBox.addActionListener(new ResizeDimListener(this));

        this.resetButtonRight.setText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.20"));
        this.resetButtonRight.setFixedWidth(100);
        this.resetButtonRight.setToolTipText(LocalizedStrings.getString("dalleBex.ResizeToolPanel.21"));
        this.resetButtonRight.addActionListener(new ResizeResetListener(this));

        // The group makes the four mode buttons exclusive: selecting one clears the others, which
        // getMode's first-match checks rely on.
        this.modeGroup.add(scaleRadio);
        this.modeGroup.add(stretchRadio);
        this.modeGroup.add(slantRadio);
        this.modeGroup.add(distortRadio);

        middlePanel.setLayout(new BoxLayout2());
        middlePanel.add(scaleLabel);
        middlePanel.add(intervalField);
        middlePanel.add(mapLabel);
        middlePanel.add(mapButton);

        topPanel.setLayout(new BoxLayout2());
        topPanel.add(titleLabel);
        topPanel.add(scaleField);
        topPanel.add(bridgeLabel);
        topPanel.add(titlePanel);

        modePanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        modePanel.add(topPanel);
        modePanel.add(middlePanel);
        modePanel.add(dimBox);
        modePanel.add(symbolsBox);
        modePanel.add(bridgesBox);
        modePanel.add(revertBox);

        scalePanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        scalePanel.setBorder(bevelBorder);
        // Fixed at 80 by 50 logical units after scaling.
        scalePanel.setDimension(DisplayUtil.scaleDimension(80, 50));
        scalePanel.add(scaleRadio);
        scalePanel.add(stretchRadio);
        scalePanel.add(slantRadio);
        scalePanel.add(distortRadio);

        contentPanel.setLayout(new BoxLayout2());
        contentPanel.add(scalePanel);
        contentPanel.add(modePanel);
        contentPanel.add(new SizedPanel());

        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(bottomBorder);
        bottomPanel.add(resetButtonRight, BorderLayout.EAST);

        // bottomPanel sits in the north slot of southPanel, so resetButtonRight appears above the
        // row that holds the action bar (west) and resetButton (east).
        southPanel.setLayout(new BorderLayout());
        southPanel.add(resetButton, BorderLayout.EAST);
        southPanel.add(host, BorderLayout.WEST);
        southPanel.add(bottomPanel, BorderLayout.NORTH);

        this.add(contentPanel, BorderLayout.CENTER);
        this.add(southPanel, BorderLayout.SOUTH);
    }

    public boolean isBridgesShown()
    {
        return this.bridgesBox.isSelected();
    }

    public float getScaleValue()
    {
        return this.scaleField.getFloatValue();
    }

    public float getIntervalValue()
    {
        return this.intervalField.getFloatValue();
    }

    /**
     * Formats through decimalFormat, so 1.5f is written as "1.50"; the value is read back by
     * parsing the field through getIntervalValue.
     */
    public void setIntervalValue(float value)
    {
        this.intervalField.setText(decimalFormat.format(value));
    }

    /**
     * Applies the flag to intervalField immediately, whatever the mode. The next mode click
     * re-evaluates it: with stretch selected, the interval field stays enabled after
     * setScaleEnabled(true) only until a mode button is clicked.
     */
    public void setScaleEnabled(boolean enabled)
    {
        scaleEnabled = enabled;
        intervalField.setEnabled(enabled);
    }

    public boolean isRevertChecked()
    {
        return this.revertBox.isSelected();
    }

    /**
     * intValue truncates toward zero, so 99.9 is shown as "99" and -0.5 as "0".
     */
    public void setScaleText(double scale)
    {
        scaleField.setText((new Integer((new Double(scale)).intValue())).toString());
    }

    public boolean isSymbolsShown()
    {
        return this.symbolsBox.isSelected();
    }

    /**
     * Maps stretch to MODE_SCALE (1), slant to MODE_STRETCH (2) and distort to MODE_DISTORT (3).
     * scaleRadio, or no selection, yields MODE_NONE (0).
     */
    public int getMode()
    {
        if (stretchRadio.isSelected())
        {
            return MODE_SCALE;
        }
        if (slantRadio.isSelected())
        {
            return MODE_STRETCH;
        }
        if (distortRadio.isSelected())
        {
            return MODE_DISTORT;
        }
        return MODE_NONE;
    }

    /**
     * The inverse of getMode, so setMode(getMode()) reselects the same button. Any other int, such
     * as 7, falls to the else branch and selects scaleRadio.
     */
    public void setMode(int mode)
    {
        if (mode == MODE_SCALE)
        {
            stretchRadio.setSelected(true);
        }
        else if (mode == MODE_STRETCH)
        {
            slantRadio.setSelected(true);
        }
        else if (mode == MODE_DISTORT)
        {
            distortRadio.setSelected(true);
        }
        else
        {
            scaleRadio.setSelected(true);
        }
    }

    /**
     * Affects resetButtonRight only; resetButton in the bottom row is never disabled here.
     */
    public void setResetEnabled(boolean enabled)
    {
        resetButtonRight.setEnabled(enabled);
    }

    @Override
    public String getCommandName()
    {
        return LocalizedStrings.getString("toolPanelCommandToString.1"); 
    }
}

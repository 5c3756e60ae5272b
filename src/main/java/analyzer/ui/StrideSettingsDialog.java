/*
 * Modal editor for the stride analyzer's settings. shortestSlider and longestSlider hold strides
 * in whole inches, backwardSlider places the default stride between them in 36 steps,
 * backwardField holds the percentage and the checkbox holds the ignore-facing flag. loadSettings
 * converts the stored centimetre values into slider positions, and saveAndClose converts them
 * back, writing the same keys that StrideAnalyzerPanel reads. Each slider change repaints the
 * dialog, and the checkbox enables or disables the percentage controls. The caller shows the
 * dialog and, after the blocking setVisible(true) returns, checks isConfirmed to learn whether OK
 * saved anything.
 */
package analyzer.ui;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.widgets.ScalableButton;
import app.widgets.SignedIntegerField;
import R.HelperButton;

public class StrideSettingsDialog extends JDialog {
    /**
     * Set only by the MainController constructor; package-visible for StrideAnalyzerLinkListener,
     * and saveAndClose fetches the session state from it again.
     */
    MainController settings;
    private ViewPreferences settingsStore;
    /**
     * Two decimal places with at least one integer digit, so 1.5 formats as "1.50".
     */
    final NumberFormat decimalFormat = new DecimalFormat("#0.00");
    private boolean confirmed = false;
    /**
     * Created during field initialisation, which runs in declaration order, so when
     * StrideChartPanel receives this dialog the sliders and the other fields declared below are
     * still null.
     */
    private final StrideChartPanel strideGraph = new StrideChartPanel(this);
    private final JPanel mainPanel = new JPanel();
    private final JPanel sliderPanel = new JPanel();
    private final JPanel footerPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel graphPanel = new JPanel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final HelperButton analyzerLink = new HelperButton();
    private final BorderLayout footerLayout = new BorderLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final Border footerBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
            Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
    /**
     * Package-visible. After fillSliderLabels, backwardSlider runs 0..36 and shortestSlider and
     * longestSlider run 20..52 inches; before that all three keep JSlider's 0..100 default.
     */
    final JSlider backwardSlider = new JSlider();
    final JSlider shortestSlider = new JSlider();
    final JSlider longestSlider = new JSlider();
    private final JLabel titleLabel = new JLabel();
    private final JPanel buttonRow = new JPanel();
    private final JPanel spacer = new JPanel();
    private final JPanel sliderRow = new JPanel();
    private final JLabel rangeLabel = new JLabel();
    /**
     * Backward percentage, enabled only while the ignore-facing box is clear.
     */
    private final SignedIntegerField backwardField = new SignedIntegerField();
    private final JLabel unitsLabel = new JLabel();
    private final JPanel optionsPanel = new JPanel();
    private final JCheckBox ignoreFacingBox = new JCheckBox();
    private final JPanel dividerPanel = new JPanel();
    private final JPanel sliderArea = new JPanel();

    /**
     * Builds the layout only: no settings are loaded, and the slider ranges stay at 0..100 because
     * fillSliderLabels is not called. Exceptions are printed and swallowed.
     */
    public StrideSettingsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.buildUi();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Ownerless, untitled and non-modal.
     */
    public StrideSettingsDialog() {
        this(null, "", false);
    }

    /**
     * Calls super directly and repeats the build steps instead of chaining, then loads the
     * settings. fillSliderLabels must come before loadSettings: loadSettings scales by
     * backwardSlider.getMaximum(), which is 36 only after fillSliderLabels, and JSlider clamps
     * values to its current range.
     */
    public StrideSettingsDialog(MainController settings) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("clinic.StrideSettings.5"), true);

        try {
            // Assigned first because the later steps in this block read them.
            this.settings = settings;
            this.settingsStore = settings.getSessionState();
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.buildUi();
            settings.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);
            this.analyzerLink.setImagePrefix(settings.getProfile().getImagesDir());
            this.applyColors(settings.getDisplay());
            this.fillSliderLabels();
            this.loadSettings();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * sliderPanel holds the title on top, shortestSlider on the west, longestSlider on the east,
     * the chart in the centre and southPanel below. southPanel carries backwardSlider with the
     * checkbox and percentage row under it; the footer holds OK on the west and help, spacer and
     * cancel on the east.
     */
    private void buildUi() {
        this.setSize(new Dimension(550, 450));
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }

        this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.okButton.setPreferredSize(new Dimension(80, 23));
        this.okButton.setText(LocalizedStrings.getString("clinic.StrideSettings.7"));
        this.okButton.addActionListener(new StrideSaveListener(this));
        this.analyzerLink.setFocusable(false);
        this.analyzerLink.addMouseListener(new StrideAnalyzerLinkListener(this));
        this.shortestSlider.addChangeListener(new ShortestStrideSliderListener(this));
        this.shortestSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.shortestSlider.setFocusable(false);
        this.shortestSlider.setPaintLabels(true);
        this.shortestSlider.setOrientation(SwingConstants.VERTICAL);
        this.longestSlider.addChangeListener(new LongestStrideSliderListener(this));
        this.longestSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.longestSlider.setFocusable(false);
        this.longestSlider.setPaintLabels(true);
        this.longestSlider.setOrientation(SwingConstants.VERTICAL);
        this.sliderPanel.setBorder(this.panelBorder);
        this.sliderPanel.setLayout(new BorderLayout());
        this.sliderPanel.setOpaque(true);
        this.sliderPanel.add(this.shortestSlider, "West");
        this.sliderPanel.add(this.longestSlider, "East");
        this.sliderPanel.add(this.southPanel, "South");
        this.sliderPanel.add(this.titleLabel, "North");
        this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        this.sliderPanel.add(this.graphPanel, "Center");
        this.footerPanel.setLayout(this.footerLayout);
        this.footerPanel.setBorder(this.footerBorder);
        this.footerPanel.add(this.okButton, "West");
        this.southPanel.setOpaque(true);
        this.southPanel.setLayout(new BorderLayout());
        this.graphPanel.setLayout(new BorderLayout());
        this.graphPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.graphPanel.add(this.strideGraph, "Center");
        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleLabel.setText(LocalizedStrings.getString("clinic.StrideSettings.12"));
        this.mainPanel.setBackground(Color.WHITE);
        this.mainPanel.setLayout(this.mainLayout);
        this.mainPanel.add(this.sliderPanel, "Center");
        this.mainPanel.add(this.footerPanel, "South");
        this.footerPanel.add(this.buttonRow, "East");
        this.buttonRow.setLayout(new BorderLayout());
        this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.cancelButton.setPreferredSize(new Dimension(110, 23));
        this.cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        this.cancelButton.addActionListener(new StrideCancelListener(this));
        this.spacer.setOpaque(true);
        this.buttonRow.setPreferredSize(new Dimension(150, 23));
        this.buttonRow.setOpaque(true);
        this.buttonRow.add(this.analyzerLink, "West");
        this.buttonRow.add(this.cancelButton, "East");
        this.buttonRow.add(this.spacer, "Center");
        this.southPanel.add(this.optionsPanel, "South");
        this.optionsPanel.setOpaque(true);
        this.optionsPanel.setLayout(new VerticalFlowLayout());
        this.optionsPanel.add(this.dividerPanel, (Object) null);
        this.dividerPanel.setOpaque(true);
        // A raised bevel 4 pixels high serves as a divider line above the checkbox.
        this.dividerPanel.setPreferredSize(new Dimension(0, 4));
        this.dividerPanel.setMaximumSize(new Dimension(0, 0));
        this.dividerPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        this.dividerPanel.setLayout(new BorderLayout());
        this.optionsPanel.add(this.ignoreFacingBox, (Object) null);
        this.ignoreFacingBox.addActionListener(new IgnoreFacingListener(this));
        this.ignoreFacingBox.setFocusPainted(false);
        this.ignoreFacingBox.setOpaque(true);
        this.ignoreFacingBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.ignoreFacingBox.setText(LocalizedStrings.getString("clinic.StrideSettings.16"));
        this.optionsPanel.add(this.sliderRow, (Object) null);
        this.sliderRow.setLayout(new BoxLayout(this.sliderRow, BoxLayout.X_AXIS));
        this.sliderRow.add(this.rangeLabel, (Object) null);
        this.rangeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rangeLabel.setText(LocalizedStrings.getString("clinic.StrideSettings.18"));
        this.sliderRow.add(this.backwardField, (Object) null);
        this.backwardField.setFont(new Font("Dialog", Font.BOLD, 11));
        // Fixed at 25 by 18 so the horizontal BoxLayout cannot stretch the field across the row.
        this.backwardField.setMaximumSize(new Dimension(25, 18));
        this.backwardField.setPreferredSize(new Dimension(25, 18));
        this.sliderRow.add(this.unitsLabel, (Object) null);
        this.unitsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.unitsLabel.setText(LocalizedStrings.getString("clinic.StrideSettings.21"));
        this.sliderRow.setOpaque(true);
        // In a BorderLayout a null constraint means the centre, so sliderArea fills southPanel
        // above optionsPanel.
        this.southPanel.add(this.sliderArea, (Object) null);
        this.sliderArea.setOpaque(true);
        this.sliderArea.setBorder(new EmptyBorder(0, 40, 0, 40));
        this.sliderArea.setLayout(new BorderLayout());
        this.backwardSlider.setPaintLabels(true);
        // The null constraint again puts the slider in the centre of sliderArea, between its 40
        // pixel side insets.
        this.sliderArea.add(this.backwardSlider, (Object) null);
        this.backwardSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.backwardSlider.setFocusable(false);
        this.backwardSlider.addChangeListener(new BackwardSliderListener(this));
        this.getContentPane().add(this.mainPanel);
    }

    private void applyColors(DisplayUtil colorManager) {
        this.mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        this.footerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }

    /**
     * backwardSlider gets one inch per step, with a label every 4 steps showing formatFeet(index +
     * 48), so 0 reads 4 feet 0 inches and 36 reads 7 feet 0 inches. shortestSlider and
     * longestSlider are labelled every 2 inches from 20 to 52.
     */
    private void fillSliderLabels() {
        Hashtable labels = new Hashtable();
        this.backwardSlider.setMaximum(36);
        this.backwardSlider.setMinimum(0);

        int index;
        for (index = 0; index <= 36; index += 4) {
            labels.put(new Integer(index), new JLabel(this.formatFeet(index + 48)));
        }

        this.backwardSlider.setLabelTable(labels);
        labels = new Hashtable();

        for (index = 20; index <= 52; index += 2) {
            labels.put(new Integer(index), new JLabel(index + LocalizedStrings.getString("clinic.StrideSettings.23")));
        }

        this.shortestSlider.setMaximum(52);
        this.shortestSlider.setMinimum(20);
        this.shortestSlider.setLabelTable(labels);
        labels = new Hashtable();

        for (index = 20; index <= 52; index += 2) {
            labels.put(new Integer(index), new JLabel(index + LocalizedStrings.getString("clinic.StrideSettings.24")));
        }

        this.longestSlider.setMaximum(52);
        this.longestSlider.setMinimum(20);
        this.longestSlider.setLabelTable(labels);
    }

    /**
     * With the defaults 60.96, 121.92 and 101.6 cm, shortestSlider gets round(24.0) = 24,
     * longestSlider gets round(48.0) = 48, and backwardSlider gets round(36 * 40.64 / 60.96) = 24.
     * Stored values outside 20..52 inches are clamped by the sliders.
     */
    private void loadSettings() {
        float shortest = this.settingsStore.getVClinicFloat("StrideShortest", 60.96F);
        float longest = this.settingsStore.getVClinicFloat("StrideLongest", 121.92F);
        float defaultStride = this.settingsStore.getVClinicFloat("StrideDefault", 101.6F);
        this.shortestSlider.setValue(Math.round(this.cmToInches(shortest)));
        this.longestSlider.setValue(Math.round(this.cmToInches(longest)));
        // Equal shortest and longest values would divide by zero, so in that case backwardSlider
        // keeps its current position.
        if (longest - shortest != 0.0F) {
            this.backwardSlider.setValue(Math.round(this.backwardSlider.getMaximum() * (defaultStride - shortest)
                    / (longest - shortest)));
        }

        this.backwardField.setIntValue(this.settingsStore.getVClinicInt("StrideBackward", 67));
        this.ignoreFacingBox.setSelected(this.settingsStore.getVClinicBoolean("StrideIgnoreFacing", true));
        // Needed because setSelected on the checkbox does not fire its action listener.
        this.updateEnabled();
    }

    /**
     * The percentage applies only when facing is not ignored, as StrideAnalyzerPanel.runAnalysis
     * shows, so its label, field and units are disabled while the box is checked.
     */
    final void updateEnabled() {
        this.rangeLabel.setEnabled(!this.ignoreFacingBox.isSelected());
        this.unitsLabel.setEnabled(!this.ignoreFacingBox.isSelected());
        this.backwardField.setEnabled(!this.ignoreFacingBox.isSelected());
    }

    /**
     * Default stride in inches: sliders at 24 and 48 with position 24 give 101.6 cm, which is 40
     * inches.
     */
    final float currentStride() {
        return this.cmToInches(this.positionValue());
    }

    // Position of the default stride slider mapped onto the shortest..longest range, in centimetres.
    private float positionValue() {
        // Worked numbers: with 24 and 48 inches (60.96 and 121.92 cm) and position 24 of 36, 60.96
        // * 24 / 36 + 60.96 = 101.6 cm. If shortest is above longest, the result moves downward as
        // the slider rises.
        return (this.longestValue() - this.shortestValue()) * this.backwardSlider.getValue()
                / this.backwardSlider.getMaximum() + this.shortestValue();
    }

    /**
     * Converts the slider value from inches to centimetres, so 24 gives 60.96.
     */
    private float shortestValue() {
        return this.inchesToCm(this.shortestSlider.getValue());
    }

    private float longestValue() {
        return this.inchesToCm(this.longestSlider.getValue());
    }

    /**
     * Splits inches into feet and remaining inches with integer division and remainder: 52 gives 4
     * and 4, and 84 gives 7 and 0, each followed by its localized unit suffix.
     */
    private String formatFeet(int value) {
        return value / 12 + LocalizedStrings.getString("clinic.StrideSettings.30") + value % 12
                + LocalizedStrings.getString("clinic.StrideSettings.31");
    }

    /**
     * 2.54 cm per inch; loadSettings rounds the result to whole inches for the sliders.
     */
    private float cmToInches(float value) {
        return value / 2.54F;
    }

    private float inchesToCm(float value) {
        return value * 2.54F;
    }

    /**
     * Everything is written in centimetres, the unit StrideAnalyzerPanel.buildLayout reads, and
     * the default stride is derived from the slider positions. Because loading rounds to whole
     * inches, opening the dialog and pressing OK can change a stored value: 100 cm loads as 39
     * inches and is saved back as 99.06.
     */
    void saveAndClose(ActionEvent e) {
        ViewPreferences settingsStore = this.settings.getSessionState();
        settingsStore.setVClinicFloat("StrideShortest", this.shortestValue());
        settingsStore.setVClinicFloat("StrideLongest", this.longestValue());
        settingsStore.setVClinicFloat("StrideDefault", this.positionValue());
        settingsStore.setVClinicInt("StrideBackward", this.backwardField.getIntValue());
        settingsStore.setVClinicBoolean("StrideIgnoreFacing", this.ignoreFacingBox.isSelected());
        this.confirmed = true;
        this.setVisible(false);
    }

    /**
     * Nothing is written; only confirmed and visibility change.
     */
    void cancel(ActionEvent e) {
        this.confirmed = false;
        this.setVisible(false);
    }

    /**
     * False until OK is pressed; StrideAnalyzerPanel.onShowAction reads it after the modal dialog
     * closes.
     */
    boolean isConfirmed() {
        return this.confirmed;
    }
}

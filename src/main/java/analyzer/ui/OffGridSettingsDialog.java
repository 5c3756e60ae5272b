/*
 * Modal dialog for choosing one of three off-grid resolutions, stored as the integer 1, 2 or 4
 * under "OffGridRecolution" in the session's ViewPreferences. The MainController constructor
 * chains to the frame constructor, which builds the layout, centres the window and passes the OK
 * and cancel buttons to Utils.installButtons. Only after that does it record the controller and
 * its session state, apply colours and select the radio button that matches the stored value. OK
 * writes the selection and cancel writes nothing. Both only hide the dialog and set confirmed,
 * which the caller reads through isConfirmed once the blocking setVisible(true) returns.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.widgets.ScalableButton;
import R.HelperButton;

public class OffGridSettingsDialog extends JDialog {
    /**
     * Set only by the MainController constructor; package-visible because
     * OffGridAnalyzerLinkListener reaches the clock through it.
     */
    MainController settings;
    /**
     * Session preferences that loadSettings reads the resolution from and saveAndClose writes it
     * to.
     */
    private ViewPreferences settingsStore;
    /**
     * False until OK is pressed; cancel sets it back to false, and closing the window through its
     * frame leaves it unchanged.
     */
    private boolean confirmed = false;
    /**
     * Stacks the label above the three radio buttons; buildUi sets its gaps to 20 pixels
     * horizontally and 8 vertically.
     */
    private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    /**
     * A lowered bevel plus 5 pixels of padding, framing the button strip at the bottom.
     */
    private final Border bevelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
            Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final HelperButton analyzerLink = new HelperButton();
    private final JLabel recolutionLabel = new JLabel();
    private final JRadioButton normalRadio = new JRadioButton();
    private final JRadioButton halfRadio = new JRadioButton();
    private final JRadioButton quarterRadio = new JRadioButton();
    /**
     * Groups the three radio buttons so that selecting one clears the others.
     */
    private final ButtonGroup radioGroup = new ButtonGroup();
    private final JPanel radioPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel buttonRow = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final JPanel contentPanel = new JPanel();

    /**
     * Builds and centres the dialog but reads no settings, so settings, settingsStore and the
     * radio selection stay unset when only this constructor runs. Exceptions are printed and
     * swallowed, so a failure leaves a partly built dialog instead of aborting construction.
     */
    public OffGridSettingsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.buildUi();
            // Centring runs after buildUi has set the 250 by 250 size.
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The field assignments come after the chained constructor, so buildUi cannot use settings.
     * applyColors and loadSettings run last because they read settings and settingsStore.
     */
    public OffGridSettingsDialog(MainController settings) {
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("clinic.ClinicSettings.25"), true);
        this.settings = settings;
        this.settingsStore = settings.getSessionState();
        this.applyColors(settings.getDisplay());
        this.loadSettings();
    }

    /**
     * Puts the radio panel in the centre and a button strip in the south: OK on the west, and on
     * the east a horizontal row of help link, spacer and cancel.
     */
    private void buildUi() {
        this.setSize(new Dimension(250, 250));
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }

        this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.okButton.setPreferredSize(new Dimension(80, 23));
        this.okButton.setText(LocalizedStrings.getString("clinic.CollisionSettings.4"));
        this.okButton.addActionListener(new OffGridSaveListener(this));
        this.analyzerLink.setFocusable(false);
        this.analyzerLink.addMouseListener(new OffGridAnalyzerLinkListener(this));
        this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.cancelButton.setPreferredSize(new Dimension(100, 23));
        this.cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        this.cancelButton.addActionListener(new OffGridCancelListener(this));
        this.verticalLayout.setHgap(20);
        this.verticalLayout.setVgap(8);
        this.recolutionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.recolutionLabel.setText(LocalizedStrings.getString("clinic.ClinicSettings.28"));
        this.normalRadio.setFocusPainted(false);
        this.normalRadio.setOpaque(true);
        this.normalRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.normalRadio.setText(LocalizedStrings.getString("clinic.ClinicSettings.29"));
        this.halfRadio.setFocusPainted(false);
        this.halfRadio.setOpaque(true);
        this.halfRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.halfRadio.setText(LocalizedStrings.getString("clinic.ClinicSettings.30"));
        this.quarterRadio.setFocusPainted(false);
        this.quarterRadio.setOpaque(true);
        this.quarterRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.quarterRadio.setText(LocalizedStrings.getString("clinic.ClinicSettings.31"));
        this.radioGroup.add(this.normalRadio);
        this.radioGroup.add(this.halfRadio);
        this.radioGroup.add(this.quarterRadio);
        this.spacerPanel.setOpaque(true);
        this.radioPanel.setLayout(this.verticalLayout);
        this.radioPanel.setOpaque(true);
        this.radioPanel.setBorder(this.panelBorder);
        this.radioPanel.add(this.recolutionLabel, (Object) null);
        this.radioPanel.add(this.normalRadio, (Object) null);
        this.radioPanel.add(this.halfRadio, (Object) null);
        this.radioPanel.add(this.quarterRadio, (Object) null);
        this.buttonRow.setOpaque(true);
        this.buttonRow.setLayout(new BoxLayout(this.buttonRow, BoxLayout.X_AXIS));
        this.buttonRow.add(this.analyzerLink, (Object) null);
        this.buttonRow.add(this.spacerPanel, (Object) null);
        this.buttonRow.add(this.cancelButton, (Object) null);
        this.buttonPanel.setLayout(new BorderLayout());
        this.buttonPanel.setBorder(this.bevelBorder);
        this.buttonPanel.add(this.okButton, "West");
        this.buttonPanel.add(this.buttonRow, "East");
        this.contentPanel.setBackground(Color.WHITE);
        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.add(this.radioPanel, "Center");
        this.contentPanel.add(this.buttonPanel, "South");
        this.getContentPane().add(this.contentPanel);
    }

    /**
     * Background colours come from DisplayUtil's static getters. The help button's images come
     * from the profile's images directory, which needs settings to be assigned already.
     */
    private void applyColors(DisplayUtil colorManager) {
        this.contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        this.buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        this.analyzerLink.setImagePrefix(this.settings.getProfile().getImagesDir());
    }

    /**
     * Maps the stored value to a radio button: 2 selects half, 4 selects quarter, and anything
     * else selects normal, including the default 1 or a stray 3. A stored 3 is therefore shown as
     * normal and is rewritten as 1 if the user presses OK.
     */
    private void loadSettings() {
        int resolution = this.settingsStore.getVClinicInt("OffGridRecolution", 1);
        if (resolution == 2) {
            this.halfRadio.setSelected(true);
        } else if (resolution == 4) {
            this.quarterRadio.setSelected(true);
        } else {
            this.normalRadio.setSelected(true);
        }

    }

    /**
     * Inverse of loadSettings: normal gives 1, half gives 2 and quarter gives 4. With no button
     * selected it falls back to 1, the same default that loadSettings uses.
     */
    private int selectedRecolution() {
        if (this.normalRadio.isSelected()) {
            return 1;
        } else if (this.halfRadio.isSelected()) {
            return 2;
        } else {
            return this.quarterRadio.isSelected() ? 4 : 1;
        }
    }

    /**
     * Writes to the session store before the dialog hides. Hiding rather than disposing keeps the
     * object usable, so the caller can still read isConfirmed after the modal setVisible(true)
     * call returns.
     */
    void saveAndClose(ActionEvent e) {
        this.settingsStore.setVClinicInt("OffGridRecolution", this.selectedRecolution());
        this.confirmed = true;
        this.setVisible(false);
    }

    /**
     * Leaves the stored resolution untouched; only the confirmed flag and visibility change.
     */
    final void cancel(ActionEvent e) {
        this.confirmed = false;
        this.setVisible(false);
    }

    /**
     * Meaningful once the modal dialog has been shown and hidden; before that it is false.
     */
    boolean isConfirmed() {
        return this.confirmed;
    }
}

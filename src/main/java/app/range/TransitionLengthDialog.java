/*
 * Builds a dialog that asks for a transition length relative to a marked range, offering three
 * mutually exclusive options, each with an integer field. The controller constructor derives the
 * range width from two marks, writes the bounds into the info label and preloads the fields.
 * layoutComponents must run before those values are set, because it writes its own defaults. The
 * caller invokes showDialog, which blocks on a modal dialog until the OK or Cancel listener hides
 * it, then reads the answer through getSelectedValue. Key and focus listeners on each field select
 * the matching radio button, so the chosen option follows the field the user edits.
 */
package app.range;

import R.MessageDialog;

import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableIntegerField;
import app.widgets.ScalableLabel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * State shared across methods: rangeWidth feeds both checkInput and getSelectedValue, and
 * confirmed is written by onOk and onCancel and read by showDialog. The radio buttons are
 * package-visible so the field listeners can select them directly.
 */
public class TransitionLengthDialog extends JDialog {

    /** Range width (max - min).
     */
    private int rangeWidth = 0;

    /** Owner (used as common parent for message dialogs).
     */
    private Frame owner;

    /** Confirmation flag.
     */
    private boolean confirmed = false;

    /** Main panel.
     */
    private final JPanel mainPanel = new JPanel();

    /** Ok button.
     */
    private final ScalableButton okButton = new ScalableButton();

    /** Cancel button.
     */
    private final ScalableButton cancelButton = new ScalableButton();

    /** First radio button (this option is selected by default).
     */
    final NoFocusRadioButton firstRadio = new NoFocusRadioButton();

    /** Label for the text after the second value.
     */
    private final ScalableLabel firstRangeLabel = new ScalableLabel();

    /** Text field for the third option value.
     */
    private final ScalableIntegerField thirdValueField = new ScalableIntegerField();

    /** Text field for the second option value.
     */
    private final ScalableIntegerField secondValueField = new ScalableIntegerField();

    /** Second radio button.
     */
    final NoFocusRadioButton secondRadio = new NoFocusRadioButton();

    /** Third radio button.
     */
    final NoFocusRadioButton thirdRadio = new NoFocusRadioButton();

    /** Text field for the first option value.
     */
    private final ScalableIntegerField firstValueField = new ScalableIntegerField();

    /** Label for the text after the first value.
     */
    private final ScalableLabel secondRangeLabel = new ScalableLabel();

    /** Panel with all input rows.
     */
    private final JPanel rowsPanel = new JPanel();

    /** Button panel.
     */
    private final JPanel buttonPanel = new JPanel();

    /** Layout for the button panel.
     */
    private final BorderLayout buttonLayout = new BorderLayout();

    /** Main panel layout.
     */
    private final BorderLayout mainLayout = new BorderLayout();

    /** Layout for the rows panel.
     */
    private final VerticalFlowLayout rowsLayout = new VerticalFlowLayout();

    /** Group radio buttons so that only one can be selected at a time.
     */
    private final ButtonGroup radioGroup = new ButtonGroup();

    /** Border for the rows panel.
     */
    private final Border rowsBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    /** Border for the button panel.
     */
    private final Border buttonBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
            new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5, 5, 5, 5));

    /** Dialog scale for high-resolution displays.
     */
    private float scale = 1.0f;

    /** Information label.
     */
    private final JLabel infoLabel = new JLabel();

    /** Panel that holds the first row.
     */
    private final JPanel firstRow = new JPanel();

    /** Panel that holds the second row.
     */
    private final JPanel secondRow = new JPanel();

    /** Panel that holds the third row.
     */
    private final JPanel thirdRow = new JPanel();

    /** Panel that holds the fourth row.
     */
    private final JPanel fourthRow = new JPanel();

    /** Label for the text after the third value.
     */
    private final JLabel unitLabel = new JLabel();


    /**
     * Builds the layout with scale left at 1.0 and no range, so rangeWidth stays 0, owner stays
     * null and the info label keeps its placeholder text.
     */
    public TransitionLengthDialog(java.awt.Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            layoutComponents();
            // Centering follows layoutComponents, which is where the dialog size is set.
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);
        } catch (Exception exception) {
            // Any failure while building is only printed; the constructor still returns a dialog,
            // possibly only partly built.
            exception.printStackTrace();
        }
    }

    /**
     * Delegates with no owner, an empty title and a non-modal dialog, so showDialog on such an
     * instance returns before the user answers.
     */
    public TransitionLengthDialog() {
        this(null, "", false);
    }

    /** Constructor.
     */
    public TransitionLengthDialog(MainController controller, int markStart, int markEnd) {
        // Opens modal over the main frame, so setVisible in showDialog blocks until a listener
        // hides the dialog.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.0"), true);
        try {
            owner = DisplayUtil.getMainFrame();
            // The scale must be set before layoutComponents, which multiplies every size and font
            // by it. A UI scale of 3.0 is capped to 2.5, so the 308 by 193 base size becomes 770
            // by 483.
            scale = DisplayUtil.getUiScale();
            if (scale > 2.5) {
                scale = (float)2.5;
            }

            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            layoutComponents();
            // Called after layoutComponents so the scheme's backgrounds replace the ones set
            // during layout.
            applyColors(controller.getDisplay());

            controller.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);

            // The marks may arrive in either order; taking min and max keeps the width
            // nonnegative. For example, marks 50 and 10 give min 10, max 50 and rangeWidth 40.
            int rangeMin = Math.min(markStart, markEnd);
            int rangeMax = Math.max(markStart, markEnd);

            rangeWidth = rangeMax - rangeMin;

            // The placeholders xxx and yyy sit between two localized fragments and are then
            // replaced by the bounds. With marks 10 and 50, the label reads the first fragment,
            // 10, the second fragment, then 50 and a period.
            String infoText = LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.1") + " xxx " +
                LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.2") + " yyy.";
            infoText = infoText.replace("xxx", rangeMin + "");
            infoText = infoText.replace("yyy", rangeMax + "");
            infoLabel.setText(infoText);

            // These values overwrite the defaults written by layoutComponents. Because the first
            // field equals rangeWidth and the first option is preselected, getSelectedValue
            // returns 0 until the user changes a field or option.
            firstValueField.setIntValue(rangeWidth);
            secondValueField.setIntValue(0);
            thirdValueField.setIntValue(0);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Apply color scheme.
     */
    public void applyColors(DisplayUtil displayUtil) {
        // Sets the main panel to the background color and the button panel to the alternate color,
        // replacing the red set in layoutComponents.
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }

    /** Init UI elements.
     */
    void layoutComponents() {
        // When Utils.isMac reports true, the dialog is kept above other windows.
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }

        // Every size is a base pixel value times scale, then rounded. At scale 1.5 the fields
        // become 53 by 27, since 35 * 1.5 = 52.5 rounds up.
        setSize(new Dimension(Math.round(308 * scale), Math.round(193 * scale)));
        int fieldWidth =  Math.round(35 * scale);
        int fieldHeight =  Math.round(18 * scale);

        // Set dialog layout.
        mainPanel.setLayout(mainLayout);

        // Ok button.
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        okButton.setPreferredSize(new Dimension(Math.round(80 * scale), Math.round(23 * scale)));
        okButton.setText(LocalizedStrings.getString("common.Okay"));
        // OK and Cancel go through small listener classes that call onOk and onCancel on this
        // dialog.
        okButton.addActionListener(new OkListener(this));

        // Cancel button.
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        cancelButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.addActionListener(new CancelListener(this));

        // Button panel.
        buttonPanel.setLayout(buttonLayout);

        // Rows panel.
        rowsPanel.setLayout(rowsLayout);

        // Rows stack vertically with 4 pixels between them; these gaps are not scaled.
        rowsLayout.setVgap(4);
        rowsLayout.setAlignment(FlowLayout.CENTER);
        rowsLayout.setHgap(2);

        rowsPanel.setBorder(rowsBorder);
        rowsPanel.setOpaque(true);

        mainPanel.setBackground(Color.red);
        buttonPanel.setBorder(buttonBorder);

        getContentPane().add(mainPanel);
        buttonPanel.add(okButton, BorderLayout.WEST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);

        mainPanel.add(rowsPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Rows are added top to bottom: the info label first, then the rows for the first, second
        // and third options.
        rowsPanel.add(firstRow);

        // ==========================================================================

        // Init the first row (information label).
        firstRow.setOpaque(true);
        firstRow.setLayout(new BoxLayout(firstRow, BoxLayout.X_AXIS));

        firstRow.add(infoLabel);

        infoLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
        // Placeholder text; only the controller constructor replaces it with the range bounds.
        infoLabel.setText("<info here>");

        // ==========================================================================

        // Init second row controls.
        rowsPanel.add(secondRow);

        secondRow.setOpaque(true);
        secondRow.setLayout(new BoxLayout(secondRow, BoxLayout.X_AXIS));

        // ==========================================================================

        firstRadio.setText(LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.3"));
        firstRadio.setMargin(new Insets(2, 10, 2, 0));
        // All three radios get this same preferred width, so their rows line up.
        firstRadio.setPreferredSize(new Dimension(Math.round(100 * scale), 0));
        secondRow.add(firstRadio);

        firstRadio.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
        firstRadio.setOpaque(true);
        // With request-focus disabled, clicking the radio does not pull focus away from the value
        // field being edited.
        firstRadio.setRequestFocusEnabled(false);
        firstRadio.setFocusPainted(false);

        // Group radio buttons so that only one can be selected at a time.
        radioGroup.add(firstRadio);

        // ==========================================================================

        firstValueField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // Entering or typing in this field selects the first radio, without the user clicking the
        // radio itself.
        firstValueField.addFocusListener(new FirstFocusListener(this));
        firstValueField.addKeyListener(new FirstKeyListener(this));
        // Selected after joining the group, which makes the first option the default; the group
        // deselects it whenever another radio is chosen.
        firstRadio.setSelected(true);
        secondRow.add(firstValueField);
        // Temporary value; the controller constructor overwrites it with rangeWidth.
        firstValueField.setIntValue(1);

        firstValueField.setScaledSize(new Dimension(fieldWidth, fieldHeight));

        // ==========================================================================

        secondRangeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        secondRangeLabel.setPreferredSize(new java.awt.Dimension(Math.round(150 * scale), 0));
        secondRow.add(secondRangeLabel);

        // The same localized suffix follows the first and second fields; the third row ends with a
        // different text.
        secondRangeLabel.setText(" " + LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.4"));

        // ==========================================================================

        // Init third row controls.
        rowsPanel.add(thirdRow);

        thirdRow.setOpaque(true);
        thirdRow.setLayout(new BoxLayout(thirdRow, BoxLayout.X_AXIS));

        // ==========================================================================

        secondRadio.setFocusPainted(false);
        radioGroup.add(secondRadio);

        // ==========================================================================

        secondRadio.setPreferredSize(new Dimension(Math.round(100 * scale), 0));
        secondRadio.setMargin(new Insets(2, 10, 2, 2));
        thirdRow.add(secondRadio);

        secondRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        secondRadio.setOpaque(true);
        secondRadio.setRequestFocusEnabled(false);
        secondRadio.setText(" " + LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.5") + " ");

        // ==========================================================================

        secondValueField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // As in the first row, focus or typing here selects the second radio.
        secondValueField.addFocusListener(new SecondFocusListener(this));
        secondValueField.addKeyListener(new SecondKeyListener(this));
        thirdRow.add(secondValueField);
        secondValueField.setIntValue(0);
        secondValueField.setScaledSize(new Dimension(fieldWidth, fieldHeight));

        // ==========================================================================

        firstRangeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        firstRangeLabel.setPreferredSize(new Dimension(Math.round(150 * scale), 0));
        thirdRow.add(firstRangeLabel);

        firstRangeLabel.setText(" " + LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.4"));

        // ==========================================================================

        // Init the fourth row.
        rowsPanel.add(fourthRow);

        fourthRow.setOpaque(true);
        fourthRow.setLayout(new BoxLayout(fourthRow, BoxLayout.X_AXIS));

        // ==========================================================================

        thirdRadio.setText(" " + LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.6") + " ");

        // Group radio buttons so that only one can be selected at a time.
        radioGroup.add(thirdRadio);

        // ==========================================================================

        thirdRadio.setPreferredSize(new Dimension(Math.round(100 * scale), 0));
        thirdRadio.setMargin(new Insets(2, 10, 2, 2));
        fourthRow.add(thirdRadio);

        thirdRadio.setFocusPainted(false);
        thirdRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        thirdRadio.setOpaque(true);
        thirdRadio.setRequestFocusEnabled(false);

        // ==========================================================================

        thirdValueField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        thirdValueField.addFocusListener(new ThirdFocusListener(this));
        thirdValueField.addKeyListener(new ThirdKeyListener(this));
        fourthRow.add(thirdValueField);
        // The default 1 set here is replaced by 0 in the controller constructor.
        thirdValueField.setIntValue(1);

        thirdValueField.setScaledSize(new Dimension(fieldWidth, fieldHeight));

        // ==========================================================================

        fourthRow.add(unitLabel);
        unitLabel.setPreferredSize(new Dimension(Math.round(150 * scale), 0));
        unitLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
        // This localized unit text also ends the message built in checkInput.
        unitLabel.setText(" " + LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.7"));
    }

    /** Make sure the third option value is within the range.
     */
    private boolean checkInput() {
        // Only the third option is checked, and only its raw field value is compared with
        // rangeWidth. With a width of 40, entering 50 shows the message and returns false, while
        // 40 passes.
        boolean result = true;

        // Third option value should define transition not longer than current range.
        if (thirdRadio.isSelected()) {
            if (thirdValueField.getIntValue() > rangeWidth) {
                String message =
                    LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.8") + " xxx " +
                    LocalizedStrings.getString("countRangeWorker.TransitionLengthDialog.7");
                // The placeholder is replaced with rangeWidth, so the message states the longest
                // allowed value.
                message = message.replace("xxx", rangeWidth + "");
                // The message is parented to owner, which is null unless the controller
                // constructor ran.
                MessageDialog.showInfo(owner, message);

                result = false;
            }
        }

        return result;
    }

    /** Cancel button handler.
     */
    void onCancel(ActionEvent actionEvent) {
        // Clears confirmation and hides the dialog, which ends the modal wait in showDialog with
        // false. Closing through the window frame disposes the dialog without calling this method
        // and leaves confirmed as it was.
        confirmed = false;
        setVisible(false);
    }

    /** Ok button handler.
     */
    void onOk(ActionEvent actionEvent) {
        // Invalid input leaves the dialog open and confirmed unchanged, so the user can correct
        // the third value.
        if (!checkInput()) { return; }

        // Set before hiding, so that showDialog, released by the hide, reads true.
        confirmed = true;
        setVisible(false);
    }

    /** Return value selected by the user - positive or negative
     * value.
     */
    public int getSelectedValue() {
        // The first option returns the field minus rangeWidth: with a width of 40, a value of 30
        // gives -10 and a value of 55 gives 15. The second option is forced positive and the third
        // forced negative, so an entry of 7 gives 7 and -7.
        if (firstRadio.isSelected()) { return firstValueField.getIntValue() - rangeWidth; }
        else if (secondRadio.isSelected()) { return Math.abs(secondValueField.getIntValue()); }
        else if (thirdRadio.isSelected()) { return -Math.abs(thirdValueField.getIntValue()); }

        // No option selected.
        else { return 0; }
    }

    /** Show dialog and return true if user has confirmed
     * requested action.
     */
    public boolean showDialog() {
        // Blocks only when the dialog is modal, as with the controller constructor; a non-modal
        // instance returns confirmed at once, normally false.
        setVisible(true);

        // Modal dialog. When program execution reaches the next
        // line, the dialog already got back the answer.
        return confirmed;
    }
}

/*
 * Modal message, confirmation and text-input dialog used in place of JOptionPane calls. Each
 * static helper creates a dialog, sets its message (which resizes it), title, icon and button
 * type, then calls setVisible(true), which blocks until a button hides the dialog. The button
 * listeners write the static result field, which the helpers read once setVisible returns.
 * showInput then also reads the text field of the hidden dialog.
 */
package R;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class MessageDialog extends JDialog {

    /**
     * Stacks the message area in the centre panel with no gaps.
     */
    private final VerticalFlowLayout layout = new VerticalFlowLayout();
    private final ScaledLabel iconLabel = new ScaledLabel();
    private final JTextArea messageArea = new JTextArea();
    private final ScaledToggleButton primaryButton = new ScaledToggleButton();
    private final ScaledToggleButton secondaryButton = new ScaledToggleButton();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final StyledTextField inputField = new StyledTextField();

    private final SizedPanel extraPanel = new SizedPanel();
    private final SizedPanel okPanel = new SizedPanel();
    private final SizedPanel messagePanel = new SizedPanel();
    private final SizedPanel iconHolder = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel inputPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel contentPanel = new SizedPanel();

    // 0 = OK only, 1 = Yes/No, 2 = Yes/No/Cancel, 3 = OK/Cancel
    private int dialogType = -1;
    /**
     * -1 hides the icon column; other values are JOptionPane message-type constants.
     */
    private int iconType = -1;

    // Button chosen in the last closed dialog, as a JOptionPane option value.
    private static int result = JOptionPane.CANCEL_OPTION;

    public MessageDialog(Component parent) {
        // Modal with the main frame as owner, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(DisplayUtil.getMainFrame(), "", true);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            // The input row starts hidden; only setInputVisible(true) shows it.
            inputField.setVisible(false);
            inputPanel.setVisible(false);
            // Centres at the initial size; resizeToContent centres again once the message is set.
            DisplayUtil.centerDialog(this);
            if (Utils.isMac()) {
                setAlwaysOnTop(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() {
        this.layout.setVgap(0);
        this.layout.setHgap(0);

        // Paddings go through DisplayUtil.scaleInt so they grow with the display scaling.
        int pad = DisplayUtil.scaleInt(5);
        int padLarge = DisplayUtil.scaleInt(10);
        int padButtons = DisplayUtil.scaleInt(8);

        iconLabel.setBorder(BorderFactory.createEmptyBorder(pad, pad, pad, pad));
        messageArea.setFont(DisplayUtil.plainFont(11));
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setBorder(BorderFactory.createEmptyBorder(pad, pad, 0, pad));
        inputField.setFont(DisplayUtil.plainFont(11));

        primaryButton.setFixedWidth(80);
        primaryButton.setFont(DisplayUtil.plainFont(11));
        primaryButton.addActionListener(new PrimaryButtonListener(this));

        secondaryButton.setFixedWidth(80);
        secondaryButton.setFont(DisplayUtil.plainFont(11));
        secondaryButton.addActionListener(new SecondaryButtonListener(this));

        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.setFixedWidth(80);
        cancelButton.setFont(DisplayUtil.plainFont(11));
        cancelButton.addActionListener(new CancelButtonListener(this));

        iconHolder.setLayout(new BorderLayout());
        iconHolder.add(this.iconLabel, BorderLayout.NORTH);

        messagePanel.setBorder(BorderFactory.createEmptyBorder(padLarge, padLarge, padLarge, padLarge));
        messagePanel.setLayout(this.layout);
        messagePanel.add(this.messageArea);

        inputPanel.setBorder(BorderFactory.createEmptyBorder(padLarge, padLarge, 0, padLarge));
        inputPanel.setLayout(new BoxLayout2());
        inputPanel.add(this.inputField);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(padButtons, padButtons, padButtons, padButtons));

        buttonPanel.add(this.primaryButton);
        buttonPanel.add(this.secondaryButton);
        buttonPanel.add(this.cancelButton);

        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(inputPanel, BorderLayout.NORTH);
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Icon on the west, message in the centre, and below them the input row above the buttons.
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(iconHolder, BorderLayout.WEST);
        contentPanel.add(messagePanel, BorderLayout.CENTER);
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Starting size only; setMessage replaces it through resizeToContent.
        setSize(DisplayUtil.scaleDimension(400, 300));
        this.getContentPane().add(contentPanel);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // On activation, focus goes to the input field when it is shown, so typing starts at once.
        // super is still called, so normal window handling continues.
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            if (inputField.isVisible()) {
                inputField.requestFocus();
            }
            repaint();
        }
        super.processWindowEvent(e);
    }

    // Sizes the dialog to fit the message text and recenters it.
    private void resizeToContent() {
        // Uses the widest text line plus 70 scaled pixels, but never less than the scaled 400.
        // Example: a widest line of 250 gives 320, so the width is 400.
        int width = Math.max(maxLineWidth() + DisplayUtil.scaleInt(70), DisplayUtil.scaleSoft(400));
        // Counts only explicit lines, not wrapped ones. Example: 3 lines at 15 pixels give 45 +
        // 130 = 175, or 230 when the input field is shown.
        int height = textHeight() + DisplayUtil.scaleSoft(110 + 20);
        if (this.inputField.isVisible()) {
            height += DisplayUtil.scaleSoft(55);
        }
        setSize(width, height);
        DisplayUtil.centerDialog(this);
    }

    private int maxLineWidth() {
        int max = 0;
        FontMetrics fm = messageArea.getFontMetrics(messageArea.getFont());
        String text = messageArea.getText();
        String line = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                // Measures each line with "000" appended as a margin. The last line has no newline
                // after it, so it is measured after the loop; empty text measures only "000".
                max = Math.max(max, fm.stringWidth(line + "000"));
                line = "";
            } else {
                line = line + text.charAt(i);
            }
        }
        max = Math.max(max, fm.stringWidth(line + "000"));
        return max;
    }

    private int textHeight() {
        FontMetrics fm = messageArea.getFontMetrics(messageArea.getFont());
        String text = messageArea.getText();
        // Starts at one line, so empty text still reserves one line of height and a trailing
        // newline adds another.
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return fm.getHeight() * lines;
    }

    void onPrimaryClicked(ActionEvent e) {
        if (this.dialogType == 1 || this.dialogType == 2) {
            // JOptionPane.YES_OPTION and OK_OPTION are both 0, so callers comparing with either
            // constant see a match.
            result = JOptionPane.OK_OPTION;
        } else {
            result = JOptionPane.OK_OPTION;
        }
        setVisible(false);
    }

    void onSecondaryClicked(ActionEvent e) {
        if (this.dialogType == 1 || this.dialogType == 2) {
            // In Yes/No dialogs the second button means No; in any other type it counts as cancel.
            result = JOptionPane.NO_OPTION;
        } else {
            result = JOptionPane.CANCEL_OPTION;
        }
        // Hiding rather than disposing releases the blocked modal caller while the input field
        // stays readable.
        setVisible(false);
    }

    void onCancelClicked(ActionEvent e) {
        result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public void setMessage(String text) {
        // null becomes empty text. The dialog is resized at once, so the message should be set
        // before showing.
        this.messageArea.setText(text == null ? "" : text);
        resizeToContent();
    }

    public void setIconType(int type) {
        this.iconType = type;
        // JOptionPane.PLAIN_MESSAGE is -1, so plain messages hide the icon column.
        if (this.iconType == -1) {
            this.iconHolder.setVisible(false);
        } else {
            ImageIcon icon = null;
            int size = DisplayUtil.scaleInt(20);

            if (this.iconType == JOptionPane.ERROR_MESSAGE) {
                // Each of the four message types loads the same image at 20 scaled pixels. Any
                // other value leaves the label without an icon.
                icon = DisplayUtil.loadImageIcon("performerIDMarcher.dark.png", size, size);
            }
            if (this.iconType == JOptionPane.INFORMATION_MESSAGE) {
                icon = DisplayUtil.loadImageIcon("performerIDMarcher.dark.png", size, size);
            }
            if (this.iconType == JOptionPane.WARNING_MESSAGE) {
                icon = DisplayUtil.loadImageIcon("performerIDMarcher.dark.png", size, size);
            }
            if (this.iconType == JOptionPane.QUESTION_MESSAGE) {
                icon = DisplayUtil.loadImageIcon("performerIDMarcher.dark.png", size, size);
            }

            if (icon != null) {
                this.iconLabel.setIcon(icon);
            }
        }
    }

    public void setInputValue(String input) {
        this.inputField.setText(input);
    }

    public void setInputVisible(boolean b) {
        this.inputField.setVisible(b);
        this.inputPanel.setVisible(b);
        // Resizes again, so the 55 extra pixels for the input row are added or removed.
        resizeToContent();
    }

    /**
     * Uses this class's numbering, not JOptionPane's option constants. Each type chooses which
     * buttons show and passes a pair of buttons to Utils.installButtons. Any other value leaves
     * all three buttons visible, with empty text on the first two.
     */
    public void setDialogType(int type) {
        this.dialogType = type;
        if (this.dialogType == 1) {
            this.primaryButton.setText(LocalizedStrings.getString("common.Yes"));
            this.secondaryButton.setText(LocalizedStrings.getString("common.No"));
            this.primaryButton.setVisible(true);
            this.secondaryButton.setVisible(true);
            this.cancelButton.setVisible(false);
            Utils.installButtons(getRootPane(), this.primaryButton, this.secondaryButton);
        }

        if (this.dialogType == 2) {
            this.primaryButton.setText(LocalizedStrings.getString("common.Yes"));
            this.secondaryButton.setText(LocalizedStrings.getString("common.No"));
            this.primaryButton.setVisible(true);
            this.secondaryButton.setVisible(true);
            this.cancelButton.setVisible(true);
            Utils.installButtons(getRootPane(), this.primaryButton, this.cancelButton);
        }

        if (this.dialogType == 3) {
            this.primaryButton.setText(LocalizedStrings.getString("common.Okay"));
            this.primaryButton.setVisible(true);
            this.secondaryButton.setVisible(false);
            this.cancelButton.setVisible(true);
            this.okPanel.setVisible(false);
            Utils.installButtons(getRootPane(), this.primaryButton, this.cancelButton);
        }

        if (this.dialogType == 0) {
            this.primaryButton.setText(LocalizedStrings.getString("common.Okay"));
            this.primaryButton.setVisible(true);
            this.secondaryButton.setVisible(false);
            this.cancelButton.setVisible(false);
            this.extraPanel.setVisible(false);
            this.okPanel.setVisible(false);
            Utils.installButtons(getRootPane(), this.primaryButton, this.cancelButton);
        }
    }

    /**
     * Uses the OK-only layout and returns nothing. result is not reset here, so the shared value
     * after this call is whatever the press set.
     */
    public static void showMessage(Component parent, String input, String title, int messageType) {
        MessageDialog dialog = new MessageDialog(parent);
        dialog.setMessage(input);
        dialog.setTitle(title);
        dialog.setIconType(messageType);
        dialog.setDialogType(0);
        dialog.setVisible(true);
    }

    public static void showInfo(Component parent, String input) {
        showMessage(parent, input, null, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showInfoDefault(String input) {
        showMessage(DisplayUtil.getMainFrame(), input, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the result the button listeners set: OK/Yes, NO_OPTION or CANCEL_OPTION, and
     * CANCEL_OPTION when the window is closed. optionType is read with this class's dialog-type
     * numbering.
     */
    public static int showConfirm(Component parent, String input, String title, int optionType, int messageType) {
        MessageDialog dialog = new MessageDialog(parent);
        dialog.setMessage(input);
        dialog.setTitle(title);
        dialog.setDialogType(optionType);
        dialog.setIconType(messageType);
        result = JOptionPane.CANCEL_OPTION;
        dialog.setVisible(true);
        return result;
    }

    public static int showOkCancel(Component parent, String input, String title, int optionType) {
        return showConfirm(parent, input, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showYesNo(Component parent, String input) {
        // Type 2 adds a Cancel button next to Yes and No.
        return showConfirm(parent, input, null, 2, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showOptionDialog(Component parent, String input, String title, int optionType, int messageType, Icon icon, Object[] options, Object defaultOption) {
        return showConfirm(parent, input, title, optionType, messageType);
    }

    /**
     * Returns null on Cancel or when the window is closed. Otherwise it returns the field text,
     * which may be empty; this works because the dialog is hidden, not disposed.
     */
    public static String showInput(Component parent, String input, String title, int messageType, String defaultInput) {
        MessageDialog dialog = new MessageDialog(parent);
        dialog.setMessage(input);
        dialog.setTitle(title);
        dialog.setDialogType(3);
        dialog.setIconType(messageType);
        dialog.setInputValue(defaultInput);
        dialog.setInputVisible(true);
        result = JOptionPane.CANCEL_OPTION;
        dialog.setVisible(true);
        if (result == JOptionPane.CANCEL_OPTION) {
            return null;
        }
        return dialog.inputField.getText();
    }

    public static String showInputWithType(Component parent, String input, String title, int messageType) {
        return showInput(parent, input, title, messageType, null);
    }

    public static String showInputWithValue(Component parent, String input, String defaultInput) {
        return showInput(parent, input, null, JOptionPane.QUESTION_MESSAGE, defaultInput);
    }

    public static String showInputSimple(Component parent, String input) {
        return showInputWithType(parent, input, null, JOptionPane.QUESTION_MESSAGE);
    }

    public static String promptInput(String input) {
        // Uses the main frame as parent and the question icon.
        return showInputSimple(DisplayUtil.getMainFrame(), input);
    }
}

/*
 * Shows the user license text from a file in a scrolling, word-wrapped text area, either read-only
 * with an Exit button or for acceptance with Accept and Decline buttons. showReadOnly and
 * showForAcceptance choose the visible buttons, load the text with loadLicenseText and show the
 * dialog only if loading worked. The small listener classes route button presses back to onAccept,
 * onDecline and onExit, which all hide the dialog. Only onAccept sets accepted, which
 * showForAcceptance returns once the modal dialog is hidden.
 */
package app.setup;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.PathConfig;

import R.MessageDialog;

import app.util.Utils;

import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class LicenseDialog extends JDialog {

    /**
     * Parent for the load-error message; set only by the single-argument constructor, so it is
     * null otherwise.
     */
    private Frame parentFrame;
    /**
     * Starts false and is set only by onAccept; Decline, Exit, Escape and closing the window leave
     * it as it was.
     */
    boolean accepted = false;
    private BorderLayout rootLayout = new BorderLayout();
    private JPanel bottomPanel = new JPanel();
    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private ScalableButton acceptButton = new ScalableButton();
    private ScalableButton declineButton = new ScalableButton();
    private ScaledTextArea licenseText = new ScaledTextArea();
    private JScrollPane scrollPane = new JScrollPane();
    private ScalableButton exitButton = new ScalableButton();
    private JPanel leftPanel = new JPanel();
    private JPanel rightPanel = new JPanel();
    private BorderLayout bottomLayout = new BorderLayout();
    private JPanel textPanel = new JPanel();
    private BorderLayout textLayout = new BorderLayout();
    private Border textBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private Border mainBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                        Color.white,
                                        Color.white,
                                        new Color(117, 117, 117),
                                        new Color(168, 168, 168)),
                                        BorderFactory.createEmptyBorder (5, 5, 5, 5));


    public LicenseDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildUi();
            this.pack();
            // setSize after pack replaces the packed size with a fixed 750 by 550, and centering
            // comes after so it uses that size.
            setSize(750, 550);
            DisplayUtil.centerDialog(this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }// end try-catch

    }


    public LicenseDialog() {
        // Null owner, empty title and non-modal, with no Escape binding, because only the Frame
        // constructor adds one.
        this(null, "", false);
    }


    public LicenseDialog(Frame parent) {
        this(parent, LocalizedStrings.getString("settings.License.1"), true);
        parentFrame = parent;

        setBackground(DisplayUtil.getBackgroundColor());
        getContentPane().setBackground(DisplayUtil.getBackgroundColor());
        // Starts in the read-only button layout; the show methods set all three buttons again on
        // each call, so this matters only before the first show call.
        declineButton.setVisible(false);
        acceptButton.setVisible(false);
        exitButton.setVisible(true);
        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

        // Hide the dialog when ESCAPE is pressed.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction escapeAction = new EscapeCloseAction(this);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component in the dialog has focus;
        // the input map and the action map are linked by the shared "ESCAPE" key.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escapeAction);
    }// end LicenseDialog()


    private void buildUi() {

        if (Utils.isMac())
            setAlwaysOnTop(true);

        licenseText.setBorder(null);
        getContentPane().setLayout(rootLayout);
        mainPanel.setLayout(mainLayout);
        acceptButton.setFocusPainted(false);
        acceptButton.setText(LocalizedStrings.getString("settings.License.4"));
        acceptButton.addActionListener(new AcceptListener(this));

        declineButton.setFocusPainted(false);
        declineButton.setText(LocalizedStrings.getString("settings.License.5"));
        declineButton.addActionListener(new DeclineListener(this));

        licenseText.setFont(new Font("Serif", Font.PLAIN, 12));
        licenseText.setOpaque(true);
        licenseText.setEditable(false);
        licenseText.setMargin(new Insets(20, 20, 20, 20));
        // Placeholder text that loadLicenseText replaces, because reading the file into the area
        // discards the current content.
        licenseText.setText("PyTextArea1");
        licenseText.setLineWrap(true);
        licenseText.setWrapStyleWord(true);

        exitButton.setFocusPainted(false);
        exitButton.setText(LocalizedStrings.getString("common.Exit"));
        exitButton.addActionListener(new ExitListener(this));

        bottomPanel.setLayout(bottomLayout);
        mainPanel.setBorder(mainBorder);
        mainPanel.setOpaque(true);
        bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        leftPanel.setOpaque(true);
        rightPanel.setOpaque(true);

        scrollPane.setBorder(null);
        textPanel.setLayout(textLayout);
        textPanel.setBorder(textBorder);
        textPanel.setOpaque(true);
        // Layout: the bevelled text area fills the center inside padding, and the bottom bar has
        // Exit on the left and Accept and Decline on the right.
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        rightPanel.add(acceptButton, null);
        rightPanel.add(declineButton, null);
        leftPanel.add(exitButton, null);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.getViewport().add(licenseText, null);
        bottomPanel.add(rightPanel, BorderLayout.EAST);
        bottomPanel.add(leftPanel, BorderLayout.WEST);
        textPanel.add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(textPanel, BorderLayout.CENTER);
    }// end buildUI()


    void onAccept(ActionEvent e) {

        accepted = true;
        setVisible(false);
    }// end onAccept()


    void onDecline(ActionEvent e) {
        setVisible(false);
    }// end onDecline()


    private boolean loadLicenseText() {
        try {
            // PathConfig resolves the file name against the program's working path; any failure,
            // such as a missing file or a read error, falls through to the error message below.
            String licensePath = PathConfig.resolveWorkingPath("User License.txt");
            licenseText.read(new FileReader (licensePath), "");
            return true;
        }
        catch (Exception e) {
        }
        MessageDialog.showMessage(parentFrame,
                                  LocalizedStrings.getString("settings.License.11"),
                                  LocalizedStrings.getString("settings.License.12"),
                                  JOptionPane.ERROR_MESSAGE);
        // Returning false tells both show methods not to display the dialog.
        return false;
    }// end loadLicenseText()


    public void showReadOnly() {

        declineButton.setVisible(false);
        acceptButton.setVisible(false);
        exitButton.setVisible(true);
        // Calls super.setVisible directly, and the dialog shows only after the text has loaded.
        if (loadLicenseText())
            super.setVisible(true);
    }// end showReadOnly()


    public boolean showForAcceptance() {
        declineButton.setVisible(true);
        acceptButton.setVisible(true);
        exitButton.setVisible(false);

        // A failed load returns false without showing the dialog, the same result as a decline.
        if (!loadLicenseText())
            return false;

        // For a modal dialog, as the Frame constructor makes, this call blocks until a button,
        // Escape or the close box hides it, so accepted is read afterwards.
        super.setVisible(true);
        return accepted;
    }// end showForAcceptance()

    void onExit(ActionEvent e) {
        setVisible(false);
    }// end onExit()

}// end class LicenseDialog

/*
 * Modal dialog that deletes the stored profile settings and ends the program once the user types
 * the confirmation word. Each key release in the confirmation field calls onConfirmChanged through
 * ResetKeyListener, which enables the reset button only when the text matches. Pressing that
 * button runs resetFactory through the nested ResetListener. Showing the dialog first asks for
 * confirmation when the drill passed in is marked modified, and Cancel only hides the dialog.
 */
package app.setup;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import R.MessageDialog;

import app.drill.Drill;

import app.util.FileUtil;
import app.util.Utils;

import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class FactoryResetDialog extends JDialog {

    /**
     * Source of the session preferences whose settings resetFactory deletes; set only by the
     * two-argument constructor.
     */
    private MainController app;
    /**
     * Drill whose modified flag setVisible checks; it stays null with the other constructors,
     * which skips that check.
     */
    private Drill resetOptions;
    private JPanel contentPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private ScalableButton resetButton = new ScalableButton();
    private ScalableButton cancelButton = new ScalableButton();
    /**
     * Five-pixel empty padding around the button row.
     */
    private Border paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private BorderLayout buttonLayout = new BorderLayout();
    private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private JPanel messagePanel = new JPanel();
    private ScaledTextArea messageArea = new ScaledTextArea();
    private JTextField confirmField = new JTextField();
    private JPanel confirmPanel = new JPanel();


    public FactoryResetDialog(Frame parent, String title, boolean modal) {

        super(parent, title, modal);
        try {
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            buildUi();
            // A fixed size of 350 by 300 is used instead of pack, and it is set before centering
            // so the centering uses the final size.
            setSize(new Dimension(350, 300));
            DisplayUtil.centerDialog(this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }// end try-catch
    }// end FactoryResetDialog()


    public FactoryResetDialog() {
        this(new Frame(), "FactoryReset", false);
    }// end FactoryResetDialog()


    public FactoryResetDialog(MainController application, Drill modelDrill) {
        // Delegates to the three-argument constructor, so the UI is built and centered before app
        // and resetOptions are assigned.
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("FactoryReset.1"), true);
        app = application;
        resetOptions = modelDrill;
    }// end FactoryResetDialog()


    /**
     * Asks for confirmation first when the drill is modified; a result of 0 keeps the dialog hidden.
     */
    @Override
    public void setVisible(boolean visible) {

        // Only showing is checked; setVisible(false), as onCancel uses it, always goes straight to
        // the superclass.
        if(visible && resetOptions != null) {
            if(resetOptions.modified) {
                int result = MessageDialog.showConfirm(this,
                                                       LocalizedStrings.getString("FactoryReset.13"),
                                                       LocalizedStrings.getString("FactoryReset.14"),
                                                       1,
                                                       JOptionPane.QUESTION_MESSAGE);
                if(result == JOptionPane.YES_OPTION) {
                    return;
                }// end if()
            }// end if()
        }// end if()
        super.setVisible(visible);
    }// end setVisible()



    private void buildUi() {

        // On macOS the dialog is kept above other windows.
        if (Utils.isMac())
            setAlwaysOnTop(true);

        contentPanel.setLayout(contentLayout);

        resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
        resetButton.setText(LocalizedStrings.getString("FactoryReset.3"));
        // Starts disabled; only onConfirmChanged enables it, once the confirmation text matches.
        resetButton.setEnabled(false);
        resetButton.addActionListener(new ResetListener(this));

        cancelButton.setFont(new Font("Dialog", Font.BOLD, 11));
        cancelButton.setText(LocalizedStrings.getString("FactoryReset.5"));
        cancelButton.addActionListener(new CancelResetListener(this));

        buttonPanel.setBorder(paddingBorder);
        buttonPanel.setLayout(buttonLayout);

        centerPanel.setLayout(centerLayout);

        messageArea.setFont(new Font("Dialog", Font.BOLD, 11));
        messageArea.setOpaque(true);
        messageArea.setPreferredSize(new Dimension(300, 150));
        messageArea.setEditable(false);
        // The message is the five localized parts joined with no separator, so any spacing or line
        // breaks must come from the strings themselves.
        messageArea.setText(LocalizedStrings.getString("FactoryReset.7")
                            + LocalizedStrings.getString("FactoryReset.8")
                            + LocalizedStrings.getString("FactoryReset.9")
                            + LocalizedStrings.getString("FactoryReset.10")
                            + LocalizedStrings.getString("FactoryReset.11")
                            );
        centerLayout.setAlignment(FlowLayout.CENTER);

        confirmField.setFont(new Font("Dialog", Font.BOLD, 11));
        confirmField.setPreferredSize(new Dimension(80, 20));
        // The check runs on each key release, so text changed without a key release, such as by
        // setText, is not rechecked.
        confirmField.addKeyListener(new ResetKeyListener(this));

        getContentPane().add(contentPanel);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(messagePanel, null);
        centerPanel.add(confirmPanel, null);
        confirmPanel.add(confirmField, null);
        messagePanel.add(messageArea, null);
        buttonPanel.add(resetButton, BorderLayout.EAST);
        buttonPanel.add(cancelButton, BorderLayout.WEST);
    }// end buildUI()


    /**
     * Removes the stored profile settings and exits the program.
     */
    private void resetFactory(ActionEvent e) {

        // Settings are deleted first; the info message is shown next, and exit follows only after
        // that call returns.
        FileUtil.deleteSettings(app.getSessionState().getPrefs());
        MessageDialog.showInfo(this, LocalizedStrings.getString("FactoryReset.15"));
        System.exit(0);
    }// end resetFactory()


    final void onCancel(ActionEvent e) {

        setVisible(false);
    }// end onCancel()


    public void onConfirmChanged(KeyEvent e) {

        // The comparison ignores case but does not trim: "reset" or "Reset" enables the button,
        // while "RESET " with a trailing space or "RESE" disables it again.
        if(confirmField.getText().equalsIgnoreCase("RESET")) {
            resetButton.setEnabled(true);
            // Red text marks the button as armed; the else branch restores black and disables the
            // button.
            resetButton.setForeground(Color.red);
        }// end if()
        else {
            resetButton.setForeground(Color.black);
            resetButton.setEnabled(false);
        }// end else()
    }// end onConfirmChanged()


    /**
     * Nested so it can call the private resetFactory method on the dialog it holds.
     */
    static class ResetListener implements ActionListener {
        final FactoryResetDialog dialog;

        ResetListener(FactoryResetDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {

            dialog.resetFactory(e);
        }// end actionPerformed()

    }// end class ResetListener

}// end class FactoryResetDialog

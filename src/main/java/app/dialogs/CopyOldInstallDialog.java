/*
 * Modal prompt asking whether to copy files from an older install, with a checkbox to stop asking.
 * The constructor builds and sizes the layout. The copy and skip buttons reach onCopy and onSkip
 * through small listener classes, and each handler sets the public choice field and calls finish.
 * finish may turn off the CopyOldInstallFiles prompt in session state and save preferences, then
 * hides the dialog so a caller blocked in setVisible(true) can read choice.
 * shouldCopyOldInstallFiles reads that same prompt flag back.
 */
package app.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class CopyOldInstallDialog extends JDialog {
    /**
     * Values stored in choice: COPY from the copy button, SKIP from the skip button.
     */
    public static int COPY = 0;
    public static int SKIP = 1;
    private MainController owner;
    private JPanel contentPanel = new JPanel();
    private ScalableLabel messageLabel = new ScalableLabel();
    private ScaledTextArea messageArea = new ScaledTextArea();
    private NoFocusCheckBox copyCheckBox = new NoFocusCheckBox();
    private ScalableButton copyButton = new ScalableButton();
    /**
     * Starts as SKIP, so closing the window without pressing a button reports a skip.
     */
    public int choice = SKIP;
    private ScalableButton skipButton = new ScalableButton();
    private JPanel buttonPanel = new JPanel();
    private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private JPanel southPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private JPanel messagePanel = new JPanel();
    private BorderLayout messageLayout = new BorderLayout();
    private Border panelBorder;
    private Border emptyBorder;
    private Border compoundBorder;
    /**
     * Multiplier for every font size and for the dialog size; it stays 1.0 if setup fails before
     * limitScale returns.
     */
    private float scale;

    public CopyOldInstallDialog(Frame frame, String title, boolean modal, MainController owner) {
        super(frame, title, modal);
        this.scale = 1.0F;
        this.panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        this.emptyBorder = BorderFactory.createEmptyBorder();
        this.compoundBorder = BorderFactory.createCompoundBorder(this.emptyBorder, this.panelBorder);


        // Any exception during setup is printed and swallowed, so the constructor still returns a
        // dialog, which may then be unsized or uncentered.
        try {
            this.owner = owner;
            // limitScale is called with 2.5 as its argument, and layoutComponents reads the
            // result, so this must run before that call.
            this.scale = DisplayUtil.limitScale(2.5F);
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.layoutComponents();
            // Base size is 350 by 225; at scale 2.0 this gives 700 by 450, and Math.round handles
            // fractional scales.
            this.setSize(new Dimension(Math.round(350.0F * this.scale), Math.round(225.0F * this.scale)));
            owner.getDisplay();
            DisplayUtil.centerDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Modal, with no owner frame and no controller.
     */
    public CopyOldInstallDialog() {
        this(null, "3D Update", true, null);
    }

    /**
     * Title comes from the localized prompts.CopyFromOldInstall.1 entry, and this constructor
     * always makes the dialog modal.
     */
    public CopyOldInstallDialog(Frame owner, MainController consumer) {
        this(owner, LocalizedStrings.getString("prompts.CopyFromOldInstall.1"), true, consumer);
    }

    /**
     * Fonts are 12, 11 and 10 points times scale, so at scale 1.5 the label is 18, the message and
     * buttons 17 (16.5 rounded) and the checkbox 15.
     */
    void layoutComponents() {
        this.messageArea.setBorder(this.compoundBorder);
        this.contentPanel.setLayout(this.buttonLayout);
        this.messageLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12.0F * this.scale)));
        this.messageLabel.setText(LocalizedStrings.getString("prompts.CopyFromOldInstall.3"));
        this.messageArea.setBackground(UIManager.getColor("Label.background"));
        this.messageArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
        this.messageArea.setDisabledTextColor(Color.lightGray);
        this.messageArea.setEditable(false);
        this.messageArea.setMargin(new Insets(5, 5, 5, 5));
        // The four localized pieces are joined with no separator, so any spacing between them must
        // be inside the strings themselves.
        this.messageArea.setText(LocalizedStrings.getString("prompts.CopyFromOldInstall.6") + LocalizedStrings.getString("prompts.CopyFromOldInstall.7") + LocalizedStrings.getString("prompts.CopyFromOldInstall.8") + LocalizedStrings.getString("prompts.CopyFromOldInstall.9"));
        this.messageArea.setLineWrap(true);
        this.messageArea.setWrapStyleWord(true);
        this.copyCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0F * this.scale)));
        this.copyCheckBox.setFocusPainted(false);
        this.copyCheckBox.setText(LocalizedStrings.getString("prompts.CopyFromOldInstall.11"));
        this.copyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
        this.copyButton.setFocusPainted(false);
        this.copyButton.setText(LocalizedStrings.getString("prompts.CopyFromOldInstall.13"));
        // Each button gets its own listener object, which only forwards the event to onCopy or
        // onSkip.
        this.copyButton.addActionListener(new CopyOldInstallCopyListener(this));
        this.setResizable(false);
        this.skipButton.addActionListener(new CopyOldInstallSkipListener(this));
        this.skipButton.setText(LocalizedStrings.getString("prompts.CopyFromOldInstall.14"));
        this.skipButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
        this.skipButton.setFocusPainted(false);
        this.southPanel.setLayout(this.southLayout);
        this.messagePanel.setLayout(this.messageLayout);
        this.messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.buttonLayout.setAlignment(1);
        // The content panel stacks its children in the order added: bold label, bevelled message
        // panel, checkbox, then the south panel holding the buttons at its east edge.
        this.contentPanel.add(this.messageLabel);
        this.contentPanel.add(this.messagePanel);
        this.contentPanel.add(this.copyCheckBox);
        this.contentPanel.add(this.southPanel);
        this.buttonPanel.add(this.copyButton);
        this.buttonPanel.add(this.skipButton);
        this.getContentPane().add(this.contentPanel, "Center");
        this.southPanel.add(this.buttonPanel, "East");
        this.messagePanel.add(this.messageArea, "Center");
    }

    /**
     * Shared tail of both button handlers. The prompt flag is turned off and preferences saved
     * only when the checkbox is ticked, and the dialog is hidden in every case.
     */
    void finish() {
        if(this.copyCheckBox.isSelected()) {
            this.owner.getSessionState().setPromptEnabled("CopyOldInstallFiles", false);
            this.owner.getSessionState().getPrefs().trySave();
        }

        this.setVisible(false);
    }

    void onCopy(ActionEvent ae) {
        this.choice = COPY;
        this.finish();
    }

    /**
     * Returns the CopyOldInstallFiles prompt flag, which finish clears once the user ticks the
     * checkbox; it does not look at choice.
     */
    public boolean shouldCopyOldInstallFiles() {
        return (this.owner.getSessionState().isPromptEnabled("CopyOldInstallFiles"));
    }

    void onSkip(ActionEvent ae) {
        this.choice = SKIP;
        this.finish();
    }
}

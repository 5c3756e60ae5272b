/*
 * Shows a modal notice that a newer version exists, with Download on the left and Later and Skip
 * on the right. showUpdate is the entry point: it rejects a null or not-newer version and clears
 * the stored check, or else it stores the download URL, fills in the message, blocks on the modal
 * dialog and then defers the next check. The button handlers run while showUpdate is blocked; each
 * one hides the dialog, and Later and Download first show an info box. Only the constructor that
 * takes a MainController sets app and owner, which the handlers and showUpdate use.
 */
package app.dialogs;

import R.MessageDialog;

import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class UpdateAvailableDialog extends JDialog {
    /**
     * owner is the parent for the info boxes and the browser launcher in the click handlers.
     */
    private Frame owner;
    private MainController app;
    /**
     * downloadUrl is assigned only by showUpdate, so onDownloadClicked relies on showUpdate having
     * run first.
     */
    private String downloadUrl;
    
    private final JPanel contentPanel = new JPanel();
    private final ScaledTextArea messageArea = new ScaledTextArea();
    private final ScalableButton laterButton = new ScalableButton();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final JPanel messagePanel = new JPanel();
    private final BorderLayout messageLayout = new BorderLayout();
    private final Border innerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final Border outerBorder = BorderFactory.createEmptyBorder();
    private final Border compoundBorder =
            BorderFactory.createCompoundBorder(outerBorder, innerBorder);
    private final JButton dismissButton = new JButton();
    private final JButton downloadButton = new JButton();
    private final JPanel downloadPanel = new JPanel();
    private float scale = 1.0f;

    public UpdateAvailableDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // This constructor gives an unscaled 429 by 280 size and adds no contents.
            this.setSize(new Dimension(429, 280));
            DisplayUtil.centerDialog(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpdateAvailableDialog() {
        this(null, "RVAssetUpdateAvailable", true);
    }

    public UpdateAvailableDialog(Frame owner, MainController app) {
        super(owner, LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.0"), true);
        this.app = app;
        this.owner = owner;
        
        // scale is set before buildLayout, because every font and button size there reads it.
        scale = DisplayUtil.limitScale(2.5f);
        
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            this.buildLayout();
            // The size is applied after the layout is built; at a scale of 1.0 the dialog is 375
            // by 140, and it is not resizable.
            this.setSize(new Dimension(Math.round(375*scale), Math.round(140*scale)));
            app.getDisplay();
            DisplayUtil.centerDialog(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
  
    void buildLayout() {
        if (Utils.isMac())
            this.setAlwaysOnTop(true);
        messageArea.setBorder(compoundBorder);
        messageArea.setBackground(UIManager.getColor("Label.background"));
        messageArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
        messageArea.setDisabledTextColor(Color.lightGray);
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        // showUpdate overwrites this text before the dialog is ever shown through it.
        messageArea.setText("note here");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        laterButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
        laterButton.setPreferredSize(new Dimension(Math.round(100*scale), 
                                                   Math.round(24*scale)));
        laterButton.setFocusPainted(false);
        laterButton.setText(LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.1"));
        laterButton.addActionListener(new LaterListener(this));
        this.setResizable(false);
        bottomPanel.setLayout(bottomLayout);
        bottomPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        messagePanel.setLayout(messageLayout);
        messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPanel.setLayout(new BorderLayout());
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(messagePanel);
        // The message fills the centre and the button strip sits along the SOUTH edge.
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
        buttonPanel.add(laterButton, null);
        buttonPanel.setOpaque(true);
        // Later and Skip share the right-hand panel, while Download gets its own panel on the
        // left.
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(dismissButton, null);
        dismissButton.addActionListener(new DismissListener(this));
        dismissButton.setPreferredSize(new Dimension(Math.round(100*scale), 
                                                     Math.round(24*scale)));
        dismissButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
        dismissButton.setFocusPainted(false);
        // Unlike the other button labels, this one is a fixed string and is not looked up in
        // LocalizedStrings.
        dismissButton.setText("Skip");
        bottomPanel.add(downloadPanel, BorderLayout.WEST);
        downloadPanel.setLayout(new FlowLayout());
        downloadPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        downloadPanel.setOpaque(true);
        downloadPanel.add(downloadButton, null);
        // Download is 130 wide against 100 for the other buttons, before scaling.
        downloadButton.setPreferredSize(new Dimension(Math.round(130*scale), 
                                                      Math.round(24*scale)));
        downloadButton.addActionListener(new DownloadListener(this));
        downloadButton.setFocusPainted(false);
        downloadButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
        downloadButton.setText(LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.2"));
        messagePanel.add(messageArea, BorderLayout.CENTER);
    }
    
    /**
     * Shows an info box first, then defers the next check, then hides the dialog.
     */
    final void onLaterClicked(){
      MessageDialog.showInfo(owner, LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.3"));
        // After this handler hides the dialog, showUpdate also calls deferUpdateCheck, so choosing
        // Later defers the check twice in one run.
        app.getSessionState().deferUpdateCheck();
        setVisible(false);
    }
    
    final void onDownloadClicked() {
        MessageDialog.showInfo(owner, LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.4"));
        // The info box comes before the browser opens. The stored downloadUrl is passed through
        // app.getLastEvent().resolve, and the result is what gets opened.
        new BrowserLauncher(owner).open(app.getLastEvent().resolve(this.downloadUrl));
        setVisible(false);
    }
    
    /**
     * Returns false and clears the stored version check when the version is null or not newer than the
     * built-in version.
     */
    public boolean showUpdate(String maxVersion, String url) {
        if (maxVersion == null) {
            app.getSessionState().clearVersionCheck();
            return false;
        }
        // compareTo compares the strings character by character, not as numbers. "10.03.00" is
        // accepted because its fifth character '3' is greater than '2', while an equal string
        // returns 0 and is rejected.
        if (maxVersion.compareTo("10.02.01") <= 0) {
            app.getSessionState().clearVersionCheck();
            return false;
        }
        
        // The URL is stored before the blocking show, so the Download handler can read it while
        // the dialog is open.
        downloadUrl = url;
        // The message is piece 5, a space, piece 6, a space, the version and then piece 7 with no
        // space before it. With "10.03.00", the version sits between the second and third
        // localized pieces.
        messageArea.setText(
                LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.5") + " " + 
                LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.6") + " " + maxVersion + 
                LocalizedStrings.getString("prompts.RVAssetUpdateAvailable.7"));
        // The dialog is modal, so this blocks and the next check is deferred only after the dialog is
        // closed.
        setVisible(true);

        // This line runs whichever way the dialog was closed: Later, Skip, Download or the
        // window's own close action, which disposes the dialog and ends the modal show.
        app.getSessionState().deferUpdateCheck();
        // true tells the caller that the dialog was actually shown.
        return true;
    }
}

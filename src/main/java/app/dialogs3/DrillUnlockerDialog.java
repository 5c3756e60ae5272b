/*
 * Shows a modal dialog that unlocks a Drill when the user types a code. The code is derived from
 * three values: the drill's shortened name, a lock ID taken from the clock, and the drill's note.
 * The main constructor sets the font scale, lays out the absolute-positioned panels, and fills in
 * the product code and lock ID before packing and centring. The unlock button runs
 * checkUnlockCode. On a match it clears five flags on the drill, marks it modified and sets the
 * result that callers read through isUnlocked; after three misses it closes instead. The exit
 * button only hides the dialog.
 */
package app.dialogs3;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.util.Checksum;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

public class DrillUnlockerDialog extends JDialog {
    private JPanel contentPanel = new JPanel();
    private XYLayout contentLayout = new XYLayout();
    private JTextPane drillInfoText = new JTextPane();
    private ScalableButton exitButton = new ScalableButton();
    private JPanel lockPanel = new JPanel();
    private ScalableLabel lockIdLabel = new ScalableLabel();
    private ScalableLabel lockIdCaption = new ScalableLabel();
    private JTextField codeField = new JTextField();
    private XYLayout lockLayout = new XYLayout();
    private ScalableLabel instructionLabel = new ScalableLabel();
    private JPanel infoPanel = new JPanel();
    private JTextPane infoText = new JTextPane();
    private BorderLayout infoLayout = new BorderLayout();
    private JPanel headerPanel = new JPanel();
    private ScalableLabel headerLabel = new ScalableLabel();
    private BorderLayout headerLayout = new BorderLayout();
    private ScalableButton unlockButton = new ScalableButton();
    /**
     * Result read through isUnlocked. It is set true only by a matching code and reset to false
     * whenever fillProductInfo runs.
     */
    private boolean unlocked = false;
    private Drill product;
    private ScalableLabel productCodeLabel = new ScalableLabel();
    private ScalableLabel lockIdTitle = new ScalableLabel();
    private ScalableLabel codeTitle = new ScalableLabel();
    /**
     * Counts wrong codes for the life of this dialog instance and is never reset, so the limit
     * spans every showing of the same dialog.
     */
    private int failedAttempts = 0;
    /**
     * Multiplier for every font size built in buildLayout, so it must be set before that method
     * runs; at 1.5, a size of 12 becomes 18.
     */
    private float fontScale = 1.0f;

    /**
     * Builds no components and sets no product; it only packs, centres and wires the default
     * buttons of an empty dialog.
     */
    public DrillUnlockerDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            // DISPOSE_ON_CLOSE applies only to the window's close control; the exit button merely
            // hides the dialog.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), unlockButton, exitButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DrillUnlockerDialog() {
        this((Frame) null, "", false);
    }

    /**
     * Main constructor: the dialog is modal over the main frame. Any exception during setup is
     * printed, and the partly built dialog is still returned to the caller.
     */
    public DrillUnlockerDialog(MainController application, Drill product) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.DrillUnlocker.1"), true);
        try {
            this.product = product;
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            fontScale = DisplayUtil.limitScale(2.5f);
            buildLayout();
            // Runs after buildLayout and before pack, so the label texts it writes count toward
            // the packed size.
            fillProductInfo();
            pack();
            application.getDisplay();
            // Centring follows pack so that it uses the final dialog size.
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), unlockButton, exitButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {
        // When Utils.isMac returns true, the dialog is kept above other windows.
        if (Utils.isMac()) setAlwaysOnTop(true);
        contentPanel.setLayout(contentLayout);
        drillInfoText.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
        drillInfoText.setOpaque(true);
        // The ten fragments are joined with no separator, so any spaces or line breaks must be
        // inside the localized strings themselves.
        drillInfoText.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.3") +
                LocalizedStrings.getString("menuTools.DrillUnlocker.4")
                + LocalizedStrings.getString("menuTools.DrillUnlocker.5") +
                LocalizedStrings.getString("menuTools.DrillUnlocker.6")
                + LocalizedStrings.getString("menuTools.DrillUnlocker.7") +
                LocalizedStrings.getString("menuTools.DrillUnlocker.8")
                + LocalizedStrings.getString("menuTools.DrillUnlocker.9") +
                LocalizedStrings.getString("menuTools.DrillUnlocker.10")
                + LocalizedStrings.getString("menuTools.DrillUnlocker.11") +
                LocalizedStrings.getString("menuTools.DrillUnlocker.12"));
        exitButton.setFocusPainted(false);
        exitButton.setText(LocalizedStrings.getString("common.Exit"));
        exitButton.addActionListener(new ExitActionListener(this));
        lockIdLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * fontScale)));
        lockIdLabel.setForeground(Color.red);
        lockIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder until fillProductInfo writes the real lock ID.
        lockIdLabel.setText("...");
        lockPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        lockPanel.setLayout(lockLayout);
        lockIdCaption.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * fontScale)));
        lockIdCaption.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.17"));
        instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        instructionLabel.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.18"));
        infoPanel.setBackground(Color.white);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setOpaque(true);
        infoPanel.setLayout(infoLayout);
        infoText.setFont(new Font("SansSerif", Font.PLAIN, Math.round(12 * fontScale)));
        infoText.setOpaque(true);
        infoText.setEditable(false);
        headerLabel.setBackground(Color.white);
        headerLabel.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.20"));
        headerPanel.setLayout(headerLayout);
        headerPanel.setBackground(Color.white);
        headerPanel.setOpaque(true);
        unlockButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
        unlockButton.setFocusPainted(false);
        unlockButton.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.22"));
        unlockButton.addActionListener(new UnlockActionListener(this));
        productCodeLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * fontScale)));
        productCodeLabel.setForeground(Color.red);
        // Placeholder until fillProductInfo writes the real product code.
        productCodeLabel.setText("...");
        lockIdTitle.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * fontScale)));
        lockIdTitle.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.26"));
        codeTitle.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * fontScale)));
        codeTitle.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.28"));
        getContentPane().add(contentPanel);
        // XYConstraints give x, y, width and height in pixels inside the lock panel; -1 leaves
        // that dimension to the component's preferred size.
        lockPanel.add(unlockButton, new XYConstraints(5, 70, 155, 20));
        lockPanel.add(lockIdLabel, new XYConstraints(80, 25, -1, -1));
        lockPanel.add(lockIdCaption, new XYConstraints(8, 45, -1, -1));
        lockPanel.add(codeField, new XYConstraints(80, 43, 56, -1));
        lockPanel.add(lockIdTitle, new XYConstraints(8, 5, -1, -1));
        lockPanel.add(codeTitle, new XYConstraints(8, 25, -1, -1));
        lockPanel.add(productCodeLabel, new XYConstraints(80, 5, -1, -1));
        contentPanel.add(exitButton, new XYConstraints(389, 439, 71, -1));
        contentPanel.add(infoPanel, new XYConstraints(5, 26, 450, 120));
        infoPanel.add(infoText, BorderLayout.CENTER);
        infoPanel.add(headerPanel, BorderLayout.NORTH);
        headerPanel.add(headerLabel, BorderLayout.CENTER);
        contentPanel.add(instructionLabel, new XYConstraints(5, 8, 450, -1));
        contentPanel.add(drillInfoText, new XYConstraints(5, 153, 450, -1));
        contentPanel.add(lockPanel, new XYConstraints(140, 339, 170, 101));
    }

    private void fillProductInfo() {
        String shortDrillName = FileUtil.getDisplayName(product.getFileName());
        String prodCode;

        // The product code is the display name cut to eight characters, upper-cased, then trimmed.
        // For example "ab cdefghij" becomes "AB CDEFG", and "drill 1 " becomes "DRILL 1", so the
        // code can be shorter than eight.
        if (shortDrillName.length() > 8) {
            prodCode = shortDrillName.substring(0, 8).toUpperCase().trim();
        } else {
            prodCode = shortDrillName.toUpperCase().trim();
        }

        productCodeLabel.setText(prodCode);

        // Example: if the millisecond count in hex ends in 4C5D, the lock ID is "4C5D " with its
        // trailing space. That space stays in the label text and so enters the checksum in
        // checkUnlockCode.
        String hexTime = Long.toHexString(System.currentTimeMillis()).toUpperCase();
        // lock id is derived from the last four hex digits of the current time
        String lockId = hexTime.substring(hexTime.length() - 4) + " ";
        System.out.println("Lock ID: " + lockId);
        lockIdLabel.setText(lockId);
        // The info pane shows the full file name, while the header shows the shortened display
        // name.
        infoText.setText(product.getFileName());
        headerLabel.setText(LocalizedStrings.getString("menuTools.DrillUnlocker.29") + shortDrillName);
        unlocked = false;
    }

    void hideDialog(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Checks the typed code against values read back from the labels, so those labels must keep
     * the text fillProductInfo wrote until the check runs.
     */
    void checkUnlockCode(ActionEvent e) {
        boolean unlock = false;
        String code = codeField.getText();

        // A code that does not start with "A-", in either case, is rejected without computing any
        // checksum.
        if (code.toUpperCase().startsWith("A-")) {
            int csum = 0;
            // The expected code sums the checksums of three values: the product code, the lock ID
            // text including its trailing space, and the drill's note. It then takes the checksum
            // of that sum and prefixes "A". The comparison below ignores case.
            csum += Checksum.checksum(productCodeLabel.getText());
            csum += Checksum.checksum(lockIdLabel.getText());
            csum += Checksum.checksum(product.getNote());
            String myCode = "A" + Checksum.checksum(csum);

            if (myCode.compareToIgnoreCase(code) == 0) {
                unlock = true;
            }
        }

        if (unlock) {
            // The five flags are cleared and the drill is marked modified before the success
            // message appears, so the drill has already changed when the user sees it.
            product.setThreeDFlag(false);
            product.setGridFlag(false);
            product.setHFlag(false);
            product.setJFlag(false);
            product.setKFlag(false);
            product.modified = true;
            unlocked = true;
            MessageDialog.showMessage(this,
                    LocalizedStrings.getString("menuTools.DrillUnlocker.31"),
                    LocalizedStrings.getString("menuTools.DrillUnlocker.32"),
                    JOptionPane.PLAIN_MESSAGE);
            // Hiding the modal dialog returns control to the code that showed it, which can then
            // read isUnlocked.
            setVisible(false);
        } else {
            MessageDialog.showMessage(this,
                    LocalizedStrings.getString("menuTools.DrillUnlocker.33"),
                    LocalizedStrings.getString("menuTools.DrillUnlocker.34"),
                    JOptionPane.ERROR_MESSAGE);
            // failedAttempts goes 1, 2, 3, and the test first passes on the third miss, which
            // hides the dialog with unlocked still false. Earlier misses leave it open for another
            // try.
            failedAttempts++;
            if (failedAttempts > 2) {
                setVisible(false);
                return;
            }
        }
    }

    /**
     * Stays true once a code has matched, because only fillProductInfo, which runs from the
     * constructor, resets it.
     */
    public boolean isUnlocked() {
        return unlocked;
    }
}

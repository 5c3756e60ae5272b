/*
 * A modal Swing dialog that keeps a rotating set of numbered backup copies of the current drill
 * file. The constructor that takes the controller and the drill builds the layout and reads the
 * number of slots from session state. It then writes that number into the explanatory text.
 * backupAndClose runs performBackup and then hides the dialog. performBackup frees the highest
 * slot, shifts every lower slot up by one and saves the drill into slot 1. previewBackup opens a
 * SettingsDialog instead.
 */
package app.dialogs3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill2.ProductEdition;
import app.settings.ui.SettingsDialog;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import render3d.MainWindow;

public class FileBackupDialog extends JDialog {
    private MainController application;
    private Drill product;
    private String backupMessage = "";
    /**
     * Highest slot number and number of kept copies; the 5 is replaced from session state by the
     * controller constructor before any path is built.
     */
    private int backupCount = 5;
    private JPanel contentPanel = new JPanel();
    private ScalableButton okButton = new ScalableButton();
    private ScalableButton cancelButton = new ScalableButton();
    private ScalableLabel titleLabel = new ScalableLabel();
    private ScaledTextArea messageArea = new ScaledTextArea();
    private ScalableButton previewButton = new ScalableButton();
    private JPanel buttonPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private JPanel westPanel = new JPanel();
    private BorderLayout buttonLayout = new BorderLayout();
    private JPanel centerPanel = new JPanel();
    private BorderLayout centerLayout = new BorderLayout();
    private JPanel topPanel = new JPanel();
    private BorderLayout topLayout = new BorderLayout();
    private Border contentBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private JPanel textPanel = new JPanel();
    private BorderLayout textLayout = new BorderLayout();
    /**
     * Multiplier for every pixel size and font size; it stays 1.0 unless the controller
     * constructor sets it through DisplayUtil.limitScale(2.5f).
     */
    private float fontScale = 1.0f;

    /**
     * Leaves application and product null and never calls initComponents, so performBackup and
     * previewBackup need the controller constructor.
     */
    public FileBackupDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FileBackupDialog() {
        this(null, "", false);
    }

    public FileBackupDialog(MainController application, Drill product) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.FileBackuper.2"), true);

        try {
            this.application = application;
            this.product = product;
            fontScale = DisplayUtil.limitScale(2.5f);
            if (Utils.isMac()) setAlwaysOnTop(true);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Must run before fillBackupMessage, because it sets the placeholder text that
            // fillBackupMessage overwrites.
            initComponents();
            contentPanel.setBackground(DisplayUtil.getBackgroundColor());
            // Must precede fillBackupMessage and every buildBackupPath call, since both read
            // backupCount.
            backupCount = application.getSessionState().getBackupMaxFiles();
            fillBackupMessage();
            application.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillBackupMessage() {
        backupMessage = LocalizedStrings.getString("menuTools.FileBackuper.3") +
                LocalizedStrings.getString("menuTools.FileBackuper.4") +
                LocalizedStrings.getString("menuTools.FileBackuper.5") +
                LocalizedStrings.getString("menuTools.FileBackuper.6") +
                LocalizedStrings.getString("menuTools.FileBackuper.7");
        // Only the first character of the count is used, so a count of 5 puts '5' in place of
        // every '~' in the joined text.
        char c = Integer.toString(backupCount).charAt(0);
        messageArea.setText(backupMessage.replace('~', c));
    }

    private void initComponents() {
        if (Utils.isMac()) setAlwaysOnTop(true);
        messageArea.setBorder(null);
        // With a scale of 1.5 the dialog becomes 659 by 300 pixels: 658.5 rounds up, 300 is exact.
        setSize(new Dimension(Math.round(439 * fontScale), Math.round(200 * fontScale)));
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("menuTools.FileBackuper.9"));
        okButton.addActionListener(new OkActionListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("menuTools.FileBackuper.11"));
        cancelButton.addActionListener(new CancelActionListener(this));
        titleLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * fontScale)));
        titleLabel.setText(LocalizedStrings.getString("menuTools.FileBackuper.13"));
        messageArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        // Temporary text, replaced by fillBackupMessage once the slot count is known.
        messageArea.setText("generated text goes here");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        previewButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        previewButton.setFocusPainted(false);
        previewButton.setText(LocalizedStrings.getString("menuTools.FileBackuper.17"));
        previewButton.addActionListener(new PreviewActionListener(this));
        buttonPanel.setLayout(buttonLayout);
        centerPanel.setLayout(centerLayout);
        contentPanel.setLayout(topLayout);
        centerPanel.setBorder(contentBorder);
        centerPanel.setOpaque(true);
        textPanel.setLayout(textLayout);
        textPanel.setBackground(Color.white);
        textPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        buttonPanel.setOpaque(true);
        eastPanel.setOpaque(true);
        westPanel.setOpaque(true);
        topPanel.setOpaque(true);
        // The title goes north, the buttons south with OK and cancel east and preview west, and
        // the bordered white message panel in the centre.
        getContentPane().add(contentPanel);
        topPanel.add(titleLabel);
        buttonPanel.add(eastPanel, BorderLayout.EAST);
        eastPanel.add(okButton);
        eastPanel.add(cancelButton);
        buttonPanel.add(westPanel, BorderLayout.WEST);
        westPanel.add(previewButton);
        centerPanel.add(textPanel, BorderLayout.NORTH);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        textPanel.add(messageArea, BorderLayout.CENTER);
    }

    /**
     * Only hides the dialog; the window's own close button disposes it through DISPOSE_ON_CLOSE.
     */
    void closeDialog(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Builds the path of a numbered slot, e.g. drill name show.3ds, folder /bak and num 3 give
     * /bak/ + show + .3 + .3ds = /bak/show.3.3ds; any other name ends in .3dj.
     */
    private String buildBackupPath(int num) {
        String drillName = FileUtil.fileName(product.getFileNameRaw());
        String suffix = FileUtil.hasSuffix(drillName, ".3ds") ? ".3ds" : ".3dj";
        String backupFolder = application.getSessionState().getBackupPath();

        // Adds a separator so the drill name is not glued onto the last folder name.
        if (!(backupFolder.endsWith("/") || backupFolder.endsWith("\\"))) {
            backupFolder = backupFolder + "/";
        }

        String fullName = backupFolder + drillName;
        // Drops the last four characters, the length of .3ds or .3dj, before the slot number is
        // inserted.
        String basePath = fullName.substring(0, fullName.length() - 4);
        return basePath + "." + Integer.toString(num) + suffix;
    }

    final void backupAndClose(ActionEvent e) {
        performBackup();
        setVisible(false);
    }

    /**
     * Does not touch any backup files; it only opens the settings dialog owned by the model's main
     * window.
     */
    final void previewBackup(ActionEvent e) {
        MainWindow owner = application.getModel().getController();
        new SettingsDialog(owner, application, product).showDialog();
    }

    public void performBackup() {
        // Restored at the end so the drill keeps its own name after being saved under the backup
        // path.
        String origName = product.getFileNameRaw();

        // The oldest copy is deleted first so the rename into the highest slot has a free target.
        String filename = buildBackupPath(backupCount);
        if (FileUtil.fileExists(filename)) {
            new File(filename).delete();
        }

        // the newest backup always goes to slot 1, also when the loop below does not run
        String prevPath = buildBackupPath(1);
        String newPath = "";

        // Runs downward so each slot moves before it is overwritten; with 3 slots, 2 goes to 3,
        // then 1 goes to 2, and slot 1 is left empty for the new save.
        for (int i = backupCount; i > 1; i--) {
            prevPath = buildBackupPath(i - 1);
            newPath = buildBackupPath(i);
            if (FileUtil.fileExists(prevPath)) {
                new File(prevPath).renameTo(new File(newPath));
            }
        }

        // The folder is only created after the renames, because a missing folder holds no copies
        // to shift.
        String newFolder = application.getSessionState().getBackupPath();
        File folder = new File(newFolder);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        // After the loop prevPath names slot 1; with a count of 1 the loop is skipped and slot 1
        // was already deleted above, so it is simply rewritten.
        application.getBoardView().saveDrillFile(product, prevPath, ProductEdition.Drill, 14,
                false, false, false);
        product.setFileNameInternal(origName);
    }
}

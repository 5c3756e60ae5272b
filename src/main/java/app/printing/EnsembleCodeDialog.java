/*
 * Modal dialog that asks for a numeric band ID or a temporary code, checks it against the
 * activation store and reports whether the user confirmed. The full constructor wires up the
 * stores, prefills the field from a saved printout code that still decodes to an unexpired time,
 * then shows itself. Being modal, that call returns only after onOk or onCancel hides the dialog,
 * so callers read isConfirmed right after construction. OK and Cancel reach onOk and onCancel
 * through the two small listener classes registered in buildUi.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.TypewriterTextField;
import model2.DocumentController;
import R.MessageDialog;
import udb.ActivationManager;
import udb.UDBManager;

public class EnsembleCodeDialog extends JDialog {
    private UDBManager codeManager;
    private ActivationManager codeStore;
    private MainController bookContext;
    private Drill job;
    private DocumentController book;
    /**
     * Stays false unless onOk reaches its end, so cancelling or closing the window leaves it
     * false.
     */
    private boolean confirmed = false;
    private String enteredCode = null;
    private Frame owner;
    private boolean fromJob = false;
    private final JPanel mainPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final BorderLayout southLayout = new BorderLayout();
    private final JLabel promptLabel = new JLabel();
    private final TypewriterTextField codeField = new TypewriterTextField();
    /**
     * Multiplier for fonts and dialog size. It is still 1.0 while buildUi and setSize run in the
     * delegated constructor, because the full constructor assigns it only afterwards.
     */
    private float scale = 1.0F;

    public EnsembleCodeDialog(Frame aOwner, String aTitle, boolean aModal) {
        super(aOwner, aTitle, aModal);
        try {
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildUi();
            // At scale 1.0 this gives 700 by 250 pixels.
            this.setSize(new Dimension(Math.round(700.0F * this.scale), Math.round(250.0F * this.scale)));
            Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);
            DisplayUtil.centerDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the UI only: no stores or drill are assigned and the dialog is not shown.
     */
    public EnsembleCodeDialog() {
        this(new Frame(), "Enter UDB Ensemble Code", false);
    }

    public EnsembleCodeDialog(Frame aOwner,
            MainController aNav,
            Drill aJob,
            DocumentController aBook,
            boolean aFromJob) {
        this(aOwner, "Enter UDB Ensemble Code", true);
        this.job = aJob;
        this.bookContext = aNav;
        this.codeManager = aNav.getNav();
        this.codeStore = codeManager.getDbChecker();
        this.scale = DisplayUtil.limitScale(2.5F);
        this.owner = aOwner;
        this.book = aBook;
        this.fromJob = aFromJob;
        // A saved code is reused only if it decodes to a positive time that is not skewed. A
        // skewed one is cleared from the store, and one that decodes to 0 is left stored but not
        // shown.
        String saveCode = this.codeStore.getPrintoutCode();
        long saveTime = this.codeStore.decodeTimestamp(saveCode);
        if (saveTime > 0L) {
            if (this.codeStore.isTimeSkewed(saveTime)) {
                this.codeStore.setPrintoutCode("");
            } else {
                this.codeField.setText(saveCode);
            }
        }
        // With modal set to true, this blocks until onOk or onCancel hides the dialog.
        this.setVisible(true);
    }

    private void buildUi() {
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }
        this.mainPanel.setLayout(this.mainLayout);
        this.okButton.setFont(new Font("Dialog", 0, Math.round(11.0F * this.scale)));  // $NON-NLS-1$
        this.okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));  // $NON-NLS-1$
        this.okButton.addActionListener(new OkActionListener(this));
        this.cancelButton.setFont(new Font("Dialog", 0, Math.round(11.0F * this.scale)));  // $NON-NLS-1$
        this.cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));  // $NON-NLS-1$
        this.cancelButton.addActionListener(new CancelActionListener2(this));
        this.centerPanel.add(this.promptLabel);
        this.centerPanel.add(this.codeField);
        this.promptLabel.setText("Please enter the UDB Ensemble Code for this UDB Drill Book job");  // $NON-NLS-1$
        this.promptLabel.setBorder(new EmptyBorder(20, 5, 25, 5));
        this.centerPanel.setLayout(this.centerLayout);
        this.centerLayout.setAlignment(FlowLayout.CENTER);
        this.centerLayout.setVgap(0);
        this.mainPanel.add(this.centerPanel, BorderLayout.CENTER);
        this.southPanel.setLayout(this.southLayout);
        this.getContentPane().add(this.mainPanel);
        this.mainPanel.add(this.southPanel, BorderLayout.SOUTH);
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);
        this.southPanel.add(this.buttonPanel, BorderLayout.EAST);
    }

    /**
     * Trims, then accepts only whole numbers from 1 to 50000. For example " 42 " passes, while
     * "0", "50001" and "12a" fail, and anything outside the int range fails in parseInt.
     */
    private boolean isValidBandId(String s) {
        s = s.trim();
        long value = 0;
        try {
            value = Integer.parseInt(s);
        } catch (Exception e) {
            return false;
        }
        return value > 0 && value <= 50000;
    }

    void onOk(ActionEvent ev) {
        this.enteredCode = this.codeField.getText();
        // Input of spaces only is not caught here but fails isValidBandId, since trimming leaves
        // nothing to parse.
        if (this.enteredCode.isEmpty()) {
            MessageDialog.showInfo(this.owner, "Please enter a UDB Band Name or ID");
            return;
        }
        if (!this.isValidBandId(this.enteredCode)) {
            MessageDialog.showInfo(this.owner, "Incorrect Band ID format. (must be a number 1..50000)");
            return;
        }
        // A non-null result replaces the field text and keeps the dialog open without confirming,
        // so the user must press OK again.
        String newCode = this.codeStore.createDayCode(this.enteredCode);
        if (newCode != null) {
            this.codeField.setText(newCode);
            return;
        }
        // Not a serial: the stored printout code is cleared and a printout record is added. If
        // adding fails, the dialog stays open unconfirmed.
        if (!this.codeStore.isValidSerial(this.enteredCode)) {
            this.codeStore.setPrintoutCode("");
            int docPageCount = 0;
            // From a job, the document page count is the label layer's template size; otherwise it
            // is the drill's own page count.
            if (this.fromJob) {
                docPageCount = this.book.getLabelLayer().template.size();
            } else {
                docPageCount = this.job.getPageCount();
            }
            // Only the file name without its directory is recorded (empty for a drill never saved).
            String fileName = new File(this.job.getFileName()).getName();
            if (!this.codeManager.addPrintoutRecord(
                    this.enteredCode,
                    fileName,
                    this.job.getTitle(),
                    this.job.getPageCount(),
                    docPageCount,
                    this.job.countLongGroups())) {
                return;
            }
        } else {
            // A serial must decode to a nonzero, unskewed time before it is stored as the printout
            // code. Either failure clears the stored code, reports to the main frame and keeps the
            // dialog open.
            long saveTime = this.codeStore.decodeTimestamp(this.enteredCode);
            if (saveTime == 0L) {
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), "Invalid Temporary Code.");
                this.codeStore.setPrintoutCode("");
                return;
            }
            if (this.codeStore.isTimeSkewed(saveTime)) {
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), "Temporary Code has expired.");
                this.codeStore.setPrintoutCode("");
                return;
            }
            this.codeStore.setPrintoutCode(this.enteredCode);
        }
        // Reached only by a recorded band ID or an accepted temporary code. Hiding the dialog lets
        // the blocking setVisible in the constructor return.
        this.confirmed = true;
        this.setVisible(false);
    }

    final void onCancel(ActionEvent ev) {
        // Clears the flag even if an earlier OK had set it.
        this.confirmed = false;
        this.setVisible(false);
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }
}

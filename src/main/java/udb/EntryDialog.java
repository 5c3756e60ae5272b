/*
 * Modal dialog that asks for a name, a code and an extra value for a new setting. Its constructor
 * builds the layout, centres the dialog and shows it. Because the dialog is modal, the constructor
 * returns only after the dialog is hidden or closed, so callers such as ActivateDialog.onAddClick
 * check isConfirmed and read the getters right after construction. onOkClick copies the three
 * texts and accepts them only when none is empty.
 */
package udb;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.TypewriterTextField;
import R.MessageDialog;

public class EntryDialog extends JDialog {

    /**
     * True only after onOkClick found all three values filled.
     */
    private boolean confirmed = false;
    /**
     * Null until onOkClick runs; it is filled even when onOkClick then rejects the input.
     */
    private String name = null;
    private String code = null;
    private String extra = null;

    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final JLabel titleLabel = new JLabel();
    private final JLabel nameLabel = new JLabel();
    private final JLabel codeLabel = new JLabel();
    private final JLabel extraLabel = new JLabel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final TypewriterTextField nameField = new TypewriterTextField();
    private final TypewriterTextField codeField = new TypewriterTextField();
    private final TypewriterTextField extraField = new TypewriterTextField();
    private final JPanel mainPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();

    public EntryDialog(MainController owner) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.15"), true);
        try {
            // Closing from the window frame disposes the dialog and leaves confirmed false.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();
            Utils.installButtons(getRootPane(), okButton, cancelButton);
            DisplayUtil.centerDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown outside the try block, so the dialog still appears if building failed.
        setVisible(true);
    }

    private void buildLayout() {
        if (Utils.isMac()) setAlwaysOnTop(true);
        // Sets 8 pixel horizontal and 5 pixel vertical spacing between rows.
        flowLayout.setHgap(8);
        flowLayout.setVgap(5);

        titleLabel.setFont(DisplayUtil.boldFont(11));
        titleLabel.setText(LocalizedStrings.getString("UDBActivateDialog.14"));

        nameLabel.setFont(DisplayUtil.plainFont(11));
        nameLabel.setText(LocalizedStrings.getString("UDBActivateDialog.16"));

        codeLabel.setFont(DisplayUtil.plainFont(11));
        codeLabel.setText(LocalizedStrings.getString("UDBActivateDialog.17"));

        extraLabel.setFont(DisplayUtil.plainFont(11));
        extraLabel.setText(LocalizedStrings.getString("UDBActivateDialog.18"));

        okButton.setFont(DisplayUtil.plainFont(11));
        okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
        // The OK and cancel buttons each get a listener built on this dialog.
        okButton.addActionListener(new FirstActionListener(this));

        cancelButton.setFont(DisplayUtil.plainFont(11));
        cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
        cancelButton.addActionListener(new SecondActionListener(this));

        centerPanel.setLayout(flowLayout);
        centerPanel.add(titleLabel);
        centerPanel.add(nameLabel);
        centerPanel.add(nameField);
        centerPanel.add(codeLabel);
        centerPanel.add(codeField);
        centerPanel.add(extraLabel);
        centerPanel.add(extraField);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        southPanel.setLayout(new BorderLayout());
        southPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        // The size comes from DisplayUtil.scaleDimension applied to 400 by 250.
        setSize(DisplayUtil.scaleDimension(400, 250));
        getContentPane().add(mainPanel);
    }

    /**
     * Copies the texts first, then checks name, code and extra in that order. It stops at the
     * first empty one and shows that field's own message on the main frame; for name "A", code ""
     * and extra "", only the code message appears. Texts are not trimmed, so a single space counts
     * as filled.
     */
    final void onOkClick(ActionEvent event) {
        name = nameField.getText();
        code = codeField.getText();
        extra = extraField.getText();

        if (name.isEmpty()) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.19"));
            return;
        }
        if (code.isEmpty()) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.20"));
            return;
        }
        if (extra.isEmpty()) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.21"));
            return;
        }

        confirmed = true;
        setVisible(false);
    }

    /**
     * Hides without confirming; values copied by an earlier rejected OK attempt remain.
     */
    final void onCancelClick(ActionEvent event) {
        confirmed = false;
        setVisible(false);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * May hold a value even when isConfirmed is false, because onOkClick copies before checking.
     */
    public String getEntryName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }
}

/*
 * Modal dialog for editing two view preferences: whether performer coordinates are dumped to a
 * file while animating, and that file's path. The ViewPreferences constructor builds and centers
 * the UI, then fills the checkbox and text field from the preferences. Save copies both values
 * back through SaveListener and onSave, while Cancel, through CancelListener, only hides. Both
 * buttons hide rather than dispose, and the preferences object passed in is written in place.
 */
package app.setup;

import app.core.ViewPreferences;

import app.util.Utils;

import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EasportsOptionsDialog extends JDialog {

    /**
     * Preferences read at construction and written by onSave; stays null when the no-argument
     * constructor is used.
     */
    private ViewPreferences options;

    private JPanel contentPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    private JPanel centerPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private ScalableButton cancelButton = new ScalableButton();
    private ScalableButton saveButton = new ScalableButton();
    private VerticalFlowLayout listLayout = new VerticalFlowLayout();
    private NoFocusCheckBox dumpCheckBox = new NoFocusCheckBox();
    private JPanel optionsPanel = new JPanel();
    private ScalableLabel filePathLabel = new ScalableLabel();
    private JTextField filePathField = new JTextField();
    private BoxLayout2 optionsLayout = new BoxLayout2();
    private JPanel examplePanel = new JPanel();
    private ScalableLabel exampleLabel = new ScalableLabel();
    private BorderLayout southLayout = new BorderLayout();


    public EasportsOptionsDialog(Frame parent, String title, boolean modal, ViewPreferences viewOptions) {

        super(parent, title, modal);
        this.options = viewOptions;
        // Any exception while building the UI is printed and swallowed, so the dialog still exists
        // but may be only partly laid out.
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildUi();
            pack();
            Utils.centerDialog(parent, this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }// end try-catch
    }// end EasportsOptionsDialog()


    public EasportsOptionsDialog() {

        this(new Frame(), "EASports", false, null);
    }// end EasportsOptionsDialog()


    public EasportsOptionsDialog(Frame parent, ViewPreferences viewOptions) {

        this(parent, "EASports Plug-In Options", true, viewOptions);
        // Populate the user interface with existing settings.
        dumpCheckBox.setSelected(viewOptions.isEaDumpEnabled());
        // Setting text after pack does not change the layout, because buildUi fixes the field's
        // preferred size at 400 by 21.
        filePathField.setText(viewOptions.getEaDumpPath());
    }// end EasportsOptionsDialog()


    private void buildUi() {

        contentPanel.setLayout(contentLayout);

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setText("Cancel");
        // Each listener is a small package class that holds a reference back to this dialog and
        // calls its onCancel or onSave method.
        cancelButton.addActionListener(new CancelListener(this));

        saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        saveButton.setText("Save");
        saveButton.addActionListener(new SaveListener(this));

        centerPanel.setLayout(listLayout);

        dumpCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        dumpCheckBox.setFocusPainted(false);
        dumpCheckBox.setText("Dump performer coordinates to file while animating.");

        filePathLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        filePathLabel.setText("File Path:  ");

        filePathField.setFont(new Font("Dialog", Font.PLAIN, 11));
        filePathField.setMinimumSize(new Dimension(450, 21));
        filePathField.setPreferredSize(new Dimension(400, 21));

        optionsPanel.setLayout(optionsLayout);

        exampleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        exampleLabel.setText("Example: lib/EASports/dump.txt");

        listLayout.setAlignment(FlowLayout.CENTER);

        southPanel.setLayout(southLayout);


        // Component tree: the checkbox, the label-and-field row and the example label stack
        // vertically in the center, and Save and Cancel sit together at the bottom right.
        getContentPane().add(contentPanel);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(dumpCheckBox, null);
        centerPanel.add(optionsPanel, null);
        centerPanel.add(examplePanel, null);
        examplePanel.add(exampleLabel, null);
        optionsPanel.add(filePathLabel, null);
        optionsPanel.add(filePathField, null);

        contentPanel.add(southPanel, BorderLayout.SOUTH);
        eastPanel.add(saveButton, null);
        eastPanel.add(cancelButton, null);
        southPanel.add(eastPanel, BorderLayout.EAST);
    }// end buildUi()


    /**
     * Writes both controls back even if nothing changed, then calls shouldAskUpdate on the
     * preferences before hiding; hiding keeps the instance, so it can be shown again.
     */
    final void onSave(ActionEvent e) {

        options.setEaDumpEnabled(dumpCheckBox.isSelected());
        options.setEaDumpPath(filePathField.getText());
        options.shouldAskUpdate();
        setVisible(false);
    }// end onSave()


    /**
     * Hides without touching the preferences, so any edits in the controls are simply left in the
     * hidden dialog.
     */
    final void onCancel(ActionEvent e) {

        setVisible(false);
    }// end onCancel()

}// end class EasportsOptionsDialog

/*
 * Lets the user pick a file for UploadPanel through an AWT load dialog that opens in the user's
 * home directory. A valid choice is recorded in the panel's selectedFile and label, and the upload
 * button is then enabled only when the label no longer shows its placeholder.
 */
package app.settings.ui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.core.LocalizedStrings;
import app.core.PathConfig;
import app.util.FileUtil;

class ChooseFileListener implements ActionListener {
    final UploadPanel owner;

    ChooseFileListener(UploadPanel uploadPanel) {
        this.owner = uploadPanel;
    }

    public void actionPerformed(ActionEvent e) {
        FileDialog fd = new FileDialog(this.owner.ownerFrame, LocalizedStrings.getString("drill.PnlPreferences.89"), FileDialog.LOAD);
        fd.setDirectory(PathConfig.getUserHome());
        fd.setVisible(true);
        String file = fd.getFile();
        String dir = fd.getDirectory();
        if (FileUtil.isValidFile(dir + file)) {
            this.owner.selectedFile = new File(dir + file);
            this.owner.selectedFileLabel.setText(dir + file);
        }
        // This case-insensitive comparison must use the same placeholder text that UploadPanel
        // sets in jbInit.
        this.owner.uploadButton.setEnabled(!this.owner.selectedFileLabel.getText().equalsIgnoreCase("No File Chosen to Upload"));
    }
}

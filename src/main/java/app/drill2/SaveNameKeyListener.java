package app.drill2;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.util.FileUtil;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for the name field of NewFileDialog that removes characters
 * FileUtil.isValidFileChar refuses.
 */
class SaveNameKeyListener extends KeyAdapter {
    final NewFileDialog saveDialog;

    SaveNameKeyListener(NewFileDialog accessOwner) {
        this.saveDialog = accessOwner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Runs on key release, so the typed character is already in the field. The loop keeps all
        // but the last character, e.g. "ab*" becomes "ab". An empty field stays empty.
        if( !FileUtil.isValidFileChar(event.getKeyChar()) ) {
            MessageDialog.showInfo(null, LocalizedStrings.getString("drill.SaveFileDialog.18")+" \\ / : ` * ? \" < > |");
            // drop the last character of the name
            StringBuffer fileNameBuffer = new StringBuffer();
            for( int i = 0; i < saveDialog.nameField.getText().length()-1; i++ ) {
                saveDialog.nameField.getText().charAt(i);
                fileNameBuffer.append(saveDialog.nameField.getText().charAt(i));
            }
            saveDialog.nameField.setText(fileNameBuffer.toString());
        }  
        // Runs for every key, so the dialog's enabled state follows each edit.
        saveDialog.updateEnabledState();
    }
}

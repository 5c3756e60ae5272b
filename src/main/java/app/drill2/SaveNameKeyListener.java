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
        // Runs on key release, so the typed character is already in the field. The loop drops
        // the refused character wherever it was typed, e.g. "a*b" becomes "ab". An empty field stays empty.
        if( !FileUtil.isValidFileChar(event.getKeyChar()) ) {
            MessageDialog.showInfo(null, LocalizedStrings.getString("drill.SaveFileDialog.18")+" \\ / : ` * ? \" < > |");
            // drop the refused character
            StringBuffer fileNameBuffer = new StringBuffer();
            for( int i = 0; i < saveDialog.nameField.getText().length(); i++ ) {
                saveDialog.nameField.getText().charAt(i);
                if( saveDialog.nameField.getText().charAt(i) != event.getKeyChar() )
                    fileNameBuffer.append(saveDialog.nameField.getText().charAt(i));
            }
            saveDialog.nameField.setText(fileNameBuffer.toString());
        }  
        // Runs for every key, so the dialog's enabled state follows each edit.
        saveDialog.updateEnabledState();
    }
}

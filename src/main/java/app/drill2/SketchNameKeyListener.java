/*
 * Key listener for the sketch name field. After each key release it rejects a character that
 * FileUtil refuses, showing a message, and then refreshes the dialog's OK state.
 */
package app.drill2;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.util.FileUtil;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SketchNameKeyListener extends KeyAdapter {
    final NewSketchDialog newSketchDialog;

    SketchNameKeyListener(NewSketchDialog sketchDialog) {
        newSketchDialog = sketchDialog;
   }

    @Override
    public void keyReleased(KeyEvent event) {
        if( !FileUtil.isValidFileChar(event.getKeyChar()) ) {
            MessageDialog.showInfo(null, LocalizedStrings.getString("drill.SaveFileDialog.18")+" \\ / : ` * ? \" < > |");
            // drop the last character of the name
            StringBuffer fileNameBuffer = new StringBuffer();
            // Copies every character except the last, whatever position the refused key was typed
            // at. An empty field gives a bound of -1 and stays empty.
            for( int i = 0; i < newSketchDialog.nameField.getText().length()-1; i++ ) {
                fileNameBuffer.append(newSketchDialog.nameField.getText().charAt(i));
            }
            newSketchDialog.nameField.setText(fileNameBuffer.toString());
        }  
        newSketchDialog.updateOkState();
    }
}

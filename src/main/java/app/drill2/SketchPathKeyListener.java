/*
 * Calls updateOkState after each key release in the path field, since an empty path changes how
 * getDirectory finds the directory.
 */
package app.drill2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SketchPathKeyListener extends KeyAdapter {
    final NewSketchDialog newSketchDialog;

    SketchPathKeyListener(NewSketchDialog sketchDialog) {
        newSketchDialog = sketchDialog;
   }

    @Override
    public void keyReleased(KeyEvent event) {
        newSketchDialog.updateOkState();
    }
}

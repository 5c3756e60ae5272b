/*
 * Key listener that reports each key release, but not presses, to the dialog's onCustomSizeTyped.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ParentKeyReleaseAltListener extends KeyAdapter{ final FontChooserDialog dialog;
		ParentKeyReleaseAltListener(final FontChooserDialog c) { dialog=c; }
	 public void keyReleased(final KeyEvent e){ 
		dialog.onCustomSizeTyped(e);
	 }
}

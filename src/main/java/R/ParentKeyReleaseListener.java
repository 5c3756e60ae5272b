/*
 * Key listener that reports each key release to the dialog's onSizeTyped and ignores other key
 * events.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ParentKeyReleaseListener extends KeyAdapter { final FontChooserDialog dialog;
	ParentKeyReleaseListener(final FontChooserDialog c) { dialog=c; }
	public void keyReleased(KeyEvent event) {
		dialog.onSizeTyped(event);
	}
}

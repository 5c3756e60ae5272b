/*
 * Action listener that forwards each event to the FontChooserDialog's onCancel; the dialog is
 * fixed at construction.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentAltActionListener implements ActionListener{ final FontChooserDialog dialog;
  ParentAltActionListener(final FontChooserDialog c) { dialog=c; }
	
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}

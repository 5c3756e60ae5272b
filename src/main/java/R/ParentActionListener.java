/*
 * Action listener that forwards each event to the FontChooserDialog's onOk; the dialog is fixed at
 * construction.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentActionListener implements ActionListener { final FontChooserDialog dialog;
  ParentActionListener(final FontChooserDialog c) { dialog=c; }
	
	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
	
	
}

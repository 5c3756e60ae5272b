/*
 * Action listener that hands each event, unchanged, to the dialog's selectPyjava2 method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentCommandListener implements ActionListener{ final FontChooserDialog dialog;
	ParentCommandListener(final FontChooserDialog c){ dialog=c;}
	public void actionPerformed(ActionEvent event) {
		dialog.selectPyjava2(event);
		
	}
}

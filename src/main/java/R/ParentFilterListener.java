/*
 * Action listener that hands each event, unchanged, to the dialog's selectPyjava method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentFilterListener implements ActionListener { final FontChooserDialog dialog;
	ParentFilterListener(final FontChooserDialog c){ dialog=c;}
	public void actionPerformed(ActionEvent event) {
		dialog.selectPyjava(event);
		
	}
}

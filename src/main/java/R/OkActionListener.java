/*
 * Forwards the OK button's action to onOk, which stores the chooser's colour and hides the dialog.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
	final ColorChooserDialog dialog;
	
	OkActionListener(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}

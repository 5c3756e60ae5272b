/*
 * Forwards the Cancel button's action to the colour dialog's onCancel, which clears the result and
 * hides the dialog.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final ColorChooserDialog dialog;
	
	CancelActionListener(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}

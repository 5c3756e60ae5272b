/*
 * Change listener that passes every ChangeEvent on to the dialog's onBoldChanged method.
 */
package R;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ParentChangeListener implements ChangeListener{ final FontChooserDialog dialog;
	ParentChangeListener(final FontChooserDialog c){ dialog=c; }
	
	public void stateChanged(ChangeEvent event) {
		dialog.onBoldChanged(event);
	}
}

/*
 * List selection listener that forwards every selection change, including the intermediate
 * adjusting events, to the dialog's onFontSelected.
 */
package R;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ParentSelectionListener implements ListSelectionListener{
 final FontChooserDialog dialog;
 	ParentSelectionListener(final FontChooserDialog parent){ dialog=parent; }
	public void valueChanged(ListSelectionEvent e) {
		dialog.onFontSelected(e);
	}

}

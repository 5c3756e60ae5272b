/*
 * Forwards each mouse press on the swatch table to onSwatchClicked, which copies the selected
 * cell's colour into the chooser.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SwatchMouseAdapter extends MouseAdapter {
	final ColorChooserDialog dialog;
	
	SwatchMouseAdapter(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		dialog.onSwatchClicked(e);
	}
}

/*
 * Adapter that calls FigurineEditorPanel.onPathClicked on each mouse press in pathField, which
 * opens the symbol dialog.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PathFieldMouseAdapter extends MouseAdapter {
	PathFieldMouseAdapter (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void mousePressed (MouseEvent e) {
		target.onPathClicked (e);
	}

	private final FigurineEditorPanel target;
}

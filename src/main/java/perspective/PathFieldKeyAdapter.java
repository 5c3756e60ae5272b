/*
 * Adapter that hands each key release in pathField to FigurineEditorPanel.onPathTyped; other key
 * events are ignored.
 */
package perspective;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathFieldKeyAdapter extends KeyAdapter {
	PathFieldKeyAdapter (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void keyReleased (KeyEvent e) {
		target.onPathTyped (e);
	}

	private final FigurineEditorPanel target;
}

/*
 * Adapter that hands each key release in nameField to FigurineEditorPanel.onNameTyped; other key
 * events are ignored.
 */
package perspective;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameFieldKeyAdapter extends KeyAdapter {
	NameFieldKeyAdapter (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void keyReleased (KeyEvent e) {
		target.onNameTyped (e);
	}

	private final FigurineEditorPanel target;
}

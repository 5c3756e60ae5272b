/*
 * Adapter that hands every property change from the file selection pane to
 * FigurineEditorPanel.onImageChanged, whatever the property name.
 */
package perspective;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ImageChangeListener implements PropertyChangeListener {
	ImageChangeListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void propertyChange (PropertyChangeEvent e) {
		target.onImageChanged (e);
	}

	private final FigurineEditorPanel target;
}

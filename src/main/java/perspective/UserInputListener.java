/*
 * Adapter that hands every property change from the color palette to
 * FigurineEditorPanel.onUserInput, which acts only on "UserInput" events.
 */
package perspective;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserInputListener implements PropertyChangeListener {
	UserInputListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void propertyChange (PropertyChangeEvent e) {
		target.onUserInput (e);
	}

	private final FigurineEditorPanel target;

}

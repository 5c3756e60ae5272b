/*
 * Routes each action to the host's newSource method, passing the event source as a
 * NoFocusRadioButton.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.NoFocusRadioButton;

class SourceListener implements ActionListener {

	final CastEditor2 host;

	SourceListener (CastEditor2 host) {
		this.host= host;
	}


	public void actionPerformed (ActionEvent e) {
		// The cast throws ClassCastException if the listener is attached to any other kind of
		// component.
		host.newSource ((NoFocusRadioButton) e.getSource ());
	}
}

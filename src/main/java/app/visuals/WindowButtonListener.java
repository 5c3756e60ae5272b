package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowButtonListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new WindowButtonListener.
	 */
	WindowButtonListener( PropsPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Forwards the event to the owning panel.
	 */
	public void actionPerformed( ActionEvent e ) {
		owner.onWindowPressed( e );
	}
}

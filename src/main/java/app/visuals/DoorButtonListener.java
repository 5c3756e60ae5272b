package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoorButtonListener implements ActionListener {
	
	final PropsPanel owner;
	
	/**
	 * Creates a new DoorButtonListener.
	 */
	DoorButtonListener( PropsPanel owner) {
		this.owner = owner;
	}

	/**
	 * Forwards the event to the owning panel.
	 */
	public void actionPerformed( ActionEvent e ) {
		owner.onDoorPressed( e );
	}
}

/*
 * Passes each action event on to the owning PropsPanel's onNonePressed, which holds the handling
 * for this button.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoneButtonListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new NoneButtonListener.
	 */
	NoneButtonListener( PropsPanel owner ) {
		this.owner = owner;
	}
	
	public void actionPerformed( ActionEvent e ) {
		owner.onNonePressed( e );
	}
}

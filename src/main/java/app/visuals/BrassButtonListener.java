/*
 * Passes each action event on to the owning PropsPanel's onBrassPressed, which holds the handling
 * for this button.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrassButtonListener implements ActionListener {
	
	final PropsPanel owner;
	
	/**
	 * Creates a new BrassButtonListener.
	 */
	BrassButtonListener( PropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.onBrassPressed( e );
	}
}

/*
 * Passes each action event unchanged to the owning PropsPanel's onDontChangePressed, which holds
 * the handling for this button.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DontChangeButtonListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new DontChangeButtonListener.
	 */
	DontChangeButtonListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.onDontChangePressed( e );
	}
}

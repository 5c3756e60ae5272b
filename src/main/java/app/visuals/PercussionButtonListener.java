/*
 * Passes each action event unchanged to the owning PropsPanel's onPercussionPressed, which holds
 * the handling for this button.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PercussionButtonListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new PercussionButtonListener.
	 */
	PercussionButtonListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.onPercussionPressed( e );
	}
}

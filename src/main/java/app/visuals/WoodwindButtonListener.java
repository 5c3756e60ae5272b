/*
 * Passes each action event unchanged to the owning PropsPanel's onWoodwindPressed, which holds the
 * handling for this button.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WoodwindButtonListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new WoodwindButtonListener.
	 */
	WoodwindButtonListener( PropsPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed( ActionEvent e ) {
		owner.onWoodwindPressed( e );
	}
}

/*
 * Forwards each action event unchanged to the owning PropsPanel's pickAccessory1Fabric, so the
 * panel holds the actual handling logic.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Accessory1PencilListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new Accessory1PencilListener.
	 */
	Accessory1PencilListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.pickAccessory1Fabric( e );
	}
}

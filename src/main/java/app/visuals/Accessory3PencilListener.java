package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pencil button of the accessory 3 row: picks an image file as its texture.
 */
class Accessory3PencilListener implements ActionListener {

	final PropsPanel owner;

	Accessory3PencilListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.pickAccessory3Fabric( e );
	}
}

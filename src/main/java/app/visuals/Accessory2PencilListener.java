package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pencil button of the accessory 2 row: picks an image file as its texture.
 */
class Accessory2PencilListener implements ActionListener {

	final PropsPanel owner;

	Accessory2PencilListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.pickAccessory2Fabric( e );
	}
}

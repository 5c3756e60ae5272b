package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pencil button of the frame row: picks an image file as the frame texture.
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

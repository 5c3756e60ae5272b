/*
 * Forwards each action event to the owning PropsPanel's pickSizeFabric, so all fabric-picking
 * logic stays in the panel.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizePencilListener implements ActionListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new SizePencilListener.
	 */
	SizePencilListener( PropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		owner.pickSizeFabric( e );
	}
}

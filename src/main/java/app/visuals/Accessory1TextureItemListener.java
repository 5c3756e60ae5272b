/*
 * Whenever the panel's accessory 1 texture selection changes, marks accessory 1 as changed,
 * enables Apply, stores the chosen texture's id and shows its path.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.drill.TextureRef;

class Accessory1TextureItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new Accessory1TextureItemListener.
	 */
	Accessory1TextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Ignores events while the box holds no items, when there is no TextureRef to read.
		if ( owner.accessory1TextureBox.getItemCount() > 0 ) {
			owner.accessory1Changed = true;
			owner.host.enableApply();
			TextureRef textureRef = (TextureRef)owner.accessory1TextureBox.getSelectedItem();
			owner.accessory1TextureId = textureRef.getWidth();
			owner.host.setStatus(
					textureRef.getPath() );
		}
	}
}

package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the accessory 2 row changed and records the texture id when its texture is picked.
 */
class Accessory2TextureItemListener implements ItemListener {

	final PropsPanel owner;

	Accessory2TextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		if ( owner.accessory2TextureBox.getItemCount() > 0 ) {
			owner.accessory2Changed = true;
			owner.host.enableApply();
			TextureRef textureRef = (TextureRef)owner.accessory2TextureBox.getSelectedItem();
			owner.accessory2TextureId = textureRef.getWidth();
			owner.host.setStatus( textureRef.getPath() );
		}
	}
}

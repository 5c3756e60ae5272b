package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the accessory 3 row changed and records the texture id when its texture is picked.
 */
class Accessory3TextureItemListener implements ItemListener {

	final PropsPanel owner;

	Accessory3TextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		if ( owner.accessory3TextureBox.getItemCount() > 0 ) {
			owner.accessory3Changed = true;
			owner.host.enableApply();
			TextureRef textureRef = (TextureRef)owner.accessory3TextureBox.getSelectedItem();
			owner.accessory3TextureId = textureRef.getWidth();
			owner.host.setStatus( textureRef.getPath() );
		}
	}
}

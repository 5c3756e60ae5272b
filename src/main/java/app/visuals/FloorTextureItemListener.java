package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the floor row changed and records the texture id when a floor texture is picked.
 */
class FloorTextureItemListener implements ItemListener {

	final PropsPanel owner;

	FloorTextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// An empty box has no selection to cast, so nothing is read or changed then.
		if ( owner.floorTextureBox.getItemCount() > 0 ) {
			owner.floorChanged = true;
			owner.host.enableApply();
			// Unlike the floor box, index 0 counts as a real pick here.
			TextureRef textureRef = (TextureRef)owner.floorTextureBox.getSelectedItem();
			owner.floorTextureId = textureRef.getWidth();
			owner.host.setStatus( textureRef.getPath() );
		}
	}
}

/*
 * Whenever the panel's size texture selection changes, marks the size as changed, enables Apply,
 * stores the selected texture's id and shows its path.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.drill.TextureRef;

class SizeTextureItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new SizeTextureItemListener.
	 */
	SizeTextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Ignores events while the box holds no items, when there is no TextureRef to read.
		if ( owner.sizeTextureBox.getItemCount() > 0 ) {
			owner.sizeChanged = true;
			owner.host.enableApply();
			TextureRef textureRef = (TextureRef)owner.sizeTextureBox.getSelectedItem();
			owner.sizeTextureId = textureRef.getWidth();
			owner.host.setStatus(
					textureRef.getPath() );
		}
	}
}

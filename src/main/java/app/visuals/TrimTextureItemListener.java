package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.drill.TextureRef;

class TrimTextureItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new TrimTextureItemListener.
	 */
	TrimTextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// An empty box is skipped; a non-empty one must contain only TextureRef items.
		if ( owner.trimTextureBox.getItemCount() > 0 ) {
			owner.wallChanged = true;
			owner.host.enableApply();
			TextureRef textureRef = (TextureRef)owner.trimTextureBox.getSelectedItem();
			owner.trimTextureId = textureRef.getWidth();
			owner.host.setStatus(
					textureRef.getPath() );
		}
	}
}

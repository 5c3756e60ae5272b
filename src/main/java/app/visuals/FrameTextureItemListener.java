package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the frame row changed and records the texture id when a frame texture is picked.
 */
class FrameTextureItemListener implements ItemListener {

	final PropsPanel owner;

	FrameTextureItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// An empty box has no selection to cast, so nothing is read or changed then.
		if ( owner.frameTextureBox.getItemCount() > 0 ) {
			owner.frameChanged = true;
			owner.host.enableApply();
			// Unlike the frame box, index 0 counts as a real pick here.
			TextureRef textureRef = (TextureRef)owner.frameTextureBox.getSelectedItem();
			owner.frameTextureId = textureRef.getWidth();
			owner.host.setStatus( textureRef.getPath() );
		}
	}
}

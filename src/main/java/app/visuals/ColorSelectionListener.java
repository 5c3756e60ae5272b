package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.drill.TextureRef;

class ColorSelectionListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new ColorSelectionListener.
	 */
	ColorSelectionListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// An empty box is skipped; a non-empty one must contain only TextureRef items.
		if ( owner.fabricFBox.getItemCount() > 0 ) {
			owner.fabricChanged = true;
			owner.host.notifyChanged();
			TextureRef textureRef = (TextureRef)owner.fabricFBox.getSelectedItem();
			owner.fabricFWidth = textureRef.getWidth();
			owner.host.setFilePath(
					textureRef.getFilePath() );
		}
	}
}

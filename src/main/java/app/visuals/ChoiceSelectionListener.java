package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.drill.TextureRef;

class ChoiceSelectionListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new ChoiceSelectionListener.
	 */
	ChoiceSelectionListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// An empty box is skipped, which avoids reading a null selected item during population.
		if ( owner.fabricCBox.getItemCount() > 0 ) {
			owner.hatChanged = true;
			owner.host.notifyChanged();
			// Every item in this box must be a TextureRef, or this cast throws.
			TextureRef textureRef = (TextureRef)owner.fabricCBox.getSelectedItem();
			owner.fabricCWidth = textureRef.getWidth();
			owner.host.setFilePath(
					textureRef.getFilePath() );
		}
	}
}

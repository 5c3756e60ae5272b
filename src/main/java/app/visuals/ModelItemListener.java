package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A fabric A change records its width and shows its path, then resets fabrics B, E and D to their
 * first entries.
 */
class ModelItemListener implements ItemListener{
    final PropsPanel owner;

    ModelItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.fabricABox.getItemCount()>0 ){
            owner.fabricChanged=true;
            owner.host.getToolbar();
            // Assumes the combo items are TextureRef.
            TextureRef ref= (TextureRef)owner.fabricABox.getSelectedItem();
            owner.fabricAWidth=ref.getWidth();
            owner.host.showMessage( ref.getFilePath() );

            if( owner.fabricBBox.getItemCount() >0 ){
                owner.fabricBBox.setSelectedIndex( 0 );
            }

            if( owner.fabricEBox.getItemCount() >0 ){
                owner.fabricEBox.setSelectedIndex( 0 );
            }
            if( owner.fabricDBox.getItemCount() >0 ){
                owner.fabricDBox.setSelectedIndex( 0 );
            }
        }
    }
}

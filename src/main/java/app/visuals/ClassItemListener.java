package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A fabric B change records its width and shows its path, then resets fabrics A, E and D to their
 * first entries.
 */
class ClassItemListener implements ItemListener{
    final PropsPanel owner;

    ClassItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.fabricBBox.getItemCount()>0 ){
            owner.fabricChanged=true;
            owner.host.getToolbar();
            // Assumes the combo items are TextureRef.
            TextureRef ref= (TextureRef)owner.fabricBBox.getSelectedItem();
            owner.fabricBWidth=ref.getWidth();
            owner.host.showMessage( ref.getFilePath() );

            if( owner.fabricABox.getItemCount() >0 ){
                owner.fabricABox.setSelectedIndex( 0 );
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

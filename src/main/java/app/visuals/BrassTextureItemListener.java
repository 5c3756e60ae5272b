package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A brass texture change records its width and shows its path, then resets the woodwind,
 * percussion and guard texture boxes to their first entries.
 */
class BrassTextureItemListener implements ItemListener{
    final PropsPanel owner;

    BrassTextureItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.brassTextureBox.getItemCount()>0 ){
            owner.equipmentPending=true;
            owner.host.enableApply();
            // Assumes the combo items are TextureRef.
            TextureRef ref= (TextureRef)owner.brassTextureBox.getSelectedItem();
            owner.brassTextureId=ref.getWidth();
            owner.host.setStatus( ref.getPath() );

            if( owner.woodwindTextureBox.getItemCount() >0 ){
                owner.woodwindTextureBox.setSelectedIndex( 0 );
            }

            if( owner.percussionTextureBox.getItemCount() >0 ){
                owner.percussionTextureBox.setSelectedIndex( 0 );
            }

            if( owner.guardTextureBox.getItemCount() >0 ){
                owner.guardTextureBox.setSelectedIndex( 0 );
            }
        }
    }
}

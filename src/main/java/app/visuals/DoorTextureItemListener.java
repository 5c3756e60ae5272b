package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A fabric B change records its width and shows its path, then resets fabrics A, E and D to their
 * first entries.
 */
class DoorTextureItemListener implements ItemListener{
    final PropsPanel owner;

    DoorTextureItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.doorTextureBox.getItemCount()>0 ){
            owner.windowPending=true;
            owner.host.enableApply();
            // Assumes the combo items are TextureRef.
            TextureRef ref= (TextureRef)owner.doorTextureBox.getSelectedItem();
            owner.doorTextureId=ref.getWidth();
            owner.host.setStatus( ref.getPath() );

            if( owner.windowTextureBox.getItemCount() >0 ){
                owner.windowTextureBox.setSelectedIndex( 0 );
            }

            if( owner.equipmentTextureBox.getItemCount() >0 ){
                owner.equipmentTextureBox.setSelectedIndex( 0 );
            }

            if( owner.furnitureTextureBox.getItemCount() >0 ){
                owner.furnitureTextureBox.setSelectedIndex( 0 );
            }
        }
    }
}

package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A body texture change records its width and shows its path. Unlike the equipment texture
 * listeners, it resets no other boxes.
 */
class BodyTextureItemListener implements ItemListener {
    final PropsPanel owner;

    BodyTextureItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (owner.bodyTextureBox.getItemCount() > 0) {
          owner.bodyTypeChanged = true;
          owner.host.enableApply();
          // Assumes the combo items are TextureRef.
          TextureRef ref = (TextureRef) owner.bodyTextureBox.getSelectedItem();
          owner.bodyTextureId = ref.getWidth();
          owner.host.setStatus(ref.getPath());
        }

    }
}

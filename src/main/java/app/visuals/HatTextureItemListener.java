package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A fabric C change records its width and shows its path. Unlike A and B, it resets no other
 * boxes.
 */
class HatTextureItemListener implements ItemListener {
    final PropsPanel owner;

    HatTextureItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (owner.hatTextureBox.getItemCount() > 0) {
          owner.hatChanged = true;
          owner.host.enableApply();
          // Assumes the combo items are TextureRef.
          TextureRef ref = (TextureRef) owner.hatTextureBox.getSelectedItem();
          owner.hatTextureId = ref.getWidth();
          owner.host.setStatus(ref.getPath());
        }

    }
}

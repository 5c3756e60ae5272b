package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A fabric C change records its width and shows its path. Unlike A and B, it resets no other
 * boxes.
 */
class TargetItemListener2 implements ItemListener {
    final PropsPanel owner;

    TargetItemListener2(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (owner.fabricCBox.getItemCount() > 0) {
          owner.fabricCChanged = true;
          owner.host.getToolbar();
          // Assumes the combo items are TextureRef.
          TextureRef ref = (TextureRef) owner.fabricCBox.getSelectedItem();
          owner.fabricCWidth = ref.getWidth();
          owner.host.showMessage(ref.getFilePath());
        }

    }
}

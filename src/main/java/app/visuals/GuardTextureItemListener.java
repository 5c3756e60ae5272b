package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the guard texture combo and makes the chosen texture current.
 */
class GuardTextureItemListener implements ItemListener
{
    final PropsPanel box;
    
    GuardTextureItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.guardTextureBox.getItemCount()>0) {
            box.equipmentPending = true;
            box.host.enableApply();
            TextureRef tex = (TextureRef)box.guardTextureBox.getSelectedItem();
            box.guardTextureId = tex.getWidth();
            box.host.setStatus(tex.getPath());
            // Choosing a guard texture resets the woodwind, percussion and brass combos to their
            // first entry, mirroring PercussionTextureItemListener.
            if(box.woodwindTextureBox.getItemCount()>0)
                box.woodwindTextureBox.setSelectedIndex(0);
            if(box.percussionTextureBox.getItemCount()>0)
                box.percussionTextureBox.setSelectedIndex(0);
            if(box.brassTextureBox.getItemCount()>0)
                box.brassTextureBox.setSelectedIndex(0);
        }
    }
}

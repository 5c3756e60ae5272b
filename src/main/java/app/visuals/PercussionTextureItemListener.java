package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the percussion texture combo and makes the chosen texture current.
 */
class PercussionTextureItemListener implements ItemListener
{
    final PropsPanel box;
    
    PercussionTextureItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.percussionTextureBox.getItemCount()>0) {
            box.equipmentPending = true;
            box.host.enableApply();
            TextureRef tex = (TextureRef)box.percussionTextureBox.getSelectedItem();
            box.percussionTextureId = tex.getWidth();
            box.host.setStatus(tex.getPath());
            // The four equipment textures are mutually exclusive: choosing this one resets the
            // other texture combos to their first entry.
            if(box.woodwindTextureBox.getItemCount()>0)
                box.woodwindTextureBox.setSelectedIndex(0);
            if(box.guardTextureBox.getItemCount()>0)
                box.guardTextureBox.setSelectedIndex(0);
            if(box.brassTextureBox.getItemCount()>0)
                box.brassTextureBox.setSelectedIndex(0);
        }
    }
}

package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the source combo and makes the chosen texture current.
 */
class EquipmentTextureItemListener implements ItemListener
{
    final PropsPanel box;
    
    EquipmentTextureItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.equipmentTextureBox.getItemCount()>0) {
            box.windowPending = true;
            box.host.enableApply();
            TextureRef tex = (TextureRef)box.equipmentTextureBox.getSelectedItem();
            box.equipmentTextureId = tex.getWidth();
            box.host.setStatus(tex.getPath());
            // Source, template and pattern are mutually exclusive: choosing a source resets the
            // other texture combos to their first entry.
            if(box.windowTextureBox.getItemCount()>0)
                box.windowTextureBox.setSelectedIndex(0);
            if(box.furnitureTextureBox.getItemCount()>0)
                box.furnitureTextureBox.setSelectedIndex(0);
            if(box.doorTextureBox.getItemCount()>0)
                box.doorTextureBox.setSelectedIndex(0);
        }
    }
}

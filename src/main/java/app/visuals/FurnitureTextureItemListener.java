package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the template combo and makes the chosen texture current.
 */
class FurnitureTextureItemListener implements ItemListener
{
    final PropsPanel box;
    
    FurnitureTextureItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.furnitureTextureBox.getItemCount()>0) {
            box.windowPending = true;
            box.host.enableApply();
            TextureRef tex = (TextureRef)box.furnitureTextureBox.getSelectedItem();
            box.furnitureTextureId = tex.getWidth();
            box.host.setStatus(tex.getPath());
            // Choosing a template resets the texture, source and pattern combos to their first
            // entry, mirroring EquipmentTextureItemListener.
            if(box.windowTextureBox.getItemCount()>0)
                box.windowTextureBox.setSelectedIndex(0);
            if(box.equipmentTextureBox.getItemCount()>0)
                box.equipmentTextureBox.setSelectedIndex(0);
            if(box.doorTextureBox.getItemCount()>0)
                box.doorTextureBox.setSelectedIndex(0);
        }
    }
}

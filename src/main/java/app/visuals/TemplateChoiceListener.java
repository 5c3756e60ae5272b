package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the template combo and makes the chosen texture current.
 */
class TemplateChoiceListener implements ItemListener
{
    final PropsPanel box;
    
    TemplateChoiceListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.templateCombo.getItemCount()>0) {
            box.textureChanged = true;
            box.host.beginChange();
            TextureRef tex = (TextureRef)box.templateCombo.getSelectedItem();
            box.templateWidth = tex.getWidth();
            box.host.setTexturePath(tex.getFilePath());
            // Choosing a template resets the texture, source and pattern combos to their first
            // entry, mirroring the source listener.
            if(box.textureCombo.getItemCount()>0)
                box.textureCombo.setSelectedIndex(0);
            if(box.sourceCombo.getItemCount()>0)
                box.sourceCombo.setSelectedIndex(0);
            if(box.patternCombo.getItemCount()>0)
                box.patternCombo.setSelectedIndex(0);
        }
    }
}

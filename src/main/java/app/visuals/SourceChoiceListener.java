package app.visuals;

import app.drill.TextureRef;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the source combo and makes the chosen texture current.
 */
class SourceChoiceListener implements ItemListener
{
    final PropsPanel box;
    
    SourceChoiceListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Guards the cast below; an empty combo yields a null item during repopulation.
        if(box.sourceCombo.getItemCount()>0) {
            box.textureChanged = true;
            box.host.beginChange();
            TextureRef tex = (TextureRef)box.sourceCombo.getSelectedItem();
            box.sourceWidth = tex.getWidth();
            box.host.setTexturePath(tex.getFilePath());
            // Source, template and pattern are mutually exclusive: choosing a source resets the
            // other texture combos to their first entry.
            if(box.textureCombo.getItemCount()>0)
                box.textureCombo.setSelectedIndex(0);
            if(box.templateCombo.getItemCount()>0)
                box.templateCombo.setSelectedIndex(0);
            if(box.patternCombo.getItemCount()>0)
                box.patternCombo.setSelectedIndex(0);
        }
    }
}

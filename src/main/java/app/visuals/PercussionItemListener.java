/*
 * Marks a PropsPanel's equipment as changed when its percussion combo picks an entry past index 0,
 * then enables Apply and selects the percussion button.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the percussion combo on a PropsPanel.
 */
class PercussionItemListener implements ItemListener
{
    final PropsPanel box;
    
    PercussionItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        if(box.percussionBox.getSelectedIndex()>0) {
            box.equipmentChanged = true;
            box.host.enableApply();
            box.percussionButton.setSelected(true);
        }
    }
}

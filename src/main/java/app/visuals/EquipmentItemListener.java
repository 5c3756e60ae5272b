package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the equipment combo on a PropsPanel.
 */
class EquipmentItemListener implements ItemListener
{
    final PropsPanel box;
    
    EquipmentItemListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Index 0 is treated as "no selection", so picking it leaves the panel unmodified and the
        // button untouched.
        if(box.equipmentBox.getSelectedIndex()>0) {
            box.windowChanged = true;
            box.host.enableApply();
            box.equipmentButton.setSelected(true);
        }
    }
}

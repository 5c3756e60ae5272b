package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Any choice past index 0 in woodwindBox marks the equipment as changed and selects woodwindButton.
 */
class WoodwindItemListener implements ItemListener{
    final PropsPanel owner;

    WoodwindItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        // Index 0 doesn't count as a choice.
        if( owner.woodwindBox.getSelectedIndex()>0 ){
            owner.equipmentChanged=true;
            owner.host.enableApply();
            owner.woodwindButton.setSelected( true );
        }
    }
}

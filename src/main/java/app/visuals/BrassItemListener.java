package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Any choice past index 0 in brassBox marks the equipment as changed and selects brassButton.
 */
class BrassItemListener implements ItemListener{
    final PropsPanel owner;

    BrassItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.brassBox.getSelectedIndex()>0 ){
            owner.equipmentChanged=true;
            owner.host.enableApply();
            owner.brassButton.setSelected( true );
        }
    }
}

package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Any choice past index 0 in doorBox marks the furniture as changed and selects doorButton.
 */
class DoorItemListener implements ItemListener{
    final PropsPanel owner;

    DoorItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        if( owner.doorBox.getSelectedIndex()>0 ){
            owner.windowChanged=true;
            owner.host.enableApply();
            owner.doorButton.setSelected( true );
        }
    }
}

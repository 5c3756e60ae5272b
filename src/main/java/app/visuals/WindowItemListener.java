package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Any choice past index 0 in windowBox marks the furniture as changed and selects windowButton.
 */
class WindowItemListener implements ItemListener{
    final PropsPanel owner;

    WindowItemListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e ){
        // Index 0 doesn't count as a choice.
        if( owner.windowBox.getSelectedIndex()>0 ){
            owner.windowChanged=true;
            owner.host.enableApply();
            owner.windowButton.setSelected( true );
        }
    }
}

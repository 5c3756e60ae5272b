/*
 * Asks the dialog to recompute which controls are enabled whenever the watched item changes state.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRedrawListener implements ItemListener {
        final NewFileDialog owner;

        ItemRedrawListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.updateEnabledState();
        }
    }

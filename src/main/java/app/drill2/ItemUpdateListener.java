/*
 * Calls updateEnabledState on the owning dialog for every item state change it receives, whatever
 * the new state is.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemUpdateListener implements ItemListener {
        final NewFileDialog owner;

        ItemUpdateListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.updateEnabledState();
        }
    }

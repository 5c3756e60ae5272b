/*
 * Calls updateEnabledState on the owning dialog for every item event it receives, so enabled
 * controls follow the item's state.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RefreshItemListener implements ItemListener {
        final NewFileDialog owner;

        RefreshItemListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.updateEnabledState();
        }
    }

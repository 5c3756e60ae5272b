/*
 * Recomputes the dialog's enabled controls on every list selection event, including intermediate
 * ones sent while a selection is still adjusting.
 */
package app.drill2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
        final NewFileDialog owner;

        SelectionChangeListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            owner.updateEnabledState();
        }
    }

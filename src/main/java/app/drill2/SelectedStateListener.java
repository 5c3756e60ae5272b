/*
 * Selects the dialog's random radio button whenever the watched component reports a change,
 * whatever the change contains.
 */
package app.drill2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectedStateListener implements ChangeListener {
        final NewFileDialog owner;

        SelectedStateListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            owner.randomRadio.setSelected(true);
        }
    }

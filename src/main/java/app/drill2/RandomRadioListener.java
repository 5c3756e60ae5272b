/*
 * Hands each item event to enableCountSpinner on the owning dialog, the counterpart of
 * NoneRadioListener's call to disableCountSpinner.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RandomRadioListener implements ItemListener {
        final NewFileDialog owner;

        RandomRadioListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.enableCountSpinner(e);
        }
    }

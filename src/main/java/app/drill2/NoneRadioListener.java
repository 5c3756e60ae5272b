/*
 * Hands each item event to disableCountSpinner on the dialog, the counterpart of the radio
 * listeners that call enableCountSpinner.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoneRadioListener implements ItemListener {
        final NewFileDialog owner;

        NoneRadioListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.disableCountSpinner(e);
        }
    }

package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Behaves the same as RandomRadioListener, enabling the count spinner for its source.
 */
class FixedRadioListener implements ItemListener {
        final NewFileDialog owner;

        FixedRadioListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.enableCountSpinner(e);
        }
    }

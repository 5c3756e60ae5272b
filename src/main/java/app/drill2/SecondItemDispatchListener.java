package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Behaves the same as ItemDispatchListener, enabling the count spinner for its source.
 */
class SecondItemDispatchListener implements ItemListener {
        final NewFileDialog owner;

        SecondItemDispatchListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            owner.enableCountSpinner(e);
        }
    }

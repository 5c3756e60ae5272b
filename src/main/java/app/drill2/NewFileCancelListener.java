/*
 * Passes each action event unchanged to the owning dialog's onCancel handler and keeps no state
 * besides the owner.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFileCancelListener implements ActionListener {
        final NewFileDialog owner;

        NewFileCancelListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.onCancel(e);
        }
    }

/*
 * Passes each action event unchanged to the owning dialog's onOk handler and keeps no state
 * besides the owner.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFileOkListener implements ActionListener {
        final NewFileDialog owner;

        NewFileOkListener(NewFileDialog owner) {
            this.owner = owner;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            owner.onOk(e);
        }
    }

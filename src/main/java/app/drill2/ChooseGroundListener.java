/*
 * Relays each action event to chooseGround on the dialog it was built with; the event object
 * itself is not passed on.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ChooseGroundListener implements ActionListener{
        final NewFileDialog owner;

        ChooseGroundListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.chooseGround();
        }
    }

/*
 * On each item event, resolves the ground combo's selected name through the application's profile
 * and stores the resulting path in the dialog's groundName field.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroundSelectListener implements ItemListener {
        final NewFileDialog owner;

        GroundSelectListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent ie) {

            // Runs for both select and deselect events, since the event's state is never checked.
            owner.groundName = owner.app.getProfile().resolveGroundsPath((String) owner.groundCombo.getSelectedItem());
        }
    }

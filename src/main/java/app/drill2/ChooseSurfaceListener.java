/*
 * Relays each action event to chooseSurface on the owning dialog, ignoring the event's contents
 * and keeping no state besides the owner.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseSurfaceListener implements ActionListener {
        final NewFileDialog owner;

        ChooseSurfaceListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.chooseSurface();
        }
    }

package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action on this listener opens the surface chooser.
 */
class ValidateActionListener implements ActionListener {
        final NewFileDialog owner;

        ValidateActionListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.chooseSurface();
        }
    }

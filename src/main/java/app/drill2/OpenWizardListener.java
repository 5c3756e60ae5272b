/*
 * Calls openWizard on the owning dialog for every action event, without passing the event on.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWizardListener implements ActionListener {
        final NewFileDialog owner;

        OpenWizardListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.openWizard();
        }
    }

/*
 * Loads the layout file whose path the application's profile resolves from the seed combo's
 * selected name, once the dialog marks itself initialized.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SeedSelectListener implements ItemListener {
        final NewFileDialog owner;

        SeedSelectListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent ie) {
            // Item events fired before the dialog sets initialized load nothing.
            if (owner.initialized) {
                owner.loadFile(owner.app.getProfile().resolveLayoutPath((String) owner.seedCombo.getSelectedItem()));
            }
        }
    }

/*
 * Forwards each button action to the owning NewFileDialog's browseFile method; the event's details
 * are not passed on.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFileListener implements ActionListener {
        final NewFileDialog owner;

        BrowseFileListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.browseFile();
        }
    }

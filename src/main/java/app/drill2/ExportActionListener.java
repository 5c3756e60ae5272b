package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action on this listener opens the file browser.
 */
class ExportActionListener implements ActionListener {
        final NewFileDialog owner;

        ExportActionListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            owner.browseFile();
        }
    }

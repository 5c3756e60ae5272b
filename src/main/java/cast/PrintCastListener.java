/*
 * Sends every action event to printCast of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCastListener implements ActionListener {
    final CastEditor2 owner;

    PrintCastListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.printCast(e);
    }
}

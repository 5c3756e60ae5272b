/*
 * Sends each click on the arrow panel's line color swatch to onLineColorChosen, which opens the
 * line color dialog.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineColorActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    LineColorActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.onLineColorChosen(e);
    }

}

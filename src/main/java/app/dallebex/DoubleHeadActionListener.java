/*
 * Switches the arrow panel to the curve group on each click. The curved-line toggle is disabled,
 * reverse and every fill control are enabled, and "ArrowType" is logged on the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleHeadActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    DoubleHeadActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.curvedLineToggle.setEnabled(false);
        owner.reverseToggle.setEnabled(true);
        owner.useFillToggle.setEnabled(true);
        owner.fillColorSwatch.setEnabled(true);
        owner.fillColorButton.setEnabled(true);
        owner.owner.logEvent( "ArrowType");
    }

}

/*
 * Switches the arrow panel to the straight group: it enables the curved-line toggle and disables
 * reverse. It also deselects fill before disabling every fill control, so getFillColorIfUsed
 * returns null, and then logs "ArrowType".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleHeadActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    SingleHeadActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.curvedLineToggle.setEnabled(true);
        owner.reverseToggle.setEnabled(false);
        owner.useFillToggle.setSelected(false);
        owner.useFillToggle.setEnabled(false);
        owner.fillColorSwatch.setEnabled(false);
        owner.fillColorButton.setEnabled(false);
        owner.owner.logEvent( "ArrowType");
    }

}

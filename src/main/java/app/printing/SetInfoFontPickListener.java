/*
 * Calls ChartPrintPanel.chooseSetInfoFont on each mouse press; clicks and releases keep
 * MouseAdapter's empty default handling.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SetInfoFontPickListener extends MouseAdapter {
    final ChartPrintPanel owner;

    SetInfoFontPickListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void mousePressed(MouseEvent evt) {
        owner.chooseSetInfoFont(evt);
    }
}

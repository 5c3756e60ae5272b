/*
 * Calls ChartPrintPanel.chooseTitleFont on mouse press, matching the notes and set-info font
 * listeners, which also react to presses.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TitleFontPickListener extends MouseAdapter {
    final ChartPrintPanel owner;

    TitleFontPickListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void mousePressed(MouseEvent evt) {
        owner.chooseTitleFont(evt);
    }
}

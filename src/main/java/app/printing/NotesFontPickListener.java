/*
 * Calls ChartPrintPanel.chooseNotesFont on mouse press rather than click, so it fires even if the
 * pointer moves before release.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NotesFontPickListener extends MouseAdapter {
    final ChartPrintPanel owner;

    NotesFontPickListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void mousePressed(MouseEvent evt) {
        owner.chooseNotesFont(evt);
    }
}

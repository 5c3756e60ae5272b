package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageMouseListener extends MouseAdapter {
    final ChartPrintPanel owner;

    PageMouseListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void mousePressed(MouseEvent evt) {
        owner.chooseNotesFont(evt);
    }
}

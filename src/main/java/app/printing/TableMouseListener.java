/*
 * Passes each mouse press, with its owning ChartPrinter, to the static ChartPrinter.access$1400;
 * other mouse events are ignored.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    final ChartPrinter owner;

    TableMouseListener(ChartPrinter owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void mousePressed(MouseEvent evt) {
        ChartPrinter.access$1400(owner, evt);
    }
}

/*
 * Hands each mouse press, unchanged, to the owning ChartPrinter's onChartMousePressed;
 * MouseAdapter's empty defaults ignore all other mouse events.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChartMouseListener extends MouseAdapter {
  final ChartPrinter owner;
  ChartMouseListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void mousePressed(MouseEvent e) {
    owner.onChartMousePressed(e);
  }
}

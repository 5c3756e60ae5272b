/*
 * Hands each item state change, whether a selection or a deselection, to the owning ChartPrinter's
 * onPageRangeAction.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageRangeItemListener implements ItemListener {
  final ChartPrinter owner;
  PageRangeItemListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void itemStateChanged(ItemEvent e) {
    owner.onPageRangeAction(e);
  }
}

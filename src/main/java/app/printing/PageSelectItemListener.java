/*
 * Hands each item state change, whether a selection or a deselection, to the owning ChartPrinter's
 * onPageSelectAction.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSelectItemListener implements ItemListener {
  final ChartPrinter owner;
  PageSelectItemListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void itemStateChanged(ItemEvent e) {
    owner.onPageSelectAction(e);
  }
}

/*
 * Forwards every item event, selection or deselection, to the dialog's onSortChanged without
 * filtering it.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SortChangeListener implements ItemListener {
final SheetOptionsDialog adaptee;

SortChangeListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void itemStateChanged(ItemEvent ie) {
    this.adaptee.onSortChanged(ie);
}
}

/*
 * Forwards every item event, selection or deselection, to the dialog's onSortOptionChanged without
 * filtering it.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SortOptionChangeListener implements ItemListener {
final SheetOptionsDialog adaptee;

SortOptionChangeListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void itemStateChanged(ItemEvent ie) {
    this.adaptee.onSortOptionChanged(ie);
}
}

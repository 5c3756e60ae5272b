/*
 * Forwards list selection changes to the filer's onListSelectionChanged; every event, including
 * those Swing marks as still adjusting, passes through unfiltered.
 */
package app.mideTor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FilerSelectionListener implements ListSelectionListener
{
    final ProductionFiler adaptee;

    FilerSelectionListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void valueChanged(ListSelectionEvent evt)
    {
        adaptee.onListSelectionChanged(evt);
    }
}

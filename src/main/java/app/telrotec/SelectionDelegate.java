/*
 * Passes each list selection change it is registered for to the group picker dialog's selection
 * handler.
 */
package app.telrotec;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionDelegate implements ListSelectionListener
{
    final GroupPickerDialog outer;

    SelectionDelegate(GroupPickerDialog out) {outer = out;}

    public void valueChanged(ListSelectionEvent ev) {outer.onSelectionChanged(ev);}
}

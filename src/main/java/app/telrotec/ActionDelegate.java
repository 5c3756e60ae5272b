/*
 * Forwards every action event it receives to the cancel handler of the group picker dialog it was
 * built with.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener
{
    final GroupPickerDialog outer;
    ActionDelegate(GroupPickerDialog out) {outer = out;}


    public void actionPerformed(ActionEvent ev)
    {
        outer.onCancel(ev);
    }

}

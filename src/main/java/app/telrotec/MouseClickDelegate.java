/*
 * Forwards each mouse click on the component it listens to to the group picker dialog's click
 * handler.
 */
package app.telrotec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickDelegate extends MouseAdapter
{
   final GroupPickerDialog outer;
   MouseClickDelegate(GroupPickerDialog out) {outer = out;}
   public void mouseClicked(MouseEvent ev) {outer.onMouseClick(ev);}
}

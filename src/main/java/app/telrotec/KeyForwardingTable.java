/*
 * A JTable that passes Escape and Enter key events up to its parent container instead of handling
 * them itself, so the surrounding dialog can respond to those keys; every other key gets normal
 * table handling.
 */
package app.telrotec;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

class KeyForwardingTable extends JTable 
{
   final GroupPickerDialog outer;
   public KeyForwardingTable(GroupPickerDialog o) 
   { 
      super();
      outer = o;
   }
   
   
     protected void processKeyEvent(KeyEvent  ev)
     {
        if  (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
          {
            // Returning before the superclass call keeps the table's own key bindings from acting
            // on these keys.
            this.getParent().dispatchEvent(ev);
            return;
          }
        if (ev.getKeyCode() == KeyEvent.VK_ENTER)
          {
             this.getParent().dispatchEvent(ev);
             return;
          }

        super.processKeyEvent(ev);
      
     }






}

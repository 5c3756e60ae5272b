package app.lordevik;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * GroupTable class overrides processKeyEvent() so that the
 * parent gets the enter (0xA) and escape (0x1B) keystrokes.
 */
class GroupTable extends JTable {
   /**
    * Escape and enter are handed to the parent container instead of the table's own bindings.
    */
   final GroupPickerDialog dialog;

   public GroupTable( GroupPickerDialog dialog ) {
      this.dialog = dialog;
   }

   // Forwards enter and escape to the parent instead of
   // letting the table consume them.

   protected void processKeyEvent( KeyEvent event ) {
      // Forward the escape key to the parent.

      if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
         getParent().dispatchEvent( event );
      }

      // Forward the enter key to the parent.

      else if ( event.getKeyCode() == KeyEvent.VK_ENTER ) {
         // Forwarding it stops JTable from moving the selection to the
         // next row.
         getParent().dispatchEvent( event );
      }

      // Process other keys using the base class.
      else {
         super.processKeyEvent( event );
      }
   }
}

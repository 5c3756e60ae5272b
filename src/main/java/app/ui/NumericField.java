package app.ui;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import app.core.DisplayUtil;
import app.util.Utils;
import app.widgets.FloatTextField;

//
// special text field for accepting numeric values
//
class NumericField extends FloatTextField {
   final SpacingPanel panel;

   public NumericField(SpacingPanel panel) {
      this.panel = panel;
      // Only digits, '.', ',', 'x', 'X' and '-' can be typed into the field.
      setAllowedChars(new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', ',', 'x', 'X', '-'});
      setFont(DisplayUtil.plainFont(9));
   }

   
   @Override
   public void processKeyEvent(KeyEvent e) {

      int keyCode = e.getKeyCode();

      // send arrow keys to parent
      if (Utils.isArrowKey(keyCode)) {
         // Arrow keys go to the parent container and are not processed by the field itself.
         getParent().dispatchEvent(e);
         return;
      }

      super.processKeyEvent(e); // process here
   }

   //
   // sets how many decimals the field shows; its text comes from the panel's own formats (the
   // interval is written with three decimals), so the decimal point stays allowed
   //
   public void setDecimals(int n) {
   }

   //
   // sets the scaled width of the field
   //
   public void setNumericValue(int w) {
      Dimension d;
      // The height is always ToolHost.rowHeight; both the given width and that height pass through
      // DisplayUtil scaling.
      d = DisplayUtil.scaleDimension(w, ToolHost.rowHeight);
      setFixedSize(d);
   }

}

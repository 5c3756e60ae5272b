/*
 * Passes component resize events to the panel so its content panel follows the panel or floating
 * frame size.
 */
package perspective;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
   final PerspectivePanel owner;

   ResizeListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void componentResized(ComponentEvent e) {
      owner.onResized(e);
   }
}

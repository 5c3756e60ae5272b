/*
 * Floating window owned by the main frame that ignores close requests. It stores its position in
 * the session state under the owner's location key. When nothing is stored, it falls back to a
 * default spot near the frame's upper right corner.
 */
package app.ui;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import app.core.DisplayUtil;
import app.core.MainController;

//
//  JFC dialog containing the Control panel
//
public class FloatingDialog extends JDialog {

   private MainController controller;
   private ToolHost owner;

   public FloatingDialog(MainController controller, ToolHost owner) {
      super(DisplayUtil.getMainFrame());
      this.controller = controller;
      this.owner = owner;
   }

   
   // ignores requests to close the dialog
   @Override
   protected void processWindowEvent(WindowEvent e) {
      // Dropping WINDOW_CLOSING makes the close button do nothing; all other window events are
      // handled normally.
      if (e.getID() != WindowEvent.WINDOW_CLOSING)
         super.processWindowEvent(e);
   }

   
   // position the floating dialog in the upper right corner
   // of the main frame
   public void positionDefault() {
      Frame parent = DisplayUtil.getMainFrame();
      // A frame at (100, 50), 1000 wide, with a dialog 200 wide gives (100 + 1000 − 200 − 12, 50 +
      // 68) = (888, 118).
      this.setLocation(parent.getX() + parent.getWidth() - getSize().width - 12, parent.getY() + 68);
   }

   public void saveLocation() {
      Point p = getLocation();
      controller.getSessionState().setPanelLocation(owner.getLocationKey(), p);
   }

   
   public void restoreLocation(Rectangle parent) {
      Point p = controller.getSessionState().findPanelLocation(owner.getLocationKey());
      if (p != null)
         this.setLocation(p);
      else
         positionDefault();
   }

}

/*
 * Builds the Accept button, sizes it from the display scale, makes it the root pane's default
 * button and binds the Escape key. onAccept logs "Accept" through the ToolHost and then fires the
 * host's refresh to its listeners. onCancel asks the host to mark the display dirty. Both return
 * quietly when there is no host.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.widgets.ScalableButton;

//
// accept button of the control panel
//
public class ActionBar extends ScalableButton {

   private ToolHost host;
   
   private final int buttonHeight = 18;  
   private final int buttonWidth = 75;

   /**
    * Read once in the constructor, so later scale changes do not resize the button.
    */
   private float scale = 1;
   
   public ActionBar(ToolHost host) {
      try {
         this.host = host;
         // The scale must be set before initButton runs, because initButton uses it for the width.
         scale = DisplayUtil.getUiScale();
         initButton();
         setupKeys();
      } 
      catch (Exception e) { e.printStackTrace(); }
   }

   
   private void initButton() {
      setText(LocalizedStrings.getString("common.Accept")); 
      setFont(DisplayUtil.plainFont(10));
      // Above scale 2 the width uses a smaller factor than the 75 base. At scale 3 this gives
      // round(48.387096 × 3) = 145 instead of 225.
      if (scale > 2)
         setButtonWidth(Math.round(48.387096f * scale));
      else
         setButtonWidth(Math.round(buttonWidth * scale));
      setFocusable(false); 
      setDefaultCapable(true);
   }

   
   //  logs the accept action and notifies the listeners
   final void onAccept() {

      if (host == null)
         return;
      
      host.logAction("Accept");
      
      host.fireRefresh();
   }

   //
   //  redraws the display
   //
   final void onCancel() {
      if (host != null)
         host.updateDisplay();
   }

   
   public void setButtonWidth(int i) {
      Dimension D = new Dimension(i, buttonHeight);
      applySize(D);
   }
   
   
   /**
    * The size is passed through DisplayUtil.scaleDimension and then set as minimum, maximum and
    * preferred size. Layouts that honor these sizes keep the button fixed.
    */
   private void applySize(Dimension D) {
      D = DisplayUtil.scaleDimension(D.width, D.height);
      setMaximumSize(D);
      setMinimumSize(D);
      setPreferredSize(D);
   }

   
   
   private void setupKeys() {

      setDefaultCapable(true);
      // Making this the root pane's default button lets Swing's default-button handling fire it.
      host.getRootPane().setDefaultButton(this);
      this.addActionListener(new DeselectListener(this));

      // Bound on key press (last argument false) in the WHEN_IN_FOCUSED_WINDOW map, so Escape
      // reaches escAction wherever focus is in the window.
      KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      ToggleAction escAction = new ToggleAction(this);
      host.getRootPane().getInputMap(
            JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKey, "ESCAPE");
      host.getRootPane().getActionMap().put("ESCAPE", escAction);
   }

   
}

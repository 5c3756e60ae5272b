/*
 * Dockable panel that shows one tool's ToolPanelBase as its center panel, sized to fit, and stays
 * visible only while such a panel is set. setPanelOpen slides it in or out through SlideAnimator
 * and then notifies the SettingListeners. The record overloads and logEvent wrap a name and value
 * in a SettingEvent and hand it to every listener's onChange. Location is saved and restored
 * through the session state, or through a FloatingDialog when one is set.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;


import R.DockPanel;
import app.core.MainController;
import app.tool.ToolButton;
import app.dallebex.ToolPanelBase;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import model2.DocumentController;
import render3d.MainPanelManager;

//
// dockable panel hosting the tool specific control panels
//
public class ToolHost extends DockPanel {

   /**
    * Public and not final. StyledTextField copies it when each field is created, so a change
    * reaches only fields made afterwards.
    */
   public static int rowHeight = 18;  // all integrated text entry boxes

   /**
    * Also the key under which the docked location is stored.
    */
   private static String panelName = "Control";

   protected MainController controller;
   protected DocumentController document;
   protected MainPanelManager panelManager;
   
   private FloatingDialog floatingDialog = null;
   
   protected ToolButton tool = null;

   // listeners for setting changes
   private Vector listeners = new Vector();

   /**
    * Starts at (12, 70) and is replaced by saveLocation and restoreLocation.
    */
   private Point lastLocation = new Point(12, 60+8+2);

   /**
    * Created in a field initializer, before the constructor body runs. SlideAnimator's constructor
    * only stores this reference and creates its timer, so it reads no unset field.
    */
   private SlideAnimator animator = new SlideAnimator(this);

   /**
    * Read by SlideAnimator at each slide-in to choose between 8 steps and 1.
    */
   boolean effectsEnabled = true;

   public ToolHost(MainController controller, DocumentController project) {

      super(panelName, DockPanel.defaultRaised, controller);

      try {
         this.controller = controller;
         
         document = project;
         panelManager = controller.getModel();
         enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
         // Read before the panel can slide, and refreshed later by the EffectsSettingListener
         // registered in initialize.
         readEffectsOption();
         setBackground(DisplayUtil.getBackgroundColor());
         initialize();
         setHeaderTitle( LocalizedStrings.getString("controlPanel.ControlPanel.1"));
         // Goes through the override below, so the panel starts hidden.
         setVisible(false);
      } catch (Exception e) {
         e.printStackTrace();
      }      
   }

   private void initialize() {
      setSize(new Dimension(80,80));
      setSide(1);
      controller.getSessionState().getPrefs().addListener(new EffectsSettingListener(this));
   }
   
   
   public MainController getController() {
      return controller;
   }


   public ToolButton getTool() {
      return tool;
   }

   
   public DocumentController getProject() {
      return document;
   }

   
   final void readEffectsOption() {
      effectsEnabled = 
         controller.getSessionState().getDisplayBoolean(
               "Effects",true);
   }


   public void showFor(ToolPanelBase panel, ToolButton tool) {
      this.tool = tool;
      Dimension d = panel.getSize();
      // A 200 × 150 panel with a 20 header becomes 204 × 174.
      d.height += getHeaderSize()+4;
      d.width += 4;
      setSize(d);
      setCenterPanel(panel);
   }

   
   public void clearPanel() {
      setCenterPanel(null);
   }

   
   public String getCurrentText() {
      // Assumes the center panel is the ToolPanelBase that showFor set.
      return ((ToolPanelBase) getCenterPanel()).getCommandName();
   }

   
   @Override
   public void setVisible(boolean visible) {
      // Calling setVisible(true) with no center panel still hides the host.
      super.setVisible(visible && hasCenterPanel()); // show if something to show
   }

   
   // slides the panel in or out and notifies the listeners
   //
   public void setPanelOpen(boolean state) {
      // Without a center panel nothing slides and no listener is notified.
      if (!hasCenterPanel())
         return;
      animator.slideTo(state);
      // Listeners are notified right after the slide starts, before the timer-driven motion ends.
      if (state)
         fireShown();
      else
         fireHidden();
   }

   
   @Override
   public void resetLocation() {
      // A docked panel goes to (5, 20); a floating one uses the dialog's default corner position.
      if (floatingDialog == null)
         setLocation(5, 20);
      else
         floatingDialog.positionDefault();
   }

   
   @Override
   public void saveLocation() {
      // lastLocation is updated in both cases, but only the docked case stores it under "Control".
      lastLocation = getLocation();
      if (floatingDialog == null)
         controller.getSessionState().setPanelLocation(panelName, lastLocation);
      else
         floatingDialog.saveLocation();
   }

   
   @Override
   public void restoreLocation(Rectangle parent) {
      if (floatingDialog == null) {
         super.restoreLocation(parent);
         // Keeps lastLocation in step with where the docked panel was placed.
         lastLocation = getLocation();
      }
      else 
         floatingDialog.restoreLocation(null);
   }

   
   
   public void updateDisplay() {
      panelManager.getToolBar().setDirty(true); // updates the display after changes to the scene
   }

   
   public void logAction(String s) {
      controller.getClock().log(s);
   }

   
   /**
    * The Vector is raw, so everything added must be a SettingListener; the fire methods cast each
    * element.
    */
   public synchronized void addListener(SettingListener listener) {
      listeners.addElement(listener);
   }

   
   public synchronized void removeListener(SettingListener listener) {
      listeners.removeElement(listener);
   }

   
   public void fireShown() {
      SettingEvent event = new SettingEvent(this);
      // Iterates by index over the live Vector, and every listener receives the same event object.
      for (int i = 0; i < listeners.size(); i++)
         ((SettingListener) listeners.elementAt(i)).onShown(event);
   }

   
   public void fireHidden() {
      SettingEvent event = new SettingEvent(this);
      for (int i = 0; i < listeners.size(); i++)
         ((SettingListener) listeners.elementAt(i)).onHidden(event);
   }

   
   public void fireRefresh() {
      SettingEvent event = new SettingEvent(this);
      // A refresh reaches listeners as onReset.
      for (int i = 0; i < listeners.size(); i++)
         ((SettingListener) listeners.elementAt(i)).onReset(event);
   }

   
   public void record(String preferenceName, int value, boolean isInt) {
      fireChanged(new SettingEvent(this, preferenceName, value, isInt));
   }

   public void record(
         String preferenceName,
         int value,
         boolean isInt,
         boolean hvMode,
         int hvIndex) {
      fireChanged(
            new SettingEvent(
                  this,
                  preferenceName,
                  value,
                  isInt,
                  hvMode,
                  hvIndex));
   }

   public void record(String preferenceName, int value) {
      fireChanged(new SettingEvent(this, preferenceName, value));
   }

   public void record(String preferenceName, float value) {
      fireChanged(new SettingEvent(this, preferenceName, value));
   }

   public void record(String preferenceName, boolean value) {
      fireChanged(new SettingEvent(this, preferenceName, value));
   }

   public void record(String preferenceName, String value) {
      fireChanged(new SettingEvent(this, preferenceName, value));
   }

   public void record(String preferenceName, Object value) {
      fireChanged(new SettingEvent(this, preferenceName, value));
   }

   
   /**
    * Records the command with a value of 0.
    */   
   public void logEvent(String command) {
      // The literal 0 is an int, so this call picks record(String, int).
      record(command, 0);
   }

   public void fireChanged(SettingEvent e) {
      // Every record overload ends here, so each listener's onChange sees every recorded setting.
      for (int i = 0; i < listeners.size(); i++)
         ((SettingListener) listeners.elementAt(i)).onChange(e);
   }

}

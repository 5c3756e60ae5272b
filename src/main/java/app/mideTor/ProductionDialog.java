/*
 * Hosts a ProductionPanel in its own undecorated window. The main constructor links the panel back
 * through detachedWindow and commits its pending state. It then places the panel, expanded,
 * draggable and inactive, in the centre of the content pane and sizes the window to 400 by 500
 * times the UI scale, which gives 800 by 1000 at scale 2. Enabled state and refreshContent both
 * defer to the panel.
 */
package app.mideTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.core.DisplayUtil;

public class ProductionDialog
  extends JDialog
{
  long version = 0L;
  private ProductionPanel controller;
  private JPanel contentPanel = new JPanel();
  private BorderLayout borderLayout = new BorderLayout();
  private float scale = 1.0F;
  
  public ProductionDialog(Frame frame, String title, boolean modal, ProductionPanel theController)
  {
    super(frame, title, modal);
    try
    {
      // Style 0 is JRootPane.NONE, so the look and feel draws no window frame.
      getRootPane().setWindowDecorationStyle(0);
      this.controller = theController;
      this.controller.detachedWindow = this;
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setUndecorated(true);
      this.controller.commitPending();
      this.scale = DisplayUtil.getUiScale();
      layoutComponents();
      setSize(new Dimension(Math.round(400.0F * this.scale), Math.round(500.0F * this.scale)));
    }
    catch (Exception e)
    {
      // Setup errors are printed, and the dialog keeps whatever had been built up to that point.
      e.printStackTrace();
    }
  }

  public ProductionDialog()
  {
    this(new Frame(), "ProductionWindow", false, new ProductionPanel());
  }
  
  public ProductionDialog(DisplayUtil display, ProductionPanel theController)
  {
    this(DisplayUtil.getMainFrame(), Messages.lookup("ProductionWindow.1"), false, theController);
    // After the shared setup, the panel is also pinned and the content panel takes the display
    // background colour.
    theController.detachedWindow = this;
    theController.setPinned(true);
    
    this.contentPanel.setBackground(DisplayUtil.getBackgroundColor());
  }
  
  private void layoutComponents()
  {
    this.contentPanel.setLayout(this.borderLayout);
    this.controller.setExpanded(true, this);
    this.controller.setDraggable(true);
    this.controller.setActive(false);
    this.controller.setVisible(true);
    getContentPane().add(this.contentPanel);
    this.contentPanel.add(this.controller, "Center");
  }
  
  // ignores window-closing requests
  protected void processWindowEvent(WindowEvent e)
  {
    // Swallowing it keeps the window open.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      return;
    }
    super.processWindowEvent(e);
  }
  
  public boolean isEnabled()
  {
    return this.controller.isEnabled();
  }
  
  public void refreshContent()
  {
    this.controller.commitPending();
  }
}

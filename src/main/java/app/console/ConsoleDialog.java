/*
 * Undecorated, non-modal window that hosts a ConsolePanel outside the main frame. Construction
 * links the panel back through detachedWindow and lays it out in a BorderLayout content panel. The
 * window is sized to the panel and rebuilt whenever preferences change. Its position is stored in
 * session state under the panel's location key, and on restore it is checked against the primary
 * screen and the monitor count.
 */
package app.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

public class ConsoleDialog extends JDialog {

  private MainController session;
  private ConsolePanel panel;
  private JPanel contentPanel = new JPanel();
  private BorderLayout borderLayout = new BorderLayout();
  private long lastClickTime = 0;
  private int clickCount = 0;

  public ConsoleDialog(Frame frame, String title, boolean modal, ConsolePanel panel) {
    super(frame, title, modal);

    // Setup exceptions are only printed, so a failure here leaves a partly built dialog.
    try {
      getRootPane().setWindowDecorationStyle(JRootPane.NONE);
      this.panel = panel;
      this.panel.detachedWindow = this;
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setUndecorated(true);
      layoutDialog();
      setSize(new Dimension(400, 500));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ConsoleDialog(MainController session, ConsolePanel panel) {
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("console.ConsoleWindow.1"), false, panel);
    // session is set after delegation, so a dialog made with the other constructor has no session
    // and cannot save or restore its location.
    this.session = session;
    panel.detachedWindow = this; // link panel to dialog
    setSize(panel.getSize());
    contentPanel.setBackground(DisplayUtil.getBackgroundColor());

    // Every preference change calls refresh, which rebuilds the panel and resizes the window to
    // match it.
    session.getSessionState().getPrefs().addListener(new DialogEventListener(this));
  }

  private void layoutDialog() {
    setSize(new Dimension(DisplayUtil.scaleConsole(1), DisplayUtil.scaleConsole(2)));
    contentPanel.setLayout(borderLayout);
    panel.setExpanded(true, this);
    panel.setVisible(true);

    getContentPane().add(contentPanel);
    contentPanel.add(panel, BorderLayout.CENTER);
  }

  public void refresh()
  {
    panel.buildUi();
    setSize(panel.getSize());
    invalidate();
  }

  @Override
  protected void processKeyEvent(KeyEvent ev) {
    // The ALT event is only marked consumed; it is still passed to the superclass for normal
    // dispatch.
    if (ev.getKeyCode() == KeyEvent.VK_ALT) { // consume ALT key events
      ev.consume();
    }
    super.processKeyEvent(ev);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    // Because WINDOW_CLOSING is dropped, the DISPOSE_ON_CLOSE setting never runs on a close
    // request.
    if (e.getID() != WindowEvent.WINDOW_CLOSING) { // ignore close requests
      super.processWindowEvent(e);
    }
  }

  public void refreshAgain() {
    panel.buildUi();
    setSize(panel.getSize());
    invalidate();
  }

  public void centerOnFrame()
  {
    Frame parent = DisplayUtil.getMainFrame();
    // Puts the dialog 12 pixels in from the frame's right edge and 68 pixels down from its top; a
    // 1200-wide frame at (100,50) with a 400-wide dialog gives (888,118).
    int x = parent.getX() + parent.getWidth() - getSize().width - 12;
    int y = parent.getY() + 68;
    setLocation(x, y);
  }

  public void saveLocation()
  {
    Point location = getLocation();
    session.getSessionState().setPanelLocation(panel.getLocationKey(), location);
  }

  public void restoreLocation(Rectangle frame)
  {
    Point location = session.getSessionState().findPanelLocation(panel.getLocationKey());
    // Only the default screen size, measured from the origin, is checked, so a point on a second
    // monitor falls outside this rectangle.
    Rectangle screenRect = new Rectangle(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
    if (location == null) {
      centerOnFrame();
    }
    else if (screenRect.contains(location)) { //check if it is on the main screen
      setLocation(location);
    }
    else if (!screenRect.contains(location) && session.getDisplay().getMonitorCount() > 1) { // check if its been moved to another
      setLocation(location);
    }
    else {
      centerOnFrame();
    }
  }
}

package app.production;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Floating window that holds the selection history panel; it stays hidden until setReady(true),
 * as the selection history tool turns it on.
 */
public class ProductionWindow extends JDialog {

  private boolean ready = false;

  public ProductionWindow(MainController app, SelectionHistoryPanel panel) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1"), false);
    // Closing only hides the window, so the panel and its listeners stay for the next show.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Sized from the panel, so the panel's own setSize must run before this window is built.
    setSize(panel.getSize());
    // Placed over the main window, as the detached tool palette is, not over its menu bar.
    setLocationRelativeTo(DisplayUtil.getMainFrame());
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  @Override
  public void setVisible(boolean visible) {
    // A show request is ignored until setReady(true); hiding is always allowed.
    if (visible && !ready) return;
    super.setVisible(visible);
  }
}

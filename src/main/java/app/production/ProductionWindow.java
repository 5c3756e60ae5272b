package app.production;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Floating window that holds the selection history panel.
 */
public class ProductionWindow extends JDialog {

  public ProductionWindow(MainController app, SelectionHistoryPanel panel) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1"), false);
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    setSize(panel.getSize());
  }
}

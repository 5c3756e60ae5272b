/*
 * Collects child panels in the order they are added, counting those added through addPanel but not
 * the blank opaque spacers from addSpacer.
 */
package app.velvira;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class PanelGrid extends JPanel {
  private int count = 0;
  private GridLayout gridLayout = new GridLayout();

  public PanelGrid() {
    try {
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void init() {
  }

  public void addPanel(JPanel panel) {
    count++;
    add(panel);
  }

  public void addSpacer() {
    JPanel p = new JPanel();
    p.setOpaque(true);

    add(p);
  }
}

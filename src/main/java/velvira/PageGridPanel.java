/*
 * Lays out panels in a transparent grid and counts only those added through addPanel; addSpacer
 * fills a cell with a transparent panel that the count skips.
 */
package velvira;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class PageGridPanel extends JPanel {
    private int count = 0;
    private GridLayout gridLayout = new GridLayout();

    public PageGridPanel() {
        try {
            configureLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureLayout() {
        setOpaque(false);
        setLayout(gridLayout);
        gridLayout.setColumns(2);
        // GridLayout() starts with one row, which takes precedence over any column setting, so
        // components sit side by side 100 pixels apart.
        gridLayout.setColumns(1);
        gridLayout.setHgap(100);
        gridLayout.setVgap(0);
    }

    public void addPanel(JPanel component) {
        count++;
        add(component);
    }

    public void addSpacer() {
        JPanel spacePanel = new JPanel();
        spacePanel.setOpaque(false);
        add(spacePanel);
    }

    public int getCount() {
        return count;
    }
}

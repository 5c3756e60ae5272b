/*
 * Wraps an inner grid panel in a transparent border-layout panel, so header panels added through
 * addItem flow into a grid with the given column count and 30-pixel gaps, adding rows as needed.
 */
package app.sheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel that lays out sheet header panels in a grid with a fixed number of columns.
 */
public class ColumnGridPanel extends JPanel {
    private BorderLayout borderLayout = new BorderLayout();
    private JPanel gridPanel = new JPanel();
    private GridLayout gridLayout = new GridLayout();
    private int columns = 2;

    /**
     * Any exception raised while building the layout is printed and swallowed, so construction
     * never fails but the panel may be left only partly configured.
     */
    public ColumnGridPanel(int columns) {
        try {
            this.columns = columns;
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() {
        this.setLayout(borderLayout);
        this.setOpaque(false);
        gridPanel.setLayout(gridLayout);
        gridPanel.setOpaque(false);
        gridLayout.setColumns(columns);
        gridLayout.setHgap(30);
        // Zero rows lets GridLayout derive the row count from the column count and the number of
        // items; for example 5 items in 2 columns give 3 rows.
        gridLayout.setRows(0);
        gridLayout.setVgap(30);
        gridPanel.setBackground(Color.white);
        this.add(gridPanel, BorderLayout.CENTER);
    }

    public void addItem(SheetHeaderPanel item) {
        gridPanel.add(item);
    }
}

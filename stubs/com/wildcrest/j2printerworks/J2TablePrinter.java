/*
 * Stand-in for the print library's table printer: prints a JTable with its column header on top
 * of every page, rows cut between pages. Horizontal page rule 0 shrinks a wide table to the page
 * width; the horizontal alignment (-1 left, 0 center, 1 right) places a narrower one.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class J2TablePrinter extends SlicedPrinter {
    private JTable table;
    private int alignment;
    private int horizontalPageRule;

    public J2TablePrinter() {
    }

    public void setTable(JTable table) {
        super.dispose();
        this.table = table;
    }

    public void setHorizontalAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalPageRule(int rule) {
        horizontalPageRule = rule;
        super.dispose();
    }

    List<Object> slices(double width, double height) {
        List<Object> slices = new ArrayList<>();
        final JTable printed = table;
        if (printed == null) {
            return slices;
        }
        if (printed.getWidth() <= 0 || printed.getHeight() <= 0) {
            // a table that was never shown is laid out at its preferred size
            printed.setSize(printed.getColumnModel().getTotalColumnWidth(), printed.getPreferredSize().height);
            printed.doLayout();
        }
        final JTableHeader header = printed.getTableHeader();
        double headerHeight = 0;
        if (header != null) {
            if (header.getWidth() <= 0 || header.getHeight() <= 0) {
                header.setSize(printed.getWidth(), header.getPreferredSize().height);
                header.doLayout();
            }
            headerHeight = header.getHeight();
        }
        double scale = 1;
        if (horizontalPageRule == 0 && printed.getWidth() > width) {
            scale = width / printed.getWidth();
        }
        final double s = scale;
        final double headerH = headerHeight;
        int row = 0;
        int rows = printed.getRowCount();
        do {
            final int first = row;
            double used = headerH * s;
            while (row < rows && (row == first || used + printed.getRowHeight(row) * s <= height)) {
                used += printed.getRowHeight(row) * s;
                row++;
            }
            final int last = row;
            slices.add(new PageSlice(used) {
                void paint(Graphics2D g, double pageWidth) {
                    double x = (pageWidth - printed.getWidth() * s) * (alignment + 1) / 2;
                    g.translate(Math.max(0, x), 0);
                    g.scale(s, s);
                    if (header != null) {
                        header.printAll(g);
                    }
                    int top = first < last ? printed.getCellRect(first, 0, true).y : 0;
                    int bottom = first < last ? printed.getCellRect(last - 1, 0, true).y
                            + printed.getRowHeight(last - 1) : 0;
                    Graphics2D body = (Graphics2D) g.create();
                    body.translate(0, headerH);
                    body.clipRect(0, 0, printed.getWidth(), bottom - top);
                    body.translate(0, -top);
                    printed.printAll(body);
                    body.dispose();
                }
            });
        } while (row < rows);
        return slices;
    }

    public void dispose() {
        super.dispose();
        table = null;
    }
}

/*
 * Stand-in for the print library's styled-text printer: lays a JTextPane out at the page width
 * and cuts it over pages between lines.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

public class J2TextPrinter extends SlicedPrinter {
    private JTextPane pane;

    public J2TextPrinter() {
    }

    public void setPane(JTextPane pane) {
        super.dispose();
        this.pane = pane;
    }

    List<Object> slices(double width, double height) {
        List<Object> slices = new ArrayList<>();
        final JTextPane text = pane;
        if (text == null) {
            return slices;
        }
        text.setSize((int) width, Short.MAX_VALUE);
        int total = text.getPreferredSize().height;
        text.setSize((int) width, total);
        double top = 0;
        while (top < total) {
            double cut = Math.min(total, top + height);
            if (cut < total) {
                cut = lineTop(text, cut, top);
            }
            final double offset = top;
            slices.add(new PageSlice(cut - top) {
                void paint(Graphics2D g, double pageWidth) {
                    g.translate(0, -offset);
                    text.printAll(g);
                }
            });
            top = cut;
        }
        return slices;
    }

    /** Moves a cut at y up to the top of the line it would split, if that line starts below top. */
    private static double lineTop(JTextPane text, double y, double top) {
        try {
            int pos = text.viewToModel2D(new Point2D.Double(1, y));
            Rectangle2D line = text.modelToView2D(pos);
            if (line != null && line.getY() < y && line.getMaxY() > y && line.getY() > top) {
                return line.getY();
            }
        } catch (BadLocationException e) {
            // the cut stays where it is
        }
        return y;
    }

    public void dispose() {
        super.dispose();
        pane = null;
    }
}

/*
 * Stand-in for the print library's component printer: prints one Swing component as it is laid
 * out, scaled down (never up) to the page width. Page rule 0 keeps it on one page, scaling it to
 * the page height as well; any other rule cuts a tall component over as many pages as it needs.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class J2PanelPrinter extends SlicedPrinter {
    private JComponent component;
    private int pageRule;

    public J2PanelPrinter() {
    }

    public void setPanel(JPanel panel) {
        setComponent(panel);
    }

    public void setComponent(JComponent component) {
        super.dispose();
        this.component = component;
    }

    public void setPageRule(int rule) {
        pageRule = rule;
        super.dispose();
    }

    List<Object> slices(double width, double height) {
        List<Object> slices = new ArrayList<>();
        final JComponent printed = component;
        if (printed == null) {
            return slices;
        }
        prepare(printed);
        double w = Math.max(1, printed.getWidth());
        double h = Math.max(1, printed.getHeight());
        double scale = Math.min(1, width / w);
        if (pageRule == 0) {
            scale = Math.min(scale, height / h);
        }
        final double s = scale;
        double total = h * s;
        for (double top = 0; top < total - 0.5; top += height) {
            final double offset = top;
            slices.add(new PageSlice(Math.min(height, total - top)) {
                void paint(Graphics2D g, double pageWidth) {
                    g.translate(0, -offset);
                    g.scale(s, s);
                    printed.printAll(g);
                }
            });
        }
        return slices;
    }

    public void dispose() {
        super.dispose();
        component = null;
    }
}

/*
 * Stand-in for the JBuilder component library (JBCL) control of this name: a component that
 * paints one shape over its whole area, filled with the background colour and edged with the
 * edge colour (the foreground unless set), in the Graphics' current stroke.
 * Types: 0 rectangle, 1 rounded rectangle, 2 square, 3 rounded square, 4 ellipse, 5 circle,
 * 6 horizontal line, 7 vertical line.
 */
package com.borland.jbcl.control;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

public class ShapeControl extends JComponent {
    private int type;
    private boolean fill;
    private boolean drawEdge = true;
    private Color edgeColor;

    public ShapeControl() {
    }

    public void setType(int type) {
        this.type = type;
        repaint();
    }

    public int getType() {
        return type;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
        repaint();
    }

    public boolean isFill() {
        return fill;
    }

    public void setDrawEdge(boolean drawEdge) {
        this.drawEdge = drawEdge;
        repaint();
    }

    public boolean isDrawEdge() {
        return drawEdge;
    }

    public void setEdgeColor(Color edgeColor) {
        this.edgeColor = edgeColor;
        repaint();
    }

    public Color getEdgeColor() {
        return edgeColor != null ? edgeColor : getForeground();
    }

    @Override
    public void paint(Graphics g) {
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        int x = 0;
        int y = 0;
        if (type == 2 || type == 3 || type == 5) {
            int side = Math.min(w, h);
            x = (w - side) / 2;
            y = (h - side) / 2;
            w = side;
            h = side;
        }
        int arc = Math.min(w, h) / 2;
        if (type == 6 || type == 7) {
            g.setColor(getForeground());
            if (type == 6) {
                g.drawLine(0, h / 2, w, h / 2);
            } else {
                g.drawLine(w / 2, 0, w / 2, h);
            }
            return;
        }
        if (fill) {
            g.setColor(getBackground() != null ? getBackground() : Color.white);
            if (type == 4 || type == 5) {
                g.fillOval(x, y, w, h);
            } else if (type == 1 || type == 3) {
                g.fillRoundRect(x, y, w, h, arc, arc);
            } else {
                g.fillRect(x, y, w, h);
            }
        }
        if (drawEdge) {
            g.setColor(getEdgeColor());
            if (type == 4 || type == 5) {
                g.drawOval(x, y, w, h);
            } else if (type == 1 || type == 3) {
                g.drawRoundRect(x, y, w, h, arc, arc);
            } else {
                g.drawRect(x, y, w, h);
            }
        }
        paintChildren(g);
    }
}

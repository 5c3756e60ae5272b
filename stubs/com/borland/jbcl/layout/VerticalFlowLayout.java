/*
 * Stand-in for the JBuilder component library (JBCL) layout of this name: stacks the visible
 * components top to bottom at their preferred heights, hgap from the sides and vgap apart.
 * With horizontal fill each takes the container's width; with vertical fill the last one takes
 * the height that is left. Alignment places the stack at the TOP, MIDDLE or BOTTOM.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private boolean horizontalFill;
    private boolean verticalFill;

    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean horizontalFill, boolean verticalFill) {
        super(align, hgap, vgap);
        this.horizontalFill = horizontalFill;
        this.verticalFill = verticalFill;
    }

    public void setHorizontalFill(boolean horizontalFill) {
        this.horizontalFill = horizontalFill;
    }

    public boolean getHorizontalFill() {
        return horizontalFill;
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public boolean getVerticalFill() {
        return verticalFill;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = 0;
            int h = 0;
            int n = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
            if (n > 0) {
                h += (n - 1) * getVgap();
            }
            return new Dimension(w + 2 * getHgap() + in.left + in.right,
                    h + 2 * getVgap() + in.top + in.bottom);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right - 2 * getHgap();
            int top = in.top + getVgap();
            int bottom = parent.getHeight() - in.bottom - getVgap();
            Component last = null;
            int used = 0;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    used += c.getPreferredSize().height + (last == null ? 0 : getVgap());
                    last = c;
                }
            }
            int y = top;
            if (!verticalFill) {
                int spare = Math.max(0, bottom - top - used);
                if (getAlignment() == MIDDLE) {
                    y += spare / 2;
                } else if (getAlignment() == BOTTOM) {
                    y += spare;
                }
            }
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                int w = horizontalFill ? width : Math.min(d.width, width);
                int h = d.height;
                if (verticalFill && c == last) {
                    h = Math.max(h, bottom - y);
                }
                c.setBounds(in.left + getHgap(), y, w, h);
                y += h + getVgap();
            }
        }
    }
}

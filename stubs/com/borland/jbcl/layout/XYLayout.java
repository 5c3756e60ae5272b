/*
 * Stand-in for the JBuilder component library (JBCL) layout of this name: places each component
 * at the x, y, width and height of its XYConstraints, measured from the container's insets.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
    private final Map<Component, XYConstraints> constraints = new HashMap<>();

    public XYLayout() {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof XYConstraints) {
            constraints.put(comp, (XYConstraints) c);
        }
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private Dimension sizeOf(Component comp) {
        XYConstraints c = constraints.get(comp);
        Dimension pref = comp.getPreferredSize();
        int w = c != null && c.width > 0 ? c.width : pref.width;
        int h = c != null && c.height > 0 ? c.height : pref.height;
        return new Dimension(w, h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible()) {
                continue;
            }
            XYConstraints c = constraints.get(comp);
            Dimension d = sizeOf(comp);
            int x = c != null ? c.x : 0;
            int y = c != null ? c.y : 0;
            w = Math.max(w, x + d.width);
            h = Math.max(h, y + d.height);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            XYConstraints c = constraints.get(comp);
            Dimension d = sizeOf(comp);
            int x = c != null ? c.x : 0;
            int y = c != null ? c.y : 0;
            comp.setBounds(in.left + x, in.top + y, d.width, d.height);
        }
    }
}

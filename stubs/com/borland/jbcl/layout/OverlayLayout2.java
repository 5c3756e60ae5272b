/*
 * Stand-in for the JBuilder component library (JBCL) layout of this name: an overlay layout that
 * can be made before its container is known. It hands the work on to javax.swing.OverlayLayout,
 * built for the container it is asked to lay out.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import javax.swing.OverlayLayout;

public class OverlayLayout2 implements LayoutManager2, java.io.Serializable {
    private Container target;
    private transient OverlayLayout overlay;

    public OverlayLayout2() {
    }

    private OverlayLayout overlayFor(Container c) {
        if (overlay == null || target != c) {
            target = c;
            overlay = new OverlayLayout(c);
        }
        return overlay;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return overlayFor(parent).preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return overlayFor(parent).minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return overlayFor(parent).maximumLayoutSize(parent);
    }

    public float getLayoutAlignmentX(Container parent) {
        return overlayFor(parent).getLayoutAlignmentX(parent);
    }

    public float getLayoutAlignmentY(Container parent) {
        return overlayFor(parent).getLayoutAlignmentY(parent);
    }

    public void invalidateLayout(Container parent) {
        overlayFor(parent).invalidateLayout(parent);
    }

    public void layoutContainer(Container parent) {
        overlayFor(parent).layoutContainer(parent);
    }
}

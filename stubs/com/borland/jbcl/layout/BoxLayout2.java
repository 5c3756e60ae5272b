/*
 * Stand-in for the JBuilder component library (JBCL) layout of this name: a box layout that can
 * be made before its container is known. It hands the work on to javax.swing.BoxLayout, built for
 * the container it is asked to lay out.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2, java.io.Serializable {
    private Container target;
    private int axis = BoxLayout.X_AXIS;
    private transient BoxLayout box;

    public BoxLayout2() {
    }

    public BoxLayout2(Container target, int axis) {
        this.target = target;
        this.axis = axis;
    }

    public void setAxis(int axis) {
        this.axis = axis;
        box = null;
    }

    public int getAxis() {
        return axis;
    }

    private BoxLayout boxFor(Container c) {
        if (box == null || target != c) {
            target = c;
            box = new BoxLayout(c, axis);
        }
        return box;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return boxFor(parent).preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return boxFor(parent).minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return boxFor(parent).maximumLayoutSize(parent);
    }

    public float getLayoutAlignmentX(Container parent) {
        return boxFor(parent).getLayoutAlignmentX(parent);
    }

    public float getLayoutAlignmentY(Container parent) {
        return boxFor(parent).getLayoutAlignmentY(parent);
    }

    public void invalidateLayout(Container parent) {
        boxFor(parent).invalidateLayout(parent);
    }

    public void layoutContainer(Container parent) {
        boxFor(parent).layoutContainer(parent);
    }
}

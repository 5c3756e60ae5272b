/*
 * Stand-in for the JBuilder component library (JBCL) constraints of this name: a component's
 * place and size in an XYLayout. A width or height below 1 means the component's preferred one.
 */
package com.borland.jbcl.layout;

public class XYConstraints implements java.io.Serializable {
    int x;
    int y;
    int width;
    int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

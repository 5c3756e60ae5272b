/*
 * Part of the print library stand-in: a horizontal strip of printed content, of a fixed height,
 * that the printers stack onto pages.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;

abstract class PageSlice {
    final double height;

    PageSlice(double height) {
        this.height = height;
    }

    /** Paints the strip with its top left corner at the origin, width points wide. */
    abstract void paint(Graphics2D g, double width);
}

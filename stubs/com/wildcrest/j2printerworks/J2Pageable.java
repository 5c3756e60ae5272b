/*
 * Stand-in for the print library's pageable type: anything that lays itself out on pages of a
 * given format and paints one page at a time. The panel, text, table and flow printers are these.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public interface J2Pageable {
    /** Lays the content out for the format and returns how many pages it takes. */
    int getNumberOfPages(PageFormat format);

    /** Paints page pageIndex (0-based) with the origin at the top left corner of the paper. */
    void printPage(Graphics2D g, PageFormat format, int pageIndex);

    /** Lets go of the content so it can be collected. */
    void dispose();
}

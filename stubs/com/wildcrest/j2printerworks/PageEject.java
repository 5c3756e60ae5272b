/*
 * Stand-in for the print library's page break: inside a J2FlowPrinter, what follows starts on a
 * new page.
 */
package com.wildcrest.j2printerworks;

public class PageEject {
    public PageEject() {
    }
}

/*
 * Stand-in for the print library's job listener: a job (app.util.Printer14Manager) calls these
 * as it goes; subclasses override the ones they need.
 */
package com.wildcrest.j2printerworks;

public class PrintingEventHandler {
    public PrintingEventHandler() {
    }

    /** Output of the job begins. */
    public void printingStart() {
    }

    /** Page pageNumber (1-based) is about to be output. */
    public void pageStart(int pageNumber) {
    }

    /** All pages were output. */
    public void printingDone() {
    }

    /** The user accepted the print dialog. */
    public void printDialogOK() {
    }

    /** The user closed the print dialog without printing, or the job could not be output. */
    public void printDialogCanceled() {
    }

    /** The preview window was closed without printing. */
    public void printPreviewDone() {
    }

    /** The user accepted a new page setup in the preview. */
    public void pageSetupDialogOK() {
    }
}

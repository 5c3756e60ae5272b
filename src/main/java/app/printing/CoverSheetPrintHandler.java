/*
 * Reports how a cover-sheet print run ended to its CoverSheetDialog, as a DONE or CANCELLED
 * action; page starts are ignored.
 */
package app.printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

final class CoverSheetPrintHandler extends PrintingEventHandler {
    final CoverSheetDialog owner;

    CoverSheetPrintHandler(CoverSheetDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void pageStart(int print) {
    }

    @Override
	public void printingDone() {
        owner.fireAction("DONE");
        // Only a finished print releases the dialog's print job.
        owner.printJob.dispose();
    }

    @Override
	public void printDialogCanceled() {
        owner.fireAction("CANCELLED");
    }

    @Override
	public void printPreviewDone() {
        owner.fireAction("DONE");
    }
}

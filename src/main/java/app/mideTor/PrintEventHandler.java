/*
 * Reports the end of a print job to its ProductionPrinter: finishPrint receives DONE after
 * printing or after preview, and CANCELLED when the print dialog is dismissed, while page starts
 * do nothing.
 */
package app.mideTor;

import com.wildcrest.j2printerworks.PrintingEventHandler;

final class PrintEventHandler extends PrintingEventHandler{
	final ProductionPrinter printer;
	
	PrintEventHandler(ProductionPrinter printer){
		super();
		this.printer = printer;
	}
	public void pageStart(int pageNumber) {
	}

	public void printingDone() {
		printer.finishPrint("DONE");
	}
	public void printDialogCanceled() {
		printer.finishPrint("CANCELLED");
	}
	public void printPreviewDone() {
		printer.finishPrint("DONE");
	}
}

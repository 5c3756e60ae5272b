/*
 * Drives a PrintDialog's progress display from printing library callbacks. Each page start
 * switches the card panel to the progress card. It then labels the page with the part being
 * processed, chosen by the job's stage number, which is first stored in the owner's copies field.
 * Completion, a canceled print dialog and a finished preview each bring back the buttons card.
 */
package app.printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.LocalizedStrings;

final class PrintProgressHandler2 extends PrintingEventHandler {
  final PrintDialog owner;
  PrintProgressHandler2(PrintDialog owner) {
    this.owner = owner;
  }

  @Override
	public void pageStart(int pageNumber) {
    owner.cardLayout.show(owner.cardPanel, "progress");
    // The controller's stage tells which part is being processed
    owner.copies = owner.printJob.getState();
    // Stages 1 to 6 select the cover sheet, cast sheet, instructions, coordinates, charts and
    // drill books in turn. For example, stage 5 on page 3 labels charts with page 3. Any other
    // value, such as stage 0, leaves the label's previous text in place.
    if (owner.copies==1){
      owner.statusLabel.setText("Processing Cover Sheet "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
    if (owner.copies==2){
      owner.statusLabel.setText("Processing Cast Sheet "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
    if (owner.copies==3){
      owner.statusLabel.setText("Processing Instructions "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
    if (owner.copies==4){
      owner.statusLabel.setText("Processing Coordinates "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
    if (owner.copies==5){
      owner.statusLabel.setText("Processing Charts "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
    if (owner.copies==6){
      owner.statusLabel.setText("Processing Drill Books "+
              LocalizedStrings.getString("printer.ChartPrinter.3") +
              pageNumber);
    }
	}

  /**
   * All three end-of-job callbacks restore the same buttons card, so the progress card is left
   * showing only while pages are starting.
   */
  @Override
	public void printingDone() {
    owner.cardLayout.show(owner.cardPanel, "buttons");
  }

  @Override
	public void printDialogCanceled() {
    owner.cardLayout.show(owner.cardPanel, "buttons");
  }

  @Override
	public void printPreviewDone() {
    owner.cardLayout.show(owner.cardPanel, "buttons");
  }
}

/*
 * Reflects printing events on QRCodePrintDialog. Each page start shows the progress card with the
 * page index, and finishing returns to the buttons card and reports DONE. A cancelled print dialog
 * reports CANCELLED, and a finished preview reports DONE without switching cards.
 */
package app.printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.LocalizedStrings;

final class PrintProgressEventHandler extends PrintingEventHandler {
  final QRCodePrintDialog owner;

  PrintProgressEventHandler(QRCodePrintDialog owner) {
    this.owner = owner;
  }

  public void pageStart(int index) {
    owner.cardLayout.show(owner.cardPanel, "progress");
    owner.statusLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.3") + index);
  }

  public void printingDone() {
    owner.cardLayout.show(owner.cardPanel, "buttons");
    owner.firePrintAction("DONE");
  }

  public void printDialogCanceled() {
    owner.firePrintAction("CANCELLED");
  }

  public void printPreviewDone() {
    owner.firePrintAction("DONE");
  }

}

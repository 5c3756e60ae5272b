package app.printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.LocalizedStrings;

/**
 * Turns printing events into card switches, status text and DONE or CANCELLED actions for the
 * owner.
 */
class VelviRaPrintHandler extends PrintingEventHandler {
  final VelviRaPrinter owner;
  VelviRaPrintHandler(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void printingStart() {
  }

  @Override
public void printingDone() {
    // Display the preview Button area
    if (!owner.previewing) {
      owner.cardLayout.show(owner.cardPanel, "buttons");
    }

    // Complete any pending print job finish operations
    owner.printJob.finish();
    owner.runPrintAction("DONE");
  }

  @Override
public void printDialogCanceled() {
    // Display the preview Button area
    owner.cardLayout.show(owner.cardPanel, "buttons");

    // Also indicate that we are cancelling this operation
    owner.previewMode = true;
    owner.runPrintAction("CANCELLED");
  }

  @Override
public void printDialogOK() {
    // Display the preview Button area
    owner.cardLayout.show(owner.cardPanel, "buttons");

    // Reset the flag that is set on cancel
    owner.previewMode = false;
  }

  @Override
public void pageStart(int pageNumber) {
    // Display the progress message
    owner.cardLayout.show(owner.cardPanel, "progress");
    // With a current drill, the status shows both the page number and the drill name; otherwise it
    // shows only the page number.
    if (owner.currentDrill != null) {
      owner.statusLabel.setText(LocalizedStrings.getString(
                    "printer.VelviRaPrinter.6") + pageNumber +
                    LocalizedStrings.getString(
                    "printer.VelviRaPrinter.7") +
                    owner.currentDrill + "]");
    } else {
      owner.statusLabel.setText(LocalizedStrings.getString(
                    "printer.VelviRaPrinter.9") + pageNumber);
    }
  }

  @Override
public void printPreviewDone() {
    // Display the preview Button area
    owner.cardLayout.show(owner.cardPanel, "buttons");

    // Report that the job is done
    owner.runPrintAction("DONE");
  }
}

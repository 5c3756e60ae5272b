package app.console;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * Forwards the document events that WorkareaStatus displays.
 */

class DataListener extends DocumentListener {


  final WorkareaStatus owner;


  DataListener(final WorkareaStatus owner) {
    this.owner = owner;
  }


  @Override
  public void onLayoutChanged(final DocumentEvent dataSink) {
    owner.setFirstCount(dataSink);
  }


  @Override
  public void onPerformerCountChanged(final DocumentEvent dataSink) {
    owner.setSecondCount(dataSink);
  }


  @Override
  public void onRulerChanged(final DocumentEvent dataSink) {
    // Restores the saved rows before the detail text is written, so the fourth row shows the new
    // detail text. The flag is then cleared, whether or not it was set.
    if (owner.pendingRestore) {
      owner.restoreLabels();
    }
    owner.pendingRestore = false;
    owner.updateDetailText(dataSink);
  }


  @Override
  public void onRangeChanged(final DocumentEvent dataSink) {
    // Range events here come from the document, unlike the track range handled by
    // WorkareaStatus.onRangeChanged.
    owner.updateStepLabel(dataSink);
  }


  @Override
  public void onPageLoaded(final DocumentEvent dataSink) {
    owner.updateLabelFor(dataSink);
  }


  @Override
  public void onScrolled(final DocumentEvent dataSink) {
    owner.updateSizeLabels(dataSink);
  }


}

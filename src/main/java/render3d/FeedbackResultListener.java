/*
 * Listens to item events from the object returned by the controller's getAudio, where MainFrame
 * registers it once the window opens. Two handlers refresh the frame title and the third reports a
 * feedback result.
 */
package render3d;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.model.ItemEventListener;
import app.model.ProductionItem;

import R.MessageDialog;

import javax.swing.JOptionPane;

/**
 * Refreshes the title when a licence is accepted or selected, and reports feedback results in a
 * dialog.
 */
class FeedbackResultListener extends ItemEventListener {
  final MainFrame frame;

  FeedbackResultListener(MainFrame a) {
    frame = a;
  }

  @Override
  public void onD(ProductionItem e) {
    frame.refreshTitle();
  }

  @Override
  public void onF(ProductionItem e) {
    frame.refreshTitle();
  }

  @Override
  public void onI(ProductionItem e) {
    // The title's text before the first ';' must parse as an int, for example "42;sent" gives 42;
    // a non-numeric field throws NumberFormatException out of this handler.
    int code = Integer.parseInt(e.getTitle().split(";")[0]);

    // Any code other than SUCCESS_CODE appends the whole title to the message text.
    if (code == ProductionItem.SUCCESS_CODE)
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("FeedbackForm.13"), LocalizedStrings.getString("FeedbackForm.12"), JOptionPane.ERROR_MESSAGE);
    else
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("FeedbackForm.15") + e.getTitle(), LocalizedStrings.getString("FeedbackForm.14"), JOptionPane.ERROR_MESSAGE);
  }
}

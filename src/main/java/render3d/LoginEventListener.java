/*
 * Adapts the lettered item-event callbacks of ItemEventListener to named handlers on LoginDialog,
 * passing the ProductionItem through unchanged. The onB callback is routed by the dialog's
 * checkingLicense flag, and onH turns a message code into a user dialog.
 */
package render3d;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.model.ItemEventListener;
import app.model.ProductionItem;
import javax.swing.JOptionPane;

/**
 * <p>Description: Passes incoming item events to the login dialog.</p>
 *
 */
class LoginEventListener
    extends ItemEventListener {

  final LoginDialog frame;

  LoginEventListener(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void onA(ProductionItem item) {
    frame.handleLoginResponse(item);
  }

  @Override
  public void onB(ProductionItem item) {
    // The same event goes to the session handler while a license check is running, otherwise it is
    // treated as the subscription status.
    if (frame.checkingLicense) {
      frame.handleSessionResponse(item);
    }
    else {
      frame.handleSubscriptionResponse(item);
    }
  }

  @Override
  public void onC(ProductionItem item) {
    frame.saveUserInfo(item);
  }

  @Override
  public void onD(ProductionItem item) {
    frame.onAccepted(item);
  }

  @Override
  public void onE(ProductionItem item) {
    frame.onLicensesReceived(item);
  }

  @Override
  public void onF(ProductionItem item) {
    frame.handleLicenseSelection(item);
  }

  @Override
  public void onG(ProductionItem item) {
    frame.handlePluginActivation(item);
  }

  @Override
  public void onH(ProductionItem item) {

    // the first ';'-separated element is the message code
    String[] elements = item.getTitle().split(";");

    // The code is the first ';'-separated part of the title. A first part that is not an integer
    // makes parseInt throw NumberFormatException, and a code matching neither constant shows
    // nothing.
    if (Integer.parseInt(elements[0]) == ProductionItem.CODE_NOTICE) {
      MessageDialog.showMessage(frame.owner,
                                LocalizedStrings.getString("Login.45"),
                                LocalizedStrings.getString("Login.46"),
                                JOptionPane.ERROR_MESSAGE);
    }
    else if (Integer.parseInt(elements[0]) ==
             ProductionItem.CODE_WARNING) {
      // The warning code is shown as an information dialog, while the notice code above is shown
      // as an error dialog.
      MessageDialog.showMessage(frame.owner,
                                LocalizedStrings.getString("Login.47"),
                                LocalizedStrings.getString("Login.48"),
                                JOptionPane.INFORMATION_MESSAGE);
    }
  }

}

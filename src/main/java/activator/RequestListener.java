package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends clicks of the request button to the panel.
 */
class RequestListener implements ActionListener {
  final ActivationCodePanel panel;

  RequestListener(ActivationCodePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The request itself is handled by the panel; this only forwards the click.
    panel.onRequest(e);
  }
}

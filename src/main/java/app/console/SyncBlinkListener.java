/*
 * On each timer tick, flips the indicator's blinkOn flag and shows the up icon when it is set and
 * the down icon when it is cleared.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncBlinkListener implements ActionListener {

  final SyncIndicator indicator;

  SyncBlinkListener(SyncIndicator context) {
    indicator = context;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    indicator.blinkOn = !indicator.blinkOn;
    indicator.setIconState(indicator.blinkOn);
  }
}

package activator;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the key label between red and black while no key is typed.
 */
class BlinkListener implements ActionListener {
  final ActivationCodePanel panel;

  BlinkListener(ActivationCodePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Any colour other than the Color.red instance turns red, so every two ticks make one blink.
    panel.keyLabel.setForeground(panel.keyLabel.getForeground() == Color.red ? Color.black : Color.red);
  }
}

package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Resets values below 1 to 2 on each key release; text that is not a number is left as typed.
 */
class CopiesFieldKeyListener extends KeyAdapter {
  final ChartPrinter owner;
  CopiesFieldKeyListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void keyReleased(KeyEvent e) {
    int size;
    try {
      size = Integer.parseInt(owner.chartDotSizeField.getText());
    } catch (NumberFormatException ex) {
      return;
    }
    if (size < 1) {
      owner.chartDotSizeField.setText("2");
    }
  }
}

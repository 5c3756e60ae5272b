/*
 * Sends each key release in the first serial field to onSerial1Released, which normalizes the text
 * and refreshes state.
 */
package activator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SerialKey1Listener extends KeyAdapter {
  
  final SerialNumberPanel panel;
  
  SerialKey1Listener(SerialNumberPanel panel){
    this.panel = panel;
  }
  
  @Override
  public void keyReleased(KeyEvent e) {
    panel.onSerial1Released(e);
  }
  
}

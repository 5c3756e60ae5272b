/*
 * Sends each key release in the third serial field to onSerial3Released, which uppercases the text
 * and applies the shared limit.
 */
package activator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SerialKey3Listener extends KeyAdapter {
  
  final SerialNumberPanel panel;
  
  SerialKey3Listener(SerialNumberPanel panel){
    this.panel = panel;
  }
  
  @Override
  public void keyReleased(KeyEvent e) {
    panel.onSerial3Released(e);
  }
  
}

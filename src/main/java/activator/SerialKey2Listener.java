/*
 * Sends each key release in the second serial field to onSerial2Released, which also counts
 * keystrokes toward a limit.
 */
package activator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SerialKey2Listener extends KeyAdapter {
  
  final SerialNumberPanel panel;
  
  SerialKey2Listener(SerialNumberPanel panel){
    this.panel = panel;
  }
  
  @Override
  public void keyReleased(KeyEvent e) {
    panel.onSerial2Released(e);
  }
  
}

/*
 * Reacts to product combo changes: a newly selected item refreshes the panel's state, and whenever
 * a non-blank product is chosen, focus jumps to the first serial field.
 */
package activator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductItemListener implements ItemListener {
  
  final SerialNumberPanel panel;
  
  ProductItemListener(SerialNumberPanel panel){
    this.panel = panel;
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      //only active after item has been selected
      panel.updateState();
    }
    if (panel.productCombo.getSelectedIndex() > 0) {
      panel.serialField1.requestFocus();
    }
  }
  
}

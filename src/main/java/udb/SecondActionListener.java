/*
 * Routes each action event it receives to onCancelClick of the EntryDialog given at construction.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener  implements ActionListener {
  final EntryDialog parent;
    
  SecondActionListener(EntryDialog parent) {
    this.parent = parent;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    parent.onCancelClick(e);
  }
}

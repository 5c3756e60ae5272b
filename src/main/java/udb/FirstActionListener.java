/*
 * Routes each action event it receives to onOkClick of the EntryDialog given at construction.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener  implements ActionListener {
  final EntryDialog parent; 
  
  FirstActionListener(EntryDialog adaptee) {
    this.parent = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    parent.onOkClick(e);
  }
}

/*
 * Forwards every action event it receives to the panel's onDefaultAction and keeps no state of its
 * own.
 */
package app.printing;

import java.awt.event.ActionEvent;

class DefaultActionListener implements java.awt.event.ActionListener {
final CoordinatePrinterPanel adaptee;

DefaultActionListener(CoordinatePrinterPanel adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onDefaultAction(e);
}
}

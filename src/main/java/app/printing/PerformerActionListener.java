/*
 * Forwards every action event it receives to the panel's onPerformerAction and keeps no state of
 * its own.
 */
package app.printing;

import java.awt.event.ActionEvent;

class PerformerActionListener implements java.awt.event.ActionListener {
final CoordinatePrinterPanel adaptee;

PerformerActionListener(CoordinatePrinterPanel adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onPerformerAction(e);
}
}

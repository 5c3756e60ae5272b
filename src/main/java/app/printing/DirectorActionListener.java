/*
 * Forwards every action event it receives to the panel's onDirectorAction and keeps no state of
 * its own.
 */
package app.printing;

import java.awt.event.ActionEvent;

class DirectorActionListener implements java.awt.event.ActionListener {
final CoordinatePrinterPanel adaptee;

DirectorActionListener(CoordinatePrinterPanel adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onDirectorAction(e);
}
}

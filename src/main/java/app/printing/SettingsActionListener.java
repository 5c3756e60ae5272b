/*
 * Forwards every action event it receives to the dialog's onSettings and keeps no state of its
 * own.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SettingsActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onSettings(e);
}
}

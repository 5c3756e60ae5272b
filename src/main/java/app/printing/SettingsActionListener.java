package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the settings action on to the dialog.
 */
class SettingsActionListener implements ActionListener {
final SheetOptionsDialog stub;

SettingsActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.stub.onSettings(e);
}
}

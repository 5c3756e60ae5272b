/*
 * Reads the owner panel's action, email and password field texts at click time and passes them, in
 * that order, to testSecureConnection.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecureTestListener implements ActionListener {
    final UploadPanel owner;

    SecureTestListener(UploadPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.testSecureConnection(owner.actionField.getText(), owner.emailField.getText(), owner.passwordField.getText());
    }
}

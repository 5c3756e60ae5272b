/*
 * A Swing action that makes the owning AboutDialog invisible each time it fires, without disposing
 * of the dialog.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {

    final AboutDialog owner;

    HideDialogAction(AboutDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.owner.setVisible(false);
    }
}

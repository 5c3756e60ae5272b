/*
 * Sends each action event to GroupPickerDialog.onOk, which accepts the selected row or ignores the
 * click when no row is selected.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickListener implements ActionListener {
    final GroupPickerDialog owner;

    OkClickListener(GroupPickerDialog owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}

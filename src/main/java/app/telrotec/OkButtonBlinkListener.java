/*
 * Flips the picker's OK button text between red and white on each timer tick.
 */
package app.telrotec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonBlinkListener implements ActionListener {
    final GroupPickerDialog owner;

    OkButtonBlinkListener(GroupPickerDialog owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) {
        // This is a reference comparison: any non-red colour, such as the black left when blinking
        // stops, turns red on the next tick.
        if (owner.okButton.getForeground() == Color.red) {
            owner.okButton.setForeground(Color.white);
        } else {
            owner.okButton.setForeground(Color.red);
        }
    }
}

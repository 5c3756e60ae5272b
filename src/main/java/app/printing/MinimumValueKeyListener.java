/*
 * After each key release, reads the owning panel's dot-size field and corrects a number that is
 * too small in place.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinimumValueKeyListener extends KeyAdapter {
    final ChartPrintPanel owner;

    MinimumValueKeyListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void keyReleased(KeyEvent evt) {
        // Values below 1 are replaced with 2; non-numeric text is left as typed.
        int size;
        try {
            size = Integer.parseInt(owner.dotSizeField.getText());
        } catch (NumberFormatException e) {
            return;
        }

        // For example, typing 0 or -3 makes the field read 2, while 1 and above stay as entered.
        if (size < 1) {
            owner.dotSizeField.setText("2");
        }
    }
}

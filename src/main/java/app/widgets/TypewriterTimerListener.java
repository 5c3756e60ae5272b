/*
 * On each event of a TypewriterTextField's repeating timer, reveals one more char through
 * typeNextChar, which stops the timer after the last char.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypewriterTimerListener implements ActionListener {

    final TypewriterTextField field;

    TypewriterTimerListener(TypewriterTextField f) {
        field = f;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        field.typeNextChar();
    }
}

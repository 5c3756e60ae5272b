/*
 * On focus gain, selects all text of its FilenameField, from offset 0 to the text length, so
 * typing replaces the current name.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextFieldFocusListener extends FocusAdapter {

    final FilenameField field;

    TextFieldFocusListener(final FilenameField field) {
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        field.setSelectionStart(0);
        field.setSelectionEnd(field.getText().length());
    }
}

/*
 * Forwards each focus-gained event to its UpperCaseLetterField's onFocusGained, which selects the
 * field's whole text.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusListener extends FocusAdapter {

    final UpperCaseLetterField field;

    SelectAllOnFocusListener(UpperCaseLetterField field) {
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        field.onFocusGained(e);
    }
}

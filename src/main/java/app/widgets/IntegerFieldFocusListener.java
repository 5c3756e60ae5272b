package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus gain, selects all text of its IntegerField from offset 0 to the text length, so typing
 * replaces the value.
 */
class IntegerFieldFocusListener extends FocusAdapter {

    final IntegerField f;

    IntegerFieldFocusListener(final IntegerField f) {
        this.f = f;
    }

    @Override
    public void focusGained(FocusEvent e) {
        f.setSelectionStart(0);
        f.setSelectionEnd(f.getText().length());
    }
}

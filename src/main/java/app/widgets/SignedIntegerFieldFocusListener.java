package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus gain, selects all text of its SignedIntegerField, from offset 0 to the text length, so
 * typing replaces the value.
 */
class SignedIntegerFieldFocusListener extends FocusAdapter {

    final SignedIntegerField f;

    SignedIntegerFieldFocusListener(final SignedIntegerField f) {
        this.f = f;
    }

    @Override
    public void focusGained(FocusEvent e) {
        f.setSelectionStart(0);
        f.setSelectionEnd(f.getText().length());
    }
}

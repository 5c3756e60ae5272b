/*
 * On focus gain, selects the whole text of its FloatTextField so typing replaces the old value
 * instead of appending to it.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FloatFieldFocusListener extends FocusAdapter {

    final FloatTextField f;

    FloatFieldFocusListener(final FloatTextField f) {
        this.f = f;
    }

    @Override
    public void focusGained(FocusEvent e) {
        f.setSelectionStart(0);
        f.setSelectionEnd(f.getText().length());
    }
}

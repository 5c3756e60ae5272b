/*
 * On focus gain, selects all text of its ScalableIntegerField, from offset 0 to the text length,
 * so typing replaces the value.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScalableFieldFocusListener extends FocusAdapter {

    final ScalableIntegerField f;

    ScalableFieldFocusListener(final ScalableIntegerField f) {
        this.f = f;
    }

    @Override
    public void focusGained(FocusEvent e) {
        f.setSelectionStart(0);
        f.setSelectionEnd(f.getText().length());
    }
}

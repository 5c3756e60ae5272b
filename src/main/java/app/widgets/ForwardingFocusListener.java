/*
 * Passes each focus-gained event on to its FocusSelectTextField's onFocusGained; focus-lost events
 * fall to FocusAdapter's empty default.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ForwardingFocusListener extends FocusAdapter {

    final FocusSelectTextField target;

    ForwardingFocusListener(final FocusSelectTextField target) {
        this.target = target;
    }

    @Override
    public void focusGained(FocusEvent e) {
        target.onFocusGained(e);
    }
}

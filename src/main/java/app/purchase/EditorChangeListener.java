/*
 * Answers every change event by calling syncSelection on the OrderItem it was built with; the
 * event itself is not read.
 */
package app.purchase;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EditorChangeListener implements ChangeListener {
    final OrderItem owner;

    EditorChangeListener(final OrderItem owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
       owner.syncSelection();
    }
}

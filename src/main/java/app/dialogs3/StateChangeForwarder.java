package app.dialogs3;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Calls refresh on the owning DrillRewriterPanel for every change event, ignoring the event's
 * source and contents.
 */
class StateChangeForwarder implements ChangeListener {
    final DrillRewriterPanel owner;

    StateChangeForwarder(DrillRewriterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.refresh();
    }
}

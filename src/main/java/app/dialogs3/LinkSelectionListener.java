package app.dialogs3;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes each table selection change to the owning HyperlinkLauncherDialog's onSelectionChanged,
 * which ignores events still being adjusted.
 */
class LinkSelectionListener implements ListSelectionListener {
    final HyperlinkLauncherDialog owner;

    LinkSelectionListener(HyperlinkLauncherDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        owner.onSelectionChanged(event);
    }
}

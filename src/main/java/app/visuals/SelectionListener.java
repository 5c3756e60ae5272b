/*
 * Forwards each selection change in the preset list to the editor, which then enables or disables
 * its buttons to match.
 */
package app.visuals;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
    final PresetListEditor owner;

    SelectionListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.onSelectionChanged(e);
    }
}

package app.visuals;

import clipboard.ClipboardEvent;
import clipboard.ClipboardListener;

/**
 * A new selection in the clipboard's layout reloads the editor's tabs.
 */
class HistoryViewListener extends ClipboardListener {

    final VisualsEditorPanel owner;

    HistoryViewListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClipboardChanged(ClipboardEvent e) {
        // Every clipboard change updates the info panel, whatever the event holds.
        owner.updateInfoPanel();
    }
}

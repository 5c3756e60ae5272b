package app.visuals;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * A changed selection (focus) or a newly loaded drill reloads the editor's tabs.
 */
class CanvasListener extends DocumentListener {

    final VisualsEditorPanel owner;

    CanvasListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChanged(DocumentEvent e) {
        owner.updateInfoPanel();
    }

    @Override
    public void onLoaded(DocumentEvent e) {
        owner.refreshTabs();
        owner.updateInfoPanel();
    }
}

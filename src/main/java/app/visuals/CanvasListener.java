package app.visuals;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * A changed selection (the selection reports itself as a layout change), the focus after an
 * apply or a newly loaded drill reloads the editor's tabs.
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
    public void onLayoutChanged(DocumentEvent e) {
        owner.updateInfoPanel();
    }

    @Override
    public void onLoaded(DocumentEvent e) {
        // Tabs are refilled first, then the info panel updated; focus and layout changes do only
        // the second step.
        owner.refreshTabs();
        owner.updateInfoPanel();
    }
}

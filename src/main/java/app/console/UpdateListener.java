/*
 * Calls the owning direction panel's refresh each time the document reports a layout change, and
 * ignores the event itself.
 */
package app.console;

import model2.DocumentEvent;
import model2.DocumentListener;

class UpdateListener extends DocumentListener {

    final LabelDirectionPanel owner;

    UpdateListener(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onLayoutChanged(DocumentEvent event) {
        owner.refresh();
    }
}

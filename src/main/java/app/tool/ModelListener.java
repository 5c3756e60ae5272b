/*
 * Relays the document's pre-paint, post-paint, performer-count and mode events to the owning tool
 * button. The button attaches it to the editor only while a session is listening, through
 * enableKeys, and detaches it in disableKeys.
 */
package app.tool;

import model2.DocumentEvent;
import model2.DocumentListener;

class ModelListener extends DocumentListener {
    final ToolButton owner;

    ModelListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onPostPaint(DocumentEvent e) {
        owner.onPostPaint(e);
    }

    @Override
    public void onPrePaint(DocumentEvent e) {
        owner.onPrePaint(e);
    }

    @Override
    public void onPerformerCountChanged(DocumentEvent e) {
        owner.onPerformerCountChanged(e);
    }

    @Override
    public void onModeChanged(DocumentEvent e) {
        owner.onModeChanged(e);
    }
}

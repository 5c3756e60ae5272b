/*
 * Undo-history change event that carries the snapshot before and after the change. Either snapshot
 * may be null; the name getters then return an empty string and getFromId returns -1.
 */
package status;

import java.util.EventObject;

public class HistoryEvent extends EventObject {
    private UndoSnapshot _oldEntry = null;
    private UndoSnapshot _newEntry = null;

    public HistoryEvent(final Object src, final UndoSnapshot oldEntry, final UndoSnapshot newEntry) {
        super(src);
        _oldEntry = oldEntry;
        _newEntry = newEntry;
    }

    public String getFromName() {
        return _oldEntry == null ? "": _oldEntry.getLabel();
    }

    public long getFromId() {
        return _oldEntry == null ? -1: _oldEntry.getId();
    }

    public String getToName() {
        return _newEntry == null ? "": _newEntry.getLabel();
    }
}// HistoryEvent

/*
 * Listens to the drill document. Each finished-load or loaded event empties the session's history,
 * and a loaded event also records an auto snapshot labelled with the sheet's full path or the
 * display name, stripped of folders.
 */
package status;

import app.core.LocalizedStrings;
import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.drill.Drill;
import app.util.FileUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resets the undo history when the document changes and records the first snapshot.
 */
class UndoProjectListener extends ClientListener {

    //~ Instance fields ......................................

    final EditSession editSession;

    //~ Methods ..............................................................................

    UndoProjectListener(EditSession transSession) {
        this.editSession = transSession;
    }

    /**
     * A finished drill load drops all history.
     */
    @Override
    public void onDrillLoadFinished(ClientEvent e) {
        editSession.clearHistory();
    }

    @Override
    public void onDrillLoaded(ClientEvent e) {
        editSession.clearHistory();
        Drill source = (Drill) e.getSource();
        // Build tag text.
        String tag = FileUtil.stripPath(source.hasSheetInfo() ? source.
                getSheetInfo().getFullPath() : source.getDisplayName());

        // An empty tag adds no parentheses to the label.
        if (!(tag.isEmpty())) {
            tag = " (" + tag + ")";
        }

        // A failure is logged and not rethrown, so the load is not interrupted.
        try {
            editSession.recordAutoSnapshot(this, LocalizedStrings.getString("MainMenu.10") + tag);
        } catch (Exception ex) {
            Logger.getLogger(EditSession.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

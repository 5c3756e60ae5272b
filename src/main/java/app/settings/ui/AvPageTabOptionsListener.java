/*
 * Wraps the AppContext2 dialog in an edit session taken from the owner's model selection, begun
 * with a localized label. The session is finished accepted only after the dialog's result has been
 * stored in the owner and the owner marked modified.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;
import status.EditSession;

class AvPageTabOptionsListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvPageTabOptionsListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        EditSession session = owner.model.getCurrentSelection();
        session.begin(this, LocalizedStrings.getString("track.PageTabOptions.24"));
        AppContext2 dialog = new AppContext2(owner.project.getSettings(), owner.model);
        // On rejection the begun session is finished unaccepted before returning.
        if (!dialog.isAccepted()) {
            session.finish(false);
            return;
        }
        if (dialog.isAccepted()) {
            owner.selectedResult = dialog.getResult();
            owner.modified = true;
        }
        // Reached only on acceptance, after selectedResult and modified are set.
        session.finish(true);
    }
}

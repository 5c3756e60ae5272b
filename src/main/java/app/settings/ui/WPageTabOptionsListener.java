/*
 * Runs the EditorPanel dialog inside an edit session taken from the owner's settings context. If
 * the dialog is accepted, the session is finished accepted first, and then, only if the dialog
 * reports changes, the same localized notice as AvDisplayHintListener is shown.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import status.EditSession;

class WPageTabOptionsListener implements ActionListener {
    final DisplaySettingsPanel owner;

    WPageTabOptionsListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        EditSession session = owner.settingsContext.getCurrentSelection();
        session.begin(this, LocalizedStrings.getString("track.PageTabOptions.24"));
        EditorPanel dialog = new EditorPanel(owner.renderer.getProject(), owner.settingsContext);
        // On rejection this finishes the session unaccepted and returns.
        if (!dialog.isAccepted()) {
            session.finish(false);
            return;
        }
        // Finished before the change check, so the notice appears after the session closes.
        session.finish(true);
        if (dialog.hasChanges()) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("settings.PnlDisplay.10"));
        }
    }
}

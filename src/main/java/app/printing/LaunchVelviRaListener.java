package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;
import app.figurine.FigurineSet;
import cast.CastEditor;
import cast.CastEditor2;
import R.MessageDialog;

class LaunchVelviRaListener implements ActionListener {

    final ConfirmDialog2 window;

    LaunchVelviRaListener(ConfirmDialog2 window) {
        this.window = window;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        // The cast editor is not opened while edits are pending; the user is told and nothing
        // changes.
        if (window.drill.hasPendingEdits()) {
            MessageDialog.showInfo(window.owner, LocalizedStrings.getString("MainMenu.174"));
            return;
        }
        // Edits are committed and the main view is disabled and locked before the editor opens.
        window.mainView.getEditorState().commitEdits();
        window.mainView.setEnabledState(false);
        window.mainView.setLocked(true);
        window.mainView.setBusy(false);
        if (window.mainView.usesNewCastEditor()) {
            // The editor is assumed modal here, so the restore steps below run only after it
            // closes.
            new CastEditor2(window.documentController, window.drill, window.ownerFrame, null).setVisible(true);
        } else {
            new CastEditor(window.documentController, window.drill, window.ownerFrame).setVisible(true);
        }
        window.mainView.setBusy(true);
        window.mainView.setPanelVisible(false, window.panel);
        window.mainView.setEnabledState(true);
        // Settings are reapplied only when the default figurine set is loaded; otherwise the view
        // just refreshes.
        if (FigurineSet.isDefaultLoaded(window.drill)) {
            window.drill.setSettings(window.mainView.getSettings());
        } else {
            window.mainView.refresh();
        }
        window.mainView.repaint();
    }
}

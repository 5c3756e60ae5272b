/*
 * Opens a cast editor for the panel's print job, but refuses with a message while the print
 * context has pending edits. Before the editor opens, it disables the classic panel, locks the
 * viewport and clears its busy flag. Afterwards it sets busy again, hides the viewport panel,
 * re-enables the classic panel, refreshes the figures and repaints.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;
import app.figurine.FigurineSet;
import cast.CastEditor;
import cast.CastEditor2;
import R.MessageDialog;

class LaunchVelviRaListener implements ActionListener {

    final CastSortPanel window;

    LaunchVelviRaListener(CastSortPanel window) {
        this.window = window;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        if (window.printContext.hasPendingEdits()) {
            MessageDialog.showInfo(window.parentFrame, LocalizedStrings.getString("MainMenu.174"));
            return;
        }
        // Edits are committed before the editor receives the print job.
        window.printJob.commitEdits();
        window.renderer.setClassicPanelEnabled(false);
        window.renderer.getPerspectiveView().getViewport().setLocked(true);
        window.renderer.getPerspectiveView().getViewport().setBusy(false);
        // New-format contexts get CastEditor2 with the parent frame; others get CastEditor with
        // the session.
        if (window.printContext.isNewFormat()) {
            new CastEditor2(window.printJob, window.printContext, window.parentFrame, null).setVisible(true);
        } else {
            new CastEditor(window.session, window.printContext, window.printJob).setVisible(true);
        }
        window.renderer.getPerspectiveView().getViewport().setBusy(true);
        window.renderer.getPerspectiveView().getViewport().setPanelVisible(false);
        window.renderer.setClassicPanelEnabled(true);
        // The figurine set is rebuilt for the edited cast only when the default set is loaded;
        // otherwise the view just refreshes.
        if (FigurineSet.isDefaultLoaded(window.printContext)) {
            window.printContext.setFigureCache(window.renderer.getClassicPanelContent());
        } else {
            window.renderer.getPerspectiveView().getViewport().rebuild();
        }
        window.renderer.repaintAll();
    }
}

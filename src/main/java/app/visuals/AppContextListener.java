package app.visuals;

import realview.WorldListener;
import realview.WorldStatus;

/**
 * When the 3D view has started, its catalogues (bodies, equipment, props) are loaded and the
 * editor's choice boxes are filled from them.
 */
class AppContextListener extends WorldListener {

    final VisualsEditorPanel owner;

    AppContextListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(WorldStatus status) {
        // Every status report refills the tabs; the status value is never inspected.
        owner.refreshTabs();
    }
}

package app.console;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Re-reads the step mode whenever a drill is loaded or a client task is completed.
 */
class ClientTaskListener extends ClientListener {

    final LocationIndicatorPanel owner;

    ClientTaskListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void onGridChanged(ClientEvent event) {
        owner.readVmsrFlag(event);
    }

    @Override
    public void onDrillLoaded(ClientEvent event) {
        owner.readVmsrFlag(event);
    }
}

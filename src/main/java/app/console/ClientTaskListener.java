package app.console;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Re-reads the step mode whenever a client task is queued or completed.
 */
class ClientTaskListener extends ClientListener {

    final LocationIndicatorPanel owner;

    ClientTaskListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void onTaskCompleted(ClientEvent event) {
        owner.readVmsrFlag(event);
    }

    @Override
    public void onTaskQueued(ClientEvent event) {
        owner.readVmsrFlag(event);
    }
}

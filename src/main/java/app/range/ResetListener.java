/*
 * Resets the owning RangeWorker's capture when the drill reports a load or a finished load,
 * dropping page ranges from earlier drills.
 */
package app.range;

import app.drill.ClientEvent;
import app.drill.ClientListener;

class ResetListener extends ClientListener {

    final RangeWorker owner;

    ResetListener(RangeWorker owner) {
        this.owner = owner;
    }

    @Override
    public void onDrillLoadFinished(ClientEvent taskEvent) {
        owner.reset();
    }

    @Override
    public void onDrillLoaded(ClientEvent taskEvent) {
        owner.reset();
    }
}

package app.console;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Refreshes the whole panel on any warning or drill load from the team.
 */
class RefreshListener extends ClientListener {

    final LordeVikPanel panel;

    RefreshListener(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public void onTeamGroupChanged(ClientEvent e) { panel.refresh(); }
    @Override
    public void onDrillLoaded(ClientEvent e) { panel.refresh(); }

}

package app.track;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Forwards client events to the {@link TrackContainer}.
 */
class TrackEventListener extends ClientListener {
    final TrackContainer container;
    TrackEventListener(TrackContainer container) { this.container = container; }
	    
/**
 * Maps each client event to its handler on the container; a registered resource resets the
 * track view's selection.
 */
@Override
public void onSelectionChanged(ClientEvent e) { container.reloadTable(e); }
@Override
public void onMarkedItemsRemoved(ClientEvent e) { container.resetTable(e); }
@Override
public void onStepsChanged(ClientEvent e) { container.rebuildTabs(e); }
@Override
public void onDrillLoaded(ClientEvent e) { container.updateVisibility(e); }
@Override
public void onPageCountChanged(ClientEvent e) { container.clampCount(e); }
@Override
public void onResourceRegistered(ClientEvent e) { container.trackView.resetSelection(); }
/** A new time list (loaded with the drill or from a .snc file) is what the ruler and the timing edits read. */
@Override
public void onResourceChanged(ClientEvent e) { container.trackView.setResource(e.getResource()); }
}

package app.portal;

import realview.WorldEvent;
import realview.WorldListener;
import realview.WorldStatus;

/**
 * A {@link WorldListener} that reacts to events of the world engine.
 * <ul>
 *   <li>{@link #onStart()}  — no-op</li>
 *   <li>{@link #onStatus(WorldStatus)} — opens "Graphics Card Log.txt"</li>
 *   <li>{@link #onUpdate(WorldStatus)} — opens "Graphics Card Err.txt"</li>
 *   <li>{@link #onEvent(WorldEvent)} — no-op</li>
 *   <li>{@link #onNotify(WorldEvent)} — no-op</li>
 *   <li>{@link #onChange(WorldEvent)} — disables and deactivates the page nodes
 *       and disables the pending nodes</li>
 *   <li>{@link #onCommand(WorldEvent)} — runs the drill-to-scene update</li>
 * </ul>
 */
class GraphicsCardLogAdapter extends WorldListener {

    /** The owning controller; used to access paths, the scene host, and the UI nodes. */
    final RealViewController owner;

    /**
     * Constructs the adapter.
     *
     * @param c  The RealViewController that owns this listener.
     */
    GraphicsCardLogAdapter(RealViewController c) {
        super();
        owner = c;
    }

    /** No action is taken here. */
    @Override
    public void onStart() {}

    /**
     * Opens the "Graphics Card Log.txt" file from the base directory in the scene host.
     */
    @Override
    public void onStatus(WorldStatus event) {
        // The base directory is joined by plain concatenation, so it must end with a separator.
        // Otherwise the file name merges into the last folder name.
        owner.sceneHost.openFile(owner.app.getProfile().getLibDirCurrent() + "Graphics Card Log.txt");
    }

    /**
     * Opens the "Graphics Card Err.txt" file from the base directory in the scene host.
     */
    @Override
    public void onUpdate(WorldStatus event) {
        // This uses the same base-directory rule as the log file. Only the file name differs, so
        // status and update open separate files.
        owner.sceneHost.openFile(owner.app.getProfile().getLibDirCurrent() + "Graphics Card Err.txt");

    }

    /** No action is taken here. */
    @Override
    public void onEvent(WorldEvent event) {}

    /** No action is taken here. */
    @Override
    public void onNotify(WorldEvent event) {}

    /**
     * Disables and deactivates the page nodes and disables the pending nodes.
     */
    @Override
    public void onChange(WorldEvent event) {
        // Page nodes are both disabled and deactivated. Pending nodes below are only disabled and
        // keep their active state.
        owner.pageNodes.setAllEnabled(false);
        owner.pageNodes.setAllActive(false);
        owner.pendingNodes.setAllEnabled(false);
    }

    /**
     * Runs the drill-to-scene update via {@link RealViewController#releaseNodes()}.
     */
    @Override
    public void onCommand(WorldEvent event) {
        // The world sends a command every frame; queued performers and the page in view follow.
        owner.releaseNodes();
    }
}

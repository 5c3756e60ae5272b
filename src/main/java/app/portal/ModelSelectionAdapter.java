package app.portal;

import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.drill.Drill;

/**
 * Client listener that reacts to {@link Drill} events by refreshing the owning
 * controller and updating the scene host's document name.
 */
class ModelSelectionAdapter extends ClientListener {

    /** The owning controller; used to trigger resets and access the scene host. */
    final RealViewController owner;

    /**
     * Constructs the adapter.
     *
     * @param c  The RealViewController that owns this listener.
     */
    ModelSelectionAdapter(RealViewController c) {
        super();
        owner = c;
    }

    /**
     * Requests a full reset, then invalidates the controller.
     */
    @Override
    public void onPageChanged(ClientEvent e) {
        // The reset is requested before invalidating, and that order is kept here. A page change
        // triggers a full reset, while the other events only invalidate.
        owner.requestFullReset();
        owner.invalidate();
    }

    /** Invalidates the controller. */
    @Override
    public void onSaveFinished(ClientEvent e) {
        owner.invalidate();
    }

    /** No action is taken here. */
    @Override
    public void onRowChanged(ClientEvent e) {}

    /**
     * Invalidates the controller and sets the scene host's document name to the
     * drill's current file name, or to a blank name when the drill has no file.
     */
    @Override
    public void onDrillLoaded(ClientEvent e) {
        owner.invalidate();
        Drill d = e.getSource();
        // A blank name is the fallback when the drill has no file. Otherwise the name is read at
        // the drill's current index only.
        String name = "";
        if(d.hasFile())
            name = d.getNameAt(d.getCurrentIndex());
        owner.sceneHost.setDocumentName(name);	
    }

    /**
     * Sets the scene host's document name to the drill's current file name,
     * or to a blank name when the drill has no file.
     */
    @Override
    public void onTitleChanged(ClientEvent e) {
        // Unlike onDrillLoaded, a new title does not invalidate the controller; only the document name
        // is refreshed.
        Drill d = e.getSource();
        String name = "";
        if(d.hasFile())
            name = d.getNameAt(d.getCurrentIndex());
        owner.sceneHost.setDocumentName(name);
    }

}

/*
 * Turns each drill client event into calls on the owner's viewport, view controller, grid
 * controller, HUD or title. onBeforeChange turns playing on and clears the viewport, the
 * controller and the timeline; onAfterChange turns playing off. onResourceRegistered supplies the
 * next timeline. Load events reset the view and lay out the project. Grid changes switch the
 * surface mode when an image-source grid arrives and no grid was loaded before.
 */
package app.portal;

import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.figurine.FigureEvent;
import analysis.grid.GridModel;

/**
 * Keeps the 3D view in step with the drill's events; handlers left empty ignore
 * their events.
 */
class ViewerSceneListener extends ClientListener{
	
	final RealViewWindow owner;
	ViewerSceneListener(RealViewWindow owner){
		this.owner = owner;
	}
    
    @Override
    public void onDrillLoadFinished(ClientEvent clientEvent) {
    	owner.viewport.setPlaying(true);
        owner.viewController.reset();
        owner.refreshScene();
        owner.viewController.layoutAll(owner.project);
    }
    
    @Override
    public void onBeforeChange(ClientEvent clientEvent) {
    	owner.viewport.setPlaying(true);
        owner.viewController.reset();
        owner.viewport.clear();
        owner.viewController.resetAll();
        // Cleared here; the next onResourceRegistered sets a new timeline.
        owner.timeline = null;
    }

    @Override
    public void onAfterChange(ClientEvent clientEvent) {
    	owner.viewport.setPlaying(false);
    }
    
    @Override
    public void onDrillLoaded(ClientEvent clientEvent) {
		// Frees the viewport when a drill is loaded and asks the JVM for a garbage collection.
		owner.setRendering(true);
		owner.viewport.setPlaying(false);
		owner.viewport.release();
		System.gc();
    }
    
    @Override
    public void onLoadFailed(ClientEvent clientEvent) {
		System.gc();
    }
    
    @Override
    public void onGridChanged(ClientEvent clientEvent) {
		// Read before applyConfig, so it reflects the grid state from before this event.
		boolean hadData = owner.gridController.isLoaded();
		GridModel gridModel = clientEvent.getGridModel();
		boolean flag = gridModel.isImageSource();
		owner.gridController.applyConfig(gridModel);
		// Only an image-source grid that arrives when no grid was loaded switches to surface mode
		// 2; a second image grid, for example, leaves the mode as it is.
		if (flag && !hadData){
			owner.surfaceMode = 2;
			owner.updateSurfaceMode();
		}
    }
    
    @Override
    public void onPageChanged(ClientEvent clientEvent) {
    }
    
    @Override
    public void onRowChanged(ClientEvent clientEvent) {
        owner.viewController.requestLayout();
    }
    
    @Override
    public void onPageCountChanged(ClientEvent clientEvent) {
    }
    
    @Override
    public void onStepsChanged(ClientEvent clientEvent) {
    }
    
    @Override
    public void onUpdated(ClientEvent event) {
        owner.updateTitle(event);
    }
    
    @Override
    public void onSaveFinished(ClientEvent aClientEvent) {
		// The new OneShotTimerListener receives the owner and the event source; it is not stored
		// here.
		new OneShotTimerListener(owner, aClientEvent.getSource());
    }

    @Override
    public void onSaveFailed(ClientEvent clientEvent) {
        owner.viewController.requestFullReset();
    }

    @Override
    public void onAppearanceChanged(ClientEvent aClientEvent) {
        owner.viewController.clearSelection();
    }

    @Override
    public void onLoaded(ClientEvent aClientEvent) {
    	owner.viewController.clearSelection();
        owner.viewController.layoutAll(owner.project);
    }
    
    @Override
    public void onTitleChanged(ClientEvent aClientEvent) {
        // Refreshes the HUD for the current set, with no entry and tab index 0.
        owner.updateHud(owner.currentSetIndex, null, 0);
    }
    
    @Override
    public void onResourceRegistered(ClientEvent aClientEvent) {
    	// The timeline is swapped for the event's resource on every registered resource.
    	owner.timeline = aClientEvent.getResource();
    }
    
    @Override
    public void onResourceChanged(ClientEvent clientEvent) {
    }

    @Override
    public void onSelectedIdChanged(ClientEvent event) {
    	 // The selection follows the project's selected id, not anything carried by the event.
    	 owner.viewController.selectNode(owner.project.getSelectedId());	
    }

    @Override
    public void onFigurineSetStopping(FigureEvent event) {
    }

    @Override
    public void onFigurineSetCreated(FigureEvent event) {
    }

    @Override
    public void onFigurineSetReleased(FigureEvent event) {
    }
    
    @Override
    public void onFigurineSetProgress(FigureEvent event) {
    }

    @Override
    public void onFigurineSetLoaded(FigureEvent e) {
    }
    
    @Override
    public void onSymbolsChanged(ClientEvent event) {
    	// Returns to the current set's page and clears the selection before asking for a layout
    	// and laying out the project.
    	owner.viewController.setPageIndex(owner.currentSetIndex);
        owner.viewController.clearSelection();
    	owner.viewController.requestLayout();
    	owner.viewController.layoutAll(owner.project);
    }
}

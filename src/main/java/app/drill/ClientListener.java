/*
 * Gives every client and figurine-set callback an empty body, so a subclass overrides only the
 * notifications it cares about and inherits no-ops for the rest. Most callbacks take a
 * ClientEvent. The figurine-set lifecycle ones (created, progress, loaded, stopping, released)
 * take a FigureEvent instead.
 */
package app.drill;

import app.figurine.FigureEvent;
import java.util.EventListener;

/**
 * Because this is a class with empty method bodies rather than an interface, adding a new callback
 * here doesn't break existing subclasses.
 */
public class ClientListener implements EventListener
{
	public void onRowChanged(ClientEvent e){}
	public void onDrillLoaded(ClientEvent e){}
	public void onAppearanceChanged(ClientEvent e){}
	public void onOverlayChanged(ClientEvent e){}
	public void onBeforeChange(ClientEvent e){}
	public void onGridChanged(ClientEvent e){}
	public void onBeforeLoad(ClientEvent e){}
	public void onAfterChange(ClientEvent e){}
	public void onSymbolsChanged(ClientEvent e){}
	/**
	 * Takes a FigureEvent, unlike the ClientEvent callbacks around it.
	 */
	public void onFigurineSetLoaded(FigureEvent e){}
	public void onPageChanged(ClientEvent e){}
	public void onSelectedIdChanged(ClientEvent e){}
	public void onSaveFinished(ClientEvent e){}
	public void onSaveFailed(ClientEvent e){}
	public void onPageCountChanged(ClientEvent e){}
	public void onStepsChanged(ClientEvent e){}
	public void onSelectionChanged(ClientEvent e){}
	public void onMarkedItemsRemoved(ClientEvent e){}
	public void onUpdated(ClientEvent e){}
	public void onLoaded(ClientEvent e){}
	public void onFigurineSetStopping(FigureEvent e){}
	public void onNotesChanged(ClientEvent e){}
	public void onFigurineSetReleased(FigureEvent e){}
	public void onResourceRegistered(ClientEvent e){}
	public void onLoadFailed(ClientEvent e){}
	public void onRefresh(ClientEvent e){}
	public void onResourceChanged(ClientEvent e){}
	public void onDrillLoadFinished(ClientEvent e){}
	public void onFigurineSetCreated(FigureEvent e){}
	public void onFigurineSetProgress(FigureEvent event){}
	public void onTeamGroupChanged(ClientEvent ce){}
	public void onTitleChanged(ClientEvent e){}
}

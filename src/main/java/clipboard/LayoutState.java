/*
 * Holds a captured set of performer items from one page of the drill, along with the drill records
 * behind them, the page range, the drill's paint and save stamps and the file name at capture
 * time. setSelection or selectRange replaces the capture and then notifies registered
 * ClipboardListeners through a ClipboardEvent that carries this object. A mode-1 capture across
 * different pages also keeps neighbour captures. getCurrentItem, getPreviousItem and getNextItem
 * reduce each capture to a single track-sharing item for buildMenuItems. The constructor registers
 * an adapter on the plot model so that each plot change refreshes the current items.
 */
package clipboard;

import analysis.grid.PlotEvent;
import analysis.grid.PlotModel;

import app.core.LocalizedStrings;

import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.TrackList;

import app.visuals.VisualPreset;

import model2.DocumentController;

import java.util.Vector;

public class LayoutState
{

	public boolean isEmpty()
	{
		// No capture yet (null) counts as empty.
		return currentItems != null ? currentItems.isEmpty() : true;
	}

	public TrackList getCurrentItems()
	{
		// Hands out currentItems.copy() rather than the stored list; null before any capture.
		return currentItems != null ? currentItems.copy() : null;
	}

	public CastList getCurrentSources()
	{
		return currentSources;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public int getEndIndex()
	{
		return endIndex;
	}

	public int getLowIndex()
	{
		// -1 while mode is 0 or less, as it is before any capture; otherwise the lower page, e.g.
		// start 7 and end 4 give 4.
		return mode <= 0 ? -1 : Math.min(endIndex, startIndex);
	}

	public int getNextIndex()
	{
		// -1 while mode is 0 or less; otherwise min(end + 1, start), e.g. start 4 and end 7 give
		// 4, and start 7 and end 4 give 5.
		return mode <= 0 ? -1 : Math.min(endIndex + 1, startIndex);
	}

	public boolean isCurrent()
	{
		// versionStamp is the drill's paint time recorded by setSelection, so this is true only
		// while that time is unchanged; it starts at -1.
		return versionStamp == model.getLastPaintTime();
	}

	public String getDocumentName()
	{
		return documentName;
	}

	public boolean hasRange()
	{
		return getSpan() > 0;
	}

	public int getSpan()
	{
		// Distance between start and end, e.g. 3 and 5 give 2, so hasRange is false when both are
		// the same page.
		return Math.abs(startIndex - endIndex);
	}

	public LayoutState(Drill drill, PlotModel plotmodel, DocumentController documentcontroller)
	{
		listeners = new Vector();
		currentItems = null;
		previousItems = null;
		nextItems = null;
		currentSources = null;
		startIndex = -1;
		endIndex = -1;
		mode = 0;
		versionStamp = -1L;
		cachedStamp = -1L;
		model = drill;
		controller = documentcontroller;
		// The Drill passed in supplies the pages; the plot model only supplies change events
		// through the adapter.
		plotmodel.addListener(new ClipboardManagerAdapter(this));
	}

	void plotChanged(PlotEvent plotevent)
	{
		// Plot changes before any capture are ignored.
		if (currentItems == null)
		{
			return;
		} else
		{
			currentItems.refreshAll();
			return;
		}
	}

	/**
	 * Only items that match on the start page are kept. If none match, the call returns without
	 * changing any state or notifying listeners.
	 */
	public void setSelection(TrackList selection, int start, int end, int selectMode)
	{
		Page page = model.getPage(start);
		TrackList matched = new TrackList();
		CastList sources = new CastList();
		for (Performer performer : (Iterable<Performer>) selection)
		{
			// Each kept item is a new Performer built from the page's match, while its drill
			// record is looked up by the selection performer's id; records that are not found are
			// skipped, so sources can hold fewer entries than matched.
			Performer match = page.findMatching(performer);
			if (match == null)
				continue;
			matched.addItem(new Performer(match));
			DrillRecord record = model.getDotList().findById(performer.getId());
			if (record != null)
				sources.add(record);
		}

		if (matched.isEmpty())
			return;
		currentItems = matched;
		currentSources = sources;
		// Mode 1 over different pages also captures matches on the end page as previous and the page
		// after it as next.
		if (selectMode == 1 && start != end)
		{
			// E.g. start 2 and end 5 take next items from page 6 and previous items from page 5;
			// either list may be empty.
			Page neighbourPage = model.getPage(end + 1);
			TrackList neighbours = new TrackList();
			for (Performer performer : (Iterable<Performer>) selection)
			{
				Performer match = neighbourPage.findMatching(performer);
				if (match != null)
					neighbours.addItem(new Performer(match));
			}

			nextItems = neighbours;
			neighbourPage = model.getPage(end);
			neighbours = new TrackList();
			for (Performer performer : (Iterable<Performer>) selection)
			{
				Performer match = neighbourPage.findMatching(performer);
				if (match != null)
					neighbours.addItem(new Performer(match));
			}

			previousItems = neighbours;
		} else
		{
			// Neighbour captures from an earlier selection are cleared so they never outlive it.
			previousItems = null;
			nextItems = null;
		}
		mode = selectMode;
		startIndex = start;
		endIndex = end;
		// Stamps and the name are recorded before fireChanged so listeners see the complete new
		// state.
		versionStamp = model.getLastPaintTime();
		cachedStamp = model.getLastSaveTime();
		documentName = model.getFileNameRaw();
		fireChanged();
	}

	public void selectRange(int start, int end, int selectMode)
	{
		// Captures the label layer's current selection.
		setSelection(controller.getLabelLayer().current, start, end, selectMode);
	}

	public boolean hasDirtyItems()
	{
		// False with no capture; otherwise true as soon as any current item reports isFailed.
		if (currentItems == null)
			return false;
		for (Performer mark : (Iterable<Performer>) currentItems)
		{
			if (mark.isFailed())
				return true;
		}

		return false;
	}

	public void copyItemsTo(TrackList trlist)
	{
		// The target is cleared first, so with no capture it ends empty; each copied item is a new
		// Performer.
		trlist.clear();
		if (currentItems == null)
			return;
		for (Performer mark : (Iterable<Performer>) currentItems)
			trlist.addItem(new Performer(mark));
	}

	// Returns the first item when all items share its track, otherwise null.
	private Performer pickCandidate(TrackList trlist)
	{
		if (trlist == null)
			return null;
		if (trlist.isEmpty())
			return null;
		Performer mark = trlist.getItem(0);
		// A single item counts only if it has a track; with more items, the first item's track
		// must be non-null and sameAs the track of every item, the first included.
		if (trlist.size() == 1)
			return mark.hasTrack() ? mark : null;
		PerformerVisuals track = mark.getTrack();
		if (track == null)
			return null;
		for (Performer mark1 : (Iterable<Performer>) trlist)
		{
			if (!track.sameAs(mark1.getTrack()))
				return null;
		}
		return mark;
	}

	public Performer getCurrentItem()
	{
		return pickCandidate(currentItems);
	}

	public Performer getPreviousItem()
	{
		return pickCandidate(previousItems);
	}

	public Performer getNextItem()
	{
		return pickCandidate(nextItems);
	}

	public Vector buildMenuItems()
	{
		// Entries are added in previous, next, current order, each labelled with the localized
		// prefix and a page index and carrying that item's track; a capture with no candidate adds
		// nothing.
		Vector vector = new Vector();
		Performer item = getPreviousItem();
		if (item != null)
		{
			VisualPreset preset = new VisualPreset(null, (new StringBuilder()).append(LocalizedStrings.getString("clipboard.ClipboardManager.1")).append(" ").append(getLowIndex()).toString(), item.getTrack());
			vector.add(preset);
		}
		item = getNextItem();
		if (item != null)
		{
			VisualPreset preset = new VisualPreset(null, (new StringBuilder()).append(LocalizedStrings.getString("clipboard.ClipboardManager.1")).append(" ").append(getNextIndex()).toString(), item.getTrack());
			vector.add(preset);
		}
		item = getCurrentItem();
		if (item != null)
		{
			VisualPreset preset = new VisualPreset(null, (new StringBuilder()).append(LocalizedStrings.getString("clipboard.ClipboardManager.1")).append(" ").append(getStartIndex()).toString(), item.getTrack());
			vector.add(preset);
		}
		return vector;
	}

	public synchronized void addListener(ClipboardListener clipboardlistener)
	{
		// Duplicates are not filtered, so a listener added twice is called twice.
		listeners.addElement(clipboardlistener);
	}

	public void fireChanged()
	{
		// One event object is shared by all listeners, which are called in registration order.
		ClipboardEvent event = new ClipboardEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ClipboardListener)listeners.elementAt(i)).onClipboardChanged(event);
	}

	private Vector listeners;
	private DocumentController controller;
	private Drill model;
	private TrackList currentItems;
	private TrackList previousItems;
	private TrackList nextItems;
	private CastList currentSources;
	private int startIndex;
	private int endIndex;
	/**
	 * Selection mode from the last capture; 0 until then.
	 */
	private int mode;
	private long versionStamp;
	private long cachedStamp;
	private String documentName;
}

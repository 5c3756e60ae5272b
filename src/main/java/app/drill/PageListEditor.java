package app.drill;

import analysis.grid.PlotModel;
import app.geom.Vector2;
import java.util.Iterator;
import java.util.Vector;
import realview.CameraKeyframe;
import realview.FabricItem;
import realview.IdList;

/**
 * Provides editing operations on the list of pages in a Drill document.
 *
 * This class contains the mutators that insert, remove or resize the page list, as well as operations that propagate performer items across neighbouring pages, and routines for iterating over or bulk-updating the items in each page.
 */
public class PageListEditor
{
	private Drill doc;

	public PageListEditor(Drill doc)
	{
		this.doc = doc;
	}

	private Page getPage(int index)
	{
		return doc.getPage(index);
	}

	private int getPageCount()
	{
		return doc.pages.size();
	}

	protected void insertPage(int index, Page perf, boolean flag)
	{
		this.doc.pages.insertElementAt(perf, index);
		// Walks from the new last index down to the insertion point, bumping each step entry's
		// index by one so entries at or after the inserted page stay aligned with their page
		// positions.
		for(int i = getPageCount() - 1; i >= index; i--)
		{
			for(Object entry : this.doc.stepList.getTabsOnPage(i))
				((SheetEntry) entry).index++;
		}
		this.doc.modified = true;
		// When flag is true the caller batches several edits and is expected to fire the count and
		// update the steps itself.
		if(!flag)
		{
			// If the flag did not cause followup calls to be suppressed,
			// do all that now.

			this.doc.fireCount();
			this.doc.updateSteps(this.doc.stepList);
		}
	}

	/**
	 * Remove a page from this doc.
	 *
	 * @param    index    the page to remove.
	 * @param    replace    true to skip refreshing the page count and the steps afterwards.
	 */

	protected void removePage(int index, boolean replace)
	{
		this.doc.pages.removeElementAt(index);
		// The step entry goes at the same index as the page, so both lists keep the same length
		// and order.
		this.doc.stepList.removeTabsOnPage(index);

		// Reset the indices of every step descriptor beneath this
		// one, so they match the page indices again.

		for(int i = index + 1; i <= getPageCount(); i++)
		{
			for(Object entry : this.doc.stepList.getTabsOnPage(i))
				((SheetEntry) entry).index--;
		}

		this.doc.modified = true;

		// Unless suppressed, refresh the page count and the steps.

		if(!replace)
		{
			this.doc.fireCount();
			this.doc.updateSteps(this.doc.stepList);
		}
	}

	protected void setPageCount(int newCount)
	{
		if(newCount > this.doc.pages.size())
		{
			// Grows by appending blank pages at the end; existing pages keep their indices.
			while(this.doc.pages.size() < newCount)
				this.doc.pages.addElement(new Page(this.doc));
		}
		else if(newCount < this.doc.pages.size())
		{
			// Shrinks by dropping pages from the end, so leading pages are never touched.
			while(this.doc.pages.size() > newCount)
				this.doc.pages.removeElement(this.doc.pages.lastElement());
		}
		this.doc.modified = true;
		this.doc.fireCount();
	}

	/**
	 * Discards trailing pages that repeat their predecessor, walking back from the end; fewer than
	 * three pages are left alone.
	 */
	protected void collapseTrailingPages()
	{
		int count = getPageCount();
		if(count < 3)
			return;
		int index = count - 1;

		Page last = getPage(index);

		// Walk back from the last page while each page has the same
		// contents as the one after it.
		for(int i = index - 1; i >= 0; i--)
		{
			Page cur = getPage(i);
			// Stops at the first page that differs, so only a run of duplicates at the tail is
			// collapsed; page 0 can still absorb the run.
			if(cur.matches(last, true))
			{
				last.release();
				last = cur;
				// Fires for the index of the page just discarded, before index moves back to the
				// surviving page.
				this.doc.fireRowChanged(index);
				removePage(index, false);
				index = i;
			}
			else
				break;
		}
	}

	/**
	 * Go thru a page, and flag its items whose match on the neighbouring page is missing or of kind three.
	 *
	 * @param    index    the index of the page to inspect.
	 * @param    dir    -1 for the previous page, any other nonzero value for the next page; 0 does nothing.
	 * @return   true if any item was flagged.
	 */

	protected boolean flagLinkedItems(int index, int dir)
	{
		boolean changed = false;
		Page perf = getPage(index);
		if((perf == null) || (dir == 0))
			return(false);
		Page linked = null;

		if(dir == -1)
			linked = getPage(index - 1);
		else
			linked = getPage(index + 1);

		if(linked != null)
		{
			for(Performer item : perf)
			{
				Performer antiItem = linked.findMatching(item);
				if(antiItem == null)
				{
					item.setKind((byte) 1);
					changed = true;
				}
				else if(antiItem.isKindThree())
				{
					item.setKind((byte) 1);
					changed = true;
				}
			}
		}
		return changed;
	}

	/**
	 * Scan the pages in a given direction, copying the kind-one items of a page onto each of them, until no page is left.
	 *
	 * @param    index    the index of the page to copy from.
	 * @param    dir    direction to scan, -1 for backward, any other value for forward.
	 */

	private void propagateItems(int index, int dir)
	{
		Vector nu = new Vector();
		Page base = getPage(index);
		// Starts one page past the base in the scan direction; getPage returning null past either
		// end ends the loop.
		int scanning = index + (dir == -1?-1:1);
		for(Page cur = getPage(scanning); cur != null; cur = getPage(scanning))
		{
			// For every kind-one item of the base page, add a copy to
			// the scanned page or update the matching item there.

			nu.removeAllElements();
			for(Performer item : base)
			{
				if(item.isKindOne() && !item.isFailed())
				{
					Performer targetItem = cur.findMatching(item);
					if(targetItem == null)
					{
						Performer newItem = new Performer(item);
						newItem.setKind((byte) 3);
						newItem.replaceTrack(null);
						nu.addElement(newItem);
					}
					else if(targetItem.isKindTwo())
					{
						// Set the base item to kind two instead.

						item.setKind((byte) 2);
					}
					else
					{
						// Copy it over the matching item, and hide the
						// matching item's mark.

						targetItem.copyFrom(item, false, -1);
						targetItem.setKind((byte) 3);
						targetItem.setMarkVisible(false);
					}
				}
			}
			// New items are added after the scan of the base page so the page being updated is not
			// grown while findMatching walks it.
			for(Performer ins : (Vector<Performer>) nu)
			{
				Performer item = new Performer(ins);
				item.setKind((byte) 3);
				cur.addItem(item);
			}
			scanning += (dir == -1?-1:1);
		}
	}

	public void applyAction(int index, int dir)
	{
		if(doc.updatesSuspended)
			return;

		// dir 2 skips propagation and only demotes kind-one items on the origin page; dir 0
		// propagates both ways.
		if(dir != 2)
		{
			if(dir == 0)
			{
				propagateItems(index, 1);
				propagateItems(index, -1);
			}
			else
				propagateItems(index, dir);
		}

		Page origin = getPage(index);
		// Runs after propagation, since propagateItems selects the kind-one items of the origin
		// page.
		for(Performer item : origin)
		{
			if(item.isKindOne())
				item.setKind((byte) 2);
		}
	}

	protected void updateItems(TrackList items, Vector2 delta, PlotModel model)
	{
		// delta is the offset added to the position of every matching item.
		if((delta == null) || delta.isZero())
		{
			return;
		}

		for(Page targetPage : doc.pages)
		{
			boolean modified = false;
			for(Performer item : items)
			{
				Performer targetItem = targetPage.searchById(item.getId());
				if(targetItem != null)
				{
					targetItem.setPositionAndRefresh(targetItem.position.plus(delta), model);
					modified = true;
				}
			}
			if(modified)
				doc.modified = true;
		}
	}

	/** True when both drills hold the same camera keyframe on every page. */
	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof PageListEditor))
			return false;
		PageListEditor that = (PageListEditor) other;
		if(that.getPageCount() != getPageCount())
			return false;
		for(int i = 0; i < getPageCount(); i++)
		{
			CameraKeyframe a = getPage(i).getOverlay(), b = that.getPage(i).getOverlay();
			if(a == null ? b != null : !a.equals(b))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		return getPageCount();
	}

	/** Copies the camera keyframe of each page of source onto the page at the same index. */
	public void copyFrom(PageListEditor source)
	{
		int count = Math.min(getPageCount(), source.getPageCount());
		for(int i = 0; i < count; i++)
		{
			CameraKeyframe key = source.getPage(i).getOverlay();
			getPage(i).setOverlay(key == null ? null : key.copy());
		}
		this.doc.modified = true;
	}

	// Refresh every Page.

	protected void refreshPages()
	{
		for(Page cur : doc.pages)
			cur.refreshAll();
	}

	/** Collect the overlay item ids for every body, equipment and hat type used on the pages. */

	protected IdList collectImageIds()
	{
		IdList results = new IdList();
		Vector<Short> usedIndices = new Vector<Short>();

		// Look for all the body type indices used on these
		// pages.

		for(Iterator it = doc.pages.iterator(); it.hasNext();)
		{
			Page pg = (Page)it.next();
			for(Performer item : pg)
			{
				// Kind-three items are skipped, so only items that are not kind three contribute
				// ids.
				if(!item.isKindThree() && item.hasTrack())
				{
					PerformerVisuals vis = item.getTrack();
					if(vis.hasBodyType())
					{
						short index = vis.getBodyTypeId();
						boolean found = false;
						// Linear scan keeps usedIndices free of duplicates; body, equipment and
						// hat ids share one list, so equal values from different categories count
						// once.
						for(Short chk : usedIndices)
						{
							if(chk.shortValue() == index)
								found = true;
						}
						if(!found)
							usedIndices.add(index);
					}
					if(vis.hasEquipmentType())
					{
						short index = vis.getEquipmentType();
						boolean found = false;
						for(Short chk : usedIndices)
						{
							if(chk.shortValue() == index)
								found = true;
						}
						if(!found)
							usedIndices.add(index);
					}
					if(vis.hasHatType())
					{
						short index = vis.getHatType();
						boolean found = false;
						for(Short chk : usedIndices)
						{
							if(chk.shortValue() == index)
								found = true;
						}
						if(!found)
							usedIndices.add(index);
					}
				}
			}
		}
		for(Short index : usedIndices)
		{
			// Ids with no overlay item are silently left out of the result.
			FabricItem body = doc.overlayOptions.findByModelId(index.shortValue());
			if(body != null)
				results.add((short) body.getModelId());
		}
		return results;
	}
}

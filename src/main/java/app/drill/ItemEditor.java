package app.drill;

import java.util.Vector;

/**
 * Provides mutating actions on items in the Drill's performer list. Typically delegates actual item handling to page (or even item ) objects.
 */
public class ItemEditor
{
	private Drill doc;

	public ItemEditor(Drill dr)
	{
		this.doc = dr;
	}

	private Page getPage(int index)
	{
		return doc.getPage(index);
	}

	private int getPageCount()
	{
		return doc.getPageCount();
	}

	protected void placeItem(Page pg, TrackList items, boolean kindDrill)
	{
		if(pg == null)
		{
			return;
		}
		pg.mergeInto(items, doc, kindDrill);

		doc.modified = true;

		// Once the group counter reaches 30000 the numbers are compressed, keeping them well below
		// the short range limit of 32767.
		if(this.doc.groupCount >= 30000)
			this.doc.compressGroupNumbers();
	}

	protected void applyToPage(int index, TrackList tiList)
	{
		/** Do a mass changeup on the given performers. */
		Page cur = getPage(index);
		if(cur == null)
			return;

		cur.updateFrom(tiList);
		doc.modified = true;
	}

	/**
	 * Return a list of identities i.e. keys for performers selected on the first page.
	 */

	protected Vector collectSelectedIds()
	{
		Vector wasSel = new Vector();
		// Only page 0 is read; callers need at least one page or getPage may fail.
		Page pg = getPage(0);
		for(Performer p : pg)
		{
			if(p.isHighlighted())
				wasSel.add(new Long(p.getId()));
		}
		return wasSel;
	}

	// Notify for every page that reports a change, and once more at the
	// end if any page did.

	protected void removeMarkedItems()
	{
		boolean removedAny = false;
		// Page count is re-read every pass, so the loop copes with a count that changes during the
		// walk.
		for(int i = 0; i < getPageCount(); i++)
		{
			Page cur = getPage(i);
			if(cur.removeMarkedItems())
			{
				removedAny = true;
				doc.fireRowChanged(i);
			}
		}
		if(removedAny)
			doc.fireMarkedItemsRemoved();
	}

	/**
	 * Each page is cleared in place and notified; the number of pages is unchanged.
	 */
	protected void clearAllPages()
	{
		// clear all performers
		for(int i = 0; i < getPageCount(); i++)
		{
			Page cur = getPage(i);
			cur.clear();
			doc.fireRowChanged(i);
		}
	}

	protected int countShortItems()
	{
		// Count the items on the first page that have no track or a body type below 12000.
		Page pg = getPage(0);
		int ct = 0;
		for(Performer p : pg)
		{
			if(p.getTrack() == null)
				ct++;
			else if(p.getTrack().getBodyTypeId() < 12000)
				ct++;
		}
		return ct;
	}
}

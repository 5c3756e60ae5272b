package app.drill.splice;

import java.util.ArrayList;
import java.util.List;

import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;

/**
 * The moves of one splice rewrite: for each performer of the row as it was before the rewrite, the
 * offset to its rewritten place in the working row. The offsets are applied in part to the pages
 * leading up to the edited page, so the performers drift into their new places.
 */
class HoleGroup
{
	private final DrillRewriteController owner;
	private final List<Long> ids = new ArrayList<Long>();
	private final List<Vector2> offsets = new ArrayList<Vector2>();

	/**
	 * @param owner the splice controller
	 * @param before the row before the rewrite
	 * @param after the working row holding the rewritten places
	 */
	HoleGroup(DrillRewriteController owner, TrackList before, TrackList after)
	{
		this.owner = owner;
		for (Performer p : before)
		{
			Performer moved = after.searchById(p.getId());
			if (moved == null || moved.position == null || p.position == null)
				continue;
			ids.add(p.getId());
			offsets.add(moved.position.minus(p.position));
		}
	}

	/** Moves each performer of the group on the page by the given fraction of its offset. */
	void applyScale(Page page, float fraction)
	{
		applyScaleExcept(page, fraction, -1L);
	}

	/** Same as applyScale, leaving out the performer with the given id. */
	void applyScaleExcept(Page page, float fraction, long skipId)
	{
		if (page == null)
			return;
		for (int i = 0; i < ids.size(); i++)
		{
			if (ids.get(i) == skipId)
				continue;
			Performer q = page.searchById(ids.get(i));
			if (q != null && q.position != null)
				q.moveTo(q.position.plus(offsets.get(i).scale(fraction)));
		}
	}

	/** Marks the group's performers on the page as rewritten. */
	void markAll(Page page)
	{
		if (page == null)
			return;
		for (long id : ids)
		{
			Performer q = page.searchById(id);
			if (q != null)
				q.setKind((byte)1);
		}
	}
}

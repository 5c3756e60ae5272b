/*
 * Keeps the StaggerTool's chosen leaders in a raw Vector of Leader objects, at most one per shape
 * step. Highlighting follows membership: a leader is highlighted when added and unhighlighted when
 * removed. A pressed handle goes through findOrCreateLeader, and the tool reads the first leader
 * through firstIndex and markerAt.
 */
package app.tools;

import app.handles.BaseHandle;

import java.util.Vector;

class LeaderList extends Vector
{
    final StaggerTool tool;

    LeaderList(StaggerTool tool)
    {
	super();
	this.tool = tool;
    }

    /**
     * Pressing the marker that already leads its step removes that leader. If it was the last
     * leader, a fresh leader for it is added back. Another marker for the same step replaces the
     * old leader.
     */
    Leader findOrCreateLeader(BaseHandle m)
    {
	if (m == null) {
	    return null;
	}
	if (tool.settings.isLeadByDistance()) {
	    return null;
	}
	if (!tool.settings.isLeaderPerSegment()) {
	    clearLeaders();
	}
	long idx = tool.timeOf(m);
	Leader l = findLeaderByTime(idx);
	if (l == null) {
	    return addLeader(m, idx);
	}
	boolean match = l.marker == m;
	removeLeader(l);
	if (match && size() > 0) {
	    return l;
	}
	return addLeader(m, idx);
    }

    final Leader leaderForFirst()
    {
	BaseHandle m = tool.elementStore.
	    itemAt(0);
	return findOrCreateLeader(m);
    }

    final Leader addLeader(BaseHandle marker, long idx)
    {
	Leader l = new Leader(tool, marker, idx);
	tool.leaders.add(l);
	return l;
    }

    private Leader removeLeader(Leader l)
    {
	if (l == null) {
	    return null;
	}
	l.setHighlighted(false);
	super.remove(l);
	return l;
    }

    private Leader findLeaderByTime(long index)
    {
	for (Leader l : (Iterable<Leader>) this) {
	    if (l.time == index) {
		return l;
	    }
	}
	return null;
    }

    void setAllHighlight(boolean h)
    {
	for (Leader l : (Iterable<Leader>) this) {
	    l.setHighlighted(h);
	}
    }

    private BaseHandle firstMarker()
    {
	return isEmpty() ? null : ((Leader)firstElement()).marker;
    }

    final int firstIndex()
    {
	BaseHandle m = firstMarker();
	return m == null ? -1 : tool.elementStore.indexOf(m);
    }

    final BaseHandle markerAt(long time)
    {
	Leader l = findLeaderByTime(time);
	return l == null ? firstMarker() : l.marker;
    }

    final void resetLeaders()
    {
	setAllHighlight(false);
	if (size() > 1) {
	    removeRange(1, size());
	}
	setAllHighlight(true);
    }

    private void clearLeaders()
    {
	setAllHighlight(false);
	clear();
    }
}

/*
 * Keeps an editable path as an ordered list of vertices and places anchors, the Performer items of
 * an AnchorList, along it. The owning DocumentController supplies the projection, anchor list and
 * handle set through syncFromOwner, which must run before any method that uses them. The fill
 * methods walk the segments carrying a running distance and drop an anchor each time that distance
 * fits inside the current segment. Before walking, they may add one extension point past an end,
 * so anchors can run beyond the drawn path. Other methods rebuild the vertices from anchors,
 * handles, a spline or pages, and most edits notify the owner unless draft is set.
 */
package model2;

import R.LinkEndpoint;

import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.PatternVector;
import app.geom.Vector2;
import analysis.grid.PlotModel;
import app.handles.BaseHandle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

/**
 * The list elements are the vertices; they are read back through casts to LinkEndpoint or Vector2.
 */
public class Polyline extends Vector {
	private DocumentController owner;
	/**
	 * Null until syncFromOwner copies it from the owner, like the next two fields.
	 */
	private PlotModel projection;
	private AnchorList anchors;
	private ElementList dataSet;

	/**
	 * While false, draw paints nothing.
	 */
	private boolean visible = false;
	// set once an extension point has been added to one end of the line
	private boolean closed = false;
	/**
	 * Null makes draw fall back to blue.
	 */
	private Color color = null;
	/**
	 * Holds the pattern value last read by a fill method, not a measured path length.
	 */
	private float totalLength = 0;
	private boolean locked = false;

	public Polyline(DocumentController owner) {
		this.owner = owner;
	}

	/**
	 * Must be called again if the owner replaces its viewport or layers, since the references are
	 * copied here.
	 */
	public void syncFromOwner() {
		this.projection = owner.viewport;
		this.anchors = owner.performerLayer;
		this.dataSet = owner.handleLayer;
	}

	/**
	 * Mirrors fillSegments but walks from the last vertex backward, after adding an extension
	 * point before the first vertex. The first valueAt read happens before the loop, so the gaps
	 * inside the loop start at pattern index 1.
	 */
	private void fillFromEnd(int items, PatternVector pattern, boolean draft) {
		short rank = 1;
		int n, added = 0, pn = 0;
		this.totalLength = pattern.valueAt(pn++);
		float span = pattern.bias;
		Vector2 org;
		this.extendStart(draft);
		// span is the distance from p0 to the next anchor on this segment. Example: two segments
		// of length 10, bias 0 and a gap of 4 give anchors at 0, 4 and 8; span then becomes 12,
		// which carries 2 into the next segment, giving 2, 6 and 10 there.
		for (n = this.size() - 1; n > 0 && anchors.size() < items;) {
			Vector2 p0 = (Vector2) this.elementAt(n);
			Vector2 p1 = (Vector2) this.elementAt(n - 1);
			// Coinciding points are skipped because len would be zero in the division below.
			if (p0.equalsPoint(p1)) {
				n--;
				continue;
			}
			float len = p0.distanceTo(p1);
			if ((len - span) >= 0) {
				org = new Vector2(p0.x + ((p1.x - p0.x) / len) * span,
						p0.y + ((p1.y - p0.y) / len) * span);
				this.totalLength = pattern.valueAt(pn++);
				span += this.totalLength;
				this.anchors.addStyled(org, rank++, draft);
				added++;
			} else {
				span = Math.abs(len - span);
				n--;
			}
		}
		// add last anchor command
		if (added == items - 1 && !this.isEmpty()) {
			// move the last anchor onto the final point, or insert it
			Performer anc = this.anchors.getItem(items - 1);
			org = (Vector2) this.elementAt(this.size() - 1);
			if (anc != null) {
				anc.setPositionAndRefresh(org, this.projection);
			} else {
				// No existing item exists at that index, so the anchor is inserted at the front,
				// matching the reversed walk.
				this.anchors.insertStyled(0, org, rank++, draft);
			}
		}
	}

	private void fillFromStart(int items, PatternVector pattern, boolean draft) {
		fillSegments(this.anchors, items, pattern, draft);
	}

	/**
	 * Fills lst, which may differ from this line's own anchors. Placement stops once lst holds
	 * items entries or the vertices run out. Any anchors already in lst count toward items,
	 * because nothing is cleared here.
	 */
	private void fillSegments(AnchorList lst, int items, PatternVector pattern,
			boolean draft) {
		int n = 0, pn = 0, added = 0;
		short rank = 1;
		this.totalLength = pattern.valueAt(pn++);
		float span = pattern.bias;

		// The extension point lets the running distance go past the original last vertex. It is
		// added at most once until clearVertices resets the closed flag.
		this.extendEnd(draft);
		while (n < this.size() - 1 && lst.size() < items) {
			Vector2 org;
			Vector2 p0 = (Vector2) this.elementAt(n);
			Vector2 p1 = (Vector2) this.elementAt(n + 1);
			if (p0.equalsPoint(p1)) {
				n++;
				continue;
			}
			float len = p0.distanceTo(p1);
			if ((len - span) >= 0) {
				org = new Vector2(p0.x + ((p1.x - p0.x) / len) * span, p0.y
						+ ((p1.y - p0.y) / len) * span);
				this.totalLength = pattern.valueAt(pn++);
				span += this.totalLength;
				lst.addStyled(org, rank++, draft);
				added++;
			} else {
				// Here len < span, so this is the distance still to travel into the next segment.
				span = Math.abs(len - span);
				n++;
			}
		}
		// add last anchor command (an empty path, as an arc's before its third point, has none)
		if (added == items - 1 && !this.isEmpty()) {
			// move the last anchor onto the final point, or add it
			Performer anchor = lst.getItem(items - 1);
			Vector2 lastpoint = (Vector2) this.elementAt(this.size() - 1);
			if (anchor != null) {
				anchor.setPositionAndRefresh(lastpoint, this.projection);
			} else {
				lst.addStyled(lastpoint, rank++, draft);
			}
		}
	}

	/**
	 * Sets the bias so the anchors sit around the middle of the path. Example: length 20, one
	 * pattern value 4 and 3 items give pitch 4*2/2 = 4 and bias 10-4 = 6, so the anchors land at
	 * 6, 10 and 14. The caller's pattern keeps the changed bias.
	 */
	private void centerAndFill(int items, PatternVector pattern, boolean draft) {
		float pitch = (pattern.size() == 1) ? pattern.total() * (items - 1)
				/ 2f : pattern.total();
		pattern.bias = measureLength2(false) / 2f - pitch;
		fillFromStart(items, pattern, draft);
	}

	/**
	 * The parameter closed shadows the field. The field drops the last vertex from the count, and
	 * the parameter adds the segment from vertex 0 to the last counted vertex. A segment whose
	 * start vertex isConnected() is not counted. With fewer than two counted vertices the result
	 * is 0.
	 */
	private float measureLength2(boolean closed) {
		float ret = 0;
		LinkEndpoint nd0, nd1;
		int n;
		int cnt = this.size();
		if (this.closed) cnt--;
		for (n = 1; n < cnt; n++) {
			nd0 = this.getVertex(n - 1);
			nd1 = this.getVertex(n);
			if (!this.getVertex(n - 1).isConnected())
				ret += nd0.distanceTo(nd1);
			if (closed && n == cnt - 1) {
				nd0 = this.getVertex(0);
				ret += nd0.distanceTo(nd1);
			}
		}
		return ret;
	}

	// inserts an extension point before the start, in the direction of the first segment
	private void extendStart(boolean draft) {
		// Returns without adding anything on fewer than two vertices, after an earlier extension,
		// or when the first two points coincide and so give no direction.
		if (this.size() < 2 || this.closed) return;
		LinkEndpoint nd, pre = this.getVertex(1);
		nd = this.getVertex(0);
		if (pre.equalsPoint(nd)) return;
		this.closed = true;

		// p1 points from the second vertex to the first, which is outward from the start.
		Vector2 p0, p1 = nd.minus(pre);
		// atan2 with x and y swapped, paired with sin for x and cos for y, rebuilds the same
		// direction: the new point lies 100 units beyond the first vertex.
		double slope = Math.atan2(p1.x, p1.y);
		p0 = new Vector2(nd.x + Math.sin(slope) * 100, nd.y + Math.cos(slope) * 100);
		this.insertVertex(p0, this.projection.toPixelCoords(p0), 0, draft);
	}

	// appends an extension point after the end, in the direction of the last segment
	private void extendEnd(boolean draft) {
		// Uses the same guards as extendStart, so calling one of the two blocks the other.
		if (this.size() < 2 || this.closed) return;
		LinkEndpoint nd, pre = this.getVertex(this.size() - 2);
		nd = this.getVertex(this.size() - 1);
		if (pre.equalsPoint(nd)) return;
		this.closed = true;
	
		Vector2 p0, p1 = nd.minus(pre);
		double slope = Math.atan2(p1.x, p1.y);
		// The end extension reaches 1000 units past the last vertex, ten times the start extension.
		p0 = new Vector2(nd.x + Math.sin(slope) * 1000, nd.y + Math.cos(slope) * 1000);
		this.addVertex(p0, this.projection.toPixelCoords(p0), draft);
	}

	/**
	 * Builds the endpoint from the world position and its pixel offset, then inserts it.
	 */
	private LinkEndpoint insertVertex(Vector2 pos, Point off, int index, boolean draft) {
		LinkEndpoint v = new LinkEndpoint(this.owner, pos, off);
		return this.insertVertex(v, index, draft);
	}

	private LinkEndpoint insertVertex(LinkEndpoint nd, int index, boolean draft) {
		this.insertElementAt(nd, index);
		if (!draft) this.owner.fireRulerChanged();
		return nd;
	}

	/** remove all elements; signals drawing objects unless draft */
	public void clearVertices(boolean draft) {
		// An empty line returns early, so no event fires.
		if (this.isEmpty()) return;
		this.removeAllElements();
		// Clearing the flag allows the next fill to extend the line again.
		this.closed = false;
		if (!draft) this.owner.fireRulerChanged();
	}

	/** remove all elements signaling an event to drawing objects */
	@Override
	public void clear() {
		this.clearVertices(false);
	}

	/**
	 * clear already fires the change event and leaves the line empty, so setVisible fires no
	 * second one.
	 */
	public void reset() {
		this.clear();
		this.color = null;
		this.setVisible(false);
	}

	/**
	 * Adds the same endpoint objects, so both lines share them. It uses add, which fires no event,
	 * and it does not carry over this line's closed flag.
	 */
	public void copyTo(Polyline other) {
		other.clearVertices(true);
		for (LinkEndpoint nd : (Iterable<LinkEndpoint>) this)
			other.add(nd);
	}

	/** set visible property... and signal event to drawing objects */
	public void setVisible(boolean value) {
		if (this.visible == value) return;
		this.visible = value;
		// An empty line has nothing to redraw, so no event fires.
		if (!this.isEmpty()) this.owner.fireRulerChanged();
	}

	/** Set while a tool keeps the line from being adjusted; the tool clears it again. */
	public void setLocked(boolean value) {
		this.locked = value;
	}

	/** A closed line treats its last vertex as the point that closes the loop; it is not drawn. */
	public void setClosed(boolean value) {
		this.closed = value;
	}

	public int getVertexCount() {
		return this.size();
	}

	public float getTotalLength() {
		return this.totalLength;
	}

	/**
	 * Every addVertex overload ends here; draft suppresses the ruler event.
	 */
	public LinkEndpoint addVertex(LinkEndpoint nd, boolean draft) {
		this.addElement(nd);
		if (!draft) this.owner.fireRulerChanged();
		return nd;
	}

	public LinkEndpoint addVertex(LinkEndpoint nd) {
		return this.addVertex(nd, false);
	}

	public LinkEndpoint addVertex(Vector2 pos, Point off, boolean draft) {
		// draft is also passed on to the new endpoint.
		LinkEndpoint v = new LinkEndpoint(this.owner, pos, off, draft);
		return this.addVertex(v, draft);
	}

	public LinkEndpoint addVertex(Vector2 pos, Point off) {
		return this.addVertex(pos, off, false);
	}

	public LinkEndpoint addVertex(Vector2 pos, boolean draft) {
		// The overloads that take only a position derive the pixel point from projection, so they
		// need syncFromOwner first.
		return this.addVertex(pos, this.projection.toPixelCoords(pos), draft);
	}

	public LinkEndpoint addVertex(Vector2 pos) {
		return this.addVertex(pos, this.projection.toPixelCoords(pos), false);
	}

	public LinkEndpoint getVertex(int n) {
		// Returns null instead of throwing; layoutAlong relies on this to detect that it has
		// passed the last vertex.
		if (n < 0 || n >= this.size()) return null;
		return (LinkEndpoint) this.elementAt(n);
	}

	public void projectVertices(PlotModel projection) {
		for (LinkEndpoint nd : (Iterable<LinkEndpoint>) this)
			nd.attachToAnchor(projection);
		if (!this.isEmpty()) this.owner.fireRulerChanged();
	}

	/**
	 * Unlike projectVertices, this fires no change event; neither do updateVertices and
	 * scaleToward.
	 */
	public void transformAbout(Vector2 pick, double angle) {
		for (LinkEndpoint nd : (Iterable<LinkEndpoint>) this)
			nd.attachByAngle(pick, angle);
	}

	public void updateVertices(Vector2 pos, PlotModel projection) {
		int n;
		for (n = 0; n < this.size(); n++)
			this.getVertex(n).attachToNode(pos, projection);
	}

	/**
	 * Moves each vertex the fraction powerScale of the way toward tap. Example: x = 10, tap.x = 0
	 * and powerScale 0.25 give 7.5. A value of 1 collapses every vertex onto tap.
	 */
	public void scaleToward(Vector2 tap, float powerScale) {
		for (LinkEndpoint nd : (Iterable<LinkEndpoint>) this)
			nd.setXY(
					nd.x - powerScale * (nd.x - tap.x),
					nd.y - powerScale * (nd.y - tap.y)
					);
	}

	/**
	 * When both flags are set, extendStart sets closed first, so extendEnd returns at once; only
	 * the start is extended.
	 */
	public void extendEnds(boolean ext0, boolean ext1, boolean draft) {
		if (ext0) this.extendStart(draft);
		if (ext1) this.extendEnd(draft);
	}

	public void extendEnds(boolean ext0, boolean ext1) {
		this.extendEnds(ext0, ext1, false);
	}

	/**
	 * Adds no vertex; it re-attaches every vertex to anchor under the current projection.
	 */
	public void addPoint(Vector2 anchor) {
		this.updateVertices(anchor, this.projection);
	}

	public void setColor(Color color) {
		this.color = color;
		// A hidden line needs no repaint, so the event fires only while visible.
		if (this.visible) this.owner.fireRulerChanged();
	}

	public void transformAbout2(Vector2 tap, double delta) {
		this.transformAbout(tap, delta);
	}

	public LinkEndpoint nearestVertex(Vector2 anchor) {
		LinkEndpoint best = null;
		float dist = Float.MAX_VALUE;
		// The last vertex is never considered, and fewer than two vertices give null. On a tie,
		// the earlier vertex wins.
		for (int n = 0; n < this.size() - 1; n++) {
			LinkEndpoint nd = this.getVertex(n);
			float s = nd.distanceTo(anchor);
			if (s < dist) {
				dist = s;
				best = nd;
			}
		}
		return best;
	}

	/**
	 * active is passed on as the closing-segment flag of measureLength2.
	 */
	public float measureLength(boolean active) {
		return this.measureLength2(active);
	}

	public float averageSpacing(int items) {
		float len = this.measureLength2(false);
		// Example: length 30 and 4 items give 10. Fewer than 3 items return the whole length,
		// which also avoids dividing by zero for a single item.
		return (items < 3) ? len : len / (items - 1f);
	}

	public int countForSpacing(float span) {
		// Example: length 30 and span 7 give round(4.29) + 1 = 5. A zero span gives 0 rather than
		// dividing by zero.
		return (span == 0f) ? 0 : Math.round(this.measureLength2(false) / span) + 1;
	}

	public int countForSpacing(PatternVector pattern) {
		int count = (pattern.size() == 1) ? countForSpacing(pattern.valueAt(0)) : pattern.size();		
		return count;
	}

	

	/**
	 * Passes 0 items, which layoutAlong treats as no limit for an axis, and a threshold of 0,
	 * which disables the alternate interval.
	 */
	public void arrange(float span, Axis axis) {
		this.layoutAlong(0, span, 0, 0, axis, false);
	}

	/**
	 * direction 1 fills from the start, 0 centers and -1 fills from the end. Any other value only
	 * clears the anchors, and the count event still fires.
	 */
	private void applyMode(int items, PatternVector pattern, int direction, boolean draft) {
		this.anchors.clearItems(draft);
		if(direction==1)fillFromStart(items, pattern, draft);
		if(direction==0)centerAndFill(items, pattern, draft);
		if(direction==-1)fillFromEnd(items, pattern, draft);		
		if (!draft) this.owner.firePerformerCountChanged();
	}

	private void applyMode(int items, float span, int direction, boolean draft) {
		applyMode(items,new PatternVector(span),direction,draft);
		// Fires after the fill, so listeners see the final anchors along with the spacing and
		// length.
		if (!draft) this.owner.fireScrolled(span, this.measureLength2(false));

	}
	
	
	/**
	 * distributes items on the passed anchor list
	 */
	public void fillAnchors(AnchorList lst, int items) {
		// Works in draft mode, so no events fire, but fillSegments may still add an extension
		// point to this line.
		float pad = averageSpacing(items);
		fillSegments(lst, items, new PatternVector(pad), true);
	}
	

	public void arrangeCount(int items) {
		this.applyMode(items,1);
	}
	
	public void applyMode(int items, int direction, boolean draft) {
		// Picks the spacing that spreads items over the whole length. Example: length 30 and 4
		// items give 10.
		float span = this.averageSpacing(items);
		applyMode(items, span,direction,draft);
	}

	public void applyMode(int items, int direction) {
		applyMode(items, direction, false);
	}

	// arrange anchors along this line with the given spacing
	public void applyMode(int items, float span,int direction) {
		this.applyMode(items, span, direction, false);
	}

	public void applyMode(int items, PatternVector pattern, int direction) {
		this.applyMode(items, pattern, direction, false);
	}


	/** sets pitch to fit the current anchors on this line */
	public void fitToAnchors() {
		// Moves the existing anchors rather than creating new ones.
		float pitch = this.averageSpacing(this.anchors.size());
		this.assignAnchors(new PatternVector(pitch));
		owner.fireScrolled(pitch, this.measureLength2(false));
	}

	/**
	 * Moves existing anchors in list order using the same segment walk as fillSegments, but
	 * without an extension point. Here the first gap comes from pattern index 0.
	 */
	public void assignAnchors(PatternVector pattern) {
		Vector2 p0, p1, org;
		int n = 0;
		int n2 = 0;
		int pn = 0;
		float span = 0;
		int cnt = this.anchors.size();
		float len = 0;
		span = pattern.bias;
		while (n < this.size() - 1 && n2 <= cnt) {
			p0 = (Vector2) this.elementAt(n);
			p1 = (Vector2) this.elementAt(n + 1);
			if (p0.equalsPoint(p1)) {
				n++;
				continue;
			}
			len = p0.distanceTo(p1);
			if ((len - span) >= 0) {
				org = new Vector2(p0.x + ((p1.x - p0.x) / len) * span, p0.y
						+ ((p1.y - p0.y) / len) * span);
				span += pattern.valueAt(pn++);
				Performer anchor = this.anchors.getItem(n2++);
				if (anchor != null) anchor.setPositionAndRefresh(org, this.projection);
			} else {
				span = Math.abs(len - span);
				n++;
			}
		}
		// When exactly one anchor is left unplaced, it goes onto the final vertex.
		if (n2 == cnt - 1) {
			Performer anchor = this.anchors.getItem(cnt - 1);
			if (anchor != null) {
				anchor.setPositionAndRefresh(
						(Vector2) this.elementAt(this.size() - 1),
						this.projection);
			}
		}
		this.owner.firePerformerCountChanged();
	}

	/**
	 * Needs at least one vertex. Adds anchors without clearing the list and locks the first one.
	 * Here span is the fixed gap and pitch is the running distance on the current segment,
	 * starting at 0, so the first anchor sits on the first vertex.
	 */
	public void distributeAnchors(int items, boolean draft) {
		Vector2 p0, p1, org;
		int n = 0;
		int pn = 0;
		float span = 0, pitch = 0;
		float len = 0;
		short rank = 1;
		Performer anchor;
		span = this.measureLength2(draft) / items;
		Vector2 first = (Vector2) this.elementAt(0);
		while (n < this.size() - 1) {
			p0 = (Vector2) this.elementAt(n);
			p1 = (Vector2) this.elementAt(n + 1);
			if (p0.equalsPoint(p1)) {
				n++;
				continue;
			}
			len = p0.distanceTo(p1);
			if ((len - pitch) >= 0) {
				org = new Vector2(p0.x + ((p1.x - p0.x) / len) * pitch, p0.y
						+ ((p1.y - p0.y) / len) * pitch);
				pitch += span;
				boolean skip = false;
				// skip a last point that falls back onto the start
				if (items == pn && first.distanceTo(org) < span / 2f) skip = true;
				if (!skip) {
					anchor = this.anchors.addStyled(org, rank++, false);
					if (pn == 0) this.anchors.lockItem(anchor);
				}
				pn++;
			} else {
				pitch = Math.abs(len - pitch);
				n++;
			}
		}
	}

	/**
	 * Adds one anchor per vertex, including any extension point, with ranks counting up from 1.
	 */
	public void applyAnchors(boolean draft) {
		short rank = 1;
		this.anchors.clearItems(draft);
		for (Vector2 pos : (Iterable<Vector2>) this) {
			this.anchors.addStyled(pos, rank++, draft);
		}
	}

	/**
	 * With an axis, len is the extent along x or y only, and each new anchor becomes p0 for the
	 * next step. When the straight-line distance to the candidate exceeds threshold, altInterval
	 * is used instead. Example: Horz, dist 5, p0 (0,0) and p1 (10,20) give a candidate at (5,10),
	 * about 11.2 away; with threshold 8 and altInterval 3 the anchor goes to (3,6).
	 */
	public void layoutAlong(int items, float dist, float threshold,
			float altInterval, Axis direction, boolean draft) {
		if (direction == Axis.None) {
			this.applyMode(items, dist, 1, draft);
			return;
		}
		if (this.size() < 2) return;

		if (threshold <= 0f) threshold = Float.MAX_VALUE;
		this.anchors.clearItems(draft);
		int n = 0;
		// A positive count extends the end; zero or less means no limit and no extension.
		if (items > 0) {
			this.extendEnd(draft);
		} else items = Integer.MAX_VALUE;
		Vector2 p0, p1, org;
		float span = dist;
		float len;
		p0 = this.getVertex(n);
		p1 = this.getVertex(n + 1);
		// The first anchor always sits on the first vertex.
		this.anchors.addStyled(p0, (short) 0, draft);
		while (n < this.size() - 1 && this.anchors.size() < items) {
			len = Math.abs(direction == Axis.Horz ? p1.x - p0.x : p1.y - p0.y);
			if (len < span) {
				n++;
				p0 = this.getVertex(n);
				p1 = this.getVertex(n + 1);
				if (p1 == null) break;
				// Carries the axis distance that remains into the next segment, measured from that
				// segment's first vertex.
				span = Math.abs(span - len);
				continue;
			}
			float s = p0.distanceTo(p0.lerp(p1, span / len));
			if (s > threshold) {
				org = p0.lerp(p1, altInterval / len);
			} else org = p0.lerp(p1, span / len);
			this.anchors.addStyled(org, (short) 0, draft);
			p0 = org;
			span = dist;
		}

	}

	/**
	 * Repositions the existing anchors instead of adding new ones, so the count is fixed. The
	 * first anchor is used without a null check, so the list must hold at least one.
	 */
	public void layoutAlong(float dist, float threshold, float altInterval,
			Axis direction, boolean draft) {
		if (direction == Axis.None) return;
		if (this.size() < 2) return;

		if (threshold <= 0f) threshold = Float.MAX_VALUE;
		this.extendEnd(draft);
		int items = this.anchors.size();
		int n = 0;
		Vector2 p0, p1, org;
		float len, s, span = dist;
		int n2 = 0;
		p0 = this.getVertex(n);
		p1 = this.getVertex(n + 1);
		this.anchors.getItem(n2++).setPositionAndRefresh(p0, this.projection);
		while (n < this.size() - 1 && n2 < items) {
			len = Math.abs(direction == Axis.Horz ? p1.x - p0.x : p1.y - p0.y);
			if (len < span) {
				n++;
				p0 = this.getVertex(n);
				p1 = this.getVertex(n + 1);
				if (p1 == null) break;
				span = Math.abs(span - len);
				continue;
			}
			s = p0.distanceTo(p0.lerp(p1, span / len));
			if (s > threshold) {
				org = p0.lerp(p1, altInterval / len);
			} else org = p0.lerp(p1, span / len);

			this.anchors.getItem(n2++).setPositionAndRefresh(org,
					this.projection);

			p0 = org;
			span = dist;
		}
	}

	/**
	 * Uses each vertex's pixel location, including any extension point.
	 */
	public Polygon toPolygon() {
		Polygon ret = new Polygon();
		for (LinkEndpoint v : (Iterable<LinkEndpoint>) this) {
			ret.addPoint(v.location.x, v.location.y);
		}
		return ret;
	}

	/**
	 * Each addVertex fires its own event, in addition to the one from clear.
	 */
	public void setVertices(Vector2[] points) {
		this.clear();
		for (int n = 0; n < points.length; n++)
			this.addVertex(points[n]);
	}

	/**
	 * Copies every vertex except the last into new Vector2 objects; it needs at least one vertex
	 * to size the array.
	 */
	public Vector2[] getPoints() {
		int cnt = this.size() - 1;
		Vector2[] ret = new Vector2[cnt];
		for (int n = 0; n < cnt; n++) {
			LinkEndpoint s0 = this.getVertex(n);
			ret[n] = new Vector2(s0.x, s0.y);
		}
		return ret;
	}
	
	
	public void setVertices(TrackList params) {
		this.clear();
		for(int n=0; n<params.size(); n++) 
			this.addVertex(params.getItem(n).position);
	}
	
	public void rebuild() {
		this.clear();
		for (Performer p : (Iterable<Performer>) this.anchors) {
			this.addVertex(p.position, p.getPoint(this.projection));
		}
	}
	
	/**
	 * Appends without clearing, so existing vertices stay in front.
	 */
	public void rebuildFor(long key) {
		for (Performer p : (Iterable<Performer>) this.anchors) {
			if(p.isCurrentShape(key)) {
			this.addVertex(p.position, p.getPoint(this.projection));
			}
		}
	}


	/**
	 * knt counts anchors with a positive current shape, and an anchor is added whenever the count
	 * equals frame. Example: shapes 1, 0, 2 with frame 1 add the first two anchors. A frame of 0
	 * picks the anchors before the first positive shape.
	 */
	public void rebuildAt(int frame) {
		this.clear();
		int knt = 0;
		for (Performer p : (Iterable<Performer>) this.anchors) {
			if (p.getCurrentShape() > 0) knt++;
			if (knt == frame) this.addVertex(p.position, p
					.getPoint(this.projection));
		}
	}

	public void loadFromDataSet(boolean draft) {
		clearVertices(draft);
		for (int i = 0; i < dataSet.size(); i++) {
			BaseHandle n = dataSet.itemAt(i);
			if (n.hasKind(1)) {
				LinkEndpoint q = this.addVertex(n.getLocation(), n.getCenter(), draft);
				// Records the handle's position among all handles, not only among kind-1 matches.
				q.index = i;
			}
		}
	}

	public void loadFromDataSet() {
		loadFromDataSet(false);
	}

	public void loadSmoothed(boolean draft) {
		int n = dataSet.countMatching(1);
		// Fewer than 3 matching handles fall back to straight segments.
		if (n < 3) {
			loadFromDataSet(draft);
			return;
		}
		double t2 = 0f;
		int n2 = n * 5;
		// Samples the spline at 5n points with t running from 0 to n-1. Example: n = 4 gives 20
		// samples spaced 3/19 apart. The index stores the integer part of t.
		double inc = (n - 1) / (double) (n2 - 1);
		double[] dx = new double[n2], dy = new double[n2];

		dataSet.computeSpline(n2, 'x', dx);
		dataSet.computeSpline(n2, 'y', dy);
		LinkEndpoint last = null;
		this.clearVertices(draft);
		for (int n1 = 1; n1 <= n2; n1++) {
			Vector2 p1 = new Vector2(0f, 0f);
			p1.x = dataSet.interpolate('x', dx, t2);
			p1.y = dataSet.interpolate('y', dy, t2);
			last = this.addVertex(p1, draft);
			last.index = new Double(t2).intValue();
			t2 += inc;
		}
	}

	public void loadSmoothed() {
		loadSmoothed(false);
	}

	public void loadLayerRange(long key, int key0, int key1) {
		// Accepts the two keys in either order and includes both ends; missing pages are skipped.
		int b = Math.min(key0, key1), e = Math.max(key0, key1);
		this.clear();
		Page pg;
		Performer p;
		for (int n = b; n <= e; n++) {
			if ((pg = owner.getPage(n)) == null) continue;
			if ((p = pg.lookupById(key, true)) != null) {
				// Added as draft, so only the clear above fires an event.
				this.addVertex(p.position, true);
			}
		}
	}

	public Vector2 pointAt(float len) {
		Vector2 p10, p11, p1;
		float len2;
		float dist = len;
		// Extending first lets a length past the original end resolve on the continuation. Null
		// comes back when even that is too short or there are fewer than two vertices.
		this.extendEnd(false);
		for (int n = 0; n < this.size() - 1; n++) {
			p10 = this.getVertex(n);
			p11 = this.getVertex(n + 1);
			if (p10.equalsPoint(p11)) continue;
			len2 = p10.distanceTo(p11);
			if ((len2 - dist) < 0) dist -= len2;
			else {
				// This equals dist/len2. Example: segments of 10 and 10 with len 15 leave dist 5
				// on the second segment, so amt is 0.5, the midpoint.
				float amt = 1f - (len2 - dist) / len2;
				p1 = new Vector2(((p10.x) + (p11.x - p10.x) * amt),
						((p10.y) + (p11.y - p10.y) * amt));
				return p1;
			}
		}
		return null;
	}

	/**
	 * Reverses in place, leaving the middle vertex of an odd count where it is; it fires no event
	 * and leaves the closed flag unchanged.
	 */
	public void reverse() {
		int n0, n1;
		for (n0 = 0, n1 = this.size() - 1;
				n0 < n1;
				n0++, n1--
				) {
			LinkEndpoint p1 = (LinkEndpoint) this.elementAt(n0);
			this.setElementAt(this.elementAt(n1), n0);
			this.setElementAt(p1, n1);
		}
	}

	public void removeDuplicates() {
		LinkEndpoint p10 = null;
		// Compares each vertex with its successor, scanning from the end, and removes the
		// successor when the two coincide, so lower indices still to visit stay in place.
		for (int n = this.size() - 1; n >= 0; n--) {
			LinkEndpoint p11 = this.getVertex(n);
			if (p10 != null && p11.equalsPoint(p10))
				this.remove(p10);
			p10 = p11;
		}
	}

	

	public void draw(Graphics g) {
		if (!visible) return;
		if (color != null) g.setColor(color);
		else g.setColor(Color.blue);
		LinkEndpoint prev = null;
		int cnt = this.size();
		// A closed line leaves out its last vertex.
		if (closed) cnt--;
		for (int n = 0; n < cnt; n++) {
			LinkEndpoint p1 = this.getVertex(n);
			// The first call receives a null predecessor.
			p1.drawLinkTo(g, prev);
			prev = p1;
		}
	}

}

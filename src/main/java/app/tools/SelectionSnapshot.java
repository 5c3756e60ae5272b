/*
 * Captures the owner tool's performer list, its handles, highlight, anchor and angle offset when
 * constructed. restore writes them back, refilling the owner's list in its saved order.
 */
package app.tools;

import app.drill.Performer;
import app.drill.TrackList;
import app.handles.BaseHandle;
import app.handles.PointMarker;
import model2.AnchorList;

import java.util.Iterator;

class SelectionSnapshot {

	final KnifeGlueTool owner;
	private TrackList tracks;
	private BaseHandle[] handles;
	private double angleOffset;
	private PointMarker highlight;
	private Performer anchor;

	public SelectionSnapshot (KnifeGlueTool owner) {
		this.owner = owner;
		tracks = new TrackList (owner.spatialModel);
		handles = owner.elementStore.toArrayMatching (Integer.MAX_VALUE);
		highlight = owner.highlight;
		anchor = owner.anchor;
		angleOffset = owner.angleOffset;
	}

	public void restore() {
		AnchorList anchors = owner.spatialModel;
		anchors.clear();
		Iterator iterator = tracks.iterator();
		while (iterator.hasNext()) {
			Performer performer = (Performer) iterator.next();
			anchors.addItem(performer, false);
		}
		owner.elementStore.setItemsArray(handles);
		// The saved handles are put back first, and any of them matched by 128 are then removed
		// again.
		BaseHandle[] items = owner.elementStore.toArrayMatching (128);
		for (BaseHandle item : items) {
			owner.elementStore.remove (item);
		}
		owner.highlight = highlight;
		// The anchor is found again by matching in the refilled list, and the hover node is
		// cleared.
		owner.anchor = anchors.findMatching(anchor);
		owner.hoverNode = null;
		owner.angleOffset = angleOffset;
	}

}

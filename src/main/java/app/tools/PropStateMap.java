/*
 * Keeps one PropState per image prop in a Hashtable keyed by the prop's stamp, and forwards
 * updates to the matching state.
 */
package app.tools;

import app.drill.ImageItem;

import java.util.Hashtable;

class PropStateMap extends Hashtable {
	final PropsTool owner;

	// Maps prop ids to their PropState
	PropStateMap(PropsTool tool) {
		super();
		this.owner = tool;
	}

	void addRecord(ImageItem prop) {
		put(prop.getStamp(), new PropState(this.owner, prop));
	}

	/**
	 * Builds a fresh state whose start comes from the snapshot2 copy of the prop, keeps a
	 * normalized clone of the current prop as initialProp for isChanged, and replaces any earlier
	 * record; a prop missing from snapshot2 is left alone.
	 */
	void recordChange(ImageItem prop) {
		ImageItem saved = (ImageItem) this.owner.snapshot2.findById(prop.getStamp());
		if (saved == null)
			return;
		PropState existing = new PropState(this.owner, saved);
		existing.initialProp = ((ImageItem) prop.clone());
		this.owner.normalizeCorners(existing.initialProp);
		put(prop.getStamp(), existing);
	}

	PropState getRecord(ImageItem prop) {
		return (PropState) get(prop.getStamp());
	}

	void removeRecord(ImageItem prop) {
		remove(prop.getStamp());
	}

	/**
	 * This and the updaters below do nothing for a null prop or one without a record.
	 */
	void restoreRecord(ImageItem prop) {
		if (prop == null)
			return;
		PropState record = getRecord(prop);
		if (record == null)
			return;
		record.restoreOriginal();
	}

	void updateRecordWeight(ImageItem prop) {
		if (prop == null)
			return;
		PropState record = getRecord(prop);
		if (record == null)
			return;
		record.weight = (prop.getImageIndex());
	}

	void updateRecord(ImageItem prop, boolean retrace) {
		if (prop == null)
			return;
		PropState record = getRecord(prop);
		if (record == null)
			return;
		record.captureEndState(prop, retrace);
	}

	void setRecordSource(ImageItem prop, long perfId) {
		if (prop == null)
			return;
		PropState record = getRecord(prop);
		if (record == null)
			return;
		record.sourceId = perfId;
	}

	public float getRecordAlpha(ImageItem image) {
		return getRecord(image).getStartAlpha();
	}
}

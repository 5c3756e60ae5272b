/*
 * Holds one merge decision for the Locations view and one for the Visuals view, both set to
 * NoAction on construction and by reset.
 */
package app.lordevik;

import app.drill.ViewMode;

class MergeActions {

	final MergeWorker owner;
	private MergeAction locationsAction;
	private MergeAction visualsAction;

	public MergeActions(MergeWorker m) {
		this.owner = m;
		reset();
	}

	public void reset() {
		locationsAction = MergeAction.NoAction;
		visualsAction = MergeAction.NoAction;
	}

	/**
	 * Any other view mode yields null here, and setAction ignores it, leaving both values
	 * unchanged.
	 */
	public MergeAction getAction(ViewMode t) {
		if(t == ViewMode.Locations)
			return locationsAction;
		if(t == ViewMode.Visuals)
			return visualsAction;
		return null;
	}

	public void setAction(ViewMode t, MergeAction mr) {
		if(t == ViewMode.Locations)
			locationsAction = mr;
		if(t == ViewMode.Visuals)
			visualsAction = mr;
	}
}

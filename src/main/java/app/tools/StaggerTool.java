/*
 * Staggers the selected performers across the page range from startIndex to endIndex, with one
 * handle per performer and user-picked leader handles. restagger writes a pair of offsets into
 * each handle's refPrimary and refSecondary, using the mode the settings choose. updateDisplay
 * then walks the pages and moves performers from those offsets through shiftLeader or
 * shiftFollower. rebuildMarkers builds one handle per spatialModel item, so handle i pairs with
 * item i, and most methods rely on that. settings is only created in startInteraction.
 * finishStagger is the usual path that recomputes offsets, applies them and reports failure.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PolylineMeasure;
import app.stride.ui.StageMouseEvent;
import app.dallebex.StaggerSettings;
import app.tool.DrawTool2;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;

public class StaggerTool extends DrawTool2
{
    LeaderList leaders = new LeaderList(this);
    /**
     * Copy of spatialModel's performer list, taken by shiftLeader before its selection calls and
     * put back afterwards.
     */
    private TrackList backup = new TrackList();
    /**
     * Set when the duration is longer than the page range, when a shift returns false, or when
     * distributeLeaders finds no lead item. finishStagger clears it and checkFailure reports it.
     */
    private boolean failed = false;
    /**
     * Null until startInteraction creates it.
     */
    StaggerSettings settings;
    private CellSelection staggerTrack = overlay.current;
    private CellSelection keyframes = overlay.backup;

    public StaggerTool(DocumentController work, MainController ed)
    {
	super("StaggerTool", work, ed);
	updateIcon(ed.getProfile().resolveImagePath("staggerTool.png"));
	setToolTipText(LocalizedStrings.getString("tools.StaggerTool.0"));
	// Starts disabled; applyRange and onSelectionChanged enable it once a forward range is
	// pending.
	setEnabled(false);
    }

    private void restoreEditState()
    {
	overlay.current.setAllActive(false);
	overlay.setAllSelected(false);
	elementStore.setShowBoundaries(true);
	elementStore.setFlagged(Integer.MAX_VALUE, true);
	spatialModel.setFlagsPartial(true, false);
	// rebuildMarkers runs last, so its setFlagged(1, ...) call comes after the
	// setFlagged(Integer.MAX_VALUE, true) above.
	rebuildMarkers();
    }

    private void updateSettings()
    {
	// The leader-per-segment option is only offered when staggerTrack has a transition.
	settings.setLeaderPerSegmentEnabled(staggerTrack.hasTransition());
    }

    // Takes the flagged performer farthest from its handle, clears its
    // flag and returns that handle
    private BaseHandle findBestMarker(long currentStep)
    {
	// Keyframe i is paired with handle i, and currentStep -1 accepts every shape. bestLen starts
	// at 0 and the test is strict, so a handle at distance 0 is never chosen and ties keep the
	// lower index. Example: hovered distances 3, 0, 5 give handle 2, then handle 0, then null,
	// because each win clears that performer's hover flag.
	float bestLen = 0;
	Performer bestPerformer = null;
	BaseHandle winner = null;
	Performer perf = null;

	for (int i = 0; i < keyframes.size(); ++i) {
	    perf = keyframes.getItem(i);

	    boolean hovered =
		perf.isCurrentShape(currentStep) || currentStep == -1;
	    if (perf.isHovered() && hovered) {
		BaseHandle m = elementStore.itemAt(i);
		float distFromRef = perf.position.distanceTo(m);
		if (distFromRef > bestLen) {
		    bestLen = distFromRef;
		    winner = m;
		    bestPerformer = perf;
		}
	    }
	}
	if (bestPerformer != null) {
	    bestPerformer.setHovered(false);
	}
	return winner;
    }

    private void rebuildMarkers()
    {
	// Markers are rebuilt one per spatial model item, so handle index i always lines up with
	// spatialModel.itemAt(i). Each leader takes the new marker at its old marker's index.
	int[] places = new int[leaders.size()];
	// Indices are saved before elementStore is cleared, because the old markers are needed to find
	// them.
	for (int k = 0; k < places.length; ++k) {
	    places[k] = elementStore.indexOf(((Leader)leaders.get(k)).marker);
	}
	elementStore.clear();

	for (int i = 0; i < spatialModel.getCount(); ++i) {
	    PolylineMeasure m = new PolylineMeasure(editor, endIndex,
						    startIndex, i);
	    m.setEnabled(false);
	    m.setFixed(false);
	    m.setLineColor(Color.gray);

	    elementStore.insertOrdered(m);
	}
	// A leader whose old index is -1, or is past the new count, keeps its old marker. Example: a
	// leader at index 3 with five items takes the new handle 3; with two items it is left alone.
	for (int k = 0; k < places.length; ++k) {
	    if (places[k] >= 0 && places[k] < elementStore.size()) {
		Leader l = (Leader)leaders.get(k);
		l.marker = elementStore.itemAt(places[k]);
		l.setHighlighted(!settings.isLeadByDistance());
	    }
	}
	// Leaders stay unhighlighted in lead-by-distance mode.
	elementStore.setFlagged(1, !settings.isLeadByDistance());
    }

    private void clearPositions()
    {
	// Zeroing matters because updateDisplay skips any handle whose offsets are both 0, so handles
	// the chosen mode does not reach stay put.
	for (BaseHandle b: elementStore) {
	    b.refPrimary = 0;
	    b.refSecondary = 0;
	}
    }

    private void linkLeaders()
    {
	// Trims the list to the first leader. At least one leader must exist, since firstElement
	// throws on an empty Vector.
	leaders.resetLeaders();
	Leader leader = (Leader)leaders.firstElement();
	long step = leader.time;
	BaseHandle points = leader.marker;
	int handleIndex = elementStore.indexOf(points);
	Performer row0 =
	    (Performer) staggerTrack.findMatching(step).elementAt(0);
	// beatIn is the leader's position inside its own segment, counted from the first performer
	// that matches its step.
	int beatIn = handleIndex - staggerTrack.indexOf(row0);

	// Assign remaining leaders relative to 1st leader
	int i = 1;
	for (Performer body =
		 staggerTrack.elementAtGroup((short)i++);
	     body != null;
	     body = staggerTrack.elementAtGroup((short)i++)) {
	    // Groups on the leader's own step are skipped. beatIn is clamped to each segment's last
	    // position, and the clamp carries on to later segments. Example: beatIn 2 meets a
	    // two-member segment and drops to 1, so every later segment uses position 1 at most.
	    if (!body.isCurrentShape(step)) {
		int cols = staggerTrack.findMatching(body.getCurrentShape()).size()-1;
		beatIn = Math.min(beatIn, cols);
		int index = beatIn + staggerTrack.indexOf(body);
		BaseHandle marker = elementStore.itemAt(index);
		leaders.addLeader(marker, body.getCurrentShape());
	    }
	}
    }

    private void staggerByTime(long currentStep)
    {
	keyframes.setAllVisible(true);

	int top = getRange();
	int ox = settings.getStepOff();
	int oy = settings.getDropOff();
	int row = 0;
	int col = 0;
	int dots = settings.getGroupSize();

	// Handles are taken farthest first, and each run of groupSize picks shares a row, with x =
	// row*stepOff and y = range - row*dropOff. Example: groupSize 2, stepOff 3, dropOff 1 and
	// range 10 give (0,10) to the first two picks and (3,9) to the next two.
	BaseHandle m = findBestMarker(currentStep);
	while (m != null) {
	    int xAlign = row*ox;
	    int yAlign = top-row*oy;

	    m.refPrimary = xAlign;
	    m.refSecondary = yAlign;
	    m = findBestMarker(currentStep);
	    col++;
	    if (col >= dots) {
		row++;
		col = 0;
	    }
	}
	keyframes.setAllVisible(true);
    }

    // All tracks in the range are staggered individually
    private void staggerAllTracks()
    {
	int index = 1;
	// Each pass, starting from group 1, limits findBestMarker to performers on that group's shape.
	for (Performer body = keyframes.elementAtGroup(index++);
	     body != null;
	     body = keyframes.elementAtGroup(index++)) {
	    staggerByTime(body.getCurrentShape());
	}
    }

    private void staggerCompound(int startIndex)
    {
	int ox = settings.getStepOff();
	int oy = settings.getDropOff();
	// Nothing moves when both offsets are 0, when the range is 0, or when the starting group is
	// not positive.
	if (ox == 0 && oy == 0) {
	    return;
	}
	int top = getRange();
	if (top == 0) {
	    return;
	}
	int index = staggerTrack.groupOf(startIndex);
	if (index <= 0) {
	    return;
	}

	// Step forward leaders
	int p = 0;
	// Every column whose performer is on the group's shape gets that group's row p, with p = 0 at
	// the starting group.
	for (Performer body = staggerTrack.elementAtGroup(index);
	     body != null;
	     body = staggerTrack.elementAtGroup(++index)) {
	    int xAlign = p*ox;
	    int yAlign = top - p*oy;
	    for (int col = 0; col < staggerTrack.size(); ++col) {
		Performer match = staggerTrack.getItem(col);
		if (match.isCurrentShape(body.getCurrentShape())) {
		    BaseHandle pl =
			(elementStore.itemAt(col));
		    pl.refPrimary = xAlign;
		    pl.refSecondary = yAlign;
		}
	    }
	    p++;
	}

	// Step back leaders
	index = staggerTrack.groupOf(startIndex) - 1;
	if (index <= 0) {
	    return;
	}
	// Backward rows start at 1, so both neighbours of the starting group share row 1. Example:
	// start group 3, stepOff 2, dropOff 1 and range 8 give group 3 (0,8), groups 2 and 4 (2,7),
	// and group 1 (4,6).
	p = 1;
	for (Performer body = staggerTrack.elementAtGroup(index);
	     body != null;
	     body = staggerTrack.elementAtGroup(--index)) {
	    int xAlign = p*ox;
	    int yAlign = top - p*oy;
	    for (int col = 0; col < staggerTrack.size(); ++col) {
		Performer match = staggerTrack.getItem(col);
		if (match.isCurrentShape(body.getCurrentShape())) {
		    BaseHandle pl =
			(elementStore.itemAt(col));
		    pl.refPrimary = xAlign;
		    pl.refSecondary = yAlign;
		}
	    }
	    p++;
	}
    }

    private void staggerFromIndex(int startIndex, boolean compound)
    {
	int ox = settings.getStepOff();
	int oy = settings.getDropOff();
	if (ox == 0 && oy == 0) {
	    return;
	}
	int size = spatialModel.getCount();
	if (size == 0) {
	    return;
	}
	Performer body = spatialModel.getItem(startIndex);
	if (body == null) {
	    return;
	}
	long idxVal = body.getCurrentShape();
	// top is the row count used by the y formula: the performers in the start's segment when
	// compound, otherwise every item.
	int top = 1;
	if (compound) {
	    top = staggerTrack.findMatching(idxVal).size();
	} else {
	    top = size;
	}
	int top2 = getRange();
	if (top2 == 0) {
	    return;
	}

	int p = 0;
	int col = 0;
	int dots = settings.getGroupSize();
	boolean solo = dots == 1;
	// With a single leader, every item is staggered whatever its shape.
	boolean dropOff = leaders.size() == 1;

	// Near either end, start from that end
	if (!solo) {
	    // Example with groupSize 3 and 10 items: start 1 snaps to 0 and start 8 snaps to 9. Start
	    // 5 stays, with col -1 and p 1, so the first forward row at p 1 holds four handles.
	    if (startIndex < dots) {
		startIndex = 0;
	    } else {
		if (startIndex >= size-dots) {
		    startIndex = size-1;
		} else {
		    --col;
		    p++;
		}
	    }
	}

	for (int i = startIndex; i < size; ++i) {
	    if (spatialModel.getItem(i).isCurrentShape(idxVal) ||
		dropOff) {
		int xAlign = p*ox;
		int yAlign = 0;
		// With a positive stepOff rows rise toward the range value; otherwise they fall from it.
		// Example: top 4, range 10 and dropOff 2 with stepOff 1 give y 4 at p 0 and y 6 at p 1;
		// with stepOff 0, p 1 gives y 8.
		if (ox > 0) {
		    yAlign = top2-(top-p-1)*oy;
		} else {
		    yAlign = top2-p*oy;
		}

		BaseHandle pl = elementStore.itemAt(i);
		pl.refPrimary = xAlign;
		pl.refSecondary = yAlign;
		col++;
		if (col >= dots) {
		    p++;
		    col = 0;
		}
	    }
	}

	// Then backwards from the start
	p = 0;
	col = 0;
	for (int i = startIndex; i >= 0; --i) {
	    if (spatialModel.getItem(i).isCurrentShape(idxVal) ||
		dropOff) {
		int xAlign = p*ox;
		int yAlign = 0;
		if (ox > 0) {
		    yAlign = top2-(top-p-1)*oy;
		} else {
		    yAlign = top2-p*oy;
		}
		BaseHandle pl = elementStore.itemAt(i);
		pl.refPrimary = xAlign;
		pl.refSecondary = yAlign;
		col++;
		if (col >= dots) {
		    p++;
		    col = 0;
		}
	    }
	}
    }

    private void staggerSelected()
    {
	int index = 1;
	Performer body = null;
	// Runs once per staggerTrack group from 1, and markerAt falls back to the first leader when a
	// group's step has none. The continue jumps to the while test, which ends the loop at the
	// first missing group.
	do {
	    body = staggerTrack.elementAtGroup(index++);
	    if (body == null) {
		continue;
	    }
	    long start = body.getCurrentShape();
	    BaseHandle track = leaders.markerAt(start);
	    int beatIn = elementStore.indexOf(track);
	    staggerFromIndex(beatIn, true);
	} while(body != null);
    }

    private void restagger()
    {
	clearPositions();
	// One mode is chosen in this order: distance with per-segment, then distance alone over every
	// shape (-1), then per-segment, then group by segment from the first leader, and otherwise the
	// whole model from the first leader.
	if (settings.isLeadByDistance() &&
	    settings.isLeaderPerSegment()) {
	    staggerAllTracks();
	} else if (settings.isLeadByDistance()) {
	    staggerByTime(-1);
	} else if (settings.isLeaderPerSegment()) {
	    staggerSelected();
	} else if (settings.isGroupBySegment()) {
	    staggerCompound(leaders.firstIndex());
	}else {
	    staggerFromIndex(leaders.firstIndex(), false);
	}
    }

    // Current shape of the performer behind the handle, or -1
    long timeOf(BaseHandle m)
    {
	int index = elementStore.indexOf(m);
	Performer body = spatialModel.getItem(index);
	long step = -1;
	if (body != null) {
	    step = body.getCurrentShape();
	}
	return step;
    }

    private void backupMarkers()
    {
	backup.clear();
	for (Performer p: spatialModel) {
	    backup.add(p);
	}
    }

    private void restoreMarkers()
    {
	// Puts back the performers saved by backupMarkers, in the same order.
	spatialModel.clear();
	for (Performer p: backup) {
	    spatialModel.add(p);
	}
    }

    private void distributeLeaders(long firstStep, int available,
				   int headCount, int duration)
    {
	int localIndex = 1;

	// Rearrange all points in tracks
	int position = 0;
	// shiftLeader passes a performer id as firstStep, and that performer is looked up on the start
	// page, the end page and each page between them.
	Performer startPos = editor.getPage(startIndex).
	    lookupById(firstStep, true);
	Performer endPos = editor.getPage(endIndex).
	    lookupById(firstStep, true);
	for (int p = startIndex+1; p < endIndex; ++p) {
	    Performer follower = editor.getPage(p).lookupById(firstStep, true);
	    // Pages only move when headCount fits in the range, duration is positive and the model is
	    // not empty. The first headCount pages copy the start page, and pages from
	    // headCount+duration on copy the end page. Pages between copy model items 1, 2 and onward,
	    // stopping at the last item. Example: range 0 to 6, headCount 1 and duration 2, with at
	    // least three items: page 1 takes the start, pages 2 and 3 take items 1 and 2, and pages 4
	    // and 5 take the end.
	    if (headCount <= (endIndex-startIndex) && duration > 0 &&
		spatialModel.getCount() != 0) {
		if (position < headCount) {
		    follower.setPositionAndRefresh(startPos.position, camera);
		} else if (position >= headCount+duration) {
		    follower.setPositionAndRefresh(endPos.position, camera);
		} else {
		    Performer lead = spatialModel.getItem(localIndex);
		    if (lead != null) {
			follower.setPositionAndRefresh(lead.position, camera);
		    } else {
			failed = true;
		    }
		    localIndex++;
		    localIndex = Math.min(localIndex, spatialModel.getCount()-1);
		}
	    }
	    position++;
	}
    }

    private boolean checkFailure()
    {
	// Returns true when nothing failed; otherwise it opens the staggerFail helper and returns
	// false.
	if (!failed) {
	    return true;
	}
	workspace.getClock().openHelper("staggerFail");
	return false;
    }

    private boolean shiftLeader(int markerIndex, int firstStep,
				int targetIndex, int holdFrames)
    {
	// With no hold frames nothing is touched, and the false result marks the handle as failed.
	if (holdFrames <= 0) {
	    return false;
	}
	// The spatial model is saved first and restored at the end, so after the selection calls below
	// it holds the same performers as before.
	backupMarkers();
	long firstKey = spatialModel.getItem(markerIndex).getId();
	selectionModel.loadLayerRange(firstKey, startIndex, endIndex);
	selectionModel.applyMode(holdFrames+1, 1, true);

	distributeLeaders(firstKey, firstStep, targetIndex, holdFrames);
	boolean good = spatialModel.getCount() >= 0;

	if (good && holdFrames > 0) {
	    editor.fireRulerChanged();
	}
	restoreMarkers();
	return good;
    }

    private boolean shiftFollower(int markerIndex, int firstStep,
				  int targetIndex, int holdFrames)
    {
	Performer row = keyframes.getItem(markerIndex);
	Vector2 start = row.position;
	// Counts since the range's start less the handle's start offset; negative gaps count as 0, so
	// that handle does not move.
	int absDelta = Math.max(Math.abs(firstStep-startIndex)-targetIndex, 0);
	Performer from = spatialModel.getItem(markerIndex);
	// sy scales the handle's offset from the keyframe position: absDelta over holdFrames, capped
	// at 1. Example: firstStep 7, startIndex 2 and targetIndex 1 give absDelta 4; with holdFrames
	// 8, sy is 0.5 and the performer moves halfway toward its handle.
	float sy = 1;
	if (absDelta >= holdFrames) {
	    sy = 1;
	} else {
	    sy = holdFrames != 0 ? Math.abs((float)absDelta/holdFrames) : 1;
	}
	Vector2 offset = elementStore.
	    itemAt(markerIndex).minus(start);
	Vector2 delta = new Vector2(offset.x*sy, offset.y*sy);
	Vector2 end = new Vector2(start.x+delta.x, start.y+delta.y);
	from.setPositionAndPoint(end, camera.toPixelCoords(end));
	// When holdFrames is 0 or less, the full move is still made, but the false result makes
	// updateDisplay set failed.
	return holdFrames > 0;
    }

    @Override
    public void updateDisplay(boolean defer)
    {
	int tick = -1;
	if (editor.isDocumentValid()) {
	    editor.beginSelect(endIndex);
	} else if (endIndex == startIndex && defer) {
	    editor.startPerformer(endIndex, rangeDirection);
	} else {
	    // Walks pages from nextIndex(-1) until nextIndex returns -1. With a nonzero dropOff it
	    // steps back one page and makes a single pass.
	    int step = nextIndex(tick);
	    failed = false;
	    if ((settings.getDropOff() != 0)) {
		step--;
	    }
	    int sz = settings.getDuration();
	    // A duration longer than the page range fails before any page is touched.
	    if (sz > Math.abs(endIndex-startIndex)) {
		failed = true;
	    }
	    while (step != -1 && !failed) {
		// Apply each handle's stagger offsets on this page
		spatialModel.selectMatching(step, staggerTrack);
		for (int i = 0; i < spatialModel.getCount(); ++i) {
		    BaseHandle p = elementStore.itemAt(i);
		    int x = (int)p.refPrimary;
		    int y = (int)p.refSecondary;
		    // Without a duration, the hold count is y minus x. Example: offsets (2,7) give 5; with
		    // a duration of 3 it is 3.
		    int headCount = (y - x);
		    if (sz != 0) {
			headCount = sz;
		    }
		    // Handles with both offsets at 0 are left where they are.
		    if (x != 0 || y != 0) {
			if ((settings.getDropOff() != 0)) {
			    if (!shiftLeader(i, step, x, headCount)) {
				failed = true;
			    }
			} else {
			    if (!shiftFollower(i, step, x, headCount)) {
				failed = true;
			    }
			}
		    }
		}
		if (step == endIndex && defer) {
		    editor.startPerformer(step, this.rangeDirection);
		} else {
		    editor.beginSelect(step);
		}
		step =
		    (settings.getDropOff() != 0) ? -1 : nextIndex(step);
		if ((settings.getDropOff() != 0)) {
		    spatialModel.selectMatching(endIndex, overlay.
					  current);
		}
	    }
	    super.updateDisplay(defer);
	}
    }

    @Override
    public void onKeyAction(String key)
    {
    }

    private void finishStagger()
    {
	// Offsets are computed before updateDisplay applies them. Handles are rebuilt afterwards, and
	// failure is reported last, after updateDisplay may have set it.
	failed = false;
	restagger();
	workspace.getModel().getToolBar().resume();
	updateDisplay(false);
	rebuildMarkers();
	checkFailure();
    }

    @Override
    public void onSettingChanged(SettingEvent e)
    {
	super.onSettingChanged(e);
	// Each stagger setting restaggers through finishStagger; ShowSymbols only updates the flags.
	if (e.getKey() == "stepOff") {
	    finishStagger();
	}
	if (e.getKey() == "dropOff") {
	    finishStagger();
	}
	if (e.getKey() == "compound") {
	    finishStagger();
	}
	if (e.getKey() == "leaderPerSegment") {
	    // Per-segment mode gives every other segment a leader at the first leader's position;
	    // leaving it trims the list back to the first leader.
	    if (settings.isLeaderPerSegment()) {
		linkLeaders();
	    } else {
		leaders.resetLeaders();
	    }
	    finishStagger();
	}
	if (e.getKey() == "duration") {
	    finishStagger();
	}
	if (e.getKey() == "groupSize") {
	    finishStagger();
	}
	if (e.getKey() == "groupBySegment") {
	    finishStagger();
	}
	if (e.getKey() == "leadByDistance") {
	    // Lead-by-distance stagger does not read leaders, so they are unhighlighted while it is
	    // on.
	    leaders.setAllHighlight(!settings.isLeadByDistance());
	    finishStagger();
	}
	if (e.getKey() == "ShowSymbols") {
	    spatialModel.setFlagsPartial(!settings.isShowSymbols(),
				       settings.isShowSymbols());
	}
    }

    @Override
    public void onPress(StageMouseEvent e)
    {
	super.onPress(e);
	if (e.isConsumed()) {
	    return;
	}
	// Adds, replaces or drops a leader for the pressed handle, then restaggers.
	leaders.findOrCreateLeader(activeElement);
	finishStagger();
    }

    @Override
    public void applyRange(TrackEvent t)
    {
	super.applyRange(t);
	setEnabled(isPending() & endIndex > startIndex);
    }

    @Override
    public void onSelectionChanged(DocumentEvent e)
    {
	super.onSelectionChanged(e);
	setEnabled(isPending() && endIndex > startIndex &&
		   !(editor.isCursorVisible()));
    }

    @Override
    public void applyFlag(TrackEvent flag)
    {
	super.applyFlag(flag);
	if (isFlagged()) {
	    overlay.setAllSelected(true);
	    if (isFlagged()) {
		{ elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
	    } else {
		elementStore.setFlagged(Integer.MAX_VALUE, false);
	    }
	    spatialModel.setFlagsPartial(false, false);
	} else {
	    // Leaving the flag restores editing: everything is deselected and the handles are rebuilt.
	    restoreEditState();
	}
    }

    @Override
    public void onSettingReset(SettingEvent e)
    {
	// The reset is held back while a stagger has failed, and the helper is shown instead.
	if (checkFailure()) {
	    super.onSettingReset(e);	
	}
    }

    @Override
    public void resetState()
    {
	super.resetState();
	overlay.backupCurrent();
	staggerTrack.setSilent(true);
	keyframes.setSilent(true);
	staggerTrack.setIndex(endIndex);
	keyframes.setIndex(startIndex);
	// Both sorts run while the tracks are silenced, and a single notifyChanged follows.
	staggerTrack.sortDefault();
	keyframes.sortDefault();
	staggerTrack.setSilent(false);
	keyframes.setSilent(false);
	overlay.current.notifyChanged();
	// The layer holds the selected performers, one marker each (updateDisplay reads them by index).
	spatialModel.selectModelItems();
	// Handles are rebuilt after the layer is refilled, so they pair with it index for index.
	rebuildMarkers();
	elementStore.setAllFlags(false);
	spatialModel.refreshAll();
	// Revert and Mirror pause the history first, so they keep the snapshot taken before the stagger.
	if (history.isRecording())
	    history.takeSnapshot(null, "staggerRevert");
    }

    @Override
    public boolean startInteraction()
    {
	if (!super.startInteraction()) {
	    return false;
	}
	// Everything below reads settings, so it must be created first.
	settings = new StaggerSettings(panel);
	// Reset is enabled whenever the target is not valid.
	settings.setResetEnabled(!isValidTarget());

	resetState();
	// The first handle becomes the starting leader before the first stagger; in lead-by-distance
	// mode no leader is made.
	leaders.leaderForFirst();

	finishStagger();
	updateSettings();
	restoreEditState();
	enableKeys(true);
	activate(settings, LocalizedStrings.getString("tools.StaggerTool.2"));
	refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools","DimOthers", false));
	return true;
    }

    @Override
    public void resetInteraction()
    {
	// Needs startInteraction to have run, because settings is null before it.
	settings.refresh();
	super.resetInteraction();
    }
}

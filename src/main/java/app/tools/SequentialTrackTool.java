package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import R.LinkEndpoint;
import app.stride.ui.StageMouseEvent;
import app.dallebex.SequentialToolPanel;
import app.tool.DrawTool2;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import app.util.Utils;
import model2.DocumentController;
import model2.DocumentEvent;

/**
 * This class handles creation of a sequential track from a start track by
 * placing control points via mouse input. The control points are interpreted
 * as positions along a performer path.
 */
public class SequentialTrackTool extends DrawTool2
{
	private SequentialToolPanel toolPanel;
	
	private int stepOffset = 0;
	private int dropOffset = 0;
	
	private boolean active = false;
	private BaseHandle selectedItem = null;
	private int selectedIndex = -1;
	
	private Performer selectedPoint = null;
	private Performer selectedBase = null;
	
	private final int MODE_IDLE = 0;
	private final int MODE_ACTIVE = 1;
	private final int MODE_DONE = 2;
	
	private int mode = MODE_IDLE;
	
	private boolean compound = false;
	private boolean crossover = false;
	
	//--------------------------------------------------------------------------
	//
	// Constructors
	//
	//--------------------------------------------------------------------------
	
	public SequentialTrackTool(DocumentController controller,
		MainController mainController)
	{
		super("SequentialTrackTool", controller, mainController);
		
		updateIcon(mainController.getProfile().resolveImagePath("sequentialTrackTool.png"));
		setToolTipText(LocalizedStrings.getString("tools.SeqTrackTool.1"));
		setEnabled(false);
	}
	
	private void setIdleState()
	{
		overlay.current.setSilent(false);
		overlay.setAllSelected(false);
		elementStore.setShowBoundaries(true);
		
		// increase the edit limit so we can manipulate what we want
		elementStore.setFlagged(Integer.MAX_VALUE, true);
		spatialModel.setFlagsPartial(true, false);
	}
	
	public void activateTool()
	{
		setMode(MODE_ACTIVE);
		overlay.setAllSelected(true);
		
		if (previewBridgesShown())
			{ elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
		else
			elementStore.setFlagged(Integer.MAX_VALUE, false);
		
		spatialModel.setFlagsPartial(false, false);
		
		updateDisplay(false);
	}
	
	private void pushOptions()
	{
		toolPanel.setMultisegEnabled(overlay.current.hasTransition());
		toolPanel.setStartValue(stepOffset);
		toolPanel.setEndValue(dropOffset);
	}
	
	private void updateCurveMode()
	{
		setMode(MODE_DONE);
		
		if (toolPanel.isCurvedSelected())
			selectionModel.loadSmoothed();
		else
			selectionModel.loadFromDataSet();
	}
	
	private void setMode(int newMode)
	{
		if (newMode == mode)
			return;
		
		// The handles are enabled or disabled from the mode being left, not the one being entered,
		// so leaving idle enables them and every other change disables them.
		if (mode == MODE_IDLE)
			for (BaseHandle h : elementStore) h.setEnabled(true);
		else
			for (BaseHandle h : elementStore) h.setEnabled(false);
		
		mode = newMode;
	}
	
	private java.util.List<BaseHandle> lanes = new java.util.ArrayList<>();

	/** Performer k's handle: in the store until the lead is picked, then kept in the lanes. */
	private BaseHandle lane(int k)
	{
		return active ? elementStore.itemAt(k) : k < lanes.size() ? lanes.get(k) : null;
	}

	private void setActive(boolean value)
	{
		if (active == value)
			return;
		
		active = value;
		
		if (active) {
			setMode(MODE_ACTIVE);
			
			// One handle per performer, at its start position; compound mode shows the segment boundaries.
			elementStore.loadFromSecondary();
			elementStore.setShowBoundaries(compound);
			
			selectedItem = null;
			selectedIndex = -1;
		}
		else {
			setMode(MODE_DONE);
			
			// The per-performer handles keep each performer's frame range for updateDisplay; the
			// store then takes the path handles.
			lanes = new java.util.ArrayList<>(elementStore);
			elementStore.clear();
			
			// Needs a valid selectedIndex, which onPress sets through setSelectedItem before
			// calling setActive(false).
			Performer pf = overlay.backup.get(selectedIndex);
			BaseHandle h = elementStore.addItem(pf.position);
			
			h.setDragAllowed(false);
			
			// lock initial point, if using a compound handle
			if (!h.equalsPoint(selectedItem) && compound)
				elementStore.findItemFor(selectedItem.getLocation()).setDragAllowed(false);
			
			updateCurveMode();
			updateDisplay(false);
			
			setMode(MODE_DONE);
		}
	}
	
	private Vector2 getSelectedPosition()
	{
		// Returns null only when nothing is selected; otherwise it is the selected performer's
		// offset from its base, which updateDisplay subtracts from every performer so the selected
		// one stays locked.
		return (selectedIndex == -1) ? null : selectedPoint.position.minus(selectedBase.position);
	}
	
	private Vector2 getPosition(int index)
	{
		Performer fPf = overlay.current.get(index);
		Performer fPb = overlay.backup.get(index);
		
		return fPf.position.minus(fPb.position);
	}
	
	/**
	 * The base offset of the 'lock' point at frame index: its offset from its base, reached in
	 * step with the frame's progress through the range.
	 */
	private Vector2 offsetFor(int index)
	{
		Vector2 lock = getSelectedPosition();
		return (lock == null) ? new Vector2() : lock.scale(progressFor(index));
	}
	
	private void setSelectedItem(BaseHandle item)
	{
		if (selectedItem == item)
			return;
		
		setMode(MODE_ACTIVE);
		
		selectedItem = item;
		selectedIndex = elementStore.indexOf(selectedItem);
		
		selectedPoint = overlay.current.get(selectedIndex);
		selectedBase = overlay.backup.get(selectedIndex);
		
		recomputePositions();
	}
	
	private int getIndexInGroup(int index)
	{
		long shape = spatialModel.get(index).getCurrentShape();
		int groupIndex = -1;
		int size = spatialModel.size();
		
		// Counts only the performers sharing the shape of the one at index, up to and including
		// it, so the first match yields 0 and a lone match also yields 0.
		for (int k = 0; k < size; k++) {
			if (spatialModel.get(k).getCurrentShape() == shape)
				groupIndex += 1;
			
			if (k == index)
				break;
		}
		
		return groupIndex;
	}
	
	private void layoutGroup(int index)
	{
		setMode(MODE_ACTIVE);
		
		if (lane(index) == null)
			return;
		
		Performer fPc = spatialModel.get(index);
		
		if (fPc == null)
			return;
		
		long shape = fPc.getCurrentShape();
		int extent = getRange();
		int size = spatialModel.size();
		int groupIndex = 0;
		
		for (int k = index; k < size; k++) {
			Performer fPc2 = spatialModel.get(k);
			
			if (fPc2 != null && fPc2.getCurrentShape() == shape) {
				groupIndex += 1;
				
				// Unlike recomputePositions, groupIndex is 1-based here, so the first match has
				// startx 0 and endx = extent - (size - 1) * dropOffset.
				int startx = (groupIndex - 1) * stepOffset;
				int endx = extent - (size - groupIndex) * dropOffset;
				
				lane(k).refPrimary = startx;
				lane(k).refSecondary = endx;
			}
		}
		
		groupIndex = 0;
		
		// The backward pass restarts at index and counts it again, so the anchor performer gets
		// the same range from both passes.
		for (int k = index; k >= 0; k--) {
			Performer fPc2 = spatialModel.get(k);
			
			if (fPc2 != null && fPc2.getCurrentShape() == shape) {
				groupIndex += 1;
				
				int startx = (groupIndex - 1) * stepOffset;
				int endx = extent - (size - groupIndex) * dropOffset;
				
				lane(k).refPrimary = startx;
				lane(k).refSecondary = endx;
			}
		}
	}
	
	private void layoutAllGroups()
	{
		setMode(MODE_ACTIVE);
		
		int startIndex = getIndexInGroup(selectedIndex);
		int groupIndex = 1;
		int nextIndex = 0;
		
		// The first group is laid out from the selection's position inside its own group; later
		// groups are found through nextGroupIndex until it returns -1.
		do {
			layoutGroup(nextIndex + startIndex);
			
			nextIndex = overlay.current.boundaryIndex(++groupIndex);
		}
		while (nextIndex != -1);
	}
	
	private void recomputePositions()
	{
		if (selectedIndex == -1)
			return;
		
		setMode(MODE_ACTIVE);
		
		if (toolPanel.isMultisegSelected()) {
			layoutAllGroups();
		}
		else {
			int extent = getRange();
			int size = spatialModel.size();
			
			// Every handle is zeroed first so handles outside the two passes never keep a range
			// from an earlier layout.
			for (int k = 0; k < size; k++) {
				BaseHandle h = lane(k);
				
				h.refPrimary = 0;
				h.refSecondary = 0;
			}
			
			// Both loops count outward from the selected index and both write the selected handle,
			// which ends up with the same values from each pass.
			int groupIndex = 0;
			
			for (int k = selectedIndex; k < size; k++) {
				// Worked example with stepOffset 3, dropOffset 2, extent 40 and size 5: the
				// performer at distance 0 from the selection gets the range 0..32, the next gets
				// 3..34, and so on, so each later performer starts 3 frames later and ends 2
				// frames later.
				int startx = groupIndex * stepOffset;
				int endx = extent - (size - groupIndex - 1) * dropOffset;
				
				BaseHandle h = lane(k);
				
				h.refPrimary = startx;
				h.refSecondary = endx;
				
				groupIndex += 1;
			}
			
			groupIndex = 0;
			
			for (int k = selectedIndex; k >= 0; k--) {
				int startx = groupIndex * stepOffset;
				int endx = extent - (size - groupIndex - 1) * dropOffset;
				
				BaseHandle h = lane(k);
				
				h.refPrimary = startx;
				h.refSecondary = endx;
				
				groupIndex += 1;
			}
		}
	}
	
	//--------------------------------------------------------------------------
	//
	// Overridden methods - Activity
	//
	//--------------------------------------------------------------------------
	
	@Override
	public void resetState()
	{
		setMode(MODE_ACTIVE);
		
		// Fields are written directly after setMode so the handle toggle still runs once, yet the
		// tool ends in idle with nothing selected.
		active = false;
		selectedIndex = -1;
		selectedItem = null;
		selectedPoint = null;
		selectedBase = null;
		mode = MODE_IDLE;
		
		selectionModel.clear();
		// The path is shown while the tool runs, as Track shows its own.
		selectionModel.setVisible(true);
		
		overlay.backupCurrent();
		
		overlay.current.setSilent(true);
		overlay.backup.setSilent(true);
		
		overlay.current.setIndex(endIndex);
		overlay.backup.setIndex(startIndex);
		
		overlay.current.setSilent(false);
		overlay.backup.setSilent(false);
		
		overlay.current.notifyChanged();
		overlay.backup.notifyChanged();
		
		// The layer holds the selected performers.
		spatialModel.selectModelItems();
		
		// active was just cleared, so this call takes the activation branch and chooses expanded
		// or collapsed handles again.
		setActive(true);
		pushOptions();
		setIdleState();
	}
	
	//--------------------------------------------------------------------------
	//
	// Overridden methods - Display
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Samples the current target curve at distance t along the curve, where t is 
	 * expected to be in the range [0, 1]. The returned value is offset relative 
	 * to the position of the tool's currently selected item.
	 * @param t The distance along the curve.
	 */
	private Vector2 sampleCurve(float t)
	{
		if (selectionModel.isEmpty() || selectedBase == null)
			return new Vector2();
		
		float arcLength = selectionModel.measureLength(false);
		
		if (arcLength == 0)
			return new Vector2();
		
		// t is scaled by the arc length, so t = 0.5 on a path of length 80 samples the point at
		// distance 40.
		Vector2 vPos = selectionModel.pointAt(t * arcLength);
		
		if (vPos == null)
			return new Vector2();
		
		// Returns a position relative to the selected base; with no base yet (before the lead is
		// picked) and in the empty, zero-length and null-sample cases it returns a zero vector,
		// which leaves the performer on its base position.
		return vPos.addTo(selectedBase.position.negate());
	}
	
	@Override
	public void updateDisplay(boolean notify)
	{
		// if the action is playing, just pass it along
		if (editor.isCursorVisible()) {
			editor.beginSelect(endIndex);
			return;
		}
		
		// for regular display, if range is active, show the whole range, then revert
		//to show current frame
		if (endIndex == startIndex && notify) {
			editor.startPerformer(endIndex, rangeDirection);
			return;
		}
		
		setMode(MODE_ACTIVE);
		
		// local vars
		Vector2 vOffset; // required positional offset
		float t; // required interpolation value

		// message display
		boolean messageActive = false;

		// base position
		Vector2 vPos0 = getSelectedPosition();

		// position in lane
		int ixp = 0;

		// ixp counts the frames visited from 1, and it is the frame number compared against each
		// handle's start and end.
		for (int i = nextIndex(-1); i != -1; i = nextIndex(i)) {
			ixp += 1;

			int d = -1;
			long shape = -1;

			// set the selected 'lock' point for this frame
			spatialModel.selectMatching(i, overlay.current);

			// for each of the performers, determine its position and compute the
			//mirroring
			for (int k = 0; k < spatialModel.size(); k++) {
				// get the start and end positions for this performer
				BaseHandle lane = active ? elementStore.itemAt(k) : lanes.get(k);
				int startx = (int) lane.refPrimary;
				int endx = (int) lane.refSecondary;

				// get the base and offset position
				Vector2 vPos2 = overlay.backup.get(k).position;
				Vector2 vPos4 = getPosition(k);

				// get the performer
				Performer fPc = spatialModel.get(k);

				// check for a different shape
				if (!crossover && !fPc.isCurrentShape(shape)) {
					shape = fPc.getCurrentShape();
					d = -d;
				}

				// set the actual curve sample value
				if (startx >= endx) {
					// bad start/end range - zero out the range (hide offscreen)
					t = 0;
					
					messageActive = true;
				}
				else if (ixp - startx >= endx - startx) {
					t = 1;
				}
				else if (endx - startx == 0) {
					// -- initially not possible?
					t = 0;
				}
				else {
					// determine where along the path this is sited
					t = Math.abs((float)Math.max(ixp - startx, 0) / (endx - startx));
				}

				// get the value at the current position (relative to selected point)
				vOffset = sampleCurve(t);

				// if mirroring along the X axis
				if (toolPanel.isMirrorXSelected()) {
					// With crossover, the sign alternates per performer index instead of per shape
					// group, and index 0 is never flipped.
					if (!crossover)
						vOffset.x = vOffset.x * d;
					else {
						// if this is an odd point and NOT the first one
						if (Utils.isOdd(k))
							vOffset.x = -vOffset.x;
					}
				}

				// if mirroring along the Y axis
				if (toolPanel.isMirrorYSelected()) {
					if (!crossover)
						vOffset.y = vOffset.y * d;
					else {
						// if this is an odd point and NOT the first one
						if (Utils.isOdd(k))
							vOffset.y = -vOffset.y;
					}
				}

				// produce an offest that shifts relative to the 'lock' point, then add
				//the base offset for this frame
				vPos4 = vPos4.minus(vPos0).plus(offsetFor(i));

				// get the computed position
				Vector2 vPos3 = vOffset.plus(vPos2);

				// if this is a compound track
				if (compound) {
					// compute the target position for the performer at this location
					vPos3 = vPos3.plus(vPos4);
				}

				// set position
				fPc.setPositionAndRefresh(vPos3, camera);
			}

			// display the current frame
			if (i == endIndex && notify)
				editor.startPerformer(i, rangeDirection);
			else
				editor.beginSelect(i);
		}
		
		// The range warning is shown only after a selection has been made.
		toolPanel.setMessageActive(messageActive && !active);

		// call superclass method
		super.updateDisplay(notify);
	}
	
	//--------------------------------------------------------------------------
	//
	// Event handlers 
	//
	//--------------------------------------------------------------------------

	@Override
	public void onSettingChanged(SettingEvent event)
	{
		super.onSettingChanged(event);
		
		// Keys are compared with ==, which tests reference identity; only a key string that is the
		// same object as this literal (for example an interned constant) matches, while an equal
		// string built at run time does not.
		if (event.getKey() == "stepOff") {
			stepOffset = toolPanel.getStartValue();
			
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "dropOff") {
			dropOffset = toolPanel.getEndValue();
			
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "xo") {
			crossover = toolPanel.isXoSelected();
			
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "multiseg") {
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "mirrorX") {
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "mirrorY") {
			recomputePositions();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "curved") {
			updateCurveMode();
			
			toolbar.setDirty(false);
		}
		
		if (event.getKey() == "Reset") {
			toolbar.setDirty(false);
			
			resetState();
		}

		if (event.getKey() == "compound") {
			compound = toolPanel.isCompoundSelected();
			
			toolbar.setDirty(false);
			
			toolPanel.setMirrorXState(false, !compound);
			toolPanel.setMirrorYState(false, !compound);
			
			// Changing compound mode rebuilds the tool state, because handle expansion and the
			// locking of the initial point depend on it.
			resetState();
		}
		
		updateDisplay(false);
		// updateDisplay forces active mode, so the mode is put back to match the selection state.
		setMode(active ? MODE_ACTIVE : MODE_DONE);
	}
	
	@Override
	public void onDrag(StageMouseEvent event)
	{
		super.onDrag(event);
		
		if (activeElement == null)
			return;
		
		if (active)
			return;
		
		updateCurveMode();
		updateDisplay(false);
		setMode(MODE_DONE);
	}
	
	@Override
	public void onPress(StageMouseEvent event)
	{
		super.onPress(event); // call superclass method
		
		if (event.isConsumed())
			return;
		
		if (active) {
			if (activeElement != null) {
				setMode(MODE_ACTIVE);
				
				setSelectedItem(activeElement);
				setActive(false);
			}
			
			return;
		}
		
		setMode(MODE_DONE);
		
		// if there's no active element, add or insert a handle
		if (!hasActiveElement()) {
			// if not using shift and not operating in compound mode (multi segment)
			if (!(event.isShift() || compound)) {
				// only allow adding if not in compound mode
				if (!compound)
					elementStore.addAt(event.getPosition(), event.getScreenPoint());
			}
			else {
				LinkEndpoint linkPoint = selectionModel.nearestVertex(event.getPosition());
				
				if (linkPoint != null) {
					int lidx = linkPoint.index + 1;
					
					// when compounding, don't allow inserting at the end
					if (compound && lidx >= elementStore.size())
						lidx -= 1;
					
					elementStore.insertAt(lidx, event.getPosition(), event.getScreenPoint());
				}
			}
		}
		// remove the pending handle when shift is held
		else if (activeElement != null) {
			if (event.isShift()) {
				elementStore.remove(activeElement);
				activeElement = null;
			}
		}
		
		updateCurveMode();
		updateDisplay(false);
		setMode(MODE_DONE);
	}
	
	@Override
	public void applyRange(TrackEvent event)
	{
		super.applyRange(event); // call superclass method
		
		setEnabled(!overlay.backup.isEmpty() && !overlay.current.isEmpty());
	}
	
	@Override
	public void onSelectionChanged(DocumentEvent event)
	{
		super.onSelectionChanged(event); // call superclass method
		
		// The tool cannot be enabled while the sequencer is paused.
		setEnabled(!overlay.backup.isEmpty() && !overlay.current.isEmpty() && !editor.isCursorVisible());
	}
	
	@Override
	public void applyFlag(TrackEvent event)
	{
		super.applyFlag(event);
		
		if (active)
			return;
		
		if (isFlagged())
			activateTool();
		else
			setIdleState();
		
		setMode(MODE_DONE);
	}
	
	//--------------------------------------------------------------------------
	//
	// Overridden methods - Interaction
	//
	//--------------------------------------------------------------------------
	
	@Override
	public boolean startInteraction()
	{
		if (!super.startInteraction()) // call superclass method
			return false;
		
		boolean valid = isValidTarget();
		boolean groupable = overlay.current.hasTransition(); // multiseg
		
		// build the settings panel
		toolPanel = new SequentialToolPanel(panel);
		toolPanel.setResetEnabled(!valid);
		toolPanel.setCompoundEnabled(!valid);
		toolPanel.setMirrorXState(false, groupable);
		toolPanel.setMirrorYState(false, groupable);
		
		// read the initial settings from the panel
		stepOffset = toolPanel.getStartValue();
		dropOffset = toolPanel.getEndValue();
		
		compound = toolPanel.isCompoundSelected();
		crossover = toolPanel.isXoSelected();
		
		setMode(MODE_ACTIVE);
		
		// expand or collapse based on setting
		if (compound)
			elementStore.setShowBoundaries(true);
		else
			elementStore.setShowBoundaries(false);
		
		// Must follow reading the panel values, since resetState lays out the handles with the
		// current offsets and compound flag.
		resetState();
		enableKeys(true);
		
		activate(toolPanel, LocalizedStrings.getString("tools.SeqTrackTool.2"));
		
		toolPanel.refresh();
		
		refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
		
		return true;
	}
	
	@Override
	public void resetInteraction()
	{
		toolPanel.refresh();
		
		super.resetInteraction(); // call superclass method
	}
}

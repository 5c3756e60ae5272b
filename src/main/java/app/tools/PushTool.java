package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PolylineMeasure;
import app.stride.ui.StageMouseEvent;
import app.dallebex.PushToolPanel;
import app.tool.DrawTool2;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

/**
  * Tool used to push performer staggers over short distances
 */
public class PushTool extends DrawTool2
{
	private PushToolPanel toolState;

	private Vector2 startPoint = null;
	private Vector2 dragOffset = null;

    public PushTool(DocumentController document, MainController controller)
	{
		super("PushTool", document, controller);
		
		// Set the icon, menu and tool tip text for this tool
		updateIcon(controller.getProfile().resolveImagePath("pushTool.png"));
		displayName = LocalizedStrings.getString("tools.PushTool.2");
		setToolTipText(LocalizedStrings.getString("tools.PushTool.3"));
		setEnabled(false);
	}
	
	/** Update actor visibility, select mode, and size based on current settings. */
	private void refreshControls()
	{
		elementStore.setShowBoundaries(true);
		elementStore.setFlagged(Integer.MAX_VALUE, true);
		spatialModel.setFlagsPartial(!toolState.isShowSymbols(), toolState.isShowSymbols());
		overlay.current.setColoured(false);
		overlay.setLocked(false);
		// Mirror handles are active only when no mirror mode is chosen (grid value 0).
		setMirrorFlags(toolState.getGridValue() == 0);
	}
	
	/** Update control panel with maximums and minimums for the current operation. */
	private void pushPoints()
	{
		// Find distance between source and destination points
		Performer p1 = spatialModel.getItem(0);
		Performer p2 = overlay.backup.findMatching(p1);
		// The compass values are left unchanged when the first performer has no counterpart.
		if (p2 == null) return;
		
		// Display length of compass arrow shown between source and destination points
		toolState.setColorRange(p1.position, p2.position);
		
		// The distance between the two points becomes the minimum value
		float dist = p1.position.distanceTo(p2.position);
		toolState.setDistance(dist);
		
		// Set up stride equivalents for the stride formation option
		if (dist != 0) toolState.setStride(getRange() / dist * 5);
		else toolState.setStride(0);

		// Show grid and compound options according to the selection state
		toolState.setGridVisible(overlay.current.hasTransition());
		toolState.setCompoundEnabled(!overlay.current.hasTransition());
	}
	
	/** Adds edit handles for all performers in the document. */
	private void rebuildHandles()
	{
		// The handles are rebuilt, not added to: the old ones go first
		elementStore.clear();
		for (int i = 0; i < spatialModel.getCount(); i++)
		{
			// Add an active polyline move handle
			PolylineMeasure h = new PolylineMeasure(editor, endIndex, startIndex, i);
			elementStore.add(h);
		}
		elementStore.refreshAll();
	}

	/**
	 * Flags the move handles from the first set index onward as active or
	 * inactive.
	 */
	private void setMirrorFlags(boolean on)
	{
		// Flag all set handles
		int first = overlay.current.boundaryIndex(2);
		if (first != -1)
		{
			// Update actor handles for all set and calculated positions
			for (int i = elementStore.size() - 1; i >= first; i--)
			{
				// Flag move handles as the desired state
				BaseHandle h = elementStore.itemAt(i);
				if (h.hasKind(32)) h.setActive(on);
			}
		}
	}
	
	/** Returns a vector from start to end point mirrored according to the current grid systems. */
	private Vector2 applyMirror(Vector2 v)
	{
		// Return desired mirror transformation
		switch (toolState.getGridValue())
		{
		// Grid values 1, 2 and 3 flip x, y, or both. Any other value returns an unchanged copy.
		case 1:  return new Vector2(-v.x, v.y);
		case 2:  return new Vector2(v.x, -v.y);
		case 3:  return new Vector2(-v.x, -v.y);
		default: return new Vector2(v);
		}
	}
	
	/** Modifies selected performers positions by the given offset. */
	private void moveSelected(Vector2 delta)
	{
		// Prepare mirrored translations
		Vector2 v1 = delta, v2 = applyMirror(delta);
		Vector2 v = v2;
		
		// Refresh the positions of all non-empty performers
		int count = spatialModel.getCount();
		for (int i = 0; i < count; i++)
		{
			// Switch between the plain and mirrored translation at each selected index
			if (overlay.current.isBoundaryAt(i))
			{
				// Each selected index flips between the plain and the mirrored vector, so the
				// first index runs have the plain delta and alternate from there. v starts as v2,
				// so it becomes v1 at the first selected index. The test compares references,
				// which holds because applyMirror always returns a new object.
				if (v == v2) v = v1;
				else v = v2;
			}
			
			// Add the translation to handles that are not selected
			BaseHandle h = elementStore.itemAt(i);
			// Selected handles are skipped, so only handles that are not selected receive the
			// translation.
			if (!h.isSelected()) h.applyTransform(v);
		}
		
		// Update spatial model performers (onPerformerCountChanged maps the handles to them)
		editor.firePerformerCountChanged();
	}
	
	/** Snaps the currently moving performer to the nearest 45 degree angle around the start point. */
	private void snapDrag()
	{
		// Find snapped polar coordinates for angle between start and drag points
		double angle = startPoint.angleTo(activeElement);
		double radius = startPoint.distanceTo(activeElement);
		double delta = Math.PI / 4;
		// The angle is rounded to the nearest multiple of pi/4 by adding half a step and
		// truncating. For example, an angle of 0.5 rad gives (0.5 + 0.3927) / 0.7854 ≈ 1.14, which
		// truncates to 1, so it snaps to pi/4. intValue truncates toward zero, so negative angles
		// do not round the same way as positive ones.
		double snapped = new Double((angle + delta / 2) / delta).intValue() * delta;
		
		// Convert to rectangular coordinates
		double x = Math.cos(snapped) * radius;
		double y = Math.sin(snapped) * radius;
		Vector2 dest = new Vector2(x, y);
		
		// Move performer position; update the drag offset
		rebuildAll();
		// Only the change since the last snapped point is applied, so dragOffset has to hold the
		// last applied destination.
		moveSelected(dest.minus(dragOffset));
		dragOffset = new Vector2(dest);
	}
	
	/** Resets handles and performer positions and refreshes the display. */
	private void rebuildAll()
	{
		// Reset performer and handle positions (a compound move's updateDisplay reads a handle per performer)
		rebuildHandles();
		spatialModel.resetAll();
		updateDisplay(false);
		
		// Rebuild handles and refresh views
		rebuildHandles();
		editor.fireViewChanged();
	}
	
	/** Rebuilds the selection after the compound move option was changed. */
	private void startCompoundMove()
	{
		// Select the end frame performers against the start frame
		workspace.getModel().getScrollView().secondaryPosSwitch.setSelected(false);
		spatialModel.selectModelItems();
		overlay.clearAll();
		overlay.current.setIndex(endIndex);
		overlay.backup.setIndex(startIndex);
		overlay.selectAllFromSource();
		overlay.current.sortById();
		overlay.backup.sortById();
		updateDisplay(false);
		
		// Set up handles, refresh views, and update the controls
		rebuildHandles();
		editor.fireViewChanged();
		toolState.setRangeEnabled(toolState.isCompoundMove());
		refreshControls();
	}
	
	/** Moves the selected performers by the distance and angle set in the panel. */
	private void applyMeasuredMove(SettingEvent e)
	{
		// A typed distance is measured from the start, as Revert lays it out: the end page an earlier
		// move wrote goes back and the selection is rebuilt from it
		restoreEndPage();
		resetState();
		spatialModel.applyDefaultLayout(spatialModel.getMode());
		editor.beginSelect(endIndex);
		// Check the last modified field
		float amount = toolState.getDistance();
		// The key is compared with == here, which only matches when both strings are the same
		// instance, while the last line of this method uses equalsIgnoreCase.
		if (e.getKey() == "Stride")
		{
			// Convert stride count to a distance
			amount = toolState.getStride() == 0 ? 0 : 5f / toolState.getStride() * getRange();
			// A distance above 100 is treated as out of range, and the move collapses to zero.
			if (amount > 100)
			{
				// Force move amount to 0
				toolState.setStride(0);
				amount = 0;
			}

			// Normalize the minimum distance to the current step size
			toolState.setDistance(amount);
		}
		else if (amount > 100)
		{
			// Reset both values
			toolState.setStride(0);
			toolState.setDistance(0);
			amount = 0;
		}

		// Read the move angle
		double radians = toolState.getSliderValue();

		// Refresh handles, performer positions, and flag state; calculate move vector
		rebuildAll();
		// The angle is measured with sin on x and cos on y, so 0 rad moves along +y.
		moveSelected(new Vector2(
			Math.sin(radians) * amount,
			Math.cos(radians) * amount));

		// Reset the panel range unless the stride field was changed
		if (!e.getKey().equalsIgnoreCase("Stride")) toolState.resetRange();
	}

	/** Updates the performers to show what the drill would look like with the current endpoints. */
	@Override
	public void updateDisplay(boolean finalize)
	{
		// Check if refresh should be deferred for keystroke selection
		if (editor.isDocumentValid())
		{
			editor.beginSelect(endIndex);
			return;
		}
		else if (endIndex == startIndex && finalize)
		{
			editor.startPerformer(endIndex, rangeDirection);
			return;
		}

		// Move startPerformer only if compound move is active
		if (!toolState.isCompoundMove())
			editor.beginSelect(endIndex);

		// For all performers in the drill...
		for (int i = nextIndex(-1); i != -1; i = nextIndex(i))
		{
			// Apply the selection to the performers in the drill
			spatialModel.selectMatching(i, overlay.current);
			float t = progressFor(i);

			// Switch between overlays for compound and single moves
			if (!toolState.isCompoundMove())
			{
				// Move all selected performers away from their start positions
				for (int a = 0; a < spatialModel.getCount(); a++)
				{
					// Move selected performers away from their start positions
					Performer p1 = overlay.current.get(a);
					Performer p2 = overlay.backup.findMatching(p1);
					if (p2 != null)
					{
						// Update the position of the display performer
						Vector2 dest = new Vector2(
							p2.position.x + (p1.position.x - p2.position.x) * t,
							p2.position.y + (p1.position.y - p2.position.y) * t);
						spatialModel.findMatching(p2).setPositionAndPoint(dest, camera.toPixelCoords(dest));
					}
				}
			}
			else
			{
				// Move individually selected performers
				for (int a = 0; a < spatialModel.getCount(); a++)
				{
					// Move selected performers away from their start positions
					Performer p1 = overlay.current.get(a);
					Performer p2 = spatialModel.findMatching(p1);
					if (p2 != null)
					{
						// Update the position of the display performer
						BaseHandle h = elementStore.itemAt(a);
						// In compound mode the handle's offset from the performer is scaled by t
						// and added to the mapped performer's position.
						Vector2 src = h.minus(p1.position);
						Vector2 v2 = new Vector2(src.x * t, src.y * t);
						Vector2 dest = new Vector2(p2.position.x + v2.x, p2.position.y + v2.y);
						p2.setPositionAndPoint(dest, camera.toPixelCoords(dest));
					}
				}
			}
			
			// Check if refresh should be deferred for keystroke selection
			if (i == endIndex && finalize)
				editor.startPerformer(i, rangeDirection);
			else editor.beginSelect(i);
		}
		
		// Update other tool-specific views
		super.updateDisplay(finalize);
	}

	/** Executes the tool's reset state for the spatial model components. */
	@Override
	public void resetState()
	{
		// Enable the range or revert option depending on the target
		boolean valid = isValidTarget();
		toolState.setRangeEnabled(valid);
		toolState.setRevertEnabled(!valid);
		// A valid target turns compound move off and keeps it from being re-enabled.
		if (valid)
		{
			// Disable compound move mode
			toolState.setCompoundMove(false);
			toolState.setCompoundEnabled(false);
		}

		// Rebuild the selection model from the selected performers
		spatialModel.selectModelItems();
		overlay.clearAll();
		overlay.current.setIndex(endIndex);
		// When the editor is reversed, the counterparts come from the end frame itself rather than
		// the start frame.
		overlay.backup.setIndex(editor.getDocument().isReverted() ? endIndex : startIndex);
		overlay.selectAllFromSource();
		// In id order, the order every idle tool's target check leaves the selection in: handle i
		// (made from layer item i) stays paired with selected performer i.
		overlay.current.sortById();
		overlay.backup.sortById();

		// Refresh drawing, handles and controls
		rebuildAll();
		refreshControls();
	}

	/** Override for keystroke selection and arrow key moves. */
	@Override
	public void onKeyAction(String key)
	{
		// Record the arrow key use and let the super-class handle the key
		panel.logAction("EditToolArrowKeys");
		super.onKeyAction(key);

		// Move the selected actor by one pixel
		if (key == "LEFT")
			moveSelected(new Vector2(-camera.toPlotUnits(1), 0));
		if (key == "RIGHT")
			moveSelected(new Vector2(camera.toPlotUnits(1), 0));
		if (key == "UP")
			moveSelected(new Vector2(0, -camera.toPlotUnits(1)));
		if (key == "DOWN")
			moveSelected(new Vector2(0, camera.toPlotUnits(1)));
	}

	/** Updates the performers based on changes to the main setting fields. */
	@Override
	public void onSettingChanged(SettingEvent e)
	{
		// Restore compound options on revert
		if (e.getKey() == "Revert")
		{
			// A compound drag moved each count between by its share of the end page's move: the
			// same move back (handles to their start positions) lays those counts where they were.
			if (toolState.isCompoundMove())
			{
				for (int i = 0; i < spatialModel.getCount(); i++)
				{
					Performer p = getSnapshot().findById(overlay.current.get(i).getId());
					if (p != null) elementStore.itemAt(i).applyTransform(p.position.minus(elementStore.itemAt(i)));
				}
				editor.firePerformerCountChanged();
			}
			// Enable/disable compound moves based on selection mode
			toolState.setCompoundEnabled(!overlay.current.hasTransition());
			toolState.setCompoundMove(workspace.getSessionState().isControlPanelEnabled("PushTool", "CompoundMove", true));
		}
		
		// Process generic field changes
		super.onSettingChanged(e);

		// Show actors
		if (e.getKey() == "ShowSymbols")
		{
			// Update performer visibility and refresh positions
			spatialModel.setFlagsPartial(!toolState.isShowSymbols(), toolState.isShowSymbols());
			// A zero move reapplies the current positions after the visibility change.
			moveSelected(new Vector2());
		}

		// Update mirror values
		if (e.getKey() == "Mirror")
			setMirrorFlags(toolState.getGridValue() == 0);

		// Refresh handles on compound option press
		if (e.getKey() == "CompoundMove")
			startCompoundMove();

		// Apply moves
		if (e.getKey() == "Compass")
			applyMeasuredMove(e);
		if (e.getKey() == "Stride")
			applyMeasuredMove(e);
		if (e.getKey() == "Distance")
			applyMeasuredMove(e);
	}

	/**
	 * Updates the tool-specific displays to reflect the current mouse position.
	 */
	@Override
	public void onDrag(StageMouseEvent e)
	{
		// Let the base tool consume the mouse event and update the move vector
		super.onDrag(e);

		// Stop if no element handle is selected
		if (!hasActiveElement()) return;

		// Only move handles are dragged
		if (!activeElement.hasKind(32)) return;
		
		// Snap to 45 degrees if autoselect feature is enabled
		if (toolState.isAutoSelect()) snapDrag();
		else moveSelected(activeElement.getSelectedOffset());
	}

	/**
	 * Updates the tool-specific displays to reflect the mouse pressed at the
	 * stage cursor position.
	 */
	@Override
	public void onPress(StageMouseEvent e)
	{
		// Make sure the selected handle was clicked again
		super.onPress(e);
		if (e.isConsumed()) return;
		if (activeElement == null) return;

		// Change starting point to accommodate AutoSelect feature
		if (activeElement.hasKind(32))
		{
			// Pick up the selected performer
			Performer p1 = overlay.current.get(elementStore.indexOf(activeElement));
			Performer p2 = overlay.backup.findMatching(p1);
			// startPoint and dragOffset are set here and read by snapDrag. A performer with no
			// counterpart on the start page starts from where he stands.
			if (p2 == null) p2 = p1;
			startPoint = p2.position;
			dragOffset = p1.position.minus(p2.position);
		}
	}

	/** Locks or restores the overlay and controls when the flag state changes. */
	@Override
	public void applyFlag(TrackEvent e)
	{
		// Lock selection and show current drag action
		super.applyFlag(e);
		if (isFlagged())
		{
			// Lock the overlay and handle moves
			overlay.setLocked(true);
			// With Preview bridges on, the handles of kinds 32 and 4 stay shown; otherwise none are.
			if (previewBridgesShown()) { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(36, true); }
			else elementStore.setShowBoundaries(false);

			// Hide performers and refresh the display
			spatialModel.setFlagsPartial(false, false);
			updateDisplay(false);
		}
		else
		{
			// Update mirror state, move preview, and controls
			refreshControls();
			toolState.resetRange();
		}
	}

	/** Updates the compass statistics for any changes made to listed performer positions. */
	@Override
	public void onModeChanged(DocumentEvent e)
	{
		// Only react while running and for positive values
		super.onModeChanged(e);
		// Compass values are recomputed only while the tool runs and for event values above zero.
		if (!isRunning() || e.getCurrentIndex() <= 0) return;

		// Update compass dimensions to the new performer spacing
		pushPoints();
	}

	/** Maps updated low edit handle positions back to the drawing. */
	@Override
	public void onPerformerCountChanged(DocumentEvent e)
	{
		super.onPerformerCountChanged(e);

		// Update performers for current entity
		for (int i = 0; i < spatialModel.getCount(); i++)
		{
			// Modify the display performer to track the user handle
			BaseHandle h = elementStore.itemAt(i);
			if (h != null) spatialModel.getItem(i).setPositionAndRefresh(h, camera);
		}

		// Refresh the display and rebuild handles
		updateDisplay(false);
		// Handles are rebuilt after the display update, so they reflect the positions that were
		// just applied.
		rebuildHandles();

		// Update drawing
		elementStore.refreshAll();
		editor.fireViewChanged();
	}

	@Override // Loads the tool options panel and activates a few settings.
	public boolean startInteraction()
	{
		// Start tool first
		if (!super.startInteraction()) return false;
		
		// Load custom controls panel
		toolState = new PushToolPanel(panel);
		
		// Display relevant controls and set initial state
		resetState();
		pushPoints();
		activate(toolState, LocalizedStrings.getString("tools.PushTool.22"));
		enableKeys(true);
		
		// Initialize controls and set dim others from last tool
		toolState.resetRange();
		refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
		return true;
	}

	@Override
	public void resetInteraction()
	{
		// Release the panel and stop the tool
		toolState.refresh();
		super.resetInteraction();
	}
}

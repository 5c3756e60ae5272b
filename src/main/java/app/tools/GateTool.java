/*
 * Drawing tool that moves the selected performers through a gate turn. Each performer first
 * marches along a shared direction by a stride-scaled step per index until it passes the selected
 * handle. It then swings around gateHandle through a quarter or half turn over steps indices, and
 * afterwards marches on in the rotated direction. resetState builds one PlaceHandle per performer
 * plus the gateHandle marker. refreshGates derives the march direction and a ruler from how the
 * selected handle was dragged from its start. updateDisplay rebuilds one GateState per performer
 * and walks the index range, moving every performer once per index; dialog settings, drags and
 * arrow keys change the inputs and redraw.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.CoordFormatter;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.dallebex.GateToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Vector;

public class GateTool extends DrawTool2 {

	private GateToolPanel gateDialog;
	private Vector2 dragOrigin = null;
	private BaseHandle selectedNode = null;
	private int selectedIndex = -1;
	/**
	 * Number of indices a free gate takes to cover 5 units; scale derives from it, so stride 8
	 * gives 0.625 per index.
	 */
	private int stride = 8;
	private float scale = (5.0f / stride);
	private PointMarker gateHandle;
	private boolean rightAngle = true;
	/**
	 * Swing of an attached gate in radians, PI/2 when rightAngle and PI otherwise; updateAngleSign
	 * sets its sign, which picks the turn direction.
	 */
	private double angle = Math.PI / (rightAngle ? 2.0 : 1.0);
	/**
	 * Number of indices an attached gate takes to sweep the whole angle; rebuildGates replaces it
	 * with the dialog's value.
	 */
	private int steps = 16;
	/**
	 * Unit march direction along one axis only, written by refreshGates from the drag and copied
	 * into each new GateState.
	 */
	private Point direction = new Point();
	private Vector gates = new Vector();
	/**
	 * Set once a kind 8 element is dragged; from then on gateHandle no longer follows
	 * selectedNode, until resetState clears it.
	 */
	private boolean flankPending = false;
	
	/**
	 * Direction indices run clockwise on screen, where y grows downward, so turnDirection only
	 * needs to add or subtract one.
	 */
	private static short DIR_RIGHT = 0;
	private static short DIR_DOWN = 1;
	private static short DIR_LEFT = 2;
	private static short DIR_UP = 3;
	static short STATE_FREE = 0;
	private static short STATE_ATTACHED = 1;
	/**
	 * Turn codes; rotateGate also stores them in GateState.state, which then matches neither
	 * STATE_FREE nor STATE_ATTACHED.
	 */
	private static short TURN_CCW = 2;
	private static short TURN_CW = 3;
	static short UNSET = Short.MAX_VALUE;
	
	public GateTool (
		DocumentController documentController,
		MainController mainController)
	{
		super ("GateTool", documentController, mainController);
		updateIcon(mainController.getProfile().resolveImagePath("paradeGateTool.png"));
		setToolTipText (LocalizedStrings.getString("tools.GateTool.2"));
		setEnabled (false);
	}

	/**
	 * Undoes the locked, partly flagged view that applyFlag sets; it runs on reset and when the
	 * flag is cleared.
	 */
	private void restoreDefaults() {
		elementStore.setShowBoundaries(true);
		elementStore.setFlagged(Integer.MAX_VALUE, true);
		spatialModel.setFlagsPartial(true, false);
		overlay.current.setAllActive (false);
		overlay.setLocked (false);
		selectionModel.setVisible(true);
	}
	
	private boolean isClockwise() {
		return angle > 0.0;
	}
	
	/**
	 * A flank setting makes the angle positive, so isClockwise returns true; otherwise the angle
	 * is made negative.
	 */
	private void updateAngleSign() {
		angle = gateDialog.isFlank () ?
			Math.abs (angle) : -Math.abs (angle);
	}
	
	private GateState getGate (int index) {
		return (GateState) gates.elementAt (index);
	}
	
	private boolean isAttached (int index) {
		return (getGate (index).state == STATE_ATTACHED);
	}
	
	/**
	 * A gate is finished once it has advanced steps times, at which point theta has moved through
	 * the full angle.
	 */
	private boolean isFinished (int index) {
		return (getGate (index).limit == steps);
	}
	
	/**
	 * Steps through the four directions with wrap-around; for example, DIR_UP (3) turned TURN_CW
	 * gives 4, which wraps to DIR_RIGHT (0). Any other turn value leaves the direction unchanged.
	 */
	private int turnDirection (Point who, int turn) {
		int dir = directionOf (who);
		if (turn == TURN_CCW) {
			if (--dir < 0) dir = 3;
		}
		else if (turn == TURN_CW) {
			if (++dir > 3) dir = 0;
		}
		return (dir);
	}
	
	/**
	 * Checks the sign of x before y, so (0,0) falls through to DIR_UP.
	 */
	private int directionOf (Point pos) {
		if (pos.x > 0) return (DIR_RIGHT);
		if (pos.x < 0) return (DIR_LEFT);
		if (pos.y > 0) return (DIR_DOWN);
		return (DIR_UP);
	}
	
	private Point directionVector (int index) {
		if (index == DIR_RIGHT) {
			return (new Point (1,0));
		}
		if (index == DIR_LEFT) {
			return (new Point (-1,0));
		}
		if (index == DIR_DOWN) {
			return (new Point (0,1));
		}
		return (new Point (0,-1)); // DIR_UP
	}
	
	/**
	 * Resets one gate per performer to free with the current direction, and clears both refs on
	 * handle i for each performer index i.
	 */
	private void rebuildGates() {
		gates.clear();
		int size = spatialModel.getCount();
		for (int i = 0; i < size; i++) {
			BaseHandle item = elementStore.itemAt(i);
			item.refPrimary = 0;
			item.refSecondary = 0;
			gates.addElement (new GateState (this, direction));
		}
		steps = gateDialog.getStep ();
		updateAngleSign();
	}

	private boolean isFree (int index) {
		return (getGate (index).state == STATE_FREE);
	}
	
	/**
	 * Measures the radius and start angle from gateHandle to the performer's current position;
	 * limit 0 makes gatePosition return that same point until the gate advances.
	 */
	private void attachGate (int index) {
		GateState gate = getGate (index);
		gate.state = STATE_ATTACHED;
		gate.limit = 0;
		gate.radius = gateHandle.distanceTo (spatialModel.get (index).position);
		gate.baseAngle = gateHandle.angleTo (spatialModel.get (index).position);
	}

	/**
	 * Turns the offset a quarter turn, or twice when not rightAngle, against the sign of angle, so
	 * a positive angle uses TURN_CCW. With limit at UNSET and state set to the turn code, later
	 * passes reach the last branch in updateDisplay and place the gate by its offset.
	 */
	private void rotateGate (int index) {
		GateState gate = getGate (index);
		int index2 = 0;
		short turn = isClockwise() ? TURN_CCW : TURN_CW;
		Point vector = gate.offset;
		index2 = turnDirection (vector, turn);
		gate.offset = directionVector (index2);
		if (!rightAngle) {
			vector = gate.offset;
			index2 = turnDirection (vector, turn);
			gate.offset = directionVector (index2);
		}
		gate.limit = UNSET;
		gate.state = turn;
	}

	/**
	 * Returns true once the candidate position lies past selectedNode along the gate's march axis;
	 * for example, offset (1,0) with position.x 12 against selectedNode.x 10 gives true.
	 */
	private boolean canAdvance (int index, Vector2 position) {
		GateState gate = getGate (index);
		Point center = gate.offset;
		int side = directionOf (center);
		if ((side == DIR_RIGHT) && (position.x > selectedNode.x)) {
			return (true);
		}
		if ((side == DIR_LEFT) && (position.x < selectedNode.x)) {
			return (true);
		}
		if ((side == DIR_DOWN) && (position.y > selectedNode.y)) {
			return (true);
		}
		if ((side == DIR_UP) && (position.y < selectedNode.y)) {
			return (true);
		}
		return (false);
	}

	private void advanceGate (int index) {
		GateState gate = getGate (index);
		gate.limit ++;
	}
	
	/**
	 * For an attached gate, theta = baseAngle - (limit/steps)*angle; with steps 16, limit 8 and
	 * angle PI/2 this is baseAngle - PI/4, halfway through the swing. Otherwise the result is the
	 * performer's current position plus scale times the offset, for example 0.625 units along x
	 * for offset (1,0) and stride 8.
	 */
	private Vector2 gatePosition (int who) {
		GateState gate = getGate (who);
		Performer performer = spatialModel.get (who);
		if (gate.state == STATE_ATTACHED) {
			int dir = gate.limit;
			double fraction = (double) dir / (double) steps;
			double base = gate.baseAngle;
			double theta = (-fraction * angle) + base;
			double abs_x = gateHandle.x + (gate.radius * Math.cos (theta));
			double abs_y = gateHandle.y + (gate.radius * Math.sin (theta));
			return (new Vector2 (abs_x, abs_y));
		}
		else {
			Point point = gate.offset;
			Vector2 vector = new Vector2 (scale * point.x, scale * point.y);
			return (new Vector2 (
				performer.position.x + vector.x,
				performer.position.y + vector.y));
		}
	}
	
	/**
	 * Adds one hidden, disabled, non-draggable PlaceHandle per layer item, tied to the matching
	 * backup item by its backup index, so handle i belongs to layer item i.
	 */
	private void createGateHandles() {
		elementStore.ensureCapacity(4);
		for (int i = 0; i < spatialModel.getCount(); i++) {
			Performer performer = overlay.current.getItem (i);
			Performer reference = overlay.backup.findMatching (performer);
			int index = overlay.backup.indexOf (reference);
			PlaceHandle handle =
				new PlaceHandle (editor, overlay.backup, index, i);
			handle.setDrawn (false);
			handle.setEnabled (false);
			handle.setDragAllowed (false);
			elementStore.add (handle);
		}
		elementStore.refreshAll();
	}
	
	/**
	 * Moves the selected handle by a plot offset and carries gateHandle along with it.
	 */
	private void onCameraMoved (Vector2 offset) {
		if (selectedNode == null) return;
		selectedNode.applyTransform (offset);
		gateHandle.moveToLocation (selectedNode);
		refreshGates();
	}
	
	/**
	 * Puts every performer back at its backup position except the selected one, which takes
	 * selectedNode's position. It then derives direction and draws a 100-unit ruler across the
	 * drag axis.
	 */
	private void refreshGates() {
		// handles
		int count = spatialModel.getCount();
		for (int i = 0; i < count; i++) {
			Performer item = overlay.backup.getItem (i);
			if (i == selectedIndex) {
				Point pointOffset = selectedNode.getCenter();
				spatialModel.get (i).setPositionAndPoint (
					selectedNode, pointOffset);
			}
			else {
				Vector2 location = item.position;
				elementStore.get (i).moveToLocation (location);
				Point locationPixel = item.getPoint (camera);
				spatialModel.get (i).setPositionAndPoint (location, locationPixel);
			}
		}
		// ruler
		Vector2 offset = selectedNode.minus (overlay.backup.getItem (selectedIndex).position);
		// Keeps only the larger component, and a tie zeroes y; for example, offset (3,-1) becomes
		// (3,0), which gives direction (1,0) and a vertical ruler.
		if (Math.abs (offset.x) < Math.abs (offset.y)) offset.x = 0.0f;
		else offset.y = 0.0f;
		selectionModel.clear();
		if (offset.y == 0.0f) {
			if (offset.x > 0.0f) {
				direction.x = 1;
			}
			else {
				direction.x = -1;
			}
			direction.y = 0;
			selectionModel.addVertex(new Vector2 (selectedNode.x, selectedNode.y - 50.0f));
			selectionModel.addVertex(new Vector2 (selectedNode.x, selectedNode.y + 50.0f));
		}
		else {
			if (offset.y > 0.0f) {
				direction.y = 1;
			}
			else {
				direction.y = -1;
			}
			direction.x = 0;
			selectionModel.addVertex(new Vector2 (selectedNode.x - 50.0f, selectedNode.y));
			selectionModel.addVertex(new Vector2 (selectedNode.x + 50.0f, selectedNode.y));
		}
		// repaint
		elementStore.refreshAll();
		editor.fireRulerChanged();
	}
	
	/**
	 * Keeps the drag distance from the selected performer's start but turns its angle to a
	 * multiple of PI/2. For example, startAngle 0.9 with a gap of about 1.571 gives
	 * (0.9+0.785)/1.571 ≈ 1.07, which truncates to 1, so the node lands along PI/2 at the same
	 * length. The result is placed relative to dragOrigin, which onPress sets.
	 */
	private void snapToAxis() {
		if (selectedIndex == -1) return;
		Vector2 node = overlay.backup.getItem (selectedIndex).position;
		double startAngle = node.angleTo (selectedNode);
		double startLength = node.distanceTo (selectedNode);
		double gap = (Math.PI / 2.0);
		// round the angle to a multiple of a quarter turn
		double nearAngle = new Double (
			((startAngle + (gap / 2.0)) / gap)).intValue() * gap;
		double x = Math.cos (nearAngle) * startLength;
		double y = Math.sin (nearAngle) * startLength;
		Vector2 offset = new Vector2 (x, y);
		selectedNode.moveToLocation (offset.plus (dragOrigin));
		refreshGates();
	}
	
	/**
	 * Two early exits hand a single index to the editor. Otherwise the gates are rebuilt and the
	 * indices walked in order, every performer moving one step per index. Positions build up
	 * across indices because gatePosition reads the position written in the previous pass.
	 */
	@Override
	public void updateDisplay (boolean rebuild) {
		if (editor.isDocumentValid()) {
			editor.beginSelect (endIndex);
			return;
		}
		if ((endIndex == startIndex) && rebuild) {
			editor.startPerformer (endIndex, rangeDirection);
			return;
		}
		rebuildGates();
		int index = nextIndex (-1);
		spatialModel.selectMatching(startIndex, overlay.backup);
		while (index != -1) {
			for (int i = 0; i < spatialModel.getCount(); i++) {
				Vector2 position = gatePosition (i);
				if (isFree (i)) {
					// A free gate attaches on the index where it would pass the selected handle,
					// then advances once, so it already moves one step into the swing.
					if (canAdvance (i, position)) {
						attachGate (i);
						advanceGate (i);
						position = gatePosition (i);
					}
				}
				else if (isFinished (i)) {
					// After steps advances, the gate turns its march direction instead of
					// advancing.
					rotateGate (i);
					position = gatePosition (i);
				}
				else if (isAttached (i)) {
					advanceGate (i);
					position = gatePosition (i);
				}
				else {
					position = gatePosition (i);
				}
				Point rounded = camera.toPixelCoords(position);
				spatialModel.get (i).setPositionAndPoint (position, rounded);
			}
			// Only the last index, and only with rebuild, starts the performer; every other index
			// goes to beginSelect.
			if ((index == endIndex) && rebuild) {
				editor.startPerformer (index, rangeDirection);
			}
			else {
				editor.beginSelect (index);
			}
			index = nextIndex (index);
		}
		super.updateDisplay (rebuild);
	}
	
	@Override
	public void resetState() {
		// The selection is kept (and copied to the backup for the start page), as in the other movement tools
		overlay.backupCurrent();
		overlay.current.setIndex(endIndex);
		overlay.backup.setIndex(startIndex);
		overlay.current.notifyChanged();
		overlay.current.sortDefault();
		// The start page's list takes the same order, so handle i, layer item i and backup item i are one performer
		overlay.backupCurrent();
		elementStore.clear();
		// The layer holds the selected performers, one gate handle each (as in the other movement tools)
		spatialModel.selectModelItems();
		createGateHandles();
		// The first handle becomes the selected node and gateHandle starts on it. gateHandle is
		// added after the per-performer handles, so the indices below the performer count stay one
		// per performer.
		selectedNode = elementStore.itemAt(0);
		selectedIndex = 0;
		gateHandle = new PointMarker (editor, selectedNode);
		gateHandle.setDragAllowed (true);
		gateHandle.setStyle (6);
		elementStore.add (gateHandle);
		flankPending = false;
		refreshGates();
		restoreDefaults();
	}

	@Override
	public void onSettingChanged (SettingEvent event) {
		super.onSettingChanged (event);
		if (event.getKey() == "Stride") {
			this.stride = gateDialog.getValue();
			this.scale = (5.0f / this.stride);
		}
		else if (event.getKey() == "Flank") {
			// the flank only changes the sign, applied below
		}
		else if (event.getKey() == "90") {
			this.rightAngle = true;
		}
		else if (event.getKey() == "180") {
			this.rightAngle = false;
		}
		this.angle = Math.PI / (this.rightAngle ? 2.0 : 1.0);
		updateAngleSign();
		updateDisplay (false);
	}
	
	@Override
	public void onDrag (StageMouseEvent event) {
		super.onDrag (event);
		if (activeElement == null) return;
		if (activeElement.hasKind (8)) {
			flankPending = true;
		}
		else if (hasActiveElement()) {
			if (activeElement.hasKind (1)) {
				snapToAxis();
				if (!flankPending) gateHandle.moveToLocation (selectedNode);
			}
		}
		syncDialog();
		updateDisplay (false);
	}
	
	@Override
	public void onKeyAction (String action) {
		super.onKeyAction (action);
		if (action == "LEFT") {
			Vector2 offset = new Vector2 (-camera.toPlotUnits(1.0f), 0.0f);
			onCameraMoved (offset);			
		}
		if (action == "RIGHT") {
			Vector2 offset = new Vector2 (camera.toPlotUnits(1.0f), 0.0f);
			onCameraMoved (offset);			
		}
		if (action == "UP") {
			Vector2 offset = new Vector2 (0.0f, -camera.toPlotUnits(1.0f));
			onCameraMoved (offset);			
		}
		if (action == "DOWN") {
			Vector2 offset = new Vector2 (0.0f, camera.toPlotUnits(1.0f));
			onCameraMoved (offset);			
		}
		syncDialog();
	}
	
	/**
	 * Sends the selected handle's position and the current direction to the dialog; it does
	 * nothing before a handle is selected.
	 */
	private void syncDialog() {
		if (selectedNode != null) {
			gateDialog.setPosition (selectedNode, direction);
		}
	}
	
	@Override
	public void onPress (StageMouseEvent event) {
		super.onPress (event);
		if (event.isConsumed()) return;
		if (activeElement == null) return;
		// A press on a kind 1 element selects it and uses its store index as the performer index,
		// which matches because resetState adds the per-performer handles first, in layer order.
		// dragOrigin is that performer's start position, which snapToAxis uses.
		if (activeElement.getKind() == 1) {
			selectedIndex = elementStore.indexOf (activeElement);
			selectedNode = activeElement;
			dragOrigin = overlay.backup.getItem(selectedIndex).position;
		}
	}
	
	@Override
	public void applyRange (TrackEvent event) {
		super.applyRange (event);
		// The tool stays enabled only while isPending and isMoving both hold, and a range change
		// cancels any running interaction.
		setEnabled (isPending() && isMoving());
		cancelInteraction();
	}
	
	@Override
	public void onSelectionChanged (DocumentEvent event) {
		super.onSelectionChanged (event);
		setEnabled (isPending() && isMoving() && !editor.isCursorVisible());
	}
	
	@Override
	public void applyFlag (TrackEvent event) {
		super.applyFlag (event);
		// While flagged, the overlay is locked and only the items matched by 4 stay flagged.
		if (isFlagged()) {
			overlay.setLocked (true);
			{ elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
			spatialModel.setFlagsPartial(false, false);
			updateDisplay (false);
		}
		else {
			restoreDefaults();
		}
	}
	
	@Override
	public boolean startInteraction() {
		if (!super.startInteraction()) return (false);
		// gateDialog is assigned only here, so rebuildGates, updateAngleSign and syncDialog depend
		// on this having run. It is created before resetState and then seeded from stride, steps
		// and the angle sign.
		gateDialog = new GateToolPanel (panel,
			new CoordFormatter (editor.createMeasure()));
		int kind = Cursor.CROSSHAIR_CURSOR;
   		setToolCursor (Cursor.getPredefinedCursor (kind));
		resetState();
		gateDialog.setValue (stride);
		gateDialog.setStep (steps);
		gateDialog.setFlank (isClockwise());
		gateDialog.focusValueField();
		activate (gateDialog, LocalizedStrings.getString("tools.GateTool.10"));
		gateDialog.focusValueField();
		enableKeys (true);
		boolean dim = workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
		refreshDisplay (dim);
		return (true);
	}

	@Override
	public void resetInteraction() {
		gateDialog.refresh();
		super.resetInteraction();
	}

}

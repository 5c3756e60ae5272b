/*
 * Lets the user drag a reference handle so that its offset from the performer's stored position
 * sets a horizontal or vertical travel direction, and replays a counter-march over the selected
 * frame range. realignHandles turns that offset into a unit `direction` and a 100-unit guide line
 * through the handle, perpendicular to travel. rebuildPasses turns the panel settings into an
 * ordered list of Pass records. updateDisplay gives each performer a Marcher and walks every
 * frame. Each marcher moves by `spacing` along its direction, switches to its first pass on
 * reaching the guide line, and moves to the next pass when its step count runs out.
 * startInteraction must create the panel before rebuildPasses and resetState read from it.
 */
package app.tools;

import app.dallebex.CounterMarchToolPanel;
import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;
import model2.DocumentEvent;
import app.geom.CoordFormatter;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.drill.Performer;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.track.TrackEvent;
import app.ui.SettingEvent;

import java.awt.Point;
import java.util.Vector;

/**
 * Implements the counter-march stride pattern.
 */
public class CounterMarchTool extends DrawTool2
{
    /**
     * Tool properties panel.
     */
    private CounterMarchToolPanel settings;
    /**
     * Stored position of the performer under the last pressed handle; set in onPress and used by
     * snapToAxis as the centre it rotates around.
     */
    private Vector2 pivot = null;
    /**
     * Reference handle that sets the travel direction; resetState sets it to the first handle, and
     * onPress sets it to the pressed one.
     */
    private BaseHandle selectedHandle = null;
    /**
     * Index of selectedHandle in elementStore, which is also the index of its performer in
     * spatialModel and overlay.backup; -1 until resetState runs.
     */
    private int selectedIndex = -1;
    private int stride = 8;
    /**
     * Distance moved per frame; the initializer runs after stride is set, so it starts at 5 / 8 =
     * 0.625, and onSettingChanged recomputes it when Stride changes.
     */
    private float spacing = (5f / this.stride);
    /**
     * Unit vector with one zero component, written by realignHandles and copied into every new
     * Marcher; a zero Point reads as DIR_UP in directionOf.
     */
    private Point direction = new Point();
    
    /**
     * Holds performer animation settings.
     */
    private final Vector marchers = new Vector();
    
    /**
     * Lists performer animation commands.
     */
    private final Vector passes = new Vector();
    
    /**
     * Half stride setting.
     */
    private boolean reverse = false;
    
    /**
     * Left flank setting.
     */
    private boolean wrap = true;
    
    /**
     * Marcher travel direction.
     */
    private final short DIR_RIGHT = 0;
    /**
     * Values 0 to 3 form the cycle that previousDirection and directionAfterTurn step through;
     * directionVector maps them to (1,0), (0,1), (-1,0) and (0,-1).
     */
    private final short DIR_DOWN = 1;
    private final short DIR_LEFT = 2;
    private final short DIR_UP = 3;
    
    /**
     * Pass types.
     */
    private final short KIND_STEP = 0;
    /**
     * Fresh marchers start with this kind; like KIND_STEP, it leaves the direction unchanged in
     * directionAfterTurn.
     */
    private final short KIND_LEFT = 1;
    private final short KIND_RIGHT = 2;
    private final short KIND_CENTER = 3;
    private final short KIND_FULL = 4;
    
    /**
     * Max step count.
     */
    private final short UNLIMITED = Short.MAX_VALUE;//32767

    /**
     * Instantiates a counter-march tool.
     * @param parent grid view container
     * @param ui host window
     */
    public CounterMarchTool(DocumentController parent, MainController ui)
    {
        // The tool stays disabled until applyRange or onSelectionChanged finds it available and
        // pending.
        super("CounterMarchTool", parent, ui);
        //sets button icon
        updateIcon(ui.getProfile().resolveImagePath("counterMarchTool.png"));
        //displays tooltip
        setToolTipText(LocalizedStrings.getString
            ("tools.CounterMarchTool.0"));
        
        this.setEnabled(false);
    }
    
    /**
     * Marchers are stored by performer index, so index j here matches spatialModel.get(j).
     */
    private Marcher getMarcher(int index)
    {
        return (Marcher)this.marchers.elementAt(index);
    }
    
    private Pass getPass(int index)
    {
        return (Pass)this.passes.elementAt(index);
    }
    
    private int getPassKind(int index)
    {
        return this.getPass(index).kind;
    }
    
    private boolean isPassReversed(int index)
    {
        return this.getPass(index).reversed;
    }
    
    private int getPassCount(int index)
    {
        return this.getPass(index).count;
    }
    
    /**
     * The count falls by one for each replayed frame; isExhausted treats zero or less as done.
     */
    private void decrementCount(int index)
    {
        this.getMarcher(index).remaining -= 1;
    }
    
    private boolean isExhausted(int index)
    {
        return this.getMarcher(index).remaining <= 0;
    }
    
    private int previousDirection(int direction)
    {
        // Steps one place back in the cycle and wraps below zero, so DIR_RIGHT (0) gives DIR_UP
        // (3) and DIR_DOWN (1) gives DIR_RIGHT (0).
        if(--direction < 0)
        {
            return this.DIR_UP;
        }
        return direction;
    }
    
    /**
     * Computes the travel direction after a turn.
     * @param point current direction vector
     * @param turnKind pass kind
     * @return resulting direction constant
     */
    private int directionAfterTurn(final Point point, final int turnKind)
    {
        // Any kind not tested below (KIND_STEP, KIND_LEFT) keeps the current direction.
        int result = this.directionOf(point);
        
        if(turnKind == this.KIND_RIGHT)
        {
            result = this.previousDirection(result);
        }
        else if(turnKind == this.KIND_CENTER)
        {
            // KIND_CENTER steps one place forward with wraparound: DIR_UP (3) becomes DIR_RIGHT
            // (0).
            if(++result > this.DIR_UP)
            {
                result = this.DIR_RIGHT;
            }
        }
        else if(turnKind == this.KIND_FULL)
        {
            // Two steps back reverse the direction: DIR_RIGHT 0 -> 3 -> 2 gives DIR_LEFT.
            result = this.previousDirection(this.previousDirection(result));
        }
        return result;
    }
    
    private int directionOf(final Point point)
    {
        // x is tested first, so a vector with both components set counts as horizontal.
        if(point.x > 0)
        {
            return this.DIR_RIGHT;
        }
        if(point.x < 0)
        {
            return this.DIR_LEFT;
        }
        if(point.y > 0)
        {
            return this.DIR_DOWN;
        }
        // Reached for y < 0 and also for (0,0).
        return this.DIR_UP;
    }
    
    private Point directionVector(int direction)
    {
        if(direction == this.DIR_RIGHT)
        {
            return new Point(1, 0);
        }
        if(direction == this.DIR_LEFT)
        {
            return new Point(-1, 0);
        }
        if(direction == this.DIR_DOWN)
        {
            return new Point(0, 1);
        }
        // Any value other than RIGHT, LEFT or DOWN falls through to the upward vector.
        return new Point(0, -1);
    }
    
    /**
     * Resets the marcher list.
     */
    private void rebuildMarchers()
    {
        this.marchers.clear();
        
        // One marcher per performer; every one restarts idle (passIndex -1), so each replay begins
        // from scratch.
        int count = this.spatialModel.size();
        for(int i = 0; i < count; i++)
        {
            // The loop uses the performer count to index elementStore, so it relies on there being
            // at least one handle per performer.
            BaseHandle handle = this.elementStore.itemAt(i);
            
            handle.refPrimary = 0L;
            handle.refSecondary = 0L;
            
            // Each marcher gets its own copy of the current direction, so later turns do not
            // change the shared field.
            this.marchers.addElement(new Marcher(this, this.direction, this.KIND_LEFT));
        }
    }
    /**
     * Indicates whether indicated dancer
     * must be assigned a shape to travel.
     */
    private boolean isIdle(final int index)
    {
        // A marcher stays idle until it nears the guide line, and its step count is not spent
        // while idle.
        return this.getMarcher(index).passIndex == -1;
    }
    
    private void advanceMarcher(final int index)
    {
        Marcher marcher = this.getMarcher(index);
        
        // Moves to the next pass and rotates the current direction by that pass's turn kind. The
        // pass list must have an entry at the new index.
        marcher.passIndex++;
        marcher.turnKind = this.getPassKind(marcher.passIndex);
        marcher.direction = this.directionVector(this.directionAfterTurn(marcher.direction, marcher.turnKind));
        // The count is set here, and the caller decrements it in the same frame, so a pass with
        // count 4 covers four frames before isExhausted turns true.
        marcher.remaining = this.getPassCount(marcher.passIndex);
        marcher.reversed = this.isPassReversed(marcher.passIndex);
    }
    
    /**
     * Indicates whether the point has reached the selected
     * handle's line in the marcher's travel direction.
     */
    private boolean hasPassedLine(int index, Vector2 point)
    {
        // Tests only the axis of travel against the handle's coordinate, meaning the guide line
        // that realignHandles draws.
        int dir = this.directionOf(this.getMarcher(index).direction);
        
        // Example: moving right with handle x = 10, a point at x = 10.2 has passed, and one at 9.9
        // has not.
        if((dir == this.DIR_RIGHT) && (point.x >= this.selectedHandle.x))
        {
            return true;
        }
        if((dir == this.DIR_LEFT) && (point.x <= this.selectedHandle.x))
        {
            return true;
        }
        if((dir == this.DIR_DOWN) && (point.y >= this.selectedHandle.y))
        {
            return true;
        }
        if((dir == this.DIR_UP) && (point.y <= this.selectedHandle.y))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Calculates the marcher position to animate towards.
     * @param index marcher index
     * @return absolute coordinates
     */
    private Vector2 targetOf(int index)
    {
        Marcher marcher = this.getMarcher(index);
        
        // A half-stride pass moves by half the spacing every frame, whatever its turn kind.
        if(marcher.reversed)
        {
            //travel half distance
            return this.halfwayTarget(index);
        }
        
        Performer performer = this.spatialModel.get(index);
        
        // Positions are read from the performer's current location, which updateDisplay rewrites
        // every frame, so movement adds up frame by frame.
        if(marcher.turnKind == this.KIND_STEP)
        {
            //stay in place
            return new Vector2(performer.position);
        }
        
        // Example: spacing 0.625 and direction (0,-1) move the target 0.625 in negative y.
        Vector2 offset = new Vector2((this.spacing * marcher.direction.x), (this.spacing * marcher.direction.y));
        
        return new Vector2(performer.position.x + offset.x, performer.position.y + offset.y);
    }
    
    private Vector2 halfwayTarget(int index)
    {
        Marcher marcher = this.getMarcher(index);
        Performer performer = this.spatialModel.get(index);
        
        if(marcher.turnKind == this.KIND_STEP)
        {
            //stay in place
            return new Vector2(performer.position);
        }
        
        Vector2 offset = new Vector2((this.spacing * marcher.direction.x), (this.spacing * marcher.direction.y));
        
        // Halves the full step, giving 0.3125 at the default spacing; updateDisplay also uses this
        // to look half a step ahead for the line.
        offset.x /= 2;
        offset.y /= 2;
        return new Vector2(performer.position.x + offset.x, performer.position.y + offset.y);
    }
    
    /**
     * Initializes drag handles for the new selection.
     */
    private void rebuildHandles()
    {
        // Drops the previous place handles before one is built per performer.
        this.elementStore.removeByFlags(4);
        
        Performer d1;
        Performer d2;
        PlaceHandle found;
        
        for(int i = 0; i < this.spatialModel.size(); i++)
        {
            d1 = this.overlay.current.get(i);
            
            // Each handle refers to the backup performer that matches the current one, plus the
            // working index i.
            d2 = this.overlay.backup.findMatching(d1);
            found = new PlaceHandle(this.editor, this.overlay.backup,
                this.overlay.backup.indexOf(d2), i);
            
            // New handles start hidden and unhighlighted.
            found.setDrawn(false);
            found.setHovered(false);
            found.setHighlighted(false);
            this.elementStore.insertOrdered(found);
        }
        this.elementStore.refreshAll();
    }
    
    /**
     * Moves the selected handle by the indicated offset.
     * @param offset offset specified in world space
     */
    private void moveSelectedHandle(Vector2 offset)
    {
        // With no reference handle, key moves do nothing.
        if(this.selectedHandle == null)
        {
            return;
        }
        
        // After moving, realignHandles recomputes the direction and guide from the new offset.
        this.selectedHandle.addTo(offset);
        this.realignHandles();
    }
    
    /**
     * Updates performer positions and guides from
     * the selected reference handle.
     */
    private void realignHandles()
    {
        int count = this.spatialModel.size();
        
        Performer d1;
        BaseHandle found;
        
        for(int i = 0; i < count; i++)
        {
            d1 = this.overlay.backup.get(i);
            
            // Every other handle and performer is pulled back to its stored backup position, so
            // only the selected one moves.
            if(i != this.selectedIndex)
            {
                found = this.elementStore.itemAt(i);
                
                found.moveToLocation(d1.position);
                this.spatialModel.get(i).setPositionAndPoint(d1.position, d1.getPoint(this.camera));
            }
            else
            {
                // The selected performer follows its handle.
                this.spatialModel.get(i).setPositionAndRefresh(this.selectedHandle, this.camera);
            }
        }
        
        // The offset from the stored position decides the direction; the smaller axis is zeroed,
        // and on a tie x is kept.
        Vector2 c = this.selectedHandle.minus(this.overlay.backup.get(this.selectedIndex).position);
        
        // Example: c = (3, -7) keeps y, so the direction becomes (0,-1) and the guide is
        // horizontal.
        if(Math.abs(c.x) < Math.abs(c.y))
        {
            c.x = 0;
        }
        else
        {
            c.y = 0;
        }
        
        this.selectionModel.clear();
        
        // Horizontal travel: a zero x offset also lands in the else branch and gives -1.
        if(c.y == 0)
        {
            if(c.x > 0)
			{
                this.direction.x = 1;
            }
            else
			{
                this.direction.x = -1;
            }
            this.direction.y = 0;
            // The guide runs perpendicular to travel, 50 units each side of the handle, matching
            // the test in hasPassedLine.
            this.selectionModel.addVertex(new Vector2(this.selectedHandle.x, this.selectedHandle.y - 50));
            this.selectionModel.addVertex(new Vector2(this.selectedHandle.x, this.selectedHandle.y + 50));
        }
        else
        {
            // Vertical travel, with a horizontal guide through the handle.
            if(c.y > 0)
			{
                this.direction.y = 1;
            }
            else
			{
                this.direction.y = -1;
            }
            this.direction.x = 0;
            this.selectionModel.addVertex(new Vector2(this.selectedHandle.x - 50, this.selectedHandle.y));
            this.selectionModel.addVertex(new Vector2(this.selectedHandle.x + 50, this.selectedHandle.y));
        }
        this.elementStore.refreshAll();
        this.editor.fireRulerChanged();
    }
    
    /**
     * Snaps the selected reference handle to
     * the closest x/y axis.
     */
    private void snapToAxis()
    {
        if(this.selectedIndex == -1)
        {
            return;
        }
        
        // The angle and distance are taken from the stored position, but the result is placed
        // relative to pivot; both come from the same backup entry when onPress set pivot.
        Vector2 position = this.overlay.backup.get(this.selectedIndex).position;
        double angle = position.angleTo(this.selectedHandle);
        double distance = position.distanceTo(this.selectedHandle);
        double quarterTurn = Math.PI / 2;
        // Adds an eighth turn and keeps the whole number of quarter turns; intValue truncates
        // toward zero. Example: 1.0 rad -> (1.0 + 0.785) / 1.571 = 1.14 -> 1 -> pi/2.
        double snappedAngle = (new Double((angle + quarterTurn / 2) / quarterTurn)).intValue() * quarterTurn;
        double dx = Math.cos(snappedAngle) * distance;
        double dy = Math.sin(snappedAngle) * distance;
        
        Vector2 c = new Vector2(dx, dy);
        
        // The handle keeps its distance but lies on the snapped axis; realignHandles then updates
        // the direction and guide.
        this.selectedHandle.moveToLocation(c.plus(this.pivot));
        
        this.realignHandles();
    }
    
    /**
     * Dismisses existing interactive.
     */
    private void resetWorkarea()
    {
        // Clears every handle before rebuilding, so no handle outlives the old selection.
        this.elementStore.clear();
        this.spatialModel.refreshAll();
        this.rebuildHandles();
    }
    
    /**
     * Rebuild the entire pass list.
     */
    private void rebuildPasses()
    {
        this.passes.clear();
        
        String flank = this.settings.getParameter("flank");
        int step = this.settings.getStep();
        int pause = this.settings.getPause();
        boolean halfStride = this.settings.isHalfStride();
        
        // A step count of 0 makes one full-reversal pass with an effectively endless count; it
        // carries the half-stride flag.
        if(step == 0)
        {
            this.passes.addElement(new Pass(this, this.KIND_FULL, Integer.MAX_VALUE, halfStride));
        }
        else
        {
            // Flank strings are compared with ==, so only the same string instance matches; any
            // other flank adds no turn pass.
            if(flank == "L")
            {
                this.passes.addElement(new Pass(this, this.KIND_RIGHT, step, halfStride));
            }
            else if(flank == "R")
            {
                this.passes.addElement(new Pass(this, this.KIND_CENTER, step, halfStride));
            }
        }
        // Step counts equal to Integer.MAX_VALUE end the list after the first pass.
        if(step == Integer.MAX_VALUE)
        {
            return;
        }
        // An optional mark-time pass keeps performers in place for pause frames and is never half
        // stride.
        if(pause > 0)
        {
            this.passes.addElement(new Pass(this, this.KIND_STEP, pause));
        }
        
        // Example: step 4, pause 2, flank L gives [KIND_RIGHT 4, KIND_STEP 2, KIND_RIGHT 32767].
        if(flank == "L")
        {
            this.passes.addElement(new Pass(this, this.KIND_RIGHT, this.UNLIMITED));
        }
        else if(flank == "R")
        {
            this.passes.addElement(new Pass(this, this.KIND_CENTER, this.UNLIMITED));
        }
    }
    
    /**
     * Resets writable attributes.
     */
    private void disableEditing()
    {
        // Undoes the preview state that applyFlag sets: unlocks the overlay, shows boundaries,
        // flags all handles and shows the guide.
        this.overlay.current.setEnabled(false);
        this.overlay.setLocked(false);
        this.elementStore.setShowBoundaries(true);
        this.elementStore.setFlagged(Integer.MAX_VALUE, true);
        this.spatialModel.setFlagsPartial(true, false);
        this.selectionModel.setVisible(true);
    }
    
    /**
     * Replays the counter-march over all frames.
     */
    @Override
    public void updateDisplay(boolean b)
    {
        // While the cursor is visible, only the end frame is selected and nothing is replayed.
        if(this.editor.isCursorVisible())
        {
            this.editor.beginSelect(this.endIndex);
            return;
        }
        // A one-frame range with b set starts the performer at that frame without replaying.
        if((this.endIndex == this.startIndex) && b)
        {
            this.editor.startPerformer(this.endIndex, this.rangeDirection);
        }
        else
        {
            Vector2 point;
            
            // Marchers are rebuilt and performers reset to the start frame's matching positions
            // before stepping, so each replay restarts from the same state.
            this.rebuildMarchers();
            
            int i = this.nextIndex(-1);
            // nextIndex(-1) gives the first frame, and -1 ends the walk.
            this.spatialModel.selectMatching(this.startIndex, this.overlay.backup);
            
            for(; i != -1; i = this.nextIndex(i))
            {
                for(int j = 0; j < this.spatialModel.size(); j++)
                {
                    // Idle marchers keep moving along the inherited direction until half a step
                    // ahead would reach the line. Example: spacing 0.625, moving right, line x =
                    // 10, performer x = 9.7: 9.7 + 0.3125 >= 10, so it enters its first pass.
                    if(this.isIdle(j))
                    {
                        if(this.hasPassedLine(j, this.halfwayTarget(j)))
                        {
                            this.advanceMarcher(j);
                            point = this.targetOf(j);
                            this.decrementCount(j);
                        }
                        else
                        {
                            point = this.targetOf(j);
                        }
                    }
                    else
                    {
                        // A spent pass moves the marcher to the next pass in the same frame, so no
                        // frame passes without movement.
                        if(this.isExhausted(j))
                        {
                            this.advanceMarcher(j);
                            point = this.targetOf(j);
                            this.decrementCount(j);
                        }
                        else
                        {
                            // Each frame in a pass spends one step.
                            point = this.targetOf(j);
                            this.decrementCount(j);
                        }
                    }
                    // Both the world position and its pixel point are updated, so the two stay in
                    // step.
                    this.spatialModel.get(j).setPositionAndPoint(point, this.camera.toPixelCoords(point));
                }
                
                // Only the last frame starts the performer when b is set; every other frame is
                // just selected.
                if((i == this.endIndex) && b)
                {
                    this.editor.startPerformer(i, this.rangeDirection);
                }
                else
                {
                    this.editor.beginSelect(i);
                }
            }
            // The base update runs once, after all frames.
            super.updateDisplay(b);
        }
    }
    
    /**
     * Resets writable state attributes.
     */
    @Override
    public void resetState()
    {
        // Copies the current layer into the backup before either is re-indexed to the range ends.
        this.overlay.backupCurrent();
        System.out.println("sA:" + this.overlay.current.size() + " sB:" + this.overlay.backup.size());
        // Both layers are silenced while their indices and selection change, then unsilenced
        // before a single notifyChanged.
        this.overlay.current.setSilent(true);
        this.overlay.backup.setSilent(true);
        this.overlay.current.setIndex(this.endIndex);
        this.overlay.backup.setIndex(this.startIndex);
        // The working layer holds the selected performers, in the selection's order.
        this.spatialModel.selectModelItems();
        this.overlay.current.setSilent(false);
        this.overlay.backup.setSilent(false);
        this.overlay.current.notifyChanged();
        // Handles must exist before itemAt(0) and realignHandles, which dereferences
        // selectedHandle.
        this.resetWorkarea();
        // The first handle becomes the reference, so realignHandles has an index and handle to
        // work from.
        this.selectedIndex = 0;
        this.selectedHandle = this.elementStore.itemAt(0);
        this.realignHandles();
        this.disableEditing();
        this.overlay.current.dump("setupWorkarea");
    }
    
    /**
     * Responds to directional keypad keys.
     * @param keyName arrow key constant
     */
    @Override
    public void onKeyAction(final String keyName)
    {
        // Logs the action and lets the base handle the key before the reference is nudged.
        this.panel.logAction("EditToolArrowKeys");
        super.onKeyAction(keyName);
        
        // Each arrow moves the handle by camera.toPlotUnits(1) along one axis; the handle then
        // refreshes the direction through moveSelectedHandle.
        if(keyName == "LEFT")
        {
            this.moveSelectedHandle(new Vector2(-this.camera.toPlotUnits(1), 0));
        }
        if(keyName == "RIGHT")
        {
            this.moveSelectedHandle(new Vector2(this.camera.toPlotUnits(1), 0));
        }
        if(keyName == "UP")
        {
            this.moveSelectedHandle(new Vector2(0, -this.camera.toPlotUnits(1)));
        }
        if(keyName == "DOWN")
        {
            this.moveSelectedHandle(new Vector2(0, this.camera.toPlotUnits(1)));
        }
        this.syncWithSettings();
    }
    
    /**
     * Applies settings panel changes.
     * @param ev event details
     */
    @Override
    public void onSettingChanged(SettingEvent ev)
    {
        super.onSettingChanged(ev);
        
        // Every setting change rebuilds the pass list, even when neither key matches. Revert needs
        // nothing more: the base's resetState has laid the handles out and selected the first.
        if(ev.getKey() == "Stride")
        {
            // Example: a stride of 8 gives spacing 5 / 8 = 0.625, and a stride of 10 gives 0.5.
            this.stride = this.settings.getStride();
            this.spacing = (5f / this.stride);
        }
        // Passes are rebuilt on every setting change, so the next replay reads the current panel
        // values.
        this.rebuildPasses();
    }
    
    /**
     * Updates selected drag handle position.
     * @param ev event details
     */
    @Override
    public void onDrag(StageMouseEvent ev)
    {
        super.onDrag(ev);
        
        // Drags with no active element change nothing here.
        if(this.activeElement == null)
        {
            return;
        }
        // Handles of kind 16 move the performers: every performer takes its handle's position.
        if((this.activeElement.hasKind(16)))
        {
            for(int i = 0; i < this.spatialModel.size(); i++)
            {
                this.spatialModel.get(i).setPositionAndRefresh(this.elementStore.itemAt(i), this.camera);
            }
            this.elementStore.refreshAll();
            this.editor.fireModeChanged();
        }
        
        else if((this.isShiftHeld()) && (this.activeElement.hasKind(1)))
        {
            // Shift-dragging a kind-1 handle snaps it onto the nearest axis around pivot.
            this.snapToAxis();
        }
        this.syncWithSettings();
    }
    
    /**
     * Updates selected performer indicators.
     */
    private void syncWithSettings()
    {
        // The panel shows the reference handle and direction only once a handle is selected.
        if(this.selectedHandle != null)
        {
            this.settings.setSelection(this.selectedHandle, this.direction);
        }
    }
    
    /**
     * Updates selected drag handle index.
     * @param ev event information
     */
    @Override
    public void onPress(StageMouseEvent ev)
    {
        super.onPress(ev);
        
        // Presses the base has consumed, or that hit no handle, leave the reference unchanged.
        if(ev.isConsumed())
        {
            return;
        }
        if(this.activeElement == null)
        {
            return;
        }
        
        // selectedIndex is set first because pivot is read from the backup at that index.
        this.selectedIndex = this.elementStore.indexOf(this.activeElement);
        this.selectedHandle = this.activeElement;
        // Stores the backup position, which snapToAxis uses as its centre.
        this.pivot = this.overlay.backup.get(this.selectedIndex).position;
    }
    
    /**
     * Applies new range preferences.
     * @param ev event details
     */
    @Override
    public void applyRange(TrackEvent ev)
    {
        super.applyRange(ev);
        
        // Range changes enable the tool only when it is both available and pending.
        this.setEnabled(this.isAvailable() && this.isPending());
    }
    
    /**
     * Updates availability when the selection changes.
     * @param ev event details
     */
    @Override
    public void onSelectionChanged(DocumentEvent ev)
    {
        super.onSelectionChanged(ev);
        
        // Same rule as applyRange, and the tool is also disabled while the cursor is visible.
        this.setEnabled((this.isAvailable() && this.isPending()) && !this.editor.isCursorVisible());
    }
    
    /**
     * Applies flag changes.
     * @param ev event details
     */
    @Override
    public void applyFlag(TrackEvent ev)
    {
        super.applyFlag(ev);
        // Flagged mode locks the overlay and either flags only kind-4 handles or hides boundaries,
        // then replays without starting the performer.
        if(this.isFlagged())
        {
            this.overlay.setLocked(true);
            if(this.previewBridgesShown())
            {
                { this.elementStore.setFlagged(Integer.MAX_VALUE, false); this.elementStore.setFlagged(4, true); }
            }
            else
            {
                this.elementStore.setShowBoundaries(false);
            }
            this.spatialModel.setFlagsPartial(false, false);
            this.updateDisplay(false);
        }
        else
        {
            // Clearing the flag restores the editable state.
            this.disableEditing();
        }
    }
    
    /**
     * Initiates render and event listener state.
     * @return {@code true} if stage was properly initialized
     */
    @Override
    public boolean startInteraction()
    {
        if(!super.startInteraction())
        {
            return false;
        }
        
        // The panel is created here, so startInteraction must run before any method that reads
        // settings.
        this.settings = new CounterMarchToolPanel(this.panel,
            new CoordFormatter(this.editor.createMeasure()));
        // The panel is seeded with the stride and the two flags kept from the last
        // finishInteraction.
        this.settings.setParameter("stride", Integer.toString(this.stride));
        this.settings.setHalfStride(this.reverse);
        this.settings.setLeftFlank(this.wrap);
        
        // Passes are built before resetState so they exist for any replay that follows.
        this.rebuildPasses();
        this.resetState();
        this.setPreviewEnabled(true);
        this.enableKeys(true);
        this.activate(this.settings, LocalizedStrings.getString
            ("tools.CounterMarchTool.17"));
        this.settings.focusStride();
        // Other tools are dimmed according to the session's AllTools/DimOthers setting, which
        // defaults to false.
        this.refreshDisplay(this.workspace.getSessionState().isControlPanelEnabled("AllTools",
            "DimOthers", false));
        return true;
    }
    
    /**
     * refresh contents
     */
    @Override
    public void resetInteraction()
    {
        // The panel refreshes before the base reset.
        this.settings.refresh();
        super.resetInteraction();
    }
    
    /**
     * Flushes interactive cache.
     */
    @Override
    public void finishInteraction()
    {
        // The panel is read only while running, and after the base finishes, so the next
        // startInteraction starts with the last half-stride and flank values.
        if(!this.isRunning())
        {
            return;
        }
        super.finishInteraction();
        this.reverse = this.settings.isHalfStride();
        this.wrap = this.settings.isLeftFlank();
    }
}

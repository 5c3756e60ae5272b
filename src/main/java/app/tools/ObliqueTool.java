package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ShapeDeleterDialog;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.dallebex.ObliqueToolPanel;
import app.ui.SettingEvent;
import app.track.TrackEvent;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.tool.MotionPath;
import analysis.grid.PlotEvent;
import R.LinkEndpoint;
import model2.Axis;
import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Builds movement paths from user-placed handles and applies them to the
 * selected shapes.
 */
public class ObliqueTool extends DrawTool2 {
    
    private ObliqueToolPanel obliqueHelper;
    private MotionPath segments;
    private boolean hasOverlap = false;
    private boolean changed = false;
  
    public ObliqueTool(DocumentController sharedState,
                       MainController cp) 
    {
        super("ObliqueTool",sharedState,cp);
        displayName = LocalizedStrings.getString("tools.ObliqueTool.1");
        updateIcon(cp.getProfile().resolveImagePath("obliqueTool.png"));
        setToolTipText(LocalizedStrings.getString("tools.ObliqueTool.2"));
        setEnabled(false);
    }
    
       
    private boolean hasNearbyPoints() {

        // The backup takes the selection, to be compared at the start step.
        overlay.backupCurrent();

        overlay.backup.setIndex(startIndex);
        
        // Returns true as soon as any overlay item lies within 0.6 units of any target at the
        // start step, so the result only says whether some close pair exists. An empty overlay
        // gives false.
        for(Performer node1 : overlay.current) {
            for(Performer node2 : overlay.backup) {
                 if(node1.position.isWithin(node2.position, 0.6F)) {
                     return true;
                 }
            }
        }
        return false;
    }
    

    
    
    /**
     * User has selected a path segment.  Apply its source points to the
     * shapes at the end step.
     */    
    private void applySegment(MotionPath drawTool2) {
            
        // Shapes left by an earlier apply are cleared first, once, and the reset flag is dropped,
        // so picking a second segment does not stack copies on the same steps.
        if(obliqueHelper.isResetEnabled() ) {

            ShapeDeleterDialog dialog = new ShapeDeleterDialog(workspace,editor,endIndex,startIndex,rangeDirection,false);
            dialog.deleteShapes();
            
            obliqueHelper.setResetEnabled(false);
        }
        
        spatialModel.selectMatching(endIndex, drawTool2.getSourcePoints());
        spatialModel.setMode((byte) (1));

        // The counter runs 1 through size and the list is read at moff - 1. Each item gets its
        // 1-based position, for example 1, 2 and 3 for three items.
        for(short moff = 1; moff <= spatialModel.size(); moff++) {
                spatialModel.get(moff - 1).setCurrentRank(null,moff);
        }

        // The numbered performers are written to the end count, as updateDisplay writes its counts.
        editor.beginSelect(endIndex);
        
        
        // The selection, spatial model and element store are emptied before resetState rebuilds
        // the segment chain from the overlay.
        selectionModel.clear();
        
        spatialModel.clear();
        
        elementStore.clear();
        
        this.resetState();
    }

    

    
    
    
    
    private void deleteHalf() {
        
        int size = segments.getHandles().size();

        // Fewer than four items leaves nothing to thin. The first and last items are never
        // visited.
        if(size < 4) return;

        
        boolean del = false;
        // The loop walks backwards from size - 2 down to 1, so removals do not shift the indices
        // still to be visited. The flag flips every pass, so every second item is removed,
        // starting at size - 3. With six items, indices 3 and 1 are removed.
        for(int i = size - 2; i > 0; i--) {
            if(del) {
                segments.removeHandle(i);
            }

            del = del ? false : true;

        }
        
        refresh(true);
            
        
    }

    
    
    /**
     * Refresh the path segment display and live update of current points.
     * @param enableHandles
     */
    private void refresh(boolean enableHandles) {
    
        updateDisplay(false);

        // The path's handles go into the handle layer, where they can be dragged and applied.
        if(enableHandles) segments.rebuildRuler(true);

        spatialModel.selectMatching(endIndex, overlay.current);
    }


    /**
     * Regenerate all path segments and commit their visual representations to the timeline.
     * @param deleteExisting
     */
    @Override
    public void updateDisplay(boolean deleteExisting) {

        // While the editor is busy, nothing is recomputed. The end step is queued as pending and
        // handled later.
        if(editor.isCursorVisible()) {
            editor.addPending(endIndex);
            return;
        }
        
        
        // A zero-length range with deleteExisting only starts the step; no segments are applied.
        if(endIndex == startIndex && deleteExisting) {
            editor.startPerformer(endIndex, rangeDirection);
            return;
        }
        
         
                    
        // At most one stored element gives no path to build, so nothing is changed.
        if(elementStore.count() <= 1) return;
        
        // Each factor is 5 divided by a stride from the panel, with a small fixed offset. A stride
        // of 0 would give infinity.
        float advMult = 5F / obliqueHelper.getMaxStride() + 0.001F; 
        float retMult = 5F / obliqueHelper.getAltStride() - 0.007F; 
        float stepMult = 5F / obliqueHelper.getStride() -0.0003F; 
                
        Axis di = obliqueHelper.getOrientation();



        elementStore.clear();

        MotionPath segment = segments;

        //iterate once over each segment generated from user path...
        while(segment != null) {

            elementStore.addAll(segment.getHandles());
            
            CellSelection moving = segment.getSourcePoints();

            //apply new positions to each shape entity generated from the path...
            for(Performer node : moving) {

                segment.extendTo(node,true);

                selectionModel.layoutAlong(getRange() + 1, stepMult, advMult, retMult, di, deleteExisting == false);

                // A copy taken before the shapes are walked keeps the source positions. The live
                // model is reloaded from each page on each pass, and the moved copy is merged back.
                TrackList source = spatialModel.copy();

                //iterate over every marked shape, applying source shape positions
                int shape = nextIndex(-1);
                // The copy is read from index 1 upward, in step with the order in which nextIndex
                // returns the marked shapes.
                int i = 1;
                while(shape != -1) {
                    spatialModel.selectMatching(shape, moving);
                    Performer item = spatialModel.findById(node.getId());
                    Performer sourceItem = source.getItem(i);

                    if(item != null && sourceItem != null) {
                        item.position.copyFrom(sourceItem.position);
                        // The end page is set with the step, as the siblings set theirs; the earlier ones are redrawn.
                        if(shape == endIndex && deleteExisting) editor.startPerformer(shape, rangeDirection);
                        else editor.beginSelect(shape);
                    }

                    //step to next shape in editor
                    shape = nextIndex(shape);

                    i++;    

                }

            } 

            //move to next segment in sequence
            segment = segment.getParent();

        }

        elementStore.clear();
        super.updateDisplay(deleteExisting);
        // The head segment is closed and reset is enabled only after every segment has been
        // applied.
        if(segments != null) segments.rebuildRuler(true);
        obliqueHelper.setResetEnabled(true);        
    }




    /**
     * Set all path segments to their initial state.  Compose the new path 
     * segment array from the marked nodes in the overlay path
     */
    @Override
    public void resetState() {
                    
        overlay.backupCurrent();
        overlay.current.setIndex(endIndex);
        
        
        // The old chain is released before a new one is built. segments stays null when the
        // overlay has no items.
        if(segments != null) {
            segments.dispose();
        }
        
        segments = null;

        
        long shape = 0;
        long lastShape = -1;
        
        MotionPath segment = null; 
        
        // The items are sorted so that items of the same shape sit next to each other. The
        // lastShape check only skips duplicates that are adjacent.
        overlay.current.sortDefault();
        
        
        for(Performer node : overlay.current) {
            
            
            shape = node.getCurrentShape();
            
            if(shape == lastShape) continue; //only one start point per shape
            lastShape = shape;
            
            // The first shape becomes the head. Each later shape gets a new segment hung off the
            // previous one through setParent.
            if(segments == null) {
                segments = new MotionPath(editor,endIndex,startIndex,rangeDirection);
                segment = segments;
            }
            else {
                MotionPath next = new MotionPath(editor,endIndex,startIndex,rangeDirection);
                segment.setParent(next);
                segment = next;
            }
                    
     
            segment.loadGroup(shape,hasOverlap);
            
        }
        
        
        // The head segment is configured only when the overlay had items, since segments is otherwise null.
        if(segments != null) {
            segments.setFlipped(obliqueHelper.isCurvedPath());
            segments.setMirrorMode(obliqueHelper.getSnapMode());
        }
            

        selectionModel.setVisible(true);
        
        elementStore.setShowBoundaries(true);

        spatialModel.setFlagsPartial(!obliqueHelper.isShowSymbols(), obliqueHelper.isShowSymbols());
        overlay.setAllSelected(false);
            
        refresh(false);

    }



    @Override
    public void onSelectionChanged(DocumentEvent s) {
        super.onSelectionChanged(s);

        setEnabled(!editor.isCursorVisible() && isMoving() && this.isPending());
    }
    
    @Override
    public void applyRange(TrackEvent s) {
        
        
        super.applyRange(s);


        setEnabled(editor.isCursorVisible() == false && this.isMoving() && this.isPending());
       
    }    

    @Override
    public void onCameraMoved(PlotEvent c) {
        super.onCameraMoved(c);

        MotionPath segment = segments;

        while(segment != null) {
            segment.getMarker().refreshLocation();
            segment.getHandles().refreshAll();

            segment = segment.getParent();
        }

    }
    
    
    @Override
    public void onSettingChanged(SettingEvent e) {

        
        // Keys are compared with == on strings, so only identical String instances match, not
        // equal text. Reset and Revert both drop the pending and cached edits before the base
        // class handles the event.
        if(e.getKey() == "Reset") {
            elementStore.clear();
            this.editor.getPending().clear();
        }

        if(e.getKey() == "Revert") {
            // The counts the path laid go back to the starting positions (as Mirror's), and the old
            // chain's handles leave the handle layer (as applySegment's), so the reset lays nothing.
            new ShapeDeleterDialog(workspace,editor,endIndex,startIndex,rangeDirection,false).deleteShapes();
            elementStore.clear();
            this.editor.getPending().clear();
        }

        super.onSettingChanged(e);
        
        if(e.getKey() == "ShowSymbols") {
            spatialModel.setFlagsPartial(!obliqueHelper.isShowSymbols(), obliqueHelper.isShowSymbols());
        }
        
        else if(e.getKey() == "DelHalf") {
            deleteHalf();
        }
        
        else if(e.getKey() == "Reset") {
            // The path's handles go back into the handle layer (a cancelled page delete keeps the path).
            refresh(true);
        }
        
        else if(e.getKey() == "Curved") {
        
            segments.setFlipped(obliqueHelper.isCurvedPath());
            
            refresh(true);

        }
        
        else if(e.getKey() == "UndoLast") {
                   

            //get rid of the first node
            
            if(segments.getHandles().size() > 1) {


                // The path keeps at least one item, so undo never empties it.
                segments.removeHandle(0);

                refresh(true);

            }
            
      
            
        }
        
        else if(e.getKey() == "Mirror") {


            // The shapes already applied are deleted and the chain is rebuilt before the snap mode
            // is applied again.
            ShapeDeleterDialog dialog = new ShapeDeleterDialog(workspace,editor,endIndex,startIndex,rangeDirection,false);
            dialog.deleteShapes();
            
            
            this.editor.getPending().clear();

            this.resetState();
            
            segments.setMirrorMode(obliqueHelper.getSnapMode());

            refresh(true);
            

        }   
        
        else if(e.getKey() == "Stride") {
            refresh(false);
        }
        
        else if(e.getKey() == "MaxStride") {
            refresh(false);

        }

        else if(e.getKey() == "AltStride") {
            refresh(false);

        }
        
        else if(e.getKey() == "HVSpacingLock") {

            refresh(false);      
            
            // Setting the orientation to its own value pushes the current value through the panel
            // again after the refresh.
            obliqueHelper.setOrientation(obliqueHelper.getOrientation());


        }
    }
     
    

    /**
     * Respond to user mouse input in grid point area
     * @param events 
     */
    @Override
    public void onPress(StageMouseEvent events) {
        
        //check for click in any path segment, skipping other steps if one exists
        
        MotionPath path = segments.hitTest(events);

        // A click on an existing segment applies it and skips handle editing completely.
        if(path != null) {
            applySegment(path);
            return;

        }

        super.onPress(events);
        
        if(events.isConsumed()) {return;}

        // add a new handle to the path
        
        if(!this.hasActiveElement()) {
            
            if(events.isShift()) { 
                LinkEndpoint element;
                   element = selectionModel.nearestVertex(events.getHitPosition());

                   if(element != null) { 
                        // Shift-clicking a path handle inserts the new handle right after it. A
                        // plain click inserts at the front.
                        segments.replaceHandle(element.index + 1,new BaseHandle(editor,events.getPosition(),events.getScreenPoint()));
                   }
            
            }
            
            else {

                segments.replaceHandle(0,new BaseHandle(editor,events.getPosition(),events.getScreenPoint()));
            }

        }
        
        else {

            // Shift-clicking an active handle of kind 1 removes it from the path.
            if(activeElement != null && activeElement.getKind() == 1 && events.isShift()) {
                
                
                int index = segments.getHandles().indexOf(activeElement);
                segments.removeHandle(index);
                activeElement = null;

            }
        }

        this.refresh(true);
        changed = true;
        
    }
    
  
    
    /**
     * Move the dragged handle and refresh the path.
     * @param events 
     */
    @Override
    public void onDrag(StageMouseEvent events) {

        super.onDrag(events);
   
        // The handle is moved back by its selected offset and the offset is stored on the path.
        // Handles of kind 8 are not moved.
        if(this.hasActiveElement() && activeElement.getKind() != 8) {
                Vector2 offset = activeElement.getSelectedOffset();
                activeElement.addTo(new Vector2(-offset.x,-offset.y));
                segments.moveVertex(segments.getHandles().indexOf(activeElement), offset);
                refresh(true);
                changed = true;
            }
    }
 
    
    @Override
    public void onRelease(StageMouseEvent events) {

        super.onRelease(events);

        // The final refresh runs only once per drag or press that changed the path.
        if(changed) {
            changed = false;
            refresh(false);
        }
    }
    
    
    @Override
    public void applyFlag(TrackEvent e) {
        super.applyFlag(e);
        
        if(isFlagged()) {
            
            overlay.setAllSelected(true);
            
            // While flagged, the symbols are hidden and the overlay takes over. The selection is
            // dimmed when the DimOthers option is on, otherwise hidden.
            spatialModel.setFlagsPartial(false, false); 
            
            elementStore.setFlagged(Integer.MAX_VALUE, false);
            
            if(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false)) {
                selectionModel.setColor(Color.lightGray);
            }
            else {
                selectionModel.setVisible(false);
            }
            
            updateDisplay(false); 
        }
        
        else {
            overlay.setAllSelected(false);
            elementStore.setFlagged(Integer.MAX_VALUE, true);
            spatialModel.setFlagsPartial(!obliqueHelper.isShowSymbols(), obliqueHelper.isShowSymbols());
            selectionModel.setColor(Color.blue);
            selectionModel.setVisible(true);
            refresh(false);
        }
    }

    @Override
    public void onPrePaint(DocumentEvent s_) {
        
        if(isRunning() == false || isFlagged() || segments == null) {
            return;
        }

        //render path and handles
  
        Graphics g = s_.getGraphics();
        segments.drawPath(g);

        segments.drawMarkers(g);
        
        // The last handle is marked with a 7-pixel green dot centred on it, offset by 3.
        Point p0 = segments.getMarker().getCenter();  


        g.setColor(Color.green);
        g.fillOval(p0.x - 3, p0.y - 3, 7, 7);

    }


    @Override
    public boolean startInteraction() {

        if(!super.startInteraction()) {
            return false;
        }
        
        obliqueHelper = new ObliqueToolPanel(panel);
        obliqueHelper.setResetEnabled(isValidTarget() == false);
        

        // hasOverlap must be computed before resetState, which passes it to every segment.
        hasOverlap = this.hasNearbyPoints();
        
        resetState();
        
        obliqueHelper.setSnapMode(overlay.current.hasTransition());
        obliqueHelper.setOrientation(obliqueHelper.getOrientation());
        
        activate(obliqueHelper, LocalizedStrings.getString("tools.ObliqueTool.3"));
        
        enableKeys(false);
        
        obliqueHelper.focusStride();


        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        
        return true;
    

    }
    
    @Override
    public void resetInteraction() {
        obliqueHelper.refresh();
        super.resetInteraction();
    }

}

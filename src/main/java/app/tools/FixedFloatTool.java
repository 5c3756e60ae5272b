/*
 * Spaces a group of performers along a drawn path between a start frame and an end frame, keeping
 * gaps sampled from the start frame. resetState switches the overlay to those frames, samples the
 * start-frame spacing into sampler and loads one path point per performer. It also places a float
 * marker whose performer the spacing is laid out from. updateDisplay steps through the frame
 * indices that nextIndex yields: at each one it moves performers part of the way toward the end
 * frame, then redistributes them along the ruler from the marker outward. Presses, drags, arrow
 * keys and panel settings edit path points, the marker or view flags. Most of them end in
 * fireModeChanged; onModeChanged re-runs updateCurvedMode and updateDisplay.
 */
package app.tools;

import app.dallebex.FixedFloatToolPanel;
import app.tool.DrawTool2;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.drill.Performer;

import app.geom.FloatRange;

import app.geom.PatternVector;

import app.geom.Vector2;

import app.handles.BaseHandle;

import app.handles.PlaceHandle;

import app.handles.PointMarker;

import app.handles.PolylineMeasure;

import app.stride.ui.StageMouseEvent;

import model2.DocumentController;

import model2.DocumentEvent;

import R.LinkEndpoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class FixedFloatTool extends DrawTool2
{



    /**
     * Created in startInteraction before resetState, because resetState reaches enablePathView,
     * which reads it.
     */
    private FixedFloatToolPanel options;

    /**
     * Screen-space corners of the rubber-band rectangle. onPress sets the start and onDrag the
     * end; both are cleared on release and on reset.
     */
    private Point dragStart = null;
    private Point dragEnd = null;
    /**
     * The float marker. Its refPrimary holds the index in spatialModel of the performer the
     * spacing is laid out from.
     */
    private PointMarker handle = null;

    /**
     * Path built from the performers at the start frame in resetState. It is the source that
     * spacing is interpolated from.
     */
    private PatternVector sampler = null;
    /**
     * Null while the interval is locked; otherwise it is rebuilt at the start of each
     * updateDisplay. It is passed as the second path to sampler.interpolate.
     */
    private PatternVector pathStart = null;


    public FixedFloatTool(DocumentController c, MainController ctrl)
    {
        super("FixedFloatTool", c, ctrl);
        updateIcon(ctrl.getProfile().resolveImagePath("fixedIntervalTool.png"));
        this.displayName = LocalizedStrings.getString("tools.FixedFloatTool.2");
        setToolTipText( LocalizedStrings.getString("tools.FixedFloatTool.3") );

        // Starts disabled; onSelectionChanged enables it once there is a valid target with
        // performers.
        this.setEnabled(false);
    }//constuctor


    private void addCenterHandle()
    {
        // Earlier entries with flag 8 are cleared before the new marker goes in.
        elementStore.removeByFlags( 8 );

        // Middle performer by index: 7 performers give index 3, 6 give index 3 as well.
        int i = spatialModel.getCount() / 2;
        Performer p = spatialModel.getItem(i);

        handle = new PointMarker(editor, p.position,
                8, Color.blue);
        handle.setDragAllowed(true);
        // Hidden but draggable; syncHandle and resortHandle keep it on its performer.
        handle.setVisible(false);

        handle.refPrimary = i;
        elementStore.add( handle );
    }//add


    private void addHandles() {

        // Old measures are removed before new ones are made, so repeated calls do not pile them
        // up.
        elementStore.removeByFlags(32);

        // One PolylineMeasure per item of the current overlay, each spanning the frame range by
        // its index.
        for( int i=0; i< overlay.current.size(); i++ ) {
            PolylineMeasure handle = new PolylineMeasure( this.editor,
                    this.endIndex, this.startIndex, i );
            handle.setEnabled( this.options.isShowPaths() );
            handle.setHighlighted(false);

            elementStore.add(handle);
        }


        // Run after the measures are added, since computeSpacing reads the flag-32 entries back as
        // PolylineMeasure.
        this.computeSpacing();
    }//add


    private void enablePathView() {

        elementStore.setShowBoundaries(true);
        // With paths shown every flag is set; without them all are cleared and only flag 25 is set
        // again.
        if( this.options.isShowPaths() )
            elementStore.setFlagged(Integer.MAX_VALUE, true);
        else { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(25, true); }

        spatialModel.setFlagsPartial(!this.options.isShowSymbols(), this.options.isShowSymbols());
        selectionModel.setVisible(true);

        // Editing view: the ruler is visible and the overlay is deselected. hidePaths reverses
        // both.
        overlay.setAllSelected(false);
    }


    private void hidePaths()
    {
        overlay.setAllSelected(true);
        if( this.options.isShowPaths() )
            { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged( 32 , true); }
        else elementStore.setFlagged(Integer.MAX_VALUE, false);

        spatialModel.setFlagsPartial(false, false);
        selectionModel.setVisible(false);
    }//hide


    private void syncHandle() {
        Performer handlePerformer = spatialModel.getItem( (int) handle.refPrimary );
        if( handlePerformer == null ) return;

        // A marker the user holds is left where it is, so sync does not fight the drag.
        if(!handle.isSelected())
            handle.moveToLocation( handlePerformer.position );
    }



    private void resortHandle( )
    {
        // Finds the performer the marker now matches, so dragging it can hand the focus to another
        // performer.
        Performer handlePerformer = spatialModel.findByFirstMatch(this.handle);
        if( handlePerformer == null ) return;

        long last_index = handle.refPrimary;
        handle.refPrimary = spatialModel.indexOf( handlePerformer );
        if(!handle.isSelected())
            handle.moveToLocation( handlePerformer.position );

        // Fires a mode change only when the focus index changed, so a still drag does not trigger
        // a full relayout.
        if( handle.refPrimary != last_index )
            editor.fireModeChanged();
    }



    private void deleteHalfHandles()
    {

        //Iterate backwards through list
        int n = this.elementStore.countMatching(1);
        // Under three path points there is nothing between the two ends to thin out.
        if( n < 3 ) return;

        boolean toggle = true;
        // Walks from n − 2 down to 1, removing every other entry, so entries 0 and n − 1 stay.
        // Example: n 6 removes 4 and 2, leaving 0, 1, 3 and 5.
        for( int i=n-2; i > 0; i-- ) {
            if( toggle )
                this.elementStore.remove( this.elementStore.get(i) );
            toggle = !toggle;
        }
        this.editor.fireModeChanged();
    }



    private void selectInRect( Point start, Point end )
    {
        if( elementStore.countMatching(1) > 2 ) {
            // Swaps the corners in place, so the rectangle test below works for a drag in any
            // direction. The caller's points change.
            if( start.x > end.x ) { int t = start.x; start.x = end.x; end.x = t; }
            if( start.y > end.y ) { int t = start.y; start.y = end.y; end.y = t; }

            int n = elementStore.size();
            boolean skipFirst = true;

            //Iterate backwards through the list.
            for( int i=n-1; i > 0; i--) {
                BaseHandle handle = elementStore.itemAt(i);

                if( !handle.hasKind(1) )
                    continue;

                if( skipFirst ) {
                    skipFirst = false;
                    continue;
                }//skip the last handle of this kind

                Point p = handle.getCenter();

                // Strict comparisons: a handle exactly on the rectangle's edge is kept.
                if( p.x > start.x && p.x < end.x
                        && p.y > start.y && p.y < end.y )
                    elementStore.remove(handle);
            }//for
        }//if

        // Fires even when nothing was removed or there were two or fewer points.
        editor.fireModeChanged();
    }//selectInRec



    private void translateHandles( Vector2 delta ) {

        // A zero move returns early without a mode change, so no relayout happens.
        if( delta.isZero() ) return;
        Vector2 borrow = delta;
        int n = elementStore.size();

        // Loops over the handle list and moves each of its entries.
        for( int i=0; i < n; i++ ) {

            BaseHandle h = elementStore.itemAt(i);
            h.applyTransform( borrow );

        }//for - iterate handles
        editor.fireModeChanged();
        
    }//function



    /**
     * Colors each measure red when 36 times its longest segment exceeds the drill's max stride. The
     * stride range sent out is the segment range times the frame span. Example: a longest segment
     * of 2 and a span of 4 frames give a maximum of 8.
     */
    private void computeSpacing()
    {
        BaseHandle[] h = elementStore.toArrayMatching( 32 );
        // Frame span of the range. Example: frames 3 to 7 give 4.
        int size = Math.abs(endIndex - startIndex);
        FloatRange seg = new FloatRange();

        for( int i=0; i< h.length; i++ ) {
            PolylineMeasure f = (PolylineMeasure) h[i];
            FloatRange f_seg = f.getSegmentLengths();
            // seg collects the shortest and longest segments over all measures; each measure is
            // coloured from its own longest.
            seg.extendWith(f_seg);

            float s = (36 * f_seg.max);

            // The limit compared against is the editor's document width.
            if( s > editor.getDocumentWidth() )
                f.setLineColor(Color.red);
            else f.setLineColor(Color.gray);
        }//for

        // The two place handles only carry lengths for the range event.
        PlaceHandle strideMax = new PlaceHandle(editor, 0);
        PlaceHandle strideMin = new PlaceHandle(editor, 0);

        // Minimum and maximum are the overall segment extremes each scaled by the same frame span.
        strideMax.setPresetLength(seg.max*size);
        strideMin.setPresetLength(seg.min*size);
        editor.fireRangeChanged(strideMin, strideMax);

    }//compute



    private void updateCurvedMode()
    {
        // The ruler is laid through the path points: a spline when curved, else straight.
        if( this.options.isCurvedPath() )
            this.selectionModel.loadSmoothed();
        else this.selectionModel.loadFromDataSet();

        // Locked: the ruler takes its anchors from the start-frame sampler. Unlocked: the ruler
        // just loaded is cleared again.
        if( this.options.isLockInterval() ) {
            this.selectionModel.assignAnchors(sampler);
        } else this.selectionModel.clear();

        // Puts the marker back on its performer after the ruler changes.
        syncHandle();

    }//function


    @Override
    public void updateDisplay(boolean useList)
    {
        // Below the zoom limit only the end frame is selected and no stepping is done.
        if( editor.isZoomBelowLimit()) {
            editor.beginSelect(endIndex);
            return;
        }

        // An empty range with the list option starts the performer at that frame directly.
        if( this.endIndex == this.startIndex && useList ) {
            editor.startPerformer(endIndex, rangeDirection);
            return;
        }

        editor.beginSelect(endIndex);

        if( this.options.isLockInterval() )
            pathStart = null;
        else 
            pathStart = spatialModel.buildPath();
        
        
        // Stepping begins at nextIndex(−1) and stops when nextIndex returns −1. startPos trails
        // one step behind as the frame moved from.
        int i = nextIndex(-1);
        int startPos = this.startIndex;

        while( i != -1 ) {

            //Set active links for interpolation
            spatialModel.selectMatching( i, overlay.current );
            // The backup layer is set to the frame just left, so interpolation runs from there
            // toward the end frame.
            overlay.backup.setIndex( startPos );

            //Recompute frame points
            float lerp = 1 / (float) Math.abs( startPos - this.endIndex );
            this.interpolatePoints( lerp );

            //Use handle offset for sampling
            float t = progressFor(i);
            // The progress for this index picks how far between sampler and pathStart the spacing
            // is taken.
            moveHandleAlongPath( t );

            //Add current link to queue
            if( i == this.endIndex && useList )
                editor.startPerformer(i, rangeDirection);
            else editor.beginSelect(i);
            startPos = i;

            //Move forward
            i = nextIndex(i);
        }//while LINKS

        if( this.options.isCurvedPath() )
            selectionModel.loadSmoothed();
        else selectionModel.loadFromDataSet();

        // Measures and the stride range are rebuilt after the positions settle, before the parent
        // refresh.
        addHandles();
        super.updateDisplay(useList);
    }//function



    private void interpolatePoints( float fraction )
    {
        for( int i=0; i< spatialModel.getCount(); i++) {
            Performer start = overlay.current.getItem(i);

            // Performers with no match in the backup layer keep their position.
            Performer end = overlay.backup.findMatching(start);
            if( end == null ) continue;

            Vector2 e = end.position;
            Vector2 s = start.position;

            // Moves the fraction of the way from the backup position e toward the current one s.
            // Example: e at 0, s at 8 and fraction 0.25 give 2.
            Vector2 target = new Vector2( e.x + fraction*(s.x - e.x), e.y + fraction*(s.y - e.y) );
            Performer intermediate = spatialModel.findMatching(start);
            // Position and pixel point are set together, so screen hit-tests agree with the model.
            intermediate.setPositionAndPoint(target, camera.toPixelCoords(target));

        }//for
    }//compute



    private void moveHandleAlongPath( float offset ) {
        // The ruler is laid through the path points again, so vertex k is path point k, which
        // redistributePoints walks.
        selectionModel.loadFromDataSet();
        PatternVector interval = sampler.interpolate(pathStart, offset);
        int index = (int) handle.refPrimary;
        redistributePoints(interval, index);
    }//func



    private void redistributePoints( PatternVector dividedLength, int focusIndex )
    {
        // An extension point goes in before the start (index 0), so vertex focusIndex + 1 is the
        // focus performer's own and the row may slide past the path's first point.
        selectionModel.extendEnds(true, true);

        //Scan left to left, adjusting included poiints
        int i = focusIndex + 1;
        // curr is the performer index placed next; residue is the distance left to walk along the
        // current segment before placing it.
        int curr = focusIndex;
        float residue = 0;

        while( i >= 1 && i < selectionModel.getVertexCount()) {
            if( curr < 0 ) break; //has already maxed out; not enough buttons to fill
            Vector2 pi = selectionModel.getVertex(i);
            Vector2 pi_next = selectionModel.getVertex(i-1);

            // Zero-length segments are skipped, which also keeps segLength from being zero in the
            // division below.
            if( pi.equalsPoint(pi_next)) {
                i--;
                continue;
            }

            float segLength = pi.distanceTo( pi_next );
            float segCut = segLength - residue;

            // When the gap runs past this segment, the remainder carries into the next one.
            // Example: segment length 10 and gap 4 place at 0, 4 and 8; residue 12 then carries 2
            // onto the next segment.
            if( segCut < 0 ) {
                residue = Math.abs( segCut );
                i--;
                continue;
            }

            // Point at distance residue from vertex i toward the neighbour. The first placement
            // has residue 0, so the focus performer lands on its own vertex.
            Vector2 newPos = new Vector2( pi.x + (pi_next.x - pi.x)/segLength * residue,
                    pi.y + ( pi_next.y - pi.y)/segLength*residue );

            // valueAt(k) serves as the gap between performers k and k + 1. Going left, the gap
            // before curr is valueAt(curr − 1).
            residue += dividedLength.valueAt(curr-1);
            Performer p = this.spatialModel.getItem(curr);
            if( p != null )  p.setPositionAndRefresh(newPos, this.camera);

            curr--;
        }//while


        //Scan right, adjusting points until interval limit reached
        i = focusIndex + 1;
        curr = focusIndex;
        residue = 0;

        // Stops before the last vertex because each step reads the vertex after it. The focus
        // performer is placed again at residue 0, the same spot as the left scan.
        while( i < selectionModel.getVertexCount()-1) {
            if( curr >= spatialModel.getCount() ) break; //has already maxed out; not enough buttons to fill

            Vector2 pi = selectionModel.getVertex(i);
            Vector2 pi_next = selectionModel.getVertex(i+1);

            if( pi.equalsPoint(pi_next)) {
                i++;
                continue;
            }
            float segLength = pi.distanceTo( pi_next );
            float segCut = segLength - residue;

            if( segCut < 0 ) {
                residue = Math.abs( segCut );
                i++;
                continue;
            }

            Vector2 newPos = new Vector2( pi.x + (pi_next.x - pi.x)/segLength * residue,
                    pi.y + ( pi_next.y - pi.y)/segLength*residue );

            // Going right, the gap after curr is valueAt(curr), matching the left scan's use.
            residue += dividedLength.valueAt(curr);
            Performer p = this.spatialModel.getItem(curr);
            if( p != null )  p.setPositionAndRefresh(newPos, this.camera);

            curr++;
        }//while
        // Signals the ruler change once, after both scans have moved performers.
        this.editor.fireRulerChanged();

    }//redistribute



    @Override
    public void onKeyAction(String s )
    {
        panel.logAction("EditToolArrowKeys");

        super.onKeyAction(s);
        // Each arrow moves every handle one screen pixel converted to plot units. UP is negative
        // y, since screen y grows downward.
        if( s == "LEFT")
            this.translateHandles(new Vector2(-camera.toPlotUnits(1), 0));

        if( s == "RIGHT")
            this.translateHandles(new Vector2(camera.toPlotUnits(1), 0));

        if( s == "UP")
            this.translateHandles(new Vector2(0, -camera.toPlotUnits(1)));

        if( s == "DOWN")
            this.translateHandles(new Vector2(0, camera.toPlotUnits(1)));

    }//func



    @Override
    public void onSettingChanged(SettingEvent c)
    {
        // The parent sees the setting first; the keys below are then handled independently.
        super.onSettingChanged(c);

        if( c.getKey() == "DelHalf" ) //delete alternate handles
            deleteHalfHandles();

        if( c.getKey() == "Curved" ) {
            updateCurvedMode();
            updateDisplay(false);
        }

        if( c.getKey() == "ShowPaths" ) {
            // The measures are rebuilt so their enabled state follows the new ShowPaths value.
            enablePathView();
            addHandles();
        }

        if( c.getKey() == "IntervalLock") {
            updateCurvedMode();
            // A lock change switches whether the ruler keeps its anchors, so the layout is redone.
            updateDisplay(false);
        }

        if( c.getKey() == "ShowSymbols")
            spatialModel.setFlagsPartial(!this.options.isShowSymbols(), this.options.isShowSymbols());

    }



    @Override
    public void onPress(StageMouseEvent e)
    {
        super.onPress(e);
        if( e.isConsumed() ) return;

        panel.logAction("FixedIntervalFloatHandle");

        // Only with at least one path point does an empty-space press do anything. Shift inserts a
        // point after the ruler vertex nearest the press.
        if( !this.hasActiveElement() ) {
            if( elementStore.countMatching(1) > 0 ) {
                if(e.isShift()) {
                    LinkEndpoint loc = selectionModel.nearestVertex(e.getHitPosition());

                    if( loc != null ) {
                        elementStore.insertAt(loc.index+1,  e.getPosition(), e.getScreenPoint() );
                        editor.fireModeChanged();
                    }//if

                }//if

                // Every such press, shift or not, also starts a rubber band.
                dragStart = e.getPoint();
            }//if h
        } //inactive

        else if( this.activeElement != null
                && this.activeElement.getKind() == 1
                && e.isShift() ) {
            // Shift-clicking a path point removes it and clears the active element, so later drags
            // do not act on it.
            elementStore.remove(this.activeElement);
            this.activeElement = null;
            editor.fireModeChanged();
        }//shift remove vertex


    }//press



    @Override
    public void onDrag(StageMouseEvent e)
    {
        super.onDrag(e);

        // Dragging a kind-16 element redoes the ruler and the layout live.
        if( this.activeElement != null
                && this.activeElement.hasKind(16) ) {
            updateCurvedMode();
            this.updateDisplay(false);
        }


        else if( this.activeElement != null
                && this.activeElement.hasKind(8)) {
            this.resortHandle();
        }

        else if( this.hasActiveElement() )
            editor.fireModeChanged();

        else {
            // With no active element the drag grows the rubber band; the ruler event makes it
            // repaint.
            this.dragEnd = e.getPoint();
            editor.fireRulerChanged();
        }//selection mode

    }//drag



    @Override
    public void onRelease(StageMouseEvent e)
    {
        super.onRelease(e);
        // The marker's index is refreshed on every release, not only after dragging it.
        this.resortHandle();
        // dragEnd is set only in onDrag, so a click without a drag selects nothing.
        if( this.dragEnd != null && this.dragStart != null ) {
            selectInRect( dragStart, dragEnd );
            dragStart = null;
            dragEnd = null;
        } // selectInRect

    }//release



    /**
     * Every edit of the tool's handles (the float marker, path points, arrow keys) signals a mode
     * change, and the counts are laid out again from it. The performer count event would come back
     * here from the interval lock's own placing.
     */
    @Override
    public void onModeChanged( DocumentEvent c ) {

        super.onModeChanged(c);
        // The ruler is rebuilt before the layout, since redistributePoints walks its vertices.
        this.updateCurvedMode();
        this.updateDisplay(false);

    }//objectEvent


    @Override
    public void onPrePaint(DocumentEvent e) {
        Graphics g = e.getGraphics();
        // drawRect needs a non-negative size, so the corner is the minimum and the sizes are
        // absolute.
        if( this.dragEnd != null && this.dragStart != null )
            g.drawRect(Math.min( dragStart.x, dragEnd.x ),
                    Math.min( dragStart.y, dragEnd.y ),
                    Math.abs( dragEnd.x - dragStart.x ),
                    Math.abs( dragEnd.y - dragStart.y ));
    }//draw



    @Override
    public void applyFlag(TrackEvent c) {
        super.applyFlag(c);
        // Flagged shows the hidden-path state; unflagged restores the editing view.
        if( this.isFlagged() )
            this.hidePaths();
        else this.enablePathView();
    }//


    @Override
    public void resetState()
    {
        // Keeps a copy of the current layer, then switches current to the start frame in default
        // order.
        overlay.backupCurrent();
        overlay.current.setIndex( this.startIndex );
        overlay.current.sortDefault();

        spatialModel.selectModelItems();
        // The spacing source is sampled from the start frame.
        sampler = spatialModel.buildPath();

        // From here on current is the end frame and backup the start frame, as interpolatePoints
        // expects.
        overlay.current.setIndex( this.endIndex );
        overlay.backup.setIndex( this.startIndex );
        overlay.current.sortDefault();

        // One path point per performer, in the layer's order.
        elementStore.loadFromTable();
        spatialModel.selectModelItems();
        addCenterHandle();

        // Lays out once, then again after the ruler reload and view flags, so the final layout
        // uses both.
        updateDisplay(false);
        this.selectionModel.loadFromDataSet();
        this.enablePathView();

        updateDisplay(false);
    }//reset


    @Override
    public void onSelectionChanged(DocumentEvent s) {
        super.onSelectionChanged(s);

        // An invalid target always disables the tool; otherwise both the overlay and the editor
        // must be non-empty.
        if( !isValidTarget() ) this.setEnabled(false);

        else this.setEnabled(
                !overlay.current.isEmpty()
                && !editor.isEmpty() );
    }//func


    @Override
    public boolean startInteraction()
    {
        if( !super.startInteraction()) return false;

        options = new FixedFloatToolPanel(this.panel);
        // The interval control is enabled only when the target is not valid.
        options.setIntervalEnabled( !this.isValidTarget() );

        // Runs after the panel exists and before it is shown.
        resetState();
        activate( options, LocalizedStrings.getString("tools.FixedFloatTool.16"));

        this.runCommand("FixedIntervalFloatTool");
        this.enableKeys(true);
        this.refreshDisplay( this.workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        return true;
    }//activate


    @Override
    public void resetInteraction() {
        super.resetInteraction();
        this.options.refresh();
        // Clears any unfinished rubber band, so the next paint draws no rectangle.
        this.dragStart = null;
        this.dragEnd = null;
    }



}//class

/*
 * Rotates the selected performers about centre markers and previews the result. buildHandles
 * places one centre per run of performers sharing a group id, or a single centre in mirror mode 0.
 * rotateSelection turns each performer's start position (its match in overlay.current) by the
 * panel angle about its group's centre, so the angle is always absolute. Mode 2 flips the sign for
 * every other group. updateMinArc and updateMaxArc then redraw the sweeps of the nearest and
 * farthest performer. Keys, panel settings and drags all change the angle and re-run
 * rotateSelection, and updateDisplay spreads the turn over every page in the range.
 */
package app.tools;

import app.tool.DrawTool2;
import app.dallebex.RotateToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import app.core.MainController;
import app.core.LocalizedStrings;
import app.core.ShapeDeleterDialog;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.Polyline;

import java.awt.Color;
import java.util.Vector;

/**
 * Each entry point reads the angle and mirror mode from the panel in rotation, which exists only
 * after startInteraction has succeeded.
 */
public class RotateTool extends DrawTool2 {
    /**
     * Created anew on every successful startInteraction; resetState reads its mirror mode, so the
     * panel has to exist first.
     */
    private RotateToolPanel rotation;
    /**
     * Holds the centre markers, indexed by group offset: index 0 is the first run of performers,
     * index 1 the next, and so on.
     */
    private Vector handles = new Vector();
    private PlaceHandle previewShape; //arc swept by the performer farthest from its center
    private PlaceHandle guideShape; //arc swept by the performer nearest its center
    /**
     * Used by quadrantOf and onDrag to unwrap angles that cross zero.
     */
    private double fullTurn = 2*Math.PI;
    private double quarterTurn = Math.PI/2;
    /**
     * Set by the Reset setting and cleared by Revert and startInteraction; while true, resetState
     * and the end of playback run the ShapeDeleterDialog before rebuilding the handles.
     */
    private boolean resetPending = false;
    /**
     * Closed polyline that updateMinArc refills with the nearest performer's sweep, each vertex
     * stored with its pixel coordinates.
     */
    private Polyline arcPath;

   
    /**
     * The preview and guide shapes start with -1, -1 and only receive lengths later, from
     * updateMinArc and updateMaxArc.
     */
    public RotateTool(DocumentController document, MainController controller){
        super("RotateTool", document, controller);
        updateIcon(controller.getProfile().resolveImagePath("rotateTool.png"));
        displayName = LocalizedStrings.getString("tools.RotateTool.0");
        setToolTipText(LocalizedStrings.getString("tools.RotateTool.3"));
        setEnabled(false);
        previewShape = new PlaceHandle(document, null, -1, -1);
        guideShape = new PlaceHandle(document, null, -1, -1);
        arcPath = new Polyline(document);
        arcPath.setClosed(true);
    }
    
    /**
     * Walks the element store from boundaryIndex(2) to its end and deselects and hides every
     * element of kind 1; a boundary of -1 means there is nothing to clear.
     */
    private void clearTrailingFlags(){
        int startAt = overlay.current.boundaryIndex(2);
        if (startAt==-1) return;
        int total = elementStore.count();
        for (int i=startAt; i < total; i++){
            BaseHandle handle = elementStore.itemAt(i);
            if (handle.hasKind(1)){
                handle.setSelected(false);
                handle.setVisible(false);
            }
        }
    }
    
    /**
     * Averages consecutive performers with the same group id into one marker, e.g. ids 5,5,7 at
     * (0,0),(2,0),(4,4) give centres (1,0) and (4,4). A group id that reappears after another one
     * starts a new centre.
     */
    private void buildHandles(){
        handles.clear();
        // Earlier centre markers are dropped from the element store before new ones are added, so
        // rebuilding does not pile them up.
        elementStore.removeByFlags(8);
        Performer p;
        float x=0, y=0, tot=0;
        long groupid=-1;
        int s = spatialModel.getCount();
        for (int i=0; i<s; i++){
            p = spatialModel.get(i);
            long id = p.getGroupId();
            // mode 0 puts every performer into one group around a single center
            if (rotation.getMirrorMode() == 0) groupid = id;
            if (id!=groupid){
                // The tot check stops an empty centre being emitted when the very first performer
                // starts a run.
                if (tot > 0){
                    PointMarker handle = new PointMarker(editor, new Vector2(x/tot, y/tot));
                    handle.setVisible(true);
                    handle.setStyle(6);
                    elementStore.add(handle);
                    handles.addElement(handle);
                    x = 0.0F;
                    y = 0.0F;
                    tot = 0F;
                }
                groupid = id;
            }
            x += p.position.x;
            y += p.position.y;
            tot += 1F;
        }
        // With no performers there is no centre at all, and later getHandle(0) calls depend on
        // this one existing.
        if (tot <= 0F) return;
        PointMarker handle = new PointMarker(editor, new Vector2(x/tot, y/tot));
        handle.setVisible(true);
        handle.setStyle(6);
        elementStore.add(handle);
        handles.addElement(handle);
    }
    
    /**
     * The offset must follow the same run counting as buildHandles, or a performer is turned about
     * another group's centre.
     */
    private PointMarker getHandle(int i){
        return (PointMarker)handles.elementAt(i);
    }
    
    /**
     * Finds the performer nearest its group's centre using the current positions. It draws that
     * performer's sweep from its start position, as 21 points at angle steps of rad/20. For
     * example, an angle of π/2 gives steps of π/40 and ends exactly at the turned position.
     */
    private void updateMinArc(){
        double rad = rotation.getAngleRadians();
        float smalldist = Float.MAX_VALUE;
        // Needs at least one performer; the group of the first one seeds the run counting.
        long group = spatialModel.get(0).getGroupId();
        int nearestOffset = 0;
        int s = spatialModel.getCount();
        int offset = 0;
        PointMarker handle = getHandle(0);
        Performer p;
        Performer nearest = null;
        for (int i=0; i<s; i++){
            p = spatialModel.get(i);
            if (rotation.getMirrorMode() != 0){
                long g = p.getGroupId();
                if (g!=group){
                    offset++;
                    handle = getHandle(offset);
                }
                group = g;
            }
            float dist = p.position.distanceTo(handle);
            if (dist < smalldist){
                smalldist = dist;
                nearest = p;
                nearestOffset = offset;
            }
        }
        // The arc starts from the performer's start-page position, not its already turned one, so
        // it spans the whole angle.
        p = overlay.current.findMatching(nearest);
        handle = getHandle(nearestOffset);
        double rad0 = handle.angleTo(p.position);
        double dist0 = handle.distanceTo(p.position);
        double step = rad/20;
        // In mode 2, odd offsets get the reversed sweep, as rotateSelection turns them.
        if (rotation.getMirrorMode() == 2 && ((nearestOffset & 1) == 1)) step *= -1;
        double nu = rad0;
        arcPath.clear();
        int max = 20;
        for (int i=0; i<=max; i++){
            float x = handle.x + (new Float(Math.cos(nu)*dist0)).floatValue();
            float y = handle.y + (new Float(Math.sin(nu)*dist0)).floatValue();
            Vector2 v = new Vector2(x, y);
            arcPath.addVertex(v, camera.toPixelCoords(v));
            nu += step;
        }
        // The guide carries the length of the nearest performer's sweep for the step size display.
        guideShape.setPresetLength(arcPath.measureLength(false));
    }
    
    /**
     * Runs updateMinArc first, then does the same search for the largest distance and writes the
     * sweep into selectionModel. configureView draws selectionModel as a closed red outline.
     */
    private void updateMaxArc(){
        updateMinArc();
        double rad = rotation.getAngleRadians();
        selectionModel.clear();
        float bigdist = -1F;
        long group = spatialModel.get(0).getGroupId();
        int farthestOffset = 0;
        int s = spatialModel.getCount();
        int offset = 0;
        PointMarker handle = getHandle(0);
        Performer p;
        Performer farthest = null;
        for (int i=0; i<s; i++){
            p = spatialModel.get(i);
            if (rotation.getMirrorMode() != 0){
                long g = p.getGroupId();
                if (g!=group){
                    offset++;
                    handle = getHandle(offset);
                }
                group = g;
            }
            float dist = p.position.distanceTo(handle);
            // Strictly greater, so among equal distances the first performer found is kept.
            if (dist > bigdist){
                bigdist = dist;
                farthest = p;
                farthestOffset = offset;
            }
        }
        p = overlay.current.findMatching(farthest);
        handle = getHandle(farthestOffset);
        double rad0 = handle.angleTo(p.position);
        double dist0 = handle.distanceTo(p.position);
        double step = rad/20;
        if (rotation.getMirrorMode() == 2 && ((farthestOffset & 1) == 1)) step *= -1;
        double nu = rad0;
        int max = 20;
        for (int i=0; i<=max; i++){
            float x = handle.x + (new Float(Math.cos(nu)*dist0)).floatValue();
            float y = handle.y + (new Float(Math.sin(nu)*dist0)).floatValue();
            selectionModel.addVertex(new Vector2(x, y));
            nu += step;
        }
        this.previewShape.setPresetLength(selectionModel.measureLength(false));
        editor.fireRangeChanged(guideShape, this.previewShape);
    }
    
    /**
     * Example: centre (0,0), start position (1,0), angle π/2. Then dist 1 and nu 0 give (cos π/2,
     * sin π/2) = (0,1). Because it starts from the start positions each time, repeated calls with
     * the same angle give the same result.
     */
    private void rotateSelection(){
        double rad = rotation.getAngleRadians();
        int s = spatialModel.getCount();
        long group = spatialModel.get(0).getGroupId();
        int offset = 0;
        int mode = rotation.getMirrorMode();
        for (int i=0; i<s; i++){
            Performer p = spatialModel.get(i);
            if (mode != 0){
                long g = p.getGroupId();
                if (g!=group){
                    // mode 2 turns every other group the opposite way
                    if (mode == 2) rad = -rad;
                    offset++;
                }
                group = g;
            }
            Performer old = overlay.current.findMatching(p);
            PointMarker handle = getHandle(offset);
            double dist = handle.distanceTo(old.position);
            double nu = handle.angleTo(old.position);
            double x = handle.x + Math.cos(nu+rad)*dist;
            double y = handle.y + Math.sin(nu+rad)*dist;
            p.setPositionAndRefresh(new Vector2(x, y), camera);
            // The element at index i is the handle for performer i (the group centers follow
            // them), so both lists have to stay in the same order.
            elementStore.itemAt(i).moveToLocation(new Vector2(x, y));
        }
        // The arcs are redrawn after every move so the preview follows the new angle.
        updateMaxArc();
        editor.fireViewChanged();
    }
    
    // 1 for an angle in the first quadrant, 4 for one in the fourth, 0 otherwise
    private int quadrantOf(double ang){
        // The small tolerance on the upper bound lets an angle of exactly 2π count as quadrant 4;
        // angles from π/2 up to 3π/2 return 0.
        if (ang >= 0 && ang < quarterTurn) return 1;
        if (ang > (quarterTurn + Math.PI) && ang <= fullTurn + .000001) return 4;
        return 0;
    }

    @Override
    public void updateDisplay(boolean postProcess){
        if (editor.isCursorVisible()){
            editor.beginSelect(endIndex);
        } else {
            if (endIndex==startIndex && postProcess){
                editor.startPerformer(endIndex, rangeDirection);
            } else {
                overlay.current.setIndex(endIndex);
                overlay.current.notifyChanged();
                int mode = rotation.getMirrorMode();
                // nextIndex(-1) gives the first page in the range and -1 ends the walk.
                for (int i=nextIndex(-1); i!=-1; i=nextIndex(i)){
                    spatialModel.selectMatching(i, overlay.current);
                    // Each page turns by its share of the range: the end page by the whole angle.
                    float f = progressFor(i);
                    int offset = 0;
                    long group = 0;
                    double rad = rotation.getAngleRadians()*f;
                    int s = overlay.current.size();
                    for (int j=0; j<s; j++){
                        Performer p = overlay.current.getItem(j);
                        Performer old = spatialModel.findMatching(p);
                        if (mode != 0){
                            long g = p.getGroupId();
                            // Here the group is seeded from the first performer of each page,
                            // since group restarts at 0 for every page.
                            if (j==0) group = g;
                            if (g!=group){
                                if (mode == 2) rad = -rad;
                                offset++;
                                group = g;
                            }
                        }
                        PointMarker handle = getHandle(offset);
                        // Performers with no match on this page are skipped and keep their
                        // positions.
                        if (old!=null){
                            double nu = handle.angleTo(old.position);
                            double dist = handle.distanceTo(old.position);
                            double x = handle.x + Math.cos(nu+rad)*dist;
                            double y = handle.y + Math.sin(nu+rad)*dist;
                            old.setPositionAndRefresh(new Vector2(x, y), camera);
                        }
                    }
                    // postProcess starts the performer only on the end page; the other pages are
                    // just selected.
                    if (i==endIndex && postProcess){
                        editor.startPerformer(i, rangeDirection);
                    } else {
                        editor.beginSelect(i);
                    }
                }
                super.updateDisplay(postProcess);
            }
        }
    }
    
    @Override
    public void resetState(){
        overlay.backupCurrent();
        overlay.current.setIndex(endIndex);
        overlay.current.notifyChanged();
        // One handle per selected performer, in the order the layer takes them: a drag on one
        // turns the shape.
        elementStore.loadFromTable();
        spatialModel.selectModelItems();
        rotation.setAngleRadians(0.0);
        if (resetPending) new ShapeDeleterDialog(workspace, editor, endIndex, startIndex, rangeDirection).deleteShapes();
        buildHandles();
        rotateSelection();
        configureView();
    }
    
    /**
     * Shows the store's boundaries and outlines the far arc in red, then hides trailing kind-1
     * elements. It unlocks the overlay that playback locks.
     */
    private void configureView(){
        elementStore.setShowBoundaries(true);
        elementStore.setFlagged(Integer.MAX_VALUE, true);
        spatialModel.setFlagsPartial(!rotation.isShowSymbols(), rotation.isShowSymbols());
        overlay.current.setSilent(false);
        selectionModel.setClosed(true);
        selectionModel.setColor(Color.red);
        clearTrailingFlags();
        overlay.setLocked(false);
    }
    
    @Override
    public void onKeyAction(String key){
        super.onKeyAction(key);
        if (key.indexOf("LEFT")!=-1){
            rotation.setAngleDegrees(rotation.getAngleDegrees()-5);
            rotateSelection();
        }
        if (key.indexOf("DOWN")!=-1){
            rotation.setAngleDegrees(rotation.getAngleDegrees()-5);
            rotateSelection();
        }
        if (key.indexOf("UP")!=-1){
            rotation.setAngleDegrees(rotation.getAngleDegrees()+5);
            rotateSelection();
        }
        if (key.indexOf("RIGHT")!=-1){
            rotation.setAngleDegrees(rotation.getAngleDegrees()+5);
            rotateSelection();
        }
    }
    
    @Override
    public void onSettingChanged(SettingEvent event){
        // Reset and Revert both clear the panel before the superclass sees the event; they differ
        // only in whether the deleter runs later.
        if (event.getKey() == "Reset"){
            rotation.reset();
            resetPending = true;
        }
        if (event.getKey() == "Revert"){
            rotation.reset();
            resetPending = false;
        }
        super.onSettingChanged(event);
        // A new mirror mode changes how the centres are grouped, so the state is rebuilt with
        // history recording turned off.
        if (event.getKey() == "Mirror"){
            history.setRecording(false);
            resetState();
            rotation.focusAngle();
        }
        if (event.getKey() == "Angle") rotateSelection();
        if (event.getKey() == "ShowSymbols") spatialModel.setFlagsPartial(!event.getBoolValue(), event.getBoolValue());
        if (event.getKey() == "Reset") rotation.focusAngle();
        if (event.getKey() == "Revert") rotation.focusAngle();
    }
    
    @Override
    public void onDrag(StageMouseEvent event){
        super.onDrag(event);
        // A drag on the field away from the handles picks nothing, so nothing turns.
        if (!hasActiveElement()) return;
        if (!activeElement.hasKind(8)){ //rotate
            PointMarker handle = getHandle(0);
            double start = handle.angleTo(activeElement.getCurrentPosition());
            double end = handle.angleTo(activeElement);
            int startQuadrant = quadrantOf(start);
            int endQuadrant = quadrantOf(end);
            double a;
            // This unwraps a drag across angle zero. From 0.1 (quadrant 1) to 6.2 (quadrant 4), a
            // is (6.2 - 2π) - 0.1, about -0.18, instead of about 6.1.
            if (endQuadrant == 4 && startQuadrant == 1){
                a = (end - fullTurn) - start;
            } else if (endQuadrant == 1 && startQuadrant == 4){
                a = (end + fullTurn) - start;
            } else {
                a = end - start;
            }
            rotation.setAngleRadians(rotation.getAngleRadians()+a);
            rotateSelection();
        }
        if (rotation.getMirrorMode() != 0
                && rotation.isMirrorCenter()
                && activeElement.hasKind(8)){ //move
            // The dragged centre itself is skipped; the superclass drag presumably moves it
            // already.
            for (int i=0; i<handles.size(); i++){
                if (activeElement==getHandle(i)) continue;
                getHandle(i).moveToLocation(new Vector2(
                        getHandle(i).getLocation().x + activeElement.getSelectedOffset().x,
                        getHandle(i).getLocation().y + activeElement.getSelectedOffset().y));
            }
        }
    }
    
    @Override
    public void applyFlag(TrackEvent event){
        super.applyFlag(event);
        // While the drill plays, editing is frozen and the rotation is applied to the pages
        // without committing.
        if (isFlagged()){
            selectionModel.setColor(Color.lightGray);
            overlay.setLocked(true);
            { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
            spatialModel.setFlagsPartial(false, false);
            // False, so updateDisplay never starts the performer on the end page while playback
            // runs.
            updateDisplay(false);
        } else {
            // The playback wrote the counts: they go back to the tool's start before the turn is laid again.
            history.restorePendingSnapshot(false);
            // Repeats the page setup of resetState but keeps the current angle and does not back
            // up the overlay again.
            overlay.current.setIndex(endIndex);
            overlay.current.notifyChanged();
            // A pending reset runs the deleter's steps again (no dialog) and rebuilds the handles
            // before the view is reconfigured.
            if (resetPending){
                ShapeDeleterDialog shapeDeleterDialog = new ShapeDeleterDialog(workspace, editor, endIndex, startIndex,
                        rangeDirection);
                shapeDeleterDialog.deleteShapes();
                buildHandles();
                rotateSelection();
            }
            configureView();
            rotation.focusAngle();
        }
    }
    
    @Override
    public void onModeChanged(DocumentEvent event){
        super.onModeChanged(event);
    }
    
    @Override
    public boolean startInteraction(){
        boolean b = super.startInteraction();
        if (!b) return false;
        rotation = new RotateToolPanel(panel);
        // Align takes clicks only when the end set differs from the start (something to put back).
        rotation.setAlignEnabled(!isValidTarget());
        resetPending = false;
        resetState();
        // The panel's mirror buttons (a centre per shape) take clicks once more than one shape is
        // selected, as the mirror controls of the other movement tools do.
        rotation.setMirrorEnabled(overlay.current.hasTransition());
        activate(rotation, LocalizedStrings.getString("tools.RotateTool.16"));
        enableKeys(true);
        panel.setPanelOpen(true);
        rotation.focusAngle();
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        return true;
    }
    
    @Override
    public void deactivate(){
        // The panel is refreshed before super.deactivate, and the start page is made visible again
        // afterwards.
        rotation.refresh();
        // Deactivation ends by making the grid of the start page visible, when that page exists.
        super.deactivate();
        Page page = editor.getPage(startIndex);
        if (page!=null) page.setGridVisible(true);
    }

}

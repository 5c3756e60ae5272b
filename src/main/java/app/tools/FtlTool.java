/*
 * Moves performers between two indices along a path traced by a leader, a chain of editable
 * MotionPath objects with one path per distinct shape among the current performers. resetState
 * builds the chain from the sorted overlay; mouse presses and drags add, remove or move handles on
 * the head path, and each edit calls refresh. refresh assigns every path's segments to the end
 * index and updates the ruler and length readout. updateDisplay blends the paths for each
 * intermediate index by its progress, and the stride option fixes the distance covered per count
 * from the panel's angle value.
 */
package app.tools;

import analysis.grid.PlotEvent;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import R.LinkEndpoint;
import app.stride.ui.StageMouseEvent;
import app.dallebex.FollowTheLeaderToolPanel;
import app.tool.DrawTool2;
import app.tool.MotionPath;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;

/**  
 * This tool follows a path in the shape provided by the so called "leader".
 * In addition to defining parameters for non-leaders,
 * the leader can be edited with a polyline overlay.
 *
 */
@SuppressWarnings("serial")
public class FtlTool extends DrawTool2
{
  private FollowTheLeaderToolPanel ftlOptions;
  private MotionPath chain;
  private PlaceHandle ruler;
  private final DecimalFormat lengthFormat;
  private boolean showOverlaps;
  
  public FtlTool(DocumentController da, MainController param)
  {
    super("FTLTool",da,param);
    lengthFormat = new DecimalFormat("#0.0");
    showOverlaps = false;

    displayName = LocalizedStrings.getString("tools.FTLTool.3");
    ruler = new PlaceHandle(da,null,-1,-1);
    updateIcon(param.getProfile().resolveImagePath("ftlTool.png"));
    setToolTipText(LocalizedStrings.getString("tools.FTLTool.4"));
    
    setEnabled(false);
  }
  
  private boolean hasOverlaps()
  {
    // Reports overlap when any current performer lies within 0.6 of any performer's position at
    // startIndex.
    overlay.backup.setIndex(startIndex);
    
    for(Performer p : overlay.current)
      for(Performer q : overlay.backup)
        if(p.position.isWithin(q.position,0.6f)) return true;
    return false;
  }
  
  private void updateOptions()
  {
    // Only while moving and with no fixed stride does the panel track the path; input is enabled
    // only when current positions differ from those at startIndex.
    if(isMoving() && !ftlOptions.isStrideSet())
    {
      ftlOptions.setInputEnabled(!overlay.current.matches((TrackList) overlay.backup));
      float length = getTotalLength()/getRange();
      // The angle shown is the steps to 5 over the counts: 5 divided by the path length per count; a
      // path 20 long over 2 counts gives 5/10 = 0.5, and a zero length shows 0 instead of dividing by zero.
      ftlOptions.setAngleValue(length==0?0.0f:5.0f/length);
    }
  }
  
  /**Gets the total length of the motion path based on the leader selection.
   * @return The path length
   */
  private float getTotalLength()
  {
    int n = selectionModel.getVertexCount()-1;
    float length = 0.0f;

    // Lengths are added between consecutive vertices; gaps of 5 and 6 give 11, and a pair is
    // skipped when either vertex has index -1.
    for(int i = 0;i < n;i++)
    {
      LinkEndpoint p1 = selectionModel.getVertex(i);
      LinkEndpoint p2 = selectionModel.getVertex(i+1);
      if(p1.index != -1 && p2.index != -1)
        length += p1.distanceTo(p2);
    }
    return length;
  }
  
  /**Assigns the given motion path to the leader and rebuilds the tool state.
   * @param chain The path to assign
   */
  private void addChain(MotionPath chain)
  {
    // Performers at the end index are matched to the path's source points and ranked from 1
    // upward, so the first match gets rank 1.
    spatialModel.selectMatching(endIndex, chain.getSourcePoints());
    spatialModel.setMode((byte) 1);
    
    for(short i = 1;i <= spatialModel.size();i++)
      spatialModel.getItem(i-1).setCurrentRank(null,i);
    
    editor.beginSelect(endIndex);
    resetState();
    refresh();
  }
  
  /**Removes every other interior node of the motion path, keeping the start and end nodes.
   */
  private void deleteHalf()
  {
    int nodes = chain.getHandles().size();
    
    // Fewer than four nodes leaves no interior node to spare.
    if(nodes < 4) return;
    boolean alt = false;
    // Walking down from the second-to-last node removes nodes without shifting the indices still
    // to visit; with six nodes 0 to 5, nodes 3 and 1 go and 0, 2, 4 and 5 stay.
    for(int i = nodes-2;i > 0;i--)
    {
      if(alt) chain.removeHandle(i);
      alt = !alt;
    }
    
    refresh();
  }
  
  /**Returns the path length adjustment that represents a constant stride.
   * The value represents how much the current path length needs to be reduced.
   * @return The path length adjustment
   */
  private float getStrideOffset()
  {
    if(ftlOptions.hasAngle() && isMoving())
    {
      // Inverts the angle from updateOptions: an angle of 0.5 means 10 per count, so over
      // 2 counts the target length is 20 and the result is how far the current length exceeds it.
      float length = 5.0f/ftlOptions.getAngleValue();
      return getTotalLength()-length*getRange();
    }
    return 0.0f;
  }
  
  /**Rebuilds the leader paths from the chain and updates the ruler and status display.*/
  private void refresh()
  {
    // Assigns every chained path to the leader and places it along the selection.
    for(MotionPath track=chain;track != null;track=track.getParent())
    {
      track.rebuildRuler(true);
      spatialModel.selectMatching(endIndex, track.getSourcePoints());
     
      PatternVector test = track.getSegments();
      // With a fixed stride the path length is shortened by the stride offset; otherwise the full
      // path is used.
      test.bias = ftlOptions.isStrideSet()?getStrideOffset():0.0f;
      selectionModel.assignAnchors(test);
      editor.beginSelect(endIndex);
    }

    chain.rebuildRuler(true);
    
    // With a fixed stride the ruler and length readout are left as they are, since the stride sets
    // the distance instead.
    if(!ftlOptions.isStrideSet()) ruler.setPresetLength(getTotalLength());

    if(!ftlOptions.isStrideSet()) editor.fireRangeChanged(null,ruler);

    // spatialModel was left matched to the last path's points, so it is rematched to the current
    // overlay before the lengths are read.
    spatialModel.selectMatching(endIndex, overlay.current);
    
    // The readout shows the raw path length and the same length scaled by the camera's x grid
    // ratio.
    float total = getTotalLength()*camera.getXGridRatio();
    if(!ftlOptions.isStrideSet())
      editor.firePageLoaded(3,LocalizedStrings.getString("tools.FTLTool.5")+lengthFormat.format(getTotalLength())+
                       LocalizedStrings.getString("tools.FTLTool.6")+
                       lengthFormat.format(total) + LocalizedStrings.getString("tools.FTLTool.7"));
    
    updateOptions();
  }
  
  /**Places every selected index along the leader paths.*/
  @Override
  public void updateDisplay(boolean force)
  {
    updateOptions();    
    if(editor.isDocumentValid())
    {
      editor.beginSelect(endIndex);
      return;
    }
    
    // Equal start and end indices with force only start the performer at that index.
    if(endIndex == startIndex && force)
    {
      editor.startPerformer(endIndex,rangeDirection);
      return;
    }
    
    for(MotionPath track=chain;track != null;track=track.getParent())
    {
      // Set editability with respect to path-matching
      track.rebuildRuler(ftlOptions.isStrideSet());
     
      float length = getTotalLength(); // Constant path length
      
      for(int i = nextIndex(-1);i != -1;i = nextIndex(i))
      {
        // The combined segments shrink as progress rises and are added to the path's own segments,
        // so each index gets its own share of the path.
        PatternVector test = track.getCombinedSegments().scale(1.0f-progressFor(i)).plus(track.getSegments());
        spatialModel.selectMatching(i, track.getSourcePoints());
        
        if(ftlOptions.isStrideSet() && ftlOptions.hasAngle() && isMoving())
        {
          float newLength = 5.0f/ftlOptions.getAngleValue()*getRange();
          // With a fixed stride, a path 30 long over 2 counts at angle 0.5 gives newLength 20, and
          // at progress 0.5 the bias is (30 − 20) + 20 × 0.5 = 20; without a stride the bias is 30
          // − 30 × 0.5 = 15.
          test.bias = (length-newLength)+newLength*(1.0f-progressFor(i));
        }
        else
          test.bias = length-length*progressFor(i);
        selectionModel.assignAnchors(test);
        // Only the end index, and only with force, starts its performer; every other index is just
        // reselected.
        if(i == endIndex && force)
          editor.startPerformer(i,rangeDirection);
        else
          editor.beginSelect(i);
      }
    }
    chain.rebuildRuler(ftlOptions.isStrideSet());
    super.updateDisplay(force);
  }
  
  @Override
  public void resetState()
  {
    overlay.backupCurrent();
    overlay.current.setIndex(endIndex);
    chain = null;
    
    long prev = -1;
    MotionPath track = null;
    
    // Sorting puts performers with the same shape next to each other, so each run of equal
    // getCurrentShape values becomes one path.
    overlay.current.sortDefault();

    for(Performer p : overlay.current)
    {
      long test = p.getCurrentShape();
      if(test == prev) continue;
      prev = test;

      if(chain == null)
      {
        chain = new MotionPath(editor,endIndex,startIndex,rangeDirection);
        track = chain;
      }
      else
      {
        MotionPath t = new MotionPath(editor,endIndex,startIndex,rangeDirection);
        // Each new path hangs off the previous one through setParent, so following getParent from
        // chain visits the paths in build order.
        track.setParent(t);
        track = t;
      }
      
      track.loadGroup(test,showOverlaps);
    }
    chain.setFlipped(ftlOptions.isCurved());
    // The overlaps option is offered only when the head path has handles.
    ftlOptions.setOverlapsEnabled(!chain.getHandles().isEmpty());
    selectionModel.setVisible(true);
    elementStore.setAllFlags(false);
    spatialModel.setFlagsPartial(!ftlOptions.isShowSymbols(), ftlOptions.isShowSymbols());
    overlay.setAllSelected(false);
    refresh();
  }
  
  @Override
  public void onSelectionChanged(DocumentEvent e)
  {
    super.onSelectionChanged(e);
    // The tool stays enabled only while the document has something selected.
    setEnabled(isEnabled() && !editor.isEmpty());
  }
  
  @Override
  public void onCameraMoved(PlotEvent m)
  {
    super.onCameraMoved(m);
    // Screen positions of the ruler, each path's marker and each path's handles are recomputed
    // after the view moves.
    if(ruler != null) ruler.refreshLocation();
    for(MotionPath track=chain;track != null;track=track.getParent())
    {
      track.getMarker().refreshLocation();
      track.getHandles().refreshAll();
    }
  }
  
  @Override
  public void onSettingChanged(SettingEvent e)
  {
    super.onSettingChanged(e);
    if(e.getKey() == "ShowSymbols")
    {
      spatialModel.setFlagsPartial(!ftlOptions.isShowSymbols(), ftlOptions.isShowSymbols());
    }
        
    if(e.getKey() == "DelHalf") deleteHalf();
    
    if(e.getKey() == "Curved")
    {
      chain.setFlipped(ftlOptions.isCurved());
      refresh();
    }
    
    if(e.getKey() == "UndoLast")
    {
      // The last handle is never removed by undo.
      if(chain.getHandles().size() <= 1)
        return;
      
      chain.removeHandle(0);
      refresh();
    }
    
    if(e.getKey() == "Mirror")
    {
      // The chain is rebuilt before the mirror mode is set, so the mode applies to the new head
      // path.
      resetState();
      chain.setMirrorMode(ftlOptions.getPathIndex());
      refresh();
    }
    
    if(e.getKey() == "Overlaps")
    {
      showOverlaps = e.getBoolValue();
      // Recording is turned off before the chain is rebuilt with the new overlap setting.
      history.setRecording(false);
      resetState();
      refresh();
    }
    
    if(e.getKey() == "Stride")
    {
      refresh();
    }
  }
  
  @Override
  public void onPress(StageMouseEvent m)
  {
    // A press on a path makes that path the leader and ends handling of the press.
    MotionPath track = chain.hitTest(m);
    
    if(track != null)
    {
      addChain(track);
      chain.setMirrorMode(ftlOptions.getPathIndex());
      return;
    }
    
    super.onPress(m);
    if(m.isConsumed()) return;
    
    if(!hasActiveElement())
    {
      // Shift inserts a handle just after the vertex nearest the press; a plain press replaces
      // handle 0.
      if(m.isShift())
      {
        LinkEndpoint p = selectionModel.nearestVertex(m.getHitPosition());
        
        if(p != null)
          chain.replaceHandle(p.index+1,
              new BaseHandle(editor,m.getPosition(),m.getScreenPoint()));
      }
      else
        chain.replaceHandle(0,new BaseHandle(editor,m.getPosition(),m.getScreenPoint()));
    }
    else
    {
      // Shift-pressing an active element of kind 1 removes that handle from the path.
      if(activeElement != null && activeElement.getKind() == 1 && m.isShift())
      {
        int i = chain.getHandles().indexOf(activeElement);
        chain.removeHandle(i);
        activeElement = null;
      }
    }
    
    refresh();
  }
  
  @Override
  public void onDrag(StageMouseEvent e)
  {
    super.onDrag(e);
    
    if(hasActiveElement() && activeElement.getKind() != 8)
    {
      Vector2 v = activeElement.getSelectedOffset();
      
      // The handle's own offset is undone and the same offset is applied through the path, so the
      // path moves the vertex and stays consistent with its handles.
      activeElement.applyTransform(new Vector2(-v.x,-v.y));
      chain.moveVertex(chain.getHandles().indexOf(activeElement),v);
      refresh();
    }
  }

  @Override
  public void applyFlag(TrackEvent set)
  {
    super.applyFlag(set);
    
    if(isFlagged())
    {
      overlay.setAllSelected(true);
      spatialModel.setFlagsPartial(false, false);
      elementStore.setAllFlags(true);
      
      // While flagged, the leader path is shown in light gray if previews of bridges are shown,
      // and hidden otherwise.
      if(previewBridgesShown())
        selectionModel.setColor(Color.lightGray);
      else
        selectionModel.setVisible(false);
      updateDisplay(false);      
    }
    else
    {
      overlay.setAllSelected(false);
      elementStore.setAllFlags(false);      
      spatialModel.setFlagsPartial(!ftlOptions.isShowSymbols(), ftlOptions.isShowSymbols());
      selectionModel.setColor(Color.blue);
      selectionModel.setVisible(true);
      refresh();
    }
  }
  
  @Override
  public void onPrePaint(DocumentEvent e)
  {
    if(isRunning() && !isFlagged() && chain != null)
    {
      // Boundaries are forced on while the path and markers are drawn, then the earlier setting is
      // restored.
      boolean feedback = elementStore.isShowBoundaries();
      elementStore.setShowBoundaries(true);
      
      Graphics g = e.getGraphics();
      
      chain.drawPath(g);
      chain.drawMarkers(g);
      Point p = chain.getMarker().getCenter();
      g.setColor(Color.green);
      // A green dot 7 pixels across marks the centre of the head path's marker.
      g.fillOval(p.x-3,p.y-3,7,7);
      
      elementStore.setShowBoundaries(feedback);
    }
  }
  
  @Override
  public boolean startInteraction()
  {
    if(!super.startInteraction()) return false;
    
    ftlOptions = new FollowTheLeaderToolPanel(panel);
    // Reset is offered only when the target is not valid.
    ftlOptions.setResetEnabled(!isValidTarget());
    // showOverlaps is set before resetState, which loads each path's group with it.
    showOverlaps = hasOverlaps();    
    
    resetState();
    
    ftlOptions.setInputEnabled(!overlay.current.matches((TrackList) overlay.backup));
    // The angle starts at 0, and updateOptions may then replace it with the angle computed from
    // the path.
    ftlOptions.setAngleValue(0f);
    
    updateOptions();
    
    activate(ftlOptions,LocalizedStrings.getString("tools.FTLTool.14"));
    
    enableKeys(false);
    refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools","DimOthers",false));
    return true;
  }
  
  @Override
  public void resetInteraction()
  {
    ftlOptions.refresh();
    super.resetInteraction();
  }  
}

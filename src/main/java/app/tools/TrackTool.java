/*
 * Draws a path of points that moves performers from the page at startIndex to the page at
 * endIndex. The handles in elementStore are the path's points. updatePath rebuilds the path from
 * them in selectionModel, as straight segments or a smoothed curve, applies the first-to-last
 * direction and the symbolPoint offset to spatialModel, and reports the path length. resetState
 * pins a fixed, non-draggable first point at the matching performer's position on the start page.
 * During playback, updateDisplay places performers along the path by each page's progress, and
 * onPostPaint draws the path in grey.
 */
package app.tools;

import app.dallebex.CurvedPathToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.core.LocalizedStrings;
import app.core.ShapeDeleterDialog;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.PointMarker;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import model2.DocumentController;
import model2.DocumentEvent;
import app.core.MainController;
import R.LinkEndpoint;

public class TrackTool
  extends DrawTool2
{	
  /**
   * Created in each startInteraction; it holds the curved-path and show-symbols choices that
   * updatePath and resetTrackState read.
   */
  private CurvedPathToolPanel curvedToggle;
  private NumberFormat lengthFormat=new DecimalFormat("#0.0");
  /**
   * Offset from the current page's first performer to its match on the start page; set in
   * resetState and scaled by progress in updateDisplay.
   */
  private Vector2 symbolPoint;
  /**
   * Set by Reset and cleared by Revert; when set, ending playback also runs ShapeDeleterDialog.
   */
  private boolean resetMode=false;
	
  public TrackTool(DocumentController model2_, MainController app_)
  {
    super("TrackTool",model2_,app_);
    updateIcon(app_.getProfile().resolveImagePath("trackTool.png"));
    displayName=LocalizedStrings.getString("tools.TrackTool.3");
    setToolTipText(LocalizedStrings.getString("tools.TrackTool.4"));
    setEnabled(false);
  }

  /**
   * Keeps the first and last handles and removes every other handle between them. With 6 handles,
   * indexes 3 and 1 go, leaving 0, 2, 4 and 5. Lists of fewer than 4 handles are left alone.
   */
  private void removeHalfPoints()
  {
    int n=elementStore.count();
    if(n<4)
      return;
    boolean swap=false;
    for(int i=n-2;i>0;i--)
    {
      BaseHandle handle=elementStore.itemAt(i);
      if(swap)
        elementStore.removeItem(handle);
      swap=!swap;
    }
    updatePath();
  }
  
  private void updatePath()
  {
    if(curvedToggle.isCurvedPathSelected())
      selectionModel.loadSmoothed();
    else
      selectionModel.loadFromDataSet();
    if(selectionModel.getVertexCount()>=2)
    {
      // Both style calls below need at least two vertices, because the direction runs from the
      // first vertex to the last.
      spatialModel.selectMatching(endIndex, overlay.current);
      LinkEndpoint p1=selectionModel.getVertex(0);
      Vector2 p2=selectionModel.getVertex(selectionModel.getVertexCount()-1);
      spatialModel.applyDefaultStyle(p2.minus(p1));
      spatialModel.applyDefaultStyle(symbolPoint);
    }
    PlaceHandle handle=new PlaceHandle(editor,null,-1,-1);
    float length=selectionModel.measureLength(false);
    // The length travels in a PlaceHandle sent through fireRangeChanged.
    handle.setPresetLength(length);
    editor.fireRangeChanged(null,handle);
    // show the total path length
    editor.firePageLoaded(3,
    		LocalizedStrings.getString("tools.TrackTool.5")+lengthFormat.format(length)+
    		LocalizedStrings.getString("tools.TrackTool.6")+lengthFormat.format(length*camera.getXGridRatio())+
    		LocalizedStrings.getString("tools.TrackTool.7")
    		);
  }

  private void resetTrackState()
  {
    selectionModel.setVisible(true);
    elementStore.setShowBoundaries(true);// show path and handles
    spatialModel.setFlagsPartial(!curvedToggle.isShowSymbolsSelected(), curvedToggle.isShowSymbolsSelected());
    overlay.setAllSelected(false);
  }
  
  @Override
  public void updateDisplay(boolean ignorePlacement)
  {
    // While the cursor is visible, only the end page is selected and no path is laid.
    if(editor.isCursorVisible())
    {
      editor.beginSelect(endIndex);
      return;
    }
    if(endIndex==startIndex)
      if(ignorePlacement)
      {
        editor.startPerformer(endIndex,rangeDirection);
        return;
      }
    // Pages come from nextIndex, starting from -1 and stopping when it returns -1. The path is
    // reloaded for each page.
    for(int i=nextIndex(-1);i!=-1;i=nextIndex(i))
    {
      if(curvedToggle.isCurvedPathSelected())
        selectionModel.loadSmoothed();
      else
        selectionModel.loadFromDataSet();
      float length=selectionModel.measureLength(false);
      selectionModel.applyMode(2, length*progressFor(i), 1);
      // For example, progress 0.5 with symbolPoint (4,-2) gives (2,-1).
      Vector2 end1=symbolPoint.scale(progressFor(i));
      if(spatialModel.getCount()>1)
      {
        // heading from the first to the second point
        Vector2 end2=spatialModel.getItem(0).position;
        Vector2 dvo=spatialModel.getItem(1).position.minus(end2);
        spatialModel.selectMatching(i, overlay.current);
        spatialModel.applyDefaultStyle(dvo);
        spatialModel.applyDefaultStyle(end1);
        // Only the end page may start a performer, and only when placement is ignored; other pages
        // are selected.
        if(i==endIndex)
          if(ignorePlacement)
            editor.startPerformer(i,rangeDirection);
          else
            editor.beginSelect(i);
        else
            editor.beginSelect(i);
      }
    }
    super.updateDisplay(ignorePlacement);
  }
  
  @Override
	public void resetState()
	{
		overlay.backupCurrent();
    overlay.current.setIndex(endIndex);
		spatialModel.selectMatching(endIndex, overlay.current);
		selectionModel.clear();
		elementStore.clear();
		overlay.backupCurrent();
    overlay.backup.setIndex(startIndex);
    overlay.current.sortDefault();
    Performer currentSymbol=overlay.current.get(0);
    Performer normalizedSymbol=overlay.backup.findMatching(currentSymbol);
    // symbolPoint is the start-page position minus the current position.
    symbolPoint=normalizedSymbol.position.minus(currentSymbol.position);
		PointMarker placement=new PointMarker(editor,normalizedSymbol.position);
		elementStore.add(placement);
		placement.setDragAllowed(false);
		placement.setStyle(2);
		// The handle at the anchor is disabled, so the path's first point cannot be moved.
		elementStore.findItemFor(normalizedSymbol.position).setEnabled(false);
    updatePath();
		resetTrackState();
	}
  
	@Override
	public void onSettingChanged(SettingEvent event)
	{
    // resetMode is updated before super sees the event.
    if(event.getKey()=="Reset")
      this.resetMode=true;
    if(event.getKey()=="Revert")
      this.resetMode=false;
		super.onSettingChanged(event);
   		if(event.getKey()=="DelHalf")
      removeHalfPoints();
		if(event.getKey()=="Curved")
			updatePath();
    if(event.getKey()=="ShowSymbols")
    {
      spatialModel.setFlagsPartial(!curvedToggle.isShowSymbolsSelected(), curvedToggle.isShowSymbolsSelected());
      updatePath();
    } 
		if(event.getKey()=="UndoLast")
		{
			// Removes the next-to-last handle, keeping the final one, and needs more than three
			// handles: with 5 handles, index 3 goes.
			if(elementStore.count()<=3)
				return;
			elementStore.removeItem(elementStore.itemAt(elementStore.count()-2));
			updatePath();			
		}
	}
  
	@Override
	public void onPress(StageMouseEvent event)
	{
    super.onPress(event);
		if(event.isConsumed())
			return;
		if(!hasActiveElement())
		{
			// Alt inserts the new point right after the vertex nearest the click; a plain click
			// appends it to the end.
			if(event.isAlt())
			{
				LinkEndpoint p0=selectionModel.nearestVertex(event.getPosition());
				if(p0!=null)
					elementStore.insertAt(p0.index+1, event.getPosition(), event.getScreenPoint());
			}
			else
				elementStore.addAt(event.getPosition(),event.getScreenPoint());
		}
		else
		{
			// Alt-clicking a kind-1 handle deletes that point.
			if(activeElement!=null)
			if(activeElement.getKind()==1)
				if(event.isAlt())
				{
					elementStore.removeItem(activeElement);
					activeElement=null;
				}
		}
		// The path is rebuilt after every press, even one that changed nothing.
		updatePath();
	}
  
  @Override
  public void onDrag(StageMouseEvent event)
  {
    super.onDrag(event);
    if(!hasActiveElement())
      return;
    // Dragging a kind-8 handle does not rebuild the path.
    if(activeElement.getKind()==8)
      return;
    updatePath();
  }
  
	@Override
	public void applyFlag(TrackEvent event)
	{
		super.applyFlag(event);
		// Entering playback selects all performers, hides the path and handles, and lays
		// performers out once.
		if(isFlagged())
		{
			overlay.setAllSelected(true);
			spatialModel.setFlagsPartial(false, false);
			selectionModel.setVisible(false);
			elementStore.setShowBoundaries(false);
			updateDisplay(false);			
		}
		else
		{
			// The playback wrote the counts: they go back to the tool's start before the path is laid again.
			history.restorePendingSnapshot(false);
			overlay.current.setIndex(endIndex);
			// In reset mode, ShapeDeleterDialog clears shapes between the two pages, and the end
			// page index is set again after it.
			if(this.resetMode)
			{
				new ShapeDeleterDialog(workspace,editor,endIndex,startIndex,rangeDirection).deleteShapes();
				overlay.current.setIndex(endIndex);
			}
			updatePath();
			resetTrackState();		
		}
	}
  
  @Override
  public void onPostPaint(DocumentEvent event)
  {
    if(!isRunning())
				return;
		if(!isFlagged())
			return;
		if(!this.isAvailable())
			return;
		Graphics g=event.getGraphics2D();
		g.setColor(Color.lightGray);
		// Draws every segment of the path, up to the last point.
		int last=selectionModel.getVertexCount()-1;
		// With no vertices, last is -1 and nothing is drawn.
		for(int i=0;i<last;i++)
		{
			Point p1=selectionModel.getVertex(i).location;
			Point p2=selectionModel.getVertex(i+1).location;
			g.drawLine(p1.x,p1.y,p2.x,p2.y);
		}		
  }
	
	@Override
	public boolean startInteraction()
	{
		if(!super.startInteraction())
			return false;
    curvedToggle=new CurvedPathToolPanel(panel);
    // Reset is offered only when isValidTarget reports false.
    curvedToggle.setResetEnabled(!isValidTarget());
    this.resetMode=false;
    resetState();
    this.resetMode=false;
    activate(curvedToggle,LocalizedStrings.getString("tools.TrackTool.15"));
		enableKeys(false);
		// The dimming follows the session's AllTools DimOthers setting, which defaults to false.
		refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools","DimOthers",false));
		return true;
	}
	
	@Override
	public void resetInteraction()
	{
		curvedToggle.refresh();
		super.resetInteraction();
	}
	    
}

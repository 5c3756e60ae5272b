/*
 * Sets the facing of performers across a range of indices, either to one compass angle chosen on
 * the panel or, in snap mode, to the direction each performer travelled from the previous index.
 * startInteraction builds the panel, sorts the current overlay, seeds the panel's angle with the
 * facing the matched performers share, and clears the matches. updateDisplay then walks the
 * indices in order, matching performers into spatialModel and comparing each with its position at
 * the index before. Panel settings and arrow keys change the angle, and range or selection changes
 * re-check whether the tool is enabled.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.tool.DrawTool2;
import app.dallebex.FacingToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Cursor;

/**  
 * This tool sets the orientation of one or more tracks based on a compass. A snap feature provides for an
 * interface that adjusts the selection in order to point directly away from the previous position.
 *
 */
@SuppressWarnings("serial")
public class FacingTool extends DrawTool2
{
  private FacingToolPanel facingOptions;
  
  public FacingTool(DocumentController da, MainController param)
  {
    super("FacingTool",da,param);
    updateIcon(param.getProfile().resolveImagePath("facingTool.png"));
    displayName = LocalizedStrings.getString("tools.FacingTool.2");
    setToolTipText(LocalizedStrings.getString("tools.FacingTool.3"));
    
    setEnabled(false);
  }
  
  /**Returns the orientation shared by all matched performers, 0 if they differ, or -1 if none match.*/
  private int findCommonFacing()
  {
    // Each index from nextIndex(-1) onward is matched into spatialModel and every matched
    // orientation is compared; orientations 90, 90 give 90, while 90 then 180 stop at the second
    // and give 0.
    int p = startIndex;
    int first = nextIndex(-1);
    int facing = -1;
    
    for(int i = first;i != -1;i = nextIndex(i))
    {
      spatialModel.selectMatching(i, overlay.current);
      
      for(int j = 0;j < spatialModel.size();j++)
      {
        Performer test1 = overlay.current.getItem(j);
        Performer test2 = spatialModel.findMatching(test1);
        if(test2 == null) continue;
        
        int orientation = test2.getOrientation();
        
        if(facing != -1 && orientation != facing) return 0;
        facing = orientation;
      }
    }
    
    return facing;
  }
  
  @Override
  public void updateDisplay(boolean source)
  {
    // A valid document only reselects the end index; no facings are recomputed.
    if(editor.isDocumentValid())
    {
      editor.beginSelect(endIndex);
      return;
    }
 
    int p,q = startIndex;
    double test,force = facingOptions.getAngle();
    
    int i = nextIndex(-1);
    // With no next index, one pass still runs at endIndex so that index gets its facing.
    if(i == -1) i = endIndex;
    
    for(;i != -1;i = nextIndex(i))
    {
      // The current overlay is pointed at index i and backed up, then the backup is moved to the
      // previous index q, which starts at startIndex, so each performer can be compared with where
      // it was one step earlier.
      spatialModel.selectMatching(i, overlay.current);
      overlay.current.setIndex(i);
      overlay.backupCurrent();
      overlay.backup.setIndex(q);
      
      for(int j = 0;j < spatialModel.size();j++)
      {
        p = j;
        
        Performer test1 = overlay.current.getItem(p);
        Performer test2 = spatialModel.findMatching(test1);
        
        if(test2 == null) continue;
        // test1 becomes the same performer's earlier position, and test2 its position at index i.
        test1 = overlay.backup.findMatching(test2);
        
        test = 0.0;
        
        if(!test1.position.equalsPoint(test2.position))
        {
          // The direction of travel becomes a facing; an angleTo result of π/2 gives 2π − π/2 +
          // π/2 = 2π, and a performer that did not move keeps 0.
          test = Math.PI*2.0-test1.position.angleTo(test2.position)+Math.PI/2.0;
        }
        
        // Straight motion in one direction along y, with x unchanged, is forced to facing 0.
        if(test1.position.x == test2.position.x && test1.position.y < test2.position.y)
        {
          test = 0.0;
        }
        
        test1 = test2;
        
        // Snap gives each performer its own travel facing; otherwise every performer gets the one
        // panel angle read before the loop.
        if(facingOptions.isSnap()) test1.setAngleAndUpdate(test,camera);
        else test1.setAngleAndUpdate(force,camera);
      }
      editor.beginSelect(i);
      // Index i becomes the earlier position for the next index.
      q = i;
    }
    
    super.updateDisplay(source);
  }
  
  /**Sets the compass angle of the active selection to the fixed value on the panel.*/
  private void applyCompass()
  {
    double test = facingOptions.getAngle();

    // Only performers currently matched in spatialModel are turned.
    for(int j = 0;j < spatialModel.size();j++)
      spatialModel.getItem(j).setAngleAndUpdate(test,camera);

    editor.firePerformerCountChanged();
  }
  
  @Override
  public void onSettingChanged(SettingEvent e)
  {
    super.onSettingChanged(e);
    if(e.getKey() == "Compass")
      applyCompass();
  }
 
  @Override
  public void onKeyAction(String action)
  {
    super.onKeyAction(action);
    if(action == "LEFT") facingOptions.setAngleThreeQuarterTurn(); //left arrow
    if(action == "RIGHT") facingOptions.setAngleQuarterTurn(); //right arrow
    if(action == "UP") facingOptions.setAngleHalfTurn(); //up arrow
    if(action == "DOWN") facingOptions.setAngleNorth(); //down arrow
  }
  
  @Override
  public void applyRange(TrackEvent r)
  {
    super.applyRange(r);

    // The tool is usable only while isPending holds, and any interaction in progress is cancelled
    // when the range changes.
    setEnabled(isPending());
    
    cancelInteraction();
  }
  
  @Override
  public void onSelectionChanged(DocumentEvent e)
  {
    super.onSelectionChanged(e);
    setEnabled(isPending());
  }

  @Override
  public void applyFlag(TrackEvent set)
  {
    super.applyFlag(set);
    
    // While flagged the overlay is fully selected and the facings are recomputed for display;
    // clearing the flag restores the element and selection flags.
    if(isFlagged())
    {
      overlay.setAllSelected(true);
      { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
      spatialModel.setFlagsPartial(false, false);
      updateDisplay(false);
    }
    else
    {
      overlay.setAllSelected(false);
      elementStore.setFlagged(Integer.MAX_VALUE, true);
      spatialModel.setFlags(true, true, true);
    }
  }
  
  @Override
  public boolean startInteraction()
  {
    if(!super.startInteraction()) return false;
    // The panel is given the end and start indices of the range being edited.
    facingOptions = new FacingToolPanel(panel,endIndex,startIndex);
    
    activate(facingOptions,LocalizedStrings.getString("tools.FacingTool.9"));
    setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    
    overlay.backupCurrent();
    overlay.current.setIndex(endIndex);
    overlay.current.sortDefault();
    
    // The performers must be sorted before the common facing is read; the matches
    // findCommonFacing leaves in spatialModel are cleared after it.
    facingOptions.setAngleIndex(findCommonFacing());
    spatialModel.clear();
    overlay.setAllSelected(false);
    overlay.current.setAllActive(false);
    enableKeys(true);

    panel.logAction("FacingTool");
    // Snapping needs travel between indices, so it is offered only while isMoving holds.
    facingOptions.setSnapEnabled(isMoving());
    spatialModel.setFlags(true, true, true);
    facingOptions.onShown();
    return true;
  }
  
  @Override
  public void resetInteraction()
  {
    facingOptions.refresh();    
    super.resetInteraction();
  } 
}

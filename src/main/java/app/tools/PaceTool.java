/*
 * Reads and writes one shared pace code, stored as performer flag bits, for the selected
 * performers on the pages of the current range. startInteraction points the overlay at the end
 * page and seeds the panel with the code those performers already share. updateDisplay then writes
 * the panel's code to each page that nextIndex yields after startIndex. The end page also starts
 * the step or is redrawn, depending on deleteExisting. Flagging the track replays that write, and
 * a setting change for Pace does the same.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.dallebex.PaceToolPanel;
import app.ui.SettingEvent;
import app.track.TrackEvent;
import app.tool.DrawTool2;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Cursor;

public class PaceTool extends DrawTool2 {

    /**
     * Created in startInteraction, and read afterwards by updateDisplay and resetInteraction.
     */
    private PaceToolPanel paceHelper;
    
    public PaceTool(DocumentController sharedState,
                       MainController cp) 
    {
        super("PaceTool",sharedState,cp);
        updateIcon(cp.getProfile().resolveImagePath("paceTool.png"));
        displayName = LocalizedStrings.getString("tools.PaceTool.2");
        setToolTipText(LocalizedStrings.getString("tools.PaceTool.3"));

        
        setEnabled(false);
    }
    
    /**
     * Walks the pages from nextIndex(startIndex) until nextIndex returns -1, so the start page
     * itself is never read. It returns the single flag-bit value found on every matched performer.
     * For example, values 3, 3, 3 give 3, while 3 then 1 returns -1 at once. If nothing matches,
     * or startIndex is -1, found stays -1.
     */
    private int findPaceValue() {
        
        int found = -1;
        
        int marker = startIndex;
        if(marker != -1) {
            marker = nextIndex(marker);
        }
        
        while(marker != -1) {
            spatialModel.selectMatching(marker, overlay.current);
            
            for(int i=0; i < spatialModel.size(); i++) {
                // Item i of overlay.current is paired with its counterpart loaded for this page
                // through findMatching; unmatched performers are skipped.
                Performer node = overlay.current.getItem(i);
                Performer member = spatialModel.findMatching(node);
                
                if(member != null) {
                    
                    int value = member.getFlagBits();
                    
                    if(found != -1 && value != found) {
                        return -1;
                    }
                    
                    found = value;
                }
            }
            
            marker = nextIndex(marker);
        }
        
        return found;
    }
    
     
    
    @Override
    public void updateDisplay(boolean deleteExisting) {
        
        if(editor.isCursorVisible()) {
            editor.addPending(endIndex);
            return;
        }
        
        if(endIndex == startIndex && deleteExisting) {
            editor.startPerformer(endIndex, rangeDirection);
            return;
        }
        
        int pace = paceHelper.getPaceValue();
        
        // -1 is the value findPaceValue reports for mixed or absent codes, so no page is written.
        if(pace == -1) return;
        
        int marker = startIndex;

        if(marker != -1) {
            marker = nextIndex(marker);
        }
        
        while(marker != -1) {
            spatialModel.selectMatching(marker, overlay.current);
            

            for(int i = 0; i < spatialModel.size(); i++) {
                Performer node = overlay.current.getItem(i);
                Performer member = spatialModel.findMatching(node);
                
                if(member != null) {
                    // Pace 4 is written as 2 on the end page only. For example, with pace 4 the
                    // middle pages get 4 and the end page gets 2; any other pace is written
                    // unchanged everywhere.
                    member.setFlagBits(marker == endIndex && pace == 4? 2 : pace);
                }
                
            }

            
            
            // The end page is set with the step, as the siblings set theirs; the earlier ones are redrawn.
            if(marker == endIndex && deleteExisting) editor.startPerformer(marker, rangeDirection);
            else editor.beginSelect(marker);
                
            marker = nextIndex(marker);
        }
        
        super.updateDisplay(deleteExisting);
        
        
    }

   
     
  
    @Override
    public void onSettingChanged(SettingEvent e) {
        
       super.onSettingChanged(e);
       
       if(e.getKey() == "Pace") {

            // The chosen pace is laid on the range, as a flagged track's update lays it.
            updateDisplay(false);
       }
       
        
    }

 
    @Override
    public void applyRange(TrackEvent s) {
        super.applyRange(s);
        
        setEnabled(isPending() && this.isMoving());
        
        // Any range change ends a running pace edit, after the enabled state has been recomputed.
        cancelInteraction();
    }
 

    @Override
    public void onSelectionChanged(DocumentEvent s) {
        super.onSelectionChanged(s);
        setEnabled(isPending() && isMoving());
    }
   

    
    @Override
    public void applyFlag(TrackEvent e) {
        super.applyFlag(e);
        
        if(isFlagged()) {
            
            // While flagged, the whole overlay is selected and updateDisplay lays the panel's pace
            // on the range.
            overlay.setAllSelected(true);
    
            { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
            
            spatialModel.setFlagsPartial(false, false); 
            
            updateDisplay(false); 
        }
        
        else {
            overlay.setAllSelected(false);
          
            elementStore.setFlagged(Integer.MAX_VALUE, true);
            // Unflagging deselects the overlay and restores the element flags, but writes nothing
            // back to the pages.
            spatialModel.setFlagsPartial(true, false); 
        }
        
       
        
        
    }
     

    @Override
    public boolean startInteraction() {

        if(!super.startInteraction()) {
            return false;
        }
        
        paceHelper = new PaceToolPanel(panel);
        
        activate(paceHelper,LocalizedStrings.getString("tools.PaceTool.5"));
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        
        
        // The overlay now holds the end page's performers, all active, which findPaceValue and
        // updateDisplay match against on every page.
        overlay.backupCurrent();
        overlay.current.setIndex(endIndex);
        overlay.current.setAllActive(true);
        
        enableKeys(false);
        
        // Shows the existing shared code, or -1 when the performers disagree.
        paceHelper.setPaceValue(findPaceValue());

        panel.logAction("PaceTool");
        
        paceHelper.clear();
        
        return true;
    }
    
    @Override
    public void resetInteraction() {
        paceHelper.refresh();
        super.resetInteraction();
    }



}

package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.range.RangeWorker;
import app.dallebex.PasteRangeToolPanel;
import app.ui.SettingEvent;
import app.track.TrackEvent;
import app.tool.ToolButton;
import model2.DocumentController;

import java.awt.Cursor;

public class PasteRangeTool extends ToolButton {
    private PasteRangeToolPanel pasteHelper;
    private RangeWorker rangeService;
    
    public PasteRangeTool(DocumentController sharedState,
            MainController cp)
    {
        super("PasteRangeTool",1,sharedState,cp);
        
        rangeService = cp.getRangeWorker();
        setVisible(false);
        this.setFeedbackEnabled(false);
        
    }

    
    

    private void applyPaste() {
        

          // The rebuild choices are read as the panel shows them now, as insert and invert are.
          rangeService.setAdjustFlags(pasteHelper.isRebuildBeforeSelected(), pasteHelper.isRebuildAfterSelected());
          rangeService.applyRange(endIndex,startIndex, pasteHelper.isInsertSelected(),pasteHelper.isInvertSelected(), tabLayer);

    }
    
   
  
    
    @Override
    public void applyFlag(TrackEvent e) {
        super.applyFlag(e);
        
        // The paste is applied every time the track updates while flagged; unflagging rolls it
        // back without committing, as Paste Visuals does, and puts back the track's counts (the
        // pages an Insert added reset them).
        if(isFlagged()) {
            applyPaste();
        }
        
        else {
            this.history.restorePendingSnapshot(true);
        }
        
        
        
    }


    @Override
    public void onSettingChanged(SettingEvent e){
           
        super.onSettingChanged(e);
        
        if(e.getKey() == "Cancel") {
            cancelInteraction();
        }
    }
    
     
    

    

    
    
    @Override
    public boolean startInteraction() {

        if(!super.startInteraction()) {
            return false;
        }
        
       
        pasteHelper = new PasteRangeToolPanel(panel);
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        activate(pasteHelper,LocalizedStrings.getString("tools.PasteRangeTool.1"));
        
        pasteHelper.updateLabels(endIndex, startIndex, rangeService);
        pasteHelper.updateOptions();
        
        
        history.takeSnapshot(null, LocalizedStrings.getString("tools.PasteRangeTool.2"));
        
        enableKeys(false);    
        
        return true;
                
    }
    
    @Override
    public void resetInteraction() {
        deactivate();
        super.resetInteraction();
    }
        
    @Override
    public void cancelInteraction() {        
        // The guard makes cancel and finish do nothing when the tool is not running, so calling
        // either twice is harmless.
        if(!isRunning()) return;
        super.cancelInteraction();
        // The base cancel restores nothing (feedback is off): the tool's own snapshot is put back
        // and closed, as Shift All's cancel closes its own.
        this.history.restorePendingSnapshot(false);
        this.history.discardPendingSnapshot();
    }
    
    
    
    @Override
    public void finishInteraction() {
        if(!isRunning()) return;
        
        // The paste runs before resetInteraction, because that call deactivates the panel that
        // applyPaste reads its options from; it is committed after it, so Edit > Redo pastes again.
        applyPaste();
        history.commitPendingSnapshot(true);
        history.discardPendingSnapshot();
        resetInteraction();
        setVisible(false);
        toolbar.layoutTools();
    }


}

package app.tools;

import app.dallebex.CurveToolPanel;

import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;
import app.geom.PatternVector;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import R.LinkEndpoint;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool;
import app.ui.SpacingPanel;

import app.ui.SettingEvent;

/**
 * Implements a curve drawing tool.
 */
public class CurveTool extends DrawTool
{
    /**
     * Tool settings panel.
     */
    private CurveToolPanel curveSettings;
    /**
     * {@code true}: handles may be added or removed
     * <p>{@code false} otherwise</p>
     */
    private boolean drawing;
    
    /**
     * Instantiates a new curve tool instance.
     * @param parent grid view container
     * @param ui main application frame
     */
    public CurveTool(DocumentController parent, MainController ui)
    {
        super("CurveTool", parent, ui);
        
        //sets button icon and label
        this.updateIcon(ui.getProfile().resolveImagePath("curveTool.png"));
        this.displayName = LocalizedStrings.getString("tools.CurveTool.0");
        
        //displays tooltip
        this.setToolTipText(LocalizedStrings.getString
            ("tools.CurveTool.3"));
    }
    
    /**
     * Deletes odd anchor handles.
     */
    private void deleteOddAnchors()
    {
        // With fewer than three anchors, nothing is thinned.
        if(this.elementStore.countMatching(1) < 3)
        {
            return;
        }
        BaseHandle handle;
        boolean remove = true;
        
        // Walks backwards from the entry before the last anchor down to index 1, so the first and
        // last anchors are never removed (a clone handle may follow the last anchor). Removing
        // every other flag-1 handle while counting down keeps earlier indices valid.
        for(int start = this.elementStore.indexOfItem(this.elementStore.lastMatching(1)) - 1; start > 0; start--)
        {
            handle = this.elementStore.itemAt(start);
            
            if(handle.hasKind(1))
            {
                if(remove)
                {
                    this.elementStore.remove(handle);
                }
                remove = !remove;
            }
        }
        // The places follow the thinned handles, as after a shift-click removal.
        this.refreshOverlays();
        this.editor.clearSelection();
    }
    
    /**
     * Removes the last handle from the list.
     */
    private void removeLastHandle()
    {
        // Needs at least three anchors, so removing one still leaves two.
        if(this.elementStore.countMatching(1) < 3)
        {
            return;
        }
        this.elementStore.remove(this.elementStore.lastMatching(1));
        this.refreshOverlays();
        this.editor.clearSelection();
    }
    
    /**
     * Indicates whether handles may be added or removed.
     * @param value <p>{@code true}: editing allowed</p>
     * <p>{@code false}: handles are left as is.</p>
     */
    private void setDrawing(boolean value)
    {
        this.drawing = value;
        this.curveSettings.setEditable(value);
    }
    
    @Override
    public void refreshOverlays()
    {
        // Bridges need at least two anchors.
        if(this.elementStore.countMatching(1) >= 2)
        {
            SpacingPanel spacing = this.curveSettings.curveOptions;
            
            this.selectionModel.loadSmoothed();
            
            PatternVector vector3;
            int index;
            
            // Non-short-circuit & is harmless here; the four branches cover every combination of
            // positions lock and interval lock.
            if(spacing.isPositionsLocked() & spacing.isIntervalLocked())
            {
                vector3 = this.camera.toPlotPattern(spacing.getIntervalSpacing());
                index = spacing.getPositions();
            }
            else if(spacing.isPositionsLocked() & !spacing.isIntervalLocked())
            {
                index = spacing.getPositions();
                vector3 = new PatternVector(this.selectionModel.averageSpacing(index));
            }
            else if(!spacing.isPositionsLocked() & spacing.isIntervalLocked())
            {
                vector3 = this.camera.toPlotPattern(spacing.getIntervalSpacing());
                index = this.selectionModel.countForSpacing(vector3);
            }
            else
            {
                vector3 = new PatternVector(this.editor.getCurrentPageScale());
                index = this.selectionModel.countForSpacing(vector3);
            }
            
            if(spacing.isHvSelected())
            {
                this.selectionModel.arrange(spacing.getHvSpacing(), spacing.getHvOrientation());
            }
            else
            {
                this.selectionModel.applyMode(index, vector3, spacing.getAlignment());
            }
            
            // An unlocked position count follows the performer count, and an unlocked interval
            // shows the resulting total.
            if(!spacing.isPositionsLocked())
            {
                spacing.setPositions(this.spatialModel.size());
            }
            
            if(!spacing.isIntervalLocked())
            {
                spacing.setIntervalValue(camera.fromPlotUnits(this.selectionModel.getTotalLength()));
            }
            super.refreshOverlays();
        }
    }
    
    /**
     * Registers an already added anchor or inserts a
     * new one.
     * @param ev event details
     */
    @Override
    public void onPress(StageMouseEvent ev)
    {
        super.onPress(ev);
        
        if(ev.isConsumed())
        {
            return;
        }
        if(!this.hasActiveElement() && !this.isBusy())
        {
            // The first click always adds an anchor, even when drawing is false.
            if(this.elementStore.countMatching(1) == 0)
            {
                this.elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
            }
            else if((this.activeElement != null) && (this.activeElement.getKind() == 4))
            {
                this.onPlaceClicked((PlaceHandle) this.activeElement);
            }
            else if(this.elementStore.countMatching(1) > 0)
            {
                if(ev.isShift() && this.drawing)
                {
                    //inserts a new handle in list
                    LinkEndpoint d2 = this.selectionModel.nearestVertex(ev.getPosition());
                    if(d2 != null)
                    {
                        // Inserts after the hit segment's start, so the new anchor sits between
                        // that segment's two endpoints.
                        this.elementStore.insertAt(d2.index + 1, ev.getPosition(), ev.getScreenPoint());
                        this.refreshOverlays();
                        
                        if(this.workspace.getClock().isEnabled("CurveTool"))
                        {
                            this.workspace.getClock().openHelper("CurveTool");
                        }
                    }
                }
                else if(this.drawing)
                {
                    //creates a new handle at end of list
                    this.elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
                    this.refreshOverlays();
                    
                    if(this.workspace.getClock().isEnabled("CurveTool"))
                    {
                        this.workspace.getClock().openHelper("CurveTool");
                    }
                }
                this.updateHandleMode();
            }
        }
        else if((this.activeElement != null) && (this.activeElement.getKind() == 1)
            && ev.isShift() && this.drawing)
        {
            //removes the current node
            this.elementStore.remove(this.activeElement);
            // Cleared so later code does not reference the removed handle.
            this.activeElement = null;
            this.refreshOverlays();
            
            if(this.workspace.getClock().isEnabled("CurveTool"))
            {
                this.workspace.getClock().openHelper("CurveTool");
            }
            this.updateHandleMode();
        }
    }
    
    /**
     * Processes setting updates from the settings panel.
     * @see #setDrawing
     * @see #deleteOddAnchors
     * @see #removeLastHandle
     * @param ev setting event payload
     */
    @Override
    public void onSettingChanged(SettingEvent ev)
    {
        if(ev.getKey() == "DelLastHandle")
        {
            //cut last handle in the list.
            this.removeLastHandle();
        }
        else if(ev.getKey() == "DelHalf")
        {
            this.deleteOddAnchors();
            // Thinning the anchors re-enables drawing.
            this.setDrawing(true);
        }
        else
        {
            // Only keys not handled above reach the superclass, but the checks below still run for
            // every key.
            super.onSettingChanged(ev);
        }
        if(ev.getKey() == "Clear")
        {
            this.setDrawing(false);
        }
        else if(ev.getKey() == "Revert")
        {
            this.setDrawing(true);
        }
        else if(ev.getKey() == "RelocHandle")
        {
            this.updateHandleMode();
        }
        if(ev.getKey() == "Suspend")
        {
            // The panel sends the Suspend button's state as the event's boolean value.
            this.setDrawing(!ev.getBoolValue());
        }
    }
    
    /**
     * Mirrors the event's selected state in the relocation check box.
     * @param ev event details
     */
    @Override
    public void onLockChanged(StageMouseEvent ev)
    {
        this.curveSettings.relocCheck.setSelected(ev.isSnapping());
        this.updateHandleMode();
    }
    
    /**
     * Toggles overlay visibility in combination with flag state.
     */
    private void updateHandleMode()
    {
        if(this.curveSettings.isRelocating())
        {
            this.refreshOverlays();
        }
        else
        {
            // Without relocation, handles with flag 16 are cleared along with the selection.
            this.elementStore.removeByFlags(16);
            this.editor.clearSelection();
        }
    }
    
    @Override
    public boolean startInteraction()
    {
        if(!super.startInteraction())
        {
            return false;
        }
        // The panel must exist before setDrawing or updateHandleMode is called.
        this.curveSettings = new CurveToolPanel(this.panel);
        this.elementStore.setShowBoundaries(true);
        this.spatialModel.setFlagsPartial(true, false);
        
        if(this.editor.isCursorVisible())
        {
            // With the cursor visible, the interval defaults to 3.0.
            this.curveSettings.curveOptions.setIntervalValue(3.0F);
            this.curveSettings.curveOptions.resetIntervalLock();
            this.curveSettings.curveOptions.refreshPositionsLock();
        }
        else if(this.isSnapping())
        {
            this.curveSettings.showExtras();
        }
        else
        {
            this.curveSettings.curveOptions.setPositions(this.overlay.current.size());
            this.curveSettings.curveOptions.refreshPositionsLock();
            this.curveSettings.expand();
        }
        this.curveSettings.curveOptions.setSlopeMode(!this.editor.isCursorVisible());
        this.drawing = true;
        
        this.activate(this.curveSettings, LocalizedStrings.getString
            ("tools.CurveTool.9"));
        this.curveSettings.refreshCurve();
        this.enableKeys(true);
        this.refreshDisplay(this.workspace.getSessionState().isControlPanelEnabled("AllTools",
            "DimOthers", false));
        return true;
    }
    
    /**
     * Flushes settings panel data.
     */
    @Override
    public void resetInteraction()
    {
        this.curveSettings.refresh();
        super.resetInteraction();
    }
    
    /**
     * Flushes interaction data.
     */
    @Override
    public void finishInteraction()
    {
        if(!this.isRunning())
        {
            return;
        }
        if(this.isSnapping())
        {
            this.spatialModel.setLabels(this.curveSettings.morphButtons.getSymbolText(),
                this.curveSettings.morphButtons.getColor());
        }
        super.finishInteraction();
    }
}

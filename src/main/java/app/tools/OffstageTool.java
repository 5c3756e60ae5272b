package app.tools;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.stride.ui.StageMouseEvent;
import app.dallebex.OffstageToolPanel;
import app.ui.SettingEvent;
import app.tool.DrawTool;
import R.MessageDialog;
import cast.CastList;
import cast.CastMember;
import cast.RealViewMapEditor;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * Places cast groups along three guide handles.
 */
public class OffstageTool extends DrawTool {
    
    

    private final float spacingBase = 2.0f;
    private float spacing;
    private boolean reversed = false;
    private OffstageToolPanel offstagePanel;
   
    private CastList symbolSource;
   
    public OffstageTool(DocumentController sharedState,
                       MainController cp) 
    {
        super(LocalizedStrings.getString("tools.OffstageTool.1"),sharedState,cp);

        displayName = LocalizedStrings.getString("tools.OffstageTool.1");
        // It places the cast of a new, still empty drill, which select() would refuse.
        bypassLock = true;
    }

    
      /**
     * Draw the guide lines from the first handle to the other two.
     * @param g 
     */
    private void drawGuides(Graphics g) {
        
        Point p0 = elementStore.get(0).getCenter(); //screen point coords
        Point p1 = elementStore.get(1).getCenter(); //screen point coords
        Point p2 = elementStore.get(2).getCenter(); //screen point coords


 
        
        g.setColor(Color.lightGray);
        
        g.drawLine(p0.x,p0.y,p1.x,p1.y);
        g.drawLine(p0.x,p0.y,p2.x,p2.y);
        
    }
    
    
    private TrackList buildPoints(int itemIndex) {
        
        int gSize = symbolSource.getGroupCount();
        


        //interpolate this group's position between the start and end handles


        float stepped;


        if(gSize <= 1) {
            stepped = 0;
        }

        else {
            // stepped runs from 0 for the first group to 1 for the last. With 5 groups, group 2
            // gets 0.5. A single group stays at 0, which avoids dividing by zero.
            stepped = ((float)itemIndex) / (gSize-1);        
        }       



        Vector2 start = elementStore.itemAt(0); //placement origin
        Vector2 ctrl = elementStore.itemAt(1); //ctrl 
        Vector2 end = elementStore.itemAt(2); //end

        // Reversing swaps which handle is the ray direction and which is the spread axis.
        if(reversed) {
            Vector2 temp = ctrl;
            ctrl = end;
            end = temp;
        }


        //offset along the start-end guide
        Vector2 step = new Vector2(

                (end.x - start.x) * stepped,
                (end.y - start.y) * stepped

        );

        selectionModel.clear();

        //draw the ray for this point
        selectionModel.addVertex(start.plus(step),true);
        selectionModel.addVertex(ctrl.plus(step),true);
        selectionModel.extendEnds(false, true, true);
        selectionModel.applyMode(symbolSource.getGroupSizeAt(itemIndex), spacing, 1); 

        short r = 0;
        //renumber
        for(Performer node : spatialModel) {

            // Only the first node gets the shape Long.MAX_VALUE. The ranks count up from 0 over
            // the model.
            if(r==0) node.setCurrentShape(spatialModel, Long.MAX_VALUE);

            node.setCurrentRank(spatialModel, r++);
      }  
        
        return new TrackList(spatialModel);
        
    }

    @Override
    public void onLockChanged(StageMouseEvent events) {

        offstagePanel.relocHandleBox.setSelected(events.isSnapping());

        updateRelocHandle();
    }

    /**
     * Create the relocation handle when enabled, otherwise reset the element mode.
     */
    private void updateRelocHandle() {

        if(offstagePanel.isRelocHandle()) {

            createElement();
        }
        else {
            elementStore.removeByFlags(16);
            editor.fireModeChanged();
        }
    }

    /**
     * Rebuild the placement points of all groups from the three guide handles.
     */
    @Override
    public void refreshOverlays() {

        // Nothing is built until exactly three guide handles exist.
        if(elementStore.countMatching(1) != 3) return;


        TrackList nodes = new TrackList();

        for(int i = 0; i < symbolSource.getGroupCount(); i++){
            nodes.addAll(buildPoints(i));
        } 

        symbolSource.writeRowFields(nodes);
        
        spatialModel.clear();
        spatialModel.addAll(nodes);   
        
        super.refreshOverlays();
    }
    



    @Override
    public void onPostPaint(DocumentEvent events) {

        // Drawing needs all three handles, because drawGuides reads indices 0 to 2.
        if(elementStore.countMatching(1) != 3) return;

        super.onPostPaint(events);

        Graphics g = events.getGraphics();

        if(isRunning() && !isFlagged()) {
            drawGuides(g);
        }    

        //Show selected names of selected items:

        if(offstagePanel.isShowNames()) {


            g.setFont(DisplayUtil.plainFont(9));	    
            g.setColor(Color.black);

            for(int i = 0; i < spatialModel.size(); i++) {

                    Performer node = spatialModel.getItem(i);

                    // The member is looked up by flat index i, so the model order must match the
                    // member order in symbolSource.
                    CastMember member = symbolSource.getRow(i); 

                    if(member.getName() != null) {

                            Point a = node.getPoint(camera);

                            //draw a label for each node in each group
                            g.drawString("  "+member.getName(),a.x, a.y + 4);
                    }
            }	  
        }

        //Show the role of each item:

        if(offstagePanel.isShowLabels()) {



            g.setFont(DisplayUtil.plainFont(9));	    
            g.setColor(Color.black);

            for(int i = 0; i < spatialModel.size(); i++) {

                    Performer node = spatialModel.getItem(i);

                    CastMember member = symbolSource.getRow(i); 

                    if(member.getLabel() != null) {

                            Point a = node.getPoint(camera);

                            //draw a label for each node in each group
                            g.drawString("  "+member.getLabel(),a.x, a.y + 4);
                    }
            }	  
        }
    }
        
    
    public void setSymbolSource(CastList source) {
         symbolSource = source;
    }  
    
    @Override
    public void onSettingChanged(SettingEvent e) {
        if(e.getKey() == "GroupOrientation") {
            
            
            reversed = e.getBoolValue();
            this.refreshOverlays(); 
 
        }
        else if(e.getKey() == "RelocHandle") {

            updateRelocHandle();
            
        }
        else if(e.getKey() == "ShowSymbols") {
            spatialModel.setFlagsPartial(!e.getBoolValue(), e.getBoolValue()); 
        }
        else if(e.getKey() == "Cancel") {
            cancelInteraction();
        }
        
        super.onSettingChanged(e);
    }

    
    @Override
    public boolean startInteraction() {
        
        if(!super.startInteraction()) {
            return false;
        }

        // spacing is 2 steps in plot units. The group axis then spans spacing * 2 *
        // (groups - 1).
        spacing = camera.toPlotUnits(spacingBase);
        
        offstagePanel = new OffstageToolPanel(panel);

        
        elementStore.setShowBoundaries(true);
        
        
        spatialModel.setFlagsPartial(false, true);
        
        setSnapping(true);        
        activate(offstagePanel,LocalizedStrings.getString("dalleBex.OffstageToolPanel.5"));      
        
        //determine the slot lengths for groups and group members
        float longHand = Math.max(spacing * spacingBase * (symbolSource.getGroupCount()-1), spacing);
        float shortHand = Math.max(spacing * (symbolSource.getMaxGroupSize()-1), spacing);

        // The layout is reversed when groups outnumber neither the largest group, so the longer
        // axis follows the larger count.
        reversed = symbolSource.getGroupCount() < symbolSource.getMaxGroupSize();

        offstagePanel.setGroupOrientation(reversed);
        
        if(reversed) {
            float temp = longHand;
            longHand = shortHand;
            shortHand = temp;
        }
        
        // The handles are on the plot, so the screen origin is taken back to plot units.
        Vector2 origin = camera.toPlotCoords(new Point(camera.getOriginX(), camera.getOriginY()));
        float originX = origin.x;
        float originY = origin.y;
        
        //create default handle positions for ctrl, start and end handles 
        Vector2 start = new Vector2(originX,originY);
        Vector2 ctrl = new Vector2(originX, originY + shortHand);
        Vector2 end = new Vector2(originX + longHand,originY);
        
         //set up three graph nodes for reservation guides
        elementStore.addItem(start);

        elementStore.addItem(ctrl);

        elementStore.addItem(end);
       
        refreshOverlays(); 
        
        updateRelocHandle();
        
        enableKeys(true);

        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
       
        return true;
    }
    
    @Override
    public void resetInteraction() {
        offstagePanel.refresh();
        super.resetInteraction();
        workspace.getModel().getToolBar().onToolDeselected(this);
    }

    @Override
    public void finishInteraction() {
        if(!isRunning()) return;
        // Finishing empties the tool's layer, so the placed performers are kept for the cast rows.
        TrackList placed = new TrackList();
        placed.addAll(spatialModel);
        
        super.finishInteraction();
        
        // The placement is written between open and close on the annotations.
        annotations.syncWithStore();
        symbolSource.syncDrills(annotations, placed);
        annotations.commit();       
        // The base finish committed the edit before the cast rows were written: its redo state is
        // taken again, so Edit > Redo brings the performers back with their names and labels.
        history.getUndoStack().lastElement().createRedoFile();
        
        int ok = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("dalleBex.OffstageToolPanel.6"), 
                LocalizedStrings.getString("dalleBex.OffstageToolPanel.7"), JOptionPane.INFORMATION_MESSAGE);
        
        if(ok == JOptionPane.OK_OPTION) {
            RealViewMapEditor dialog2 = new RealViewMapEditor(workspace);
            dialog2.setVisible(true);
           
        }
        else {
            MessageDialog.showInfoDefault(LocalizedStrings.getString("dalleBex.OffstageToolPanel.8"));
    
        }
    }
}

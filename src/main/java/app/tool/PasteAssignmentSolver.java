/*
 * Matches performers to handle records by distance, then writes each match back onto its record.
 * applyAssignment builds a cost table of performer-to-handle distances, passes it to
 * HungarianAlgorithm, and writes the result back through a row-to-record index map. It then
 * refreshes the list. The constructor only keeps the controller and its handle layer; all the work
 * happens in applyAssignment.
 */
package app.tool;

import app.core.MainController;
import app.drill.Performer;
import app.handles.PlaceHandle;
import model2.DocumentController;
import model2.ElementList;

public class PasteAssignmentSolver
{
    private DocumentController toolPanel;
    private ElementList itemList;
    
    public PasteAssignmentSolver(MainController mainController,DocumentController controller, int startIndex)
    {
        toolPanel = controller;
        itemList = toolPanel.getHandleLayer();
    }
    
    public void applyAssignment()
    {
        // Rows are sized by the count of matching records and columns by the performer count;
        // indexMap turns a row back into its position in the item list.
        int[] indexMap = new int[itemList.countMatching(4)];
        double[][] cost = new double[itemList.countMatching(4)][toolPanel.getPerformerLayer().getCount()];
        
        for (int dot = 0; dot<toolPanel.getPerformerLayer().getCount(); dot++) 
        {
            // The row counter restarts for each performer, so each column fills rows in the same
            // record order and indexMap is rewritten with identical values on every pass.
            int itemRef = 0;
            for (int count = 0; count<itemList.count(); count++) 
            {
                PlaceHandle placeRef = itemList.recordAt(count);
                if (placeRef!=null)
                {
                    placeRef.setDrawn(true);
                    Performer performerRef = toolPanel.getPerformerLayer().getItem(dot);
                    cost[itemRef][dot]=performerRef.position.distanceTo(placeRef.getLocation());
                    indexMap[itemRef]=count;
                    itemRef++;
                }
            }
        }
        // Each result entry is read as the performer index chosen for that row.
        int[] assignments = new HungarianAlgorithm(cost).solve();
        
        for (int xyv=0; xyv<assignments.length; xyv++)
        {
            // clearPlace runs before setPlaceRef on the same record.
            itemList.recordAt(indexMap[xyv]).clearPlace();
            itemList.recordAt(indexMap[xyv]).setPlaceRef(assignments[xyv]);
        }
        
        itemList.updateAll();
    }
}

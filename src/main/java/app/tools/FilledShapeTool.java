/*
 * Lets the user click the vertices of an outline and fills it with performers, either on a grid or
 * scattered at random. Clicks in onPress add kind-1 handles to elementStore. selectionModel is
 * reloaded from those handles. refreshOverlays reads the outline as a polygon and picks a layout
 * from the panel's scatter, link and lock settings, then rebuilds spatialModel from scratch. Grid
 * gaps are panel values times the camera scale, so layouts are worked in screen pixels and each
 * point is converted to plot coordinates when it is placed. The options panel only exists after
 * startInteraction, which must run before any handler that reads it.
 */
package app.tools;

import app.dallebex.CloneToolPanel;
import app.tool.DrawTool;

import app.ui.SettingEvent;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.geom.Vector2;

import app.drill.Performer;

import app.stride.ui.StageMouseEvent;

import app.handles.PlaceHandle;

import analysis.grid.PlotEvent;

import model2.DocumentController;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class FilledShapeTool extends DrawTool
{


    /**
     * Built in startInteraction; every layout method and most handlers read it, so they depend on
     * that call having run.
     */
    private CloneToolPanel options;
    /**
     * True from startInteraction on. Clicking a kind-4 place handle sets it false; the Clear and
     * Revert settings set it true again.
     */
    private boolean addingHandles;


    /**
     * Name, tooltip and icon come from localized strings and the profile's image path.
     */
    public FilledShapeTool(DocumentController c, MainController ctrl)
    {
        super("FilledShapeTool", c, ctrl);

        displayName = LocalizedStrings.getString("tools.FilledShapeTool.0"); //$NON-NLS-1$
        updateIcon(ctrl.getProfile().resolveImagePath("filledShapeTool.png")); //$NON-NLS-1$
        setToolTipText(LocalizedStrings.getString("tools.FilledShapeTool.3")); //$NON-NLS-1$

    }


    private void removeLastHandle()
    {
        // Needs at least three outline handles, so removal stops at two: 3 becomes 2, and 2 stays
        // 2.
        if (elementStore.countMatching(1) < 3) return;
        this.elementStore.remove( elementStore.lastMatching(1) );
        // The fill follows the smaller outline, as after a new vertex.
        this.selectionModel.loadFromDataSet();
        // Lays the fill out again, then signals the mode change so listeners redraw.
        this.refreshOverlays();
        this.editor.fireModeChanged();
    }


    /**
     * Keeps the adding-handles flag and the panel's delete-last button in step. While it is true,
     * presses past the second vertex add handles.
     */
    private void setAddingHandles(boolean b ) {
        // Both are set together, so a flag set through here always matches the enabled state of
        // the button.
        addingHandles = b;
        this.options.setDeleteLastEnabled( b );
    }


    /**
     * Rows count upward from the bottom edge of the outline's bounds. Row 0 is lifted one pixel
     * because y + height lies just outside the box. Example: y 10, height 100, gap 20 gives 109
     * for row 0, 90 for row 1 and 70 for row 2.
     */
    private double rowY( int j, float gap ) {
        Rectangle box = selectionModel.toPolygon().getBounds();
        double y = box.y + box.getHeight();
        if( j == 0 ) y--;
        return y - gap*j;
    }


    /**
     * Columns count rightward from the left edge, and column 0 is nudged one pixel inward.
     * Example: x 5, gap 12 gives 6 for column 0, 17 for column 1 and 29 for column 2.
     */
    private double columnX( int i, float gap ) {
        Rectangle box = selectionModel.toPolygon().getBounds();
        double x = box.x + i*gap;
        if( i == 0 ) x++; 
        return x;
    }//function


    /**
     * Both spacings are fixed, so the point count is whatever fits. The size field is set to that
     * count afterwards.
     */
    private void layOutFixedSpacing() {
        Polygon p = selectionModel.toPolygon();
        Rectangle box = p.getBounds();

        float offset = 0;

        // Row spacing comes from the panel's scale value, column spacing from its alpha value.
        // Each is turned into pixels by the camera's scale on its axis.
        float rowGap = camera.getScaleY()*this.options.getScale();

        float colGap = camera.getScaleX()*this.options.getAlpha();
        // Two extra columns and rows let the grid run past the box edges. Example: width 100 and
        // gap 30 give 3 + 2 = 5 columns.
        int _columns = (int) ( box.width/colGap ) + 2;
        int _rows = (int) ( box.height/rowGap ) + 2;

        // Returns before clearing, so an oversized grid leaves the previous layout in place and
        // only shows a message.
        if( _columns > 50 | _rows > 50 ) {
            this.options.setStatusText( LocalizedStrings.getString("tools.FilledShapeTool.4") ); //$NON-NLS-1$
            return;
        }//if

        spatialModel.clear();
        short n = 0;

        // The flag flips at the start of each row, so row 0 is even. Rows 1, 3, 5 … get the
        // half-gap offset when stagger is on.
        boolean odd = true;
        Point previous;

        if( this.options.isStaggerSelected() )
            offset = colGap/2;

        for( int j=0; j< _rows; j++ ) {
            odd = !odd;
            // Numbering restarts in each row, so the first point kept in a row gets number 1 and
            // is the one locked.
            n = 0;
            double y = this.rowY(j, rowGap);

            for( int i=0; i< _columns; i++ ) {
                double x = this.columnX(i, colGap);

                if( odd ) x += offset;
                Point test = new Point( (int) x, (int) y );
                // The point counts as inside if it, the pixel to its left or the pixel below lies
                // in the polygon. Grid points on the outline's edge, which Polygon.contains may
                // leave out, are still kept.
                previous = new Point( test.x-1, test.y );
                Point ahead = new Point( test.x, test.y+1 );

                if( p.contains(test) //test the next point, and 1 step ahead
                        | p.contains(previous)| p.contains(ahead) ) {

                    Performer a = this.spatialModel.addStyledDefault(camera.toPlotCoords(test), ++n);
                    if( n == 1 ) this.spatialModel.lockItem(a);
                }//if

            }//for i
        }//for j


        this.options.setSizeText( this.spatialModel.getCount() );
        this.options.setStatusText("");

    }//function
    


    /**
     * Fixed count with fixed column spacing: adds rows one at a time until at least the requested
     * number of points fit. It then reports the row gap of the last pass.
     */
    private void layOutAddingRows()
    {
        Polygon p = this.selectionModel.toPolygon();
        Rectangle box = p.getBounds();

        // The requested count comes from the size field; the column spacing stays fixed from
        // alpha.
        int nPoints = this.options.getSizeValue();
        
        float colGap = camera.getScaleX() * this.options.getAlpha();
        int _columns = (int) ( box.width/colGap) + 1;
        // Starts one below nPoints/columns because the loop adds a row before each pass. Example:
        // width 100 and gap 25 give 5 columns; 30 points give a start of 5, so the first pass has
        // 6 rows.
        int _rows = (nPoints / _columns) - 1;

        // Fewer than two full rows of points cannot be laid out. With 5 columns, 9 points give 9/5
        // − 1 = 0 and only the message is shown.
        if( _rows < 1 ) {
            this.options.setStatusText( LocalizedStrings.getString("tools.FilledShapeTool.6") + new Integer(nPoints).toString()  //$NON-NLS-1$
                     + LocalizedStrings.getString("tools.FilledShapeTool.7")); //$NON-NLS-1$
            return;
        }

        int count;
        float rowGap = 0;
        float lastGap;

        float offset = 0;
        do {
            _rows++;
            lastGap = rowGap;
            // Spreads the rows over the box height with rows − 1 intervals, so the first and last
            // rows sit on the box edges. Example: height 100 and 6 rows give a gap of 20.
            rowGap = (float) box.height/(_rows-1);
           

            spatialModel.clear();
            count = 0;
            if( this.options.isStaggerSelected() )
                offset = colGap/2; //is staggered pattern

            boolean odd = true;

            for( int j=0; j<_rows; j++ ) {
                odd = !odd;
                double y = this.rowY(j, rowGap);
                short n = 0;

                for( int i=0; i< _columns; i++ ) {
                    double x = this.columnX(i, colGap);
                                        
                    if( odd ) x += offset;
                    Point test = new Point( (int) x, (int) y ); //test points

                    Point previous = new Point( test.x-1, test.y );
                    Point ahead = new Point( test.x, test.y+1 );

                    if( p.contains(test) //test the next point, and 1 step ahead
                            | p.contains(previous)| p.contains(ahead) ) {
                        count++;
                        // Points past the requested count are still counted, so the loop can see
                        // the pass fits, but they are not placed.
                        if( count > nPoints ) continue;
                        Performer a = spatialModel.addStyledDefault(camera.toPlotCoords(test), ++n);
                        if( n == 1 ) spatialModel.lockItem(a);
                    }
                }//for i
            }//for j

            // Checked after a pass, so a pass of 51 rows is already placed when it stops. The row
            // spacing field is then left unchanged.
            if( _rows > 50 ) {
                this.options.setStatusText(LocalizedStrings.getString("tools.FilledShapeTool.8") ); //$NON-NLS-1$
                return;
            }
        } while (count < nPoints);
        // The spacing of the last pass, converted back to model units by the
        // vertical scale, goes to the row spacing field.
        this.options.setScale(rowGap / camera.getScaleY());

        this.options.setStatusText("");

    }//function


    /**
     * The transpose of the fixed-count case: the row spacing is fixed and columns are added until
     * the count fits.
     */
    private void layOutAddingColumns()
    {
        Polygon p = this.selectionModel.toPolygon();
        Rectangle box = p.getBounds();

        int nPoints = this.options.getSizeValue();
        
        float rowGap = camera.getScaleY() * this.options.getScale();
        // Rows are fixed by the row spacing; the column count starts below nPoints/rows and grows
        // by one per pass.
        int _rows = (int) ( box.height/rowGap) + 1;
        int _columns = (nPoints / _rows) - 1;

        if( _columns < 1 ) {
            this.options.setStatusText( LocalizedStrings.getString("tools.FilledShapeTool.10") + new Integer(nPoints).toString()   //$NON-NLS-1$
                     + LocalizedStrings.getString("tools.FilledShapeTool.11")); //$NON-NLS-1$
            return;
        }

        int count;
        float offset = 0;
        float colGap = 0; 
        float lastGap;

        do {
            _columns++;
            lastGap = colGap;
            // Columns are spread over the box width with columns − 1 intervals, the mirror of the
            // row gap in the adding-rows case.
            colGap = (float) box.width / (_columns-1);

            this.spatialModel.clear();
            count = 0;

            if( this.options.isStaggerSelected() )
                offset = colGap/2; //is staggered pattern
            

            for( int i=0; i< _columns; i++ ) {
                // Numbering and locking restart per column here, not per row. The odd flag also
                // restarts per column, so the same rows take the stagger offset in every column.
                short n = 0;
                boolean odd = true;
                double x = this.columnX(i, colGap);

                for( int j=0; j<_rows; j++ ) {
                    odd = !odd;
                    double y = this.rowY(j, rowGap);

                    Point test;

                    if( odd ) {
                        test = new Point( (int) (x + offset), (int) y );
                    } else test = new Point( (int) x, (int) y ); //test points
                    Point previous = new Point( test.x-1, test.y );
                    Point ahead = new Point( test.x, test.y+1 );

                    if( p.contains(test) //test the next point, and 1 step ahead
                            | p.contains(previous)| p.contains(ahead) ) {
                        count++;
                        // As in the row case, surplus points stop the loop from growing but are
                        // not added.
                        if( count > nPoints ) continue;
                        Performer a = this.spatialModel.addStyledDefault(camera.toPlotCoords(test), ++n);
                        if( n == 1 ) this.spatialModel.lockItem(a);
                    }//if
                }//for j
            }//for i

            if( _columns > 50 ) {
                this.options.setStatusText(LocalizedStrings.getString("tools.FilledShapeTool.12") ); //$NON-NLS-1$
                return;
            }
        } while (count < nPoints);

        // Reports the column spacing of the last pass, in model units.
        this.options.setAlpha( colGap/this.camera.getScaleX() );

    }//function


    private void scatterRandom() {

        // Cleared first, so each early return below leaves an empty fill.
        this.spatialModel.clear();

        int count = this.options.getSizeValue();
        if( count == 0 ) return;

        Polygon p = this.selectionModel.toPolygon();
        if( p.npoints < 3 ) return;

        Rectangle box = p.getBounds();
        // A zero-width or zero-height outline has no area for random points.
        if( box.width == 0 | box.height == 0 ) return;

        int n = 0;
        // Caps the tries. A `continue` in a do-while jumps to the condition, so tries outside the
        // polygon also use up attempts.
        int attempts = 1000; //try to prevent looping

        do {
            //Generate random points within the box.
            int x = box.x + (int) Math.round(Math.random() * (double) box.width);
            int y = box.y + (int) Math.round(Math.random() * (double) box.height);
            Point test = new Point(x, y);
            if( !p.contains(test) ) continue;

            Vector2 a0 = camera.toPlotCoords(test); //use model grid
            // Snapping works in plot coordinates, so a point is converted before snapping.
            Vector2 snapped = camera.snapToGrid(a0);
            float a_ratio = this.options.getRatio();

            // A point is added only when findWithin finds nothing for the snapped point and the
            // panel's ratio value. A snapped spot that repeats adds nothing and costs one attempt.
            if( this.spatialModel.findWithin(snapped, Float.valueOf(a_ratio)) == null ) {
                this.spatialModel.addStyledDefault( snapped, (short) 0 ); //model coords
            }////if

        } while (n++ <= attempts && this.spatialModel.getCount() < count);

        // The message and the count placed are shown only when the attempts ran out; otherwise the
        // status is cleared.
        this.options.setStatusText( n >= attempts ?
                LocalizedStrings.getString("tools.FilledShapeTool.13") + " " + this.spatialModel.getCount() + " " + LocalizedStrings.getString("tools.FilledShapeTool.14")   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "" : ""); //$NON-NLS-1$ //$NON-NLS-2$

        this.editor.fireRulerChanged();
    }//END CLONE


    @Override
    public void refreshOverlays()
    {
        // The outline itself is hidden while the fill is shown.
        this.selectionModel.setVisible(false);

        // Scatter wins over every lock setting. A combination that matches no branch leaves
        // spatialModel as it was.
        if( !selectionModel.isEmpty() ) {
            
            //Gate bahvior on mode
            if( this.options.isScatterSelected() )
                this.scatterRandom();

            else if( !this.options.isLinked() && this.options.isSecondHandleSelected() && this.options.isFirstHandleSelected() )
                this.layOutFixedSpacing();

            // The second lock is the row spacing's (scale), the first the column spacing's (alpha).
            else if( this.options.isLinked() && !this.options.isSecondHandleSelected() && this.options.isFirstHandleSelected() )
                this.layOutAddingRows();

            else if( this.options.isLinked() && this.options.isSecondHandleSelected() && !this.options.isFirstHandleSelected() )
                this.layOutAddingColumns();
        }

        // The parent refresh runs after the layout, so it sees the new performers.
        super.refreshOverlays();

    }//refresh


    @Override
    public void onPress(StageMouseEvent e)
    {
        // The parent handles the press first and may consume it, for example to drag an existing
        // handle.
        super.onPress(e);
        if( e.isConsumed() ) return;
        
        if( this.hasActiveElement() 
                | this.isTransformable() ) return;
            
        // Clicking a kind-4 place handle runs its action and ends handle adding.
        if( this.activeElement != null 
                && this.activeElement.getKind() == 4) {
            this.onPlaceClicked( (PlaceHandle) this.activeElement );
            this.setAddingHandles(false);
        } else if( this.elementStore.countMatching(1) < 2 ) {
            elementStore.addAt(e.getPosition(), e.getScreenPoint() );
        } else if( this.addingHandles ) {
            elementStore.addAt(e.getPosition(), e.getScreenPoint() );
            // This refresh still uses the old outline. The outline is then reloaded from the
            // handles, and the second refresh lays the fill out in the new shape.
            refreshOverlays();
            selectionModel.loadFromDataSet();

            this.refreshOverlays();
            // Shows bridge entries only when the panel asks for them, hiding them again after the
            // refresh.
            if( !this.options.isShowBridges() ) //bridges
                this.elementStore.setFlagged(4, false);
        }

    }//mousePressed


    @Override
    public void onSettingChanged( SettingEvent e )
    {

        if( e.getKey() == "DelLastHandle") { //delete the last handle //$NON-NLS-1$
            this.removeLastHandle();

        } else if( e.getKey() == "Interval Change" ){ //refresh anyway for clone tool. //$NON-NLS-1$
            this.refreshOverlays();

        } else if( e.getKey() == "Stagger") //staggered rows //$NON-NLS-1$
            this.refreshOverlays();

        else if( e.getKey() == "Bridge" ) {
            // Follows the panel's checkbox each time it changes, so no refresh is needed.
            this.elementStore.setFlagged(4, this.options.isShowBridges() );
        } else if( e.getKey() == "Clear" )
            this.setAddingHandles(true);

        else if( e.getKey() == "Revert" )
            this.setAddingHandles(true);

        else if( e.getKey() == "Randomize" )
            this.refreshOverlays();

        // Always called last, after this tool's own handling of the key.
        super.onSettingChanged(e);

    }


    @Override
    public void onCameraMoved( PlotEvent c )
    {
        super.onCameraMoved(c);
        // Layouts are computed in screen pixels, so a pan or zoom has to lay the fill out again.
        this.refreshOverlays();
    }



    @Override
    public boolean startInteraction()
    {
        if( !super.startInteraction()) return false;

        // The panel is tied to this tool's parent panel and is rebuilt on each start.
        this.options = new CloneToolPanel( this.panel );
        elementStore.setShowBoundaries(true);
        selectionModel.setLocked(true); //can't adjust this either

        // Spatial model flags are set once here for the run.
        spatialModel.setFlagsPartial(true, false);
        if( isSnapping() ) this.options.showHelp();
        else this.options.expand();

        // Set directly, so the delete-last button is left as the panel built it.
        addingHandles = true;
        activate(this.options, LocalizedStrings.getString("tools.FilledShapeTool.20")); //$NON-NLS-1$
        // Focus goes to the size field, the value the fixed-count layouts read.
        this.options.focusSizeField();

        this.enableKeys(true);
        this.refreshDisplay( this.workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return true;
    }//start


    @Override
    public void resetInteraction()
    {
        // The panel is refreshed before the parent resets.
        this.options.refresh();
        super.resetInteraction();
    }


    @Override
    public void finishInteraction() {
        // Does nothing unless the tool is running, so a second finish is harmless.
        if( !this.isRunning() ) return;

        // In snapping mode the help panel's symbol text and colour become the labels, before the
        // parent finishes.
        if( isSnapping() )
            this.spatialModel.setLabels( this.options.helpPanel.getSymbolText(),
                    this.options.helpPanel.getColor() );

        super.finishInteraction();

    }//finish



}//class

package app.velvira;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.Element;
import app.drill.FloatProp;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PropList;
import app.drill.SheetEntry;
import app.geom.Vector2;
import analysis.grid.ChartView;
import analysis.grid.PlotModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.JPanel;

/**
 * Panel that draws a drill chart for printing
 */
public class DrillChartPanel extends JPanel{
    private Drill drill_;
    private int pageIndex_;
    private int compareIndex_;
    private int mode;
    private ChartView ruler_ = null;
    private PlotModel viewTransform_ = null;

    private float fontScale_ = 1.0f;
    private boolean showSelection_ = false;
    private boolean symbolsAsDots_ = false;
    private boolean mirrored_ = false;
    private boolean showLabels_ = true;
    private boolean blackDots_ = true;
    private boolean showOutlines_ = false;
    private boolean drawShapes_ = true;
    private boolean showLines_ = true;
    private boolean showCounts_ = false;
    private boolean flipSymbols_ = false;
    private int dotSize_ = 2;
    private int dotRadius_ = 1;
    private Color dotColor_ = Color.black;
    private Font labelFont_;
    private Font numberFont_;
    private String boundsSources_ = "";
    private boolean printTitle_;
    private Vector2[] pathPoints_ = null;
    private Vector2 selectedPoint_ = null;
    private long selectedId_ = -1;

    private MainController parent_;

    // Fixed width override for float prop lines
    private boolean fixedWidthLines_ = false;
    private int lineWidth_ = 10;

    private String textString_ = "";

    // Pages on which the selected performer gets a marker
    private int prev = 0;
    private int next = 0;
    private boolean showMarks_ = false;
    private int selectedSize_ = 22;
    private int labelSize_ = 12;
    private int labelAlpha_ = 128;
    private int markerSize_ = 10;

    /**
     * constructor
     */
    public DrillChartPanel(){
        try{
            init();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Constructor which takes the current drill.
     */
    public DrillChartPanel( MainController parent, Drill drill, int pageIndex, int compIndex, int viewMode, boolean printTitle ){
        drill_ = drill;
        pageIndex_ = pageIndex;
        compareIndex_ = compIndex;
        mode = viewMode;
        printTitle_ = printTitle;
        parent_ = parent;

        //setup global properties
        setDoubleBuffered( false );
        setOpaque( true );
        setLayout( null );

        //setup label font: the print size, or the screen font's size while no print size is set
        labelFont_ = drill.printLabelFont( 1f );

        //setup number font
        numberFont_ = drill.printSymbolFont( 1f );
    }

    /**
     * initialization
     */
    private void init(){
    }

    /**
     * Fit to sources bounds, called by print
     */
    private void fitToBounds(){
        // Each extreme starts at the opposite end of the float range, so the first point
        // considered replaces it. -Float.MAX_VALUE is used for the maxima because Float.MIN_VALUE
        // is the smallest positive float, not the most negative one.
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;

        //ruler
        if ( boundsSources_.indexOf( 'L' ) != -1 ){
            bottom = ruler_.getMaxY() + 1.5f;
        }

        //performers of the page
        if ( boundsSources_.indexOf( 'P' ) != -1 ){
            Page page = drill_.getPage( pageIndex_ );
            int size = page.size();

            //loop through
            for ( int i = 0; i < size; ++i ){

                //get performer
                Performer performer = page.getItem( i );
                // Locked performers are skipped, so they never widen the fitted bounds.
                if ( performer.isLocked() ){
                    continue;
                }

                if ( left > performer.position.x ){
                    left = performer.position.x;
                }
                if ( right < performer.position.x ){
                    right = performer.position.x;
                }
                if ( top > performer.position.y ){
                    top = performer.position.y;
                }
                if ( bottom < performer.position.y ){
                    bottom = performer.position.y;
                }
            }
        }

        //performers of the compare page
        if ( boundsSources_.indexOf( 'S' ) != -1 && compareIndex_ != -1 ){
            Page page = drill_.getPage( compareIndex_ );
            int size = page.size();

            //loop through
            for ( int i = 0; i < size; ++i ){

                //get performer
                Performer performer = page.getItem( i );
                if ( performer.isLocked() ){
                    continue;
                }

                if ( left > performer.position.x ){
                    left = performer.position.x;
                }
                if ( right < performer.position.x ){
                    right = performer.position.x;
                }
                if ( top > performer.position.y ){
                    top = performer.position.y;
                }
                if ( bottom < performer.position.y ){
                    bottom = performer.position.y;
                }
            }
        }


        //float props of the grid
        if ( boundsSources_.indexOf( 'T' ) != -1 ){
            PropList grid = drill_.getPage( pageIndex_ ).getOrCreateGrid();
            if ( grid != null ){

                //loop through size
                int size = grid.size();
                for ( int i = 0; i < size; ++i ){
                    Element element = grid.elementAt( i );
                    // Each element is prepared before its points are read, so the bounds use its
                    // points as prepared for the current transform.
                    element.prepare( viewTransform_ );

                    //if float prop, check
                    if ( element.hasFlag( 2 ) ){
                        FloatProp fprop = (FloatProp) element;
                        Vector2[] points = fprop.endpoints;
                        for ( int j = 0; j < points.length; ++j ){

                            if ( left > points[j].x ){
                                left = points[j].x;
                            }
                            if ( right < points[j].x ){
                                right = points[j].x;
                            }
                            if ( top > points[j].y ){
                                top = points[j].y;
                            }
                            if ( bottom < points[j].y ){
                                bottom = points[j].y;
                            }
                        }
                    }
                }
            }
        }

        // If no bounds source contributed a point, the extremes are still at plus or minus
        // Float.MAX_VALUE when they reach fitTo. Only 'L' sets a single edge, the bottom, to the
        // ruler's maximum Y plus 1.5 grid units.
        viewTransform_.fitTo( left, top, right, bottom, 2.5f );

        // Center on the drawing
        int xCenter = new Float( left + right ).intValue() / 2;
        int yCenter = new Float( top + bottom ).intValue() / 2;
        // Mirrored output pans by the positive center and normal output by the negated center. The
        // sign has to match the inversion that the drawing methods later apply through
        // setInverted(mirrored_).
        if ( mirrored_ ){
            viewTransform_.setPan( xCenter, yCenter );
        } else{
            viewTransform_.setPan( -xCenter, -yCenter );
        }

        ruler_.updatePixels();
    }

    /**
     * Draws the image items and hyperlink elements of a page
     */
    private void drawObjects( Graphics g, Page page ){
        //check grid
        PropList grid = page.getOrCreateGrid();
        if ( grid == null ){
            return;
        }

        //set color
        g.setColor( Color.black );

        //setup grid
        int size = grid.size();
        for ( int i = 0; i < size; ++i ){
            Element element = grid.elementAt( i );
            if ( element == null ){
                continue;
            }

            // Image item
            if ( element.getFlags() == 4 ){
                ImageItem item = (ImageItem) element;
                item.prepare( viewTransform_ );
                // flipSymbols_ is applied only for this paint. The flag is then set back to true,
                // which is its state outside printing.
                item.setUseImage( flipSymbols_ );
                item.paintWithScene( g, page, viewTransform_ );
                item.setUseImage( true );
            }
            // Hyperlink element
            if ( element.getFlags() == 8 ){
                HyperlinkElement item = (HyperlinkElement) element;
                item.prepare( viewTransform_ );
                item.paintWithScene( g, page, viewTransform_ );
            }
        }
    }

    /**
     * draw labels
     */
    private void drawLabels( Graphics pGraphics ){
        Page page = drill_.getPage( pageIndex_ );
        if ( page == null ){
            return;
        }

        //setup view transform
        viewTransform_.setInverted( mirrored_ );

        //draw background graphics
        drawObjects( pGraphics, page );

        //init list size
        int size = page.size();

        // Only print labels if they are not turned off
        if ( showLabels_ ){

            //draw labels
            CastList castList = drill_.getDotList();
            pGraphics.setFont( labelFont_ );
            pGraphics.setColor( Color.black );

            //loop through size
            for ( int i = 0; i < size; ++i ){

                //get performer
                Performer performer = page.getItem( i );
                // The screen point is refreshed before each draw so it reflects the inversion set
                // just above.
                performer.refreshPoint( viewTransform_ );

                //draw cast list member
                castList.drawEntrySimple( pGraphics, viewTransform_, performer, drill_.isSimpleDrawing() );
            }
        }

        //set font
        pGraphics.setFont( numberFont_ );
        FontMetrics fm = pGraphics.getFontMetrics();
        // A vertical offset of half the ascent, minus one pixel, is passed along with the half
        // text width to drawSymbolSized. With an ascent of 14, heightOffset is 6.
        int heightOffset = fm.getAscent() / 2 - 1;

        // Initialize to black
        pGraphics.setColor( Color.black );

        //draw numbers
        for ( int i = 0; i < size; ++i ){

            //get performer
            Performer performer = page.getItem( i );
            performer.refreshPoint( viewTransform_ );

            // Get color
            if ( !blackDots_ ){
                pGraphics.setColor( page.getItemColor( performer ) );
            }

            //half width of the symbol text
            int widthOffset = fm.stringWidth(performer.symbol + "") / 2;

            // Only the performer whose id equals selectedId_ gets selectedSize_. With no selection
            // selectedId_ is -1, so every symbol uses labelSize_ and the translucent color.
            if ( performer.getId() == selectedId_ ){
                pGraphics.setColor( Color.black );
                performer.drawSymbolSized( pGraphics, viewTransform_, widthOffset, heightOffset, showCounts_, selectedSize_, mirrored_ );
            } else{
                // Keeps the current color's RGB and swaps in labelAlpha_ as the alpha, 128 by
                // default. Only the selected performer is drawn fully opaque in black.
                pGraphics.setColor( new Color( pGraphics.getColor().getRed(), pGraphics.getColor().getGreen(), pGraphics.getColor().getBlue(), labelAlpha_ ) );
                performer.drawSymbolSized( pGraphics, viewTransform_, widthOffset, heightOffset, showCounts_, labelSize_, mirrored_ );
            }

            //draw heading line
            pGraphics.setColor( Color.black );
            if ( showOutlines_ ){
                performer.drawHeadingLine( pGraphics, viewTransform_, 0 );
            }

            //draw diamond
            performer.drawDiamond( pGraphics, viewTransform_ );
        }
    }

    /**
     * Draw title box and title text
     */
    private void drawTitle( Graphics g ){
        // The title is always drawn unmirrored, whatever mirrored_ is.
        viewTransform_.setInverted( false );
        // Convert grid coordinates to pixel coordinates
        int boxSize = new Float( ((viewTransform_.getScaleX() * 10.0f))).intValue();
        Point rectStart = viewTransform_.toPixelCoords( new Vector2( -25.0f, -10.0f ) );

        // Draw a white background
        g.setColor( Color.white );
        // The one-pixel inset and shortened size keep the fill inside the box outline.
        g.fillRect( rectStart.x + 1, rectStart.y + 1, boxSize * 5 - 1, boxSize * 2 - 1 );

        g.setColor( Color.black );

        g.setFont( new Font( "Dialog", Font.BOLD, 72 ) );

        // Center our drawing based on this font
        FontMetrics fm = g.getFontMetrics();
        // The width measured for centering comes from "printer.DrillChart.3", but the string drawn
        // is "printer.DrillChart.4".
        String msg = LocalizedStrings.getString( "printer.DrillChart.3" );
        Point center = viewTransform_.toPixelCoords( new Vector2( 0.0f, 0.0f ) );
        int centeringOffset = fm.stringWidth( msg ) / 2;
        // Half of the ascent minus the leading is added to the baseline so the text sits roughly
        // centered vertically on the origin.
        int verticalOffset = ( fm.getAscent() - fm.getLeading() ) / 2;
        int titleX = center.x - centeringOffset;
        int titleY = center.y + verticalOffset;
        g.drawString( LocalizedStrings.getString( "printer.DrillChart.4" ), titleX, titleY );
    }

    /**
     * Draw path solid lines
     */
    private void drawLines( Graphics pGraphics ){
        if ( !showLines_ ){
            return;
        }

        // Check for drill/page
        Page page = drill_.getPage( pageIndex_ );
        if ( page == null ){
            return;
        }

        //check grid
        PropList grid = page.getOrCreateGrid();
        if ( grid == null ){
            return;
        }

        //update
        viewTransform_.setInverted( mirrored_ );

        // These values are all solid
        pGraphics.setColor( Color.black );

        //get grid size
        int size = grid.size();

        //draw values
        for ( int i = 0; i < size; ++i ){
            Element element = grid.elementAt( i );

            //preparer
            element.prepare( viewTransform_ );

            //if float prop, draw (with forced scaled size)
            if ( drawShapes_ && element.hasFlag( 2 ) ){
                //prepare float prop
                FloatProp prop = (FloatProp) element;
                // fontSize is changed on the shared FloatProp only while it is painted. It is
                // restored to the saved value afterwards, so the change never outlives this call.
                int old = prop.fontSize;

                //scale up
                float sf = FloatProp.scaleFor( DisplayUtil.getMainFrame().getWidth() );
                prop.fontSize = java.lang.Math.round( prop.fontSize * sf );

                // Allow override for fixed width
                if ( fixedWidthLines_ ){
                    prop.fontSize = lineWidth_;
                } else{
                    if ( prop.fontSize < 5 ){
                        // Make sure we have some minimum width
                        prop.fontSize = 5;
                    }
                }

                //draw
                element.paint( pGraphics, viewTransform_ );

                //restore
                prop.fontSize = old;
            } else if ( element.hasFlag( 4 ) ){
                // Image items are drawn by drawObjects
            } else if ( element.hasFlag( 8 ) ){
                element.paintWithScene( pGraphics, page, viewTransform_ );
            } else{
                element.paint( pGraphics, viewTransform_ );
            }
        }
    }

    /**
     * Draws dots
     */
    private void drawDots( Graphics pGraphics, int pageIndex ){
        //check
        Page page = drill_.getPage( pageIndex );
        if ( page == null ){
            return;
        }

        //update color
        if ( !blackDots_ ){
            pGraphics.setColor( dotColor_ );
        } else{
            pGraphics.setColor( Color.black );
        }

        //update for view
        viewTransform_.setInverted( mirrored_ );

        //draw number orientations
        int size = page.size();
        for ( int i = 0; i < size; ++i ){
            // Get the performer
            Performer performer = page.getItem( i );
            performer.refreshPoint( viewTransform_ );

            Point point = performer.getPoint( viewTransform_ );

            // Draw a small circle so it shows up easier in the print view
            pGraphics.fillOval( point.x - dotRadius_, point.y - dotRadius_, dotSize_, dotSize_ );
        }
    }

    /**
     * Draws the dot of the selected performer
     */
    private void drawDot( Graphics pGraphics, int pageIndex, int size ){
        //check
        Page page = drill_.getPage( pageIndex );
        if ( page == null ){
            return;
        }

        //update color
        if ( !blackDots_ ){
            pGraphics.setColor( dotColor_ );
        } else{
            pGraphics.setColor( Color.black );
        }

        //update for view
        viewTransform_.setInverted( mirrored_ );

        // Get the performer
        Performer performer = page.findById( selectedId_ );
        // A performer missing from the page draws nothing. Callers only reach this through
        // drawPath when a marker page is set.
        if ( performer == null ){
            return;
        }
        performer.refreshPoint( viewTransform_ );

        Point point = performer.getPoint( viewTransform_ );

        // Draw it a little bigger
        pGraphics.fillOval( point.x - size / 2, point.y - size / 2, size, size );
    }

    /**
     * Draw the path through the path points
     */
    private void drawPath( Graphics pGraphics ){
        if ( pathPoints_ == null ){
            return;
        }

        // Don't draw empty sets
        if ( pathPoints_.length == 0 ){
            return;
        }

        int size = 22;
        int offset = 11;

        // Get point of current performer
        Performer performer = drill_.findPerformerItem( selectedId_, pageIndex_ );
        // With no selected performer the reference point stays at pixel (0, 0). The end markers
        // are then skipped only if an endpoint falls exactly there.
        Point selected = new Point( 0, 0 );
        if ( performer != null ){
            selected = performer.getPoint( viewTransform_ );
        }

        // Start drawing lines
        for ( int i = 1; i < pathPoints_.length; i++ ){
            Point p0 = viewTransform_.toPixelCoords( pathPoints_[i] );
            Point p1 = viewTransform_.toPixelCoords( pathPoints_[i - 1] );

            pGraphics.drawLine( p0.x, p0.y, p1.x, p1.y );
        }

        // Draw first point as a square
        Point p0 = viewTransform_.toPixelCoords( pathPoints_[0] );
        // The start square and end circle are left out when they coincide with the selected
        // performer's pixel, so the performer stays visible.
        if ( !selected.equals( p0 ) ){
            pGraphics.fillRect( p0.x - offset, p0.y - offset, size, size );
        }

        // Last point is a circle
        Point p1 = viewTransform_.toPixelCoords( pathPoints_[pathPoints_.length - 1] );
        if ( !selected.equals( p1 ) ){
            pGraphics.fillOval( p1.x - offset, p1.y - offset, size, size );
        }

        // Draw marks?
        if ( prev > 0 && showMarks_ ){
            drawDot( pGraphics, prev, markerSize_ );
        }
        if ( next > 0 && showMarks_ ){
            drawDot( pGraphics, next, markerSize_ );
        }
    }

    /**
     * Draws ticks
     */
    private void drawTicks( Graphics pGraphics, int pageIndex ){
        //check
        Page page = drill_.getPage( pageIndex );
        if ( page == null ){
            return;
        }

        //update color
        if ( !blackDots_ ){
            pGraphics.setColor( dotColor_ );
        } else{
            pGraphics.setColor( Color.black );
        }

        //update for view
        viewTransform_.setInverted( mirrored_ );

        //draw number orientations
        int size = page.size();
        for ( int i = 0; i < size; ++i ){
            Performer performer = page.getItem( i );

            //update point
            performer.refreshPoint( viewTransform_ );

            //set point
            Point point = performer.getPoint( viewTransform_ );
            // Draw a small circle so it shows up easier in the print view
            pGraphics.fillOval( point.x, point.y, 2, 1 );
        }
    }

    /**
     * Draws Bigger dots
     */
    private void drawSizedDots( Graphics pGraphics, int pageIndex, int dotSize ){
        //check
        Page page = drill_.getPage( pageIndex );
        if ( page == null ){
            return;
        }

        //update color
        if ( !blackDots_ ){
            pGraphics.setColor( dotColor_ );
        } else{
            pGraphics.setColor( Color.black );
        }

        //update for view
        viewTransform_.setInverted( mirrored_ );

        //draw number orientations
        int size = page.size();
        for ( int i = 0; i < size; ++i ){
            Performer performer = page.getItem( i );

            //update point
            performer.refreshPoint( viewTransform_ );

            //set point
            Point point = performer.getPoint( viewTransform_ );
            // Draw a small circle so it shows up easier in the print view
            pGraphics.fillOval( point.x - dotSize / 2, point.y - dotSize / 2, dotSize, dotSize );
        }
    }

    /**
     * Draws thick circle around the selected point
     */
    private void drawSelectionRing( Graphics pGraphics ){
        if ( selectedPoint_ == null ){
            return;
        }

        // Ring size (pre-thick) in print pixels
        int size = 40;
        int half = size / 2;
        int thick = 4;

        // Get pixel position
        Point center = viewTransform_.toPixelCoords( selectedPoint_ );

        // Draw from outer ring to inner ring
        for ( int i = 0; i < thick; ++i ){
            pGraphics.drawOval( center.x - half + i, center.y - half + i, size - i * 2, size - i * 2 );
        }
    }

    /**
     * Draw an up arrow pointing at selected spot
     */
    public void drawArrow( Graphics pGraphics ){

        // Draws arrow at current dot
        pGraphics.setColor( Color.BLACK );

        // Nothing is drawn while selectedPoint_ is null. The arrow is placed 16 grid units left
        // of and 10 grid units below the selected point in grid coordinates, then sized in fixed
        // pixels.
        if ( selectedPoint_ == null ){
            return;
        }
        Point selected = viewTransform_.toPixelCoords( selectedPoint_ );

        // Use fixed size to not depend on scaling
        int w = 20;
        int h = 30;

        // Position is offset from the selected point
        float cx = selectedPoint_.x - 16f;
        float cy = selectedPoint_.y + 10f;

        // We need final point adjusted
        Vector2 newCenter = new Vector2( cx, cy );
        Point center = viewTransform_.toPixelCoords( newCenter );

        // Create a triangle
        Polygon p = new Polygon();
        p.addPoint( center.x - w, center.y + h / 2 );
        p.addPoint( center.x, center.y - h / 2 );
        p.addPoint( center.x + w, center.y + h / 2 );

        pGraphics.fillPolygon( p );

    }

    /**
     * printing
     */
    @Override
    public void print( Graphics pGraphics ){

        //fit to the bounds sources, if any
        if ( boundsSources_.length() > 0 ){
            fitToBounds();
        }

        //update ruler
        if ( ruler_ != null ){

            //update marker
            if ( selectedPoint_ != null ){
                ruler_.setMarkerPosition( selectedPoint_.y, 9, false );
            }
            ruler_.redrawGrid();

            //draw ruler
            ruler_.paint( pGraphics );
        }


        // Update labels, or draw every performer as a plain dot
        if ( symbolsAsDots_ ){
            drawSizedDots( pGraphics, pageIndex_, labelSize_ );
        } else{
            drawLabels( pGraphics );
        }

        if ( showSelection_ ){
            drawSizedDots( pGraphics, pageIndex_, 6 );
        }

        // Draw ticks for the pages between the page and the compare page
        if ( mode == SheetEntry.MODE_FIRST && compareIndex_ != -1 ){
            for ( int i = Math.min( pageIndex_, compareIndex_ ) + 1; i < Math.max( pageIndex_, compareIndex_ ); i++ ){
                drawTicks( pGraphics, i );
            }
        }

        // Mark the compare page dots
        drawDots( pGraphics, compareIndex_ );

        if ( mode == SheetEntry.MODE_SECOND ){
            // The sum is divided as integers before Math.round, so the midpoint truncates: pages 3
            // and 6 give page 4.
            drawDots( pGraphics, Math.round( ( pageIndex_ + compareIndex_ ) / 2 ) );
        }



        // Draw lines after labels
        drawLines( pGraphics );

        // Draw path overlay
        drawPath( pGraphics );

        // Draw ring around selected point
        drawSelectionRing( pGraphics );

        // Draw arrow pointing to the selected mark
        drawArrow( pGraphics );

        // Title 
        if ( drill_.isShowTitle() || printTitle_ ){
            drawTitle( pGraphics );
        }
    }

    public ChartView getRuler(){
        return ruler_;
    }

    public void setRuler( ChartView ruler ){
        ruler_ = ruler;

        // The view transform is always taken from the ruler, so setRuler has to be called before
        // printing.
        viewTransform_ = ruler_.getContext();
    }

    /**
     * Toggle label on/off
     * @param show
     */
    public void setShowLabels( boolean show ){
        showLabels_ = show;
    }

    /**
     * Toggle dot color
     * @param newValue
     */
    public void setBlackDots( boolean newValue ){
        blackDots_ = newValue;
    }

    /**
     * Change facing
     * @param newValue
     */
    public void setMirrored( boolean newValue ){
        mirrored_ = newValue;
    }

    /**
     * Toggle line drawing
     * @param newValue
     */
    public void setShowLines( boolean newValue ){
        showLines_ = newValue;
    }

    /**
     * Toggle count label drawing
     * @param newValue
     */
    public void setShowCounts( boolean newValue ){
        showCounts_ = newValue;
    }

    /**
     * Selected size
     * @param newValue
     */
    public void setSelectedLabelSize( int newValue ){
        selectedSize_ = newValue;
    }

    /**
     * label size
     * @param newValue
     */
    public void setLabelSize( int newValue ){
        labelSize_ = newValue;
    }

    /**
     * label alpha
     * @param newValue
     */
    public void setLabelAlpha( int newValue ){
        labelAlpha_ = newValue;
    }

    /**
     * Toggle flipped symbols on image items
     * @param newValue
     */
    public void setFlipSymbols( boolean newValue ){
        flipSymbols_ = newValue;
    }

    /**
     * dot style
     * @param newColor
     * @param dotSize
     */
    public void setDotStyle( Color newColor, int dotSize ){
        dotColor_ = newColor;

        // set local variable
        dotSize_ = dotSize;
        // The radius is truncated, so a size of 5 gives 2 and a size of 1 gives 0.
        dotRadius_ = dotSize / 2;
    }

    /**
     * set font scale
     * @param fontScale 
     */
    public void setFontScale( float fontScale ){
        fontScale_ = fontScale;

        //init label font
        labelFont_ = drill_.printLabelFont( fontScale_ );

        //init number font
        numberFont_ = drill_.printSymbolFont( fontScale_ );
    }

    /**
     * set the points for the Path
     * @param newPoints 
     */
    public void setPathPoints( Vector2[] newPoints ){
        pathPoints_ = newPoints;
    }

    public void setShowSelection( boolean newValue ){
        showSelection_ = newValue;
    }

    /**
     * Draws the performers as dots of the label size instead of their symbols
     * @param newValue
     */
    public void setSymbolsAsDots( boolean newValue ){
        symbolsAsDots_ = newValue;
    }

    /**
     * Fixed width for float prop lines
     * @param width
     */
    public void setLineWidth( float width ){
        fixedWidthLines_ = true;
        lineWidth_ = Math.round( width );
    }

    public void setMarkers( int prev, int next ){
        this.prev = prev;
        this.next = next;
    }

    public void setShowMarks( boolean newValue ){
        showMarks_ = newValue;
    }

    public void setMarkerSize( int markerSize ){
        markerSize_ = markerSize;
    }

    public void setSelectedId( long id ){
        // An id that is not on the page clears the selection and sets selectedId_ back to -1.
        // selectedPoint_ shares the performer's position object rather than a copy.
        Performer p = drill_.getPage( pageIndex_ ).findById( id );
        if ( p == null ){
            selectedPoint_ = null;
            selectedId_ = -1;
        } else{
            selectedPoint_ = p.position;
            selectedId_ = id;
        }
    }

    public String getText(){
        Page page = drill_.getPage( pageIndex_ );
        if ( page == null ){
            return "";
        }

        PropList grid = page.getOrCreateGrid();
        if ( grid == null ){
            return "";
        }

        //walk list to collect annotations
        int count = grid.size();
        for ( int iPosition = 0; iPosition < count; ++iPosition ){
            Element pElement = grid.elementAt( iPosition );
            if ( pElement.hasFlag( 2 ) ){
                FloatProp fp = (FloatProp) pElement;
                String text = fp.getText();

                // Collapse runs of blank lines
                text = text.replace( "\n\n\n\n\n\n\n\n", "\n\n" );
                text = text.replace( "\n\n\n\n\n\n\n", "\n\n" );
                text = text.replace( "\n\n\n\n\n\n", "\n\n" );
                text = text.replace( "\n\n\n\n\n", "\n\n" );
                text = text.replace( "\n\n\n\n", "\n\n" );
                text = text.replace( "\n\n\n", "\n\n" );

                // Text is appended to a field, so every call adds to the output of earlier calls.
                textString_ += text;
            }
        }

        return textString_;
    }
    
}

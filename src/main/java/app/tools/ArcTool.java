/*
 * Lets the user place three points (start, end and a third point the arc passes through), finds
 * the circle through them and samples the arc from start to end into the selection model as evenly
 * spaced vertices. onPress drives the stages from elementStore.countMatching(1). Counts 0 and 1
 * place the two ends, and count 2 adds the center marker and the third point, then calls
 * refreshOverlays. refreshOverlays runs findArcCenter, then buildArcPoints, then spreads positions
 * according to the dash panel's locks. computeLineThrough and findArcCenter share the slope,
 * intercept and degenerate fields as scratch state.
 */
package app.tools;

import app.tool.DrawTool;
import model2.DocumentController;
import model2.DocumentEvent;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.ArcToolPanel;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 *  Arc tool.
 */
public class ArcTool extends DrawTool {

   /**
    * Options panel, built anew in each startInteraction; every method that reads it assumes an
    * interaction has started.
    */
   private ArcToolPanel arcHelper;

   /**
    * Sample count used whenever the tool starts, since startInteraction resets dataPoints to it
    * each time.
    */
   private static int DEFAULT_DATA_POINTS = 50;
   /**
    * Outputs of computeLineThrough: a chord's perpendicular bisector is written as x = centerX -
    * slope * y, so centerX is that line's x at y = 0, not a circle center.
    */
   private float slope;
   private float centerX;
   /**
    * The two bisectors in the same form, copied out after each computeLineThrough call because the
    * next call overwrites slope and centerX.
    */
   private float slopeA;
   private float slopeB;
   private float interceptA;
   private float interceptB;
   /**
    * Set when a chord is vertical, whose horizontal bisector has no form x = c - slope * y; only
    * findArcCenter clears it, so one vertical chord keeps it set for the rest of that call.
    */
   private boolean degenerate;
   private double TWO_PI = 2.0 * Math.PI;

   private int dataPoints = DEFAULT_DATA_POINTS;

   /**
    * Handles from the first, second and third presses; midPoint is the third press, the point the
    * arc must pass through, not necessarily halfway.
    */
   private BaseHandle startPoint;
   private BaseHandle endPoint;
   private BaseHandle midPoint;
   /**
    * Marker moved to the computed circle center; null until the third press creates it, and
    * buildArcPoints, drawArc and drawRadii dereference it.
    */
   private PointMarker arc = null;


   public ArcTool( DocumentController ctl, MainController panel ) {
      super( "ArcTool", ctl, panel );

      updateIcon( panel.getProfile().resolveImagePath( "arcTool.png" ) );
      displayName = LocalizedStrings.getString( "tools.ArcTool.2" );
      setToolTipText( LocalizedStrings.getString( "tools.ArcTool.3" ) );
   }

   private void computeLineThrough( Vector2 p1, Vector2 p2 ) {
      // Equal x leaves slope and centerX holding their previous values.
      if ( p1.x - p2.x == 0.0f )
         degenerate = true;
      if ( degenerate ) return;
      slope = ( p1.y - p2.y ) / ( p1.x - p2.x );
      centerX = ( p1.x - p2.x ) / ( 2.0f * ( p1.x - p2.x ) ) * ( p1.x + p2.x );
      centerX += ( p1.y - p2.y ) / ( 2.0f * ( p1.x - p2.x ) ) * ( p1.y + p2.y );
   }

   /**
    * Chooses two chords that avoid equal x in the common cases, then intersects their bisectors;
    * e.g. start (0,0), end (2,0), mid (1,1) take the last branch, where x = 1 and x = 1 - y meet
    * at (1,0), distance 1 from all three points.
    */
   private void findArcCenter() {
      degenerate = false;
      if ( startPoint.x == endPoint.x ) {
         computeLineThrough( startPoint, midPoint );
         slopeA = slope;
         interceptA = centerX;
         computeLineThrough( endPoint, midPoint );
         slopeB = slope;
         interceptB = centerX;
      } else if ( startPoint.x == midPoint.x ) {
         computeLineThrough( endPoint, startPoint );
         slopeA = slope;
         interceptA = centerX;
         computeLineThrough( endPoint, midPoint );
         slopeB = slope;
         interceptB = centerX;
      } else {
         computeLineThrough( endPoint, startPoint );
         slopeA = slope;
         interceptA = centerX;
         computeLineThrough( midPoint, startPoint );
         slopeB = slope;
         interceptB = centerX;

      }
      // With a vertical chord the marker stays where it was.
      if ( degenerate ) return;
      Vector2 solved = new Vector2();


      // Equal slopes mean parallel bisectors, which three collinear points produce; y is then
      // taken as 0 instead of dividing by zero.
      if ( slopeB - slopeA == 0 )
         solved.y = 0.0f;
      else
         solved.y = ( interceptB - interceptA ) / ( slopeB - slopeA );
      // Back-substitutes y into line B.
      solved.x = interceptB - slopeB * solved.y;
      arc.moveToLocation( solved );
   }

   /**
    * Builds a sweep t_1 to t_3 that may rise or fall; e.g. sa = 0.5, sc = 2, sb = -1 hits the
    * second branch, giving 0.5 to about 5.28, which passes 2 where 0.5 to -1 would not.
    */
   private void buildArcPoints() {
      double t_1, t_3;

      double sa, sb, sc;
      sa = arc.angleTo( startPoint );
      sb = arc.angleTo( endPoint );
      sc = arc.angleTo( midPoint );
      // Shift one end by a full turn so that the sweep from start to end passes the mid point
      if ( sa < sc && sc < sb && sa < sb ) {
         t_1 = sa;
         t_3 = sb;

      } else if ( sa < sc && sc > sb && sb < sa ) {
         t_1 = sa;
         t_3 = sb + TWO_PI;

      } else if ( sa > sc && sc < sb && sb < sa ) {
         t_1 = sa;
         t_3 = sb + TWO_PI;

      } else if ( sa > sc && sc > sb && sb < sa ) {
         // sb < sc < sa: a falling sweep already passes the third point.
         t_1 = sa;
         t_3 = sb;

      } else if ( sa > sc && sc < sb && sb > sa ) {
         // sc < sa < sb: falling from sa + 2π down to sb passes sc + 2π.
         t_1 = sa + TWO_PI;
         t_3 = sb;

      } else if ( sa < sc && sc > sb && sb > sa ) {
         // sa < sb < sc: falling from sa + 2π down to sb passes sc.
         t_1 = sa + TWO_PI;
         t_3 = sb;

      } else {
         // Left for orders with tied angles, which are used unshifted.
         t_1 = sa;
         t_3 = sb;
      }
      // Drops earlier vertices so each refresh holds only the current arc.
      selectionModel.clear();
      double r = arc.distanceTo( startPoint );
      double t = t_3 - t_1;
      // Samples include both ends, so 50 points give 49 intervals of t / 49, the first at t_1 and
      // the last at t_3.
      int x = dataPoints - 1;

      for ( int i = 0; i <= x; i++ ) {
         double sv = t_1 + t * i / x;
         float sx = arc.x + new Float( r * Math.cos( sv ) );
         float sy = arc.y + new Float( r * Math.sin( sv ) );
         selectionModel.addVertex( new Vector2( sx, sy ) );
      }
   }

   /**
    * Draws the whole circle as a light-gray guide from 101 points in 100 segments, the last point
    * equal to the first, each converted to pixels by the camera.
    */
   private void drawArc( java.awt.Graphics g ) {
      g.setColor( Color.lightGray );
      float r = arc.distanceTo( startPoint );
      int x = 100;
      Point p2 = new Point( 0, 0 );
      for ( int i = 0; i <= x; i++ ) {
         Vector2 p1 = new Vector2( arc.x + Math.sin( i * TWO_PI / x ) * r, arc.y + Math.cos( i * TWO_PI / x ) * r );
         Point p = camera.toPixelCoords( p1 );
         // The first point only seeds p2, and each later point is joined to the one before.
         if (i > 0)
            g.drawLine( p.x, p.y, p2.x, p2.y );
         p2 = p;
      }
   }

   /**
    * Draws start to center, center to end, and the chord from start to end, using the handles'
    * screen centers.
    */
   private void drawRadii( java.awt.Graphics g ) {
      g.setColor( Color.lightGray );
      Point p1 = startPoint.getCenter();
      Point p2 = endPoint.getCenter();
      Point p3 = arc.getCenter();
      g.drawLine( p1.x, p1.y, p3.x, p3.y );
      g.drawLine( p3.x, p3.y, p2.x, p2.y );
      g.drawLine( p1.x, p1.y, p2.x, p2.y );
   }

   @Override
   public void refreshOverlays() {
      int stage = elementStore.countMatching(1);
      // Below count 2 it returns without reaching super.refreshOverlays.
      if ( stage < 2 ) return;

      SpacingPanel dash = arcHelper.dashPanel;
      // Count 2 clears the selection model; count 3 recomputes center and samples.
      if ( stage == 2 ) {
         selectionModel.reset();
      } else if ( stage == 3 ) {
         findArcCenter();
         buildArcPoints();
      }
      PatternVector vAlign;
      int position;
      // Each locked value comes from the panel and each unlocked one is derived; e.g. with only
      // positions locked the spacing is the average spacing for that count, and with neither the
      // page scale sets spacing and the count follows.
      if ( dash.isPositionsLocked() & dash.isIntervalLocked() ) {
         vAlign = camera.toPlotPattern( dash.getIntervalSpacing() );
         position = dash.getPositions();
      } else if ( dash.isPositionsLocked() & !dash.isIntervalLocked() ) {
         position = dash.getPositions();
         vAlign = new PatternVector( selectionModel.averageSpacing( position ) );
      } else if ( !dash.isPositionsLocked() & dash.isIntervalLocked() ) {
         vAlign = camera.toPlotPattern( dash.getIntervalSpacing() );
         position = selectionModel.countForSpacing( vAlign );
      } else {
         vAlign = new PatternVector( this.editor.getCurrentPageScale() );
         position = selectionModel.countForSpacing( vAlign );
      }

      // HV mode arranges by the panel's spacing and orientation, leaving position and vAlign
      // unused.
      if ( dash.isHvSelected() )
         selectionModel.arrange(dash.getHvSpacing(), dash.getHvOrientation());
      else
         selectionModel.applyMode(position, vAlign, dash.getAlignment());
      // Writes derived values into unlocked fields so the panel shows what was applied.
      if ( !dash.isPositionsLocked() )
         dash.setPositions( spatialModel.getCount() );
      if ( !dash.isIntervalLocked() )
         dash.setIntervalValue( camera.fromPlotUnits( selectionModel.averageSpacing( spatialModel.getCount() ) ) );
      super.refreshOverlays();
   }

   @Override
   public void onPostPaint( DocumentEvent pe ) {
      // Guides are drawn only at count 3 while running and not flagged, after super has painted.
      if ( elementStore.countMatching(1) != 3 ) return;
      super.onPostPaint( pe );
      if ( isRunning() && !isFlagged() ) {
         Graphics g = pe.getGraphics();

         drawArc( g );
         drawRadii( g );
      }
   }

   @Override
   public void onPress( StageMouseEvent point ) {
      super.onPress( point );

      // Consumed presses, or presses with an active or transformable element, add no point.
      if ( point.isConsumed() ) return;
      if ( hasActiveElement() || isTransformable() )
         return;
      if ( elementStore.countMatching(1) == 0 ) {
         startPoint = elementStore.addAt( point.getPosition(), point.getScreenPoint() );
      } else if ( elementStore.countMatching(1) == 1 ) {
         endPoint = elementStore.addAt( point.getPosition(), point.getScreenPoint() );
      } else if ( elementStore.countMatching(1) == 2 ) {
         // The marker is created at the origin before the third point is added; refreshOverlays
         // then moves it to the center.
         arc = new PointMarker( editor, new Vector2() );
         arc.setStyle( 2 );
         elementStore.addElement( arc );
         midPoint = elementStore.addAt( point.getPosition(), point.getScreenPoint() );
         refreshOverlays();
         revert();
         updateRelocHandle();
      } else if ( activeElement != null && activeElement.getKind() == 4 ) {
         onPlaceClicked((PlaceHandle) activeElement );
      }
   }

   @Override
   public void onSettingChanged( SettingEvent pe ) {
      // DataPoints resamples at once; RelocHandle syncs the relocate handle.
      if (pe.getKey() == "DataPoints") {
         dataPoints = pe.getIntValue();
         refreshOverlays();
      } else if ( pe.getKey() == "RelocHandle" )
         updateRelocHandle();
      else
         super.onSettingChanged(pe);
   }

   @Override
   public void onLockChanged( StageMouseEvent event ) {
      // Mirrors the event's snapping into the relocate checkbox.
      arcHelper.relocHandleBox.setSelected( event.isSnapping() );
      updateRelocHandle();
   }

   /**
    * Checkbox selected creates the handle; otherwise elements with flag 16 are removed and a view
    * change fires so the display drops them.
    */
   private void updateRelocHandle() {
      if (arcHelper.isRelocHandleSelected())
         createElement();
      else {
         elementStore.removeByFlags(16);
         editor.fireViewChanged();
      }
   }

   @Override
   public boolean startInteraction() {
      if ( !super.startInteraction() ) return false;

      arcHelper = new ArcToolPanel( panel );

      elementStore.setShowBoundaries(true);
      spatialModel.setFlagsPartial(true, false);
      // Cursor visible sets interval 3.0 and hides controls; snapping shows the extra panel;
      // otherwise positions start from the overlay's current size.
      if ( editor.isCursorVisible() ) {
         arcHelper.dashPanel.setIntervalValue( 3.0f );
         arcHelper.dashPanel.resetIntervalLock();
         arcHelper.dashPanel.hideAllControls();
      } else if ( isSnapping() )
         arcHelper.showExtraPanel();
      else {
         arcHelper.dashPanel.setPositions( overlay.current.size() );
         arcHelper.dashPanel.refreshPositionsLock();
         arcHelper.expand();
      }

      arcHelper.dashPanel.setAlignPanelVisible( !editor.isCursorVisible() );

      // Resets the sample count so a value from an earlier run is not carried, and pushes it to
      // the panel.
      dataPoints = DEFAULT_DATA_POINTS;
      arcHelper.setDataPointCount( dataPoints );
      activate( arcHelper, LocalizedStrings.getString( "tools.ArcTool.6" ) );
      arcHelper.clearSelection();

      enableKeys( true );
      // Dims other tools only when AllTools/DimOthers is enabled, default false.
      refreshDisplay( workspace.getSessionState().isControlPanelEnabled( "AllTools", "DimOthers", false ) );
      return true;
   }

   @Override
   public void resetInteraction() {
      arcHelper.refresh();
      super.resetInteraction();
   }

   @Override
   public void finishInteraction() {
      // In snapping mode the extra panel's text and color label the spatial model before super
      // finishes.
      if ( !isRunning() ) return;
      if ( isSnapping() )
         spatialModel.setLabels( arcHelper.extraPanel.getSymbolText(), arcHelper.extraPanel.getColor() );
      super.finishInteraction();
   }

}

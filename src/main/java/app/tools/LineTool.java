package app.tools;

import app.tool.DrawTool;
import model2.DocumentController;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.RelocationToolPanel;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;

/**
 * Line tool: two presses set the ends of a straight line, and the selected performers are placed
 * along it at the panel's spacing or count.
 */
public class LineTool extends DrawTool {

   private RelocationToolPanel lineHelper;
   private BaseHandle startPoint;
   private BaseHandle endPoint;

   public LineTool( DocumentController ctl, MainController app ) {
      super( "LineTool", ctl, app );
      updateIcon( app.getProfile().resolveImagePath( "lineTool.png" ) );
      displayName = LocalizedStrings.getString( "tools.LineTool.2" );
      setToolTipText( LocalizedStrings.getString( "tools.LineTool.3" ) );
   }

   @Override
   public void refreshOverlays() {
      if ( startPoint == null || endPoint == null ) return;
      selectionModel.clear();
      selectionModel.addVertex( startPoint );
      selectionModel.addVertex( endPoint );

      SpacingPanel dash = lineHelper.spacingPanel;
      // A locked count spreads that many places over the line; a locked interval spaces the places
      // by it; otherwise every selected performer gets a place, spread evenly, and with nothing
      // selected the line is filled at the page's step, as the arc is. The panel's alignment fills
      // from the start, the centre or the end.
      int count = dash.isPositionsLocked() ? dash.getPositions() : overlay.current.size();
      if ( count == 0 && !dash.isPositionsLocked() )
         count = selectionModel.countForSpacing( editor.getCurrentPageScale() );
      if ( dash.isHvSelected() ) {
         // The HV lock spaces the places a fixed distance across or up the field, as the arc's does.
         selectionModel.arrange( dash.getHvSpacing(), dash.getHvOrientation() );
         count = spatialModel.getCount();
      } else if ( dash.isIntervalLocked() ) {
         float span = camera.toPlotUnits( dash.getIntervalValue() );
         if ( !dash.isPositionsLocked() )
            count = selectionModel.countForSpacing( span );
         selectionModel.applyMode( count, span, dash.getAlignment() );
      } else {
         selectionModel.applyMode( count, dash.getAlignment() );
      }
      if ( !dash.isPositionsLocked() )
         dash.setPositions( count );
      // An unlocked interval shows the spacing the line got, as the arc's does.
      if ( !dash.isIntervalLocked() )
         dash.setIntervalValue( camera.fromPlotUnits( selectionModel.averageSpacing( count ) ) );
      super.refreshOverlays();
   }

   @Override
   public void onPress( StageMouseEvent event ) {
      super.onPress( event );
      if ( event.isConsumed() ) return;
      if ( activeElement != null && activeElement.getKind() == 4 ) {
         onPlaceClicked( (PlaceHandle) activeElement );
         return;
      }
      if ( hasActiveElement() || isTransformable() ) return;
      // The first press sets the start of the line, the second its end.
      if ( startPoint == null ) {
         startPoint = elementStore.addAt( event.getPosition(), event.getScreenPoint() );
      } else if ( endPoint == null ) {
         endPoint = elementStore.addAt( event.getPosition(), event.getScreenPoint() );
         refreshOverlays();
         revert();
         showMover();
      }
   }

   @Override
   public void onSettingChanged( SettingEvent event ) {
      super.onSettingChanged( event );
      if ( event.getKey() == "RelocHandle" ) showMover();
   }

   // "Move handles" gives the laid line the mover that carries it, as the Arc's does.
   private void showMover() {
      if ( endPoint == null ) return;
      if ( lineHelper.isRelocHandleSelected() )
         createElement();
      else {
         elementStore.removeByFlags( 16 );
         editor.fireViewChanged();
      }
   }

   @Override
   public void onDrag( StageMouseEvent event ) {
      super.onDrag( event );
      // Dragging an end moves the line and the places along it.
      if ( hasActiveElement() && ( activeElement == startPoint || activeElement == endPoint ) )
         refreshOverlays();
   }

   @Override
   public void onLockChanged( StageMouseEvent event ) {
      lineHelper.relocHandleCheckBox.setSelected( event.isSnapping() );
      showMover();
   }

   @Override
   public boolean startInteraction() {
      if ( !super.startInteraction() ) return false;
      startPoint = null;
      endPoint = null;
      lineHelper = new RelocationToolPanel( panel );
      // The ends and the places are drawn while the line is laid, as the other shape tools draw theirs.
      elementStore.setShowBoundaries( true );
      spatialModel.setFlagsPartial( true, false );
      lineHelper.spacingPanel.setPositions( overlay.current.size() );
      if ( isSnapping() )
         lineHelper.showRelocHandle();
      activate( lineHelper, LocalizedStrings.getString( "tools.LineTool.6" ) );
      enableKeys( true );
      return true;
   }

   @Override
   public void finishInteraction() {
      if ( !isRunning() ) return;
      // The panel's symbol and colour go to the line's places, as the other shape tools' do.
      if ( isSnapping() )
         spatialModel.setLabels( lineHelper.relocPanel.getSymbolText(), lineHelper.relocPanel.getColor() );
      super.finishInteraction();
   }

   @Override
   public void resetInteraction() {
      startPoint = null;
      endPoint = null;
      super.resetInteraction();
   }
}

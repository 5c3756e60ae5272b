/*
 * Toolbar tool that turns on the visuals view. startInteraction backs up the overlay's current
 * set, marks every item active and shows visuals, and resetInteraction hides them unless a setting
 * keeps them. isAvailable gates the tool by session and visibility, and applyRange enables it only
 * when the perspective viewport is ready.
 */
package app.tools;

import app.tool.ToolButton;
import model2.DocumentController;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.VisibilityLevel;
import app.track.TrackEvent;

import java.awt.Cursor;

public class VisualsTool extends ToolButton {

   boolean allowed2 = true;

   public VisualsTool( DocumentController ctl, MainController panel ) {
      super( "VisualsTool", 2, ctl, panel );
      setFeedbackEnabled( false );

      updateIcon( panel.getProfile().resolveImagePath( "visualsTool.png" ) );
      displayName = LocalizedStrings.getString( "tools.VisualsTool.2" );
      setToolTipText( LocalizedStrings.getString( "tools.VisualsTool.3" ) );
   }

   @Override
   public boolean isAvailable() {
      // In an active offline session only the owner may use it; otherwise any of three visibility
      // levels, or being offline, allows it.
      if (displayOptions.isSessionActive() && !displayOptions.isOnline() )
         return displayOptions.isOwner();
      if ( displayOptions.hasVisibility(VisibilityLevel.OnlyVisuals) )
         return true;
      if ( displayOptions.hasVisibility(VisibilityLevel.OnlyLabels) )
         return true;
      if ( displayOptions.hasVisibility(VisibilityLevel.Everybody) )
         return true;
      if ( ! displayOptions.isOnline() )
         return true;
      return false;
   }

   @Override
   public void setEnabled( boolean enabled ) {
      // allowed2 false forces disabled whatever the caller passes, including applyRange.
      if ( !allowed2 ) enabled = false;
      super.setEnabled( enabled );
   }

   @Override
   public void applyRange( TrackEvent range ) {
      super.applyRange(range);
      boolean enabled = true;
      // If not loaded, disable
      if ( !sceneView.getPerspectiveView().getViewport().isReady() ) enabled = false;
         // If not visualizing, disable
      else if ( !sceneView.hasPerspectiveView() ) enabled = false;
      this.setEnabled(enabled);
   }

   @Override
   public boolean startInteraction() {
      if ( !super.startInteraction() ) return false;

      // Keeps the selection the start took over (as Facing's clear) and shows it to the visuals editor.
      setToolCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
      enableKeys( false );
      // Backs up the current set before activating all its items, then notifies listeners.
      overlay.backupCurrent();
      overlay.current.setAllActive(true);
      overlay.current.notifyChanged();
      panel.logAction("VisualsTool");
      sceneView.setVisualsVisible( true );
      return true;
   }

   @Override
   public void resetInteraction() {
      super.resetInteraction();
      // Visuals stay shown only when VisualsTool/StickAround is enabled, which defaults to true.
      if ( !workspace.getSessionState().isControlPanelEnabled( "VisualsTool", "StickAround", true ) )
         sceneView.setVisualsVisible( false );
   }

}

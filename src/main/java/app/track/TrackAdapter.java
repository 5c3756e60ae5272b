/*
 * Gives every track callback an empty body, so a listener can subclass this class and override
 * only the events it needs. Each callback takes a TrackEvent, and implementing EventListener marks
 * the class as a listener type.
 */
package app.track;

import java.util.EventListener;

public class TrackAdapter implements EventListener
{

   public void onDisplayModeChanged(TrackEvent event)
   {
   }

   
   public void onRangeSelected(TrackEvent event)
   {
   }

   
   public void onPlayheadMoved(TrackEvent event)
   {
   }

   
   public void onDirectionChanged(TrackEvent event)
   {
   }

   
   public void onTrackChanged(TrackEvent event)
   {
   }

   
   public void onTabSelected(TrackEvent event)
   {
   }

   
   public void onTabRemoved(TrackEvent event)
   {
   }

   
   public void onReset(TrackEvent event)
   {
   }

   
   public void onTabMoved(TrackEvent event)
   {
   }

   
   public void onLayersChanged(TrackEvent event)
   {
   }

   
   public void onHide(TrackEvent event)
   {
   }

   
   public void onTabEdited(TrackEvent event)
   {
   }

   
   public void onDisable(TrackEvent event)
   {
   }

   
   public void onTabAdded(TrackEvent event)
   {
   }
}

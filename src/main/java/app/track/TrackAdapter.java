package app.track;

import java.util.EventListener;

/**
 * Listener with empty handlers: subclasses override only the events they need.
 */
public class TrackAdapter implements EventListener
{

   public void onChange(TrackEvent event)
   {
   }

   
   public void onOpen(TrackEvent event)
   {
   }

   
   public void onClose(TrackEvent event)
   {
   }

   
   public void onSelect(TrackEvent event)
   {
   }

   
   public void onRefresh(TrackEvent event)
   {
   }

   
   public void onEnable(TrackEvent event)
   {
   }

   
   public void onMove(TrackEvent event)
   {
   }

   
   public void onReset(TrackEvent event)
   {
   }

   
   public void onUpdate(TrackEvent event)
   {
   }

   
   public void onResize(TrackEvent event)
   {
   }

   
   public void onHide(TrackEvent event)
   {
   }

   
   public void onShow(TrackEvent event)
   {
   }

   
   public void onDisable(TrackEvent event)
   {
   }

   
   public void onRemove(TrackEvent event)
   {
   }
}

/*
 * Only drag events are forwarded; plain mouse moves keep MouseMotionAdapter's empty default.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Sends mouse drags to the view's onDrag.
 */
class TrackMouseDragAdapter extends MouseMotionAdapter
{
   
   TrackMouseDragAdapter(WaveformPanel view)
   {
   
      this.view = view;
   }
   
   
   @Override
   public void mouseDragged(MouseEvent e)
   {
   
      this.view.onDrag(e);
   }
   
   final WaveformPanel view;
}

/*
 * Forwards the press event itself, not a release, to onPressEnd; all other mouse events keep
 * MouseAdapter's empty defaults.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse presses to the view's onPressEnd.
 */
class TrackMousePressAdapter extends MouseAdapter
{
   
   TrackMousePressAdapter(WaveformPanel view)
   {
   
      this.view = view;
   }
   
   
   @Override
   public void mousePressed(MouseEvent e)
   {
   
      this.view.onPressEnd(e);
   }
   
   final WaveformPanel view;
}

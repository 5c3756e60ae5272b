package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends action events to the view's handleSecondaryAction.
 */
class TrackViewSecondaryListener implements ActionListener
{
   
   
   TrackViewSecondaryListener(WaveformPanel view)
   {
   
      this.view = view;
   }
   
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
   
      this.view.onScrollEnd(e);
   }
   
   final WaveformPanel view;
}

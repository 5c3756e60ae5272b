package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends action events to the view's handleAction.
 */
class TrackViewActionListener implements ActionListener
{
   
   
   TrackViewActionListener(WaveformPanel view)
   {
   
      this.view = view;
   }
   
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
   
      this.view.onScrollStart(e);
   }
   
   final WaveformPanel view;
}

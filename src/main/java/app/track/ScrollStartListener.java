/*
 * Forwards every action event unchanged to one fixed view, with no filtering and no state of its
 * own.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends action events to the view's onScrollStart.
 */
class ScrollStartListener implements ActionListener
{
   
   
   ScrollStartListener(WaveformPanel view)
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

/*
 * Each action event, whatever its source, goes straight to the view given at construction; the
 * listener holds no other state.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends action events to the view's onScrollEnd.
 */
class ScrollEndListener implements ActionListener
{
   
   
   ScrollEndListener(WaveformPanel view)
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

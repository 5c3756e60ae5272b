package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Shows the performance dialog once, shortly after construction,
 * using a non-repeating Swing timer.
 */
class DelayedShowListener
   implements ActionListener {
   private Timer timer;
   final PerformanceDialog dialog;


   public DelayedShowListener(PerformanceDialog dialog) {
      this.dialog = dialog;
      // A 1 ms delay defers the show to a later event-dispatch cycle instead of opening the modal
      // dialog inside the caller's stack.
      timer = new Timer(1, this);
      timer.setRepeats(false);
      start();
   }


   public void actionPerformed(ActionEvent evt) {
      dialog.showForCurrentSettings();
   }


   public void start() {
      timer.start();
   }

}

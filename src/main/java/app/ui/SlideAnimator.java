/*
 * Slides the ToolHost in from the nearer frame edge on a repeating 10 ms Swing timer, moving it
 * stepX pixels per tick. On the last tick it snaps the host to its start location. Hiding happens
 * at once, without animation.
 */
package app.ui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

//
//  slide animation for moving the ToolPanel into view
//
class SlideAnimator implements ActionListener {
   private int steps;
   private Point startLocation;
   private int stepX;
   private int currentStep;
   private Timer timer;
   
   final ToolHost host;
   
   public SlideAnimator(ToolHost host) {
     this.host = host;
     // Replaced in slideTo: 8 ticks with effects on, or 1 without, in which case the panel is
     // placed after a single tick.
     steps = 8;
     timer = new Timer(10, this);
     timer.setRepeats(true);
   }

   
   @Override
   public void actionPerformed(ActionEvent e) {

     currentStep++;

     // Ticks 1 to steps − 1 move the panel. Tick steps calls stopSlide, so the integer-rounded
     // steps cannot leave the panel off target.
     if (currentStep >= steps) {
       stopSlide();
     }
     else
       host.setLocation(host.getX()+stepX,startLocation.y); 
   }

   
   public void slideTo(boolean slideIn) {

     if (!slideIn) {
       host.setVisible(false);
       return;
     }

     // A repeated slide-in while the timer runs jumps the host to startLocation without restarting
     // the timer.
     if (timer.isRunning()) { // already moving
       host.setVisible(true);
       host.setLocation(startLocation);
       return;
     }

     if (host.effectsEnabled) 
        steps = 8;
     else       
        steps = 1; 
     startLocation = host.getLocation();

     int hiddenLocation;
     
     // edge hiding code
     if (host.panelManager.getFrame().getWidth()
         - startLocation.x
         - host.getWidth()
         < startLocation.x) {      
         // hide on the right
         stepX = -(host.panelManager.getFrame().getWidth() - startLocation.x) / steps;
         // With a frame 1000 wide and the host at x 700, 200 wide, the right gap is 100 < 700. So
         // stepX = −300 / 8 = −37 and the slide starts at x 1000.
         hiddenLocation = host.panelManager.getFrame().getWidth();
     }
     else {      
         // hide on the left
         stepX = (startLocation.x + host.getWidth()) / steps;
         // With the host at x 12, 80 wide, stepX = 92 / 8 = 11 and the slide starts at x −80.
         hiddenLocation = -host.getWidth();
     }

     host.setLocation(hiddenLocation, startLocation.y);

     currentStep = 0;
     host.setVisible(true);
     timer.start();

   }

   //
   //  returns the ToolPanel to its last
   //  displayed location on stopping,
   //  regardless of any motion completeness
   //
   public void stopSlide() {
     timer.stop();
     host.setLocation(startLocation);
   }

}

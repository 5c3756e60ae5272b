/*
 * Forwards each key release from the distance field to FloatRangeSlider.onDistanceKey, which
 * filters and records it.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DistanceKeyListener extends KeyAdapter {
   final FloatRangeSlider slider;
   
   DistanceKeyListener(FloatRangeSlider slider) {
      this.slider = slider;
   }
   
   @Override
   public void keyReleased(KeyEvent ke) {
      slider.onDistanceKey(ke);
   }
}

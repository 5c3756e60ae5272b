/*
 * Forwards each key release from the stride field to FloatRangeSlider.onStrideKey, which filters
 * and records it.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StrideKeyListener extends KeyAdapter {
   final FloatRangeSlider slider;
   
   StrideKeyListener(FloatRangeSlider slider) {
      this.slider = slider;
   }
   
   @Override
   public void keyReleased(KeyEvent ke) {
      slider.onStrideKey(ke);
   }
}

/*
 * Builds two stacked rows, stride and distance, each with a right-aligned label, a numeric field
 * and a unit label. Key releases in the fields go through StrideKeyListener and
 * DistanceKeyListener to onStrideKey and onDistanceKey, which record the value with the host.
 * Values come back through setStrideText and setDistanceText. These shorten the text to a fixed
 * number of decimals and leave a field alone while its own value is being recorded.
 */
package app.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;

import app.core.LocalizedStrings;

//
// panel for entering the stride and distance values
//
public class FloatRangeSlider extends SizedPanel {

   private ToolHost host;

   /**
    * Each flag is true only during the matching host.record call. A listener that echoes the value
    * into setStrideText or setDistanceText during that call therefore cannot overwrite the text
    * being typed.
    */
   private boolean updatingStride = false;
   private boolean updatingDistance = false;

   private final ScaledLabel strideLabel = new ScaledLabel();
   private final ScaledLabel strideUnitLabel = new ScaledLabel();
   private final ScaledLabel distanceLabel = new ScaledLabel();
   private final ScaledLabel distanceUnitLabel = new ScaledLabel();
   private final ArrowKeyPanel strideField = new ArrowKeyPanel();
   private final ArrowKeyPanel distanceField = new ArrowKeyPanel();
   private final SizedPanel strideRow = new SizedPanel();
   private final SizedPanel distanceRow = new SizedPanel();

   
   /**
    * Builds the same rows without a host.
    */
   public FloatRangeSlider() {
      try {
         buildUi();
      } catch (Exception e) { e.printStackTrace(); }
   }

   public FloatRangeSlider(ToolHost host) {
      try {
         this.host = host;
         buildUi();
      } catch (Exception e) { e.printStackTrace(); }
   }

   
   private void buildUi() {
      setOpaque(true);
      strideLabel.setText(LocalizedStrings.getString("controlPanel.CPStrideDistancePanel.0")); 
      strideLabel.setWidth(60);
      strideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      strideUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
      strideUnitLabel.setWidth(60);
      strideUnitLabel.setText(LocalizedStrings.getString("controlPanel.CPStrideDistancePanel.1")); 
      distanceLabel.setWidth(60);
      distanceLabel.setText(LocalizedStrings.getString("controlPanel.CPStrideDistancePanel.2")); 
      distanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      strideField.setWidth(40);
      strideField.addKeyListener(new StrideKeyListener(this));
      distanceField.setWidth(40);
      distanceField.addKeyListener(new DistanceKeyListener(this));
      distanceUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
      distanceUnitLabel.setWidth(45);
      distanceUnitLabel.setText(LocalizedStrings.getString("tools.toolPanel.2")); 
      strideRow.setLayout(new BoxLayout2());
      strideRow.add(strideLabel);
      strideRow.add(strideField);
      strideRow.add(strideUnitLabel);
      distanceRow.setLayout(new BoxLayout2());
      distanceRow.add(distanceLabel);
      distanceRow.add(distanceField);
      distanceRow.add(distanceUnitLabel);
      setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      add(strideRow);
      add(distanceRow);
   }

   //  remove digits beyond the intended precision
   private String trimDecimals(String s, int decimals) {
      // Cuts the text a set number of digits after the last dot. For "1.23456" with 2: the dot is
      // at 1, so index is 4; 4 > 3 and 4 < 6, giving "1.23". "1.234" stays as it is, because 4 is
      // not below 4. Text without a dot gives index = decimals and is returned unchanged.
      int index = s.lastIndexOf(".") + decimals + 1;
      if (index > decimals + 1 && index < s.length() - 1)
         s = s.substring(0, index);
      return s;
   }

   void onStrideKey(KeyEvent ke) {

      // Only digit characters lead to a record. '.', Backspace, arrows and every other key return
      // with nothing recorded.
      if (ke.getKeyChar() < '0' | ke.getKeyChar() > '9') {
         return; // do nothing for a special character
      }

      updatingStride = true;
      host.record("Stride", getStrideValue());
      updatingStride = false;
   }

   
   public float getDistanceValue() {
      return distanceField.getFloatValue();
   }
   
   
   public float getStrideValue() {
      return strideField.getFloatValue();
   }

   
   void onDistanceKey(KeyEvent ke) {

      if (ke.getKeyChar() < '0' | ke.getKeyChar() > '9') {
         return; // do nothing for a special character
      }

      updatingDistance = true;
      host.record("Distance", getDistanceValue());
      updatingDistance = false;
   }

   //
   // shows the distance unless it is being edited
   //
   public void setDistanceText(float distance) {

      // Distance is shown with two decimals and stride with one, both taken from Float's string
      // form before trimming.
      if (!updatingDistance)
         distanceField.setText(trimDecimals((new Float(distance).toString()), 2));
   }

   
   public void setStrideText(float stride) {
      if (!updatingStride)
         strideField.setText(trimDecimals((new Float(stride).toString()), 1));
   }
   

   public void focusStride() {
      strideField.requestFocus();
   }
   
   
   @Override
   public void setEnabled(boolean enable) {
      // Disabling a Swing container does not disable its children, so both fields are switched
      // explicitly.
      super.setEnabled(enable);
      distanceField.setEnabled(enable);
      strideField.setEnabled(enable);
   }

   
   public void selectStride() {
      // Selects the range 0 to 100, which covers the whole text of any entry up to that length.
      strideField.setSelectionStart(0);
      strideField.setSelectionEnd(100);
   }
   
   
   public void setRowVisible(boolean visible) {
      // Hides only the stride row; the distance row stays visible.
      strideRow.setVisible(visible);
   }

}

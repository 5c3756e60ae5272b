/*
 * Text field whose size and font follow a UI scale read from DisplayUtil when it is created.
 * setCellWidth builds a width × rowHeight cell, and applySize scales and pins it.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;

import app.core.DisplayUtil;
import app.widgets.FloatTextField;

//
//  customized text field for entering data setting values
//
public class StyledTextField extends FloatTextField {

   /**
    * Copies ToolHost.rowHeight at creation, so later changes to that static do not affect existing
    * fields.
    */
   private final int cellHeight = ToolHost.rowHeight;

   private float scale = 1;

   public StyledTextField() {
      try {
         initScale();
      } catch (Exception e) { e.printStackTrace(); }
   }

   private void initScale() {
      setScale(DisplayUtil.getUiScale());
   }

   
   public void setCellWidth(int w) {
      Dimension D = new Dimension(w, cellHeight);
      applySize(D);
   }

   
   public void applySize(Dimension D) {

      // At scale 1.5, setCellWidth(60) gives 90 × 27.
      Dimension d = new Dimension(
            Math.round(D.width * scale),
            Math.round(D.height * scale));

      setMaximumSize(d);
      setMinimumSize(d);
      setPreferredSize(d);
   }

   //
   // sets the scale used for the size and the font
   //
   public void setScale(float scale) {
      this.scale = scale;
      // At scale 1.5 the font is round(13.5) = 14 point. A later scale change updates the font at
      // once but the size only on the next applySize.
      setFont(new Font("Dialog", Font.PLAIN, Math.round(9 * scale)));

   }
}

/*
 * Carries a selection's scale, start offset and end offset to listeners, defaulting to scale 1 and
 * offsets 0. The boolean queries are not stored; each reads a button state straight from the
 * source panel.
 */
package app.track;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
   private int scale = 1;
   private int offset = 0;
   private boolean dragging = false;
   private int endOffset = 0;

   public SelectionEvent(Object source) {
      super(source);
   }

   public int getScale() {
      return scale;
   }

   public int getOffset() {
      return offset;
   }

   public int getCurrentOffset() {
      return getOffset();
   }

   public int getEndOffset() {
      return endOffset;
   }

   public void setScale(int scale) {
      this.scale = scale;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   /**
    * Sets both ends in one call, with no check that start comes before end.
    */
   public void setOffsets(int start, int end) {
      this.offset = start;
      this.endOffset = end;
   }

   public void setDragging(boolean dragging) {
      this.dragging = dragging;
   }

   /**
    * The source must be an AnimationPanel or this cast throws ClassCastException, and the same
    * holds for the three queries below.
    */
   public boolean isSnapEnabled() {
      return ((AnimationPanel) source).allButton.isSelected();
   }

   public boolean isAutoScroll() {
      return ((AnimationPanel) source).soundButton.isSelected();
   }

   public boolean isRangeVisible() {
      return ((AnimationPanel) source).stepButton.isSelected();
   }

   public boolean isLocked() {
      return ((AnimationPanel) source).fastButton.isSelected();
   }
}

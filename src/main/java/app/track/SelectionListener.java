/*
 * Listener with seven selection callbacks that all do nothing, so a subclass overrides only the
 * events it cares about.
 */
package app.track;

import java.util.EventListener;

public class SelectionListener implements EventListener {
   public SelectionListener() {
   }

   public void onStartChanged(SelectionEvent e) {
   }

   public void onSelectionChanged(SelectionEvent e) {
   }

   public void onDragStarted(SelectionEvent e) {
   }

   public void onDragEnded(SelectionEvent e) {
   }

   public void onReset(SelectionEvent e) {
   }

   public void onVisibilityChanged(SelectionEvent e) {
   }

   public void onEndChanged(SelectionEvent e) {
   }
}

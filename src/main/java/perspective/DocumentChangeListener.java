/*
 * Reacts to document changes: a size change empties the canvas track list, while performer-count
 * changes and inserted items re-read the document into the canvas.
 */
package perspective;

import model2.DocumentEvent;

class DocumentChangeListener extends model2.DocumentListener {
   final PerspectivePanel owner;

   DocumentChangeListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void onSizeChanged(DocumentEvent event) {
      owner.clearSelection();
   }

   @Override
   public void onPerformerCountChanged(DocumentEvent event) {
      owner.refreshFromDocument();
   }

   @Override
   public void onItemInserted(DocumentEvent event) {
      owner.refreshFromDocument();
   }
}

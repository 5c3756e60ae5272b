/*
 * Adapter with an empty body for each DocumentController event, so a listener overrides only the
 * events it needs and the rest do nothing. Handlers run in registration order, one fire call at a
 * time.
 */
package model2;

//-----------------------------------------------------------------------------
//Listens to events posted by the document view component.

public class DocumentListener {
  public void onStyleChanged(DocumentEvent e) {}
  public void onStyleRemoved(DocumentEvent e) {}

  public void onStyleUpdated(DocumentEvent e) {}
  public void onModeChanged(DocumentEvent e) {}
  public void onModeReset(DocumentEvent e) {}
  public void onStateChanged(DocumentEvent e) {}

  public void onSizeChanged(DocumentEvent e) {}
  public void onPerformerCountChanged(DocumentEvent e) {}

  public void onItemInserted(DocumentEvent e) {}
  public void onItemRemoved(DocumentEvent e) {}
  public void onFlushed(DocumentEvent e) {}

  public void onViewChanged(DocumentEvent e) {}
  public void onItemMoved(DocumentEvent e) {}
  public void onItemResized(DocumentEvent e) {}
  public void onFocusChanged(DocumentEvent e) {}

  public void onRulerChanged(DocumentEvent e) {}
  public void onLayoutChanged(DocumentEvent e) {}
  public void onLabelsChanged(DocumentEvent e) {}

  public void onLoaded(DocumentEvent e) {}
  public void onClosed(DocumentEvent e) {}

  public void onPrePaint(DocumentEvent e) {}
  public void onPostPaint(DocumentEvent e) {}
  public void onRangeChanged(DocumentEvent e) {}

  /**
   * The event carries dy and dx; resetLayers sends zeros, and centerView sends the ruler's spacing
   * and length.
   */
  public void onScrolled(DocumentEvent e) {}

  public void onPageLoaded(DocumentEvent e) {}
  public void onDrawComplete(DocumentEvent e) {}

  /**
   * posX holds the page and posY the cell.
   */
  public void onCursorMoved(DocumentEvent e) {}
}

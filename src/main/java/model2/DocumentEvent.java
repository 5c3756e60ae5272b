/*
 * Carries the data of one DocumentController notification: a pair of bounds, an index, x and y
 * offsets, a Graphics, text, a performer, a label list, or a page and cell in posX and posY. Each
 * fire method fills only the fields its handler reads, and the rest keep their defaults of null or
 * zero.
 */
package model2;

import app.drill.Performer;

import app.handles.BaseHandle;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.EventObject;

public class DocumentEvent extends EventObject {
  private BaseHandle bounds=null;
  private BaseHandle oldBounds=null;

  private int index=0;
  private float dx=0,dy=0;

  private Graphics graphics;
  private String text=null;
  private Performer item=null;
  private CellSelection list=null;

  public int posX,posY;

  public DocumentEvent(Object source) { super(source); }

  /**
   * getBounds and getNewBounds read the same field.
   */
  public void setBounds(BaseHandle bounds) { this.bounds=bounds; }
  public BaseHandle getBounds() { return bounds; }

  public void setBoundsPair(BaseHandle oldBounds,BaseHandle newBounds) {
    this.oldBounds=oldBounds; bounds=newBounds;
  }

  public BaseHandle getNewBounds() { return bounds; }
  public BaseHandle getOldBounds() { return oldBounds; }

  public void setIndex(int index) { this.index=index; }
  public int getIndex() { return index; }

  /**
   * setIndex and setCurrentIndex write the same field, so getIndex and getCurrentIndex always
   * return the same value.
   */
  public void setCurrentIndex(int tag) { index=tag; }
  public int getCurrentIndex() { return index; }

  public void setDy(float dy) { this.dy=dy; }
  public float getDy() { return dy; }

  public void setDx(float dx) { this.dx=dx; }
  public float getDx() { return dx; }

  public void setGraphics(Graphics g) { graphics=g; }
  public Graphics getGraphics() { return graphics; }
  /**
   * The cast is unchecked; a Graphics that is not a Graphics2D throws ClassCastException.
   */
  public Graphics2D getGraphics2D() {
    return (Graphics2D)graphics;
  }

  public void setText(String text) { this.text=text; }
  public String getText() { return text; }

  public void setItem(Performer item) { this.item=item; }

  public void setList(CellSelection list) { this.list=list; }
  public CellSelection getList() { return list; }

  public boolean isSameList() {
    // Compares by reference with the controller's current label list; the cast of source holds for
    // every event built in DocumentController, since each one passes this.
    return list==((DocumentController)source).getLabelLayer().current;
  }
}

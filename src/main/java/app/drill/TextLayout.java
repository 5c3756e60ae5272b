package app.drill;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * TextLayout holds the lines that make up the text and how they should be laid out.  This is in two
 * parts: first, lines are added.  Then when the text is ready to be drawn, the fitAndDraw method
 * is called.  This attempts to lay out the text in the specified bounds, and compresses the line
 * spacing if it overflows the bounding box.
 *
 */

class TextLayout extends Vector {
  final FloatProp owner;
  private int left;
  private int top;
  private int lineHeight;
  private int maxHeight;

  /**
   * left repeats the 3-pixel inset used by FloatProp.drawText.
   */
  public TextLayout(FloatProp floatProp, Graphics g, Font font, Point cornerA, Point cornerB) {
    super();

    owner = floatProp;
    left = cornerA.x + 3;
    top = cornerA.y;
    // Measured with the given font, since the Graphics may still hold a different one.
    lineHeight = g.getFontMetrics(font).getHeight();

    // Figure out how tall we can get
    maxHeight = cornerB.y - cornerA.y;
  }


  // Add a new line using the previously established parameters
  public void addLine(String text) {
    add(new TextLine(owner, left, text));
  }


  public TextLine getLine(int i) {
    return ((TextLine) elementAt(i));
  }


  // Figure out the y for a given line
  private int lineY(int i) {
    // Naive spacing, ignoring ascents and descents.
    return ((top + (i + 1) * lineHeight));
  }


  // Returns true if the current lineHeight is too big to fit the vertical area
  private boolean overflows() {
    // Lines that fit the frame keep their natural font height.
    int needed = size() * lineHeight;
    return (needed > maxHeight);
  }


  // Draw the lines at the current line height
  public void drawLines(Graphics g) {
    for (int i = 0; i < size(); i++) {
      getLine(i).draw(g, lineY(i));
    }
  }


  // First check to see if we would overflow the lines if they were drawn.  If we are then shrink the line
  // height to fit, then draw.
  public void fitAndDraw(Graphics g) {
    // The size() > 0 guard keeps an empty layout from dividing by zero when maxHeight is negative.
    if (overflows() && (size() > 0)) {
      // Integer division: 10 lines of 15 pixels in a 120-pixel box get 12 pixels each; with more
      // lines than pixels this reaches 0 and they all overlap.
      lineHeight = maxHeight / size();
    }

    drawLines(g);
  }

}

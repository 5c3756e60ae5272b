package app.drill;

import java.awt.Graphics;

// Contains a line of text and knows how to draw itself

class TextLine {
  final FloatProp project;
  private int x;
  private String text;

  /**
   * x is fixed when the line is added; only the y is supplied at draw time.
   */
  public TextLine(FloatProp floatProp, int xNew, String textNew) {
    project = floatProp;
    x = xNew;
    text = textNew;
  }

  public void draw(Graphics g, int topY) {
    // topY is used as the baseline, so the line's glyphs sit above it.
    g.drawString(text, x, topY);
  }

}

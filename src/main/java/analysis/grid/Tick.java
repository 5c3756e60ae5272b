/*
 * Represents one axis element of a chart at a data value: a labelled grid line, a plain tick line,
 * major or minor crossing marks, or break marks. updatePosition turns the value into a pixel
 * coordinate using the PlotModel's origin, scale and inverted flag. draw then paints the tick with
 * AWT onto a Graphics, choosing the shape by type and orientation and reading pixel bounds and
 * stroke scales from the shared ChartView. Major and minor marks read the screenPos of the chart's
 * other ticks, so every tick must be updated before any is drawn. getObjects builds 3D lines and
 * texts for the same tick in value space and does not use screenPos.
 */
package analysis.grid;

import app.figurine.MeasureLine;
import app.figurine.OutlineRenderer;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.primitive.Text3d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Vector;

public class Tick {
  /**
   * Orientation codes. An X_AXIS tick is placed with the y scale and drawn as a horizontal line
   * across the plot; a Y_AXIS tick uses the x scale and is a vertical line.
   */
  static public int X_AXIS = 0;
  static public int Y_AXIS = 1;

  /**
   * Type codes compared against type. drawTick picks the drawing branch from these, and getObjects
   * picks which 3D objects to build.
   */
  static public int TYPE_LABEL = 0;
  static public int TYPE_TICK = 1;
  static public int TYPE_MAJOR_TICK = 2;
  static public int TYPE_MINOR_TICK = 3;
  static public int TYPE_BREAK = 4;

  /**
   * Shared by every tick. When true, stroke widths come from the ChartView scale getters; when
   * false, fixed widths are used instead (1.1 to 3 pixels, some depending on shift).
   */
  static public boolean scaleStrokes = true;

  /**
   * Pixel coordinate of the tick: a y pixel for X_AXIS ticks and an x pixel for Y_AXIS ticks. Only
   * updatePosition sets it, so it stays 0 until that is called.
   */
  private int screenPos;
  private int orientation;
  private int type;
  private float value;
  private Color colour;
  private String label;
  /**
   * Chart that owns this tick. It supplies pixel bounds, scales, value ranges and the list of
   * sibling ticks scanned for crossings.
   */
  private ChartView axes;
  private boolean showLabel = true;
  /**
   * Copied from the PlotModel in updatePosition. It selects the negPixel bounds and flips offset
   * directions while drawing.
   */
  private boolean inverted = false;

  /**
   * Creates a tick with no label, so drawLabel draws nothing for it even when it is a TYPE_LABEL
   * tick.
   */
  public Tick(ChartView chart, final int theOrientation, final int theType,
      final Color theColour, final float theValue) {
    value = theValue;
    orientation = theOrientation;
    type = theType;
    colour = theColour;
    axes = chart;
  }

  public Tick(ChartView chart, final int theOrientation, final int theType,
      final Color theColour, final float theValue, final String theText,
      final boolean theShowLabel) {
    this(chart, theOrientation, theType, theColour, theValue);
    showLabel = theShowLabel;

    // Underscores become spaces, so "max_load" is shown as "max load". theText must not be null.
    label = theText.replace("_", " ");
  }

  /**
   * Fills the text as glyph outlines after translating the Graphics to (x, y). The translation is
   * undone at the end, but the antialiasing hint stays set. The tallest glyph outline height is
   * measured first. Each glyph is then rotated by angle and shifted by its glyph y position plus
   * half that height, using integer division: a height of 11 gives 5. The rotation is applied
   * before the shift, so with angle PI the text is turned about (x, y) and runs leftward. Callers
   * therefore pass x plus half the string width in that case.
   */
  private void drawRotatedText(Graphics g, String text, double angle, int x,
      int y) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.translate(x, y);
    GlyphVector vector = g.getFont().createGlyphVector(
        g2.getFontRenderContext(), text);
    int n = vector.getNumGlyphs();

    int maxHeight = 0;
    for (int i = 0; i < n; i++) {
      Shape glyph = vector.getGlyphOutline(i);
      if (glyph.getBounds().height > maxHeight) {
        maxHeight = glyph.getBounds().height;
      }
    }

    for (int i = 0; i < n; i++) {
      Shape glyph = vector.getGlyphOutline(i);
      Point2D position = vector.getGlyphPosition(i);
      AffineTransform transform = AffineTransform.getTranslateInstance(0.0,
          0.0);
      transform.rotate(angle);
      transform.translate(0.0, position.getY() + maxHeight / 2);
      g2.fill(transform.createTransformedShape(glyph));
    }
    g2.translate(-x, -y);
  }

  /**
   * Draws pairs of short vertical hash marks at the y of this value, stepping outward from the x
   * origin by one x-scale unit per pair. The current colour set by drawTick is used.
   */
  private void drawBreakMarks(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (scaleStrokes) {
      g2.setStroke(new BasicStroke(axes.getMajorScale(), BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER));
    } else {
      g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER));
    }

    int y = 0;
    // Same value-to-pixel mapping that updatePosition uses for X_AXIS ticks, computed here from
    // the context directly.
    if (inverted) {
      y = axes.context.getOriginY() + Math.round(-value * axes.context.getScaleY());
    } else {
      y = axes.context.getOriginY() + Math.round(value * axes.context.getScaleY());
    }

    // start at the origin and step outwards to both sides
    int originX = axes.context.getOriginX();
    int leftX = originX;
    int rightX = originX;
    int count = 0;
    // Half-length of each mark: a third of one x unit, rounded. For example, scaleX 30 gives 10,
    // so each mark is 20 pixels tall.
    int hashMarkLength = Math.round(axes.context.getScaleX() * 0.33f);

    // The bound is tested on the previous pair, so the last pair drawn can lie past pixelLeft or
    // pixelRight. The first pass has count 0 and draws both marks at originX. If originX is not
    // strictly inside the bounds, nothing is drawn.
    while (leftX > axes.pixelLeft && rightX < axes.pixelRight) {
      int xOffset = Math.round(count++ * axes.context.getScaleX());
      leftX = originX - xOffset;
      rightX = originX + xOffset;
      g.drawLine(leftX, y - hashMarkLength, leftX, y + hashMarkLength);
      g.drawLine(rightX, y - hashMarkLength, rightX, y + hashMarkLength);
    }
  }

  /**
   * For each TYPE_LABEL tick of the other orientation, draws a 20-pixel crossing mark (±10) where
   * that tick's line meets this one. It relies on the other ticks' screenPos already being
   * updated. Without stroke scaling, the width is 3 when shift exceeds 1 and 2 otherwise.
   */
  private void drawMajorTicks(Graphics g, int shift) {
    g.setColor(colour);
    Graphics2D g2 = (Graphics2D)g;
    if (scaleStrokes) {
      g2.setStroke(new BasicStroke(axes.getMajorScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    } else {
      if (shift > 1) {
        g2.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      } else {
        g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT,  BasicStroke.JOIN_MITER));
      }
    }

    for (int i = 0; i < axes.size(); i++) {
      Tick tempLabel = axes.getLabel(i);
      if (tempLabel.type == TYPE_LABEL) {
        if ((tempLabel.orientation == X_AXIS) && (this.orientation == Y_AXIS)) {
          g.drawLine(screenPos, tempLabel.screenPos - 10, screenPos,
              tempLabel.screenPos + 10);
        }
        if ((tempLabel.orientation == Y_AXIS) && (this.orientation == X_AXIS)) {
          g.drawLine(tempLabel.screenPos - 10, screenPos,
              tempLabel.screenPos + 10, screenPos);
        }
      }
    }
  }

  /**
   * Same crossing scan as drawMajorTicks, but it matches TYPE_TICK siblings and draws shorter
   * 16-pixel marks (±8) with a fixed width of 2 when strokes are not scaled.
   */
  private void drawMinorTicks(Graphics g, int shift) {
    g.setColor(colour);
    Graphics2D g2 = (Graphics2D) g;
    if (scaleStrokes) {
      g2.setStroke(new BasicStroke(axes.getMajorScale(), BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER));
    } else {
      g2.setStroke(new BasicStroke(2.0f,
          BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER));
    }
    // special case for tick marks on axis
    for (int i = 0; i < axes.size(); i++) {
      Tick tempLabel = axes.getLabel(i);
      if (tempLabel.type == TYPE_TICK) {

        if ((tempLabel.orientation == X_AXIS) && (this.orientation == Y_AXIS)) {
          g.drawLine(screenPos, tempLabel.screenPos - 8, screenPos,
              tempLabel.screenPos + 8);
        }

        if ((tempLabel.orientation == Y_AXIS) && (this.orientation == X_AXIS)) {
          g.drawLine(tempLabel.screenPos - 8, screenPos, tempLabel.screenPos + 8,
              screenPos);
        }
      }
    }
  }

  /**
   * Draws two copies of the label, centred on the tick line, in the chart's colour. drawTick
   * always passes shift 0 here. strLengthHalf centres horizontally: a 40-pixel-wide label spans
   * posX-20 to posX+20. strHeightHalf moves the baseline so the text sits roughly centred on a
   * horizontal line.
   */
  private void drawLabel(Graphics g, int shift) {
    if (type == TYPE_LABEL) {
      if (showLabel) {
        if (label != null) {
          g.setColor(axes.getColor());
          FontMetrics fontMetrics = g.getFontMetrics();
          int strLengthHalf = fontMetrics.stringWidth(label)/2;
          int strHeightHalf = (fontMetrics.getAscent() - fontMetrics.getLeading())/2;
          // Y_AXIS labels go below the bottom edge (offset by secondMarkPixelY) and near the top
          // (pixelTop plus markPixelY). The negPixel bounds are used when inverted.
          if (orientation == Y_AXIS) {
            int posX = screenPos + shift;
            int posY = 0;

            if (inverted) {
              posY = axes.negPixelBottom + shift;
              drawRotatedText(g,
                  label,
                  0,
                  posX-strLengthHalf,
                  posY - axes.negSecondMarkPixelY);
              posY = axes.negPixelTop + axes.negMarkPixelY + shift;
            } else {
              posY = axes.pixelBottom + shift;
              drawRotatedText(g,
                  label,
                  0,
                  posX-strLengthHalf,
                  posY - axes.secondMarkPixelY);
              posY = axes.pixelTop + axes.markPixelY + shift;
            }

            // In reversed charts the top copy is turned by PI, so its anchor moves to posX +
            // strLengthHalf to stay centred.
            if (axes.reversed) {
              drawRotatedText(g,
                  label,
                  Math.PI,
                  posX +strLengthHalf,
                  posY);
            } else {
                drawRotatedText(g,
                    label,
                    0,
                    posX - strLengthHalf,
                    posY);
            }
          } else {
            // X_AXIS labels go just inside the left and right edges, offset by markPixelX. Only
            // the left copy is turned by PI when reversed. The right copy is always drawn upright
            // with drawString.
            if (axes.reversed) {
              drawRotatedText(g,
                  label,
                  Math.PI,
                  axes.pixelLeft + axes.markPixelX,
                  screenPos + strHeightHalf + shift);
            } else {
              g.drawString(label,
                  axes.pixelLeft + axes.markPixelX - strLengthHalf + shift,
                  screenPos + strHeightHalf + shift);
            }
            g.drawString(label,
                axes.pixelRight - axes.markPixelX - strLengthHalf + shift,
                screenPos + strHeightHalf + shift);
          }
        }
      }
    }
  }

  /**
   * Picks the shape from type and orientation. Break, major and minor ticks are delegated. Plain
   * and label ticks are drawn here as full-length lines. Label text is drawn last, so it sits on
   * top of the line. The colour is set first and stays in effect for the delegates, though the
   * major and minor drawers set it again from colour.
   */
  private void drawTick(Graphics g, int shift, Color axisC) {
    Graphics2D g2 = (Graphics2D) g;
    g.setColor(axisC);
    if (type == TYPE_BREAK) {
      drawBreakMarks(g);
    } else if (type == TYPE_MAJOR_TICK) {
      drawMajorTicks(g, shift);
    } else if (type == TYPE_MINOR_TICK) {
      drawMinorTicks(g, shift);
    } else if ((orientation == Y_AXIS) && (type == TYPE_TICK)) {
      if (scaleStrokes) {
        g2.setStroke(new BasicStroke(axes.getMinorScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        if (axes.getMinorScale() > 0) {
          if (inverted) {
            g.drawLine(screenPos, axes.negPixelTop, screenPos, axes.negPixelBottom);
          } else {
            g.drawLine(screenPos, axes.pixelTop, screenPos, axes.pixelBottom);
          }
        }
      } else {
        g2.setStroke(new BasicStroke(1.1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        if (inverted) {
          g.drawLine(screenPos, axes.negPixelTop, screenPos, axes.negPixelBottom);
        } else {
          g.drawLine(screenPos, axes.pixelTop, screenPos, axes.pixelBottom);
        }
      }
    } else if ((orientation == Y_AXIS) && (type == TYPE_LABEL)) {
      if ((axes.minX != value) && (axes.maxX != value)) {
        if (scaleStrokes) {
          g2.setStroke(new BasicStroke(axes.getHashScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        } else {
          if (shift > 1) {
            g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          } else {
            g2.setStroke(new BasicStroke(1.25f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          }
        }

        if (inverted) {
          g.drawLine(screenPos, axes.negPixelTop, screenPos, axes.negPixelBottom);
        } else {
          g.drawLine(screenPos, axes.pixelTop, screenPos, axes.pixelBottom);
        }
      } else {
        // Edge lines use the value scale with square caps. The caps extend each end by half the
        // width.
        if (scaleStrokes) {
          g2.setStroke(new BasicStroke(axes.getValueScale(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
        } else {
          if (shift > 1) {
            g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          } else {
            g2.setStroke(new BasicStroke(1.25f,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          }
        }

        // With scaled strokes wider than 1, the edge line is moved sideways by half the stroke
        // width: toward lower x for negative values and higher x otherwise, with the directions
        // swapped when inverted. For example, a value scale of 4 moves it 2 pixels.
        if ((axes.getValueScale() > 1) && scaleStrokes) {
          if (value < 0) {
            if (inverted) {
              g.drawLine(screenPos + Math.round(axes.getValueScale() / 2),
                  axes.negPixelBottom + Math.round(axes.getLabelScaleValue() / 2),
                  screenPos + Math.round(axes.getValueScale() / 2),
                  axes.negPixelTop - Math.round(axes.getLabelScaleValue() / 2));
            } else {
              g.drawLine(screenPos - Math.round(axes.getValueScale()) / 2,
                  axes.pixelTop - Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos - Math.round(axes.getValueScale() / 2),
                  axes.pixelBottom + Math.round(axes.getLabelScaleValue()) / 2);
            }
          } else {
            if (inverted) {
              g.drawLine(screenPos - Math.round(axes.getValueScale() / 2),
                  axes.negPixelBottom + Math.round(axes.getLabelScaleValue() / 2),
                  screenPos - Math.round(axes.getValueScale() / 2),
                  axes.negPixelTop - Math.round(axes.getLabelScaleValue() / 2));
            } else {
              g.drawLine(screenPos + Math.round(axes.getValueScale() / 2),
                  axes.pixelTop + Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos + Math.round(axes.getValueScale() / 2),
                  axes.pixelBottom - Math.round(axes.getLabelScaleValue()) / 2);
            }
          }
        } else {
          // With thin or unscaled strokes, the edge line is drawn at screenPos whatever the sign
          // of value.
          if (value < 0) {
            if (inverted) {
              g.drawLine(screenPos, axes.negPixelTop, screenPos, axes.negPixelBottom);
            } else {
              g.drawLine(screenPos, axes.pixelTop, screenPos, axes.pixelBottom);
            }
          } else {
            if (inverted) {
              g.drawLine(screenPos, axes.negPixelTop, screenPos, axes.negPixelBottom);
            } else {
              g.drawLine(screenPos, axes.pixelTop, screenPos, axes.pixelBottom);
            }
          }
        }
      }
    } else if ((orientation == X_AXIS) && (type == TYPE_LABEL)) {
      if ((axes.maxY != value) && (axes.minY != value)) {
        if (scaleStrokes) {
          g2.setStroke(new BasicStroke(axes.getHashScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        } else {
          g2.setStroke(new BasicStroke(1.1f,
              BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        }
        g.drawLine(axes.pixelLeft, screenPos, axes.pixelRight, screenPos);
      } else {
        if (scaleStrokes) {
          g2.setStroke(new BasicStroke(axes.getLabelScaleValue(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
        } else {
          if (shift > 1) {
            g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          } else {
            g2.setStroke(new BasicStroke(1.25f,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
          }
        }
        // With scaled strokes wider than 1, the edge line's ends reach past pixelLeft and
        // pixelRight. The line is offset from screenPos by half-scale amounts, in a direction
        // chosen by the sign of value and by inverted.
        if ((axes.getLabelScaleValue() > 1) && scaleStrokes) {
          if (inverted) {
            if (value < 0) {
              g.drawLine(axes.pixelLeft - Math.round(axes.getValueScale()) / 2,
                  screenPos + Math.round(axes.getLabelScaleValue()) / 2,
                  axes.pixelRight + Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos + Math.round(axes.getValueScale()) / 2);
            } else {
              g.drawLine(axes.pixelLeft - Math.round(axes.getValueScale()) / 2,
                  screenPos - Math.round(axes.getLabelScaleValue()) / 2,
                  axes.pixelRight + Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos - Math.round(axes.getValueScale()) / 2);
            }
          } else {
            if (value < 0) {
              g.drawLine(axes.pixelLeft - Math.round(axes.getValueScale()) / 2,
                  screenPos - Math.round(axes.getLabelScaleValue()) / 2,
                  axes.pixelRight + Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos - Math.round(axes.getValueScale()) / 2);
            } else {
              g.drawLine(axes.pixelLeft - Math.round(axes.getValueScale()) / 2,
                  screenPos + Math.round(axes.getLabelScaleValue()) / 2,
                  axes.pixelRight + Math.round(axes.getLabelScaleValue()) / 2,
                  screenPos + Math.round(axes.getValueScale()) / 2);
            }
          }
        } else {
          if (value < 0) {
            g.drawLine(axes.pixelLeft, screenPos, axes.pixelRight, screenPos);
          } else {
            g.drawLine(axes.pixelLeft, screenPos, axes.pixelRight, screenPos);
          }
        }
      }
    } else if (orientation == X_AXIS) {
      if (scaleStrokes) {
        g2.setStroke(new BasicStroke(axes.getMinorScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        if (axes.getMinorScale() > 0) {
          g.drawLine(axes.pixelLeft, screenPos, axes.pixelRight, screenPos);
        }
      } else {
        g2.setStroke(new BasicStroke(1.1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      }
      g.drawLine(axes.pixelLeft, screenPos, axes.pixelRight, screenPos);
    }
    if (type == TYPE_LABEL) {
      drawLabel(g, 0);
    }
  }

  /**
   * Maps value to a pixel and records the inverted flag for later drawing. Example: an X_AXIS tick
   * at value 2.5 with scaleY 40 and originY 300 gets screenPos 400, or 200 when inverted. Ticks of
   * other orientation codes keep their old screenPos.
   */
  public void updatePosition(PlotModel context) {
    inverted = context.isInverted();
    if (context.isInverted()) {
      if (orientation == X_AXIS) {
        screenPos = Math.round(-value * context.getScaleY()) + context.getOriginY();
      }
      if (orientation == Y_AXIS) {
        screenPos = Math.round(-value * context.getScaleX()) + context.getOriginX();
      }
    } else {
      if (orientation == X_AXIS) {
        screenPos = Math.round(value * context.getScaleY()) + context.getOriginY();
      }
      if (orientation == Y_AXIS) {
        screenPos = Math.round(value * context.getScaleX()) + context.getOriginX();
      }
    }
  }

  /**
   * Draws in this tick's own colour. shift only changes stroke widths here, since labels are drawn
   * with shift 0.
   */
  public void draw(Graphics g, int shift) {
    drawTick(g, shift, colour);
  }

  /**
   * get the axis of this tick, either X_AXIS or Y_AXIS.
   * 
   */
  public int getOrientation() {
    return orientation;
  }

  public boolean isXAxis() {
    return (getOrientation()==X_AXIS);
  }

  /**
   * get the axis value this tick is placed at.
   * 
   */
  public float getValue() {
    return value;
  }

  public String getLabel() {
    return label;
  }

  public int getType() {
    return type;
  }

  public boolean isType(int theType) {
    return getType() == theType;
  }

  private void addGridLines(Vector<Object3d> v) {
    for (int i = 0; i < axes.size(); i++) {
      Tick tempLabel = axes.getLabel(i);
      if (tempLabel.type == TYPE_LABEL) {
        if ((tempLabel.orientation == X_AXIS) && (this.orientation == Y_AXIS)) {
          v.add(makeLine(value, tempLabel.value - 1, value, tempLabel.value + 1));
          v.add(makeLine(value + 0.1f,
              tempLabel.value - 1,
              value + 0.1f,
              tempLabel.value + 1));
        }

        if ((tempLabel.orientation == Y_AXIS) && (this.orientation == X_AXIS)) {
          v.add(makeLine(tempLabel.value - 1, value, tempLabel.value + 1, value));
          v.add(makeLine(tempLabel.value - 1, value + 0.1f, tempLabel.value + 1, value + 0.1f));
        }
      }
    }
  }

  /**
   * Adds one text near each end of the tick line, inset by the chart's mark offsets. Only the top
   * copy of a Y_AXIS label receives the reversed flag. createText can return null, and such
   * entries are skipped.
   */
  private void addLabels(Vector<Object3d> v) {
    float x1 = 0, y1 = 0;
    if (orientation == Y_AXIS) {
      float x = axes.toValue(value);
      float y = axes.toValue(axes.minY + axes.secondMarkY);
      Text3d labelText1 = axes.createText(label, x, y, false);
      if (labelText1 != null) {
        v.add(labelText1);
      }
      x = axes.toValue(value);
      y = axes.toValue(axes.maxY - axes.markY);
      Text3d labelText2 = axes.createText(label, x, y, axes.reversed);
      if (labelText2 != null) {
        v.add(labelText2);
      }
    } else {
      float x = axes.toValue(axes.minX + axes.markX);
      float y = axes.toValue(value);
      Text3d labelText1 = axes.createText(label, x, y, false);
      if (labelText1 != null) {
        v.add(labelText1);
      }
      x = axes.toValue(axes.maxX - axes.markX);
      y = axes.toValue(value);
      Text3d labelText2 = axes.createText(label, x, y, false);
      if (labelText2 != null) {
        v.add(labelText2);
      }
    }
  }

  /**
   * Label and plain ticks give one full-length line. Major ticks give crossing lines, and label
   * text follows when it is shown. Minor and break ticks give an empty array. The
   * non-short-circuit | here has the same result as ||.
   */
  public Object3d[] getObjects() {
    Vector<Object3d> v = new Vector<Object3d>();
    if (isType(TYPE_LABEL) | isType(TYPE_TICK)) {
      v.add(makeTickLine());
    } else if (isType(TYPE_MAJOR_TICK)) {
      addGridLines(v);
    }
    if (isType(TYPE_LABEL) && showLabel) {
      addLabels(v);
    }
    Object3d[] result = new Object3d[v.size()];
    v.copyInto(result);
    return result;
  }

  /**
   * Converts each coordinate with axes.toValue, negating y first, and places the line at z 0 in
   * this tick's colour. The cast requires the MeasureLine renderer to be an OutlineRenderer.
   */
  private MeasureLine makeLine(float x1, float y1, float x2, float y2) {

    x1 = axes.toValue(x1);
    y1 = axes.toValue(-y1);
    x2 = axes.toValue(x2);
    y2 = axes.toValue(-y2);

    MeasureLine line = new MeasureLine(x1, y1, 0, x2, y2, 0);
    ((OutlineRenderer) line.getRenderer()).setPenColour(colour.getRed(), colour
        .getGreen(), colour.getBlue());
    return line;
  }

  /**
   * Builds the full-length line from the min to the max of the other axis range, negating y as
   * makeLine does. A Y_AXIS tick is vertical at its value; an X_AXIS tick is horizontal.
   */
  private MeasureLine makeTickLine() {
    float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    if (orientation == Y_AXIS) {
      x1 = x2 = axes.toValue(value);
      y1 = -axes.toValue(axes.minY);
      y2 = -axes.toValue(axes.maxY);
    } else {
      y1 = y2 = axes.toValue(value);
      x1 = axes.toValue(axes.minX);
      x2 = axes.toValue(axes.maxX);
      y1 = -y1;
      y2 = -y2;
    }
    MeasureLine line = new MeasureLine(x1, y1, 0, x2, y2, 0);
    ((OutlineRenderer) line.getRenderer()).setPenColour(colour.getRed(), colour
        .getGreen(), colour.getBlue());
    return line;
  }
}

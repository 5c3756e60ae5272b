package app.drill;

import app.geom.Messages;
import app.geom.Vector2;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.BreakIterator;

/**
 * The box is drawn between screenPoints[0] and screenPoints[1], which are recomputed from
 * endpoints whenever the plot model changes, so endpoints are the stored state and screenPoints
 * only a cache.
 */
public class FloatProp extends Element {
  /*
      A framed text box.
      The first endpoint is the upper left-hand corner of a box
      The second endpoint is the lower right hand corner
   */
  // Constants
  static final private int SIZES[] = {2880, 2560, 1920, 1650, 1440, 1280, 1024};
  /**
   * SIZES runs from largest to smallest and SCALES[i] belongs to SIZES[i], so a larger size gives
   * a smaller font scale.
   */
  static final private float SCALES[] = {0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.5f};   // Font scale factors that correspond to SIZES

  // Instance variables
  public Vector2 endpoints[] = new Vector2[2];           // 0, 1-->Upper Left corner, lower right corner
  /**
   * Left null until the first computeScreenPoints; reset() sets it back to null so the next paint
   * recomputes it.
   */
  public Point screenPoints[] = null;             // 0, 1-->screen mappings of the endpoints
  String text = null;                             // The current text
  public boolean framed = true;
  public boolean transparent = false;              // If false, fill the frame with the background color
  public boolean serif = false;                    // If true, use a serif font
  /**
   * Stored in one signed byte in every binary format, so only sizes from -128 to 127 come back
   * unchanged.
   */
  public int fontSize = 12;                       // Font size in printer's points
  public String name = null;                        // Template name
  public String templateText = null;                // For holding the property when dealing with property templates
  public boolean dirty = false;                   // For keeping track of changes to properties


  /**
   * Maps a size onto a font scale, clamping outside the table and interpolating linearly between
   * the two neighbouring entries inside it.
   */
  public static float scaleFor(int size) {
    // Anything at or above the largest size gets the smallest scale, 0.6.
    if (size >= SIZES[0]) {
      return SCALES[0];
    }

    // Anything below the smallest size gets the largest scale, 1.5; 1024 itself still goes through
    // the loop.
    if (size < SIZES[SIZES.length - 1]) {
      return SCALES[SCALES.length - 1];
    }

    // Find the table entry to represent size
    for (int i = 0; i < (SIZES.length - 1); i++) {
      // If the current entry is smaller then we'll interpolate
      int sizeHigh = SIZES[i];        // Higher size, with corresponding scale
      int sizeLow = SIZES[i + 1];     // Next size down

      // The first entry whose next size is at or below size brackets it; with size in 1024..2879
      // the loop always finds one.
      if (sizeLow <= size) {
        // scaleHigh is the scale of the larger size SIZES[i] and scaleLow that of the smaller size
        // SIZES[i + 1].
        float scaleHigh = SCALES[i];
        float scaleLow = SCALES[i + 1];

        // For size 2000, bracketed by 2560 and 1920, this gives 0.7 + (0.1 / -640) * (-560) =
        // 0.7875.
        return scaleHigh + ((scaleLow - scaleHigh) / (float) (sizeLow - sizeHigh)) * ((float) (size - sizeHigh));
      }
    } // For

    return 0.0f;
  }


  //******************** Constructors  ***********************
  public FloatProp() {
    super();
    flags = 2;
  }


  public FloatProp(Drill doc) {
    super(doc);
    flags = 2;
  }


  // Copy constructor
  public FloatProp(FloatProp floatProp) {
    this();
    // Screen points are not copied; they are rebuilt on the next prepare or paint.
    stamp = floatProp.stamp;

    endpoints[0] = new Vector2(floatProp.endpoints[0]);
    endpoints[1] = new Vector2(floatProp.endpoints[1]);

    text = floatProp.text;
    framed = floatProp.framed;
    transparent = floatProp.transparent;
    serif = floatProp.serif;
    fontSize = floatProp.fontSize;

    name = floatProp.name;
    templateText = floatProp.templateText;
    dirty = floatProp.dirty;
  }


  /**
   * Unlike the copy constructor, this keeps the stamp set by this(doc) and copies the cached
   * screen points.
   */
  public FloatProp(Drill doc, FloatProp source) {
    this(doc);

    endpoints[0] = new Vector2(source.endpoints[0]);
    endpoints[1] = new Vector2(source.endpoints[1]);

    if (source.screenPoints != null) {
      screenPoints = new Point[2];
      if (source.screenPoints[0] != null) {
        screenPoints[0] = new Point(source.screenPoints[0]);
      }

      if (source.screenPoints[1] != null) {
        screenPoints[1] = new Point(source.screenPoints[1]);
      }
    }

    framed = source.framed;
    transparent = source.transparent;
    serif = source.serif;
    fontSize = source.fontSize;

    text = source.text;

    name = source.name;
    templateText = source.templateText;
    dirty = source.dirty;
  }


  public FloatProp(Drill doc, Vector2 start, analysis.grid.PlotModel plotModel) {
    this(doc);
    setEndpoint(0, start, plotModel);
  }  // Constructor


  /**
   * Reading starts at the stamp; the flags byte that the writers put first is not read here.
   */
  public FloatProp(Drill doc, DataInputStream in, int version) throws IOException {
    this(doc);

    // Files before version 11 hold the stamp as a short, as writeShortFormat and
    // writeCompactFormat write it.
    if (version < 11) {
      stamp = in.readShort();
    } else {
      stamp = in.readLong();
    }

    endpoints[0] = new Vector2(in.readFloat(), in.readFloat());
    endpoints[1] = new Vector2(in.readFloat(), in.readFloat());

    framed = in.readBoolean();
    transparent = in.readBoolean();
    serif = in.readBoolean();
    // readByte is signed, so a value written from 200 comes back as -56.
    fontSize = in.readByte();

    // Old documents with the trail flag hold the text as writeCompactFormat writes it: a short
    // count, then one byte per char.
    if ((doc.hasTrailFlag()) && (version < 11)) {
      int length = in.readShort();
      StringBuffer textBuffer = new StringBuffer(length);
      int c;
      for (int i = 0; i < length; i++) {
        // Each byte becomes the char with the same value 0..255, so only text in that range
        // round-trips.
        c = (in.readUnsignedByte());
        textBuffer.append((char) c);
      }

      text = textBuffer.toString();
    } else {
      try {
        text = in.readUTF();
      } catch (IOException e) {
        // The original exception is dropped; only the message text is kept.
        throw (new IOException(Messages.getMessage("drill.TextProp.6") + " Text Prop "));
      }
    }

    // Internal stuff
    name = null;
    templateText = null;
    dirty = false;
  }


  /**
   * Layout: flags byte, 8-byte stamp, four floats, three booleans, font size byte, then the text
   * in modified UTF-8.
   */
  public void writeData(DataOutputStream out) throws IOException {
    out.writeByte(flags);
    out.writeLong(stamp);

    out.writeFloat(endpoints[0].x);
    out.writeFloat(endpoints[0].y);
    out.writeFloat(endpoints[1].x);
    out.writeFloat(endpoints[1].y);

    out.writeBoolean(framed);
    out.writeBoolean(transparent);
    out.writeBoolean(serif);
    out.writeByte(fontSize);

    // Null text is written as an empty string, so it reads back as "" rather than null.
    if (text == null) {
      out.writeUTF("");
    } else {
      out.writeUTF(text);
    }
  }


  // Fetch the size in bytes
  @Override
  public int getKind() throws UnsupportedEncodingException {
    // Counts the bytes writeData produces: 1 + 8 + 16 + 4 = 29 before the text.
    int size = 0;

    size++;   // flags

    size += 8;  // stamp

    size += 4;   // 2 Floats
    size += 4;
    size += 4;
    size += 4;

    size++;   // framed
    size++;   // transparent
    size++;   // serif
    size++;   // font size

    // Note, this screws up if the text is 64k or more, but it's convenient
    size += app.util.Utils.encodedLengthOf((text == null) ? ("") : (text));

    return size;
  }   // getKind


  // Load FloatProp value from a text file
  public FloatProp(String fullName) {
    // Only the implicit super() runs, so flags is not set to 2 here as in the other constructors.
    try {
      app.util.IniFile config = new app.util.IniFile(fullName);
      String section = "Description";    // Sections for ini file

      int version = config.getInt(section, "Version", 0);
      name = config.getValue(section, "Name", "Untitled");

      // A missing Version key reads as 0 and is refused; only version 1 is accepted.
      if (version == 0) {
        throw (new Exception(Messages.getMessage("drill.TextProp.4")));
      }

      if (version > 1) {
        throw (new Exception(Messages.getMessage("drill.TextProp.5") + name + ".txtt)"));
      }

      section = "Template";
      String text = config.getValue(section, "text", "");
      // The stored text is one line; this restores its line breaks.
      this.text = toDisplayText(text);

      endpoints[0] = new Vector2(config.getFloat(section, "p1x", 0.0f), config.getFloat(section, "p1y", 0.0f));
      endpoints[1] = new Vector2(config.getFloat(section, "p2x", 10.0f), config.getFloat(section, "p2y", 10.0f));

      framed = config.getBoolean(section, "framed", true);
      transparent = config.getBoolean(section, "trans", false);
      serif = config.getBoolean(section, "serif", false);
      fontSize = config.getInt(section, "fontSize", 12);

      // Keeps the loaded text apart so later edits to text can be told from the template.
      templateText = this.text;
      dirty = false;
    } catch (Throwable thrown) {
      // Lets checked exceptions from the config leave this constructor without being declared; the
      // throw tells the compiler the constructor ends here.
      throw rethrow(thrown);
    }
  }   // Constructor


  // Tell whether two elements contain the same data
  @Override
  public boolean matches(Element element) {
    if (!super.matches(element))
      return (false);

    // Assumes super.matches has already refused elements of another class.
    FloatProp floatProp = (FloatProp) element;

    if (!endpoints[0].equalsPoint(floatProp.endpoints[0])) {
      return (false);
    }

    if (endpoints[1] == null) {
      if (floatProp.endpoints[1] != null) {
        return (false);
      }
    } else if (!endpoints[1].equalsPoint(floatProp.endpoints[1])) {
      return (false);
    }

    if (framed != floatProp.framed) {
      return (false);
    }

    if (transparent != floatProp.transparent) {
      return (false);
    }

    if (serif != floatProp.serif) {
      return (false);
    }

    if (fontSize != floatProp.fontSize) {
      return (false);
    }

    if (!text.equals(floatProp.text)) {
      return (false);
    }

    // name and templateText are compared by reference, so equal text in two different String
    // objects counts as a difference.
    if (name != floatProp.name) {
      return (false);
    }

    if (templateText != floatProp.templateText) {
      return (false);
    }

    if (dirty != floatProp.dirty) {
      return (false);
    }

    return (true);
  }   // matches


  /**
   * Convert the string from its file format to its display format.
   */
  private String unescapeText(String fileText) {
    if ((fileText.indexOf("\u00ff")) == (-1)) return fileText;
    return fileText.replace("\u00ff", "\r").replace("\u00fe", "\n");
  }


  /**
   * Convert the string to a readable text.
   *
   * @param text The text from a ini file as a single line.
   * @return The text converted to a multi-line format.
   */
  private String toDisplayText(String text) {
    if (text == null) return null;
    text = unescapeText(text);

    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < text.length(); i++) {
      // Every '|' becomes "\r\n", so a '|' typed into the text also loads back as a line break.
      if (text.charAt(i) == '|') {
        buffer.append('\r');
        buffer.append('\n');
      } else {
        buffer.append(text.charAt(i));
      }
    }
    return buffer.toString();
  }

  /**
   * Convert the text to a format that can be saved to a file.
   *
   * @param text The text to be saved to a file.
   * @return textBuffer The text converted to a single line with the new line chars replaced with |.
   */
  private String toStoredText(String text) {
    if (text == null) return null;

    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      // A "\r\n" pair is saved as a single '|', as is a lone '\n'.
      if ((text.charAt(i) == '\r') && (i + 1 < text.length()) && (text.charAt(i + 1) == '\n'))
        continue;
      if (text.charAt(i) == '\n')
        buffer.append('|');
      else
        buffer.append(text.charAt(i));
    }

    return buffer.toString();
  }

  // Write FloatProp value to a text file
  public void saveToFile(String fullName) throws IOException {
    app.util.IniFile config = new app.util.IniFile(fullName);
    String section = "Description";    // Sections for ini file

    config.setInt(section, "Version", 1);
    // The saved name comes from the file name, not from the name field.
    config.setValue(section, "Name", app.util.FileUtil.removeExtension(app.util.FileUtil.fileName(fullName)));
    section = "Template";

    if (text == null) {
      config.setValue(section, "text", "");
    } else {
      // The text needs to be saved as a single line for it to be read properly.
      config.setValue(section, "text", toStoredText(text));
    }

    config.setFloat(section, "p1x", endpoints[0].x);
    config.setFloat(section, "p1y", endpoints[0].y);
    config.setFloat(section, "p2x", endpoints[1].x);
    config.setFloat(section, "p2y", endpoints[1].y);

    config.setBoolean(section, "framed", framed);
    config.setBoolean(section, "trans", transparent);
    config.setBoolean(section, "serif", serif);
    config.setInt(section, "fontSize", fontSize);

    config.saveIfDirty();
  }   // saveToFile


  // Write FloatProp in short format into the output stream
  public void writeShortFormat(DataOutputStream out) throws IOException {
    out.writeByte(flags);
    // Only the low 16 bits of the stamp are written.
    out.writeShort((short) (stamp));

    out.writeFloat(endpoints[0].x);
    out.writeFloat(endpoints[0].y);
    out.writeFloat(endpoints[1].x);
    out.writeFloat(endpoints[1].y);

    out.writeBoolean(framed);
    out.writeBoolean(transparent);
    out.writeBoolean(serif);
    out.writeByte(fontSize);

    if (text != null) {
      out.writeUTF(text);
    } else {
      // Writes the same two zero bytes as writeUTF(""), so readers see an empty string.
      out.writeShort(0);
    }

  }   // writeShortFormat


  // Write FloatProp in compact format into the output stream
  public void writeCompactFormat(DataOutputStream out) throws IOException {
    out.writeByte(flags);
    out.writeShort((short) (stamp));

    out.writeFloat(endpoints[0].x);
    out.writeFloat(endpoints[0].y);
    out.writeFloat(endpoints[1].x);
    out.writeFloat(endpoints[1].y);

    out.writeBoolean(framed);
    out.writeBoolean(transparent);
    out.writeBoolean(serif);
    out.writeByte(fontSize);

    int length = 0;
    if (text != null) {
      length = text.length();
    }
    // The count is chars, written as a short, so text longer than 32767 chars changes sign.
    out.writeShort(length);
    for (int i = 0; i < length; i++) {
      // writeByte keeps only the low 8 bits of each char.
      out.writeByte(text.charAt(i));
    }
  }   // writeCompactFormat


  // Returns rough file size factor of this element
  @Override
  public int getSizeFactor() {
    // For text "hello" the factor is 25 + 5 = 30.
    int factor = 25;      // Rough estimate of memory taken by endpoints

    // Factor in text length
    if (text != null) {
      factor += text.length();
    }

    return factor;
  }   // getSizeFactor


  // Assign new text
  public void setText(String newText) {
    // Append a RETURN to the end, if necessary
    if ((newText != null) && (newText.length() > 0) && (newText.charAt(newText.length() - 1) != '\n')) {
      // A final line of one char would be skipped by findLineEnd; "ab\nc" loses "c", while
      // "ab\nc\n" draws it.
      newText += '\n';
    }

    text = newText;
  }   // setText


  // Return the current text
  public String getText() {
    return (text == null ? "" : text);
  }   // getText


  // Return the endpoint of the text box
  public Vector2 getStart() {
    return (endpoints[0]);
  }   // getStart


  // Return the endpoint of the text box
  public Vector2 getEnd() {
    return (endpoints[1]);
  }   // getEnd


  // Return the current text pulled from the properties template file
  public String getTemplateText() {
    return (templateText == null ? "" : templateText);
  }   // getTemplateText


  // Build a font according to our current font parameters
  public Font buildFont() {
    if (app.util.Utils.isMac()) {
      if (serif) {
        return (new Font("Times", Font.PLAIN, fontSize));
      }

      return (new Font("Arial", Font.PLAIN, fontSize));
    }

    if (serif) {
      return (new Font("Times", Font.PLAIN, fontSize));
    }

    return (new Font("Arialuni", Font.PLAIN, fontSize));
  }   // buildFont


  /**
   * Returns a copy, or null if either endpoint is missing.
   */
  @Override
  public Object clone() {
    // Both endpoints are copied through the Vector2 copy constructor, so neither may be null.
    if ((endpoints[0] == null) || (endpoints[1] == null)) {
      return (null);
    }

    FloatProp clone = new FloatProp();

    clone.stamp = stamp;
    clone.endpoints[0] = new Vector2(endpoints[0]);
    clone.endpoints[1] = new Vector2(endpoints[1]);

    if (screenPoints != null) {
      clone.screenPoints = new Point[2];
      if (screenPoints[0] != null) {
        clone.screenPoints[0] = new Point(screenPoints[0]);
      }

      if (screenPoints[1] != null) {
        clone.screenPoints[1] = new Point(screenPoints[1]);
      }
    }

    if (text != null) {
      clone.text = new String(text);
    }

    clone.framed = framed;
    clone.transparent = transparent;
    clone.serif = serif;
    clone.fontSize = this.fontSize;
    clone.name = this.name;
    clone.templateText = this.templateText;
    clone.dirty = this.dirty;

    return (clone);
  }   // clone


   // Set up an endpoint
  public void setEndpoint(int index, Vector2 newPos, analysis.grid.PlotModel plotModel) {
    if (newPos == null) {
      endpoints[index] = null;
    } else {
      endpoints[index] = new Vector2(newPos);
    }

    // The new endpoint is mapped to pixels at once, so screenPoints always holds at least this
    // point.
    computeScreenPoints(plotModel);
  }  // setEndpoint


  // Pre-paint operations
  @Override
  public void prepare(analysis.grid.PlotModel plotModel) {
    computeScreenPoints(plotModel);
  }  // prepare


  // Reset any internal line-specific variables
  @Override
  public void reset() {
    screenPoints = null;
  }


  // Computes the pixel (screen) coordinates of the endpoints of this prop (assigned to screenPoints)
  public void computeScreenPoints(analysis.grid.PlotModel plotModel) {
    // Create the screen points, if necessary
    if (screenPoints == null) {
      // A null endpoint leaves its screen point as it was, possibly null or stale.
      screenPoints = new Point[2];
    }

    // When the plot model is inverted the endpoints map crosswise, so screenPoints[0] comes from
    // endpoints[1].
    if (plotModel.isInverted()) {
      if (endpoints[1] != null) {
        screenPoints[0] = plotModel.toPixelCoords(endpoints[1]);
      }

      if (endpoints[0] != null) {
        screenPoints[1] = plotModel.toPixelCoords(endpoints[0]);
      }
    } else {
      if (endpoints[0] != null) {
        screenPoints[0] = plotModel.toPixelCoords(endpoints[0]);
      }

      if (endpoints[1] != null) {
        screenPoints[1] = plotModel.toPixelCoords(endpoints[1]);
      }
    }
  }      // computeScreenPoints


  // Finds the next return character beginning at start
  private int findLineEnd(String text, int start) {
    // Returns the index of the next '\n', the text length when none follows, or -1 when fewer than
    // two chars remain.
    int length = text.length();

    // Empty text ends at once, and so does a last single char or a lone trailing '\n'.
    if (start >= (length - 1))            // Nothing left to find
    {
      return (-1);
    }

    for (int i = start; i < length; i++) {
      if (text.charAt(i) == '\n') {
        return (i);
      }
    }

    return (length);
  }   // findLineEnd


  // Converts all tabs in the text to a fixed run of spaces
  private String expandTabs(String text) {
    // Each tab becomes the same fixed run of spaces wherever it sits, not padding to a tab stop.
    StringBuffer expanded = new StringBuffer();

    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\t') {
        expanded.append("                      ");
      } else {
        expanded.append(text.charAt(i));
      }
    }

    return (expanded.toString());
  }


  // Draw the text into the rectangular frame specified by endpoints.
  private void drawText(Graphics g) {
    if (text == null) {
      return;
    }

    g.setFont(buildFont());
    FontMetrics metrics = g.getFontMetrics();
    int lineSpacing = metrics.getHeight();    // Measure font for line spacing
    // The 3-pixel left inset matches the left edge TextLayout gives each line.
    int x = screenPoints[0].x + 3;            // Left edge of text
    int y = screenPoints[0].y;                // Top edge of the frame
    // With a frame from x 0 to 200, x is 3 and lines wrap beyond 187 pixels.
    int frameWidth = screenPoints[1].x - x - 10;  // Width of the frame

    // Builds a second font with the same settings, so its line height matches the metrics used for
    // wrapping here.
    TextLayout layout = new TextLayout(this, g, buildFont(), screenPoints[0], screenPoints[1]);

    // The word iterator returns runs of spaces and punctuation as separate segments, so spaces
    // wrap like words.
    BreakIterator breaker = BreakIterator.getWordInstance();
    int start = 0;
    int end = findLineEnd(text, start);

    while (end != (-1))                     // Add lines of text as long as we're left with meaningful text
    {
      y += lineSpacing;                       // Advance to next line
      // Each paragraph runs up to, but not including, its '\n'.
      String paragraph = text.substring(start, end);  // Get the next paragraph
      paragraph = expandTabs(paragraph);              // Remove any tabs from it
      breaker.setText(paragraph);

      // Put words in the current line until it reaches the width of the field
      int wordStart = breaker.first();
      int wordEnd = breaker.next();
      String lineBuffer = "";
      String accum = "";     // Accumulates the useful part of the line

      while (wordEnd != BreakIterator.DONE)   // Add words until we've reached the end of the paragraph
      {
        String word = paragraph.substring(wordStart, wordEnd);
        lineBuffer = lineBuffer + word;

        // If the buffer is too wide then stick it into the TextLayout
        if (metrics.stringWidth(lineBuffer) > frameWidth) {
          // accum is the line without the current word; if the very first word is already too
          // wide, accum is empty and a blank line is added before it.
          layout.addLine(accum);

          // A space that causes the wrap is dropped, so the next line does not start with it.
          if (word.equals(" ")) {
            lineBuffer = "";
          } else if (word.startsWith(" ")) {
            lineBuffer = word.trim() + " ";
          } else {
            lineBuffer = word;
          }

          y += lineSpacing;                     // Advance to next line
        } // If we execute this code, we changed lineBuffer and we'll need to emit again

        // Finish by adjusting cursors and re-iterating
        accum = new String(lineBuffer);
        // The word that caused a wrap stays in lineBuffer and starts the next line, so no text is
        // lost.
        wordStart = wordEnd;
        wordEnd = breaker.next();
      }   // For each word in the paragraph

      // Strip off any trailing weird characters
      int accumLength = accum.length();

      // Text with "\r\n" breaks leaves a '\r' at the end of each paragraph.
      if ((accumLength > 0) && (accum.charAt(accumLength - 1) == '\r')) {
        accum = accum.substring(0, accumLength - 1);
      }

      if (accum.length() > 0) {
        layout.addLine(accum);
      }

      // Two '\n' in a row give an empty paragraph, which still takes a blank line.
      if (paragraph.length() == 0) {
        layout.addLine("");                   // Add a blank line if the paragraph is empty
      }

      // With "\r\n" breaks, an empty line shows up as a lone '\r'; stripping it above leaves
      // nothing, so the blank line is added here.
      if ((paragraph.length() == 1) && ((paragraph.charAt(0) == '\r') || (paragraph.charAt(0) == '\n'))) {
        layout.addLine("");
      }

      start = end + 1;
      end = findLineEnd(text, start);
    }  // While more paragraphs

    // Do the layout and display
    layout.fitAndDraw(g);
  }   // drawText


  // Paints the property in the provided plotModel
  @Override
  public void paintWithScene(Graphics g, Page drawing, analysis.grid.PlotModel plotModel) {
    paint(g, plotModel);
  }  // paintWithScene


  // Paints the property in the provided plotModel
  @Override
  public void paint(Graphics g, analysis.grid.PlotModel plotModel) {
    if (!isEnabled()) {
      return;
    }

    // The clip is narrowed to the box below and must be restored even when nothing is drawn.
    Shape oldClip = g.getClip();

    if (screenPoints == null) {
      computeScreenPoints(plotModel);
    }

    if (text != null) {
      // The fill is white, not the scene background.
      if (!transparent) {
        Color oldColor = g.getColor();
        g.setColor(Color.white);
        // fillRect, drawRect and clipRect use screenPoints[1] minus screenPoints[0]; with a
        // negative width or height nothing is filled or framed.
        g.fillRect(screenPoints[0].x, screenPoints[0].y, screenPoints[1].x - screenPoints[0].x, screenPoints[1].y - screenPoints[0].y);
        g.setColor(oldColor);
      }

      if (framed) {
        g.drawRect(screenPoints[0].x, screenPoints[0].y, screenPoints[1].x - screenPoints[0].x, screenPoints[1].y - screenPoints[0].y);
      }

      g.clipRect(screenPoints[0].x, screenPoints[0].y, screenPoints[1].x - screenPoints[0].x, screenPoints[1].y - screenPoints[0].y);
      drawText(g);
    }

    g.setClip(oldClip);
  }   // paint


  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, and the cast is erased, so the original
    // throwable is thrown unchanged.
    throw (T) thrown;
  }
}   // FloatProp

/*
 * Represents a rectangle on the drill, given by two corner points in model coordinates, with an
 * optional image and with rotation, thickness, style and flag attributes. Several static readers
 * build an item from stream layouts of growing length, all starting at the stamp field. write and
 * the chained writeCore, writeRotated, writeStyle and writeFlagBits methods each begin with the
 * Element flag byte. For painting, the corners are turned into pixel points through a PlotModel
 * and cached in pts until reset clears them. When layerId names a performer on the given page, the
 * box is drawn at that performer's point instead.
 */
package app.drill;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import analysis.grid.PlotModel;
import app.geom.Vector2;
import app.util.FileUtil;

public class ImageItem extends Element {
  /**
   * -1 means the item is not tied to a performer; any other value is looked up on a page to anchor
   * drawing and getCenter.
   */
  public long layerId = -1;
  /**
   * corners[1] may be null, and then painting draws nothing while getCenter and getSize2 can
   * return null.
   */
  public Vector2[] corners = new Vector2[2];
  /**
   * Pixel versions of corners, rebuilt by updatePoints; null means they have not been computed
   * yet.
   */
  public Point[] pts = null;
  public float thickness = 0;
  public float rotation = 0;
  public byte style = 0;
  /**
   * Hides Element's flags: this short is written after style, while super.flags is the leading
   * byte of every record; a non-zero value makes isUseImage true.
   */
  public short flags = 0;

  /**
   * Pivot chosen by the last applyRotation call; undoRotation needs it to rotate back about the
   * same point.
   */
  private Point rotateOrigin = null;

  /**
   * Index into images; -1 means no image, so getImage and getImageName return null.
   */
  short imageId = -1;
  PropList2 images = null;
  /**
   * Separate from flags and read only by paintWithScene, where false draws an outline even if an
   * image exists.
   */
  private boolean useImage = true;

  public ImageItem() {
    // Every constructor here ends with super.flags set to 4, the first byte that write and
    // writeCore emit.
    super.flags = 4;
  }

  public ImageItem(Drill prj) {
    this(prj, true);
  }

  public ImageItem(Drill prj, boolean fill) {
    super(prj, fill);
    super.flags = 4;

    // imageId values are indices into this list, the one the drill returns from getImages.
    images = prj.getImages();
  }

  /**
   * Construct object copy.
   */
  public ImageItem(ImageItem src) {
    // The copy gets new corner vectors but shares images; pts, rotateOrigin and useImage are not
    // carried over, so pixel points are rebuilt on the first paint.
    this();

    stamp = src.stamp;
    imageId = src.imageId;
    layerId = src.layerId;
    corners[0] = new Vector2(src.corners[0]);
    corners[1] = src.corners[1] == null ? null : new Vector2(src.corners[1]);
    thickness = src.thickness;
    rotation = src.rotation;
    style = src.style;
    images = src.images;
    flags = src.flags;
  }

  public ImageItem(Drill prj, Vector2 pos, PlotModel tabVw) {
    this(prj);

    // Only the first corner is set; corners[1] stays null, so the item paints nothing until a
    // second corner exists.
    setCorner(0, pos, tabVw);
  }

  /**
   * Read the 26-byte record.
   */
  public static ImageItem readBasic(Drill prj, DataInputStream in) throws IOException {

    // Three shorts then five floats; stamp and layerId widen from 16 bits, and rotation, style and
    // flags keep their defaults.
    ImageItem item = new ImageItem(prj);

    // read the fixed-length attrs
    item.stamp = in.readShort();
    item.imageId = in.readShort();
    item.layerId = in.readShort();

    // read the points
    item.corners[0] = new Vector2(in.readFloat(), in.readFloat());
    item.corners[1] = new Vector2(in.readFloat(), in.readFloat());
    item.thickness = in.readFloat();

    return item;
  }

  /**
   * Same as readBasic plus one rotation float, 30 bytes from the stamp on.
   */
  public static ImageItem readRotated(Drill prj, DataInputStream in) throws IOException {
    ImageItem item = new ImageItem(prj);

    // read the fixed-length attrs
    item.stamp = in.readShort();
    item.imageId = in.readShort();
    item.layerId = in.readShort();

    // read the points
    item.corners[0] = new Vector2(in.readFloat(), in.readFloat());
    item.corners[1] = new Vector2(in.readFloat(), in.readFloat());
    item.thickness = in.readFloat();
    item.rotation = in.readFloat();

    return item;
  }

  public static ImageItem readNormalized(Drill prj, DataInputStream in) throws IOException {
    ImageItem item = new ImageItem(prj);

    // read the fixed-length attrs
    item.stamp = in.readShort();
    item.imageId = in.readShort();
    item.layerId = in.readShort();

    // read the points
    Vector2 pt1 = new Vector2(in.readFloat(), in.readFloat());
    Vector2 pt2 = new Vector2(in.readFloat(), in.readFloat());

    // Corners are reordered into min and max, so points (5,2) and (1,7) become (1,2) and (5,7).
    item.corners[0] = new Vector2(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y));
    item.corners[1] = new Vector2(Math.max(pt1.x, pt2.x), Math.max(pt1.y, pt2.y));
    item.thickness = in.readFloat();

    item.rotation = in.readFloat();
    item.style = in.readByte();

    // The flags short is present only when style exceeds 63, so this record is 31 bytes from the
    // stamp without it and 33 with it.
    if (item.style > 63) {
      item.flags = in.readShort();
    }

    return item;
  }

  public static ImageItem readWide(Drill prj, DataInputStream in) throws IOException {
    // Wide layout: stamp and layerId are longs, and style and flags are always present; fill is
    // passed as false, unlike the other readers.
    ImageItem item = new ImageItem(prj, false);

    // read the fixed-length attrs
    item.stamp = in.readLong();
    item.imageId = in.readShort();
    item.layerId = in.readLong();

    // read the points
    Vector2 pt1 = new Vector2(in.readFloat(), in.readFloat());
    Vector2 pt2 = new Vector2(in.readFloat(), in.readFloat());

    // correct the corners to be min, max
    item.corners[0] = new Vector2(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y));
    item.corners[1] = new Vector2(Math.max(pt1.x, pt2.x), Math.max(pt1.y, pt2.y));
    item.thickness = in.readFloat();
    item.rotation = in.readFloat();

    item.style = in.readByte();
    item.flags = in.readShort();

    return item;
  }

  @Override
  public boolean matches(Element e) {
    if (!super.matches(e)) {
      return false;
    }
    ImageItem other = (ImageItem) e;

    if (this.imageId != other.imageId) {
      return false;
    }
    if (this.layerId != other.layerId) {
      return false;
    }
    // corners[0] must be non-null on both items, while a null corners[1] matches only another
    // null.
    if (!this.corners[0].equalsPoint(other.corners[0])) {
      return false;
    }
    if (this.corners[1] == null) {
      if (other.corners[1] != null) {
        return false;
      }
    } else if (!this.corners[1].equalsPoint(other.corners[1])) {
      return false;
    }
    if (this.thickness != other.thickness) {
      return false;
    }
    if (this.rotation != other.rotation) {
      return false;
    }
    if (this.style != other.style) {
      return false;
    }
    if (this.flags != other.flags) {
      return false;
    }

    return true;
  }

  /**
   * 1+8+2+8+20+4+1+2 = 46 bytes, keeping stamp and layerId at full long width.
   */
  public void write(DataOutputStream out) throws IOException {
    out.writeByte(super.flags);
    out.writeLong(stamp);
    out.writeShort(imageId);

    out.writeLong(layerId);

    out.writeFloat(corners[0].x);
    out.writeFloat(corners[0].y);
    out.writeFloat(corners[1].x);
    out.writeFloat(corners[1].y);
    out.writeFloat(thickness);

    out.writeFloat(rotation);
    out.writeByte(style);
    out.writeShort(flags);
  }

  @Override
  public int getKind() {
    return 46;
  }

  /**
   * Each writer in this chain calls the next shorter one and appends one field: writeCore's 27
   * bytes, then rotation, style and flags, 34 bytes in all, the value getLegacySize returns.
   */
  public void writeFlagBits(DataOutputStream out) throws IOException {
    writeStyle(out);
    out.writeShort(flags);
  }

  public void writeStyle(DataOutputStream out) throws IOException {
    writeRotated(out);
    out.writeByte(style);
  }

  public void writeRotated(DataOutputStream out) throws IOException {
    writeCoreOnly(out);
    out.writeFloat(rotation);
  }

  public void writeCoreOnly(DataOutputStream out) throws IOException {
    // write the 27-byte base.
    writeCore(out);
  }

  public void writeCore(DataOutputStream out) throws IOException {
    out.writeByte(super.flags);
    // stamp and layerId are cut to 16 bits here, so values outside the short range change on the
    // way out; write keeps them as longs.
    out.writeShort((short) stamp);
    out.writeShort(imageId);
    out.writeShort((short) layerId);
    out.writeFloat(corners[0].x);
    out.writeFloat(corners[0].y);
    out.writeFloat(corners[1].x);
    out.writeFloat(corners[1].y);
    out.writeFloat(thickness);
  }

  public static int getLegacySize() {
    return 27 + 7;
  }

  @Override
  public int getSizeIndex() {
    // The non-image values equal the byte counts of writeStyle (32), writeRotated (31) and
    // writeCore (27), and all three methods return 0 when flags is non-zero.
    return isUseImage() ? 0 : 32;
  }

  @Override
  public int getSizeBase() {
    return isUseImage() ? 0 : 31;
  }

  @Override
  public int getSizeDefault() {
    return isUseImage() ? 0 : 27;
  }

  private int getWidth() {
    // Reads the cached pixel points, so updatePoints must have set both; the result is negative
    // when the second corner's pixel lies to the left of the first.
    return pts[1].x - pts[0].x;
  }

  private int getHeight() {
    return pts[1].y - pts[0].y;
  }

  /**
   * A null corner leaves its old pixel point untouched rather than clearing it.
   */
  private void updatePoints(PlotModel tab) {
    if (pts == null) {
      pts = new Point[2];
    }

    if (corners[0] != null) {
      pts[0] = tab.toPixelCoords(corners[0]);
    }
    if (corners[1] != null) {
      pts[1] = tab.toPixelCoords(corners[1]);
    }
  }

  private Point computeAnchor(Page tab, PlotModel pv) {
    Point pt1;

    // The non-short-circuit | evaluates both sides; either condition selects absolute mode.
    if (layerId == -1 | tab == null) {
      // absolute position mode
      if (pts == null) {
        updatePoints(pv);
      }
      
      // A missing second corner yields null, which sends paintWithScene to paint, and paint then
      // draws nothing.
      if (pts[1] == null) {
        pt1 = null;
      } else {
        pt1 = new Point(pts[0]);
      }
    } else {
      if (pts == null) {
        updatePoints(pv);
      }
      // A performer missing from this page falls back to the item's own first corner; a found one
      // places the box's top-left at its pixel point.
      Performer linked = tab.findById(layerId);
      if (linked == null) {
        // pts has been built above if it was missing.
        pt1 = new Point(pts[0]);
      } else {

        Point pe = linked.getPoint(pv);
        pt1 = new Point(pe);
      }
    }

    return pt1;
  }

  private void applyRotationAt(Graphics g, Point topLeft) {
    rotateOrigin = new Point(topLeft);
    // The pivot is the box centre, so top-left (10,20) with a 40x30 pixel size gives (30,35).
    rotateOrigin.translate(getWidth() / 2, getHeight() / 2);
    Graphics2D g2d = (Graphics2D) g;
    // Graphics2D.rotate takes radians, so rotation is stored in radians.
    g2d.rotate(this.rotation, rotateOrigin.x, rotateOrigin.y);
  }

  private void applyRotation(Graphics g) {
    rotateOrigin = new Point(pts[0]);
    rotateOrigin.translate(getWidth() / 2, getHeight() / 2);
    Graphics2D g2d = (Graphics2D) g;
    g2d.rotate(this.rotation, rotateOrigin.x, rotateOrigin.y);
  }

  /**
   * Must follow an applyRotation or applyRotationAt on the same Graphics, so that the reverse turn
   * uses the same pivot and the transform seen by later drawing is restored.
   */
  private void undoRotation(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    g2d.rotate(-this.rotation, rotateOrigin.x, rotateOrigin.y);
  }

  @Override
  public Object clone() {
    // Unlike the copy constructor, clone also copies pts and rotateOrigin, so the clone can paint
    // without rebuilding its points.
    ImageItem imageItem = new ImageItem();

    imageItem.stamp = stamp;
    imageItem.imageId = this.imageId;
    imageItem.layerId = this.layerId;
    imageItem.corners[0] = new Vector2(corners[0]);
    imageItem.corners[1] = corners[1] == null ? null : new Vector2(corners[1]);

    if (pts != null) {
      imageItem.pts = new Point[2];
      imageItem.pts[0] = new Point(pts[0]);
      imageItem.pts[1] = pts[1] == null ? null : new Point(pts[1]);
    }

    imageItem.thickness = thickness;
    imageItem.style = style;
    imageItem.flags = flags;
    imageItem.rotation = rotation;
    if (rotateOrigin != null) {
      imageItem.rotateOrigin = new Point(rotateOrigin);
    }
    imageItem.images = images;

    return imageItem;
  }

  public void setCorner(int ix, Vector2 val, PlotModel tabVw) {
    if (val == null) {
      corners[ix] = null;
    } else {
      corners[ix] = new Vector2(val);
    }

    updatePoints(tabVw);
  }

  public void setFirstCorner(Vector2 val, PlotModel tabVw) {
    if (val == null) {
      return;
    }

    // Moves the whole box: the offset applied to the first corner is also added to the second, so
    // (1,1)→(3,4) shifts (5,5) to (7,8); val is stored as is, not copied, and corners[1] must be
    // non-null.
    Vector2 dlt = val.minus(corners[0]);
    if (dlt.isZero()) {
      return;
    }

    corners[0] = val;
    corners[1] = corners[1].plus(dlt);

    updatePoints(tabVw);
  }

  public void setExtent(Vector2 ext, PlotModel tabVw) {
    if (ext == null) {
      return;
    }
    if (ext.isZero()) {
      return;
    }

    // The second corner is rewritten in place as first plus extent; a null or zero extent is
    // ignored.
    corners[1].x = corners[0].x + ext.x;
    corners[1].y = corners[0].y + ext.y;

    updatePoints(tabVw);
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float val) {
    rotation = val;
  }

  public Vector2 getCenter(Page tab) {

    Vector2 pt1;
    // Absolute mode gives the corners' midpoint. In linked mode the centre is the performer
    // position plus half the size, so position (10,10) with corners (0,0) and (4,6) gives (12,13).
    // An unknown performer gives the first corner.
    if (layerId == -1 | tab == null) {
      if (corners[1] == null) {
        pt1 = null;
      } else {

        // absolute position mode
        pt1 = new Vector2((corners[0].x + corners[1].x) / 2, (corners[0].y + corners[1].y) / 2);
      }
    } else {
      Performer linked = tab.findById(layerId);
      if (linked == null) {
        pt1 = new Vector2(corners[0]);
      } else {
        if (linked.position == null) {
          pt1 = null;
        } else {
          // get half the extents
          float sx = Math.abs(this.corners[1].x - this.corners[0].x) / 2;
          float sy = Math.abs(this.corners[1].y - this.corners[0].y) / 2;
          pt1 = new Vector2(linked.position.x + sx, linked.position.y + sy);
        }
      }
    }

    return pt1;
  }

  public Vector2 getSize2() {
    if (corners == null) {
      return null;
    }
    if (corners[1] == null) {
      return null;
    }

    // Absolute differences, so the size is non-negative whichever corner is larger.
    return new Vector2(Math.abs(corners[0].x - corners[1].x), Math.abs(corners[0].y - corners[1].y));
  }

  @Override
  public void prepare(PlotModel pv) {
    updatePoints(pv);
  }

  @Override
  public void reset() {
    // Clearing pts makes the next paint or computeAnchor rebuild the pixel points for the view it
    // is given.
    this.pts = null;
  }

  public Image getImage() {
    // get the image
    return imageId == -1 ? null : images.getImageAt(imageId);
  }

  public String getImageName() {
    return imageId == -1 ? null : images.getNameAt(imageId);
  }

  public String getDisplayName() {
    String imgName = getImageName();
    return imgName == null ? null : FileUtil.fileNameOf(imgName);
  }

  @Override
  public void paint(Graphics g, PlotModel pv) {
    if (!this.isEnabled()) return;
	// if coords are not ready, build them here
    if (pts == null) {
      updatePoints(pv);
    }

    // Without a second pixel point there is no extent to draw.
    if (pts[1] == null) {
      return;
    }

    Image img = getImage();
    
    applyRotationAt(g, pts[0]);

    if (img != null) {
      // The image is scaled into width-1 by height-1 pixels, one less than the outline drawn in
      // the else branch.
      g.drawImage(img, pts[0].x, pts[0].y, getWidth() - 1, getHeight() - 1, null);
    } else {
      g.drawRect(pts[0].x, pts[0].y, getWidth(), getHeight());
    }

    undoRotation(g);
  }
  
  @Override
  public void paintWithScene(Graphics g, Page tab, PlotModel pv) {
    if (!this.isEnabled()) return;

    // get the linked performer
    Point pt1 = computeAnchor(tab, pv);
    if (pt1 == null) {
      // paint anyway, just don't use the performer
      paint(g, pv);
      return;
    }

    Image img = getImage();
    
    applyRotationAt(g, pt1);

    // useImage is checked only here; paint draws the image whenever one exists.
    if (img != null && useImage) {
      // +1/-1 for images boundary
      g.drawImage(img, pt1.x + 1, pt1.y + 1, getWidth() - 1, getHeight() - 1, null);
    } else {
      // An inverted view draws the box up and to the left of the anchor, using absolute sizes
      // because drawRect draws nothing when width or height is negative.
      if (pv.isInverted()) {
        g.drawRect(pt1.x - Math.abs(getWidth()), pt1.y - Math.abs(getHeight()), Math.abs(getWidth()), Math.abs(getHeight()));
      } else {
        g.drawRect(pt1.x, pt1.y, getWidth(), getHeight());
      }
    }

    undoRotation(g);
  }

  public void loadImage(String imageName, Frame parent) {
    // Stores the index the shared image list returns for this name.
    this.imageId = this.images.addOrFind(imageName, TextureRef.CODE_1, parent);
  }

  public int getStyle() {
    return style;
  }

  public void setStyle(int style) {
    // The byte cast wraps values above 127 to negatives; a value above 63 also makes
    // readNormalized expect a flags short.
    this.style = (byte) style;
  }

  public float getThickness() {
    return thickness;
  }

  public int getImageIndex() {
    return imageId;
  }

  public void setImageIndex(int val) {
    this.imageId = (short) val;
  }

  public boolean isUseImage() {
    // Depends only on the flags short, not on the useImage field that setUseImage changes.
    return flags == 0 ? false : true;
  }

  public int getFlags2() {
    return flags;
  }

  public void setFlags(int val) {
    flags = (short) val;
  }

  public Vector2 getFirstCorner() {
    return corners[0];
  }

  public Vector2 getSecondCorner() {
    return corners[1];
  }

  public void setUseImage(boolean b) {
    this.useImage = b;
  }
}

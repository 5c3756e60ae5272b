package app.drill;

import app.geom.Vector2;
import app.util.FileUtil;
import analysis.grid.PlotModel;
import java.awt.AlphaComposite;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An image, or a plain rectangle when there is none, drawn between two corners and optionally attached to a performer.
 */
public class HyperlinkElement extends Element
{
	/**
	 * Corners of the hyperlink image, in plot coordinates.
	 */
	public Vector2[] corners = new Vector2[2];

	/**
	 * Corners of the hyperlink image, in pixels, for drawing & hit testing.
	 */
	public Point[] points = null;

	/**
	 * this is the opacity setting for the actual media this element is displaying.
	 */
	public float opacity = .5f;

	/**
	 * Index of the attached image in the Drill, -1 for none.
	 */
	public short imageIndex = -1;

	/**
	 * The ObjectId of the performer to which this Hyperlink is attached, -1 for none.
	 */
	public long targetId = -1;

	PropList2 resources = null;

	public HyperlinkElement()
	{
		super();
		// Flag value 8 is set by every constructor here.
		this.flags = 8;
	}

	/** Create a hyperlink using the images of the given drill. */
	public HyperlinkElement(Drill doc)
	{
		super(doc);
		this.flags = 8;
		this.resources = doc.getImages();
	}

	public HyperlinkElement(HyperlinkElement src)
	{
		this();
		this.stamp = src.stamp;
		this.imageIndex = src.imageIndex;
		this.targetId = src.targetId;
		this.corners[0] = new Vector2(src.corners[0]);
		this.corners[1] = new Vector2(src.corners[1]);
		this.opacity = src.opacity;
		this.resources = src.resources;
	}

	/** Constructor from point */
	public HyperlinkElement(Drill rep, Vector2 pt, PlotModel g)
	{
		this(rep);
		setCorner(0, pt, g);
	}

	/**
	 * Constructor from stream.
	 *
	 * @param rep Drill we are in.
	 * @param s stream to read from
	 * @param fileRev file revision being read.
	 */

	public HyperlinkElement(Drill rep, DataInputStream s, int fileRev) throws IOException
	{
		this(rep);

		// Files before revision 11 store stamp and targetId as shorts; later ones as longs.
		this.stamp = (fileRev < 11) ? s.readShort() : s.readLong();

		this.imageIndex = s.readShort();
		this.targetId = (fileRev < 11) ? s.readShort() : s.readLong();
		this.corners[0] = new Vector2(s.readFloat(), s.readFloat());
		this.corners[1] = new Vector2(s.readFloat(), s.readFloat());

		this.opacity = s.readFloat();
	}

	// ====================
	// == Methods
	// ====================

	/** True if the other object is a Hyperlink with all the same corners and image index etc. */

	@Override
	public boolean matches(Element eo)
	{
		if(!super.matches(eo))
			return false;
		// Assumes super.matches has already checked the element is a HyperlinkElement.
		HyperlinkElement rect = (HyperlinkElement) eo;
		if(this.imageIndex != rect.imageIndex)
			return false;
		if(this.targetId != rect.targetId)
			return false;
		if(!corners[0].equalsPoint(rect.corners[0]))
			return false;
		if(corners[1] == null)
		{
			if(rect.corners[1] != null)
				return false;
		}
		else if(!corners[1].equalsPoint(rect.corners[1]))
			return false;
		if(opacity != rect.opacity)
			return false;
		return true;
	}

	/**
	 * Export the media to a stream.
	 *
	 * @param dout the stream
	 * @exception IOException stream's problem
	 */

	public void writeTo(DataOutputStream dout) throws IOException
	{
		dout.writeByte(this.flags);
		dout.writeLong(this.stamp);
		dout.writeShort(this.imageIndex);
		dout.writeLong(this.targetId);
		dout.writeFloat(this.corners[0].x);
		dout.writeFloat(this.corners[0].y);
		dout.writeFloat(this.corners[1].x);
		dout.writeFloat(this.corners[1].y);
		dout.writeFloat(this.opacity);
	}

	/** Ask how our bytes would come out in the default format.
	 * subclasses should ALWAYS override this. */
	@Override
	public int getSizeDefault()
	{
		// 1 flag + 8 stamp + 2 image index + 8 target + five 4-byte floats = 39 bytes, matching
		// writeTo.
		int ct = 0;
		ct += 1;
		ct += 8;
		ct += 2;
		ct += 8;
		ct += 4;
		ct += 4;
		ct += 4;
		ct += 4;
		ct += 4;
		return ct;
	}

	/** Write a compact representation of the elements to a stream, limiting variable-size fields to their min. */
	public void writeCompact(DataOutputStream dout) throws IOException
	{
		dout.writeByte(this.flags);
		// Stamp and targetId are cut to shorts here, the same layout a revision below 11 reads
		// back.
		dout.writeShort((short)this.stamp);
		dout.writeShort(this.imageIndex);
		dout.writeShort((short)this.targetId);
		dout.writeFloat(this.corners[0].x);
		dout.writeFloat(this.corners[0].y);
		dout.writeFloat(this.corners[1].x);
		dout.writeFloat(this.corners[1].y);
		dout.writeFloat(this.opacity);
	}

	@Override
	public int getKind()
	{
		return (0);
	}

	@Override
	public int getSizeFactor()
	{
		return (27);
	}

	@Override
	public Object clone()
	{
		// Copies points too when they are set; reset() clears them and paint recomputes them.
		HyperlinkElement out = new HyperlinkElement();
		out.stamp = this.stamp;
		out.imageIndex = this.imageIndex;
		out.targetId = this.targetId;
		out.corners[0] = new Vector2(this.corners[0]);
		out.corners[1] = new Vector2(this.corners[1]);
		out.points = (points == null) ? null : new Point[] { new Point(points[0]), new Point(points[1]) };
		out.opacity = opacity;
		out.resources = resources;
		return out;
	}

	/** Tell the hyperlink its top left or bottom right corner has changed, and update its points. */

	public void setCorner(int which, Vector2 loc, PlotModel g)
	{
		if(loc == null)
			this.corners[which] = null;
		else
			this.corners[which] = new Vector2(loc);
		updatePoints(g);
	}

	/** Ask for the location of the hyperlink image corner to use for drawing on the given page.
	 * Without a target or a page, returns a copy of the base point.  Otherwise, returns the target Performer's location. */

	public Point pointFor(Page pg, PlotModel g)
	{
		// Non-short-circuit OR; both sides are evaluated but neither has side effects.
		if((this.targetId == -1) | (pg == null))
		{
			if(this.points == null)
				updatePoints(g);
			if(this.points[1] == null)
				return null;
			return new Point(this.points[0]);
		}
		if(this.points == null)
			updatePoints(g);
		Performer refP = pg.searchById(this.targetId);
		// If the target performer is missing on this page, falls back to the first corner.
		if(refP == null)
			return new Point(this.points[0]);
		return new Point(refP.getPoint(g));
	}

	/** Ask for the center location the hyperlinked image on the given page. */

	public Vector2 centerFor(Page pg)
	{
		if((this.targetId == -1) | (pg == null))
		{
			if(this.corners[1] == null)
				return null;
			return new Vector2((this.corners[0].x + this.corners[1].x) / 2, (this.corners[0].y + this.corners[1].y) / 2);
		}
		Performer refP = pg.searchById(this.targetId);
		if(refP == null)
			return new Vector2(this.corners[0]);
		if(refP.position == null)
			return null;
		// Keeps the image size, placing the performer position at its top-left; corners (0,0) and
		// (4,2) with the performer at (10,10) give (12,11).
		float w = Math.abs(this.corners[1].x - this.corners[0].x) / 2;
		float h = Math.abs(this.corners[1].y - this.corners[0].y) / 2;
		return new Vector2(refP.position.x + w, refP.position.y + h);
	}

	public Vector2 getSpan()
	{
		if(this.corners == null)
			return null;
		if(this.corners[1] == null)
			return null;
		return new Vector2(Math.abs(this.corners[0].x - this.corners[1].x), Math.abs(this.corners[0].y - this.corners[1].y));
	}

	/** Set up the Points. */

	@Override
	public void prepare(PlotModel g)
	{
		updatePoints(g);
	}

	/** Clear the points, in case the plotmodel has changed */

	@Override
	public void reset()
	{
		this.points = null;
	}

	/**
	 * Set the Point for the hyperlink corner, based on current corners.
	 *
	 * @param g plotModel for current view.
	 */

	public void updatePoints(PlotModel g)
	{
		if(this.points == null)
			this.points = new Point[2];
		if(this.corners[0] != null)
			this.points[0] = g.toPixelCoords(this.corners[0]);
		if(this.corners[1] != null)
			this.points[1] = g.toPixelCoords(this.corners[1]);
	}


	/** Return Width span as an int. */

	public int getWidth()
	{
		// Can be negative when corner 1 lies left of corner 0.
		return this.points[1].x - this.points[0].x;
	}

	/** Return height span as an int. */

	public int getHeight()
	{
		return this.points[1].y - this.points[0].y;
	}

	/**
	 * Return the associated image, if the hyperlink has one.
	 *
	 * @return Image (if valid) or null.
	 */

	public Image getImage()
	{
		if(this.imageIndex == -1)
			return null;
		return resources.getImageAt(this.imageIndex);
	}

	/**
	 * Return just the name of the image, no matter what slot is actually holding it.
	 *
	 * @return name and extension, null if no image.
	 */

	public String getImageName()
	{
		String fn = getRawImageName();
		if(fn == null)
			return null;
		return (FileUtil.getFileName(fn));
	}

	/**
	 * Return the name of the image file for this hyperlink, if there is one, without clipping.
	 */

	public String getRawImageName()
	{
		if(this.imageIndex == -1)
			return null;
		return (resources.getNameAt(this.imageIndex));
	}

	/**
	 * Paint the media to the given graphics context.
	 *
	 * @param g context to paint to, already located appropriately.
	 */
	@Override
	public void paint(Graphics g, PlotModel plotModel)
	{
		if(!isEnabled())
			return;

		if(this.points == null)
			this.updatePoints(plotModel);
		// Without a second corner there is no size yet, so nothing is drawn.
		if(this.points[1] == null)
			return;

		Image im = getImage();
		Graphics2D gg2 = (Graphics2D) g;
		gg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.opacity));
		if(im != null)
		{
			// The image is inset one pixel so the rectangle outline position stays clear.
			g.drawImage(im, this.points[0].x + 1, this.points[0].y + 1, this.getWidth() - 1, this.getHeight() - 1, null);
		}
		else
			g.drawRect(this.points[0].x, this.points[0].y, this.getWidth(), this.getHeight());
		// Restores full opacity so later drawing on the shared Graphics is not faded.
		gg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
	}

	/**
	 * Paint the media to the given graphics context, at the location for the given page.
	 *
	 * @param g context to paint to, already located appropriately.
	 */

	@Override
	public void paintWithScene(Graphics g, Page pg, PlotModel plotModel)
	{
		if(!isEnabled())
			return;

		// A null point means there is no second corner; paint then returns without drawing too.
		Point p0 = this.pointFor(pg, plotModel);
		if(p0 == null)
		{
			this.paint(g, plotModel);
			return;
		}

		Image im = this.getImage();
		Graphics2D gg2 = (Graphics2D) g;
		gg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		if(im == null)
			g.drawRect(p0.x, p0.y, this.getWidth(), this.getHeight());
		else
			g.drawImage(im, p0.x + 1, p0.y + 1, this.getWidth() - 1, this.getHeight() - 1, null);
		gg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
	}

	/**
	 * Add the named image to the document's resources, or find it there, and attach it to this hyperlink.
	 *
	 * @param docName        name of the image file.
	 * @param parent     owner frame for any dialog.
	 */

	public void chooseImage(String docName, Frame parent)
	{
		this.imageIndex = this.resources.addOrFind(docName, (short) -1, parent);
	}

	/** the opacity for the entire Hyperlink. */
	public float getOpacity()
	{
		return this.opacity;
	}
}

/*
 * Paints the chart background: it fills it, draws an optional scaled bitmap, then draws grid lines
 * (rectilinear) or rows of dots (circular) spaced by the PlotModel's marker size outward from its
 * origin. ChartView supplies the settings, and setters called with suppressRepaint false notify
 * the registered GridListeners. Images load synchronously through a MediaTracker, using id 0 for
 * the source and 1 for the scaled copy. A bitmap appears only after placeImage has run with a
 * nonzero size.
 */
package analysis.grid;

import app.core.DisplayUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.Vector;

public class GridRenderer
{
	/**
	 * Mode values compared against mode; they are not final.
	 */
	public static int CIRCULAR = 0;
	public static int RECTILINEAR = 1;

	private PlotModel context;
	private int mode = RECTILINEAR;
	
	/**
	 * The theme is read once per renderer at construction, so later theme changes don't affect
	 * these defaults.
	 */
	private Color lineColor = DisplayUtil.isDarkTheme() ? new Color(74, 74, 74) : Color.lightGray;
	private Color backgroundColor = DisplayUtil.isDarkTheme() ? new Color(59, 59, 59) : Color.white;
	private Vector listeners = new Vector();
	private int lineThickness = 1;
	
	private Image image = null;
	private Image scaledImage = null;
	private Point imageOffset = new Point();
	private Point imageSize = new Point();
	private MediaTracker tracker = null;
	private float strokeWidth = 1.0f;
	
	/**
	 * Static, so when it is true, every renderer uses the width from setStrokeWidth instead of
	 * choosing by lineThickness.
	 */
	public static boolean useLargeStroke = true;
	
	public GridRenderer(PlotModel context)
	{
		this.context = context;
	}
	
	public void loadConfig(GridModel model, boolean suppressRepaint)
	{
		this.context.loadSettings(model, suppressRepaint);
	}
	
	public void setLineThickness(int lineThickness)
	{
		this.lineThickness = lineThickness;
	}
	
	public void clearImages()
	{
		if (scaledImage != null) scaledImage.flush();
		scaledImage = null;
			
		if (image != null) image.flush();
		image = null;
		
		notifyListeners();
	}
	
	/**
	 * Blocks until the image loads. On a load error or an exception, the image is flushed and
	 * false is returned. The tracker is kept for the later rescaling in placeImage.
	 */
	public boolean setImage(Image image, MediaTracker tracker, int x, int y, int width, int height)
	{
		boolean error = false;
		
		this.tracker = tracker;
		if (this.scaledImage != null) scaledImage.flush();
		if (this.image != null) this.image.flush();
		this.image = image;
		this.scaledImage = null;
		tracker.addImage(this.image, 0);
		try 
		{
			tracker.waitForID(0);
			if (tracker.isErrorID(0))
			{
				error = true;
			}
		}
		catch (Exception e)
		{
			error = true;
		}
		tracker.removeImage(this.image);
		if (error) 
		{
			this.image.flush();
			this.image = null;
		}
		else
		{
			placeImage(x, y, width, height);
		}
		return (this.image != null);
	}
	
	/**
	 * Rescales only when the size changes or no scaled copy exists. A failed scale leaves
	 * scaledImage null, so the next call retries even at the same size; the offset is always
	 * updated.
	 */
	public void placeImage(int x, int y, int width, int height)
	{
		if (image == null) return;
		if (width == 0 | height == 0) return;
		
		/* Size changed or no scaled image yet, rescale required */
		if (width != imageSize.x | height != imageSize.y | scaledImage == null)
		{
			if (this.scaledImage != null) this.scaledImage.flush();
			
			scaledImage = image.getScaledInstance(width, height, Image.SCALE_FAST);
			tracker.addImage(scaledImage, 1);
			boolean error = false;
			int errorID = 0;
			try
			{
				tracker.waitForID(1);
				error = tracker.isErrorID(1);
			}
			catch (Exception e)
			{
				error = true;
			}
			tracker.removeImage(scaledImage);
			if (error) 
			{
				scaledImage.flush();
				scaledImage = null;
			}
			
			imageSize.x = width;
			imageSize.y = height;
		}
		imageOffset.x = x;
		imageOffset.y = y;
	}

	/**
	 * Skips any line with an endpoint outside 0..width or 0..height; the result tells the paint
	 * loops whether that offset is still on screen.
	 */
	private boolean drawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		if (x1 < 0 | x2 < 0 | y1 < 0 | y2 < 0) return false;
		int width = context.getDimensions().width;
		if (x1 > width | x2 > width) return false;
		int height = context.getDimensions().height;
		if (y1 > height | y2 > height) return false;
		g.drawLine(x1, y1, x2, y2);
		return true;
	}
	
	private boolean addRadialPosition(int radius, Vector gridLabels)
	{
		if (radius < 0 | radius > context.getDimensions().height) return false;
		gridLabels.add(new Integer(radius));
		return true;
	}
	
	/**
	 * Offsets 0, 1, 2... times the marker height plus labelOffset, on both sides of originY. For
	 * example, origin 50, height 100, step 20 and offset 0 give 50, 50, 70, 30, 90, 10, and the
	 * loop stops when neither 110 nor -10 fits.
	 */
	private int[] computeRadialPositions()
	{
		Vector gridLabels = new Vector();
		int offsetValue = 0;
		boolean success = false;
		boolean successFirst = true;
		
		/* Collect radial positions (Horizontal) */
		offsetValue = 0;
		success = false;
		successFirst = true;
		while (success | successFirst)
		{
			int offset = Math.round((offsetValue++) * context.getMarkerHeight()) + context.labelOffset;
			boolean a = addRadialPosition(context.getOriginY() + offset, gridLabels);
			boolean b = addRadialPosition(context.getOriginY() - offset, gridLabels);
			success = (a | b);
			if (success) successFirst = false;
		}
		
		int[] gridRadial = new int[gridLabels.size()];
		for (int i = 0; i < gridRadial.length; i++) gridRadial[i] = ((Integer) gridLabels.elementAt(i)).intValue();
		return gridRadial;
	}
	
	/**
	 * Each dot is 2 pixels, overdrawn at 4 pixels when lineThickness exceeds 1; false means the
	 * column is off screen.
	 */
	private boolean drawDots(Graphics g, int[] positions, int x)
	{
		if (x < 0 | x > context.getDimensions().width) return false;
		for (int i = 0; i < positions.length; i++)
		{
			g.fillOval(x - 1, positions[i] - 1, 2, 2);
			if (this.lineThickness > 1) g.fillOval(x - 2, positions[i] - 2, 4, 4);
		}
		return true;
	}
	
	public void paint(Graphics g)
	{
		int offsetValue = 0;
		boolean success = false;
		boolean successFirst = true;
		int[] gridRadial = null;
		
		/* Configure stroke size */
		Graphics2D g2d = (Graphics2D) g;
        if (useLargeStroke)
        	g2d.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        else
        if (lineThickness > 1)
        	g2d.setStroke(new BasicStroke(1.25f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        else
        	g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

		// Radial rows are computed once per paint and reused for every dot column.
		if (mode == CIRCULAR)
		{
			gridRadial = computeRadialPositions();
		}
        
		g.setColor(backgroundColor);
        
        Dimension size = context.getDimensions();
        g.fillRect(0, 0, size.width, size.height);
        
        if (scaledImage != null)
        {
			/* Bitmap rotation option */
        	if (context.isInverted())
			{
				g2d.rotate(3.14159265, imageSize.x / 2, imageSize.y / 2);
				while (!g.drawImage(scaledImage, -imageOffset.x, -imageOffset.y, null)) {}
			    g2d.rotate(-3.14159265, imageSize.x / 2, imageSize.y / 2);
			}
			else
			{
				while (!g.drawImage(scaledImage, imageOffset.x, imageOffset.y, null)) {}
			}
        }
        
        g.setColor(lineColor);
		for (int k = 0; k < lineThickness; k++)
		{
			/* Draw grid lines (Vertical) */
			offsetValue = 0;
			success = false;
			successFirst = true;
			// Steps outward by marker width plus offsetX on both sides; it stops once a step draws
			// nothing after an earlier step succeeded.
			while (success | successFirst)
			{
				boolean a = false;
				boolean b = false;
				int offset = Math.round(offsetValue++ * context.getMarkerWidth()) + context.offsetX;
				if (mode == RECTILINEAR)
				{
					int x = context.getOriginX() + offset;
					a = drawLine(g, x, 0, x, size.height);
					x = context.getOriginX() - offset;
					b = drawLine(g, x, 0, x, size.height);
				}
				else
				{
					/* Render grid on the circular axis */
					a = drawDots(g, gridRadial, context.getOriginX() + offset);
					b = drawDots(g, gridRadial, context.getOriginX() - offset);
				}
				success = (a | b);
				if (success) successFirst = false;
			}

			/* Horizontal lines only in rectilinear mode */
			if (mode == RECTILINEAR)
			{
				/* Draw grid lines (Horizontal) */
				boolean a2 = false;
				boolean b2 = false;
				offsetValue = 0;
				success = false;
				successFirst = true;
				while (success | successFirst)
				{
					int offset = Math.round((offsetValue++) * context.getMarkerHeight()) + context.labelOffset;
					int y = context.getOriginY() + offset;
					a2 = drawLine(g, 0, y, size.width, y);
					y = context.getOriginY() - offset;
					b2 = drawLine(g, 0, y, size.width, y);
					success = (a2 | b2);
					
					if (success) successFirst = false;
				}
			}
		}
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;
	}

	public int getMode()
	{
		return mode;
	}
	
	public void setMode(int mode, boolean suppressRepaint)
	{
		this.mode = mode;
		if (!suppressRepaint) notifyListeners();
	}
	
	/**
	 * Pans to the negated midpoint; for example, minX -10 and maxX 30 give an x pan of -10.
	 */
	public void centerOn(float minX, float minY, float maxX, float maxY, boolean suppressRepaint)
	{
		context.setPan(-Math.round((minX + maxX) / 2.0f), -Math.round((minY + maxY) / 2.0f), suppressRepaint);
		if (!suppressRepaint) notifyListeners();
	}
	
	public void centerOn(float minX, float minY, float maxX, float maxY)
	{
		centerOn(minX, minY, maxX, maxY, false);
	}
	
	public void setBackgroundColor(Color backgroundColor, boolean suppressRepaint)
	{
		this.backgroundColor = backgroundColor;
		if (!suppressRepaint) notifyListeners();
	}
	
	public void setBackgroundColor(Color backgroundColor)
	{
		setBackgroundColor(backgroundColor, false);
	}
	
	/**
	 * Keeps the background's RGB values, replaces its alpha, and always notifies listeners.
	 */
	public void setGridAlpha(int alpha)
	{
		setBackgroundColor(new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), alpha), false);
	}
	
	public void setLineColor(Color lineColor, boolean suppressRepaint)
	{
		this.lineColor = lineColor;
		if (!suppressRepaint) notifyListeners();
	}
	
	/**
	 * Listeners are called synchronously in registration order, all sharing one event.
	 */
	public void notifyListeners()
	{
		GridEvent e = new GridEvent(this);
		for (int i = 0; i < listeners.size(); i++)
		{
			((GridListener) listeners.elementAt(i)).onChanged(e);
		}
	}
	
	public void addListener(GridListener listener)
	{
		listeners.addElement(listener);
	}
}

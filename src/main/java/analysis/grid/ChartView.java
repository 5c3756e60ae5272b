/*
 * Turns a GridModel's keyed text records into chart bounds, marker positions, colors, font
 * settings and a list of Tick objects held in this Vector itself. It then converts those values to
 * pixels through the shared PlotModel and paints the grid background and the tick labels. load
 * must run first: it resets defaults, clears the ticks, scans once for an overlay color, applies
 * the other records in a second pass, then calls updatePixels and redrawGrid. Scale and marker
 * changes go back through updatePixels, which also repositions every tick; GridRenderer paints the
 * background, and the ticks draw labels or supply 3D text objects.
 */
package analysis.grid;

import app.util.Utils;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderSolid;
import com.sygem.jazz3d3.primitive.Font3d;
import com.sygem.jazz3d3.primitive.Text3d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;
import java.util.Vector;

public class ChartView extends Vector
{
	PlotModel context = null;
	private GridRenderer grid;
	
	private Color color = Color.black;
	private float textScale = 2.0f;
	
	/**
	 * Chart bounds in chart units, read from the BORD record and used by computeScale,
	 * updatePixels and the unit-label arithmetic in load.
	 */
	float minX = 0.0f;
	float minY = 0.0f;
	float maxY = 0.0f;
	float maxX = 0.0f;
	/**
	 * Pixel values derived only in updatePixels; the neg* fields mirror the same quantities about
	 * the origin.
	 */
	int markPixelX = 0;
	int markPixelY = 0;
	int secondMarkPixelY = 0;
	int negMarkPixelY = 0;
	int negSecondMarkPixelY = 0;
	int pixelLeft = 0;
	int pixelTop = 0;
	int pixelBottom = 0;
	int pixelRight = 0;
	int negPixelTop = 0;
	int negPixelBottom = 0;
	
	float markX = 0.0f;
	float markY = 0.0f;
	float secondMarkY = 0.0f;
	boolean gridVisible = false;
	boolean reversed = false;
	int unitMode = 0;
	
	/**
	 * A mode of 0 makes paintLabels skip every tick; any other value is passed through to
	 * Tick.draw.
	 */
	private int mode = 1;
	
	/**
	 * Stays 0 until a BORD record is read, so toValue before load divides by zero and yields
	 * infinity or NaN.
	 */
	private float scale = 0.0f;
	private Font3d font3d = null;
	private RenderSolid renderer = new RenderSolid();
	private int alpha = 255; 
	
	private int labelCount = 0;
	private String fontName = "dialog";
	private float labelScale = 1.25f, valueScale = 1.25f;
	private float hashScale = 1.25f, minorScale = 1.1f, majorScale = 2.0f;
	private float gridStrokeWidth = 1.0f;
	
	/**
	 * Returns the largest of |minX|, maxX, |minY| and maxY, but never less than 1; for example,
	 * bounds -30, 20, -5, 40 give 40, and bounds all within 0.5 give 1.
	 */
	private float computeScale()
	{
		float range = Math.abs(minX);
		
		/* Determine grid scale */
		if (range < maxX) range = maxX;
		if (range < Math.abs(minY)) range = Math.abs(minY);
		if (range < maxY) range = maxY;
		
		return Math.max(range, 1.0f);
	}
		
	public float toValue(float pixels)
	{
		return pixels / scale;
	}
	
	public PlotModel getContext()
	{
		return this.context;
	}
		
	public float getMaxY()
	{
		return this.maxY;
	}
	
	public float getMinY()
	{
		return this.minY;
	}
	
	public float getMinX()
	{
		return this.minX;
	}
	
	public float getMaxX()
	{
		return this.maxX;
	}
	
	public float getMarkX()
	{
		return this.markX;
	}
	
	public float getMarkY()
	{
		return this.markY;
	}
	
	public float getSecondMarkY()
	{
		return this.secondMarkY;
	}
	
	public Color getColor()
	{
		return this.color;
	}
	
	/**
	 * The renderer shares this view's PlotModel, so pan and scale changes made here are what it
	 * paints.
	 */
	public ChartView(PlotModel context)
	{
		this.context = context;
		this.grid = new GridRenderer(context);
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void setThickness(int lineThickness)
	{
		this.grid.setLineThickness(lineThickness);
	}
	
	public void setModeAndThickness(int mode, int lineThickness)
	{
		setMode(mode);
		setThickness(lineThickness);
	}
	
	public void clearImages()
	{
		grid.clearImages();
	}
	
	/**
	 * Uses the current pixel rectangle, so the bitmap fits the chart bounds only after load or
	 * updatePixels has run.
	 */
	public void setImage(Image img, MediaTracker tracker)
	{
		grid.setImage(img, tracker, pixelLeft, pixelTop, pixelRight - pixelLeft, pixelBottom - pixelTop);
	}
	
	/**
	 * Rescales the loaded bitmap to the current bounds; GridRenderer ignores the call when no
	 * image is set.
	 */
	public void redrawGrid()
	{
		this.grid.placeImage(pixelLeft, pixelTop, pixelRight - pixelLeft, pixelBottom - pixelTop);
	}
	
	/**
	 * Every element is expected to be a Tick; any other element type makes the cast throw.
	 */
	public Tick getLabel(int index)
	{
		return (Tick) elementAt(index);
	}
	
	/**
	 * Record order matters: MARK resets secondMarkY, so an MRK2 record must come after MARK, and
	 * the color records only apply to ticks that appear after them.
	 */
	public void load(GridModel model, boolean force100PercentScale)
	{
		float axis = 0.0f;
		
		/* Hand the model to the plot context */
		grid.loadConfig(model, true);
		
		Color majorColor = Color.black;
		Color minorColor = Color.black;
		Color hashColor = Color.black;
		Color overlayColor = null;
		float value;
		int plotMode = Tick.Y_AXIS;
		
		resetDefaults();
		removeAllElements();
		
		/* Pass 1, detect overlay mode */
		for (int i = 0; i < model.size(); i++)
		{
			String line = (String) model.elementAt(i);
			if (line.startsWith("OVRL")) 
			{
				overlayColor = GridModel.getColorToken(line, 1);
				majorColor = overlayColor;
				minorColor = overlayColor;
				hashColor = overlayColor;
				color = overlayColor;
			}
		}
		
		// labelCount counts HASH records only.
		labelCount = 0;
		for (int i = 0; i < model.size(); i++)
		{
			String line = (String) model.elementAt(i);
			
			if (line.startsWith("GRID"))
			{
				context.setGrid(GridModel.getIntToken(line, 1), GridModel.getIntToken(line, 2), GridModel.getIntToken(line, 3), GridModel.getIntToken(line, 4), true);
				grid.setMode(GridModel.getIntToken(line, 5), true);
				context.setMarkerSize(GridModel.getIntToken(line, 6), true);
				
				grid.setLineColor(GridModel.getColorToken(line, 7), true);
			}
			// With force100PercentScale, setScale already recomputes pixels here, and centerOn
			// then pans to the bounds' midpoint.
			if (line.startsWith("BORD"))
			{
				minX = GridModel.getFloatToken(line, 1);
				minY = GridModel.getFloatToken(line, 2);
				maxX = GridModel.getFloatToken(line, 3);
				maxY = GridModel.getFloatToken(line, 4);
				scale = computeScale();
				if (force100PercentScale)
				{
					setScale(6.0f, true);
					grid.centerOn(minX, minY, maxX, maxY, true);
				}
				
				grid.setBackgroundColor(GridModel.getColorToken(line, 5), true);
			}
			if (line.startsWith("UNIT"))
			{
				context.setStyle(GridModel.getIntToken(line, 1));
				unitMode = GridModel.getIntToken(line, 2);
			}
			if (line.startsWith("MAJC"))
			{
				if (overlayColor == null) majorColor = GridModel.getColorToken(line, 1);
			}
			if (line.startsWith("MINC"))
			{
				if (overlayColor == null) minorColor = GridModel.getColorToken(line, 1);
			}
			if (line.startsWith("HASH"))
			{
				if (overlayColor == null) hashColor = GridModel.getColorToken(line, 1);
				
				labelCount++;
			}
			if (line.startsWith("MARK"))
			{
				markX = GridModel.getFloatToken(line, 1);
				markY = GridModel.getFloatToken(line, 2);
				textScale = GridModel.getFloatToken(line, 3);
				if (overlayColor == null) color = GridModel.getColorToken(line, 4);
				
				secondMarkY = markY;
			}
			if (line.startsWith("MRK2"))
			{
				secondMarkY = GridModel.getFloatToken(line, 1);
				// reversed is true only when the token starts with "1".
				reversed = GridModel.getToken(line, 2).startsWith("1");
			}
			if (line.startsWith("VT") | line.startsWith("HZ"))
			{
				value = GridModel.getFloatToken(line, 1);
				String units;
				
				if (line.startsWith("VT")) plotMode = Tick.Y_AXIS;
				if (line.startsWith("HZ")) plotMode = Tick.X_AXIS;
				
				if (line.startsWith("VTMJ") | line.startsWith("HZMJ"))
				{
					// Tick receives the negation, so a token starting with "0" makes the label
					// visible; a backtick stands for an empty label.
					boolean majorVisible = GridModel.getToken(line, 2).startsWith("0");
					String majorString = GridModel.getToken(line, 3);
					if (majorString.equalsIgnoreCase("`")) majorString = "";
					if (majorString.length() > 0)
					{
						/* Major string defined */
						units = majorString;
					}
					else
					{
						/* Compute based on value */
						if (unitMode == 0)
						{
							value = GridModel.getFloatToken(line, 1);
							if (plotMode == Tick.Y_AXIS)
							{
								units = Float.toString(Math.abs(minX) - Math.abs(value));
							} else
							{
								if (value < 0)
									units = Float.toString(Math.abs(minY) - Math.abs(value));
								else
									units = Float.toString(Math.abs(maxY) - Math.abs(value));
							}
						}
						else
						{
							// Other unit modes show the magnitude, so -12.5 gives "12.5" and -4
							// gives "4" after the ".0" is stripped.
							value = GridModel.getFloatToken(line, 1);
							units = Float.toString(Math.abs(value));
						}
						if (units.endsWith(".0")) 
						{
							units = units.substring(0, units.length() - 2);
						}
					}
					addElement(new Tick(this, plotMode, Tick.TYPE_LABEL, majorColor, value, units, !majorVisible));
				}
				if (line.startsWith("VTMN") | line.startsWith("HZMN"))
				{
					addElement(new Tick(this, plotMode, Tick.TYPE_TICK, minorColor, value));
				}
				if (line.startsWith("VTHS") | line.startsWith("HZHS"))
				{
					// Hash ticks take their label text straight from token 2.
					units = GridModel.getToken(line, 2);
					addElement(new Tick(this, plotMode, Tick.TYPE_MAJOR_TICK, hashColor, value, units, true));
				}
				if (line.startsWith("VTHM") | line.startsWith("HZHM"))
				{
					addElement(new Tick(this, plotMode, Tick.TYPE_MINOR_TICK, hashColor, value));
				}
				if (line.startsWith("VTTK") | line.startsWith("HZTK"))
				{
					addElement(new Tick(this, plotMode, Tick.TYPE_BREAK, hashColor, value));
				}
			}
			if (line.startsWith("MKFT"))
			{
				this.fontName = GridModel.stripKey(line);
			}
			if (line.startsWith("LWGT"))
			{
				this.labelScale = GridModel.getFloatToken(line, 1);
				this.valueScale = GridModel.getFloatToken(line, 2);
				this.hashScale = GridModel.getFloatToken(line, 3);
				this.minorScale = GridModel.getFloatToken(line, 4);
				this.majorScale = GridModel.getFloatToken(line, 5);
				this.gridStrokeWidth = GridModel.getFloatToken(line, 6);
			}
		}
		// Listeners are notified once after all records are applied, and only then are pixels and
		// the grid bitmap refreshed.
		context.fireChanged();
		
		updatePixels();
		redrawGrid();
	}

	/**
	 * When defaultFontEnabled is set, it uses the MKFT font; otherwise it picks a
	 * platform-dependent font. Either way, fitFont sizes it by textScale from the MARK record.
	 */
	private void applyFont(Graphics g)
	{
		if (defaultFontEnabled)
		{
			g.setFont(context.fitFont(g, new Font(fontName, Font.BOLD, 12), textScale));			
		}
		else
		{
			if (Utils.isMac())
				g.setFont(context.fitFont(g, new Font("arial", Font.BOLD, 12), textScale));			
			else
				g.setFont(context.fitFont(g, new Font("arialuni", Font.BOLD, 12), textScale));			
		}
	}
	
	public void paintBackground(Graphics g)
	{
		// Applies the LWGT stroke width before painting, because GridRenderer keeps its own copy
		// of this value.
		grid.setStrokeWidth(gridStrokeWidth);
		grid.paint(g);
	}

	public void paintLabels(Graphics g)
	{
		applyFont(g);
		if (mode != 0)
		{
			for (int i = 0; i < size(); i++)
			{
				getLabel(i).draw(g, mode);
			}
		}
	}
	
	public void paint(Graphics g)
	{
		paintBackground(g);
		paintLabels(g);
	}
	
	/**
	 * Mark offsets are scaled lengths without the origin, while bounds also add the origin; for
	 * example, scaleX 2, originX 100 and minX -30 give pixelLeft 40.
	 */
	public void updatePixels()
	{
		markPixelX = Math.round(markX * context.getScaleX());
		markPixelY = Math.round(markY * context.getScaleY());
		secondMarkPixelY = Math.round(secondMarkY * context.getScaleY());
		negMarkPixelY = Math.round(-markY * context.getScaleY());
		negSecondMarkPixelY = Math.round(-secondMarkY * context.getScaleY());
		
		pixelLeft = Math.round(minX * context.getScaleX()) + context.getOriginX();
		pixelRight = Math.round(maxX * context.getScaleX()) + context.getOriginX();
		pixelTop = Math.round(minY * context.getScaleY()) + context.getOriginY();
		pixelBottom = Math.round(maxY * context.getScaleY()) + context.getOriginY();
		negPixelTop = Math.round(-minY * context.getScaleY()) + context.getOriginY();
		negPixelBottom = Math.round(-maxY * context.getScaleY()) + context.getOriginY();
		
		int len = size();
		
		for (int i = 0; i < len; i++)
		{
			getLabel(i).updatePosition(context);
		}
	}
	
	/**
	 * fitTo changes the context's scale, so pixels must be recomputed straight away.
	 */
	public void setScale(float dpc, boolean force100PercentScale)
	{
		context.fitTo(minX, minY, maxX, maxY, dpc, force100PercentScale);
		updatePixels();
	}
	
	public void setScaleFixed(float dpc)
	{
		setScale(dpc, false);
	}
	
	/**
	 * Only label and minor ticks count: Y-axis values set min1/max1 and X-axis values set
	 * min2/max2. The pan then centers them; for example, Y values -20 to 60 give an x pan of
	 * (20-60)/-2 = 20.
	 */
	public void autoFit(float dpc)
	{
		float min1 = Float.MAX_VALUE;
		float min2 = Float.MAX_VALUE;
		float max1 = Float.MIN_VALUE;
		float max2 = Float.MIN_VALUE;
		for (int i = 0; i < size(); i++)
		{
			Tick tick = getLabel(i);
			float value = tick.getValue();
			
			if (tick.isType(Tick.TYPE_LABEL) | tick.isType(Tick.TYPE_TICK))
			{
				if (tick.isXAxis())
				{
					if (min2 > value) min2 = value;
					if (max2 < value) max2 = value;
				}
			}

			if (tick.isType(Tick.TYPE_LABEL) | tick.isType(Tick.TYPE_TICK))
			{
				if (!tick.isXAxis())
				{
					if (min1 > value) min1 = value;
					if (max1 < value) max1 = value;
				}
			}
		}
		
		context.fitTo(min1, min2, max1, max2, dpc);
		context.setPan(new Float(Math.abs(min1) - Math.abs(max1)).intValue() / -2,
					   new Float(Math.abs(min2) - Math.abs(max2)).intValue() / 2);
		updatePixels();
	}
	
	/**
	 * Flattens every tick's 3D objects into one array in tick order.
	 */
	public Object3d[] getRenderObjects()
	{
		Vector v = new Vector();
		int len = size();
		
		for (int i = 0; i < len; i++)
		{
			Object3d[] objs = getLabel(i).getObjects();
			for (int k = 0; k < objs.length; k++)
				v.add(objs[k]);
		}
		
		Object3d[] objs = new Object3d[v.size()];
		v.copyInto(objs);
		
		return objs;
	}
	
	/**
	 * The 3D font is loaded once from the context's font path. While that file is missing, the
	 * method returns null and retries on the next call. The text takes the current marker color,
	 * and mirroring rotates it 180 degrees about z.
	 */
	public Text3d createText(String value, float x, float y, boolean mirrored)
	{
		if (font3d == null) 
		{
			if (new File(context.getFontPath()).exists())
				font3d = new Font3d(context.getFontPath());
			else
				return null;
		}
		Text3d t = new Text3d(value, font3d, 0.06, 0.06, 0.0001, x, y, 0.0);
		t.setRenderer(renderer);
		t.setColour(color.getRed(), color.getGreen(), color.getBlue());
		if (mirrored) t.rotateLocal(0.0, 0.0, 180.0);
		return t;
	}
	
	/**
	 * Static, so it is shared by every ChartView.
	 */
	private static boolean defaultFontEnabled = true;
	
	public void setGridAlpha(int alpha)
	{
		grid.setGridAlpha(alpha);
	}

	public float getLabelScaleValue()
	{
		return this.labelScale;
	}

	public float getValueScale()
	{
		return this.valueScale;
	}

	public float getHashScale()
	{
		return this.hashScale;
	}
	
	public float getMinorScale()
	{
		return this.minorScale;
	}

	public float getMajorScale()
	{
		return this.majorScale;
	}

	/**
	 * It simplifies to markY = reading - compassOffset - minY; for example, reading 90, offset 10
	 * and minY 0 give 80, and secondMarkY = -0 - 290 = -290.
	 */
	public void setMarkerPosition(float reading, int compassOffset, boolean rotationCCW)
	{
		float total = this.maxY + this.minY;
		float pos = (this.maxY + (reading - compassOffset - total)); 
		
		this.markY = pos;
		
		this.secondMarkY = (-minY - (reading + 200.0f));
		
		reversed = rotationCCW;
		updatePixels();
	}
	
	/**
	 * Restores only the MKFT and LWGT settings, so a model without those records doesn't inherit
	 * them; colors, marks and textScale carry over.
	 */
	private void resetDefaults()
	{
		this.fontName = "dialog";
		this.labelScale = 1.25f;
		this.valueScale = 1.25f;
		this.hashScale = 1.25f;
		this.minorScale = 1.1f;
		this.majorScale = 2.0f;
		this.gridStrokeWidth = 1.0f;
	}
}

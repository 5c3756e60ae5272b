/*
 * Paints one page of a drill onto a Graphics for printing. A caller sets the page indexes and
 * fonts through the constructor, chooses options through the setters, and must call setView before
 * print, because print and each drawing helper use the view's shared PlotModel transform. print
 * can first refit that transform to the bounds named by the selection codes. It then paints the
 * view's grid and the current page's performers, with their tracks, symbols and labels. After that
 * it draws markers for the other page and any pages between, then the page's elements, the path,
 * the cursor and an optional title box, each layer over the ones before it.
 */
package velvira;

import analysis.grid.ChartView;
import analysis.grid.PlotModel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.drill.CastList;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.FloatProp;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.drill.Performer;
import app.drill.SheetEntry;

import app.geom.Vector2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Panel for printing a sheet's contents.
 */

public class DrillChartPanel extends JPanel
{
	private Drill model;
	/**
	 * Index of the page drawn in full, with its tracks, symbols and labels.
	 */
	private int rowIndex;
	/**
	 * Index of the second page; -1 tells fitToBounds and the in-between pass in print that there
	 * is none.
	 */
	private int otherRowIndex;
	private int mode;
	private ChartView view = null;
	/**
	 * The view's own context, assigned only by setView, so changes made here also move the grid
	 * that the view paints.
	 */
	private PlotModel transform = null;
	private float scale = 1.0F;
	private boolean showMarks = false;
	private boolean flipped = false;
	private boolean showLabels = true;
	private boolean useSingleColor = true;
	private boolean showExtra = false;
	private boolean scaleLines = true;
	private boolean drawShapes = true;
	private boolean showNumbers = false;
	private int labelSize = 6;
	private boolean hollowSymbols = false;
	private int markerSize = 2;
	/**
	 * Kept at half of markerSize by setMarker, so that dots are roughly centred on each point.
	 */
	private int markerRadius = 1;
	private Color markerColor = Color.black;
	private Font labelFont;
	private Font titleFont;
	/**
	 * Letters L, P, S and T choose what fitToBounds includes; an empty string makes print skip
	 * fitting.
	 */
	private String selectionCodes = "";
	private boolean forceTitle;
	private Vector2[] pathPoints = null;
	private Vector2 selectedPoint = null;
	/**
	 * -1 means no performer is selected; selectPoint keeps this in step with selectedPoint.
	 */
	private long selectedId = -1;
	private MainController printContext;
	private boolean overrideScale = false;
	private int overrideScaleValue = 10;
	/**
	 * A value of 2 makes print move the view's marker to the selected point's y.
	 */
	private int labelMode = 1;
	
	public DrillChartPanel()
	{
		super();
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Double buffering and opacity are turned off so the panel draws straight onto the print
	 * Graphics. The fonts come from the model's own sizes until setScale replaces them with print
	 * fonts.
	 */
	public DrillChartPanel(MainController c, Drill m, int rowIndex, int otherRowIndex, int mode, boolean forceTitle)
	{
		super();
		model = m;
		this.rowIndex = rowIndex;
		this.otherRowIndex = otherRowIndex;
		this.mode = mode;
		this.forceTitle = forceTitle;
		printContext = c;
		
		this.setDoubleBuffered(false);
		
		setOpaque(false);
		setLayout(null);
		
		labelFont = m.deriveLabelFont(m.getLabelSize());
		titleFont = m.deriveSymbolFont(m.getSymbolSize());
	}
	
	private void initialize()
	{
		setOpaque(false);
	}
	
	private void fitToBounds()
	{
		// The extremes start inverted, so the first point included sets both the minimum and the
		// maximum.
		float xmin = Float.MAX_VALUE;
		float xmax = -Float.MAX_VALUE;
		float ymin = Float.MAX_VALUE;
		float ymax = -Float.MAX_VALUE;
		
		Performer performer;
		
		if (selectionCodes.indexOf('L') != -1)
		{
			// This only sets a floor for ymax, because the later passes can raise it but never
			// lower it.
			ymax = view.getMaxY() + 1.5F;
		}

		
		// include all points in the current sheet
		if (selectionCodes.indexOf('P') != -1)
		{
			Page s = model.getPage(rowIndex);
			int c = s.size();
			
			for (int i = 0; i < c; i++)
			{
				performer = s.getItem(i);
				
				// Locked performers do not count toward the fitted bounds.
				if (performer.isLocked())
					continue;
				
				if (xmin > performer.position.x)
					xmin = performer.position.x;
				if (xmax < performer.position.x)
					xmax = performer.position.x;
				if (ymin > performer.position.y)
					ymin = performer.position.y;
				if (ymax < performer.position.y)
					ymax = performer.position.y;
			}
		}
		
		// include all points in the other sheet
		if (selectionCodes.indexOf('S') != -1 && otherRowIndex != -1)
		{
			Page s;

			s = model.getPage(otherRowIndex);
			int c = s.size();
			
			for (int i = 0; i < c; i++)
			{
				performer = s.getItem(i);
				
				if (performer.isLocked())
					continue;
				
				if (xmin > performer.position.x)
					xmin = performer.position.x;
				if (xmax < performer.position.x)
					xmax = performer.position.x;
				if (ymin > performer.position.y)
					ymin = performer.position.y;
				if (ymax < performer.position.y)
					ymax = performer.position.y;
			}
		}

		if (selectionCodes.indexOf('T') != -1)
		{
			ElementList l = model.getPage(rowIndex).getOrCreateGrid();
			
			if (l != null)
			{
				int c = l.size();
				Element t;
				
				for (int i = 0; i < c; i++)
				{
					t = l.itemAt(i);
					// Each element is prepared with the current transform before its flag is
					// checked; only elements with flag 2 are read as FloatProp endpoints.
					t.prepare(transform);
					
					if (!t.hasFlag(2))
						continue;
					
					Vector2[] p = ((FloatProp) t).endpoints;
					for (int j = 0; j < p.length; j++)
					{
						if (xmin > p[j].x)
							xmin = p[j].x;
						if (xmax < p[j].x)
							xmax = p[j].x;
						if (ymin > p[j].y)
							ymin = p[j].y;
						if (ymax < p[j].y)
							ymax = p[j].y;
					}
				}
			}
		}

		transform.fitTo(xmin, ymin, xmax, ymax, 2.5F);
		
		// The centre is cut to an int before the halving, e.g. xmin -20 and xmax 45 give 25, then
		// 12, and the pan becomes -12, or +12 when flipped.
		int xc = new Float(xmin + xmax).intValue() / 2;
		int yc = new Float(ymin + ymax).intValue() / 2;
		
		if (flipped)
			transform.setPan(xc, yc);
		else
			transform.setPan(-xc, -yc);
		
		view.updatePixels();
	}
	
	/**
	 * Paints only elements whose flags are exactly 4 (images) or 8 (hyperlinks). An ImageItem uses
	 * hollowSymbols for this paint only and is set back to showing its image afterwards.
	 */
	private void drawSymbols(Graphics g, Page m)
	{
		ElementList l = m.getOrCreateGrid();
		
		if (l == null)
			return;
		
		g.setColor(Color.black);
		int c = l.size();
		
		for (int i = 0; i < c; i++)
		{
			Element e = l.itemAt(i);
			
			if (e == null)
				continue;
			
			if (e.getFlags() == 4)
			{
				ImageItem img = (ImageItem) e;
				img.prepare(transform);
				img.setUseImage(hollowSymbols);
				img.paintWithScene(g, m, transform);
				img.setUseImage(true);
			}

			if (e.getFlags() == 8)
			{
				HyperlinkElement lk = (HyperlinkElement) e;
				lk.prepare(transform);
				lk.paintWithScene(g, m, transform);
			}

		}
	}
	
	/**
	 * Draws the current page in three passes: tracks, then elements and labels, then symbols.
	 * Later passes paint over earlier ones, and each pass refreshes every performer's point
	 * against the transform. With useSingleColor set, the colour is not changed per performer.
	 */
	private void drawRows(Graphics g)
	{
		Page pd = model.getPage(rowIndex);
		if (pd == null)
			return;
		int c = pd.size();
		
		transform.setInverted(flipped);
		
		Font oldFont;
		
		int ix = 0;
		int iy = 0;
		Performer performer;
		
		for (int i = 0; i < c; i++)
		{
			performer = pd.getItem(i);
			performer.refreshPoint(transform);
			
			if (!useSingleColor)
				g.setColor(pd.getItemColor(performer));
			performer.drawTrack(g, transform, flipped, 0);
		}
		
		drawSymbols(g, pd);
		
		if (showLabels)
		{
			CastList m = model.getDotList();
			
			g.setFont(labelFont);
			g.setColor(Color.black);
			
			for (int i = 0; i < c; i++)
			{
				performer = pd.getItem(i);
				performer.refreshPoint(transform);
				m.drawEntrySimple(g, transform, performer, model.isCompactMode());
			}
		}
		
		oldFont = titleFont;
		g.setFont(oldFont);
		
		FontMetrics fm = g.getFontMetrics();
		
		// The vertical symbol offset is half the ascent less one, e.g. ascent 12 gives 5; ix is
		// half the symbol's string width.
		iy = fm.getAscent () / 2 - 1;
		
		g.setColor(Color.black);
		
		for (int i = 0; i < c; i++)
		{
			performer = pd.getItem(i);
			performer.refreshPoint(transform);
			
			if (!useSingleColor)
				g.setColor(pd.getItemColor(performer));
			
			ix = fm.stringWidth(performer.symbol + "") / 2;
			performer.drawSymbolSized(g, transform, ix, iy, showNumbers, labelSize, flipped);
			
			if (showExtra)
				performer.drawHeadingLine(g, transform, 0);
			
			performer.drawDiamond(g, transform);
		}
	}

	/**
	 * Draws a white box in unflipped world coordinates: from (-25,-10) it spans 5w by 2w pixels,
	 * where w is 10 world units in pixels, and it sits one pixel inside that span. The text is
	 * placed around the pixel position of the world origin, moved left by half of a measured
	 * string width and down by half of ascent minus leading.
	 */
	private void drawTitleBox(Graphics g)
	{
		transform.setInverted(false);
		
		int w = new Float(10f * transform.getScaleX()).intValue();
		Point p = transform.toPixelCoords(new Vector2(-25f, -10f));

		g.setColor(Color.white);
		g.fillRect(p.x + 1, p.y + 1, 5 * w - 1, 2 * w - 1);
		g.setColor(Color.black);
		
		Font ff = new Font("Dialog", Font.BOLD, 72);
		g.setFont(ff);
		
		FontMetrics m = g.getFontMetrics();
		
		p = transform.toPixelCoords(new Vector2(0f, 0f));
		
		int jx = p.x - m.stringWidth(LocalizedStrings.getString("printer.DrillChart.3")) / 2;
		int jy = p.y + (m.getAscent() - m.getLeading()) / 2;
		g.drawString(LocalizedStrings.getString("printer.DrillChart.4"), jx, jy);
	}
	
	public void setOverrideScale(boolean b, int scaleValue)
	{
		overrideScale = b;
		overrideScaleValue = scaleValue;
	}
	
	/**
	 * Elements with flag 4 are never painted here. Line elements, those with flag 2, are drawn
	 * with a temporary width while scaleLines is on, and elements with flag 8 are painted with
	 * their page.
	 */
	private void drawElements(Graphics g)
	{
		Element t;
		ElementList l;
		
		if (!drawShapes)
			return;
		
		Page sheet = model.getPage(rowIndex);
		
		if (sheet == null)
			return;
		
		l = sheet.getOrCreateGrid();
		
		if (l == null)
			return;
		
		transform.setInverted(flipped);
		
		g.setColor(Color.black);
		int c = l.size();
		for (int i = 0; i < c; i++)
		{
			t = l.itemAt(i);
			
			t.prepare(transform);
			
			if (scaleLines && t.hasFlag(2) && !t.hasFlag(4))
			{
				FloatProp tt = (FloatProp) t;
				
				// fontSize is changed on the shared element only for this paint and restored
				// right afterwards. Skipping the restore would make the widths grow on every
				// print.
				int oldWidth = tt.fontSize;
				float factor =
					FloatProp.scaleFor(DisplayUtil.getMainFrame().getWidth());
				
				// scale the line width by a factor taken from the main frame's width
				tt.fontSize = Math.round(tt.fontSize * factor);
				
				if (overrideScale)
				{
					tt.fontSize = overrideScaleValue;
				}
				else
				{
					// keep a minimum printed line width
					if (tt.fontSize < 5)
						tt.fontSize = 5;
				}
				
				t.paint(g, transform);
				tt.fontSize = oldWidth;
			}
			else if (!t.hasFlag(4))
			{
				if (t.hasFlag(8))
					t.paintWithScene(g, sheet, transform);
				else
					t.paint(g, transform);
			}
			
		}
	}
	
	/**
	 * The parameter i is reused as the loop counter once the page is fetched. For an odd marker
	 * size such as 5 the radius is 2, so each oval covers p-2 to p+2.
	 */
	private void drawDots(Graphics g, int i)
	{
		Page m = model.getPage(i);
		
		if (m == null)
			return;
		
		if (!useSingleColor)
			g.setColor(markerColor);
		else
			g.setColor(Color.black);
		transform.setInverted(flipped);
		
		Point p;
		int c = m.size();
		Performer t;
		
		for (i = 0; i < c; i++)
		{
			t = m.getItem(i);
			t.refreshPoint(transform);
			
			p = t.getPoint(transform);
			g.fillOval(p.x - markerRadius, p.y - markerRadius, markerSize, markerSize);
		}
	}
	
	/**
	 * Joins the path points with red lines, then marks the first point with a 20-pixel square and
	 * the last with a filled circle, both centred by the 10-pixel offset.
	 */
	private void drawPath(Graphics g)
	{
		if (pathPoints == null)
			return;
		
		Vector2[] p = pathPoints;
		
		if (p.length == 0)
			return;
		
		Performer performer = model.findPerformerItem(selectedId, rowIndex);
		Point pt = new Point(0,0);
		// If the selected performer is not found, pt stays (0,0), so an end marker is hidden only
		// if it falls on the pixel origin.
		if (performer != null) {
			pt = performer.getPoint(transform);
		}
		
		Point a;
		Point b;
		
		int m = 20; // marker size
		int n = 10; // half of marker size used for offset
		
		g.setColor(Color.red);
		
		for (int i = 1; i < p.length; i++)
		{
			a = transform.toPixelCoords(p[i]);
			b = transform.toPixelCoords(p[i - 1]);
			
			g.drawLine(a.x, a.y, b.x, b.y);
		}
		
		a = transform.toPixelCoords(p[0]);
		// skip the end markers where they coincide with the selected performer
		if (!pt.equals(a)) {
			g.drawRect(a.x - n, a.y - n, m, m);
		}
		
		b = transform.toPixelCoords(p[p.length - 1]);
		if (!pt.equals(b)) {
			g.fillOval(b.x - n, b.y - n, m, m);
		}
	}
	
	/**
	 * Each dot is a 2x1 oval whose top-left corner sits on the point, without centring.
	 */
	private void drawSmallDots(Graphics g, int i)
	{
		Page m = model.getPage(i);
		
		if (m == null)
			return;
		
		if (!useSingleColor)
			g.setColor(markerColor);
		else
			g.setColor(Color.black);
		transform.setInverted(flipped);
		
		Point p;
		int c = m.size();
		Performer t;
		
		for (i = 0; i < c; i++)
		{
			t = m.getItem(i);
			t.refreshPoint(transform);
			
			p = t.getPoint(transform);
			g.fillOval(p.x, p.y, 2, 1);
		}
	}
	
	/**
	 * The circle is centred by half its size, e.g. size 6 is drawn from p-3.
	 */
	private void drawCircles(Graphics g, int i, int size)
	{
		Page m = model.getPage(i);
		
		if (m == null)
			return;
		
		if (!useSingleColor)
			g.setColor(markerColor);
		else
			g.setColor(Color.black);
		transform.setInverted(flipped);
		
		Point p;
		int c = m.size();
		Performer t;
		
		for (i = 0; i < c; i++)
		{
			t = m.getItem(i);
			t.refreshPoint(transform);
			
			p = t.getPoint(transform);
			g.fillOval(p.x - size / 2, p.y - size / 2, size, size);
		}
	}

	private void drawCursor(Graphics g)
	{
		if (selectedPoint == null)
			return;
		
		int size = 30;
		int half = 15;
		
		Point p = transform.toPixelCoords(selectedPoint);
		g.setColor(Color.red);
		
		// Four rings, each one pixel further in on every side, form a red band four pixels wide
		// with an outer diameter of 30.
		for (int i = 0; i < 4; i++)
			g.drawOval(p.x - half + i, p.y - half + i, size - 2 * i, size - 2 * i);
	}
	
	@Override
	public void print(Graphics g)
	{
		// Fitting runs before the grid is redrawn, so the grid and all later layers use the
		// refitted transform.
		if (selectionCodes.length() > 0)
			fitToBounds();
		
		if (view != null)
		{
			if (labelMode == 2 && selectedPoint != null) {
				view.setMarkerPosition(selectedPoint.y, 14, true);
			}
			
			view.redrawGrid();
			view.paint(g);
		}
		
		drawRows(g);
		
		if (showMarks)
			drawCircles(g, rowIndex, 6);

		// draw the rows lying between the two sheets
		if (mode == SheetEntry.MODE_FIRST && otherRowIndex != -1)
		{
			// Only pages strictly between the two are drawn here, e.g. pages 3 and 7 give 4, 5 and
			// 6 as small dots.
			int low = Math.min(rowIndex, otherRowIndex) + 1;
			int high = Math.max(rowIndex, otherRowIndex);
			
			for (int i = low; i < high; i++)
			{
				drawSmallDots(g, i);
			}
		}

		drawDots(g, otherRowIndex);

		if (mode == SheetEntry.MODE_SECOND)
			drawDots(g, Math.round((rowIndex + otherRowIndex) / 2));
		
		drawElements(g);
		drawPath(g);

		drawCursor(g);
		
		if (model.isPrintPreview() || forceTitle)
			drawTitleBox(g);
	}
	
	public void setView(ChartView view)
	{
		this.view = view;
		transform = view.getContext();
	}

	public ChartView getView()
	{
		return view;
	}
	
	public void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
	}
	
	public void setUseSingleColor(boolean useSingleColor)
	{
		this.useSingleColor = useSingleColor;
	}
	
	public void setFlipped(boolean flipped)
	{
		this.flipped = flipped;
	}
	
	public void setDrawShapes(boolean draw)
	{
		drawShapes = draw;
	}

	public void setShowExtra(boolean showExtra)
	{
		this.showExtra = showExtra;
	}

	public void setShowNumbers(boolean b)
	{
		showNumbers = b;
	}
	
	public void setLabelSize(int labelSize)
	{
		this.labelSize = labelSize;
	}

	public void setHollowSymbols(boolean hollowSymbols)
	{
		this.hollowSymbols = hollowSymbols;
	}
	
	/**
	 * Passing false clears the codes, so print leaves the transform as the view set it.
	 */
	public void setSelectionCodes(boolean mode, String selCodes)
	{
		if (!mode)
			selectionCodes = "";
		else
			selectionCodes = selCodes;
	}
	
	/**
	 * Integer halving gives the radius, e.g. size 5 gives radius 2.
	 */
	public void setMarker(Color markerColor, int markerSize)
	{
		this.markerColor = markerColor;
		this.markerSize = markerSize;
		markerRadius = markerSize / 2;
	}
	
	/**
	 * The label and symbol fonts are rebuilt from the model for this scale and replace the ones
	 * chosen in the constructor.
	 */
	public void setScale(float scale)
	{
		this.scale = scale;
		
		labelFont = model.printLabelFont(this.scale);
		titleFont = model.printSymbolFont(this.scale);
	}
	
	public void setPathPoints(Vector2[] p)
	{
		pathPoints = p;
	}
	
	/**
	 * The lookup searches only the current page; an unknown id clears both the point and the id.
	 */
	public void selectPoint(long id)
	{
		Performer p = model.getPage(rowIndex).findById(id);
		
		if (p == null)
		{
			selectedPoint = null;
			selectedId = -1;
		}
		else
		{
			selectedPoint = p.position;
			selectedId = id;
		}
	}
	
	public void setLabelMode(int mode)
	{
		labelMode = mode;
	}
}

/*
 * Maps between plot coordinates and a pixel screen area, holds grid, pan, marker and border
 * settings, and notifies PlotListeners when the mapping changes. Most setters store an input field
 * and then call recompute. recompute derives the scales, origin, grid step sizes in pixels, marker
 * size and snap steps from width, height, size, grid fractions and pan. The soft variants skip the
 * change event. toPixelCoords, toPlotCoords and snapToGrid read the derived fields, so they
 * reflect the last recompute. Settings can also be loaded from GRID and BORD lines of a GridModel.
 */
package analysis.grid;

import app.geom.PatternVector;
import app.geom.Vector2;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class PlotModel {
	/// Input 
	private int width = 100;
	/**
	 * Screen area in pixels, with width above it. setDimensions accepts only positive values, so
	 * width stays usable as a divisor in recompute.
	 */
	private int height = 100;
	/**
	 * Plot-space width shown across the screen: scaleX is width / size, and applySize keeps it at
	 * least 10.
	 */
	private int size = 150;
	/**
	 * Every constructor ends in refresh, which replaces this with size * height / width, the
	 * plot-space height that keeps both scales equal.
	 */
	private float yExtent = size * 0.525f;
	/**
	 * The x grid ratio is xGridNum / xGridDen, 8/5 = 1.6 by default, so one grid step spans 1 /
	 * 1.6 = 0.625 plot units; a zero denominator gives a float infinity rather than an exception.
	 */
	private int xGridNum = 8;
	private int xGridDen = 5;
	private int yGridNum = 8;
	private int yGridDen = 5;

	/// Computed
	private float markerWidth; // The screen width of a marker
	private float markerHeight; // The screen height of a marker
	private float scaleX; // The x scale factor from plotspace Vector -> screenspace
	private float scaleY; // The y scale factor from plotspace Vector -> screenspace
	/**
	 * Pixel size of one grid step, which works out to scaleX / xGridRatio, e.g. 0.667 / 1.6 =
	 * 0.417 with the defaults.
	 */
	private float xUnit;
	private float yUnit;
	private float xGridRatio;
	private float yGridRatio;
	/**
	 * Pan in plot units; recompute scales it to pixels and adds it to the screen centre to get the
	 * origin.
	 */
	private int panX = 0;
	private int panY = 0;
	public int offsetX = 0;
	/**
	 * Half the rounded marker height when markerSize is 4, zero otherwise.
	 */
	public int labelOffset=0;
	private int originX; // The screen coordinate corresponding to x = 0
	private int originY; // The screen coordinate corresponding to y = 0
	/**
	 * Marker size in grid steps; markerWidth and markerHeight are this times xUnit and yUnit.
	 */
	private int markerSize = 2;
	/**
	 * Snap steps for precision 1, 2, 3, 4, 8 and 16, all derived from 1 / xGridRatio.
	 */
	private float unitStep = 1.0f;
	private float halfStep = 1.0f;
	private float thirdStep = 1.0f;
	private float quarterStep = 1.0f;
	private float eighthStep = 1.0f;
	private float sixteenthStep = 1.0f;
	private float borderLeft=0f;
	private float borderTop=0f; 
	private float borderRight=0f; 
	private float borderBottom=0f;
	/**
	 * Largest border as computed by maxBorder when a BORD line is loaded.
	 */
	private float borderMax=1f;
  
	private int style = 0;
	private int precision = 1;
	/**
	 * Only toPixelCoords reads this, mirroring points through the origin.
	 */
	private boolean inverted = false;
	private String fontPath = "lib/fonts/Arial.f3d";
	/**
	 * Raw Vector of PlotListener; duplicates are kept and each copy is notified.
	 */
	private Vector listeners = new Vector();

	public int getXGridNum() {
		return xGridNum;
	}

	public int getXGridDen() {
		return xGridDen;
	}

	public int getYGridNum() {
		return yGridNum;
	}

	public int getYGridDen() {
		return yGridDen;
	}

	public int getSize() {
		return size;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getMarkerWidth() {
		return markerWidth;
	}

	public float getMarkerHeight() {
		return markerHeight;
	}

	public float getXUnit() {
		return xUnit;
	}

	public float getYUnit() {
		return yUnit;
	}

	public float getXGridRatio() {
		return xGridRatio;
	}

	public float getYGridRatio() {
		return yGridRatio;
	}

	public float getBorderLeft(){
		return borderLeft;
	}
	public float getBorderBottom(){
		return borderBottom;
	}
	public int getStyle() {
		return style;
	}
	public float getBorderMax(){
		return borderMax;
	}

	public int getPrecision() {
		return precision;
	}

	public String getFontPath() {
		return fontPath;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setFontPath(String fontPath) {
		this.fontPath = fontPath;
	}

	/**
	 * Every constructor ends in refresh, which fills all derived fields; its change event reaches
	 * nobody because no listener is registered yet.
	 */
	public PlotModel() {
		refresh();
	}

	public PlotModel(String fontPath) {
		if (fontPath != null)
			this.fontPath = fontPath;
		refresh();
	}

	/**
	 * copyFrom skips listeners, inverted and the border values, so the copy starts with none,
	 * false and the default borders.
	 */
	public PlotModel(PlotModel ps) {
		copyFrom(ps);
		refresh();
	}

	////////// Utilities
	private void recompute(boolean soft) {

		// With the defaults (100 x 100 pixels, size 150, grid 8/5), yExtent is 150, scaleX and
		// scaleY are 0.667, xUnit is 0.417 and unitStep is 0.625.
		yExtent = (float) size * (float) height / (float) width;

		xGridRatio = (float) xGridNum / (float) xGridDen;
		yGridRatio = (float) yGridNum / (float) yGridDen;
		float xGridWidth = size * xGridRatio;
		float yGridWidth = yExtent * yGridRatio;

		xUnit = (float) width / xGridWidth;
		yUnit = (float) height / yGridWidth;

		// scaleY = height / (size * height / width) = width / size, so both scales match apart
		// from float rounding.
		scaleX = (float) width / (float) size;
		scaleY = (float) height / yExtent;
		// The cast truncates toward zero: panX 10 at scale 0.667 gives 6.67, so originX = 50 + 6 =
		// 56.
		originX = (width / 2) + (int) (panX * scaleX);
		originY = (height / 2) + (int) (panY * scaleY);
		markerWidth = markerSize * xUnit;
		markerHeight = markerSize * yUnit;
		if(markerSize==4) labelOffset = Math.round(markerHeight/2f);
		else labelOffset=0;
		// Both axes snap with steps taken from the x grid ratio.
		unitStep = 1.0f / xGridRatio;
		halfStep = unitStep / 2.0f;
		thirdStep = unitStep / 3.0f;
		quarterStep = unitStep / 4.0f;
		eighthStep = unitStep / 8.0f;
		sixteenthStep = unitStep / 16.0f;

		// Soft callers update the derived fields silently; listeners hear nothing until a later
		// non-soft change or fireChanged.
		if (!soft) {
			fireChanged();

		}
	}

	private void refresh() {
		recompute(false);
	}
	
	/**
	 * Left and right compare by absolute value, top and bottom by signed value: left -3, top 1,
	 * right 2, bottom -5 gives 3.
	 */
	private float maxBorder(){
		float max = Math.abs(borderLeft);
		if(max<borderTop) max = borderTop;
		if(max<Math.abs(borderRight)) max = Math.abs(borderRight);
		if(max<borderBottom) max = borderBottom;
		return max;
	}
	private void copyFrom(PlotModel ps) {
		width = ps.width;
		height = ps.height;
		size = ps.size;
		yExtent = ps.yExtent;
		markerWidth = ps.markerWidth;
		markerHeight = ps.markerHeight;
		scaleX = ps.scaleX;
		scaleY = ps.scaleY;
		xUnit = ps.xUnit;
		yUnit = ps.yUnit;
		xGridRatio = ps.xGridRatio;
		yGridRatio = ps.yGridRatio;
		xGridNum = ps.xGridNum;
		xGridDen = ps.xGridDen;
		yGridNum = ps.yGridNum;
		yGridDen = ps.yGridDen;

		originX = ps.originX;
		originY = ps.originY;
		panX = ps.panX;
		panY = ps.panY;
		markerSize = ps.markerSize;
		precision = ps.precision;
		unitStep = ps.unitStep;
		halfStep = ps.halfStep;
		thirdStep = ps.thirdStep;
		quarterStep = ps.quarterStep;
		eighthStep = ps.eighthStep;
		sixteenthStep = ps.sixteenthStep;
		fontPath = ps.fontPath;
		style = ps.style;
	}

	//////// Event methods
	public void setPrecision(int precision) {
		// Precision only feeds snapToGrid, so the event fires without recomputing.
		if (this.precision == precision)
			return;
		this.precision = precision;
		fireChanged();
	}

	public void setInverted(boolean b) {
		if (inverted == b)
			return;
		inverted = b;
		// Inversion changes no derived field; refresh is called for its change event.
		refresh();
	}

	public void adjustSize(int by) {
		setSize(size + by);
	}

	private void applySize(int value, boolean soft) {
		// Values below 10 are raised to 10, so adjustSize cannot shrink the view past that.
		size = Math.max(value, 10);
		recompute(soft);
	}

	public void setSize(int value) {
		applySize(value, false);
	}

	/**
	 * Stores all four fractions and recomputes on every call, unlike the single-field setters that
	 * return early on an equal value.
	 */
	public void setGrid(int xgn, int xgd, int ygn, int ygd, boolean soft) {
		xGridNum = xgn;
		xGridDen = xgd;
		yGridNum = ygn;
		yGridDen = ygd;
		recompute(soft);
	}

	public void setGrid(int xgn, int xgd, int ygn, int ygd) {
		setGrid(xgn, xgd, ygn, ygd, false);
	}

	public void setXGridNum(int x) {
		if (xGridNum == x)
			return;
		xGridNum = x;
		refresh();
	}

	public void setXGridDen(int x) {
		if (xGridDen == x)
			return;
		xGridDen = x;
		refresh();
	}

	public void setYGridNum(int y) {
		if (yGridNum == y)
			return;
		yGridNum = y;
		refresh();
	}

	public void setYGridDen(int y) {
		if (yGridDen == y)
			return;
		yGridDen = y;
		refresh();
	}

	public void setMarkerSize(int markerSize, boolean soft) {
		if (this.markerSize == markerSize)
			return;
		this.markerSize = markerSize;
		recompute(soft);
	}

	public void setMarkerSize(int markerSize) {
		setMarkerSize(markerSize, false);
	}

	public void setPanY(int value) {
		if (panY == value)
			return;
		panY = value;
		refresh();
	}

	/**
	 * A soft pan moves the origin without firing; an unchanged pan skips both.
	 */
	public void setPan(int xValue, int yValue, boolean soft) {
		if (panX == xValue && panY == yValue)
			return;
		panX = xValue;
		panY = yValue;
		recompute(soft);
	}

	public void setPan(int xValue, int yValue) {
		setPan(xValue, yValue, false);
	}

	/**
	 * Uses the model's current precision and snaps both axes.
	 */
	public Vector2 snapToGrid(Vector2 v) {
		return snapToGrid(v, precision, true, true);
	}

	public Vector2 snapToGrid(Vector2 v, int precision, boolean snapX, boolean snapY) {
		Vector2 snap = new Vector2(v);
		// Precision values other than 2, 3, 4, 8 and 16 fall back to the whole grid step.
		float u = unitStep;
		if (precision == 2)
			u = halfStep;
		if (precision == 3)
			u = thirdStep;
		if (precision == 4)
			u = quarterStep;
		if (precision == 8)
			u = eighthStep;
		if (precision == 16)
			u = sixteenthStep;
		// Pushing half a step away from zero and then truncating with intValue rounds to the
		// nearest step. With u 0.625, x 0.9 becomes 1.2125, which is 1.94 steps and truncates to
		// 1, giving 0.625; x -0.9 gives -0.625.
		if (snapX) {
			if (snap.x < 0)
				snap.x -= u / 2f;
			if (snap.x > 0)
				snap.x += u / 2f;
		}

		if (snapY) {
			if (snap.y < 0)
				snap.y -= u / 2f;
			if (snap.y > 0)
				snap.y += u / 2f;
		}

		if (snapX)
			snap.x = new Float(snap.x / u).intValue() * u;
		if (snapY)
			snap.y = new Float(snap.y / u).intValue() * u;
		return snap;
	}

	/**
	 * Same effect as setPan(x, y): both fire a change when the pan differs.
	 */
	public void setPanRefresh(int xValue, int yValue) {
		if (panX == xValue && panY == yValue)
			return;
		panX = xValue;
		panY = yValue;
		refresh();
	}

	public Point getPan() {
		return new Point(panX, panY);
	}

	public void setDimensions(int w, int h) {
		// Non-positive sizes are ignored, keeping width usable as a divisor in recompute.
		if (w <= 0 || h <= 0)
			return;
		if (width == w && height == h)
			return;
		width = w;
		height = h;
		refresh();
	}

	public void setDimensions(Dimension dim) {
		setDimensions(dim.width, dim.height);
	}

	public Dimension getDimensions() {
		return new Dimension(width, height);
	}

	/**
	 * Picks a size so the spans plus margin fit on both axes, but applies only the resulting width
	 * span. Example: a 200 x 100 screen, 0..10 on both axes and margin 2 give spans 12 and 12. 100
	 * * 12 / 200 = 6 is below 12, so wspan becomes 12 * 200 / 100 = 24 and size is set to 24.
	 */
	public void fitTo(float minX, float minY, float maxX, float maxY, float margin, boolean soft) {
		float wspan = maxX - minX + margin;
		float hspan = maxY - minY + margin;
		Dimension dim = getDimensions();
		if ((dim.height * wspan / (float) dim.width) < hspan) {
			float pw = wspan;
			wspan = hspan * (float) dim.width / (float) dim.height;
			if (wspan < pw) {
				wspan = pw;
				hspan = pw * (float) dim.height / (float) dim.width;
			}
		}
		applySize(Math.round(wspan), soft);
	}

	public void fitTo(float minX, float minY, float maxX, float maxY, float margin) {
		fitTo(minX, minY, maxX, maxY, margin, false);
	}

	
	//////// Transformations

	public Vector2 toPlotCoords(Point p) {
		// Undoes the origin and scales of the non-inverted branch of toPixelCoords.
		return new Vector2((float) (p.x - originX) / scaleX, (float) (p.y - originY) / scaleY);
	}

	public Point toPixelCoords(Vector2 v) {
		// Inverted mirrors both axes through the origin: with scale 0.667 and origin (50, 50),
		// (15, -30) maps to (40, 70) instead of (60, 30).
		if (inverted) {
			return new Point(-Math.round(v.x * scaleX) + originX, -Math.round(v.y * scaleY) + originY);
		} else {
			return new Point(Math.round(v.x * scaleX) + originX, Math.round(v.y * scaleY) + originY);
		}
	}

	/**
	 * Unboxing a null value throws NullPointerException.
	 */
	public int scaleXToPixels(Float value) {
		return Math.round(value.floatValue() * scaleX);
	}

	public int scaleYToPixels(Float value) {
		return Math.round(value.floatValue() * scaleY);
	}

	/**
	 * With ratio 1.6, 8 becomes 5; fromPlotUnits multiplies back.
	 */
	public float toPlotUnits(float value) {
		return value / xGridRatio;
	}

	public PatternVector toPlotPattern(PatternVector in) {
		// Converts in place through setValue and returns the same PatternVector.
		for (int i = 0; i < in.size(); i++) {
			in.setValue(toPlotUnits(in.valueAt(i)), i);
		}
		return in;
	}

	public float fromPlotUnits(float value) {
		return value * xGridRatio;
	}

	///// Others
	public void loadSettings(GridModel model, boolean soft) {
		// Elements are cast to String, so any other element type throws ClassCastException; a
		// later GRID or BORD line overwrites an earlier one.
		boolean any = false;
		String s;
		for (int i = 0; i < model.size(); i++) {
			s = (String) model.elementAt(i);
			// Token 5 is skipped; token 6 is the marker size.
			if (s.startsWith("GRID")) {
				xGridNum = GridModel.getIntToken(s, 1);
				xGridDen = GridModel.getIntToken(s, 2);
				yGridNum = GridModel.getIntToken(s, 3);
				yGridDen = GridModel.getIntToken(s, 4);
				markerSize = GridModel.getIntToken(s, 6);
				any = true;
			}
			// Borders are stored without recomputing or firing; only a GRID line sets any and
			// leads to recompute.
			if (s.startsWith("BORD")) {
				borderLeft = GridModel.getFloatToken(s, 1);
				borderRight = GridModel.getFloatToken(s, 2);
				borderTop = GridModel.getFloatToken(s, 3);
				borderBottom = GridModel.getFloatToken(s, 4);
				borderMax = maxBorder();
			}
		}
		if (any)
			recompute(soft);
	}
	
	public float getBorderMidValue(){
		// Averages only the right and bottom borders.
		return (borderRight+borderBottom)/2f;
	}

	/**
	 * Public way to force a recompute and a change event.
	 */
	public void recalculate() {
		refresh();
	}

	public Font fitFont(Graphics g, Font f, float pixelHeight) {
		if (height == 0)
			return f;
		// Tries sizes from 8 upward, at most 250 of them (up to 257). It stops at the first size
		// whose measured digit height, |maxY + (int) minY| of the string bounds, reaches h =
		// round(pixelHeight * scaleY); if none does, f is returned.
		int lim = 250;
		int i = 7;
		int h = Math.round(pixelHeight * scaleY);
		Font ft;
		do {
			if (--lim < 0)
				return f;
			ft = new Font(f.getFamily(), f.getStyle(), ++i);

		} while (Math.abs((int) (
				g.getFontMetrics(ft).getStringBounds("0123456789", g).getMaxY() +
				(int) g.getFontMetrics(ft).getStringBounds("0123456789", g).getMinY())) < h);
		return ft;
	}

	public int getFontSize(Graphics g, Font f, float pixelHeight) {
		// fitFont yields null only when height is zero and f is null.
		if (g == null) return 12;
		Font fit = fitFont(g,f,pixelHeight);
		if(fit==null) return 12;
		return fit.getSize();
	}
	///////// Events
	public void addListener(PlotListener l) {
		listeners.addElement(l);
	}

	public void removeListener(PlotListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Builds one event per call and notifies listeners in list order, reading the Vector by index.
	 */
	public void fireChanged() {
		PlotListener pl;
		PlotEvent pe = new PlotEvent(this);
		for (int idx = 0; idx < listeners.size(); idx++) {
			pl = (PlotListener) listeners.elementAt(idx);
			pl.plotChanged(pe);
		}
	}

	/**
	 * Same loop as fireChanged but calls plotRedrawn; recompute never triggers it.
	 */
	public void fireRedraw() {
		PlotListener pl;
		PlotEvent pe = new PlotEvent(this);
		for (int idx = 0; idx < listeners.size(); idx++) {
			pl = (PlotListener) listeners.elementAt(idx);
			pl.plotRedrawn(pe);
		}
	}
}

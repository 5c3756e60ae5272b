/*
 * Models a line or curve whose control points live in plot coordinates, turns them into a cached
 * array of pixel points through a PlotModel, and paints that array with optional fill, arrowheads,
 * a length label and a start-point cross. Callers change control points through setPoint,
 * setCurveType or removeLastPoint; recomputePoints (also reached from prepare and from paint when
 * the cache is empty) picks straight-line sampling, a natural cubic spline or a polyline and also
 * sums totalLength. controlPoints, points, fillArea and totalLength are shared state, so the pixel
 * cache must be rebuilt after any control point change before painting shows it. Three binary
 * writers and two readers share a layout whose leading mode byte the readers expect to be already
 * consumed.
 */
package app.drill;

import analysis.grid.PlotModel;
import app.geom.Vector2;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ColoredItem extends Element {
	/**
	 * Sample count for straight lines; computeLinearPoints divides by this value minus one, so it
	 * needs to be at least 2.
	 */
	public static int defaultPointCount = 16;
	/**
	 * Copied into flags by the constructors and written as the first byte by every writer.
	 */
	public static int defaultMode = 1;
	/** Element type of colored lines and curves. */
	public static final int TYPE_COLORED = 1;
	
	/**
	 * Plot-coordinate points: for non-spline types slot 0 is the start, slot 1 an optional middle
	 * point (null for a straight line) and slot 2 the end; spline types (3 and 4) may hold more
	 * slots, appended by setPoint.
	 */
	public Vector2 [] controlPoints = new Vector2[3];
	/**
	 * Pixel-coordinate cache built from controlPoints; null until recomputed and cleared again by
	 * reset.
	 */
	public Point [] points = null;
	public boolean hasEndArrow = true;
	public boolean hasStartArrow = false; 
	public boolean hasMidArrows = false;
	public boolean showLength = false;
	public Color lineColor = Color.black;
	public Color fillColor = null;
	private int arrowSize = 12;
	/**
	 * Length in the units returned by plotModel.fromPlotUnits, valid only as of the last
	 * recompute.
	 */
	private float totalLength=0;
	public int curveType = 0;
	/**
	 * Closed polygon over the pixel points, built only for spline types that have a fill colour.
	 */
	private Polygon fillArea = null;
	
	public ColoredItem() {
		super();
		flags = defaultMode;
	}
	
	public ColoredItem(Drill drill) {
		super(drill);
		flags = defaultMode;
	}
	
	/**
	 * Spline slots are shared with the source by reference while non-spline slots are copied; the
	 * pixel cache is not copied, so the first paint recomputes it. The line colour is rebuilt from
	 * RGB only, which drops any alpha.
	 */
	public ColoredItem(ColoredItem ci) {
		this();
		this.stamp = ci.stamp;
		this.curveType = ci.curveType;
		controlPoints = new Vector2[ci.controlPoints.length];
		if (isSpline()) {
			for(int i=0; i<controlPoints.length; i++){
				controlPoints[i] = ci.controlPoints[i];
			}
		} else {
			controlPoints[0] = new Vector2(ci.controlPoints[0]);
			if (ci.controlPoints[1]!=null) {
				controlPoints[1] = new Vector2(ci.controlPoints[1]);
			}
			controlPoints[2] = new Vector2(ci.controlPoints[2]);
		}
		this.hasEndArrow = ci.hasEndArrow;
		this.hasStartArrow = ci.hasStartArrow; 
		this.hasMidArrows = ci.hasMidArrows;
		this.showLength = ci.showLength;
		lineColor = (ci.lineColor==null) ? null : new Color(ci.lineColor.getRed(), ci.lineColor.getGreen(), ci.lineColor.getBlue());
		fillColor = (ci.fillColor==null) ? null : new Color(ci.fillColor.getRed(), ci.fillColor.getGreen(), ci.fillColor.getBlue(), ci.fillColor.getAlpha());
	}
	
	/**
	 * Only the start slot is set here, so recomputePoints finds slot 2 null and leaves the pixel
	 * cache empty.
	 */
	public ColoredItem(Drill drill, Vector2 p1, PlotModel plotModel) {
		this(drill);
		setPoint(0,p1, plotModel);
	}
	/**
	 * Reads the layout writeLegacy produces: a short stamp, and only from version 9 on a
	 * spline point count, the mid-arrow flag and colours. The mode byte the writers emit first is
	 * not read here, so the caller must consume it beforehand.
	 */
	public ColoredItem(Drill drill, DataInputStream in) throws IOException {
		this(drill);
		int version = drill.getVersion();
		stamp = in.readShort();
		this.curveType = in.readByte();
		// Before version 9 a spline takes the fixed branch, which reads a middle point only for
		// type 1, so an old spline comes back as three slots with a null middle.
		if (isSpline() && version > 8) {
			short spts = in.readShort();
			controlPoints = new Vector2[spts];
			for(int i=0; i<spts; i++){
				controlPoints[i] = new Vector2(in.readFloat(), in.readFloat());
			}
		} else {
			controlPoints[0] = new Vector2(in.readFloat(), in.readFloat());
			if (this.curveType == 1) {
				controlPoints[1] = new Vector2(in.readFloat(), in.readFloat());
			}
			controlPoints[2] = new Vector2(in.readFloat(), in.readFloat());
		}
		this.hasEndArrow = in.readBoolean();
		this.hasStartArrow = in.readBoolean();
		// Streams older than version 9 carry neither the mid-arrow flag nor any colour shorts.
		this.hasMidArrows = (version < 9) ? false: in.readBoolean();
		this.showLength = in.readBoolean();
		if (version < 9) {
			lineColor = Color.black;
			fillColor = null;
		} else {
			// Line colour channels are clamped to 0..255 so the Color constructor accepts them;
			// fill channels may also be -1, and a red of -1 (as write emits for no fill) yields a
			// null fillColor.
			int lred = Math.max(Math.min(in.readShort(), 255), 0);
			int lgreen = Math.max(Math.min(in.readShort(), 255), 0);
			int lblue = Math.max(Math.min(in.readShort(), 255), 0);
			lineColor = new Color(lred,lgreen,lblue);
			
			int red = Math.max(Math.min(in.readShort(), 255), -1);
			int green = Math.max(Math.min(in.readShort(), 255), -1);
			int blue = Math.max(Math.min(in.readShort(), 255), -1);
			int alpha = Math.max(Math.min(in.readShort(), 255), -1);
			fillColor = (red==-1) ? null : new Color(red,green,blue,alpha);
		}
	}

	/**
	 * Reads the layout write produces, with a long stamp and every field present. The mode
	 * byte must already be consumed, as with the legacy reader.
	 */
	public static ColoredItem readCurve(Drill drill, DataInputStream in) throws IOException {
		// The field initialiser already supplies three slots for the non-spline branch below.
		ColoredItem ci = new ColoredItem(drill);
		ci.stamp = in.readLong();
		ci.curveType = in.readByte();
		if (ci.isSpline()) {
			short spts = in.readShort();
			ci.controlPoints = new Vector2[spts];
			for(int i=0; i<spts; i++){
				ci.controlPoints[i] = new Vector2(in.readFloat(), in.readFloat());
			}
		} else {
			ci.controlPoints[0] = new Vector2(in.readFloat(), in.readFloat());
			if (ci.curveType == 1) {
				ci.controlPoints[1] = new Vector2(in.readFloat(), in.readFloat());
			}
			ci.controlPoints[2] = new Vector2(in.readFloat(), in.readFloat());
		}
		ci.hasEndArrow = in.readBoolean();
		ci.hasStartArrow = in.readBoolean();
		ci.hasMidArrows = in.readBoolean();
		ci.showLength = in.readBoolean();
		
		int lred = Math.max(Math.min(in.readShort(), 255), 0);
		int lgreen = Math.max(Math.min(in.readShort(), 255), 0);
		int lblue = Math.max(Math.min(in.readShort(), 255), 0);
		ci.lineColor = new Color(lred,lgreen,lblue);

		int red = Math.max(Math.min(in.readShort(), 255), -1);
		int green = Math.max(Math.min(in.readShort(), 255), -1);
		int blue = Math.max(Math.min(in.readShort(), 255), -1);
		int alpha = Math.max(Math.min(in.readShort(), 255), -1);
		ci.fillColor = (red==-1) ? null : new Color(red,green,blue,alpha);
		
		return ci;
	}

	/**
	 * Layout: mode byte, long stamp, type byte, point data, four flag booleans, line RGB as
	 * shorts, then fill RGBA as shorts with -1 in each when there is no fill.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeByte(flags);
		out.writeLong(stamp);
		out.writeByte(curveType);

		if (isSpline()) {
			out.writeShort(controlPoints.length);
			for(int i=0; i<controlPoints.length; i++){
				// A null spline slot is filled in place with the midpoint of its neighbours before
				// writing; a three-point spline whose middle was cleared by setCurveType is
				// therefore saved with slot 1 halfway between slots 0 and 2.
				if (controlPoints[i]==null) {
					controlPoints[i] = controlPoints[i-1].midpoint(controlPoints[i+1]);
				}
				out.writeFloat(controlPoints[i].x);
				out.writeFloat(controlPoints[i].y);
			}
		} else {
			out.writeFloat(controlPoints[0].x);
			out.writeFloat(controlPoints[0].y);
			if (controlPoints[1]!=null) {
				out.writeFloat(controlPoints[1].x);
				out.writeFloat(controlPoints[1].y);
			}
			out.writeFloat(controlPoints[2].x);
			out.writeFloat(controlPoints[2].y);
		}

		out.writeBoolean(hasEndArrow);
		out.writeBoolean(hasStartArrow); 
		out.writeBoolean(hasMidArrows);
		out.writeBoolean(showLength);
		out.writeShort(lineColor.getRed());
		out.writeShort(lineColor.getGreen());
		out.writeShort(lineColor.getBlue());
		out.writeShort((fillColor==null) ? -1 : fillColor.getRed());
		out.writeShort((fillColor==null) ? -1 : fillColor.getGreen());
		out.writeShort((fillColor==null) ? -1 : fillColor.getBlue());
		out.writeShort((fillColor==null) ? -1 : fillColor.getAlpha());
	}
	
	/**
	 * Returns the byte count that write emits; e.g. a three-slot line with a middle point gives
	 * 1+8+1+24+4+6+8 = 52, without it 44, and a 5-point spline gives 1+8+1+2+40+4+6+8 = 70.
	 */
	@Override
	public int getKind() {
		int size = 0;
		size += 1;		// length of model state byte
		size += 8;		// stamp

		size += 1;		// curve type byte;
		if (isSpline()) {
			size += 2;	// points count
			size += 8*controlPoints.length;
		} else {
			size += 8;	// control point 1	
			if (controlPoints[1]!=null) {
				size += 8;	// control point 2	
			}
			size += 8;	// control point 3
		}
		
		size += 1;	// has end arrow
		size += 1;	// has start arrow
		size += 1;	// has mid arrows
		size += 1;	// show length
		size += 3*2;// line color
		size += 4*2;// fill color
		return size;
	}
	
	/**
	 * Same as write except the stamp is cut to a short, matching what the stream constructor
	 * reads.
	 */
	public void writeLegacy(DataOutputStream out) throws IOException {
		out.writeByte(flags);
		out.writeShort((short) stamp);
		out.writeByte(this.curveType);

		if (isSpline()) {
			out.writeShort(controlPoints.length);
			for(int i=0; i<controlPoints.length; i++){
				if (controlPoints[i]==null) {
					controlPoints[i] = controlPoints[i-1].midpoint(controlPoints[i+1]);
				}
				out.writeFloat(controlPoints[i].x);
				out.writeFloat(controlPoints[i].y);
			}
		} else {
			out.writeFloat(controlPoints[0].x);
			out.writeFloat(controlPoints[0].y);
			if (controlPoints[1]!=null) {
				out.writeFloat(controlPoints[1].x);
				out.writeFloat(controlPoints[1].y);
			}
			out.writeFloat(controlPoints[2].x);
			out.writeFloat(controlPoints[2].y);
		}
		
		out.writeBoolean(hasEndArrow);
		out.writeBoolean(hasStartArrow); 
		out.writeBoolean(hasMidArrows);
		out.writeBoolean(showLength);
		out.writeShort(lineColor.getRed());
		out.writeShort(lineColor.getGreen());
		out.writeShort(lineColor.getBlue());
		out.writeShort((fillColor==null) ? -1 : fillColor.getRed());
		out.writeShort((fillColor==null) ? -1 : fillColor.getGreen());
		out.writeShort((fillColor==null) ? -1 : fillColor.getBlue());
		out.writeShort((fillColor==null) ? -1 : fillColor.getAlpha());
	}
	
	/**
	 * Shorter layout: mode byte, short stamp, type byte, two or three points and three flags, with
	 * no mid-arrow flag and no colours.
	 */
	public void writeCompact(DataOutputStream out) throws IOException {
		out.writeByte(flags);
		out.writeShort((short) stamp);
		boolean isSpline = false;
		// Writing a spline sets curveType to 0 on this object, so after the call it is a
		// straight-line type.
		if (isSpline()) {
			isSpline = true;
			curveType = 0;
		}
		out.writeByte(this.curveType);
		
		if (! isSpline) {
			out.writeFloat(controlPoints[0].x);
			out.writeFloat(controlPoints[0].y);
			if (controlPoints[1]!=null) {
				out.writeFloat(controlPoints[1].x);
				out.writeFloat(controlPoints[1].y);
			}
			out.writeFloat(controlPoints[2].x);
			out.writeFloat(controlPoints[2].y);
		} else {
			// A spline is saved as a straight line from its first to its last control point.
			out.writeFloat(controlPoints[0].x);
			out.writeFloat(controlPoints[0].y);
			out.writeFloat(controlPoints[controlPoints.length-1].x);
			out.writeFloat(controlPoints[controlPoints.length-1].y);
		}
		
		out.writeBoolean(hasEndArrow);
		out.writeBoolean(hasStartArrow); 
		out.writeBoolean(showLength);
	}

	@Override
	public int getSize() {
		if (isSpline()) {
			// Grows by 8 bytes per control point, for an x and a y float; e.g. 5 points give 64.
			return 10 + 8*controlPoints.length + 14;
		} else {
			if (curveType == 1) 
				return 46 ;
			else
				return 38;
		}
	}
	
	@Override
	public int getSizeCode() {
		return (isSpline()) ? 23 : (curveType==1) ? 31 : 23;
	}

	@Override
	public int getSizeFactor() {
		// Unlike getSizeCode this ignores isSpline, so spline types get the value for type 0.
		return (curveType==1) ? 31 : 23;
	}
	
	
	private boolean isSpline() {
		return (curveType==3 ||
				curveType==4);
	}
	
	/**
	 * Appends an empty slot at the end for setPoint to fill; non-spline types are left unchanged.
	 */
	private void addControlPoint() {
		if (! isSpline())
			return;
		Vector2 [] temp = new Vector2[controlPoints.length+1];
		for(int i=0; i<temp.length-1; i++) {
			temp[i] = controlPoints[i];
		}
		controlPoints = temp;
	}

	/**
	 * Keeps slots 0 to 2 and drops any extra spline points; the array must hold at least three
	 * slots.
	 */
	private void trimToThreePoints() {
		Vector2 [] temp = new Vector2[3];
		for(int i=0; i<temp.length; i++) {
			temp[i] = controlPoints[i];
		}
		controlPoints = temp;
	}
	
	/**
	 * Evenly spaced samples from slot 0 to slot 2, ignoring slot 1; with 16 samples from (0,0) to
	 * (30,15), n is 15 and sample 1 falls at (2,1).
	 */
	private void computeLinearPoints(PlotModel plotModel) {
		points = new Point[getSampleCount()];
		float n = points.length - 1;
		for(int i=0; i<points.length; i++) {
			float x = controlPoints[0].x + ((controlPoints[2].x - controlPoints[0].x)/n)*i;
			float y = controlPoints[0].y + ((controlPoints[2].y - controlPoints[0].y)/n)*i;
			points[i] = plotModel.toPixelCoords(new Vector2(x,y));
		}
		totalLength = plotModel.fromPlotUnits(controlPoints[0].distanceTo(controlPoints[2]));
	}

	/**
	 * Natural cubic spline parameterised by control point index, t running from 0 to n-1, with
	 * each axis solved separately and ten samples per control point; e.g. 4 points give 40 samples
	 * and dt = 3/39. The length sums the chord lengths between consecutive samples.
	 */
	private void computeSplinePoints(PlotModel plotModel) {
		int n=controlPoints.length;
		if (n < 3) return;
		int samples = 10*n;
		double t=0;
		double dt = (double)(n-1) / (double)(samples-1);
		double q[] = new double[samples];
		double m[] = new double[samples];
		// Only the first n entries become second derivatives; the longer arrays give
		// solveTridiagonal room to read one entry past index n-1.
		computeSecondDerivatives(samples, 'x', q);
		computeSecondDerivatives(samples, 'y', m);
		points = new Point[samples];
		Vector2 lastPoint = null;
		totalLength=0;
		for (int i = 1; i <= samples; i++) {
			Vector2 sp = new Vector2(0,0);
			sp.x = evaluateSpline('x', q, t);
			sp.y = evaluateSpline('y', m, t);
			points[i-1] = plotModel.toPixelCoords(sp);
			// t advances after evaluation, so the first sample is at t = 0 and the last near n-1.
			t += dt;
			if (lastPoint!=null) {
				totalLength += plotModel.fromPlotUnits(lastPoint.distanceTo(sp));
			}
			lastPoint = sp;
		}		
	}

	/**
	 * One pixel point per control point, joined by straight segments; the length is the sum of the
	 * segment lengths.
	 */
	private void computePolylinePoints(PlotModel plotModel) {
		int samples = controlPoints.length;
		Vector2 lastPoint = null;
		totalLength=0;
		points = new Point[samples];
		for (int i = 0; i < samples; i++) {
			Vector2 sp = controlPoints[i];
			points[i] = plotModel.toPixelCoords(sp);
			if (lastPoint!=null) {
				totalLength += plotModel.fromPlotUnits(lastPoint.distanceTo(sp));
			}
			lastPoint = sp;
		}		
	}
	
	/**
	 * Polygon.addPoint builds an open path, and filling closes it from the last sample back to the
	 * first.
	 */
	private void updateFillArea(PlotModel plotModel) {
		if (isSpline() && fillColor!=null) {
			Polygon p = new Polygon();
			for(int i=0; i<points.length; i++) {
				p.addPoint(points[i].x, points[i].y);
			}
			fillArea = p;
		} else {
			fillArea = null;
		}
	}
	
	/**
	 * Draws a filled triangular head with its tip at a1 and its two wings rotated 18 degrees
	 * (PI/10) either side of the direction toward a2, arrowSize pixels out. Example: a1 (100,100),
	 * a2 (100,112) gives a = 0, b = 12, phi = 0 and wings near (96,111) and (104,111).
	 */
	private void drawArrow(Graphics g, int a1, int a2) {
		if (points==null) {
			return;
		} 
		if (a2 >= points.length || a1 >= points.length) {
			return;
		}
		if (points[a2]==null || points[a1]==null) {
			return;
		}
		float a = points[a2].x - points[a1].x;
		float b = points[a2].y - points[a1].y;
		double phi = Math.atan2(a, b);
		phi += Math.PI*(1./10.);
		double xalt = points[a1].x + Math.sin(phi) * arrowSize;    
		double yalt = points[a1].y + Math.cos(phi) * arrowSize;
		Double dx1 = new Double(xalt);
		Double dy1 = new Double(yalt);
		g.drawLine(points[a1].x, points[a1].y, dx1.intValue(), dy1.intValue());
		phi = Math.atan2(a, b);
		phi -= Math.PI*(1./10.);
		xalt = points[a1].x + Math.sin(phi) * arrowSize;    
		yalt = points[a1].y + Math.cos(phi) * arrowSize;
		Double dx2 = new Double(xalt);
		Double dy2 = new Double(yalt);
		g.drawLine(points[a1].x, points[a1].y, dx2.intValue(), dy2.intValue());
		g.drawLine(dx1.intValue(), dy1.intValue(), dx2.intValue(), dy2.intValue());
		Polygon p = new Polygon();
		p.addPoint(points[a1].x, points[a1].y);
		p.addPoint(dx1.intValue(), dy1.intValue());
		p.addPoint(dx2.intValue(), dy2.intValue());
		g.fillPolygon(p);
	}

	/**
	 * Tridiagonal solve by forward elimination then back substitution; a is used as both the sub-
	 * and super-diagonal, b is overwritten and d is replaced by the solution. The first
	 * back-substitution step reads d[n+1], so d needs more than n+1 entries.
	 */
	private void solveTridiagonal(int [] a, double [] b, double [] d) {
		int n = controlPoints.length-1;
		double factor;

		for (int k = 1; k <= n; k++) {
			factor = (a[k-1] / b[k-1]);
			b[k] = b[k] - factor* a[k-1];
			d[k] = d[k] - factor * d[k-1];
		}
		
		d[n] = d[n] / b[n];
		for (int k = 0; k <= n-1; k++) {
			d[n-k] = (d[n-k] - a[n-k] * d[n-k+1]) / b[n-k];
		}
	}
	
	/**
	 * Builds the natural-spline system for unit spacing: interior rows are 1, 4, 1 with right side
	 * six times the second difference, and the end rows force a zero second derivative. Example: x
	 * values 0, 2, 6 give e[1] = 6*((6-2)-(2-0)) = 12, which solves to 3.
	 */
	private void computeSecondDerivatives(int size, char axis, double [] e) {
		double [] b = new double[size];
		int [] a = new int[size];
		int n = controlPoints.length-1;
		
		b[0] = 1.0;
		a[0] = 0;
		e[0] = 0.0;
		for (int i = 1; i <= n-1; i++) {
			b[i] = 4.0;
			a[i] = 1;
			double v2 = 0.0;
			Vector2 vi1 = controlPoints[i+1];
			Vector2 vi = controlPoints[i];
			Vector2 vi_1 = controlPoints[i-1];
			if (axis=='x') {
				v2 = (double)(vi1.x - vi.x) - (vi.x - vi_1.x);
			} else {
				v2 = (double)(vi1.y - vi.y) - (vi.y - vi_1.y);
			}
			e[i]=6.0*v2;
		}
    	b[n] = 1.0;
		a[n-1] = 0;
		e[n] = 0.0;

		solveTridiagonal(a, b, e);
	}
	
	/**
	 * Picks the segment k as the largest index in 1..n-1 not above x, else 0, and evaluates that
	 * segment's cubic at u = x - k. Continuing the 0, 2, 6 example with e = [0,3,0], t = 0.5 gives
	 * k = 0, cx = 0.25, r = -0.5 and a value of 0.8125; t = 1 returns exactly 2.
	 */
	private float evaluateSpline(int axis, double [] e, double x) {
		double cx, r, u = 0.0;
		int n = controlPoints.length-1;
		int k;
		
		k = n-1;
		boolean flag=false;
		while (k>=1 && flag==false) { 
			u = x - k; 
			if (u >= 0.0) { 
				flag = true;
				break;
			}
			k--;
		}
		if (flag==false) {
			k=0;
			u = x - k;
		}
		Vector2 v1 = controlPoints[k];
		Vector2 v2 = controlPoints[k+1];
		cx = 0.5*e[k] + u*(e[k+1]-e[k]) / 6.0;
		r = -((2*e[k]+e[k+1]) / 6.0 );
		if (axis=='x') {
			cx = u*(cx * u + (v2.x - v1.x) + r) + v1.x;
		} else {
			cx = u*(cx * u + (v2.y - v1.y) + r) + v1.y;
		}
		return new Float(cx);
	}

	/**
	 * Size of the pixel cache allocated by computeLinearPoints and prepare.
	 */
	public int getSampleCount() {
		if (isSpline()) {
			return controlPoints.length;
		} else {
			return defaultPointCount;
		}
	}
	
	/**
	 * Compares only slots 0 to 2, type and flags, so two splines differing only after slot 2, or
	 * only in colours, still match.
	 */
	@Override
	public boolean matches(Element e) {
		if (! super.matches(e)) {
			return false;
		}
		ColoredItem ci = (ColoredItem) e;
		if (this.curveType!= ci.curveType) return false;
		if (!this.controlPoints[0].equalsPoint(ci.controlPoints[0])) return false;
		if (this.controlPoints[1]==null) {
			if (ci.controlPoints[1]!=null) return false;
		} else {
			if (!this.controlPoints[1].equalsPoint(ci.controlPoints[1])) return false;
		}
		if (this.controlPoints[2]==null) {
			if (ci.controlPoints[2]!=null) return false;
		} else {
			if (!this.controlPoints[2].equalsPoint(ci.controlPoints[2])) return false;
		}
		if (this.hasEndArrow != ci.hasEndArrow) return false;
		if (this.hasStartArrow != ci.hasStartArrow) return false;
		if (this.hasMidArrows != ci.hasMidArrows) return false;
		if (this.showLength != ci.showLength) return false;
		return true;
	}
	
	/**
	 * Deep-copies control and pixel points and keeps totalLength; flags come from defaultMode
	 * through the no-argument constructor, and fillArea is left null for paint to rebuild.
	 */
	@Override
	public Object clone() {
		ColoredItem ci = new ColoredItem();
		ci.controlPoints = new Vector2 [controlPoints.length];
		for(int i=0; i<controlPoints.length; i++) {
			if (controlPoints[i]!=null) {
				ci.controlPoints[i] = new Vector2(controlPoints[i]);
			}
		}
		if (points!=null) {
			ci.points = new Point [points.length];
			for(int i=0; i<points.length; i++) {
				if (points[i]!=null) {
					ci.points[i] = new Point(points[i]);
				}
			}
		}
		ci.curveType = curveType;
		ci.stamp = stamp;
		ci.hasEndArrow = hasEndArrow;
		ci.hasStartArrow = hasStartArrow;
		ci.hasMidArrows = hasMidArrows;
		ci.showLength = showLength;
		ci.lineColor = new Color(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue());
		ci.fillColor = (fillColor==null) ? null : new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), fillColor.getAlpha());
		ci.totalLength = totalLength;
		return ci;
	}

	/** Only a spline with more than three control points can lose its last point. */
	public boolean canRemovePoints() {
		return isSpline() && controlPoints.length >= 4;
	}

	/**
	 * Drops the last slot without recomputing, so the pixel cache keeps the old shape until
	 * recomputePoints or prepare runs.
	 */
	public boolean removeLastPoint() {
		if (! isSpline())
			return false;
		if (controlPoints.length < 4)
			return false; // keep at least three control points
		Vector2 [] temp = new Vector2[controlPoints.length-1];
		for(int i=0; i<temp.length; i++) {
			temp[i] = controlPoints[i];
		}
		controlPoints = temp;
		return true;
	}

	/**
	 * On a spline an index equal to the current length appends a slot, e.g. setPoint(3, v) grows a
	 * three-point spline to four; any other index must already exist. The point is copied before
	 * recomputing.
	 */
	public void setPoint(int index, Vector2 v, PlotModel plotModel) {
		if (this.isSpline() && (index == controlPoints.length)) {
			addControlPoint();
		}
		controlPoints[index] = (v==null) ? null : new Vector2(v);
		recomputePoints(plotModel);
	}
	
	/**
	 * Types 0 and 2 clear the middle slot; type 1 places it halfway between start and end, e.g.
	 * (0,0) and (10,4) give (5,2); a three-point spline loses its middle and is then drawn
	 * straight. Trimming runs last, so for a non-spline type the end becomes whatever sat in slot
	 * 2.
	 */
	public void setCurveType(int i, PlotModel plotModel) {
		curveType = i;
		if (curveType == 0 | curveType == 2) {
			setPoint(1, null, plotModel);
		}
		if (curveType == 1 && controlPoints[2]!=null) {
			float b = controlPoints[0].x + ((controlPoints[2].x - controlPoints[0].x)/(float)2.);
			float l = controlPoints[0].y + ((controlPoints[2].y - controlPoints[0].y)/(float)2.);
			setPoint(1, new Vector2(b,l), plotModel);
		}
		if (isSpline() && controlPoints.length==3) {
			setPoint(1, null, plotModel);
		}
		if (! isSpline()) {
			trimToThreePoints();
		}
	}
	
	public int getCurveType() {
		return curveType;
	}
	
	public Float getLength() {
		return totalLength;
	}

	/**
	 * When the recompute fails the cache is set back to null so that paint tries again.
	 */
	@Override
	public void prepare(PlotModel plotModel) {
		if (this.points==null)
			this.points = new Point[getSampleCount()];
		if (!recomputePoints(plotModel))
			this.points = null;
	}
	
	@Override
	public void reset() {
		points = null;
	}
	
	/**
	 * Needs slot 2 set; a null slot 1 means a straight line sampled linearly with no fill, type 4
	 * a polyline, anything else the spline.
	 */
	public boolean recomputePoints(PlotModel plotModel) {
		if (controlPoints.length >= 3 && controlPoints[2]!=null) {	

			if (controlPoints.length < 2 || controlPoints[1]==null) {
				fillArea = null;
				computeLinearPoints(plotModel);
				return true;
			}

			if (curveType == 4) {
				computePolylinePoints(plotModel);
			} else {
				computeSplinePoints(plotModel);
			}
			updateFillArea(plotModel);
			return true;
		}
		return false;
	}
	
	@Override
	public void paintWithScene(Graphics g, Page page, PlotModel plotModel) {
		this.paint(g, plotModel);
	}
	
	/**
	 * Draws the cached path four more times, shifted one pixel left, right, up and down, to
	 * thicken it; does nothing until points exist.
	 */
	public void drawHighlight(Graphics g) {
		if (points==null)
			return;

		g.setColor(lineColor);
		for(int i=0; i<points.length-1; i++) {
			g.drawLine(points[i].x+1, points[i].y, points[i+1].x+1, points[i+1].y);
			g.drawLine(points[i].x-1, points[i].y, points[i+1].x-1, points[i+1].y);
			g.drawLine(points[i].x, points[i].y+1, points[i+1].x, points[i+1].y+1);
			g.drawLine(points[i].x, points[i].y-1, points[i+1].x, points[i+1].y-1);				
		}
	}
	
	@Override
	public void paint(Graphics g, PlotModel plotModel) {
		
		// The colour is saved and restored at the end; the stroke is reset to width 1 rather than
		// to its previous value.
		Color originalPaint = g.getColor();
		
		if (! isEnabled()) {
			return;
		}
		
		// An empty cache is recomputed; otherwise a missing fill polygon, as after clone, is
		// rebuilt.
		if (points==null) {
			if (!recomputePoints(plotModel))
				return;
		} else {
			if (fillArea==null) {
				updateFillArea(plotModel);
			}
		}
		
		if (fillArea!=null && fillColor!=null) {
			g.setColor(fillColor);
			g.fillPolygon(fillArea);
		}
		
		// Assumes the Graphics is a Graphics2D, otherwise the cast throws ClassCastException.
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

		g.setColor(lineColor);
		for(int i=0; i<points.length-1; i++) {
            // Spacing of mid arrows grows with the sample count: 16 samples keep 1, while 40
            // samples (a 4-point spline) give 2, placing an arrow at every even i from 2.
            int segLength = 1;
            if (points.length > 16) {
            	segLength = 2;
            }
            if (points.length > 50) {  
            	segLength = 3;
            }
            if (points.length > 100) {  
            	segLength = 4;
            }
            if (points.length > 150) {  
            	segLength = 6;
            }
            if (points.length > 200) {  
            	segLength = 8;
            }
            if (points.length > 250) {  
            	segLength = 10;
            }
            if (points.length >= 300) {  
            	segLength = 14;
            }
			g.drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y);
			// Since the tip sits at the first index, arrows toward i-1 point forward along the
			// path and the start-only case points them backward.
			if (hasMidArrows && (i - 1) >= 0 && (i % segLength)==0) {
				if (hasStartArrow && !hasEndArrow) {
					drawArrow(g, i, i+1);
				} else {
					drawArrow(g, i, i-1);
				}
			}
		}
		if (hasEndArrow) {
			drawArrow(g, points.length-1, points.length-2);
		}
		if (hasStartArrow) {
			drawArrow(g, 0, 1);
		}
		
		// The label is cut to five characters, e.g. 12.34567 shows as 12.34, and is centred
		// horizontally on the middle sample.
		if (showLength) {
			g.setFont(new Font("Dialog", Font.PLAIN, 11));
			String t = new Float(totalLength).toString();
			if (t.length() > 5) {
				t = t.substring(0, 5);
			}
			FontMetrics fm = g.getFontMetrics();
			int sw = fm.stringWidth(t)/2;
			g.setColor(Color.black);
			g.drawString(t, points[points.length/2].x - sw, points[points.length/2].y);
		}

		// Type 2 marks the start point with a cross arrowSize pixels wide.
		if (curveType == 2) {
			int hd = arrowSize / 2;
			g.drawLine(points[0].x-hd, points[0].y, points[0].x+hd, points[0].y);
			g.drawLine(points[0].x, points[0].y-hd, points[0].x, points[0].y+hd);
		}
		
		g.setColor(originalPaint);
		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
	}

}

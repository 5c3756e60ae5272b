package path;

import app.geom.Vector2;
import app.handles.DualHandle;

/**
 * Represents a cubic bezier curve between two dual anchor handles. All curve 
 * points are derived from the position of the anchor and control points. 
 * 
 */
public class BezierCurve{

	// === Variable Fields (Local Data) ===================================
	
	private int sampleCount = 32;

	private DualHandle startAnchor;
	private DualHandle endAnchor;
	
	// === Constructors (Construction) ====================================
	
	public BezierCurve(){
		// This constructor leaves both anchors null, so sampling before both are set throws a
		// NullPointerException.
		this.setSampleCount( this.sampleCount );
	}
	
	public BezierCurve( DualHandle start, DualHandle end ){
		this.setStartAnchor( start );
		this.setEndAnchor( end );
	}
	
	// === Private Access ====================================
	
	/**
	 * Sample along the curve to get a set of vector 2 points at regular
	 * intervals
	 * @return A set of Vector2 samples, including both endpoints.
	 */
	private Vector2[] sampleCurve(){
		// One sample per step of t from 0 to 1 inclusive, so the first and last samples equal the
		// two anchor positions. A sample count of 1 divides by zero and yields NaN coordinates.
		Vector2[] samples = new Vector2[this.sampleCount];
		
		double x=0;
		double y=0;
		
		for( int i=0;i<samples.length;i++){
			samples[i] = new Vector2();
			float t = ((float) i) / (samples.length-1);

			// Cubic Bernstein form with the control points P0 = start anchor, P1 = start's
			// secondary handle, P2 = end's anchor handle and P3 = end anchor. At t = 0.5 the
			// weights are 1/8, 3/8, 3/8 and 1/8.
			x = Math.pow( 1-t , 3) * startAnchor.x + 
			3*t * Math.pow( 1-t, 2 ) * startAnchor.getSecondaryAnchor().x+
			3*Math.pow( t, 2 ) * (1-t) * endAnchor.getAnchor().x + 
			Math.pow( t, 3 ) * endAnchor.x;
			
			y = Math.pow( 1-t , 3) * startAnchor.y + 
			3*t * Math.pow( 1-t, 2 ) * startAnchor.getSecondaryAnchor().y+
			3*Math.pow( t, 2 ) * (1-t) * endAnchor.getAnchor().y + 
			Math.pow( t, 3 ) * endAnchor.y;
			
			samples[i] = new Vector2( x,y  );
		}
		
		return samples;
	}


	/**
	 * Initializes the coordinates are the correct positions relative to their 
	 * endpoints. If the start anchor is already attached to another curve, 
	 * only the end anchor's handles are placed, relative to the start 
	 * anchor's secondary handle.
	 */
	private void updateHandles(){
		// Each handle is placed at a fraction of the way along the start-to-end line. For a start
		// of (0,0) and an end of (3,0), the fractions 0.333, 0.667 and 1.333 put the handles near
		// x = 1, 2 and 4.
		final double tangentPosition1 = 0.667;
		final double tangentPosition2 = 0.333;
		// A value above 1 places the end's secondary handle past the end anchor, on the same line,
		// ready for the next curve.
		final double tangentPosition3 = 1.333;
		
		// When the start already has an attachment, its secondary handle is left where it is, and
		// the end's handles are measured from that handle instead.
		if (!startAnchor.hasAttachment()){
			startAnchor.moveSecondaryTo(new Vector2(
					(1.0-tangentPosition2) * startAnchor.x + tangentPosition2 * endAnchor.x, 
					(1.0-tangentPosition2) * startAnchor.y + tangentPosition2 * endAnchor.y));
			endAnchor.moveAnchorTo(new Vector2(
					(1.0-tangentPosition1) * startAnchor.x + tangentPosition1 * endAnchor.x, 
					(1.0-tangentPosition1) * startAnchor.y + tangentPosition1 * endAnchor.y));
			endAnchor.moveSecondaryTo(new Vector2(
					(1.0-tangentPosition3) * startAnchor.x + tangentPosition3 * endAnchor.x,
					(1.0-tangentPosition3) * startAnchor.y + tangentPosition3 * endAnchor.y));
		}
		else{
			endAnchor.moveAnchorTo(new Vector2(
					(1.0-tangentPosition1) * startAnchor.getSecondaryAnchor().x + tangentPosition1 * endAnchor.x, 
					(1.0-tangentPosition1) * startAnchor.getSecondaryAnchor().y + tangentPosition1 * endAnchor.y));
			endAnchor.moveSecondaryTo(new Vector2(
					(1.0-tangentPosition3) * startAnchor.getSecondaryAnchor().x + tangentPosition3 * endAnchor.x,
					(1.0-tangentPosition3) * startAnchor.getSecondaryAnchor().y + tangentPosition3 * endAnchor.y));
		}
	}
	
	// === Default Get/Set ==============================

	/**
	 * Set the number of samples that this curve will return
	 * @param sampleCount The number of samples this curve will connect
	 */
	public void setSampleCount(int sampleCount) {
		// No check is made; the value must be at least 2 for sampleCurve to give finite points.
		this.sampleCount = sampleCount;
	}
	
	/**
	 * @return The number of samples this curve will make
	 */
	public int getSampleCount() {
		return sampleCount;
	}
	
	/**
	 * Sets the starting anchor of this curve, also attaches the curve to the 
	 * anchor to appropriately construct the handles (Bezier coordinates)
	 * @param start A dual-anchor representing the start anchor of the curve
	 */
	public void setStartAnchor( DualHandle start ){
		// The start must be attached before the end is set, because updateHandles reads the
		// start's attachment.
		start.setSecondaryAttachment( this );
		this.startAnchor = start;
	}
	
	/**
	 * Sets the ending anchor of this curve, also attaches the curve to the 
	 * anchor to appropriately construct the handles (Bezier coordinates)
	 * @param end A dual-anchor representing the end anchor of the curve
	 */
	public void setEndAnchor( DualHandle end ){
		end.setAttachment( this );
		this.endAnchor = end;
		// This runs only here, so the anchors must be set start first and then end. Moving an
		// anchor afterwards does not reposition the handles.
		updateHandles();
	}
	
	/**
	 * Gets the samples representing the bezier curve
	 * @return an array of vector2 points (in world coordinates) representing
	 * 0..sampleCount samples of the interpolating Bezier curve
	 */
	public Vector2[] getSamples(){
		return sampleCurve();
	}
	
	
}

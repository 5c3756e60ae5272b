package path;

import app.geom.Vector2;
import app.handles.DualHandle;

/**
 * A path representation that consists of an array of curved handles that have 
 * attached curves. Each curve (Bezier) interpolates between two control points
 * (which may be shared among multiple curves). 
 */
public class Path2 {
	
	// Path Data - curves between anchors of the path
	CurveList curves  = new CurveList();
	
	// Path Data - anchor points for curves in the path
	AnchorList points = new AnchorList();
	
	/**
	 * Add a handle as a control point for the path. If the path already has
	 * a point, a curve is created from the last point to the new one.
	 * @param anchor The anchor to add to the path.
	 * @return The point added to the path
	 */
	public DualHandle addPoint( DualHandle anchor ){
		// A curve is created only once a previous point exists. The curve must be made before the
		// new anchor is appended, because lastAnchor has to return the prior point.
		if( points.size() > 0 )
			curves.addCurve( points.lastAnchor(), anchor );
		points.addAnchor( anchor );
		return anchor;
	}
	
	/** 
	 * Removes the last control point and its attached curve from this path
	 */
	public void removeLastPoint(){
		DualHandle last = points.lastAnchor();
		points.remove( last );
		// Throws a NullPointerException on an empty path. The removed point's attachment is the
		// curve that ends at it.
		curves.remove( last.getAttachment() );
		
		DualHandle prevLast = points.lastAnchor();
		// Detaches the new last point from the removed curve, so a later addPoint repositions its
		// secondary handle again.
		if ( prevLast != null ) prevLast.setSecondaryAttachment( null );
	}

	/**
	 * Get the set of points representing the path in world coordinates
	 * @return Vector (consisting of Vector2 samples) representing all curve co-
	 * ordinates in the path
	 */
	public Vector2[] getPoints(){
		int counted = 0;
		// Adjacent curves share an anchor, so each shared point appears twice in the result.
		Vector2[] samples = new Vector2[ curves.countSamples() ];
		for( int i=0;i<curves.size();i++ ){
			Vector2[] curveSamples = curves.getCurve(i).getSamples();
			System.arraycopy( curveSamples, 0, samples, counted, 
					curveSamples.length );
			counted += curveSamples.length;
		}
		return samples;
	}
}

/*
 * Ordered list of BezierCurve objects that builds each curve from an anchor pair and totals their
 * sample counts.
 */
package path;

import java.util.Vector;

import app.handles.DualHandle;

public class CurveList extends Vector{
	
	public BezierCurve getCurve( int index ){
		return (BezierCurve) elementAt( index );
	}
	
	public BezierCurve addCurve( DualHandle start, DualHandle end ){
		BezierCurve curve = new BezierCurve( start, end );
		addElement( curve );
		return curve;
	}

	/**
	 * Sums the per-curve sample counts, so three curves at the default 32 give 96, the array
	 * length Path2.getPoints allocates.
	 */
	public int countSamples(){
		int count = 0;
		
		for( int i=0;i<this.size();i++){
			count += this.getCurve( i ).getSampleCount();
		}
		
		return count;
	}
}

package path;

import java.util.Vector;

import app.handles.DualHandle;

/**
 * A vector in which all contained objects are anchor points (DualHandle)
 * 
 */
public class AnchorList extends Vector{


	/**
	 * Returns its argument so that calls can be chained.
	 */
	public DualHandle addAnchor( DualHandle anchor ){
		super.addElement( anchor );
		return anchor;
	}
	
	public DualHandle lastAnchor(){
		// Returns null on an empty list instead of throwing, which Path2 relies on.
		return (size() == 0) ? null : (DualHandle) lastElement();
	}
}

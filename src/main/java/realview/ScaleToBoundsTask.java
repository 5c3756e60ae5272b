/*
 * Rescales a spatial so its world scale fits a target size, run as a Callable that yields null.
 */
package realview;

import com.jme3.bounding.BoundingBox;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class ScaleToBoundsTask implements Callable { 
    final Spatial spatial;
    final Vector3f scaleLimit;
    final Vector3f bounds;
    final boolean uniformScale;
    final AppContext host;
    ScaleToBoundsTask(AppContext host, Spatial spatial, Vector3f scaleLimit, Vector3f bounds,
		      boolean uniformScale) {
	this.host = host;
	this.spatial = spatial;
	this.scaleLimit = scaleLimit;
	this.bounds = bounds;
	this.uniformScale = uniformScale;
    }

    public Void scaleToBounds() {
	// Only box-bounded spatials are scaled; any other bound leaves the spatial untouched.
	if (spatial.getWorldBound() instanceof BoundingBox) {
	    spatial.updateModelBound();
	    float scaleX;
	    // Per axis, the factor is bounds / (world scale * limit), e.g. 10 / (2 * 0.5) = 10. When
	    // the scale is not finite or the limit is below its threshold, the fallback bounds /
	    // (bounds / 2) gives 2.
	    if (!Double.isNaN(spatial.getWorldScale().x) && !Double.isInfinite(spatial.getWorldScale().x) && !(scaleLimit.x < 0.01f))
	    	scaleX = bounds.getX() / (spatial.getWorldScale().x * scaleLimit.x);
	    else
	    	scaleX = bounds.getX() / (bounds.getX() / 2f);
	    float scaleY;
	    if (!Double.isNaN(spatial.getWorldScale().y) && !Double.isInfinite(spatial.getWorldScale().y) && !(scaleLimit.y < 0.02f))
	    	scaleY = bounds.getY() / (spatial.getWorldScale().y * scaleLimit.y);
	    else
	    	scaleY = bounds.getY() / (bounds.getY() / 2f);
	    float scaleZ;
	    if (!Double.isNaN(spatial.getWorldScale().z) && !Double.isInfinite(spatial.getWorldScale().z) && !(scaleLimit.z < 0.01f))
	    	scaleZ = bounds.getZ() / (spatial.getWorldScale().z * scaleLimit.z);
	    else
	    	scaleZ = bounds.getZ() / (bounds.getZ() / 2f);
	    if (uniformScale)
		spatial.scale(scaleX, scaleY, scaleZ);
	    else
		spatial.scale(scaleY, scaleY, scaleY);
	    // Bounds and world transforms are refreshed so that later reads see the new scale.
	    spatial.updateModelBound();
	    spatial.updateGeometricState();
	}
	return null;
    }

    public Object call() {
	return scaleToBounds();
    }
}

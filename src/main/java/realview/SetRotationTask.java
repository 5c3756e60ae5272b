/*
 * Wraps replacing a spatial's local rotation with one built from three angles as a Callable;
 * call() delegates to applyRotation() and returns null.
 */
package realview;

import com.jme3.math.Quaternion;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class SetRotationTask implements Callable {

	final Spatial spatial;
	/**
	 * The caller's array is kept as is, so writes to it before call() runs change the rotation
	 * applied.
	 */
	final float[] angles;
	final AppContext owner;

	SetRotationTask(AppContext owner, Spatial spatial, float[] angles) {

		this.owner = owner;
		this.spatial = spatial;
		this.angles = angles;
	}

	public Void applyRotation() {

		spatial.setLocalRotation(new Quaternion().fromAngles(angles));
		return null;
	}

	@Override
	public Object call() {
		return applyRotation();
	}
}

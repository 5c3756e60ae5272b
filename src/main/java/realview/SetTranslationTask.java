/*
 * Wraps setting a spatial's local translation to fixed x, y and z as a Callable; call() delegates
 * to applyTranslation() and returns null.
 */
package realview;

import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class SetTranslationTask implements Callable {

	final Spatial spatial;
	final float x;
	final float y;
	final float z;
	final AppContext owner;

	SetTranslationTask(AppContext owner, Spatial spatial, float x, float y, float z) {

		this.owner = owner;
		this.spatial = spatial;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Void applyTranslation() {

		// The new position replaces the old offset from the parent rather than adding to it.
		spatial.setLocalTranslation(x, y, z);
		return null;
	}

	@Override
	public Object call() {
		return applyTranslation();
	}
}

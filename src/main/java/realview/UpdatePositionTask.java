/*
 * Moves the held performer to a new ground position as a Callable, then places the performer node
 * where the performer ends up.
 */
package realview;

import com.jme3.math.Vector3f;

import java.util.concurrent.Callable;

class UpdatePositionTask implements Callable {

	final float x;
	final float z;
	final AppContext owner;

	UpdatePositionTask(AppContext owner, float x, float z) {

		this.owner = owner;
		this.x = x;
		this.z = z;
	}

	public Void updatePosition() {

		// With no performer held, the task does nothing.
		if (owner.performerHolder.performer == null)
			return null;

		Vector3f refpoint = owner.performerHolder.performer.computeProximity();
		// Only x and z come from the task; the height is the y of the point computeProximity
		// returns.
		owner.performerHolder.performer.moveToPoint(x, refpoint.y, z, false);

		// The node follows the performer's world position after the move.
		owner.performerNode.setLocalTranslation(owner.performerHolder.performer.getWorldPosition());
		return null;
	}

	@Override
	public Object call() {
		return updatePosition();
	}
}

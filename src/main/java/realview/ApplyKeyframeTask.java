/*
 * Wraps passing one camera keyframe to the owner's applyKeyframe as a Callable; call() delegates
 * to invoke() and returns null.
 */
package realview;

import java.util.concurrent.Callable;

class ApplyKeyframeTask implements Callable {

	final CameraKeyframe task;
	final AppContext owner;

	ApplyKeyframeTask(AppContext owner, CameraKeyframe task) {

		this.owner = owner;
		this.task = task;
	}

	public Void invoke() {

		owner.applyKeyframe(task);
		return null;
	}

	@Override
	public Object call() {
		return invoke();
	}
}

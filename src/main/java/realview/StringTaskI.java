/*
 * Wraps a call to the target performer's setStance with the stored name as a Callable; call()
 * delegates to invokeTarget() and returns null.
 */
package realview;

import java.util.concurrent.Callable;

class StringTaskI implements Callable {

	final RVPerformer target;
	final String name;
	final AppContext owner;

	StringTaskI(AppContext owner, RVPerformer target, String name) {

		this.owner = owner;
		this.target = target;
		this.name = name;
	}

	public Void invokeTarget() {

		target.setStance(name);
		return null;
	}

	@Override
	public Object call() {
		return invokeTarget();
	}
}

/*
 * Wraps a call to the target performer's stopAction with the stored name as a Callable; call()
 * delegates to invokeTarget() and returns null.
 */
package realview;

import java.util.concurrent.Callable;

class StringTaskG implements Callable {

	final RVPerformer target;
	final String name;
	final AppContext owner;

	StringTaskG(AppContext owner, RVPerformer target, String name) {

		this.owner = owner;
		this.target = target;
		this.name = name;
	}

	public Void invokeTarget() {

		target.stopAction(name);
		return null;
	}

	@Override
	public Object call() {
		return invokeTarget();
	}
}

/*
 * Wraps detaching one spatial from a scene node as a Callable; call() delegates to detach(), which
 * returns null because the detach has no result to report.
 */
package realview;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class DetachChildTask implements Callable {

	final Node node;
	final Spatial spatial;
	final AppContext owner;

	DetachChildTask(AppContext owner, Node node, Spatial spatial) {

		this.owner = owner;
		this.node = node;
		this.spatial = spatial;
	}

	public Void detach() {

		node.detachChild(spatial);
		return null;
	}

	@Override
	public Object call() {
		return detach();
	}
}

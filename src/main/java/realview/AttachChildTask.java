/*
 * Wraps attaching one spatial to a scene node as a Callable; call() delegates to attach(), which
 * returns null because the attach has no result to report.
 */
package realview;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class AttachChildTask implements Callable {

	final Node node;
	final Spatial spatial;
	final AppContext owner;

	AttachChildTask(AppContext owner, Node node, Spatial spatial) {

		this.owner = owner;
		this.node = node;
		this.spatial = spatial;
	}

	public Void attach() {

		node.attachChild(spatial);
		return null;
	}

	@Override
	public Object call() {
		return attach();
	}
}

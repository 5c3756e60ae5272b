/*
 * Wraps removing one spot light from a scene node as a Callable; call() delegates to
 * removeLight(), which always returns null.
 */
package realview;

import com.jme3.light.SpotLight;
import com.jme3.scene.Node;

import java.util.concurrent.Callable;

class RemoveLightTask implements Callable {

	final Node node;
	final SpotLight light;
	final AppContext owner;

	RemoveLightTask(AppContext owner, Node node, SpotLight light) {

		this.owner = owner;
		this.node = node;
		this.light = light;
	}

	public Void removeLight() {

		node.removeLight(light);
		return null;
	}

	@Override
	public Object call() {
		return removeLight();
	}
}

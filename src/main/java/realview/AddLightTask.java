/*
 * Wraps adding one spot light to a scene node as a Callable; call() delegates to addLight(), which
 * always returns null.
 */
package realview;

import com.jme3.light.SpotLight;
import com.jme3.scene.Node;

import java.util.concurrent.Callable;

class AddLightTask implements Callable {

	final Node node;
	final SpotLight light;
	final AppContext owner;

	AddLightTask(AppContext owner, Node node, SpotLight light) {

		this.owner = owner;
		this.node = node;
		this.light = light;
	}

	public Void addLight() {

		node.addLight(light);
		return null;
	}

	@Override
	public Object call() {
		return addLight();
	}
}

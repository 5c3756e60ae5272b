package realview;

import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

/**
 * Holds the camera focus marker and its near-invisible pick target under one node, so both move
 * together when the focus point is placed.
 */
class FocusControl
{
	final Node node = new Node("focusNode");

	Geometry marker;

	Geometry target;

	void bind(Geometry marker, Geometry target)
	{
		// Clears whatever the node held before, so a second bind leaves only the new target under
		// it.
		node.detachAllChildren();
		this.marker = marker;
		this.target = target;
		node.attachChild(target);
	}
}

/*
 * Builds a view camera titled by a localized message and marks it active on creation.
 */
package realview;

import app.geom.Messages;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

public class GroundCamera extends ViewCamera {
	public GroundCamera(AppContext app, Camera camera, Spatial selection) {
		super(app, camera, selection, Messages.getMessage("realView.RVGroundCamera.0"));
		active = true;
	}
}

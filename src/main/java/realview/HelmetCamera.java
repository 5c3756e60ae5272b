/*
 * Builds an active view camera whose per-frame update first runs the base update and then turns
 * the camera. The rotation follows either the target's world rotation or a yaw built from the
 * selection's body angle.
 */
package realview;

import app.geom.Messages;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

public class HelmetCamera extends ViewCamera {
    public HelmetCamera(AppContext app, Camera camera, Spatial selection) {
        super(app, camera, selection, Messages.getMessage("realView.RVHelmetCamera.0"));
        active = true;
    }
    
    @Override
    protected void updateCamera(float time) {
        super.updateCamera(time);
        if (selection == null)
            cam.setRotation(target.getWorldRotation());
        else {
            Quaternion orientation = new Quaternion(0,0,0,0);
            // A zero heading angle falls back to the target's rotation; otherwise the body angle
            // alone becomes a rotation about the vertical Y axis.
            if (selection.getHeadingAngle() == 0) {
                orientation = target.getWorldRotation();
            } else {
                orientation.fromAngleAxis(selection.getBodyAngle(), Vector3f.UNIT_Y);
            }
            cam.setRotation(orientation);
        }
    }
}

/*
 * Captures an avatar part's local translation, rotation and scale at construction and writes them
 * back to the part's spatial on restore, so that a transform change can be undone.
 */
package realview;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

class TransformSnapshot
{
    private Vector3f translation;
    private Quaternion rotation;
    private Vector3f scale;
    final AvatarPart owner;

    TransformSnapshot( AvatarPart p, int updateVisual )
    {
        owner = p;
        Spatial spatial = p.spatial;
        // Stores copies, so later in-place changes to the spatial's transform
        // objects do not change the snapshot.
        translation = spatial.getLocalTranslation().clone();
        rotation = spatial.getLocalRotation().clone();
        scale = spatial.getLocalScale().clone();
    }

    void restore( int updateVisual )
    {
      Spatial spatial = owner.spatial;
      // Reads owner.spatial at call time, so restore targets whatever spatial the part holds at
      // that moment.
      spatial.setLocalTranslation( translation );
      spatial.setLocalRotation( rotation );
      spatial.setLocalScale( scale );
    }
}

package realview;

import com.jme3.bounding.BoundingBox;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class BoundsScaleTask implements Callable
{
    final Spatial spatial;
    final Vector3f scale, factor;
    final AppContext scene;

    BoundsScaleTask( AppContext s, Spatial sp, Vector3f sc, Vector3f f )
    {
        scene = s;
        spatial = sp;
        scale = sc;
        factor = f;
    }

    public Void scaleBounds()
    {
        //The next two lines are needed since you have to refresh the bounding box
        //every time you scale the object.
        if( spatial.getWorldBound() instanceof BoundingBox )
        {
            spatial.updateModelBound();
            // Every axis is multiplied by factor.y; factor.x and factor.z are unused. E.g. scale
            // (1,2,1), factor.y 0.5 gives (0.5,1,0.5).
            spatial.setLocalScale(scale.x * factor.y, scale.y * factor.y, scale.z * factor.y);
            spatial.updateModelBound();
            // Skipped entirely when the world bound is not a BoundingBox.
            spatial.updateGeometricState();
        }
        return null;
    }

    @Override
    public Object call() { return scaleBounds(); }
}

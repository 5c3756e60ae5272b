/*
 * Takes manual control of a named body bone and two fixed upper spine bones in a model's skeleton,
 * and bends them together. The constructor finds the bones through the model's AnimControl and
 * switches them to user control. After that, each bendSpine call overrides their transforms with
 * the same rotation.
 */
package realview;

import com.jme3.animation.AnimControl;
import com.jme3.animation.Bone;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

class SpineBoneController
{
    private Bone bodyBone;
    private Bone spine2, spine3;
    final AvatarPart owner;

    SpineBoneController( AvatarPart p, Spatial s, String bodyBoneName ) 
    {
            try
            {
                owner = p;
                bodyBone = null;
                spine2 = null;
                spine3 = null;
                
                AnimControl ac = s.getControl( AnimControl.class );
                if( ac == null )
                {
                    throw new Exception("Unable to get an AnimControl with model " + s.getName() );
                }
                bodyBone = ac.getSkeleton().getBone( bodyBoneName );
                // The spine bone names are fixed, while the body bone name comes from the caller.
                spine2 = ac.getSkeleton().getBone( "Bip01 Spine2" );
                spine3 = ac.getSkeleton().getBone( "Bip01 Spine3" );
                if( bodyBone == null )
                {
                    throw new Exception("Unable to find " + bodyBoneName + " in model " + s.getName() );
                }
                // User control lets the setUserTransforms calls in bendSpine override the
                // animation for these bones.
                bodyBone.setUserControl( true );
                spine2.setUserControl( true );
                spine3.setUserControl( true );
            }
            catch( Exception e )
            {
                // Rethrown unchecked, so a missing control or body bone fails construction without
                // a throws clause.
                throw rethrow( e );
            }
    }

    void bendSpine( float angle )
    {      
        Vector3f translation = new Vector3f(0, 0, 0);
        Vector3f scale = bodyBone.getLocalScale();
        // The angle is split into thirds, one share per bone, so 0.6 radians gives 0.2 radians
        // about the x axis on each of the three.
        Quaternion rotation = new Quaternion(0, 0, 0, 0).fromAngleAxis( angle / 3.0f, Vector3f.UNIT_X );
        rotation.normalizeLocal();
        bodyBone.setUserTransforms( translation, rotation, scale );
        
        spine2.setUserTransforms(translation, rotation, scale);
        spine3.setUserTransforms(translation, rotation, scale);
        
    }

    void clearBone()
    {
        // Only the body bone reference is cleared, and the two spine bones stay under user
        // control.
        bodyBone = null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}

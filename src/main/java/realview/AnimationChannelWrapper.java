/*
 * Wraps one animation channel created on a model's existing AnimControl, so that an avatar part
 * can limit it to bones and play clips. A clip plays either with a blend length or with a speed
 * worked out from a target duration. The constructor must succeed before play or the bone methods
 * are used, and dispose drops the channel and clears the control's channels.
 */
package realview;

import com.jme3.animation.AnimChannel;
import com.jme3.animation.AnimControl;
import com.jme3.animation.LoopMode;
import com.jme3.scene.Spatial;

import app.util.FileUtil;

class AnimationChannelWrapper
{
    private AnimChannel channel;
    AnimControl control;
    private boolean useBlend;
    final AvatarPart owner;

    AnimationChannelWrapper( AvatarPart p, Spatial s)
    {
        try
        {
            owner = p;
            control = new AnimControl();
            useBlend = false;
            AnimControl ac = s.getControl( AnimControl.class );
            if( ac == null )
            {
                throw new Exception("Unable to get an AnimControl with model " + s.getName() );
            }
            control = ac;
            channel = ac.createChannel();
        }
        catch( Exception e )
        {
          // Passes the exception on unchecked, so a model without an AnimControl fails the
          // constructor without a throws clause.
          throw rethrow( e );
        }
    }

    void addFromRoot( String boneName )
    {
        channel.addFromRootBone( boneName );
    }

    void addToRoot( String boneName )
    {
        channel.addToRootBone( boneName );
    }

    void play(int anim, String animation, float length, LoopMode mode)
    {
        useBlend = FileUtil.hasFlag( animation, "blend" );
        AnimChannel aChannel = channel;
        if( useBlend == true )
        {
            // With the blend flag, the length becomes the blend time, floored at 0.1, and speed
            // and loop mode are left as they were.
            aChannel.setAnim( animation, Math.max( length, 0.1f ) );
        }
        else
        {
            aChannel.setAnim( animation, 0.1f );
            if (length == -1.0f) 
            {
                aChannel.setSpeed( 1.0f );
            } 
            if( length > 0.0f )
            {
                // Scales the speed so one pass of the clip takes length seconds: a 2-second clip
                // with length 4 plays at speed 0.5. A length of -1 resets the speed to 1, and 0 or
                // other negatives leave the speed unchanged.
                aChannel.setSpeed( aChannel.getAnimMaxTime() / length );
            }
            aChannel.setLoopMode( mode );
        }
    }

    void dispose()
    {
        channel = null;
        // clearChannels empties every channel on the control, not only the one this wrapper
        // created.
        control.clearChannels();
        control = null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}

/*
 * Turns analog mouse-move events into camera moves on the shared AppContext. Left and down pass
 * the event value unchanged, while right and up pass it negated. The left/right pair passes true
 * as the flag and the up/down pair passes false.
 */
package realview;

import com.jme3.input.controls.AnalogListener;

class AnalogMouseListener implements AnalogListener
{
    final AppContext scene;

    AnalogMouseListener( AppContext s )
    {
        scene = s;
    }

    @Override
    public void onAnalog( String name, float value, float tpf )
    {
        if ( name.equals("MouseMoveLeft") )
        {
            scene.moveCamera( value, true );
        }
        else if ( name.equals("MouseMoveRight") )
        {
            scene.moveCamera( -value, true );
        }
        else if ( name.equals("MouseMoveDown") )
        {
            scene.moveCamera( value, false);
        }
        else if ( name.equals("MouseMoveUp") )
        {
            scene.moveCamera( -value, false );
        }
        // Runs after every event, including names that match none of the four branches.
        scene.refreshView();
    }
}

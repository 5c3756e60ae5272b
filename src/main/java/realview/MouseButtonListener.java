/*
 * Tracks whether the left or right mouse button is held by copying each press or release into the
 * shared scene flags. The cursor is hidden while a button is down and shown again on release.
 */
package realview;

import com.jme3.input.controls.ActionListener;

/**
 * Listener class to process mouse button events
 */
class MouseButtonListener implements ActionListener
{
    final AppContext scene;

    MouseButtonListener( AppContext s )
    {
        scene = s;
    }

    @Override
    public void onAction( String name, boolean isPressed, float tpf )
    {
        if ( name.equals("LeftMouseButtonActive") )
        {
            scene.leftButtonActive = isPressed;
            scene.inputManager.setCursorVisible( !isPressed );
        }
        else if ( name.equals("RightMouseButtonActive") )
        {
            scene.rightButtonActive = isPressed;
            scene.inputManager.setCursorVisible( !isPressed );
        }
    }
}

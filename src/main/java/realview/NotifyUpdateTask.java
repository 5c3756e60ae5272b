/*
 * Runnable that sends one update event to each world listener.
 */
package realview;

import java.util.Vector;

class NotifyUpdateTask implements Runnable
{
    final WorldStatus event;
    final AppContext scene;

    NotifyUpdateTask( AppContext s, WorldStatus e )
    {
        scene = s;
        event = e;
    }

    @Override
    public void run()
    {
        // Iterates a clone of the listener Vector, so changes to the list made from a callback do
        // not disturb this loop.
        Vector<WorldListener> clonedListeners = (Vector<WorldListener>) scene.listeners.clone();
        for( WorldListener listener : clonedListeners )
        {
            listener.onUpdate( event );
        }
    }
}

/*
 * Runnable that sends one status event to each world listener.
 */
package realview;

import java.util.Vector;

class NotifyStatusTask implements Runnable
{
    final WorldStatus event;
    final AppContext scene;

    NotifyStatusTask( AppContext s, WorldStatus e )
    {
        scene = s;
        event = e;
    }

    @Override
    public void run()
    {
        // Looping over a clone means listeners added or removed during the callbacks do not
        // disturb the iteration.
        Vector<WorldListener> clonedListeners = (Vector<WorldListener>) scene.listeners.clone();
        for( WorldListener listener : clonedListeners )
        {
            listener.onStatus( event );
        }
    }
}

/*
 * Runnable that hands one ready status to every world listener, iterating the scene's live
 * listener collection rather than a copy.
 */
package realview;

class NotifyReadyTask implements Runnable
{
    final WorldStatus event;
    final AppContext scene;

    NotifyReadyTask( AppContext s, WorldStatus e )
    {
        scene = s;
        event = e;
    }

    @Override
    public void run()
    {
        for( WorldListener listener : scene.listeners )
        {
            listener.onReady( event );
        }
    }
}

/*
 * Runnable that reports one fault event to each listener, looping over the scene's listener
 * collection directly.
 */
package realview;

class NotifyFaultTask implements Runnable
{
    final WorldEvent event;
    final AppContext scene;

    NotifyFaultTask( AppContext s, WorldEvent e )
    {
        scene = s;
        event = e;
    }

    @Override
    public void run()
    {
        for( WorldListener listener : scene.listeners )
        {
            listener.onFault( event );
        }
    }
}

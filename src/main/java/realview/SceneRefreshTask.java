/*
 * Callable that runs the scene's refreshAll once and returns null, so a full refresh can be
 * submitted as a task.
 */
package realview;

import java.util.concurrent.Callable;

class SceneRefreshTask implements Callable
{
    final AppContext scene;

    SceneRefreshTask( AppContext s )
    {
        scene = s;
    }

    public Void refreshScene()
    {
        scene.refreshAll();
        return null;
    }

    @Override
    public Object call() { return refreshScene(); }
}

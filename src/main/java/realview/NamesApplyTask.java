/*
 * Callable that passes the stored name array to the scene's applyNameList with the flag false and
 * returns null, so the update can be submitted as a task.
 */
package realview;

import java.util.concurrent.Callable;

class NamesApplyTask implements Callable
{
    final String[] names;
    final AppContext scene;

    NamesApplyTask( AppContext s, String[] n )
    {
        scene = s;
        names = n;
    }

    public Void applyNames()
    {
        scene.applyNameList( this.names, false );
        return null;
    }

    @Override
    public Object call() { return applyNames(); }
}

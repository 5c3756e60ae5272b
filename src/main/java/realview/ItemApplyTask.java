/*
 * Callable that, when called, applies one stored performer through the scene's applyPerformer and
 * returns null, so the call can be submitted as a task.
 */
package realview;

import java.util.concurrent.Callable;

class ItemApplyTask implements Callable
{
    final RVPerformer item;
    final AppContext scene;

    ItemApplyTask( AppContext s, RVPerformer i )
    {
        scene = s;
        item = i;
    }
    public Void applyItem()
    {
        scene.applyPerformer( this.item );
        return null;
    }
    @Override
    public Object call() { return applyItem(); }
}

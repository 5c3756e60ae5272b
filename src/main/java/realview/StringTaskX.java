/*
 * Wraps one string so that a call to the performer's applyX can run as a Callable; call delegates
 * to execute, which always returns null.
 */
package realview;

import java.util.concurrent.Callable;

/** Callable that passes its string to {@link RVPerformer#applyX(String)}. */
class StringTaskX
extends Object
implements Callable {
  final AppContext world;
  final RVPerformer handler;
  final String key;

  StringTaskX(AppContext world, RVPerformer performer, String key) {
    super();
    this.world = world;
    this.handler = performer;
    this.key = key;
  }

  public Void execute() {
    this.handler.applyX(this.key);
    return null;
  }

  @Override
  public Object call() {
    return this.execute();
  }

}

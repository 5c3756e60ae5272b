/*
 * Wraps one string so that a call to the performer's applyY can run as a Callable; call delegates
 * to execute, which always returns null.
 */
package realview;

import java.util.concurrent.Callable;

/** Callable that passes its string to {@link RVPerformer#applyY(String)}. */
class StringTaskY
extends Object
implements Callable {
  final AppContext world;
  final RVPerformer handler;
  final String key;

  StringTaskY(AppContext world, RVPerformer performer, String key) {
    super();
    this.world = world;
    this.handler = performer;
    this.key = key;
  }

  public Void execute() {
    this.handler.applyY(this.key);
    return null;
  }

  @Override
  public Object call() {
    return this.execute();
  }

}

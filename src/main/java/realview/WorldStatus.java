/*
 * Captures the world's startup state at construction: whether a renderer exists, the started and
 * complete flags, and the current watchdog phase. The phase is -1 when no watchdog exists, and the
 * second constructor also records an error.
 */
package realview;

/** Snapshot of the world's startup state. */
public class WorldStatus
extends Object {
  public int phase;
  public Exception error;
  public boolean hasRenderer;
  public boolean started;
  public boolean complete;
  final AppContext world;

  public WorldStatus(AppContext world) {
    super();
    this.world = world;
    this.phase = -1;
    this.error = null;
    this.hasRenderer = this.world.getRenderer() != null;
    this.started = this.world.isStarted();
    this.complete = this.world.isComplete();
    if (world.startupWatchdog != null) {
      this.phase = world.startupWatchdog.phase;
    }
  }

  public WorldStatus(AppContext world, Exception error) {
    this(world);
    this.error = error;
  }

}

package realview;

/**
 * Receives callbacks from the world. All methods have empty bodies, so implementers only
 * need to override the callbacks they care about.
 */
public class WorldListener
extends Object {

  public WorldListener() {
    super();
  }

  public void onStart() {}

  public void onStatus(WorldStatus status) {}

  public void onFault(WorldEvent event) {}

  public void onReady(WorldStatus status) {}

  public void onUpdate(WorldStatus status) {}

  public void onCommand(WorldEvent event) {}

  public void onEvent(WorldEvent event) {}

  public void onNotify(WorldEvent event) {}

  public void onChange(WorldEvent event) {}

  public void onWorldChange(KeyInput input) {}

  public void onDetail(WorldEvent event) {}

}

package realview;

import java.util.EventObject;

/**
 * Event envelope carried by the {@link WorldListener} callbacks: the source plus an optional
 * payload object.
 */
public class WorldEvent
extends EventObject {
  /**
   * Never set in this class, so getValue returns null unless package code assigns it.
   */
  Object value;

  public WorldEvent(Object source) {
    super(source);
  }

  public Object getValue() {
    return this.value;
  }

}

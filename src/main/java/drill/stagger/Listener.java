package drill.stagger;

/**
 * Relays index change events.
 */
public class Listener {
	/**
	 * Receive an event object of interest to this listener
	 * @param event an index event
	 */
	public void onEvent(IndexEvent event) {
	}
}

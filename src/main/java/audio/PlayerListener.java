/*
 * Every callback is empty, so subclasses override only those they need.
 */
package audio;

public class PlayerListener {

	public void onError(PlayerEvent event) {
	}

	public void onState(PlayerEvent event) {
	}

	public void onVolume(PlayerEvent event) {
	}

	public void onProgress(PlayerEvent event) {
	}

}

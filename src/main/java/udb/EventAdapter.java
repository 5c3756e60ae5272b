package udb;

import java.util.EventListener;

/**
 * Every callback is a no-op, so a listener can override only the events it needs.
 */
public class EventAdapter implements EventListener {
	public void onStart(UdbEvent event) {
	}

	public void onFinish(UdbEvent event) {
	}

	public void onSongChanged(UdbEvent event) {
	}

	public void onProgress(UdbEvent event) {
	}

	public void onError(UdbEvent event) {
	}

	public void onCancel(UdbEvent event) {
	}

	public void onSuccess(UdbEvent event) {
	}

	public void onIdle(UdbEvent event) {
	}

	public void onReset(UdbEvent event) {}

	public void onWarning(UdbEvent event) {}

	public void onClose(UdbEvent event) {}
}

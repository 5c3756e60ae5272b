package udb;

import java.util.EventListener;

/**
 * Callbacks of the UDB task queue, one per event code (see UdbEventDispatcher). Every callback is
 * a no-op, so a listener can override only the events it needs.
 */
public class EventAdapter implements EventListener {
	public void loginSucceeded(UdbEvent event) {
	}

	public void logoutSucceeded(UdbEvent event) {
	}

	public void songListLoaded(UdbEvent event) {
	}

	public void filePrepared(UdbEvent event) {
	}

	public void uploadStarted(UdbEvent event) {
	}

	public void uploadProgress(UdbEvent event) {
	}

	public void uploadSucceeded(UdbEvent event) {
	}

	public void processorStarted(UdbEvent event) {
	}

	public void processorStatus(UdbEvent event) {}

	public void processorSucceeded(UdbEvent event) {}

	public void taskFailed(UdbEvent event) {}
}

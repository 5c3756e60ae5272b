package drill.stagger;

import java.util.EventListener;

/**
 * Receives stagger index changes; subclasses override staggerChanged.
 */
public class StaggerListener implements EventListener {
	public void onEvent(StaggerEvent e) {
		// Only forwards the event. Override staggerChanged, which does nothing by default.
		staggerChanged(e);
	}

	public void staggerChanged(StaggerEvent e) {
	}
}

/*
 * Marks each stagger event's from-to range on the track through placeTrack, which also fires a
 * track change.
 */
package app.track;

import drill.stagger.StaggerEvent;
import drill.stagger.StaggerListener;

class TrackStaggerListener extends StaggerListener { 
	final TrackContainer container;
	TrackStaggerListener(TrackContainer container) { this.container = container; }
@Override public void staggerChanged(StaggerEvent e) {
	container.placeTrack(e.getFrom(), e.to);		
}
}

/*
 * Passes every mouse drag it receives straight to the anchor's handleDrag, keeping no state of its
 * own.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Forwards mouse drags to the anchor. */
class TrackDragListener extends MouseMotionAdapter {
	final Anchor panel;
	TrackDragListener(Anchor panel) { this.panel = panel; }
	
@Override public void mouseDragged(MouseEvent e) { panel.handleDrag(e); }};

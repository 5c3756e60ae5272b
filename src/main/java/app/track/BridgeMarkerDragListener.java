/*
 * Forwards each mouse drag on a bridge marker to its dragTo, which picks the page under the
 * pointer.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

	class BridgeMarkerDragListener extends MouseMotionAdapter {
		BridgeMarkerDragListener(BridgeMarker marker) {
			super();
			this.marker=marker;
		}

		@Override
		public void mouseDragged(MouseEvent evt) {
			marker.dragTo(evt);
		}
		final BridgeMarker marker;
	
	}

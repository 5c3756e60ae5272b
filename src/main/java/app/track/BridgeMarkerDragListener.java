package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

	class BridgeMarkerDragListener extends MouseMotionAdapter {
		BridgeMarkerDragListener(BridgeMarker marker) {
			super();
			this.marker=marker;
		}

		@Override
		public void mouseDragged(MouseEvent arg0) {
			// Every drag event moves the marker's page; snapping and repainting follow from
			// setPage.
			marker.dragTo(arg0);
		}
		final BridgeMarker marker;
	
	}

/*
 * Mouse handling for a bridge marker: double clicks may add a waypoint, and other presses and
 * releases make this marker the bridged one of its pair.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import javax.swing.JOptionPane;

class BridgeMarkerPressListener extends MouseAdapter {
	BridgeMarkerPressListener(BridgeMarker marker) {
		super();
		this.marker=marker;
	}

	public void mousePressed(MouseEvent evt) {
		// On a double click an editable marker asks for confirmation and adds a waypoint at its
		// page; no bridge change happens either way.
		if(evt.getClickCount()==2) {
			if (!marker.editable) return;
			if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("ContinuityButton.1")+" "+marker.page+LocalizedStrings.getString("ContinuityButton.2"), LocalizedStrings.getString("ContinuityButton.3"),  1)==JOptionPane.OK_OPTION) {  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			marker.addWaypoint();
			}
			return;
		}
		marker.dragging=true;
		
		//If not already bridged, make the bridge and unbridge the other one
		if (!marker.bridged) {
			marker.bridged=true;
			// Writing the field directly skips a repaint of this marker, while the paired marker
			// is repainted through setBridged.
			marker.pairedMarker.setBridged(false);
			marker.drawAtCurrentX();
			marker.parentView.fireTrackChanged();
		}
	}
	final BridgeMarker marker;

	/**
	 * Each release re-asserts this marker as the bridge and notifies listeners, even if the press
	 * already did so.
	 */
	public void mouseReleased(MouseEvent evt) {
		marker.dragging=false;
		marker.bridged=true;
		marker.pairedMarker.setBridged(false);
		
		marker.parentView.fireTrackChanged();
		marker.parentView.repaint();
	}
}

/*
 * A menu button that steps the track view's count-track size on press: a plain press passes +2,
 * Shift passes -2 and Control passes 0, then markers and layout are refreshed. Its icons follow
 * the dark or light theme, and release and drag are received but do nothing.
 */
package app.track;

import java.awt.Color;
import java.awt.event.MouseEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MenuItemButton;

/**
 * The zoom button of the track view.
 */
public class ZoomTool extends MenuItemButton {
	/**
	 * setZoomState compares against zoomIn only, so any other value takes the green, zoom-out
	 * branch.
	 */
	static public int zoomIn = 0;
	static public int zoomOut = 1;
	
	private WaveformPanel trackView;
	
	public ZoomTool(WaveformPanel trackView) {	
	// initListeners runs after the icon lookups, so an exception there skips listener
	// installation; it is printed and the constructor returns normally.
	try {
		this.trackView = trackView;
		setIconFile(trackView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ?  "countTrackZoomToolIn.dark.png" : "countTrackZoomToolIn.png" ));
		setIconPath(trackView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ?  "countTrackZoomToolOut.dark.png" : "countTrackZoomToolOut.png" ));
	
		initListeners();
	} catch (Exception e) {
		e.printStackTrace();
	}}

	/** Clears the text and installs the mouse listeners */
	private void initListeners() {		
        setText("");
		addMouseListener(new ZoomPressAdapter(this));
		addMouseListener(new ZoomReleaseAdapter(this));
		addMouseMotionListener(new ZoomDragAdapter(this));	}
	    
	/** updates the zoom properties in the track */
	void applyZoomStep(MouseEvent e) {
		   int shift = 0;	    
		   // Control is tested first, so Control with Shift gives a shift of 0.
		   if (e.isControlDown())
			  shift = 0;
		   else
		   if (e.isShiftDown())
			  shift = -2;		    
		else
		   shift = 2;	
		   
	    trackView.adjustCountTrackSize(shift);
	    trackView.updateMarkers();
	    trackView.refreshLayout();
	}
	    
	void handleRelease(MouseEvent event) {
	}
	
	void handleDrag(MouseEvent event) {	
	
	}

	public void setZoomState(int state) {
		if (state == zoomIn) {
			this.setBackground(Color.orange);
			this.setToolTipText(LocalizedStrings.getString("track.PageTabBin.5"));
		} else {
			this.setBackground(Color.green);
			this.setToolTipText(LocalizedStrings.getString("track.PageTabBin.6"));
		}
	}
	
	public void updateZoomIcons(int estScaler) {
		setIconScaledHeight(this.trackView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ?  "countTrackZoomToolIn.dark.png" : "countTrackZoomToolIn.png" ), estScaler);
		setSelectedIconScaledHeight(this.trackView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ?  "countTrackZoomToolOut.dark.png" : "countTrackZoomToolOut.png" ), estScaler);
	}
}

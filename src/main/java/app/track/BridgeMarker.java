/*
 * Draggable label that marks one page of a waveform panel and shows a bridged or unbridged icon.
 * Its press listener makes it the bridged marker of a pair and unbridges the paired marker, so
 * setPairedMarker must be called before the first press. Its drag listener calls dragTo, which
 * maps the pointer to a page and has a SnapAnimator glide the label there. Each animation frame
 * calls moveToX, which recenters the label and passes the x to the count track panel's slider.
 */
package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.TabType;
import app.widgets.ScalableLabel;

public class BridgeMarker extends ScalableLabel {
	/**
	 * Starts at -1 so that the first setPage call with any real page passes the unchanged-page
	 * check and snaps the marker.
	 */
	int page=-1;
	boolean dragging=false;
	boolean bridged=false;
	boolean editable=false;
	WaveformPanel parentView;
	
	/**
	 * Returns the page the marker is set to.
	 * @return
	 */
	public int getPage() {
		return this.page;
	}
		
	/**
	 * A marker counts as the active bridge only while it is both shown and bridged; hidden markers
	 * never qualify.
	 */
	public boolean isActiveBridge() {
		return isVisible()&&bridged;
	}
	
	public BridgeMarker(WaveformPanel parentView,boolean acceptDoubleClick) {
		super();
		try {
			this.parentView=parentView;
			this.editable=acceptDoubleClick;
			// These ImageIcon objects are kept for the marker's lifetime, and loadIcons later
			// swaps in scaled images with setImage, so they must exist before loadIcons runs.
			bridgeIcon=new ImageIcon(parentView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"countTrackPageTabBinLocked.png":"countTrackPageTabBinLocked.png")); //$NON-NLS-1$
			noBridgeIcon=new ImageIcon(parentView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"countTrackPageTabBinUnlocked.png":"countTrackPageTabBinUnlocked.png") );			 //$NON-NLS-1$
			init();
			// The marker stays hidden until the owning view shows it.
			this.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		this.setOpaque(DisplayUtil.isAlwaysOn());	
		this.addMouseListener(new BridgeMarkerPressListener(this));
		this.addMouseMotionListener(new BridgeMarkerDragListener(this));
	}
	BridgeMarker pairedMarker;
	
	public void setPairedMarker(BridgeMarker otherMarker) {
		this.pairedMarker=otherMarker;
	}
	//for double click
	final void addWaypoint() {
		// Adds a waypoint tab at this marker's page on the selected track's column, then reports
		// it to the view's listeners.
		PageTabButton result=parentView.pageTabPanel.addTab(this.page, parentView.selectedTrack.getTrack(), TabType.Waypoint, Color.black, LocalizedStrings.getString("ContinuityButton.4"), null); //$NON-NLS-1$
		parentView.fireTabAdded(result);
	}
	
	void dragTo(MouseEvent evt) {
		Point location=this.getLocation();
		// The location is the label's left edge and the event x is relative to the label, so their
		// sum is the pointer's x in the parent's coordinates.
		int newPage=parentView.findTrackIndex(location.x+evt.getX())	;		
		location.x=parentView.getTrackPosition(newPage)	;	//user temp coords for this calculation
		//Point here is top left (vertical component is irrelevant)
		setPage(newPage);
	}
	public void snapToPage() {
		this.snapAnimator.snapTo(parentView.getTrackPosition(page)+parentView.origin);
	}
	/**
	 * Returns early when the page is unchanged, so dragging within one page does not restart the
	 * snap animation.
	 */
	public void setPage(int value) {
		if (page==value) return;
		page=value;
		snapAnimator.snapTo(parentView.getTrackPosition(page)+parentView.origin);
	}
	
	final void drawAtCurrentX() {
		// Adds half the width to turn the left edge back into the center, which is the x the
		// slider expects.
		int x=this.getLocation().x+(this.getWidth()/2);
		parentView.countTrackPanel.setSliderX(x, parentView.countTrackPanel.getGraphics());
	}
	
	
	/**
	 * The x given here is a center; the overridden setLocation shifts it left by half the width.
	 */
	final void moveToX(int x) {
		this.setLocation(x,this.getLocation().y);
		parentView.countTrackPanel.setSliderX(x, parentView.countTrackPanel.getGraphics());
	}
	
	@Override
	public Point getLocation(Point rv) {
		Point result= super.getLocation(rv);
		return result;
	}
	@Override
	public void setLocation(int x, int y) {
		// Treats x as the marker's center, for example x=100 with width 20 places the left edge at
		// 90.
		super.setLocation(x-this.getWidth()/2,y);
	}
	
	private ImageIcon bridgeIcon;	
	private ImageIcon noBridgeIcon;
	private SnapAnimator snapAnimator=new SnapAnimator(this);
	public ImageIcon getCurrentIcon() {
		return  (this.bridged)?bridgeIcon:noBridgeIcon;
	}
	/**
	 * Images are scaled to the label's current width and an 18-pixel scaled height, so the marker
	 * should have its final width before this runs.
	 */
	public void loadIcons() {	
		int height=DisplayUtil.scaleInt(18);
		Image im2 = DisplayUtil.getToolkit().getImage(parentView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"bridge.dark.png": "bridge.png")); //$NON-NLS-1$
		im2=im2.getScaledInstance(Math.round(this.getWidth()), height, Image.SCALE_SMOOTH);
		bridgeIcon.setImage(im2);
		im2 = DisplayUtil.getToolkit().getImage(parentView.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"noBridge.dark.png": "noBridge.png")); //$NON-NLS-1$
		im2=im2.getScaledInstance(Math.round(this.getWidth()), height, Image.SCALE_SMOOTH);
		noBridgeIcon.setImage(im2);
	}
	/**
	 * Unlike writing the field directly, this also repaints so the icon switches at once.
	 */
	public void setBridged(boolean val) {
		bridged=val;
		repaint();
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		ImageIcon icon=this.getCurrentIcon();
		if (icon==null) return;
		// The icon is drawn 3 scaled pixels above the label's top edge.
		icon.paintIcon(this, g,0,DisplayUtil.scaleInt(-3));
	}
}

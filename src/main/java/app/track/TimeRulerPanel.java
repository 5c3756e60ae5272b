/*
 * Paints the ruler strip. It draws an optional waveform, then a numbered tall tick at each track
 * position that starts a break and short ticks elsewhere. On top go slider ticks, playhead and
 * marker lines, and time, note or title labels. Dragging scrolls the host by the pointer's offset
 * from the press point, and the host is blocked from press to release. The playhead, marker and
 * slider are moved by XOR-drawing the old lines again to erase them, then drawing at the new x. A
 * playback listener stores the position on each tick and repaints.
 */
package app.track;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import app.core.AnimationController;
import app.core.DisplayUtil;
import app.drill.ExportedResource;

public class TimeRulerPanel extends JPanel {
	WaveformPanel host;
	private WaveformRenderer waveform = null;
	private boolean waveformEnabled = false;
	private Font numberFont;
	private Font largeFont;
	private Font labelFont;
	/**
	 * The value -1 means no playhead, and drawPlayhead then draws nothing; markerX follows the
	 * same rule.
	 */
	private int playheadX = -1;
	private int markerX = -1;
	/**
	 * A value of 0 or less means no slider ticks are drawn.
	 */
	private int sliderX = -1;
	/**
	 * Ruler x at press; seek scrolls by the pointer's offset from it.
	 */
	private int dragStartX;
	private AnimationController transport;
	boolean scrubbing = false;
	/**
	 * Playback position in seconds from the last tick; WaveformRenderer places its red line from
	 * it.
	 */
	double playPosition = 0.0;

	public TimeRulerPanel(WaveformPanel h) {
		this.host = h;
		try {
			transport = host.config.getAnimationController();
			setDoubleBuffered(false);
			numberFont = DisplayUtil.plainFont(12);
			largeFont = DisplayUtil.plainFont(11);
			labelFont = DisplayUtil.boldFont(9);
			setupUi();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void setupUi() {
		setLayout(null);

		// The HideCursor control-panel setting gives a blank cursor; otherwise, or without config,
		// a hand cursor.
		if (host.config != null && host.config.getSessionState().isControlPanelEnabled("AllTools", "HideCursor", false) == true) {
			this.setCursor(host.config.getDisplay().getBlankCursor());
		} else {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		addMouseMotionListener(new RulerDragListener(this));
		addMouseListener(new RulerPressListener(this));
		transport.addListener(new RulerPlayerListener(this));
	}

	void seek(MouseEvent evt) {
		// Passes the offset from the press point, not from the previous event. A press at 100
		// dragged to 130 gives -30.
		host.scrollByDelta((dragStartX - evt.getX()), false);
	}

	void beginScrub(MouseEvent evt) {
		// The host stays blocked until endScrub, which clamps the scroll before unblocking.
		host.host.setBlocked(true);
		dragStartX = evt.getX();
		host.repaint();
	}

	void endScrub(MouseEvent evt) {
		host.clampScroll();
		host.repaint();
		host.host.setBlocked(false);
	}

	private void drawPlayhead(Graphics g) {
		
		// Playhead, marker and slider ticks are all hidden while the host allows scrolling.
		if(host.isScrollAllowed()){
			return;
		}
		
		if (playheadX == -1) {
			return;
		}

		g.drawLine(playheadX, 0, playheadX, DisplayUtil.scaleInt(36));
	}

	private void drawMarker(Graphics g) {
		
		if(host.isScrollAllowed()){
			return;
		}
		if (markerX == -1) {
			return;
		}

		g.drawLine(markerX, 0, markerX, DisplayUtil.scaleInt(36));
	}

	private void drawTicks(Graphics g) {
		
		if(this.host.isScrollAllowed()){
			return;
		}

		if(sliderX <= 0){
			return;
		}
		// Nine ticks scaleInt(2) long, stepping up by scaleInt(4); at scale 1 they start at y 36,
		// 32 and so on down to 4.
		int y = DisplayUtil.scaleInt(36);
		int ly = DisplayUtil.scaleInt(4);
		int ty = ly / 2;

		for (int i = 0; i < 9; i++) {
			g.drawLine(sliderX, y, sliderX, y + ty);
			y -= ly;
		}
	}

	private void drawLabels(Graphics g) {
		
		FontMetrics fontMetrics = g.getFontMetrics(labelFont);
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		g.setFont(labelFont);
		
		// Only one label kind is drawn: times if ShowTime (default on), else measure notes if
		// ShowMeasures, else titles if ShowTitle.
		if(this.host.config.getSessionState().getDisplayBoolean("ShowTime", true)){
			ExportedResource er = this.host.resource;
	
			if (er.isEmpty() == true) {
				return;
			}
			
			// With the waveform on, every second track position gets a time label; otherwise only
			// pages whose button has track 0 do.
			if(waveformEnabled){
				
				for(int i = 0; i < this.host.trackPositions.length; i += 2){
					
					double s = er.valueAt(i);
					// Times of zero or less get no label.
					if(s > 0){
						
						FontMetrics fm = g.getFontMetrics(labelFont);
						g.setColor((DisplayUtil.isDarkTheme() ? Color.LIGHT_GRAY :  Color.BLACK));
						
						// Label centred on the track position, at y scaleInt(10).
						g.drawString(DisplayUtil.formatMinutesSeconds(s), this.host.trackPositions[i] - (fm.stringWidth(DisplayUtil.formatMinutesSeconds(s)) / 2), DisplayUtil.scaleInt(10));
					}
				}
				
			}else{

				for(int i = 0; i < this.host.pageTabPanel.getComponentCount(); i++){
					PageTabButton b = (PageTabButton)this.host.pageTabPanel.getComponent(i);
					
					if(b == null){
						return;
					}
					
					// Only buttons whose track is 0 get a label, centred on the track
					// position of that button's index.
					int idx = b.getIndex();
					
					double s = er.valueAt(idx);
					if(b.getTrack() == 0  && s > 0){
						
						FontMetrics fm = g.getFontMetrics(labelFont);
						g.setColor((DisplayUtil.isDarkTheme() ? Color.LIGHT_GRAY :  Color.BLACK));
						
						g.drawString(DisplayUtil.formatMinutesSeconds(s), this.host.trackPositions[idx] - (fm.stringWidth(DisplayUtil.formatMinutesSeconds(s)) / 2), DisplayUtil.scaleInt(10));
					}
					
				}
				
			}
		}else if(this.host.config.getSessionState().getDisplayBoolean("ShowMeasures", false)){
			for(int i = 0; i < this.host.pageTabPanel.getComponentCount(); i++){
				PageTabButton b = (PageTabButton)this.host.pageTabPanel.getComponent(i);
				
				if(b == null){
					return;
				}
				
				int idx = b.getIndex();
				
				// Stops at the first page without a tab, so later buttons get no label.
				if(this.host.host.getCurrentSelection().getTabForPage(idx) == null){
					return;
				}
				
				if(b.getTrack() == 0){
					
					FontMetrics fm = g.getFontMetrics(labelFont);
					g.setColor((DisplayUtil.isDarkTheme() ? Color.LIGHT_GRAY :  Color.BLACK));
					
					g.drawString(this.host.host.getCurrentSelection().getTabForPage(idx).getNote(), this.host.trackPositions[idx] - (fm.stringWidth(this.host.host.getCurrentSelection().getTabForPage(idx).getNote()) / 2), DisplayUtil.scaleInt(10));
				}
			}
		}else if(this.host.config.getSessionState().getDisplayBoolean("ShowTitle", false)){
			for(int i = 0; i < this.host.pageTabPanel.getComponentCount(); i++){
				PageTabButton b = (PageTabButton)this.host.pageTabPanel.getComponent(i);
				
				if(b == null){
					return;
				}
				
				int idx = b.getIndex();
				
				if(this.host.host.getCurrentSelection().getTabForPage(idx) == null){
					return;
				}
				
				if(b.getTrack() == 0){
					
					FontMetrics fm = g.getFontMetrics(labelFont);
					g.setColor((DisplayUtil.isDarkTheme() ? Color.LIGHT_GRAY :  Color.BLACK));
					
					g.drawString(this.host.host.getCurrentSelection().getTabForPage(idx).getLabel(), this.host.trackPositions[idx] - (fm.stringWidth(this.host.host.getCurrentSelection().getTabForPage(idx).getLabel()) / 2), DisplayUtil.scaleInt(10));
				}
			}
		}
		
		g.setColor(oldColor);
		g.setFont(oldFont);
		
	}

	public void paint(Graphics g) {
		super.paint(g);
		
		if(waveform != null && waveformEnabled){
			// Waveform baseline at half the ruler height.
			waveform.draw(g, 0, this.getHeight() / 2);
		}
		int yOffset = 4;
		FontMetrics metrics = g.getFontMetrics(numberFont);
		setFont(numberFont);
		int last = 0;
		g.setColor(DisplayUtil.isDarkTheme() ? java.awt.Color.LIGHT_GRAY : Color.darkGray);
		
		// Reads trackPositions.length only when the array is set.
		if (host.trackPositions != null && host.trackPositions.length > 999) {
			yOffset -= DisplayUtil.scaleInt(1);
		}

		
		if (host.trackPositions != null) {
			for (int i = 0; i < host.trackPositions.length; i++) {
				int ix = host.trackPositions[i];
				if (i == 10 || i == 100 || i == 1000) {
					yOffset += DisplayUtil.scaleInt(4);
				}
				
				// Positions with a break, and position 0, get a tall tick from 12 to 20 plus a
				// number; others fall through to a short tick from 12 to 16.
				if(host.trackBreaks[i] == false && i != 0){
					
				}else{
					g.drawLine(ix + host.origin, DisplayUtil.scaleInt(12), ix + host.origin, DisplayUtil.scaleInt(20));
					// Width metrics switch to largeFont once, when numbering passes 1000.
					if (last < 1000 && i > 1000) {
						metrics = g.getFontMetrics(largeFont);
						setFont(largeFont);
					}
					last = i;
	
					// Numbers are hidden while the host is locked; each is centred on its tick and
					// shifted by host.origin.
					if(!host.isLocked()){
						g.drawString(Integer.toString(i), ix - metrics.stringWidth(Integer.toString(i)) / 2 + host.origin, DisplayUtil.scaleInt(32));
					}
					continue;
				}
				g.drawLine(ix + host.origin, DisplayUtil.scaleInt(12), ix + host.origin, DisplayUtil.scaleInt(16));
			}
		}

		g.setColor(Color.red);
		drawTicks(g);

		g.setColor(Color.red);
		drawPlayhead(g);
		g.setColor(Color.blue);
		drawMarker(g);
		
		drawLabels(g);
	}

	/**
	 * Erases the slider ticks in XOR mode and redraws them at the new x position.
	 */
	protected void setSliderX(int x, Graphics g) {
		if (g == null) {
			return;
		}
		
		// Non-positive x is ignored, matching drawTicks, which draws nothing for sliderX of 0 or
		// less.
		if(x <= 0){
			return;
		}
		
		g.setXORMode(Color.cyan);
		this.drawTicks(g);
		this.sliderX = x;
		drawTicks(g);
	}

	protected void updateCursor(int type, int x, Graphics g) {

		if (g == null) {
			return;
		}

		// Anchor.RIGHT_SIDE moves the playhead (XOR against cyan); any other type moves the marker
		// (against yellow).
		if (type == Anchor.RIGHT_SIDE) {
			g.setXORMode(Color.cyan);
			this.drawPlayhead(g);
			playheadX = x;
			this.drawPlayhead(g);
		} else {
			g.setXORMode(Color.yellow);
			this.drawMarker(g);
			this.markerX = x;
			this.drawMarker(g);
		}
	}

	protected void setSamples(int[] samples) {
		// The renderer rescales the passed array in place; null removes the waveform.
		waveform =  (samples == null ? null : new WaveformRenderer(this, samples));
	}

	protected void setWaveformEnabled(boolean waveformEnabled) {
		// paint draws the waveform only when this flag is on and samples are set; drawLabels also
		// picks its label rule by it.
		this.waveformEnabled = waveformEnabled;
	}
	
}

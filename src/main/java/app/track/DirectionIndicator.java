/*
 * Small arrow panel centered between the waveform view's left and right markers that shows and
 * switches the direction state. Clicking it through its listener flips between right and left, and
 * setState then relayouts the view, fires range and direction events and repaints the markers,
 * count track and scroll button. In label mode it instead shows the range width as minutes and
 * seconds, and a click asks for a new marker spacing.
 */
package app.track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.ui.ScaledLabel;

/***********************
 * The Class draws the direction indicator.  It also manages the hovered state and click state.
 * 
 */
public class DirectionIndicator extends JPanel {
	
	/**
	 * Only setState callers choose these values; toggle and the click listener switch between
	 * right and left and never produce neutral.
	 */
	public static int STATE_RIGHT=1;
	public static int STATE_LEFT=-1;
	public static int STATE_NEUTRAL=0;
	
	private int state=STATE_RIGHT;
	
	
	private ImageIcon rightIcon;
	private ImageIcon leftIcon;
	private ImageIcon rightRollIcon;
	private ImageIcon leftRollIcon;
	WaveformPanel parentView;
	boolean hovered=false;
	private ScaledLabel valueLabel=new ScaledLabel();
	protected boolean isLabelShown() {
		return this.showLabel;
	}
	protected boolean isOn() {
		return state==STATE_RIGHT;
	}
	protected int getState() {
		return state;
	}
	public DirectionIndicator() {
		super();
		try {
			buildIcons();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the hidden value label used in label mode, then loads the arrow images.
	 */
	public DirectionIndicator(WaveformPanel parentView) {
		super();
		try {
			this.parentView=parentView;
			this.setLayout(new BorderLayout());
			this.add(valueLabel,BorderLayout.CENTER);
			valueLabel.setVisible(false);
			valueLabel.setText("000");
			valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
			valueLabel.setFont(DisplayUtil.boldFont(9));
			valueLabel.setBorder(BorderFactory.createLineBorder(Color.red));
			
			valueLabel.setOpaque(true);
			buildIcons();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void buildIcons() {
		// Size and position are set before loading because every image is scaled to this width.
		this.setSize(DisplayUtil.scaleInt(15), DisplayUtil.scaleInt(10));
		this.setLocation(0,DisplayUtil.scaleInt(3));
		this.setOpaque(DisplayUtil.isAlwaysOn());	
		
		//Fetch images and scale them
		String basePath=parentView.config.getProfile().getImagesDir();
		Image im2 = Toolkit.getDefaultToolkit().getImage(basePath+(DisplayUtil.isDarkTheme()?"directionIndicatorRight.dark.png": "directionIndicatorRight.png"));
		// A height of -1 keeps the image's aspect ratio for the given width.
		im2=im2.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH);
		rightIcon=new ImageIcon(im2);
		
		im2 = Toolkit.getDefaultToolkit().getImage(basePath+(DisplayUtil.isDarkTheme()?"directionIndicatorLeft.dark.png": "directionIndicatorLeft.png")); //$NON-NLS-1$
		im2=im2.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH);
		leftIcon=new ImageIcon(im2);
		
		im2 = Toolkit.getDefaultToolkit().getImage(basePath+(DisplayUtil.isDarkTheme()?"directionIndicatorRight.rollOver.dark.png": "directionIndicatorRight.rollOver.png")); //$NON-NLS-1$
		im2=im2.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH);
		rightRollIcon=new ImageIcon(im2);
		
		
		im2 = Toolkit.getDefaultToolkit().getImage(basePath+(DisplayUtil.isDarkTheme()?"directionIndicatorLeft.rollOver.dark.png": "directionIndicatorLeft.rollOver.png")); //$NON-NLS-1$
		im2=im2.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH);
		leftRollIcon=new ImageIcon(im2);
		
		this.addMouseListener(new DirectionIndicatorListener(this));
	}


	/**
	 * In label mode only the label is painted; arrows appear only while the view disallows
	 * scrolling, and any state other than right, neutral included, draws a left arrow.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (showLabel) return;
		if (!parentView.isScrollAllowed()) {
			if (hovered) {
				if (state==STATE_RIGHT) {
					rightRollIcon.paintIcon(this, g, 0, 0);
				}
				else {
					leftRollIcon.paintIcon(this, g, 0, 0);
				}
			}
			else {
				if (state==STATE_RIGHT) {
					rightIcon.paintIcon(this, g, 0, 0)	;
				}	
				else {
					leftIcon.paintIcon(this, g, 0, 0);
				}
			}
		}
	}

	/**
	 * Returns early when the state is unchanged so events fire only on a real change.
	 */
	protected void setState(int state) {
		if (state==this.state) return;
		this.state=state;
		
		parentView.refreshLayout();
		parentView.fireRangeSelected();
		// Range and direction events are both fired so listeners rebuild for the new direction.
		parentView.fireDirectionChanged();;
		parentView.repaint();

		parentView.leftMarker.repaint();
		parentView.rightMarker.repaint();
		parentView.countTrackPanel.repaint();
		parentView.scrollButton.repaint();
		
		
		repaint();
	}

	protected void updateLayout() {
		// Hidden when the markers are 20 pixels apart or less; otherwise the left edge sits at the
		// midpoint of the two markers' x values.
		setVisible(Math.abs(parentView.leftMarker.getLocation().x-parentView.rightMarker.getLocation().x)>20);	
		setLocation((parentView.leftMarker.getX()+parentView.rightMarker.getX())/2,DisplayUtil.scaleInt(3));
		if (showLabel) {
			valueLabel.setVisible(parentView.hasRange());
			// Only in label mode does the label follow the view, showing the range width and
			// hiding when there is no range.
			valueLabel.setText(DisplayUtil.formatMinutesSeconds(parentView.getRangeWidth()));
		}
		
	}
	/**
	 * Neutral counts as not on, so toggling from neutral goes to right.
	 */
	protected void toggle() {
		setState(isOn()?STATE_LEFT:STATE_RIGHT);
	}
	
	boolean showLabel=false;
	/**
	 * Both showing and hiding set the size to 35 by 12 scaled pixels, then relayout so visibility
	 * and text match the view.
	 */
	protected void setLabelShown(boolean val) {
		if (val==showLabel) return;
		
		showLabel=val;
		valueLabel.setVisible(showLabel);
		setSize(DisplayUtil.scaleInt(35), DisplayUtil.scaleInt(12));
		updateLayout();
		
	}

}

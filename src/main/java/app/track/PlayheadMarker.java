package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import app.core.DisplayUtil;
import R.MenuItemButton;

/**
 * Draggable playhead handle. While held, the owner switches to alternate mode. On release it snaps
 * back to the marker.
 */
public class PlayheadMarker extends MenuItemButton
{
	private int position = 0;	// Current marker index
	/**
	 * -1 means no sub-beat; setPosition compares it so a change of sub-beat alone still moves the
	 * handle.
	 */
	private int subBeat = -1;
	private int savedState = TrackEvent.STANDARD_MODE;
	private WaveformPanel owner;
	private PositionAnimator animator = new PositionAnimator(this);
	
	// Set while the mouse button is held on the marker
	boolean dragging = false; 
	
	public PlayheadMarker()
	{
		try
		{
			syncMenuItem();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PlayheadMarker(WaveformPanel o)
	{
		try
		{
			owner = o;
            setScale(DisplayUtil.getUiScale());
			syncMenuItem();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    private void syncMenuItem()
    {
        setSize(DisplayUtil.scaleInt(21),DisplayUtil.scaleInt(23));

        setLocation(0, DisplayUtil.scaleInt(12));
        setOpaque(false);
        if(DisplayUtil.isDarkTheme())
        {
           setBackgrounds(new Color(128, 0, 0), new Color(128, 0, 0));
        }
        else
        {
            setBackgrounds(new Color(144, 189, 232), new Color(144, 189, 232));
        }
        addMouseListener(new MarkerPressListener(this));
        addMouseListener(new MarkerReleaseListener(this));
        addMouseMotionListener(new MarkerDragListener(this));
    }
    
	/**
	 * Handle mouse-over down
	 */
	void onPress(MouseEvent e)
	{
		if(!dragging)
		{
			// Saves the mode only on the first press of a drag, so a later press doesn't save the
			// alternate mode as the one to restore.
			savedState = owner.getDisplayMode();
		}
		if (owner.getDisplayMode() != TrackEvent.ALTERNATE_MODE)
		{
			owner.setDisplayMode(TrackEvent.ALTERNATE_MODE);
		}
	}

	/**
	 * Handle mouse-over up
	 */
	void onRelease(MouseEvent e)
	{
		if (savedState != owner.getDisplayMode())
		{
			owner.setDisplayMode(savedState);
		}
		snapToMarker();
	}
	
	/**
	 * Double click the marker to return to marker sliding.
	 */
	
	void onDoubleClick(MouseEvent e)
	{
		owner.setDisplayMode(TrackEvent.STANDARD_MODE);
		snapToMarker();
	}
	
	/**
	 * Handle drag to move the marker to the index under the mouse.
	 */
	void onDrag(MouseEvent e)
	{
		// Converts the mouse x to track coordinates, centred on the handle, before looking up the
		// index.
		int mouse = getLocation().x + e.getX() - owner.trackSize - getWidth()/2;
		int index = owner.findTrackIndex(mouse);
		if (index != initButton())
		{
			moveTo(index);
		}
	}
	
	/**
	 * Returns the current marker index.
	 */
	public int initButton()
	{
		return position;
	}
	
	/**
	 * Slew to the marker.
	 * @param index Index to target.
	 */
	public void moveTo(int index)
	{
		setPosition(index, 0, 0);
	}
	
	/**
	 * Move to the position marker.
	 * @param index The index to move to.
	 */
	public void setPosition(int index, int subBeat, int evenCount)
	{
		// Does nothing when both the index and the sub-beat are unchanged, so repeated drag events
		// at one index skip the relayout.
		if (position != index || this.subBeat != subBeat)
		{
			position = index;
			this.subBeat = subBeat;
			setLocation(owner.getTrackPosition(index), getLocation().y);

			owner.trackInfoPanel.setValue(index);
			owner.firePlayheadMoved(subBeat, evenCount);
		}
	}
	
    /**
     * Returns the location, undoing the offset applied in setLocation
     */
    @Override
    public Point getLocation()
    {
        Point p = super.getLocation();
        p.x += DisplayUtil.scaleInt(10);
        return p;
    }
	/**
	 * Snap the marker to the marker.
	 * @param pos The position to place
	 */
	public void placeAt(int pos)
	{
		setLocation(pos, getY());
		owner.countTrackPanel.repaint();
	}
	
	/**
	 * Animate the marker to the target
	 * @param pos The position for animation to end
	 */
	public void animateTo(int pos)
	{
		animator.start(pos);
	}
	
    /**
     * Sets the location, offset forward to hide the arrow
     */
    @Override
    public void setLocation(int x, int y)
    {
        super.setLocation(x - DisplayUtil.scaleInt(10), y);
    }

    /**
	 * Snaps to the marker (which will be the patch for relative markers)
	 */
	public void snapToMarker()
	{
		// Only standard mode reads the position from the owner. Other modes just realign to the
		// current index.
		if (owner.getDisplayMode() == TrackEvent.STANDARD_MODE)
		{
			if (owner.isLooping())
			{
				position = owner.getStartPosition();
			}
			else
			{
                position = owner.getStartPosition();
            }
            subBeat = -1;
            int pos = owner.getTrackPosition(position) + owner.origin;

            boolean lineUp = !owner.lockToggle.isUnlocked();
            // Jumps straight there when updates are suppressed or a lock is on; otherwise animates
            // and scrolls the view.
            if (owner.suppressUpdates | lineUp)
			{
				placeAt(pos);
			}
			else
			{
                animateTo(pos);
                owner.ensureVisible(pos);
			}
		}
		else
		{	
			setLocation(owner.getTrackPosition(position), getLocation().y);
		}
	}
	
	/**
	 * Draws a red center line unless in standard mode
	 */
	@Override
	public void paint(Graphics g)
	{

		super.paint(g);
		if (owner.displayMode == TrackEvent.STANDARD_MODE)
		{
			return;
		}
		g.setColor(Color.RED);
		g.drawLine(getWidth()/2, 0, getWidth()/2, getHeight());
		g.setColor(Color.BLACK);
	}
}

/*
 * Eases a PlayheadMarker to a target x over Swing timer ticks 30 ms apart. start sets the gap to
 * half the distance; each tick places the marker that gap short of the target, then halves the gap
 * with rounding. Once the gap rounds to 0 or 20 frames have been placed, the next tick lands
 * exactly on the target and stops the timer.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.core.DisplayUtil;

///
/// Moves the playhead position without dragging.
///

class PositionAnimator implements ActionListener
{
    private int animationFrames;  // Maximum number of animation frames
    private int framesLeft;
    private int startX;
    private int targetX;
    private int step;
    private int distance;
    private Timer timer;
    final PlayheadMarker owner;


    public PositionAnimator(PlayheadMarker o)
    {
        owner = o;

        // Create the animation
        animationFrames = 20;
        timer = new Timer(30, this);
        timer.setRepeats(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (--framesLeft < 0)
        {
            timer.stop();
            owner.placeAt(startX + distance);
            return;
        }

        // Move the playhead
        int loc = startX + distance - step;
        owner.placeAt(loc);
        step = Math.round((float) step / 2.0f);
        if (step == 0) framesLeft = 0;
    }

    ///
    /// Start a position animation
    ///
    public void start(int pos)
    {
        framesLeft = animationFrames;
        // getLocation undoes the marker's setLocation offset, so startX matches the x that placeAt
        // takes.
        startX = owner.getLocation().x;
        targetX = pos;
        distance = targetX - startX;
        step = distance / 2;
        if (!DisplayUtil.isEffectsEnabled())
        {
            // With effects off, -1 makes the direct call stop at once and place the marker on the
            // target.
            framesLeft = -1;
            actionPerformed(null);
        }
        else
        {
            timer.start();
        }
    }

}

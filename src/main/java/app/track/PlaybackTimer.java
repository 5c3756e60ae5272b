package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.Time;
import javax.swing.Timer;

    class PlaybackTimer implements ActionListener
    {

        /**
         * Timer that drives the playback ticks
         */
        private Timer timer;

        /**
         * Delay between ticks, in ms
         */
        private int delay;

        /**
         * stopped
         * While set, ticks are ignored.
         */
        private boolean stopped;

        /**
         * lastTime
         * Media time the audio track has to reach before the next tick is processed.
         */
        private Time lastTime;

        /**
         * Position the audio track was last seeked to.
         */
        private Time position;

        /**
         * frameIndex
         * Sub-step within the current frame; it wraps at the document's frame count,
         * and the frame advances when it returns to zero.
         */
        private int frameIndex;

        /**
         * busy
         *  Guards against re-entrant ticks.
         */
        private boolean busy;

        final AnimationPanel owner;
        public PlaybackTimer(AnimationPanel owner)
        {

            this.owner = owner;       
            delay = 500;
            stopped = false;
            position = null;
            frameIndex = -1;
            busy = false;

            // the delay is set before the timer is started
            timer = new Timer(0, this);

        }

        /**
         * Advances playback by one step, loops or stops at the end of the range,
         * and keeps the audio track in step when sound is selected.
         */
        @Override
        public synchronized void actionPerformed(ActionEvent e)
        {
            if (stopped)
            {
                return;
            }
            if (busy)
            {
// skip if reentrant 
                return;
            }
            busy = true;

            if (owner.soundButton.isSelected() && owner.audioTrack.isLoaded())
            {
                Time mediaTime = owner.audioTrack.getMediaTime();
// wait until the audio has caught up 
                if (!(mediaTime.getSeconds() >= lastTime.getSeconds()))
                {
                    busy = false;
                    return;
                }
                lastTime = new Time(owner.drill.getTimeList().advance());
            }
            frameIndex++;
            // frameCount here is sub-steps per frame, so a frame advances once every frameCount
            // ticks.
            if (frameIndex >= owner.drill.getFrameCount())
            {
                frameIndex = 0;
            }
// a wrapped sub-step moves on to the next frame
            int index = owner.currentFrame;
            if (frameIndex == 0)
            {
                index++;
            }
            if (index >= owner.getStartFrame() && index <= owner.getEndFrame())
            {
                owner.showFrame(index, frameIndex, owner.drill.getFrameCount());
            }else
            // past the end of the range: loop if selected, else stop
            {
                if (owner.loopButton.isSelected())
                {
                    owner.fireFrameSeek();
                    // Loops by firing the start frame with the current sub-step.
                    owner.showFrame(owner.getStartFrame(), frameIndex, owner.drill.getFrameCount());
                    if (owner.soundButton.isSelected())
                    {
                        owner.playlist.stop();
// resync the audio to the new start point
                        seekToTime();
                        if (!owner.isFrameSelectorShown())
                        {
                            owner.playlist.start();
                        }

                    }
                } else
                {
                    owner.stop();


                }
                }
            busy = false;
        }

    /**
     * Seeks the audio track to the time matching the current frame.
     * 
     */
private void seekToTime()
{
    // Number of time-base steps to reach the current frame, e.g. frame 3 with 4 sub-steps gives 12
    // calls to advance.
    int steps = owner.currentFrame * owner.drill.getFrameCount();
    double range = owner.drill.getTimeList().rewind();
    for (int i = 0; i < steps; i++)
    {
        range = owner.drill.getTimeList().advance();
    }
    lastTime = new Time(range);
// at the first frame seek to zero
    if (steps == 0)
    {
        position = new Time(0.0);
    } else
    {
        position = new Time(range);
    }
    owner.audioTrack.seek(position);

}

    /**
     * When the play button is selected, computes the tick delay for the current mode and starts the timer.
     * 
     */
        final void play()
        {
            if (owner.playButton.isSelected())
            {
// set before starting timer 
                stopped = true;
                if (owner.soundButton.isSelected())
                {
                    delay = 10;
                    seekToTime();

                    if (owner.isFrameSelectorShown())
                    {
                        return;
                    }
                    owner.playlist.start();
                }
                else if (owner.fastButton.isSelected())
                {
// a quarter of the normal delay
                    delay = (int) ((1000.0 / (owner.drill.getRate() * 4)) * 60);
                    delay /= owner.drill.getFrameCount();
                } else
                { // normal speed playback.
                    delay = (int) ((1000.0 / owner.drill.getRate()) * 60);
                    delay /= owner.drill.getFrameCount();
                }
                start();
            }
        }

    /**
     * Starts the timer with the current delay.
     */
        public void start()
        {
    // reset frame index
            frameIndex = -1;
            timer.setDelay(delay);
            timer.start();
            stopped = false;
        }

        /**
         * Stops the timer and the playlist and restores the default delay.
         */
        final void stop()
        {
            stopped = true;
            timer.stop();
            owner.playlist.stop();

            frameIndex = -1;

            // Restores the 500 ms default used before any play.
            delay = 500;

        }
    }

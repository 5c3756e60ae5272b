package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

    class ScrollRepeater implements ActionListener
    {

        private Timer timer;

        private int direction;
final AnimationPanel owner;

        public ScrollRepeater(AnimationPanel owner)
        {
            this.owner = owner;
            direction = 0;
            // Zero delay until setSpeed runs.
            timer = new Timer(0, this);
        }

    /**
     * Sets the stepping direction; a larger magnitude gives a shorter repeat delay.
     * 
     * @param ticks signed step direction and speed
     */
        final void setSpeed(int ticks)
        {
            direction = ticks;
            // Delay is (9 - |ticks|) × 20 ms, e.g. ticks 3 gives 120 ms; |ticks| of 9 or more
            // gives zero or a negative delay.
            int speed = 9 - Math.abs(ticks);
            timer.setDelay(speed * 20);
        }

        /**
         * Each tick moves the current frame one back for a positive direction and one forward
         * for a negative one, staying within the start and end frames.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            int animation = owner.currentFrame;
            if (direction > 0)
            {
                // Never steps past the start or end frame; at a bound the tick does nothing while
                // the timer keeps running.
                if ((animation - 1) >= owner.getStartFrame())
                {
                    owner.showFrame(animation - 1, 0, 1);
                }
            }
            else if (direction < 0)
            {
                if ((animation + 1) <= owner.getEndFrame())
                {
                    owner.showFrame(animation + 1, 0, 1);
                }
            }
        }

        /**
         * returns true if the timer is running
         * 
         * @return boolean True while the timer runs
         */
        public boolean isRunning()
        {
            return timer.isRunning();
        }

        /**
         * Starts the repeat timer until {@link #stop()} is invoked
         */
        public void start()
        {
            timer.start();
        }

        /**
         * Stops the repeat timer
         */
        public void stop()
        {
            timer.stop();
        }

    }

/*
 * Forwards each mouse press it receives to the owning AnimationPanel's onEndClicked handler,
 * passing the event unchanged; other mouse events are ignored.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class PressListener extends MouseAdapter
    {
final AnimationPanel owner;

        PressListener(AnimationPanel owner)
        {
            super();
            this.owner = owner;
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            owner.onEndClicked(e);
        }

    }

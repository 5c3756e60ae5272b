/*
 * Turns mouse presses on a CrossButtonPanel into ActionEvents for each listener registered on that
 * panel, and repaints the panel when the pointer enters or leaves it.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CrossButtonMouseListener extends MouseAdapter {
    final CrossButtonPanel panel;
    CrossButtonMouseListener(CrossButtonPanel panel) {
        this.panel = panel;
    }
    /**
     * Fires on press rather than release. Each event has this listener as its source and the
     * command "MouseClicked".
     */
    public void mousePressed(MouseEvent e) {
        for (int i = 0; i < this.panel.listeners.size(); i++) {
            ( (ActionListener) this.panel.listeners.elementAt(i)).
                    actionPerformed(new ActionEvent(this, 0,
                    "MouseClicked"));
        }
    }

    public void mouseEntered(MouseEvent e) {
        this.panel.setOpaque(true);
        this.panel.repaint();
    }

    public void mouseExited(MouseEvent e) {
        this.panel.setOpaque(true);
        this.panel.repaint();
    }
}

/*
 * Sends each mouse press on a TitleBarPanel to handleClick, which records the drag offset and
 * fires double-click listeners.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TitleBarPressListener extends MouseAdapter {
    final TitleBarPanel adaptee;

    TitleBarPressListener(TitleBarPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        this.adaptee.handleClick(e);
    }
}

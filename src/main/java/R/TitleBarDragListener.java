/*
 * Sends each mouse drag over a TitleBarPanel to its moveWindow, which relocates the parent or
 * target container using the press offset.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TitleBarDragListener extends MouseMotionAdapter {
    final TitleBarPanel adaptee;

    TitleBarDragListener(TitleBarPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        this.adaptee.moveWindow(e);
    }
}

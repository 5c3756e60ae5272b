/*
 * Mouse listener on the tool button that passes each press to handleMouse, which toggles the tool.
 */
package app.tool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolMouseHandler extends MouseAdapter {
    final ToolButton owner;

    ToolMouseHandler(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.handleMouse(e);
    }
}

/*
 * Runs when the library tool's refresh timer fires. It switches that timer to non-repeating,
 * refreshes the view's menus and resets the sketch list.
 */
package app.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibraryTimerListener implements ActionListener {
    final SketchLibraryTool tool;

    SketchLibraryTimerListener(SketchLibraryTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.refreshTimer.setRepeats(false);
        tool.view.refreshMenus();
        tool.resetSketchList();
    }
}

package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the help button opens the help of the visuals tool.
 */
class HelperMouseListener extends MouseAdapter {

    final VisualsEditorPanel owner;

    HelperMouseListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The string names the help topic to open, so it must stay in step with that topic.
        owner.getContext().getClock().showHelper("VisualsTool");
    }
}

package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the percussion pencil button's action to the panel.
 */
class PercussionPencilListener implements ActionListener
{
    final PropsPanel box;
    
    PercussionPencilListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Delegates to the panel so the button logic stays in one place.
        box.pickPercussionFabric(ev);
    }
}

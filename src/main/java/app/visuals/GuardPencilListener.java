package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the guard pencil button's action to the panel.
 */
class GuardPencilListener implements ActionListener
{
    final PropsPanel box;
    
    GuardPencilListener(PropsPanel panel)
    {
        this.box=panel;
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Delegates to the panel so the button logic stays in one place.
        box.pickGuardFabric(ev);
    }
}

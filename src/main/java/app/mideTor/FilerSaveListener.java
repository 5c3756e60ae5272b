package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes save actions to the filer's onSave handler.
 */
class FilerSaveListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerSaveListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onSave(evt);
    }
}

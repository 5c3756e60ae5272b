package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes up-folder actions to the filer's onParentDirectory handler.
 */
class FilerLoadListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerLoadListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onParentDirectory(evt);
    }
}

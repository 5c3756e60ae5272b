/*
 * Holds the ProductionFiler given at construction; every action event, from whichever source it is
 * registered on, reaches onParentDirectory unchanged.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes up-folder actions to the filer's onParentDirectory handler.
 */
class FilerUpListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerUpListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onParentDirectory(evt);
    }
}

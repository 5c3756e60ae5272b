package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action selects index 1 in the filer's separator combo (the default, tab), whatever the event was.
 */
class FilerTabSelectListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerTabSelectListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.separatorCombo.setSelectedIndex(1);
    }
}

/*
 * Records the category combo's newly selected index on the panel's host, and ignores the
 * deselection events that also reach this listener.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CategoryChangeListener implements ItemListener
{
    final LabelToolPanel panel;

    CategoryChangeListener(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Only SELECTED events pass, so each change in the combo records once and not twice.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            panel.owner.record("Category Changed", panel.categoryCombo.getSelectedIndex());
        }
    }
}

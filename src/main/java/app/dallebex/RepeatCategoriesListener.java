/*
 * Records a Repeat Categories event with the category combo's current selected index each time its
 * button fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatCategoriesListener implements ActionListener
{
    final LabelToolPanel panel;

    RepeatCategoriesListener(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.owner.record("Repeat Categories", panel.categoryCombo.getSelectedIndex());
    }
}

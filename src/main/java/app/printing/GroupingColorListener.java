/*
 * Hands each action event to ChartPrintPanel.pickGroupingColor, leaving the colour choice itself
 * to the panel's method.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupingColorListener implements ActionListener {
    final ChartPrintPanel owner;

    GroupingColorListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.pickGroupingColor(evt);
    }
}

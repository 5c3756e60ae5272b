/*
 * Sends every key release from the component it is attached to into
 * ChartPrintPanel.onChartNumberKey; key presses and typed events keep KeyAdapter's empty defaults.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter {
    final ChartPrintPanel owner;

    FieldKeyListener(ChartPrintPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void keyReleased(KeyEvent evt) {
        owner.onChartNumberKey(evt);
    }
}

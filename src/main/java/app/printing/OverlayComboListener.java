/*
 * Forwards each action event to ChartPrintPanel.onOverlayChanged, passing the event along so the
 * panel has its source and command.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverlayComboListener implements ActionListener
    {
      final ChartPrintPanel owner;

      OverlayComboListener(ChartPrintPanel owner)
      {
        this.owner = owner;
      }

      @Override
	public void actionPerformed(ActionEvent e)
      {
        owner.onOverlayChanged(e);
      }
    }

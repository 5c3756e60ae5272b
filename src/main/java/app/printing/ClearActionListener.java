package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener
    {
      final ChartPrintPanel owner;

      ClearActionListener(ChartPrintPanel owner)
      {
        this.owner = owner;
      }

      @Override
	public void actionPerformed(ActionEvent e)
      {
        owner.onOverlayChanged(e);
      }
    }

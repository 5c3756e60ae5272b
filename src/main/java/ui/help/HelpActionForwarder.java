/*
 * Relays each action event it receives, unchanged, to the HelpWindow given at construction through
 * its handleAction method.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionForwarder implements ActionListener {
    
    final HelpWindow window;

	HelpActionForwarder(HelpWindow window)
	{
		this.window = window;
	}

    public void actionPerformed(ActionEvent actionevent) {
        window.handleAction(actionevent);
	}
}

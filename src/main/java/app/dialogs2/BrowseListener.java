package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the browse button by delegating to the panel.
 */
class BrowseListener implements ActionListener {
	
	final TextureMapPanel2 panel;
	
	BrowseListener(TextureMapPanel2 panel) {
		this.panel = panel;
	}

	/**
	 * Open the panel's location in the browser.
	 */
	public void actionPerformed(ActionEvent event) {
		// Errors are handled inside openInViewer, which shows an info message.
		panel.openInViewer();
	}
}

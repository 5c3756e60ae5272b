/*
 * Handles a click by opening the panel's source path in a browser tied to the main frame.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.DisplayUtil;
import web.BrowserLauncher;

class ViewListener implements ActionListener {
	
	final TextureMapPanel2 panel;
	
	ViewListener(TextureMapPanel2 panel) {
		this.panel = panel;
	}

	/**
	 * Launch the browser to open the sourcePath.
	 */
	public void actionPerformed(ActionEvent event) {
		// The path is read at click time, so it reflects the latest load.
		new BrowserLauncher(DisplayUtil.getMainFrame()).open(panel.sourcePath);
	}
}

/*
 * Passes every mouse press on the page tab panel to handleClick, which may add a tab.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageTabPanelPressListener extends MouseAdapter {
	PageTabPanelPressListener(PageTabPanel panel) {
		super();
		this.panel=panel;
	}

	public void mousePressed(MouseEvent evt) {
		panel.handleClick(evt);
		
	}
	final PageTabPanel panel;
}

package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageTabPanelPressListener extends MouseAdapter {
	PageTabPanelPressListener(PageTabPanel panel) {
		super();
		this.panel=panel;
	}

	public void mousePressed(MouseEvent arg0) {
		((PageTabPanel)panel).handleClick(arg0);
		
	}
	final PageTabPanel panel;
}

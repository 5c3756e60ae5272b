/*
 * Action listener that lets a menu item drive a MenuItemButton by calling its doClick on every
 * action.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemActionListener implements ActionListener { final MenuItemButton button;
	MenuItemActionListener( final MenuItemButton c) { button=c; }
		
	public void actionPerformed(ActionEvent e) {
		button.doClick();
	}
}

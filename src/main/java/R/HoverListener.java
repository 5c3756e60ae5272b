/*
 * Mouse listener that tracks whether the pointer is over an ImageButton, setting its hovered flag
 * and refreshing the shown icon on entry and exit.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter
{ final ImageButton  button;
    
    HoverListener( ImageButton c ){ super(); button=c; }
	
	public void mouseEntered(MouseEvent e)
	{
		button.hovered = true;
        button.updateIcon();
		button.repaint();
	}
	public void mouseExited(MouseEvent e)
	{
		button.hovered = false;
        button.updateIcon();
		button.repaint();
	}
}

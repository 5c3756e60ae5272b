/*
 * Mouse listener that forwards every click, single or multiple, to
 * SaveFileDialog.onListDoubleClick.
 */
package app.drill2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*******************************************************************************
* Forwards clicks on the file list to the dialog.
*******************************************************************************/

class DoubleClickListener extends MouseAdapter
	{
	final SaveFileDialog owner;

	DoubleClickListener(SaveFileDialog w)
		{
		super();
		this.owner = w;
		}
	
	public void mouseClicked(MouseEvent e)
		{
		// No filtering happens here; onListDoubleClick returns unless getClickCount is exactly 2.
		owner.onListDoubleClick(e);
		}
	}

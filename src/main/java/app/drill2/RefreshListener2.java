/*
 * Action listener that calls refreshState on a SaveFileDialog2 for every action, ignoring the
 * event's contents.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Refreshes the dialog state.
*******************************************************************************/

class RefreshListener2 implements ActionListener
	{
	/**
	 * Fixed at construction; no other state.
	 */
	final SaveFileDialog2 owner;

	RefreshListener2(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.refreshState();
		}
	}

/*
 * Handles Cancel by clearing the dialog's accepted flag before hiding it, so the waiting showAt
 * call returns false.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
	final CameraPositionEditor dialog;

	CancelButtonListener( CameraPositionEditor dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.accepted = false;
		dialog.setVisible( false );
	}
}

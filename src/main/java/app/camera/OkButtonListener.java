/*
 * Forwards OK clicks to CameraPositionEditor.onOk, which saves both tabs, sets accepted and hides
 * the dialog.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
	final CameraPositionEditor dialog;

	OkButtonListener( CameraPositionEditor dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.onOk( e );
	}
}

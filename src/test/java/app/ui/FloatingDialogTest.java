package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import render3d.TestApp;

class FloatingDialogTest
{
	/** The control panel's dialog goes back to the place it was saved at. */
	@Test
	void savedLocationIsRestored() throws Exception
	{
		MainController app = TestApp.app();
		TestApp.onEdt(() -> {
			FloatingDialog dialog = new FloatingDialog(app, app.getModel().getToolView());
			try
			{
				dialog.setLocation(140, 90);
				dialog.saveLocation();
				dialog.setLocation(0, 0);
				dialog.restoreLocation(null);
				assertEquals(new Point(140, 90), dialog.getLocation());
			}
			finally
			{
				dialog.dispose();
			}
		});
	}
}

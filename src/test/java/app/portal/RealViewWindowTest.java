package app.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import R.TitleBarPanel;
import render3d.TestApp;

class RealViewWindowTest
{
	/** The window made without a controller is laid out and placed as the other form is. */
	@Test
	void windowWithoutControllerIsBuilt() throws Exception
	{
		TestApp.onEdt(() -> {
			RealViewWindow window = new RealViewWindow();
			try
			{
				assertNotNull(TestApp.find(window, TitleBarPanel.class));
				assertNotNull(TestApp.find(window, JSlider.class));
				assertEquals(new Point(1000, 500), window.getLocation());
			}
			finally
			{
				window.dispose();
			}
		});
	}
}

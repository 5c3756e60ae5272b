package R;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ColorSwatchTest
{
	/** A shown swatch given a new colour shows it. */
	@Test
	void newColourIsShown() throws Exception
	{
		ColorSwatch swatch = new ColorSwatch();
		JFrame frame = new JFrame();
		Point[] centre = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			frame.setUndecorated(true);
			frame.add(swatch);
			frame.setBounds(100, 100, 60, 40);
			frame.setVisible(true);
		});
		try
		{
			Robot robot = new Robot();
			robot.delay(500);
			SwingUtilities.invokeAndWait(() -> {
				swatch.setColor(Color.blue);
				centre[0] = swatch.getLocationOnScreen();
				centre[0].translate(swatch.getWidth() / 2, swatch.getHeight() / 2);
			});
			robot.delay(500);
			assertEquals(Color.blue, robot.getPixelColor(centre[0].x, centre[0].y));
		}
		finally
		{
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}

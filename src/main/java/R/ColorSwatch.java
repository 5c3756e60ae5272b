package R;

import java.awt.Color;
import java.awt.Graphics;

import app.widgets.ScalableButton;

/**
 * Shows a filled color over a standard button.
 **/
public class ColorSwatch extends ScalableButton {
	/**
	 * Red until setColor is called; paintComponent draws whatever this holds.
	 */
	Color color = Color.red;

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(color);
		// Leaves a 4-pixel margin on each side so the button face shows around the fill.
		g.fillRect(4, 4, getWidth() - 8, getHeight() - 8);
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	/**
	 * @return the color shown on the button
	 */
	public Color initButton() {
		return color;
	}

}

package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Fades the production sheet in or out: a timer steps the alpha its paint uses, showing the
 * panel before a fade in and hiding it after a fade out.
 */
class SheetFader implements ActionListener {
	private static final float STEP = 0.2f;

	final ProductionPanel panel;
	boolean animating = false;
	boolean fading = false;
	private float alpha = 1.0f;
	private final Timer timer = new Timer(40, this);

	SheetFader(ProductionPanel panel) {
		this.panel = panel;
	}

	void fade(boolean shown) {
		animating = true;
		fading = !shown;
		alpha = shown ? 0.0f : 1.0f;
		if (shown) {
			panel.setVisible(true);
		}
		timer.start();
	}

	float getAlpha() {
		return alpha;
	}

	public void actionPerformed(ActionEvent e) {
		alpha = Math.max(0.0f, Math.min(1.0f, alpha + (fading ? -STEP : STEP)));
		if (alpha > 0.0f && alpha < 1.0f) {
			panel.repaint();
			return;
		}
		timer.stop();
		if (fading) {
			panel.setVisible(false);
			alpha = 1.0f;
		}
		animating = false;
		fading = false;
		panel.repaint();
	}
}

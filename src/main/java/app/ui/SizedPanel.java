/*
 * Opaque panel whose size setters take unscaled pixel values and pass them through DisplayUtil's
 * UI scaling before applying them.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

import app.core.DisplayUtil;

public class SizedPanel extends JPanel {
	public SizedPanel() {
		setOpaque(true);
	}
	/**
	 * Minimum and maximum get the same scaled size, so layouts can neither stretch nor shrink the
	 * panel.
	 */
	public void setFixedSize(int width, int height) {
		setMaximumSize(DisplayUtil.scaleDimension(width, height));
		setMinimumSize(DisplayUtil.scaleDimension(width, height));
		setSizeValues(width, height);
	}
	public void setSizeValues(int width, int height) {
		setSize(DisplayUtil.scaleInt(width), DisplayUtil.scaleInt(height));
	}
	public void setDimension(Dimension d) {
		setSizeValues(d.width, d.height);
	}
}

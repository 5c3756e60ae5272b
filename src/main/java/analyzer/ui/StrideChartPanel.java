/*
 * Draws a chart of the values held by a settings dialog's sliders. The backward slider's value
 * range spans the width and the longest slider's range spans the height. A blue line runs from the
 * shortest slider's value at the left edge to the longest slider's value at the right edge. A red
 * circle marks the point on that line at the backward slider's value, labelled with the
 * controller's current stride.
 */
package analyzer.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

import app.core.LocalizedStrings;

class StrideChartPanel extends JPanel {
	/**
	 * Read on every repaint for slider values and ranges, the number format and the current
	 * stride.
	 */
	final StrideSettingsDialog controller;

	public StrideChartPanel(StrideSettingsDialog controller) {
		super();
		this.controller = controller;

		try {
			initPanel();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initPanel() {
		setOpaque(true);
		setFont(new Font("Dialog", Font.PLAIN, 11));
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		g.setColor(Color.lightGray);
		int _xStep = controller.backwardSlider.getMaximum();
		int _yStep = controller.longestSlider.getMaximum();

		//Grid
		//Vertical
		for (int _i = 4; _i < _xStep; _i += 4) {
			int _x = valueToX(_i);
			g.drawLine(_x, 0, _x, getHeight());
		}
		//Horizontal
		for (int _i = 4; _i < _yStep; _i += 4) {
			int _y = valueToY(_i);
			g.drawLine(0, _y, getWidth(), _y);
		}

		g.setColor(Color.blue);

		int _y1 = getStartY();
		int _y2 = getEndY();
		g.drawLine(0, _y1, getWidth(), _y2);

		g.setColor(Color.red);

		int _x = getMarkerX();
		// The marker's height is interpolated along the blue line: with y1 150, y2 50, value 5 and
		// maximum 20 it is 150 + (-100) * 5 / 20 = 125.
		int _y = _y1 + (_y2 - _y1) * controller.backwardSlider.getValue() / controller.backwardSlider.getMaximum();

		g.drawOval(_x - 5, _y - 5, 10, 10);

		// Legend circle in the bottom-right corner, with its caption drawn to its right.
		g.drawOval(getWidth() - 65, getHeight() - 15, 10, 10);
		
		g.drawString(LocalizedStrings.getString("clinic.StrideSettings.0"), getWidth() - 50, getHeight() - 6);

		float _curStride = controller.currentStride();

		String _sStride = controller.decimalFormat.format(_curStride) + LocalizedStrings.getString("clinic.StrideSettings.1");

		// The label sits slightly left of and above the marker.
		g.drawString(_sStride, _x - 12, _y - 10);
	}

	private int getStartY() {
		return valueToY(controller.shortestSlider.getValue());
	}

	private int getEndY() {
		return valueToY(controller.longestSlider.getValue());
	}

	private int getMarkerX() {
		return valueToX(controller.backwardSlider.getValue());
	}

	/**
	 * Scales from zero to the backward slider's maximum, ignoring that slider's minimum.
	 */
	private int valueToX(int value) {
		return getWidth() * value / controller.backwardSlider.getMaximum();
	}

	// screen y grows downwards, so the scaled value is flipped
	private int valueToY(int value) {
		// The shortest slider's value is mapped with the longest slider's range too. With height
		// 200, range 0 to 40 and value 10 this gives 50, so the point is drawn at 150.
		int _y = getHeight() * (value - controller.longestSlider.getMinimum()) / (controller.longestSlider.getMaximum() - controller.longestSlider.getMinimum());

		return getHeight() - _y;
	}
}

package app.stride.ui;

import app.chart.ChartView;
import app.drill.Drill;
import analysis.grid.PlotModel;
import model2.DocumentController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;

/**
 * The stage canvas: the chart of the drill's field and performers, with the editing layers of the
 * document controller (handles, rulers, labels) drawn over it and the measuring tape on top.
 */
public class MeasureOverlay extends ChartView {
	/** The viewport mapping plot coordinates to the canvas; zoom is its size, pan its offset. */
	public final PlotModel stage;
	/** The tape's ends in canvas pixels; null while no tape is laid. */
	public Point startPoint = null;
	public Point endPoint = null;

	private final DocumentController project;
	private boolean flashPace = false;
	/**
	 * -1 stands for no count yet, so the first setFrame always counts as a change.
	 */
	private int shownCount = -1;
	private boolean countChanged = false;
	private final DecimalFormat lengthFormat = new DecimalFormat("#0.0");

	public MeasureOverlay(DocumentController project, Drill document) {
		super(project.getViewport(), document);
		this.project = project;
		this.stage = project.getViewport();
	}

	/**
	 * Fits the field's extent into the canvas with the given margin in plot units; a negative
	 * margin zooms in past the field's edges.
	 */
	public void zoomBy(float margin) {
		stage.fitTo(figures.getMinX(), figures.getMinY(), figures.getMaxX(), figures.getMaxY(), margin);
		markDirty();
	}

	/**
	 * While on, playback marks each new count with a flash of the canvas border, so the pace can
	 * be followed by eye.
	 */
	public void setFlashPace(boolean value) {
		flashPace = value;
	}

	@Override
	public void setFrame(int count, int frame, int offsetY) {
		// Compared before shownCount is updated, so further frames of the same count leave the
		// flag false.
		countChanged = count != shownCount;
		shownCount = count;
		super.setFrame(count, frame, offsetY);
	}

	public void clearPoints() {
		startPoint = null;
		endPoint = null;
		refresh();
	}

	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		// Editing layers paint after the chart, so handles and labels stay on top of it.
		project.paint(graphics);
		// A mode of 0 never flashes. The flag is cleared once drawn, so each count flashes in one
		// paint only.
		if (flashPace && countChanged && getMode() != 0) {
			graphics.setColor(Color.orange);
			graphics.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
			countChanged = false;
		}
		if (startPoint != null && endPoint != null) {
			graphics.setColor(Color.red);
			graphics.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
			// Length is in plot units, so it does not change with zoom. Ends 3 and 4 apart read
			// 5.0.
			float length = stage.toPlotCoords(startPoint).distanceTo(stage.toPlotCoords(endPoint));
			graphics.drawString(lengthFormat.format(length), endPoint.x + 6, endPoint.y - 6);
		}
	}
}

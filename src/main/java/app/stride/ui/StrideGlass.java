package app.stride.ui;

import app.core.MainController;
import app.drill.Drill;
import analysis.grid.PlotModel;
import model2.DocumentController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The transparent pane over the stage canvas. It draws the stride lines (one line per step of the
 * field grid), shows short notices such as a switch's new state, and holds the button that hides
 * or shows the panels docked over the stage.
 */
public class StrideGlass extends JPanel {
	private static final int MESSAGE_MILLIS = 1500;

	private final StageWindowPanel owner;
	private final PlotModel viewport;
	private final JButton panelsButton = new JButton("\u25A3");
	private final Timer messageTimer;
	private boolean strideVisible = true;
	private String message = null;
	private boolean panelsHidden = false;

	public StrideGlass(StageWindowPanel owner, MainController context, DocumentController project, Drill document) {
		this.owner = owner;
		this.viewport = project.getViewport();
		setOpaque(false);
		// No layout manager, so the button keeps its fixed bounds at the top left.
		setLayout(null);
		// Not focusable, so pressing it leaves keyboard focus on the stage.
		panelsButton.setFocusable(false);
		panelsButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		panelsButton.setBounds(4, 4, 22, 18);
		panelsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each press flips the state, so the first press hides the panels.
				panelsHidden = !panelsHidden;
				if (panelsHidden)
					StrideGlass.this.owner.hideAllPanels();
				else
					StrideGlass.this.owner.showAllPanels();
			}
		});
		add(panelsButton);
		messageTimer = new Timer(MESSAGE_MILLIS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				message = null;
				repaint();
			}
		});
		// One shot: a message clears once, and restart in showMessage gives each new message the
		// full 1500 ms.
		messageTimer.setRepeats(false);
	}

	public void setStrideVisible(boolean visible) {
		strideVisible = visible;
		repaint();
	}

	/** Shows the text over the stage until it times out. */
	public void showMessage(String text) {
		message = text;
		messageTimer.restart();
		repaint();
	}

	public void setButtonVisible(boolean visible) {
		panelsButton.setVisible(visible);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (strideVisible) {
			// One step is a grid unit: 1 / ratio plot units, e.g. 0.625 at 8 to 5.
			float stepPixels = viewport.getScaleX() / viewport.getXGridRatio();
			// Under 4 pixels per step nothing is drawn. Scale 5 at ratio 1.6 gives 3.125, scale 10
			// gives 6.25.
			if (stepPixels >= 4) {
				g.setColor(new Color(0, 0, 0, 24));
				// Java's % keeps the origin's sign, so a negative origin starts left of the edge;
				// the lines still fall on the grid.
				float start = viewport.getOriginX() % stepPixels;
				for (float x = start; x < getWidth(); x += stepPixels)
					g.drawLine(Math.round(x), 0, Math.round(x), getHeight());
			}
		}
		if (message != null) {
			g.setColor(Color.darkGray);
			g.drawString(message, 32, 16);
		}
	}
}

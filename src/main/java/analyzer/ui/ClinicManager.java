package analyzer.ui;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import model2.DocumentController;
import render3d.MainPanelManager;

import java.awt.Component;

/**
 * Holds the drill clinic: the analyzer panels, each shown in its own floating AnalyzerDialog.
 * Tab indexes: 0 stride, 1 collision settings, 2 continuity, 3 direction, 4 off-grid.
 * Also carries the shared objects every analyzer panel is built with.
 */
public class ClinicManager {
	public static final int STRIDE = 0;
	public static final int COLLISION = 1;
	public static final int CONTINUITY = 2;
	public static final int DIRECTION = 3;
	public static final int OFF_GRID = 4;

	final MainController model;
	final Drill eventBus;
	final DocumentController window;
	MainPanelManager scene;

	/**
	 * One slot per tab index from 0 to 4. Slot 1 is never filled, because the collision tab opens
	 * a separate window.
	 */
	private final AnalyzerDialog[] dialogs = new AnalyzerDialog[5];

	public ClinicManager(MainController model, DocumentController window, Drill eventBus) {
		this.model = model;
		this.window = window;
		this.eventBus = eventBus;
	}

	/** The panel manager is known only once the main window is built; no analyzer opens before. */
	public void setScene(MainPanelManager scene) {
		this.scene = scene;
	}

	/** True while the analyzer of that tab is open. */
	public boolean isOpen(int index) {
		// Visibility is checked too, since a slot may hold a dialog that is no longer shown.
		return dialogs[index] != null && dialogs[index].isVisible();
	}

	/** Opens the analyzer of the tab, or closes it when it is open; the collision tab opens its settings. */
	public void selectTab(int index) {
		if (index == COLLISION) {
			// The collision settings get a new window on every select and are kept in no slot, so
			// isOpen(COLLISION) is always false.
			new CollisionAnalyzerPanel2(model, window).setVisible(true);
			return;
		}
		if (isOpen(index)) {
			// The layout is saved before hiding, so the next open can restore it.
			dialogs[index].saveLayout();
			dialogs[index].setVisible(false);
			dialogs[index] = null;
			return;
		}
		// Before setScene, selecting a closed tab does nothing.
		if (scene == null) {
			return;
		}
		AbstractAnalyzerPanel panel = createPanel(index);
		dialogs[index] = new AnalyzerDialog(model, panel);
		// Restored before showing, so the window first appears at its stored place.
		dialogs[index].restoreLayout();
		dialogs[index].setVisible(true);
	}

	private AbstractAnalyzerPanel createPanel(int index) {
		switch (index) {
		case STRIDE:
			return new StrideAnalyzerPanel(LocalizedStrings.getString("clinic.StrideAnalyzerPanel.0"), this);
		case CONTINUITY:
			return new ContinuityAnalyzerPanel(LocalizedStrings.getString("clinic.ContinuityAnalyzerPanel.0"), this);
		case DIRECTION:
			return new DirectionAnalyzerPanel(LocalizedStrings.getString("clinic.DirectionAnalyzerPanel.0"), this);
		case OFF_GRID:
			return new OffGridAnalyzerPanel(LocalizedStrings.getString("clinic.OffGridAnalyzerPanel.0"), this);
		default:
			throw new IllegalArgumentException("no analyzer at tab " + index);
		}
	}

	/** The window of an open analyzer, or null. */
	public Component getPanel(int index) {
		return isOpen(index) ? dialogs[index] : null;
	}

	/** Puts the open analyzers back at their default places. */
	public void pause() {
		for (AnalyzerDialog dialog : dialogs) {
			if (dialog != null && dialog.isVisible()) {
				dialog.positionWindow();
			}
		}
	}

	/** Stores the places and sizes of the open analyzers. */
	public void resume() {
		for (AnalyzerDialog dialog : dialogs) {
			if (dialog != null && dialog.isVisible()) {
				dialog.saveLayout();
			}
		}
	}

	/** Moves the open analyzers to their stored places and sizes. */
	public void refresh() {
		for (AnalyzerDialog dialog : dialogs) {
			if (dialog != null && dialog.isVisible()) {
				dialog.restoreLayout();
			}
		}
	}

	/** Closes every analyzer, e.g. after another drill was opened. */
	public void clear() {
		for (int i = 0; i < dialogs.length; i++) {
			if (isOpen(i)) {
				dialogs[i].setVisible(false);
			}
			// Slots are emptied whether shown or not. Unlike closing through selectTab, clear
			// saves no layout.
			dialogs[i] = null;
		}
	}
}

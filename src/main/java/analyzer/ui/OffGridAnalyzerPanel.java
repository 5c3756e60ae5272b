/*
 * Counts, for every page, the performers whose position does not already lie on the step grid at
 * the configured resolution. The resolution comes from session preferences. onLayoutChanged
 * reloads it, updates the subtitle and restarts analysis, and the settings dialog takes that path
 * only when confirmed. runAnalysis produces one ClinicResult per page, optionally marks flagged
 * performers, and refreshes the view.
 */
package analyzer.ui;

import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.drill.Page;
import app.drill.Performer;
import analysis.grid.PlotModel;

import java.awt.Point;
import java.util.Vector;

public class OffGridAnalyzerPanel extends AbstractAnalyzerPanel {
	private ViewPreferences settings;
	private int resolution = 1;

	public OffGridAnalyzerPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OffGridAnalyzerPanel(String key, ClinicManager dialog) {
		super(key, dialog);
		try {
			settings = dialog.model.getSessionState();
			origin = new Point(150, 200);
			setRunButtonText(LocalizedStrings.getString("clinic.ClinicSettings.26"));
			buildLayout();
			onLayoutChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() {
		setHeaderTitle(LocalizedStrings.getString("clinic.ClinicSettings.27"));
	}

	private String computeMaxValue() {
		StringBuffer twoCharPosn = new StringBuffer();
		twoCharPosn.append("Off Step Grid Resolution: ");
		// Resolution 2 reads Half, 4 reads Quarter, and any other value, including the default 1,
		// reads Whole.
		if (resolution == 2) {
			twoCharPosn.append("Half");
		} else if (resolution == 4) {
			twoCharPosn.append("Quarter");
		} else {
			twoCharPosn.append("Whole");
		}
		twoCharPosn.append(" Step");
		return twoCharPosn.toString();
	}

	private void removeListeners() {
		// The default of 1 selects whole-step resolution.
		resolution = settings.getVClinicInt("OffGridRecolution", 1);
		setSubtitle(computeMaxValue());
	}

	@Override
	protected void onLayoutChanged() {
		removeListeners();
		startAnalysis();
	}

	@Override
	protected void onShowAction() {

		OffGridSettingsDialog dlg = new OffGridSettingsDialog(app);
		dlg.setVisible(true);
		if (dlg.isConfirmed()) {
			onLayoutChanged();
		}
	}

	@Override
	protected void onTabClick() {
		getContext().getClock().showHelper("OffGridAnalyzer");
	}

	@Override
	public void onHide() {
		app.getClinicManager().selectTab(ClinicManager.OFF_GRID);
	}

	@Override
	protected void runAnalysis() {

		boolean showMarks = isToggleSelected();

		PlotModel plot = results.getViewport();

		Vector<ClinicResult> data = new Vector<ClinicResult>();
		boolean allClear=false;
		for (int j = 0; j < results.getPageCount(); j++) {
			Page pg = results.getPage(j);
			int count = 0;
			for (int i = 0; i < pg.size(); i++) {
				Performer dota = pg.getItem(i);
				if (dota == null)
					break;
				// A performer counts when snapping its position to the grid gives a different
				// point, meaning it sits between grid points.
				boolean collision = !plot.snapToGrid(dota.position,
						resolution, true, true).equalsPoint(dota.position);
				if (collision)
					count++;
				if (showMarks)
					dota.setMarkerOn(collision);
				if (collision && j == rangeStart)
					allClear = true;

			}
			// This runs for every page, and allClear is never reset. Once an off-grid performer is
			// seen on page rangeStart, the button stays enabled as long as the toggle is on.
			setRunEnabled(allClear&&isToggleSelected());
			data.add(new ClinicResult(this, count));

		}

		setItems(data);
		results.refreshPerformers();

	}

}

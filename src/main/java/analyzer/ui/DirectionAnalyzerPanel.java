/*
 * Detects performers who turn back or sharply change course across three consecutive pages, and
 * reports a count for each middle page. buildLayout reads the settings from session preferences.
 * onLayoutChanged reloads them and restarts analysis, and the settings dialog takes that path only
 * when confirmed. runAnalysis marks the middle page's performers when the toggle is on, then
 * refreshes the view.
 */
package analyzer.ui;

import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Point;
import java.util.Vector;

public class DirectionAnalyzerPanel extends AbstractAnalyzerPanel {
	private int sensitivity;
	private boolean useFacing;
	private float stride;

	public DirectionAnalyzerPanel() {
		try {
			removeListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DirectionAnalyzerPanel(String key, ClinicManager dialog) {
		super(key, dialog);
		try {
			removeListeners();
			origin = new Point(125, 225);
			onLayoutChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeListeners() {
		setHeaderTitle(LocalizedStrings.getString("clinic.DirectionAnalyzerPanel.0"));
	}

	void buildLayout() {
		ViewPreferences prefs = app.getSessionState();
		sensitivity = prefs.getVClinicInt("DirectionSentitivity", 8);
		// The stored stride is divided by 2.54 and then by 36; the default of 66 gives about 0.72,
		// the distance each step must exceed.
		stride = prefs.getVClinicInt("DirectionStride",
				DirectionSettingsDialog.DEFAULT_STRIDE) / 2.54f / 36f;
		useFacing = prefs.getVClinicBoolean("DirectionUseFacing", false);
	}

	@Override
	protected void onShowAction() {
		DirectionSettingsDialog dlg = new DirectionSettingsDialog(app);
		dlg.setVisible(true);
		if (dlg.isConfirmed()) {
			onLayoutChanged();
		}
	}

	@Override
	protected void onTabClick() {
		getContext().getClock().showHelper("DirectionAnalyzer");
	}

	@Override
	public void onHide() {
		app.getClinicManager().selectTab(ClinicManager.DIRECTION);
	}

	@Override
	public void runAnalysis() {

		// Sensitivity 0 gives 0.375, the default 8 gives 1.0625 and 16 gives 1.75; a larger factor
		// lets more turns be flagged.
		float fcsense = 0.375f + sensitivity / 16f * 1.375f;
		boolean showMarks = isToggleSelected();
		Vector<ClinicResult> data = new Vector<ClinicResult>();
		// The first page has no predecessor, so it gets a zero entry; the last page has no
		// successor and gets no entry.
		data.add(new ClinicResult(this, 0));
		for (int j = 1; j < results.getPageCount() - 1; j++) {
			Page first = results.getPage(j - 1);
			Page second = results.getPage(j);
			Page third = results.getPage(j + 1);
			if (first == null | second == null | third == null)
				break;

			int count = 0;
			for (int i = 0; i < first.size(); i++) {
				Performer dota1 = first.getItem(i);
				if (dota1 == null)
					break;
				Performer dota2 = second.findById(dota1.getId());
				// A performer missing from a later page is skipped alone.
				if (dota2 == null)
					continue;
				Performer dota3 = third.findById(dota1.getId());
				if (dota3 == null)
					continue;
				float dist12 = dota1.position.distanceTo(dota2.position);
				float dist23 = dota2.position.distanceTo(dota3.position);
				float dist13 = dota1.position.distanceTo(dota3.position);
				int dire1 = dota2.getOrientation();
				int dire2 = dota3.getOrientation();
				boolean collision = true;
				if (useFacing && dire1 == dire2)
					collision = false;
				if (dist12 <= stride)
					collision = false;
				if (dist23 <= stride)
					collision = false;
				// A performer is flagged only if both steps exceed the stride and the start-to-end
				// distance is at most the shorter step times the factor. Moving 1 out and 1 back
				// gives dist13 0 and is flagged; 1 then 1 in a straight line gives 2, which
				// exceeds 1.0625, so it is not flagged.
				if ((Math.min(dist12, dist23) * fcsense) < dist13)
					collision = false;
				if (collision)
					count++;
				if (showMarks)
					dota2.setMarkerOn(collision);
			}
			data.add(new ClinicResult(this, count));
		}
		setItems(data);
		results.refreshPerformers();
	}

	@Override
	public void onLayoutChanged() {
		buildLayout();
		startAnalysis();
	}
}

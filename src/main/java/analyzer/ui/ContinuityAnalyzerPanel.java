/*
 * Flags performers whose position changes by more than 2.0 units between consecutive pages, and
 * reports a count for each page pair. The full constructor sets the header, places the origin and
 * starts analysis. runAnalysis then adds one ClinicResult per adjacent pair, optionally sets
 * markers on the later page's performers, and refreshes the drawing.
 */
package analyzer.ui;

import app.core.LocalizedStrings;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Point;
import java.util.Vector;

public class ContinuityAnalyzerPanel extends AbstractAnalyzerPanel {
	/**
	 * @wbp.parser.constructor
	 */
	public ContinuityAnalyzerPanel() {
		try {
			buildLayout();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ContinuityAnalyzerPanel(String key, ClinicManager dialog) {
		super(key, dialog);		
		try {
			buildLayout();
			origin = new Point(100, 250);
			setRunButtonText(LocalizedStrings.getString("clinic.ClinicSettings.26"));
			startAnalysis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void buildLayout() {
		setHeaderTitle(LocalizedStrings
				.getString("clinic.ContinuityAnalyzerPanel.0"));
		setTabVisible(false);
	}

	@Override
	protected void onTabClick() {
		getContext().getClock().showHelper("ContinuityAnalyzer");
	}

	@Override
	public void onHide() {
		app.getClinicManager().selectTab(ClinicManager.CONTINUITY);
	}

	@Override
	public void runAnalysis() {
		boolean showMarks = isToggleSelected();
		Vector<ClinicResult> data = new Vector<ClinicResult>();
		boolean allClear=false;

		// Pair j compares page j-1 with page j, so n pages give n-1 results, and a null page ends
		// the scan early.
		for (int j = 1; j < results.getPageCount(); j++) {
			Page first = results.getPage(j - 1);
			Page second = results.getPage(j);
			if (first == null | second == null)
				break;

			int count = 0;
			for (int i = 0; i < first.size(); i++) {
				Performer dota = first.getItem(i);
				if (dota == null)
					break;
				Performer dotb = second.findById(dota.getId());
				if (dotb != null) {
					// For example, a performer at the same spot on both pages has distance 0 and
					// is not counted, while one 2.5 apart is counted.
					boolean collision = dota.position.distanceTo(dotb.position)> 2.0f;
					if (collision)
						count++;
					if (showMarks)
						dotb.setMarkerOn(collision);
					if (collision && j == rangeStart)
						allClear = true;
				}
			}
			data.add(new ClinicResult(this, count));
		}
		setRunEnabled(allClear&&isToggleSelected());
		setItems(data);
		results.refreshPerformers();
	}
}

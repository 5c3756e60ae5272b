package app.dialogs3;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillResource;
import app.drill.HypList;
import render3d.TestApp;

/** Tools > Hyperlinks lists a drill's links; the row picked is the link Open launches. */
class HyperlinkLauncherDialogTest {

	@Test
	void thePickedRowIsTheLinkOpenLaunches() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		HypList links = new HypList(drill);
		links.add(new DrillResource(1, "Show site", "http://localhost/show"));
		links.add(new DrillResource(2, "Opener video", "http://localhost/opener"));
		HyperlinkLauncherDialog[] shown = new HyperlinkLauncherDialog[1];
		// The handler runs for each window shown while showLinks runs. It acts on the launcher
		// only.
		TestApp.answering(w -> {
			if (w instanceof HyperlinkLauncherDialog) {
				shown[0] = (HyperlinkLauncherDialog) w;
				// Posted for later, so the row is picked and the dialog hidden after it is on
				// screen. Hiding it lets showLinks return.
				SwingUtilities.invokeLater(() -> {
					// Row 1 is the second link, "Opener video".
					TestApp.find(w, JTable.class).setRowSelectionInterval(1, 1);
					w.setVisible(false);
				});
			}
		}, () -> new HyperlinkLauncherDialog(app, drill).showLinks(links));
		// selectedLink must be the very object at index 1, not an equal copy.
		assertSame(links.elementAt(1), TestApp.field(shown[0], "selectedLink"));
	}
}

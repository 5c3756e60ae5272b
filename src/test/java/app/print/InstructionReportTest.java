package app.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TabType;
import app.geom.Vector2;
import render3d.TestApp;

/**
 * The instructions report opened on its own (File > Print Instructions), with no tool running:
 * the director list takes the performers of the current page and shows a row for each set.
 */
class InstructionReportTest {
	@Test
	void directorListShowsTheSetsOfADrillWithPerformers() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			for (int count = 0; count < drill.getPageCount(); count++) {
				Page page = drill.getPage(count);
				for (int id = 1; id <= 3; id++) {
					Performer performer = new Performer();
					performer.setIdShort((short) id);
					performer.moveTo(new Vector2(10f * id, 5f));
					page.addItem(performer);
				}
			}
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
		});
		// The modal report is read and closed once its rows are filled (or after about 5 s).
		AtomicInteger rows = new AtomicInteger(-1);
		AtomicInteger looks = new AtomicInteger();
		TestApp.answering(w -> {
			if (w instanceof InstructionReport) {
				SwingUtilities.invokeLater(() -> {
					int filled = TestApp.find(w, JTable.class).getRowCount();
					if (filled > 0 || looks.incrementAndGet() > 100) {
						rows.set(filled);
						w.dispose();
					}
				});
			}
		}, () -> app.getItemController().printPreview(null));
		assertTrue(rows.get() > 0, "rows " + rows.get());
	}

	/**
	 * Print with no printer job opens the preview on the print thread; once it is closed the list
	 * is rebuilt for the screen, on the event thread that paints the table.
	 */
	@Test
	void afterThePreviewTheListIsRebuiltOnTheEventThread() throws Exception {
		MainController app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(3, 100, 100));
		AtomicInteger stage = new AtomicInteger();
		AtomicInteger offEdt = new AtomicInteger();
		AtomicInteger looks = new AtomicInteger();
		AtomicReference<Thread> printing = new AtomicReference<>();
		TestApp.answering(w -> {
			if ((w instanceof InstructionReport || w.getOwner() instanceof InstructionReport)
				&& looks.incrementAndGet() > 200) {
				w.dispose();
			}
			else if (w instanceof InstructionReport) {
				InstructionReport report = (InstructionReport) w;
				if (stage.get() == 0 && TestApp.find(w, JTable.class).getRowCount() > 0) {
					TestApp.find(w, JTable.class).getModel().addTableModelListener(e -> {
						if (!SwingUtilities.isEventDispatchThread())
							offEdt.incrementAndGet();
					});
					report.onPrint(null);
					printing.set(report.printThread);
					stage.set(1);
				}
				else if (stage.get() == 2 && !printing.get().isAlive()) {
					stage.set(3);
					w.dispose();
				}
			}
			else if (w.getOwner() instanceof InstructionReport && stage.get() == 1) {
				stage.set(2);
				TestApp.button(w, "Close").doClick();
			}
		}, () -> app.getItemController().printPreview(null));
		assertEquals(3, stage.get());
		assertEquals(0, offEdt.get());
	}
}

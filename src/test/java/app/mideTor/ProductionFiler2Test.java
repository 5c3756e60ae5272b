package app.mideTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.DisplayUtil;
import app.drill.Drill;
import app.drill.Page;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabType;

/**
 * The production sheet file: the sets of a drill written to a delimited file and read back into
 * another drill, and a sheet made in a spreadsheet (header row further down, CSV) imported.
 */
class ProductionFiler2Test {
	@TempDir
	Path dir;

	/**
	 * Disposes the filer's modal messages until it is interrupted after all tests.
	 */
	private static Thread closer;

	/**
	 * The filer reports each save and open in a modal message; this closes them on the event
	 * thread, which the filer's call (run there) frees only once the message waits.
	 */
	@BeforeAll
	static void closeMessages() throws Exception {
		// A main frame is put in place by reflection, so the messages have an owner without
		// starting the application.
		Field frame = DisplayUtil.class.getDeclaredField("mainFrame");
		frame.setAccessible(true);
		frame.set(null, new JFrame());
		closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						// The dispose is posted to the event thread; this thread only finds the
						// showing dialogs.
						java.awt.EventQueue.invokeLater(w::dispose);
					}
				}
				try {
					// Scans every 30 ms; an interrupt during the sleep ends the thread.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so a closer left running never keeps the JVM alive.
		closer.setDaemon(true);
		closer.start();
	}

	@AfterAll
	static void stopClosing() {
		closer.interrupt();
	}

	private static Drill drillWithPages(int count) {
		Drill drill = new Drill();
		for (int i = 0; i < count; i++) {
			// Pages get indexes 0 to count - 1; a tab at 40 needs at least 41 pages.
			drill.addPage(new Page(drill), i);
		}
		return drill;
	}

	private static List<String> tabs(Drill drill) {
		List<String> seen = new ArrayList<>();
		for (SheetEntry tab : (Iterable<SheetEntry>) drill.getStepList()) {
			// One string per tab with index, type, label and note, so the two drills are compared
			// tab by tab in order.
			seen.add(tab.index + " " + tab.tabType + " " + tab.label + " " + tab.note);
		}
		return seen;
	}

	@Test
	void setsSavedToATabFileComeBackIntoAnotherDrill() throws Exception {
		Drill drill = drillWithPages(60);
		PageTabList steps = drill.getStepList();
		steps.addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
		steps.addTabWithNames(16, 0, TabType.SubTab, "Hit", "", "4");
		steps.addTabWithNames(40, 0, TabType.Waypoint, "Ballad", "", "");
		String file = dir.resolve("sheet.txt").toString();

		ProductionFiler2 out = new ProductionFiler2();
		out.load(drill, 0);
		// Run on the event thread and waited for; the closer disposes the save message that would
		// otherwise block it.
		javax.swing.SwingUtilities.invokeAndWait(() -> out.save(file, "\t"));
		// The tab-separated file must start with this header row.
		assertTrue(new String(Files.readAllBytes(Path.of(file)), StandardCharsets.UTF_8)
				.startsWith("Set\tSubset\tCount\tTransition\tTitle\tMeasures"));

		Drill copy = drillWithPages(60);
		ProductionFiler2 in = new ProductionFiler2();
		boolean[] opened = new boolean[1];
		javax.swing.SwingUtilities.invokeAndWait(() -> opened[0] = in.open(file, "\t"));
		assertTrue(opened[0]);
		// Filling the sheet of a second drill with the same 60 pages must give back the same tabs.
		in.populateSheet(copy);
		assertEquals(tabs(drill), tabs(copy));
	}

	@Test
	void spreadsheetCsvIsFoundBelowItsTitleLinesAndImported() throws Exception {
		Path file = dir.resolve("show.csv");
		// Two title lines sit above the header. The quoted comma stays in the title, "s" makes a
		// SubTab, "p" a Waypoint, and the row whose count is "x" is dropped.
		Files.write(file, ("Fall show,,,\n"
				+ ",,,\n"
				+ "Set,Subset,Count,Title,Measures\n"
				+ "Set 12,,0,\"Opener, part 1\",1-8\n"
				+ "13,s,24,Hit,9\n"
				+ "14,p,32,Hold,\n"
				+ "15,,x,No count,\n").getBytes(StandardCharsets.UTF_8));

		Drill drill = drillWithPages(40);
		ProductionFiler2 in = new ProductionFiler2();
		boolean[] opened = new boolean[1];
		// ";" is passed even though the rows use commas; the import must still read them.
		javax.swing.SwingUtilities.invokeAndWait(() -> opened[0] = in.open(file.toString(), ";"));
		assertTrue(opened[0]);
		in.populateSheet(drill);

		List<String> seen = tabs(drill);
		// Three tabs: the row with no numeric count gives no tab.
		assertEquals(3, seen.size());
		assertTrue(seen.get(0).startsWith("0 StandardTab ") && seen.get(0).contains("Opener, part 1"), seen.get(0));
		assertEquals("24 SubTab Hit 9", seen.get(1));
		assertEquals("32 Waypoint Hold ", seen.get(2));
		// "Set 12" on the first row sets the sheet's start number to 12.
		assertEquals(12, drill.getStepList().getStartNumber());
	}
}

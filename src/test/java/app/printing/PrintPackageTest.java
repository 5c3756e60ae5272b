package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.MainController;
import app.drill.Drill;
import app.drill.TabType;
import render3d.TestApp;

/**
 * The print package in PDF mode: the output folder is asked for once, then the chart stage
 * writes "<folder><title> Charts.pdf" by itself, one landscape page a set, and the job ends.
 */
class PrintPackageTest {
	@TempDir
	Path dir;

	private static JFileChooser chooser(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JFileChooser) {
				return (JFileChooser) k;
			}
			if (k instanceof Container) {
				JFileChooser found = chooser((Container) k);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void chartsStageWritesOneLandscapePdfPageASet() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			drill.setFontName("Field Show");
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
			drill.getStepList().addTabWithNames(8, 0, TabType.StandardTab, "Hit", "", "4");
		});
		// The folder chooser is answered as a user would.
		Thread answer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() ? chooser(w) : null;
					if (fc != null) {
						SwingUtilities.invokeLater(() -> {
							fc.setSelectedFile(dir.toFile());
							fc.approveSelection();
						});
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();
		PrintController job = new PrintController(app, drill, app.getHost());
		try {
			TestApp.onEdt(() -> {
				job.useChartDialog = true;
				job.startPrinting(PrintMode.PDF, 0, 0);
			});
		} finally {
			answer.interrupt();
		}

		Path pdf = dir.resolve("Field Show Charts.pdf");
		assertTrue(Files.exists(pdf), "written: " + pdf);
		int pages;
		try (PDDocument written = Loader.loadPDF(pdf.toFile())) {
			pages = written.getNumberOfPages();
			for (PDPage page : written.getPages()) {
				assertEquals(792f, page.getMediaBox().getWidth(), 0.01f);
				assertEquals(612f, page.getMediaBox().getHeight(), 0.01f);
			}
		}
		// other tests may have left sets in the shared drill: one page for each set of the drill
		assertEquals(drill.getStepList().size(), pages);
		assertTrue(pages >= 2);
		assertEquals(6, job.getState());
		assertEquals(PrintMode.NoPrinterJob, job.getPrinterJob());
	}
}

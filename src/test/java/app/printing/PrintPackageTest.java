package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.TabType;
import render3d.TestApp;

/**
 * The print package in PDF mode: the output folder is asked for once, then each chosen stage
 * writes "<folder><title> <stage>.pdf" by itself and the job ends.
 */
class PrintPackageTest {
	@TempDir
	Path dir;

	/**
	 * Runs the package in PDF mode on the program's drill, titled "Field Show" with an "Opener" set
	 * at its start, after the further setup and stage choice the test makes, answering the folder
	 * chooser as a user would; returns the controller once the last stage has ended.
	 */
	private PrintController runPackage(Consumer<PrintController> setup) throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		PrintController job = new PrintController(app, drill, app.getHost());
		TestApp.answering(w -> {
			JFileChooser fc = TestApp.find(w, JFileChooser.class);
			if (fc != null) {
				SwingUtilities.invokeLater(() -> {
					fc.setSelectedFile(dir.toFile());
					fc.approveSelection();
				});
			}
		}, () -> {
			drill.setFontName("Field Show");
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
			setup.accept(job);
			job.startPrinting(PrintMode.PDF, 0, 0);
		});
		return job;
	}

	private static int pages(Path pdf) throws Exception {
		assertTrue(Files.exists(pdf), "written: " + pdf);
		try (PDDocument written = Loader.loadPDF(pdf.toFile())) {
			return written.getNumberOfPages();
		}
	}

	@Test
	void chartsStageWritesOneLandscapePdfPageASet() throws Exception {
		Drill drill = TestApp.drill();
		PrintController job = runPackage(j -> {
			drill.getStepList().addTabWithNames(8, 0, TabType.StandardTab, "Hit", "", "4");
			j.useChartDialog = true;
		});

		Path pdf = dir.resolve("Field Show Charts.pdf");
		int pages = pages(pdf);
		try (PDDocument written = Loader.loadPDF(pdf.toFile())) {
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

	/**
	 * The cover stage writes its sheet, the coordinates stage one page for each performer, one
	 * with no cast entry too.
	 */
	@Test
	void coverAndCoordinateStagesWriteTheirPdfs() throws Exception {
		Drill drill = TestApp.drill();
		PrintController job = runPackage(j -> {
			TestApp.cast(3, 200, 300);
			for (int id = 1; id <= 2; id++) {
				drill.getCastList().addEntry(new DrillRecord(id, "T" + id, "Player" + id));
			}
			j.promptForFile = true;
			j.useCoordinatesDialog = true;
		});

		assertEquals(1, pages(dir.resolve("Field Show Cover Sheet.pdf")));
		assertEquals(3, pages(dir.resolve("Field Show Coordinates.pdf")));
		assertEquals(PrintMode.NoPrinterJob, job.getPrinterJob());
	}

	/** A chart preview closed without printing leaves an unmodified drill unmodified. */
	@Test
	void chartPreviewLeavesTheDrillUnmodified() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		PrintController job = new PrintController(app, drill, app.getHost());
		job.useChartDialog = true;
		TestApp.answering(w -> {
			if (w instanceof JDialog && w.getOwner() instanceof ChartPrinter)
				SwingUtilities.invokeLater(w::dispose);
		}, () -> {
			drill.modified = false;
			job.startPrinting(PrintMode.PreviewPrint, 0, 0);
		});
		assertEquals(PrintMode.NoPrinterJob, job.getPrinterJob());
		assertFalse(drill.modified);
	}

	/** Cancel in the output folder chooser ends the job before its first stage. */
	@Test
	void aCancelledFolderEndsTheJob() throws Exception {
		MainController app = TestApp.app();
		PrintController job = new PrintController(app, TestApp.drill(), app.getHost());
		TestApp.answering(w -> {
			JFileChooser fc = TestApp.find(w, JFileChooser.class);
			if (fc != null) {
				SwingUtilities.invokeLater(fc::cancelSelection);
			}
		}, () -> job.startPrinting(PrintMode.PDF, 0, 0));
		assertEquals(0, job.getState());
	}

	/** "Selection" chosen for the instructions in the print dialog is kept, and the report prints the selection. */
	@Test
	void instructionsSelectionChoiceIsKept() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			InstructionOptionsPanel options = new InstructionOptionsPanel(null, drill, app);
			((JComboBox<?>) TestApp.field(options, "selectAllBox")).setSelectedIndex(1);
			options.saveSettings();
			assertFalse(app.getSessionState().getPrintingBoolean("InstructionSelectAll", true));
			InstructionOptionsPanel reopened = new InstructionOptionsPanel(null, drill, app);
			assertEquals(1, ((JComboBox<?>) TestApp.field(reopened, "selectAllBox")).getSelectedIndex());
		});
	}

	/** File > Print... opened on a set past the first leaves every set of the drill in place. */
	@Test
	void printDialogLeavesTheDrillsSets() throws Exception {
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "");
			drill.getStepList().addTabWithNames(8, 0, TabType.StandardTab, "Hit", "", "");
			drill.setCountGridCell(8, 0);
		});
		int sets = drill.getStepList().size();
		TestApp.answering(w -> {
			if (w instanceof PrintDialog) {
				SwingUtilities.invokeLater(w::dispose);
			}
		}, () -> TestApp.menuItem("Print").doClick());
		assertEquals(sets, drill.getStepList().size());
	}

	/** A start number typed into the chart preview's number field numbers the charts from it. */
	@Test
	void typedChartNumberNumbersTheCharts() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		int start = drill.getStepList().getStartNumber();
		TestApp.onEdt(() -> {
			ChartPrinter charts = new ChartPrinter(null, drill, app);
			charts.showChart(0, 0);
			JTextField field = (JTextField) TestApp.field(charts, "chartNumberField");
			field.setText("1");
			// a typed 2, in Swing's order: the field's listeners, its own typing of the key, then the release
			KeyEvent two = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, 0, '2');
			for (KeyListener l : field.getKeyListeners())
				l.keyTyped(two);
			field.replaceSelection("2");
			for (KeyListener l : field.getKeyListeners())
				l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
			charts.dispatchEvent(new java.awt.event.WindowEvent(charts, java.awt.event.WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(12, drill.getStepList().getStartNumber());
		drill.getStepList().setStartNumber(start);
	}

	/** The chart print panel holds its PDF button. */
	@Test
	void chartPrintPanelHoldsItsPdfButton() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			ChartPrintPanel panel = new ChartPrintPanel(null, drill, app, null);
			assertTrue(SwingUtilities.isDescendingFrom((java.awt.Component) TestApp.field(panel, "pdfButton"), panel));
		});
	}
}

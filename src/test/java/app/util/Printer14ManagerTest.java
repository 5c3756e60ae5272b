package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.J2TablePrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;
import com.wildcrest.j2printerworks.PageEject;
import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.sheet.DrillTextPane;

/**
 * The print job writes what the printouts hand it to PDF through the print-library stand-in:
 * pages, page setup, progress events and cancelling.
 */
class Printer14ManagerTest {
	@TempDir
	Path dir;

	/** Records the job's events as text. */
	static class Events extends PrintingEventHandler {
		final List<String> seen = new ArrayList<>();
		int cancelAtPage = -1;
		Printer14Manager job;

		@Override
		public void printingStart() { seen.add("start"); }

		@Override
		public void pageStart(int page) {
			seen.add("page " + page);
			if (page == cancelAtPage) {
				job.cancel();
			}
		}

		@Override
		public void printingDone() { seen.add("done"); }

		@Override
		public void printDialogCanceled() { seen.add("cancelled"); }
	}

	private static JPanel chartPage() {
		JPanel page = new JPanel(new BorderLayout());
		page.setBackground(Color.blue);
		page.add(new JLabel("Set 1"), BorderLayout.NORTH);
		page.setPreferredSize(new Dimension(1000, 590));
		return page;
	}

	private static DrillTextPane coordinateText(int lines) {
		DrillTextPane text = new DrillTextPane(DrillTextPane.COORD_MODE, new int[] { 60, 60, 200 }, 10, "Dialog", 0);
		for (int i = 0; i < lines; i++) {
			text.appendText("Set " + i + "\t" + (i * 8) + "\t4 steps outside 35", DrillTextPane.COORD_LINE_STYLE);
			text.newLine();
		}
		return text;
	}

	/** The page sizes of the PDF in points, as "WxH". */
	private static List<String> mediaBoxes(File file) throws Exception {
		List<String> boxes = new ArrayList<>();
		try (PDDocument pdf = Loader.loadPDF(file)) {
			for (PDPage page : pdf.getPages()) {
				PDRectangle box = page.getMediaBox();
				boxes.add(String.format(Locale.ROOT, "%.2fx%.2f", box.getWidth(), box.getHeight()));
			}
		}
		return boxes;
	}

	/** The RGB pixel at (x, y) of the image of page index of the PDF. */
	private static int pixel(File file, int index, double xFraction, double yFraction) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(file)) {
			PDResources resources = pdf.getPage(index).getResources();
			PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
			BufferedImage picture = image.getImage();
			return picture.getRGB((int) (xFraction * picture.getWidth()), (int) (yFraction * picture.getHeight())) & 0xffffff;
		}
	}

	@Test
	void flowOfChartPageAndTextIsWrittenAsPdfPages() throws Exception {
		IniFile prefs = new IniFile();
		Printer14Manager job = new Printer14Manager(prefs);
		Events events = new Events();
		job.addChangeListener(events);

		J2PanelPrinter chart = new J2PanelPrinter();
		chart.setPanel(chartPage());
		J2TextPrinter text = new J2TextPrinter();
		text.setPane(coordinateText(120));
		J2FlowPrinter flow = new J2FlowPrinter();
		flow.setLeftHeader("Show");
		flow.addFlowable(chart);
		flow.addFlowable(new PageEject());
		flow.addFlowable(text);

		job.startJob("Charts");
		job.addPageable(flow);
		job.loadPageSetup("Charts", Printer14Manager.landscapeFlag, false);
		job.setPrintDialogUsed(false);
		File pdf = dir.resolve("Show Charts.pdf").toFile();
		job.savePdfSafely(pdf.getPath());

		List<String> boxes = mediaBoxes(pdf);
		// the chart alone on page 1, then the 120 text lines over at least two landscape pages
		assertTrue(boxes.size() >= 3, boxes.toString());
		assertEquals("792.00x612.00", boxes.get(0));
		List<String> expected = new ArrayList<>();
		expected.add("start");
		for (int i = 1; i <= boxes.size(); i++) {
			expected.add("page " + i);
		}
		expected.add("done");
		assertEquals(expected, events.seen);
		// the chart panel fills the middle of page 1; the text pages are white there
		assertEquals(0x0000ff, pixel(pdf, 0, 0.5, 0.5));
		assertEquals(0xffffff, pixel(pdf, 1, 0.9, 0.9));
		assertFalse(new File(pdf.getPath() + ".part").exists());
	}

	@Test
	void pageSetupIsKeptByNameAndPaperSizeCodesSetThePaper() throws Exception {
		IniFile prefs = new IniFile();
		Printer14Manager job = new Printer14Manager(prefs);
		job.loadPageSetup("Cover", Printer14Manager.defaultPrintFlag, false);
		job.setOrientation(Printer14Manager.landscapeFlag);
		job.saveSettings("Cover");

		// a saved setup wins over the default orientation, unless the orientation is forced
		job.loadPageSetup("Cover", Printer14Manager.defaultPrintFlag, false);
		assertEquals(Printer14Manager.landscapeFlag, job.getOrientation());
		job.loadPageSetup("Cover", Printer14Manager.defaultPrintFlag, true);
		assertEquals(Printer14Manager.defaultPrintFlag, job.getOrientation());
		job.loadPageSetup("Thumbs", Printer14Manager.landscapeFlag, false);
		assertEquals(Printer14Manager.landscapeFlag, job.getOrientation());

		J2PanelPrinter page = new J2PanelPrinter();
		page.setPanel(chartPage());
		job.startJob("Charts");
		job.addPageable(page);
		job.loadPageSetup("Charts", Printer14Manager.defaultPrintFlag, false);
		job.setPaperSizeCode(3);
		File pdf = dir.resolve("tabloid.pdf").toFile();
		job.savePdf(pdf.getPath());
		assertEquals(List.of("792.00x1224.00"), mediaBoxes(pdf));
	}

	@Test
	void cancelledJobLeavesTheEarlierFileAndReportsCancelled() throws Exception {
		Printer14Manager job = new Printer14Manager(new IniFile());
		Events events = new Events();
		events.job = job;
		events.cancelAtPage = 2;
		job.addChangeListener(events);
		J2TextPrinter text = new J2TextPrinter();
		text.setPane(coordinateText(200));
		job.startJob("Instructions");
		job.addPageable(text);
		job.loadPageSetup("Instructions", Printer14Manager.defaultPrintFlag, false);

		File pdf = dir.resolve("Instructions.pdf").toFile();
		Files.write(pdf.toPath(), new byte[] { 1, 2, 3 });
		job.savePdfSafely(pdf.getPath());

		assertEquals(List.of("start", "page 1", "page 2", "cancelled"), events.seen);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(pdf.toPath()));
		assertFalse(new File(pdf.getPath() + ".part").exists());
	}

	@Test
	void tableRowsRunOverPagesUnderTheColumnHeader() throws Exception {
		JTable table = new JTable(150, 4);
		table.getTableHeader().setBackground(Color.red);
		J2TablePrinter rows = new J2TablePrinter();
		rows.setTable(table);
		rows.setHorizontalAlignment(-1);
		rows.setHorizontalPageRule(0);
		Printer14Manager job = new Printer14Manager(new IniFile());
		job.startJob("Production");
		job.addPageable(rows);
		job.loadPageSetup("Production", Printer14Manager.defaultPrintFlag, false);
		File pdf = dir.resolve("sheet.pdf").toFile();
		job.savePdf(pdf.getPath());

		int pages = mediaBoxes(pdf).size();
		assertTrue(pages >= 2, "pages " + pages);
		// every page starts with the header row, just inside the half-inch margin
		for (int page = 0; page < pages; page++) {
			int header = pixel(pdf, page, (36 + 20) / 612.0, (36 + 4) / 792.0);
			assertTrue((header >> 16) > 0xc0 && (header & 0xff) < 0x80, "page " + page + ": " + Integer.toHexString(header));
		}
	}

	@Test
	void drillBookPagesAreExportedOnTheFixedCardSetup() throws Exception {
		PrintManager job = new PrintManager(new IniFile());
		J2PanelPrinter page = new J2PanelPrinter();
		page.setPanel(chartPage());
		J2FlowPrinter flow = new J2FlowPrinter();
		flow.addFlowable(page);
		flow.addFlowable(new PageEject());
		job.startJob("UDB VelviRa");
		job.addPageable(flow);
		job.setPageSetup(396.0, 306.0, PrintManager.landscapeFlag, 0.22, 0.23, 0.28, 0.31);
		job.setPrintDialogUsed(false);
		File pdf = dir.resolve("book.pdf.A_12.pdf").toFile();
		job.exportPdf(pdf.getPath());
		assertEquals(List.of("396.00x306.00"), mediaBoxes(pdf));
		// the panel starts at the left margin (0.22 in) and ends before the right one (0.28 in)
		assertEquals(0xffffff, pixel(pdf, 0, 0.5 * 0.22 * 72 / 396, 0.5));
		assertEquals(0x0000ff, pixel(pdf, 0, (0.22 * 72 + 2) / 396, 0.3));
		assertEquals(0xffffff, pixel(pdf, 0, 1 - 0.5 * 0.28 * 72 / 396, 0.3));
		assertFalse(job.isRunning());
	}
}

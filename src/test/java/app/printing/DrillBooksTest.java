package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JCheckBox;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.DisplayUtil;
import app.core.MainController;
import analysis.grid.GridModel;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Production;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TabType;
import app.geom.Vector2;
import render3d.TestApp;

/**
 * Drill books in the print package's PDF mode, from the point the ensemble code dialog lets the
 * run go on (the test sets that state itself; no code is made): one PDF a performer in the
 * package's folder, each with one page a set.
 */
class DrillBooksTest {
	@TempDir
	Path dir;

	private static boolean dark(BufferedImage img, int x, int y) {
		Color c = new Color(img.getRGB(x, y));
		return c.getRed() + c.getGreen() + c.getBlue() < 200;
	}

	/**
	 * The page (1412 x 1007 as laid out, its background not white) holds the set's chart, whose
	 * centre lies at (511, 406); the performer's ring drawn round it shows as rows with a run of
	 * dark pixels (the field's lines run up and down, or are light).
	 */
	private static boolean ringAtChartCentre(BufferedImage img) {
		int left = img.getWidth(), right = 0, top = img.getHeight(), bottom = 0;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		double scale = (right - left + 1) / 1412.0;
		int cx = left + (int) Math.round(511 * scale), cy = top + (int) Math.round(406 * scale);
		int r = (int) Math.round(25 * scale);
		int rows = 0;
		for (int y = cy - r; y <= cy + r; y++) {
			int run = 0;
			for (int x = cx - r; x <= cx + r; x++) {
				run += dark(img, x, y) ? 1 : 0;
			}
			rows += run >= 4 ? 1 : 0;
		}
		return rows >= 2;
	}

	/** Performers 41 and 42 on every page of the program's drill, and a set. */
	@BeforeEach
	void performers() throws Exception {
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> {
			for (int count = 0; count < drill.getPageCount(); count++) {
				Page page = drill.getPage(count);
				for (int id = 41; id <= 42; id++) {
					if (page.findById(id) == null) {
						Performer performer = new Performer();
						performer.setIdShort((short) id);
						performer.moveTo(new Vector2(4f * id - 160f, 10f));
						page.addItem(performer);
					}
				}
			}
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
			// a set other tests put past the drill's last count has no page to chart
			for (int i = drill.getStepList().size() - 1; i >= 0; i--) {
				if (drill.getStepList().getTab(i).index >= drill.getPageCount()) {
					drill.getStepList().removeElement(drill.getStepList().getTab(i));
				}
			}
		});
	}

	/** Runs the drill books in the print package's PDF mode, from where the code dialog lets them go on. */
	private List<Path> books(boolean merge) throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		PrintController job = new PrintController(app, drill, app.getHost());
		TestApp.setField(job, "printerJob", PrintMode.PDF);
		TestApp.setField(job, "outputDirectory", dir.toString() + File.separator);
		VelviRaPrinter[] books = new VelviRaPrinter[1];
		TestApp.onEdt(() -> {
			books[0] = new VelviRaPrinter(DisplayUtil.getMainFrame(), app, app.getHost(), drill, job);
			((JCheckBox) render3d.TestApp.field(books[0], "mergeCheckBox")).setSelected(merge);
		});
		// what onRunWithCode does once the code dialog is confirmed
		TestApp.setField(books[0], "previewing", true);
		books[0].run();
		TestApp.onEdt(() -> books[0].dispose());
		List<Path> written = new ArrayList<Path>();
		try (Stream<Path> files = Files.list(dir)) {
			files.filter(p -> p.getFileName().toString().startsWith("UDBVelviRa.pdf.")).forEach(written::add);
		}
		return written;
	}

	@Test
	void pdfModeWritesOneBookAPerformer() throws Exception {
		Drill drill = TestApp.drill();
		MainController app = TestApp.app();
		List<Path> written = books(false);
		assertEquals(app.getHost().getLabelLayer().current.size(), written.size(), "books " + written);
		for (Path book : written) {
			try (PDDocument pdf = Loader.loadPDF(book.toFile())) {
				// the cover, then a page a set
				assertEquals(drill.getStepList().size() + 1, pdf.getNumberOfPages(), book.toString());
				PDResources page = pdf.getPage(1).getResources();
				BufferedImage picture = ((PDImageXObject) page.getXObject(page.getXObjectNames().iterator().next())).getImage();
				assertTrue(ringAtChartCentre(picture), book + ": the chart is centred on its performer");
			}
		}
	}

	@Test
	void aPerformerMissingFromASetStillGetsAPageForIt() throws Exception {
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> drill.getPage(0).removeItem(drill.getPage(0).findById(42)));
		for (Path book : books(false)) {
			if (book.toString().endsWith("=42.pdf")) {
				try (PDDocument pdf = Loader.loadPDF(book.toFile())) {
					assertEquals(drill.getStepList().size() + 1, pdf.getNumberOfPages(), book.toString());
				}
				return;
			}
		}
		throw new AssertionError("no book for performer 42");
	}

	/** A drill of its own in a package: performers 41 and 42 on each of its pages, one set. */
	private String packedDrill(String name, int pages) throws Exception {
		Drill drill = new Drill();
		drill.resetDrill(pages, new GridModel());
		for (int page = 0; page < pages; page++) {
			for (int id = 41; id <= 42; id++) {
				Performer performer = new Performer();
				performer.setIdShort((short) id);
				performer.moveTo(new Vector2(4f * id - 160f + page, 10f));
				drill.getPage(page).addItem(performer);
			}
		}
		drill.getCastList().addEntry(new DrillRecord(41));
		drill.getCastList().addEntry(new DrillRecord(42));
		drill.getStepList().addTab(0, 0);
		String work = dir.toString() + File.separator;
		return TestApp.savePackage(drill, work, name, work);
	}

	@Test
	void mergeModePutsEveryDrillOfTheProductionInTheBook() throws Exception {
		Drill drill = TestApp.drill();
		Production show = Production.create(dir.resolve("show.prod").toString(), dir.toString() + File.separator);
		show.addFile(packedDrill("opener", 2));
		show.addFile(packedDrill("closer", 2));
		show.setFileList(new String[] {"opener.3dz", "closer.3dz"});
		TestApp.onEdt(() -> drill.setProduction(show));
		List<Path> written;
		try {
			written = books(true);
		} finally {
			TestApp.onEdt(() -> drill.setProduction(null));
		}
		for (Path book : written) {
			if (book.toString().endsWith("=41.pdf")) {
				try (PDDocument pdf = Loader.loadPDF(book.toFile())) {
					// the cover, then the set of each drill
					assertEquals(3, pdf.getNumberOfPages(), book.toString());
				}
				return;
			}
		}
		throw new AssertionError("no book for performer 41: " + written);
	}
}

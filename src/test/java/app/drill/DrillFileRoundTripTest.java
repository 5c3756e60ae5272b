package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.geom.Vector2;
import drill.stagger.Command;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import render3d.TestApp;

/**
 * A drill with several performers over several pages is written and read back through the drill's
 * own reader and writer, as .3dj and inside a .3dz package.
 */
class DrillFileRoundTripTest {

	@TempDir
	Path temp;

	private static final int PAGES = 4;
	private static final int PERFORMERS = 3;

	/** Performer p stands at (10p + page, 5p - page) on each page. */
	private static Drill sampleDrill() {
		Drill drill = new Drill();
		drill.resetDrill(PAGES, new GridModel());
		drill.setTitle("Opener");
		drill.setFontName("Halftime opener");
		for (int page = 0; page < PAGES; page++) {
			Page pg = drill.getPage(page);
			for (int p = 1; p <= PERFORMERS; p++) {
				Performer perf = new Performer();
				perf.setIdShort((short) p);
				perf.moveTo(new Vector2(10f * p + page, 5f * p - page));
				pg.addItem(perf);
			}
		}
		drill.getCastList().addEntry(new DrillRecord(1, "T1", "Pat"));
		drill.getStepList().addTab(2, 0);
		drill.getPageModel().add(new Command(drill.getPageModel(), "Trumpets", "Forward march", 1, 3));
		drill.getPageModel().get(0).getIds().add(new drill.stagger.LayerItem(1));
		java.util.Map<String, String> group = new java.util.HashMap<>();
		for (String key : new String[] {"GroupID", "GroupName", "GroupCode", "GroupUserRole", "GroupAccountID", "GroupAccountName"})
			group.put(key, key.equals("GroupID") ? "band-7" : "");
		drill.getSketchData().loadFromMap(group);
		return drill;
	}

	private static void assertSameContent(Drill expected, Drill actual) {
		assertEquals(expected.getPageCount(), actual.getPageCount());
		for (int page = 0; page < expected.getPageCount(); page++) {
			Page want = expected.getPage(page);
			Page got = actual.getPage(page);
			assertEquals(want.size(), got.size(), "performers on page " + page);
			for (Performer w : want) {
				Performer g = got.findById(w.getId());
				assertNotNull(g, "performer " + w.getId() + " on page " + page);
				assertEquals(w.position.x, g.position.x, 1e-4);
				assertEquals(w.position.y, g.position.y, 1e-4);
			}
		}
		assertEquals("Opener", actual.getTitleText());
		assertEquals("Halftime opener", actual.getTitle(), "the drill's title (PRF3)");
		assertEquals("Pat", actual.getRecord(1).getName());
		assertNotNull(actual.getStepList().findTab(2, 0));
		assertEquals(1, actual.getPageModel().size());
		Command c = actual.getPageModel().get(0);
		assertEquals("Trumpets", c.getGroup());
		assertTrue(c.hasId(1));
		assertEquals("band-7", actual.getSketchData().getGroupId(), "team group (DT01)");
	}

	private static byte[] write(Drill drill) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		drill.saveV14(new DataOutputStream(bytes), 14, "3DJV", false, true);
		return bytes.toByteArray();
	}

	@Test
	void savedDrillReadsBackWithTheSameContent() throws IOException {
		Drill drill = sampleDrill();
		Path file = temp.resolve("opener.3dj");
		Files.write(file, write(drill));

		Drill loaded = new Drill();
		loaded.loadFile(file.toString(), 14, false);

		assertSameContent(drill, loaded);
		assertEquals(file.toString(), loaded.getFileNameRaw());
	}

	@Test
	void theSavesCleanUpKeepsTheRecordsOfItsPerformersOnly() {
		Drill drill = sampleDrill();
		drill.getCastList().addEntry(new DrillRecord(9, "X9", "Nobody"));
		drill.cleanUp();
		assertNotNull(drill.getRecord(1));
		assertEquals(null, drill.getRecord(9));
	}

	@Test
	void drillInsideAPackageReadsBackWithTheSameContent() throws IOException {
		Drill drill = sampleDrill();
		String work = temp.toString() + File.separator;
		String archive = TestApp.savePackage(drill, work, "opener", work);

		DrillPackage opened = new DrillPackage(archive, work);
		Drill loaded = new Drill();
		loaded.loadFromPackage(opened);

		assertSameContent(drill, loaded);
		assertEquals(opened, loaded.getSheetInfo());
	}

	@Test
	void drillInsideAProductionReadsBackWithTheSameContent() throws IOException {
		Drill drill = sampleDrill();
		String work = temp.toString() + File.separator;
		String archive = TestApp.savePackage(drill, work, "opener", work);

		String show = work + "show.prod";
		Production production = Production.create(show, work);
		production.setTitle("Halftime");
		production.addFile(archive);
		production.setFileList(new String[] {"opener.3dz"});
		production.pack();

		Production opened = new Production(show, temp.resolve("opened").toString() + File.separator);
		opened.build(null, true);
		DrillPackage[] entries = opened.getEntries();
		assertEquals(1, entries.length);
		Drill loaded = new Drill();
		loaded.loadFromPackage(entries[0]);
		loaded.setProduction(opened);

		assertSameContent(drill, loaded);
		assertEquals("Halftime", opened.getLabel());
	}

	@Test
	void newSketchIsSavedAndItsTitleReadForTheLibrary() throws IOException {
		String path = temp.resolve("wedge.3ds").toString();
		Drill sketch = Drill.createWithName(path);
		sketch.setTitle("Wedge");
		sketch.setFontName("Wedge sketch");   // as DrillFiler.createNewDrill names it
		assertTrue(sketch.isThreeD());
		Files.write(temp.resolve("wedge.3ds"), write(sketch));

		Drill probe = new Drill();
		assertTrue(probe.isValidFile(path));
		assertEquals("Wedge", probe.getTitleText());
		assertEquals("Wedge sketch", probe.getTitle());   // the title SketchLibraryDialog lists
		assertTrue(!probe.isValidFile(temp.resolve("missing.3ds").toString()));
	}

	@Test
	void olderFormatsReadBackWithTheSamePositions() throws IOException {
		for (int version = 4; version <= 11; version++) {
			Drill drill = sampleDrill();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			switch (version) {
				case 4: drill.saveV4(out, version); break;
				case 5: drill.saveV5(out, version); break;
				case 6: drill.saveV6(out, version); break;
				case 7: drill.saveV7(out, version, false); break;
				case 8: drill.saveV8(out, version, false); break;
				case 9: drill.saveV9(out, version, false, true); break;
				case 10: drill.saveV10(out, version, "3DJV", false, true); break;
				default: drill.saveV11(out, version, "3DJV", false, true); break;
			}
			Drill loaded = new Drill();
			loaded.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 14, false, false);
			assertEquals(PAGES, loaded.getPageCount(), "pages in version " + version);
			assertEquals("Opener", loaded.getTitleText(), "title in version " + version);
			assertEquals("Halftime opener", loaded.getTitle(), "drill title in version " + version);
			for (int page = 0; page < PAGES; page++) {
				Performer p = loaded.getPage(page).findById(2);
				assertNotNull(p, "performer 2 on page " + page + " in version " + version);
				assertEquals(20f + page, p.position.x, 1e-4);
				assertEquals(10f - page, p.position.y, 1e-4);
			}
		}
	}

	@Test
	void accentedTabTextReadsBackFromEachTabLayout() throws IOException {
		for (int version : new int[] {7, 10, 14}) {
			Drill drill = sampleDrill();
			drill.getStepList().findTab(2, 0).text1 = "D\u00e9fil\u00e9";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (version == 7) drill.saveV7(out, version, false);
			else if (version == 10) drill.saveV10(out, version, "3DJV", false, true);
			else drill.getStepList().writeTabsFull(out);   // a PTB6 block in a version 14 file
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			Drill loaded = new Drill();
			PageTabList tabs;
			if (version == 14) {
				in.skipBytes(4);   // PTB6, read as the drill reader does
				tabs = PageTabList.loadTabs(loaded, in);
			} else {
				loaded.readData(in, 14, false, false);
				tabs = loaded.getStepList();
			}
			assertEquals("D\u00e9fil\u00e9", tabs.findTab(2, 0).text1, "tab text in version " + version);
		}
	}

	@Test
	void tabTextWithAnEmojiReadsBackFromVersion10() throws IOException {
		Drill drill = sampleDrill();
		drill.getStepList().findTab(2, 0).text1 = "Horns \ud83c\udfba";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		drill.saveV10(new DataOutputStream(bytes), 10, "3DJV", false, true);
		Drill loaded = new Drill();
		loaded.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 14, false, false);
		assertEquals("Horns \ud83c\udfba", loaded.getStepList().findTab(2, 0).text1);
	}

	@Test
	void accentedTabLabelReadsBackFromTheByteLayouts() throws IOException {
		for (int version = 4; version <= 7; version++) {
			if (version == 6) continue;   // writes the same tab block as version 7
			Drill drill = sampleDrill();
			drill.getStepList().findTab(2, 0).label = "D\u00e9fil\u00e9";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (version == 4) drill.saveV4(out, version);
			else if (version == 5) drill.saveV5(out, version);
			else drill.saveV7(out, version, false);
			Drill loaded = new Drill();
			loaded.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 14, false, false);
			assertEquals("D\u00e9fil\u00e9", loaded.getStepList().findTab(2, 0).label, "tab label in version " + version);
		}
	}

	@Test
	void eachPerformerFacingTheSameWayGetsItsOwnFaceStyleOnLoad() {
		Drill drill = sampleDrill();   // one step tab at page 2
		drill.setLayoutType((byte) 6);
		for (int page = 0; page < PAGES; page++)
			for (Performer p : drill.getPage(page)) p.setOrientation((byte) 64);
		new StyleOptimizer(drill).optimizeStyles();
		for (Performer p : drill.getPage(1)) {
			assertNotNull(p.getTrack(), "performer " + p.getId());
			assertEquals(2, p.getTrack().getFaceStyle(), "performer " + p.getId());
			assertEquals(p.getAngle(), p.getTrack().getFaceAngle(), 1e-6, "performer " + p.getId());
		}
	}

	@Test
	void pagesBeyondTheCountRestrictionAreNotLoaded() throws IOException {
		byte[] data = write(sampleDrill());
		Drill loaded = new Drill();
		loaded.getSettings().setBoolean("COUNT_RESTRICTION", true);
		loaded.getSettings().setInt("COUNT_RESTRICTION_LIMIT", 2);
		loaded.readData(new DataInputStream(new ByteArrayInputStream(data)), 14, false, false);
		assertTrue(loaded.getPageCount() <= 3, "pages kept: " + loaded.getPageCount());
	}

	@Test
	void newerVersionOrForeignFileIsRefused() throws IOException {
		byte[] data = write(sampleDrill());
		data[9] = 15; // major version 15
		Drill loaded = new Drill();
		assertThrows(IOException.class,
				() -> loaded.readData(new DataInputStream(new ByteArrayInputStream(data)), 14, false, false));
		byte[] foreign = "XXXXnot a drill".getBytes();
		assertThrows(IOException.class,
				() -> loaded.readData(new DataInputStream(new ByteArrayInputStream(foreign)), 14, false, false));
	}

	@Test
	void applyRangeCopiesTheSelectedVisualsOverTheFrames() {
		Drill drill = sampleDrill();
		Performer source = drill.getPage(1).findById(2);
		PerformerVisuals visuals = new PerformerVisuals(source);
		visuals.setBodyTypeId(5);
		source.setTrack(visuals);
		TrackList selection = new TrackList();
		selection.addElement(source);
		drill.applyRange(3, 1, selection);
		for (int page = 1; page <= 3; page++)
			assertEquals(5, drill.getPage(page).findById(2).getTrack().getBodyTypeId(), "page " + page);
		assertEquals(null, drill.getPage(0).findById(2).getTrack(), "page outside the range");
		assertEquals(null, drill.getPage(2).findById(1).getTrack(), "performer not selected");
	}
	@Test
	void propsAfterAPictureAreKeptInTheOlderPropBlock() throws IOException {
		Drill drill = sampleDrill();
		ImageItem picture = new ImageItem(drill);
		picture.corners[0] = new Vector2(1f, 2f);
		picture.corners[1] = new Vector2(3f, 4f);
		picture.setFlags(1);   // uses an image
		ImageItem box = new ImageItem(drill);
		box.corners[0] = new Vector2(5f, 6f);
		box.corners[1] = new Vector2(7f, 8f);
		drill.getPerformerGroup(0).append(picture);
		drill.getPerformerGroup(0).append(box);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		drill.getPerformerGroup(0).writePropsV6(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		in.skipBytes(4);   // PRP6
		assertEquals(bytes.size() - 8, in.readInt(), "the block length");
		in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 4, bytes.size() - 4));
		PropList read = new PropList(drill, in, 6);
		assertEquals(1, read.size());
		assertEquals(5f, ((ImageItem) read.itemAt(0)).corners[0].x, 1e-4, "the prop after the picture");
	}

	@Test
	void aPropOnAPageWithoutPerformersKeepsAStampWhenSavedInAnOlderFormat() throws IOException {
		Drill drill = new Drill();
		drill.resetDrill(2, new GridModel());
		ImageItem box = new ImageItem(drill);
		box.corners[0] = new Vector2(5f, 6f);
		box.corners[1] = new Vector2(7f, 8f);
		drill.getPerformerGroup(1).append(box);
		drill.saveV8(new DataOutputStream(new ByteArrayOutputStream()), 8, false);   // renumbers the ids first
		assertEquals(1, box.getStamp());
	}

	@Test
	void aLongCastNameReadsBackFromTheOlderCastBlock() throws IOException {
		CastList cast = new CastList();
		String longName = "N".repeat(200);
		cast.addEntry(new DrillRecord(1, "T1", longName));
		cast.addEntry(new DrillRecord(2, "T2", "Lee"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		cast.writeFormat6(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		in.skipBytes(4);   // CST6, read as the drill reader does
		CastList read = CastList.readFromStream(in);
		assertEquals(longName, read.findById(1).getName());
		assertEquals("Lee", read.findById(2).getName());
	}

	@Test
	void aFileAlreadyInThePackageIsKeptWhenCopiedInAgain() throws IOException {
		String work = temp.toString() + File.separator;
		DrillPackage pkg = DrillPackage.createPackage(work + "opener.3dz", work);
		Path figurine = Path.of(pkg.getFolder() + "band.fig");
		Files.writeString(figurine, "figurine");
		pkg.copyIn(figurine.toString(), true);   // populateFrom, for the package's own figurines
		assertEquals("figurine", Files.readString(figurine));
	}
}

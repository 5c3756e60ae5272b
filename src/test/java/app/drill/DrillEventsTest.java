package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.geom.Vector2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Props, the drill's events to its listeners, and music sync as the drill's own code runs them. */
class DrillEventsTest {

	@Test
	void aPropIsSavedAndReadBackAsAProp() throws IOException {
		Drill drill = new Drill();
		drill.resetDrill(2, new GridModel());
		ImageItem prop = new ImageItem(drill);
		prop.corners[0] = new Vector2(1f, 2f);
		prop.corners[1] = new Vector2(3f, 4f);
		drill.getPerformerGroup(0).append(prop);
		assertTrue(prop.hasFlag(4), "a new ImageItem is a prop (element type 4)");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		drill.saveV14(new DataOutputStream(bytes), 14, "3DJV", false, true);
		Drill loaded = new Drill();
		loaded.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 14, false, false);

		Element read = loaded.getPerformerGroup(0).findById(prop.getStamp());
		assertNotNull(read, "the prop is written and read back");
		assertTrue(read.hasFlag(4));
		assertEquals(3f, ((ImageItem) read).corners[1].x, 1e-4);
	}

	@Test
	void aPerformerStartedOnAPageIsCarriedOnToTheNextSet() {
		Drill drill = new Drill();
		drill.resetDrill(3, new GridModel());
		Performer placed = new Performer();   // as a tool's layer (mode 1) merges it into page 0
		placed.setIdShort((short) 1);
		placed.moveTo(new Vector2(4f, 2f));
		placed.setKind((byte) 1);
		drill.getPage(0).addItem(placed);
		Performer set = new Performer(placed); // page 2 is already a set of its own
		set.moveTo(new Vector2(9f, 2f));
		set.setKind((byte) 2);
		drill.getPage(2).addItem(set);

		drill.setCountGridCell(0, 1);          // DocumentController.startPerformer, the template's load
		assertEquals(4f, drill.getPage(1).findById(1).position.x, 1e-4, "the next page holds it");
		assertEquals(9f, drill.getPage(2).findById(1).position.x, 1e-4, "the next set keeps its own");
		assertTrue(drill.getPage(0).findById(1).isKindTwo(), "page 0 is now a set");
	}

	@Test
	void selectionRowAndOptionChangesReachTheirListenerMethods() {
		Drill drill = new Drill();
		drill.resetDrill(2, new GridModel());
		List<String> heard = new ArrayList<>();
		drill.addListener(new ClientListener() {
			@Override public void onSelectedIdChanged(ClientEvent e) { heard.add("selectedId"); }
			@Override public void onRowChanged(ClientEvent e) { heard.add("row " + e.getIndex()); }
			@Override public void onStepsChanged(ClientEvent e) { heard.add("steps"); }
		});
		drill.setSelectedId(7, 0);     // the 3D view aims its cameras at the selected performer
		drill.fireRowChanged(1);       // the 3D view lays the page out again
		drill.notifyChanged();         // Drill Options OK: the timeline and sheets follow the step list
		assertEquals(List.of("selectedId", "row 1", "steps"), heard);
	}

	@Test
	void aNewMusicFileIsSyncedByTapsAndLaterPlaysFollowTheTimes() {
		Drill drill = new Drill();
		drill.resetDrill(2, new GridModel());
		ExportedResource sync = drill.getFileIo();
		assertFalse(sync.isReady());
		sync.setAudioFile("/music/opener.wav", true);   // Drill Options, a newly chosen file
		assertTrue(sync.needsSave(), "the sound button opens the sync dialog");
		assertTrue(sync.isReady(), "the next play with sound taps the times in");

		sync.startRecordingAt(0);
		sync.add(Double.valueOf(0.5));
		sync.add(Double.valueOf(1.0));
		drill.modified = false;
		sync.setRecording(false);                         // ManualAnimatorPanel.onDone
		assertFalse(sync.isReady(), "later plays follow the times");
		assertEquals(2, sync.size());
		assertTrue(drill.modified);
	}
}

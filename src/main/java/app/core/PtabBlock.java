/*
 * Collects one patch entry per qualifying step of a drill at construction and writes them as a
 * single signature-tagged block. The block is itself the list, so write() emits the signature with
 * the length, then the entry count, then each entry in step-list order. reset() resets every entry
 * and empties the list.
 */
package app.core;

import app.drill.Drill;
import app.drill.SheetEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class PtabBlock extends ArrayList<PatchEntry> {

	final ChunkWriter writer;
	private byte[] signature = new byte[] { 80, 84, 65, 66 };// "PTAB"

	public PtabBlock(ChunkWriter writer, Drill drill) {
		super();
		this.writer = writer;
		// filling contents
		Iterable steps = drill.getStepList();
		for (Iterator it = steps.iterator(); it.hasNext();) {
			SheetEntry step = (SheetEntry) it.next();
			// Only steps of sheet 0 count, and waypoints are skipped, so the count written can be
			// less than the number of steps.
			if (step.getSheetId() == 0 && !step.isWaypoint()) {
				add(new PatchEntry(writer, step));
			}
		}
	}

	public void reset() {
		for (Iterator<PatchEntry> it = this.iterator(); it.hasNext();) {
			PatchEntry patch = it.next();
			patch.reset();
		}
		clear();
	}

	/**
	 * A fixed 2 plus each entry's own length: three entries of 10 give 32.
	 */
	private int blockLength() {
		int total = 0;
		total += 2;
		for (Iterator<PatchEntry> it = this.iterator(); it.hasNext();) {
			PatchEntry patch = it.next();
			total += patch.blockLength();
		}
		return total;
	}

	final void write() throws IOException {
		int blockSize = blockLength();
		writer.writeSignature(signature, blockSize);
		writer.writeSmallInt(this.size());
		for (Iterator<PatchEntry> it = this.iterator(); it.hasNext();) {
			PatchEntry patch = it.next();
			patch.write();
		}
	}
}

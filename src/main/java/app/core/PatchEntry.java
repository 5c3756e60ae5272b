package app.core;

import app.drill.SheetEntry;

import java.io.IOException;

/**
 * One step of the patch table: its page index and its label.
 */
class PatchEntry {

	final ChunkWriter writer;
	private SheetEntry step;

	PatchEntry(ChunkWriter writer, SheetEntry step) {
		this.writer = writer;
		this.step = step;
	}

	void reset() {
		step = null;
	}

	int blockLength() {
		// Page index (2 bytes) plus the written label: label "A" gives 2 + 2 + 1 = 5.
		return 2 + writer.stringSize(step.getLabel());
	}

	void write() throws IOException {
		writer.writeSmallInt(step.index);
		writer.writeText(step.getLabel());
	}
}

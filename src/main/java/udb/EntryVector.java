/*
 * Copies the drill's current selection of TabLayerInfo records and writes them to the exporter's
 * output as one block, prefixed first by its byte size and then by its record count.
 */
package udb;

import app.drill.Drill;
import app.drill.TabLayerInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class EntryVector extends Vector {
	final UdbFileExporter owner;

	public EntryVector(UdbFileExporter exporter, Drill drill) {
		owner = exporter;

		for (TabLayerInfo info : (Iterable<TabLayerInfo>) drill.getCurrentSelection()) {
			add(new TabLayerInfo(info));
		}

	}

	public void write() throws IOException {
		// The size from computeSize covers the two-byte count plus each record's own size, so an
		// empty vector writes 2, then a count of 0, and stops.
		owner.output.writeInt(computeSize());
		owner.output.writeShort((short) this.size()); //count
		if (this.size() == 0)
			return;
		for (TabLayerInfo info : (Iterable<TabLayerInfo>) this) {
			info.writeTo(owner.output);
		}
	}

	private int computeSize() throws UnsupportedEncodingException {
		int ret = 2//count
				;
		for (TabLayerInfo info : (Iterable<TabLayerInfo>) this) {
			ret += info.computeSize();
		}
		return ret;
	}

	public void reset() {
		this.clear();
	}

}

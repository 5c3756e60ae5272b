/*
 * Collects a SpriteData for each performer on the page that is neither failed nor locked, and
 * writes them behind a short count in iteration order.
 */
package udb;

import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class SpriteList extends ArrayList {

	final UdbFileExporter owner;

	public SpriteList(UdbFileExporter exporter, Drill drill, Page page) {
		owner = exporter;

		for (Performer performer : (Iterable<Performer>) page) {
			if (!performer.isFailed() && !performer.isLocked()) {
				final SpriteData data = new SpriteData(exporter, drill, performer);
				this.add(data);
			}
		}
	}

	/**
	 * clearRefs runs on every entry before clear, so no entry keeps its position or offset
	 * references.
	 */
	public void release() {
		final Iterator it = this.iterator();
		while (it.hasNext()) {
			final SpriteData data = (SpriteData) it.next();
			data.clearRefs();
		}
		this.clear();
	}

	final void write() throws IOException {
		owner.output.writeShort((short) this.size());
		for (SpriteData data : (Iterable<SpriteData>) this) {
			data.write();
		}
	}

}

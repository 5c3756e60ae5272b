/*
 * Builds a PropertyEntry for each element of the page's grid and writes them behind a short count.
 * release clears each entry's position references before emptying the list.
 */
package udb;

import app.drill.Element;
import app.drill.Page;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class PropertyList extends ArrayList {

	final UdbFileExporter owner;

	public PropertyList(UdbFileExporter exporter, Page page) {
		owner = exporter;
		for (Element element : (Iterable<Element>) page.getOrCreateGrid()) {
			final PropertyEntry entry = new PropertyEntry(exporter, element, page);
			// Before version 11, entries whose pos1 stayed null are left out, such as elements
			// that carry only the coloured flag.
			if (exporter.fileVersion < 11) {
				if ((entry.pos1 != null))
					this.add(entry);
			}

			else {
				this.add(entry);
			}
		}
	}

	public void release() {
		final Iterator it = this.iterator();
		while (it.hasNext())
			((PropertyEntry) it.next()).clearRefs();

		this.clear();
	}

	final void write() throws IOException {
		owner.output.writeShort((short) this.size());
		final Iterator it = iterator();
		while (it.hasNext()) {
			final PropertyEntry entry = (PropertyEntry) it.next();
			entry.write();
		}
	}

}

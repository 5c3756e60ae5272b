/*
 * The tab source and the filtering depend on fileVersion, and each SongInfo2 gets its setName from
 * the tab label for its count. release resets every entry before clearing the list.
 */
package udb;

import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds one SongInfo2 per tab of the drill's step list and writes them as a count-prefixed
 * block.
 */
class TrackList extends ArrayList {

	final UdbFileExporter owner;

	public TrackList(UdbFileExporter exporter, Drill drill) {
		owner = exporter;
		PageTabList tabs;
		// Versions below 11 always take a section copy, whatever formatMode holds.
		if (exporter.fileVersion < 11) {
			tabs = drill.getStepList().copyForSectionIndex(exporter.formatMode);
			final Iterator it = tabs.iterator();
			while (it.hasNext()) {
				final SheetEntry entry = (SheetEntry) it.next();
				// Before version 11, tabs of type Waypoint get no entry.
				if (!entry.hasTabType(TabType.Waypoint)) {
					final SongInfo2 element = new SongInfo2(exporter, entry);
					this.add(element);
				}
			}

			// Names are looked up by each entry's own page in a fresh copy of the tabs.
			for (int i = 0; i < this.size(); i++)
				((SongInfo2) this.get(i)).setName = tabs.copyForSectionIndex(exporter.formatMode).getLabelForPage(
						((SongInfo2) this.get(i)).count, true);

		} else {
			// A negative formatMode uses the whole step list instead of a section copy.
			if (exporter.formatMode >= 0) {
				tabs = drill.getStepList().copyForSectionIndex(exporter.formatMode);
			} else {
				tabs = drill.getStepList();
			}
			for (int index = 0; index < tabs.size(); index++) {
				// The list starts empty and gains one entry per pass, so get(index) returns the
				// entry just added.
				add(new SongInfo2(exporter, (SheetEntry) tabs.get(index)));
				final SongInfo2 element = (SongInfo2) this.get(index);
				element.setName = tabs.getLabelForPage(element.count, true);
			}

		}
	}

	public void release() {
		final Iterator it = this.iterator();
		while (it.hasNext())
			((SongInfo2) it.next()).reset();

		this.clear();
	}

	final void write() throws IOException {
		owner.output.writeShort((short) this.size());
		final Iterator it = iterator();
		while (it.hasNext()) {
			final SongInfo2 element = (SongInfo2) it.next();
			element.write();
		}

	}

}

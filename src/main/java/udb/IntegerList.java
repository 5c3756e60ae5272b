package udb;

import app.drill.Drill;
import app.drill.SheetEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One count value for each performer slot, filled tab by tab up to where the next tab starts.
 */
class IntegerList extends ArrayList {

	final UdbFileExporter owner;

	public IntegerList(UdbFileExporter exporter, Drill drill) {
		owner = exporter;
		int startIndex = 0;
		// Both running values start from the grid's long-group count.
		int count =  drill.countLongGroups(); //current_count
		int previousCount =  drill.countLongGroups();
		final int lastIndex = (drill.getPerformerSets().size() - 1);
		int added = 0;
		if (drill.getStepList().copyForSectionIndex(exporter.formatMode).size() > 1) {
			final Iterator entries = drill.getStepList().copyForSectionIndex(exporter.formatMode).iterator();
			while (entries.hasNext()) {
				final SheetEntry entry = (SheetEntry) entries.next();
				int endIndex = drill.getStepList().copyForSectionIndex(exporter.formatMode)
						.getTabAfter(entry.index).index;
				// no later tab: run to the end of the performer list
				if (entry.index == endIndex)
					endIndex = drill.getPerformerSets().size();
				if (entry.getNumberOverride().length() > 0)
					count = Integer.parseInt(entry.getNumberOverride());
				if (startIndex == 0 && entry.index != 0) {
				}
				// Slots already filled by earlier tabs are not filled again.
				while (added < endIndex) {
					// A count of zero or less repeats the previous value. previousCount only takes
					// positive counts, so a run of such values keeps repeating the last positive one.
					if (count > 0)
						this.add(Integer.valueOf(count));
					else {
						this.add(Integer.valueOf(previousCount));
					}
					added++;
					if (count > 0)
						previousCount = count;
				}
			}

		} else {
			// The single-tab path fills every slot, up to the multi-tab path's end.
			while (added <= lastIndex) {
				if (count > 0)
					this.add(Integer.valueOf(count));
				else {
					this.add(Integer.valueOf(previousCount));
				}
				added++;
				previousCount = count;
			}
		}
	}

	public void release() {
		clear();
	}

	final void write() throws IOException {
		owner.output.writeShort((short) this.size());
		final Iterator it = iterator();
		while (it.hasNext()) {
			final Integer value = (Integer) it.next();
			owner.output.writeInt((int) value);
		}
	}

}

/*
 * Splits the drill's pages into consecutive sets, one StepSet per breakpoint entry, each ending at
 * its breakpoint and starting at the one before. Both refresh methods rebuild every set from
 * scratch. refreshWithCommands makes groups from all commands. refreshForPerformer makes only a
 * tracked item's groups and then its per-page notes. The first set always gets the opening group
 * before any others.
 */
package drill.stagger;

import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;

import realview.VisualsTranslator;

import java.util.ArrayList;
import java.util.Iterator;

public class SetList extends ArrayList<StepSet> {
	private VisualsTranslator formatter = new VisualsTranslator();
	private boolean fullRecalc = true;
	private Drill drill;
	private CommandList commandList;
	private PageTabList breakpoints;

	public VisualsTranslator getFormatter() { return formatter; }
	
	public SetList(Drill drill) {
		super();
		this.drill = drill;
		// The command list is shared with every set; sets read and sort it but do not copy it.
		this.commandList = drill.getPageModel();
		breakpoints = drill.getStepList();
		// With 10 pages and no step entries, a private list with entries at pages 0 and 9 is used.
		// A single entry that is not the last page is copied and the last page appended, so the
		// drill's own list is never modified.
		if (breakpoints.isEmpty()) {
			breakpoints = new PageTabList(drill);
			breakpoints.add(new SheetEntry(breakpoints, 0));
			breakpoints.add(new SheetEntry(breakpoints, drill.getPageCount()-1));
		} else if ((breakpoints.size()==1) && (breakpoints.getLastTab().index != drill.getPageCount()-1)) {
			breakpoints = new PageTabList(breakpoints);
			breakpoints.add(new SheetEntry(breakpoints,drill.getPageCount()-1));
		}
	}
			
	public void close() {
		clearSets();
		formatter = null;
		commandList = null;
		breakpoints = null;
	}
	
	private void clearSets() {
		for (Iterator iter=this.iterator(); iter.hasNext();) ((StepSet)iter.next()).release();
		this.clear();
	}
	
	/**
	 * The first set gets a null start, which StepSet reads as page 0. Entries at 0 and 9 yield
	 * sets (null..0) and (0..9).
	 */
	private void rebuildSets() {
		clearSets();
		SheetEntry prev = null;
		for (Iterator iter=breakpoints.iterator(); iter.hasNext();) {
			SheetEntry breakPoint = (SheetEntry)iter.next();
			this.add(new StepSet(this, prev, breakPoint));
			prev = breakPoint;
		}
		// add Opening group to first set
		if (this.size()>0) get(0).addOpeningGroup();		
	}
	
	public void refreshWithCommands() {
		fullRecalc = true;
		// Sets are rebuilt before refresh, so the opening group always comes first in set 0.
		rebuildSets();
		for (Iterator iter=this.iterator(); iter.hasNext();) ((StepSet)iter.next()).refresh(commandList);
	}
	
	public void refreshForPerformer(long trackedItemId) {
		fullRecalc = false;
		rebuildSets();
		for (Iterator iter=this.iterator(); iter.hasNext();) ((StepSet)iter.next()).refreshFor(drill, commandList, trackedItemId);
		// Notes run as a second pass, after every set has its groups, because buildNotes writes
		// onto each set's first group.
		for (Iterator iter=this.iterator(); iter.hasNext();) ((StepSet)iter.next()).buildNotes(drill, trackedItemId);
	}
	
	// Returns the group at a position counted across all sets in order.
	public Group groupAt(int index) {
		// sum ends up as the index within the matching set. With set sizes 2 and 3, index 3 passes
		// the first set (sum becomes 1) and returns the second set's group 1.
		if (index<0) return null;
		int total = 0;
		int sum = index;
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			StepSet nextSet = (StepSet)iter.next();
			total += nextSet.size();
			if (index<total) return nextSet.get(sum);
			sum -= nextSet.size();
		}
		return null;
	}
	
	public int countGroups() {
		int result = 0;
		for (Iterator iter=this.iterator(); iter.hasNext();) result += ((StepSet)iter.next()).size();
		return result;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (Iterator iter=this.iterator(); iter.hasNext();) result.append(""+((StepSet)iter.next()));
		return result.toString();
	}
}

/*
 * One set spans pages after its start entry through its end entry and holds the groups made from
 * commands overlapping that span. refresh and refreshFor sort the shared command list, keep the
 * overlapping commands, then build groups; refreshFor keeps only commands holding the tracked id.
 * For stagger-step commands it also rewrites the performer transition from the item's positions.
 * buildNotes then puts per-page change descriptions on the first group. After release the set
 * cannot be refreshed.
 */
package drill.stagger;

import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.SheetEntry;

import app.geom.Vector2;

import realview.VisualsTranslator;

import java.util.ArrayList;
import java.util.Iterator;

public class StepSet extends ArrayList<Group> {
	private SheetEntry start, end;
	private SetList owner;
	private ArrayList commands = new ArrayList();

	/**
	 * A null start, as in the first set, counts as page 0.
	 */
	public int getStartIndex() { return (start==null) ? 0 : start.index; }
	public int getEndIndex() { return (end==null) ? 0 : end.index; }
	public String getEndName() { return (end==null) ? "" : end.formatLabel(true); }
	public SheetEntry getEndPoint() { return (end==null) ? null : end; }
	public VisualsTranslator getFormatter() { return owner.getFormatter(); }
	
	public StepSet(SetList owner, SheetEntry start, SheetEntry end) {
		this.owner = owner;
		this.start = start;
		this.end = end;
	}
	
	public void release() {
		for (Iterator iter=this.iterator(); iter.hasNext();) ((Group)iter.next()).dispose();
		clear();
		commands.clear();
		commands = null;
		start = end = null;
		owner = null;
	}

	/**
	 * True only for a set that starts implicitly at 0 and ends at page 0; buildNotes then examines
	 * page 0 alone.
	 */
	private boolean isZeroRange() { return ((getStartIndex()==0) && (getEndIndex()==0)); }
	
	private void buildGroups() {
		for (int i=0; i<commands.size(); i++) {
			Command c = (Command)commands.get(i);
			Timing timing = c.proximityTo(getStartIndex(), getEndIndex());
			if (!timing.isOutOfRange()) this.add(new Group(this, c, timing));
		}
	}
	
	/**
	 * Pages that are missing, or lack the item, are skipped and do not break a run. Example: count
	 * 8, same position on the first three pages (hold 2) and on the last two (hold 1) gives
	 * "Stagger step: hold 2, move 5, hold 1".
	 */
	private void appendStaggerNote(long trackId, Command c, Drill drill) {
		// Counts the leading and trailing counts in which the item holds its position
		// and records them on the command as a stagger-step note.
		if (!c.isStaggerStep()) return;
		System.out.println("modifyStaggerCommands: id="+trackId+" command:"+c);
		int staggerHold=0, trailHold=0;
		Vector2 p, lastPoint=null;
		for (int i=getStartIndex(); i<=getEndIndex(); i++) {
			Page page = drill.getPage(i);
			if (page==null) continue;
			Performer performer = page.findById(trackId);
			if (performer==null) continue;
			p = performer.position;
			if (lastPoint != null) {
				if (lastPoint.equalsPoint(p)) staggerHold++;
				else break;
			}
			lastPoint = p;
		}
		lastPoint = null;
		for (int i=getEndIndex(); i>=getStartIndex(); i--) {
			Page page = drill.getPage(i);
			if (page==null) continue;
			Performer performer = page.findById(trackId);
			if (performer==null) continue;
			p = performer.position;
			if (lastPoint != null) {
				if (lastPoint.equalsPoint(p)) trailHold++;
				else break;
			}
			lastPoint = p;
		}
		StringBuffer result = new StringBuffer("Stagger step: ");
		if (staggerHold>0) result.append("hold "+staggerHold+", ");
		result.append("move "+(c.getCount()-staggerHold-trailHold));
		if (trailHold>0) result.append(", hold "+trailHold);
		c.setPerformerTransition(result.toString());
	}
	
	/**
	 * The stagger note is set before the group is built, so the group's detailed text is taken
	 * from the updated command.
	 */
	private void addGroups(Drill drill, long trackedItemId) {
		for (int i=0; i<commands.size(); i++) {
			Command c = (Command)commands.get(i);
			if (c.hasId(trackedItemId)) {
				Timing timing = c.proximityTo(getStartIndex(), getEndIndex());
				if (!timing.isOutOfRange()) {
					appendStaggerNote(trackedItemId, c, drill);
					this.add(new Group(this, c, timing, trackedItemId));
				}
			}
		}
	}
	
	/**
	 * The range starts at start+1 because the start page belongs to the previous set; a 0..9 set
	 * keeps commands overlapping 1..9. Sorting first makes groups appear in start order.
	 */
	void refresh(CommandList commands) {
		commands.sortCommands();
		this.commands.clear();
		this.commands = commands.filterRange(getStartIndex()+1, getEndIndex());
		buildGroups();
	}
	
	void refreshFor(Drill drill, CommandList commands, long trackedItemId) {
		commands.sortCommands();
		this.commands.clear();
		this.commands = commands.filterRange(getStartIndex()+1, getEndIndex());
		addGroups(drill, trackedItemId);
	}
	
	/**
	 * Returns false and leaves the notes unchanged as soon as any page is missing or lacks the
	 * item. In set 0 the notes land on the opening group, which is always first.
	 */
	boolean buildNotes(Drill drill, long trackId) {
		StringBuffer changes = new StringBuffer();
		int firstIndex = (isZeroRange()) ? 0 : getStartIndex()+1;
		int lastIndex = (isZeroRange()) ? 0 : getEndIndex();
		for (int i=firstIndex; i<=lastIndex; i++) {
			Page page = drill.getPage(i);
			if (page==null) return false;
			Performer performer = page.findById(trackId);
			if (performer==null) return false;
			if (performer.hasTrack()) {
				String s = getFormatter().describeChanges(drill, performer.getTrack());
				changes.append(s+"\n");
			}
		}
		Group group = (this.size()==0) ? null : get(0);
		if (group!=null) group.setNotes(changes.toString());
		return true;
	}
	
	/**
	 * Must be called before refresh adds groups so the opening group stays first.
	 */
	void addOpeningGroup() { this.add(Group.createOpening(this)); }
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Set #"+ getEndName() +" (");
		result.append(getStartIndex() + ".." + getEndIndex() + ")\n");
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			result.append("   "+((Group)iter.next()).toString()+"\n");
		}
		return result.toString();
	}
}

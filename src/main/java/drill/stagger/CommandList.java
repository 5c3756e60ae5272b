/*
 * Holds the drill's commands, each covering a range of page indexes and carrying a set of tracked
 * ids, and keeps them consistent as pages shift and items are reassigned. getOrCreate and
 * applyPerformers first strip an id from every overlapping command that holds it, then drop
 * commands left with no ids. shiftCounts removes commands a shift invalidates, moves the rest, and
 * finishes with sortAndRefresh. The sorted flag lets sortCommands skip work; copyFrom and
 * getOrCreate reset it. The read and write pairs serialize the list as chunks tagged COM1 or COM2.
 */
package drill.stagger;

import app.drill.Drill;

import app.geom.Messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** A list of commands. By default, unsorted. */
public class CommandList extends ArrayList<Command> {
	/**
	 * Drill shared with every filtered sublist; it supplies the page count used by shiftCounts and
	 * applyPerformers.
	 */
	private Drill drill;
	private boolean sorted = false;
	
	public Drill getDrill() { return drill; }

	public CommandList(Drill drill) {
		super();
		this.drill = drill;
	}
	
	/**
	 * Releases each command before clearing, so later callers never see released commands left in
	 * the list.
	 */
	public void releaseAll() {
		for (Iterator iter=iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			c.release();
		}
		this.clear();
	}

	/**
	 * Deep copy: each command is rebuilt with this list as its owner. A null argument leaves the
	 * current contents untouched.
	 */
	public void copyFrom(CommandList other) {
		if (other==null) return;
		this.releaseAll();
		for (Iterator iter=other.iterator(); iter.hasNext();) {
			Command oc = (Command)iter.next();
			Command c = new Command(this);
			c.copyFrom(oc);
			this.add(c);
		}
		this.sorted = false;
	}
	
	public void release() { 
		this.releaseAll();
		drill = null;
	}
	
	/**
	 * The caller must already have consumed the four-byte tag; the int length that follows it is
	 * read and discarded, then a short count says how many commands to read.
	 */
	public void readCom2(DataInputStream is) throws IOException {
		this.releaseAll();
		is.readInt();
		short count = is.readShort();
		for (int i=0; i<count; i++) this.add(Command.read(this, is));
	}
	
	public void writeCom2(DataOutputStream os) throws IOException {
		// An empty list writes nothing, not even the tag, so a reader must treat a missing chunk
		// as an empty list.
		if (this.isEmpty()) return;
		os.writeBytes("COM2");
		os.writeInt(computeLength2());
		os.writeShort(this.size());
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			c.writeFields(os);
		}
	}
	
	/**
	 * Two bytes for the count short plus each command's legacy serial size.
	 */
	private int computeLength2() throws UnsupportedEncodingException {
		int result = 2; // short (num commands)
		for (Iterator iter=this.iterator(); iter.hasNext();) 
			result += ((Command)iter.next()).serialSizeLegacy();
		return result;
	}
	
	public void readCom1(DataInputStream is) throws IOException {
		this.releaseAll();
		is.readInt();
		short count = is.readShort();
		for (int i=0; i<count; i++) this.add(Command.readLegacy(this, is));
	}
	
	public void writeCom1(DataOutputStream os) throws IOException {
		if (this.isEmpty()) return;
		os.writeBytes("COM1");
		os.writeInt(computeLength1());
		os.writeShort(this.size());
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			c.writeLegacyFields(os);
		}
	}
	
	/**
	 * Two bytes for the count short plus each command's serial size.
	 */
	private int computeLength1() {
		int result = 2; // short (num commands)
		for (Iterator iter=this.iterator(); iter.hasNext();) result += ((Command)iter.next()).serialSize();
		return result;
	}
	
	/**
	 * Walks backwards so that removing index i never shifts an element that has not been visited
	 * yet.
	 */
	private void removeDeleted() {
		for (int i=this.size()-1; i>=0; i--) {
			Command command = this.get(i);
			if (command.hasNoIds()) this.remove(i);
		}
	}
	
	/**
	 * The third argument is used as the range end, not a count. Returns true if at least one
	 * overlapping command lost the id, telling the caller some commands may now have no ids.
	 */
	private boolean updateRange(long trid, int start, int count) {
		boolean result = false;
		CommandList matches = filterByRange(trid, start, count);
		for (Iterator iter=matches.iterator(); iter.hasNext();) if (((Command)iter.next()).removeId(trid)) result = true;
		return result;
	}

	/**
	 * Orders by start, then by count; the value 1 means a belongs after b, and sortCommands swaps
	 * only on that value.
	 */
	private int compareCommands(Command a, Command b) {
		if (a.getStart() > b.getStart()) return 1;
		if (a.getStart() < b.getStart()) return -1;
		if (a.getCount() > b.getCount()) return 1;
		if (a.getCount() < b.getCount()) return -1;
		return 0;
	}
	
	/**
	 * Passes start-1 because getOrCreate adds one to the lower bound; a command spanning 5..9
	 * becomes getOrCreate(id, 4, 9), which normalizes back to 5..9.
	 */
	protected void copyTargets(CommandList origins) {
		for (Iterator iter1=origins.iterator(); iter1.hasNext();) {
			Command c = (Command)iter1.next();
			for (Iterator iter2=c.getIds().iterator(); iter2.hasNext();) {
				LayerItem ot = (LayerItem)iter2.next();
				getOrCreate(ot.getId(), c.getStart()-1, c.getStop(), c.getGroup(), c.getTransition());
			}
		}
	}

	/**
	 * Removes commands whose transition matches either of two localized message texts; it walks
	 * backwards for the same reason as removeDeleted.
	 */
	protected void removeTagged() {
		for (int i=this.size()-1; i>=0; i--) {
			Command c = commandAt(i);
			if (c.transitionEquals(Messages.getMessage("Commands.1")) || c.transitionEquals(Messages.getMessage("Commands.2"))) this.remove(i);
		}
	}
	
	protected void removeMatching(int getIndex) { this.removeAll(filterByIndex(getIndex)); }

	protected void removeInRange(int start, int end) { this.removeAll(filterRange(start,end)); }

	/**
	 * Returns null instead of throwing for an index below zero or at or past the end.
	 */
	public Command commandAt(int i) { return ((i<0)|(i>=size())) ? null : get(i); }

	/**
	 * A command containing page index+1 only has its stop moved; a command starting after index+1
	 * has both start and stop moved by shiftCount.
	 */
	public void adjustForCount(int index, int shiftCount) {
		for (Iterator iter=iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.containsTab(index+1)) c.extendStop(shiftCount);
			else if (index+1 < c.getStart()) { c.advanceStart(shiftCount); c.extendStop(shiftCount); }
		}
	}
	
	/**
	 * A positive shift removes commands containing index. A negative shift removes commands
	 * overlapping the deleted pages and those overlapping the tail of the page range. The loop
	 * then moves only bounds past index, so a command spanning 4..8 with index 5 keeps start 4 and
	 * has only its stop moved.
	 */
	public void shiftCounts(int index, int shiftCount) {
		if (shiftCount==0) return;
		removeTagged();
		if (shiftCount > 0) this.removeMatching(index);
		else {
			this.removeInRange(index+1, index+Math.abs(shiftCount));
			this.removeInRange(drill.getPageCount()-1, drill.getPageCount()+Math.abs(shiftCount)+1);
		}
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.getStart() > index) c.advanceStart(shiftCount);
			if (c.getStop() > index) c.extendStop(shiftCount);
		}
		sortAndRefresh();
	}
	
	/**
	 * The Reindexer pass runs before sorting; sortCommands still skips work if the sorted flag is
	 * set.
	 */
	public void sortAndRefresh() {
		Reindexer r = new Reindexer(this);
		r.clearSegments(); r.commit();
		sortCommands();
	}
	
	/**
	 * Returns null for an empty range. The bounds are normalized so start is the smaller plus one:
	 * (7, 3) becomes start 4, end 7. The id is stripped from overlapping commands before it is
	 * added here. removeDeleted runs only after addId, so the returned command cannot be dropped
	 * for having no ids.
	 */
	public Command getOrCreate(long trackedItemId, int start, int end, String name, String description) {
		if (start==end) return null;
		boolean resort = false;
		Command command=null;
		int first = Math.min(start, end) + 1;
		end = Math.max(start,end);
		start = first;
		if (updateRange(trackedItemId, start, end)) resort = true;
		command = find(name, description, start, end);
		if (command==null) { command = new Command(this, name, description, start, end); this.add(command); }
		command.addId(trackedItemId);
		this.sorted = false;
		if (resort) removeDeleted();
		return command;
	}

	/**
	 * Each element must be a Long. An empty vector returns before any tagged commands are removed.
	 * Otherwise each id is stripped from every command over the whole page range, emptied commands
	 * are dropped, and the list is reindexed and sorted.
	 */
	public void applyPerformers(Vector performerIDs) {
		if (performerIDs.size()==0) return;
		removeTagged();
		boolean changed = false;
		for (Iterator iter=performerIDs.iterator(); iter.hasNext();) {
			long trid = ((Long)iter.next()).longValue();
			if (updateRange(trid, 0, drill.getPageCount()-1)) changed = true;
		}
		if (changed) removeDeleted();
		sortAndRefresh();
	}
	
	/**
	 * Overwrites the group of every command with the same label.
	 */
	public void applyLabel(String label) {
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			c.setGroup(label);
		}
	}
	
	/**
	 * Exchange sort, quadratic in size. For each slot i, each later element that compares smaller
	 * is swapped in, and a tracks the new occupant. Starts [3,1,2] become [1,3,2] on the first
	 * pass, then [1,2,3].
	 */
	public void sortCommands() {
		if (sorted) return;
		for (int    i=0; i<this.size(); i++) {
			Command a = this.get(i);
			for (int j=i+1; j<this.size(); j++) {
				Command b = this.get(j);
				if (compareCommands(a,b)==1)
					{ this.set(i,b); this.set(j,a); a = b; }
			}
		}
		sorted = true;
	}
	
	/**
	 * Returns the first match in list order, so after sorting this is the one with the lowest
	 * start and count.
	 */
	public Command find(String name, String description, int start, int count) {
		for (Iterator iter=this.iterator(); iter.hasNext(); ) {
			Command nextCommand = (Command)iter.next();
			if (nextCommand.matches(name, description, start, count)) return nextCommand;
		}
		return null;
	}
	
	/**
	 * Compares groups without regard to case and returns the first match only.
	 */
	public Command findByName(String name) {
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.getGroup().equalsIgnoreCase(name)) return c;
		}
		return null;
	}
	
	/**
	 * Narrows to overlapping commands first, then to those holding the id.
	 */
	public CommandList filterByRange(long trid, int start, int end) { return filterRange(start,end).filterById(trid); }
	
	/**
	 * Sublists hold the same Command objects as this list, not copies, so changing a result's
	 * command changes this list's command.
	 */
	public CommandList filterByIndex(int index) {
		CommandList result = new CommandList(drill);
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.containsTab(index)) result.add(c);
		}
		return result;
	}
	
	public CommandList filterRange(int start, int end) {
		CommandList result = new CommandList(drill);
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.overlaps(start, end)) result.add(c);
		}
		return result;
	}
	
	public CommandList filterById(long id) {
		CommandList result = new CommandList(drill);
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			if (c.hasId(id)) result.add(c);
		}
		return result;
	}
	
	public CommandList filterByPerformersInRange(Vector performerIDs, int start, int end) { 
		return filterRange(start,end).filterByPerformerList(performerIDs);
	}

	public CommandList filterByPerformerList(Vector ids) {
		CommandList result = new CommandList(drill);
		for (Iterator iter=iterator(); iter.hasNext();) {
			Command command = (Command)iter.next();
			if (command.matchesIds(ids)) result.add(command);
		}
		return result;
	}
	
	public CommandList filterByPerformers(Vector ids) {
		CommandList result = new CommandList(drill);
		for (Iterator iter=iterator(); iter.hasNext();) {
			Command command = (Command)iter.next();
			if (command.hasAnyId(ids)) result.add(command);
		}
		return result;
	}
	
	/**
	 * Pairs commands by group name through findByName, so duplicate names in other are always
	 * compared against their first match.
	 */
	public boolean sameAs(CommandList other) {
		if (this.size() != other.size()) return false;
		for (Iterator iter=this.iterator(); iter.hasNext();) {
			Command c = (Command)iter.next();
			Command otherCommand = other.findByName(c.getGroup());
			if (otherCommand==null) return false;
			if (!otherCommand.sameAs(c)) return false;
		}
		return true;
	}	
	
	/**
	 * Numbers entries from 1, one command per line.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (int i=0; i<this.size(); i++)
			result.append(""+(i+1)+". "+get(i)+"\n");
		return result.toString();
	}
}

package drill.stagger;

import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;

import java.util.ArrayList;

/**
 * A list of segments, each a performer's contiguous group of counts without
 * a command.
 */
public class Reindexer extends ArrayList {

	private CommandList owner; 	// assists

	public Drill getSource() { return owner.getDrill(); }

	/**
	 * Construct a new reindexer associated with given collection.
	 * @param owner that controls data
	 */
	public Reindexer(CommandList owner) {
		this.owner = owner;
	}

	/**
	 * Dispose of reindexer.
	 */
	public void release() {
		this.clearSegments();
		this.owner = null;
	}

	/**
	 * Return "hold" for Hold, "move" for Move, else "Undefined".
	 * @param m movement
	 * @return label text
	 */
	final String describe( Movement m) {
		if ( m == Movement.Hold) return "hold";
		if ( m == Movement.Move) return "move";
		return "Undefined";
	}

	/**
	 * Return the run of counts from start on over which the performer keeps
	 * holding or keeps moving, or null if a page or the performer is missing.
	 * @param id performer ID
	 * @param start first count
	 * @param stop last count
	 * @return run
	 */
	private Run findRun( long id, int start, int stop) {

		Movement prevMovement = Movement.Undefined;
		Movement currMovement = Movement.Undefined;

		Vector2 prev = null, curr = null;

		Page page = this.getSource().getPage( Math.max(start - 1, 0));
		if ( page == null) return null;
		Performer pr = page.lookupById(id, false);
		if ( pr == null) return null;
		prev = pr.position;

		int k = start;
		while ( k <= stop) {
			page = this.getSource().getPage(k); // may be null
			if ( page == null) return null;
			pr = page.lookupById(id, false);
			if ( pr == null) return null;
			curr = pr.position;

			if ( k == start) {
				if ( prev.equalsPoint( curr))
					currMovement = Movement.Hold;
				else
					currMovement = Movement.Move;

				prev = curr;
			} else {
				if ( prev.equalsPoint( curr))
					prevMovement = Movement.Hold;
				else
					prevMovement = Movement.Move;
				if ( currMovement == prevMovement) {
					prev = curr;
					currMovement = prevMovement;
				} else {
					return new Run(this, start, k - 1, currMovement);
				}
			}
			k++;
		}
		return new Run(this, start, stop, currMovement);
	}

	/**
	 * Analyze the segments and create and add to the owning list new hold/move
	 * commands.
	 */
	public void commit() {
		// Build a list of new commands.
		this.buildSegments();
		CommandList source = this.owner;
		CommandList segs = new CommandList( source.getDrill());
		for ( Segment seg: (Iterable<Segment>)this) {

			// if there's preexisting command in this segment, use its label.
			CommandList list = source.filterByRange(
				seg.getId(),
				seg.getStart() - 1,
				seg.getStop() + 1
			);
			// Takes the group of the first command within one count on either side of the segment.
			String label = list.isEmpty() ? "untitled" : list.get(0).getGroup();

			// split the segment into hold/move runs
			int s = seg.getStart();
			int e = seg.getStop();
			long id = seg.getId();
			Run rn = null;
			// A null run stops this segment early, and its remaining counts get no command.
			do {
				rn = this.findRun(seg.getId(), s, e);
				if ( rn != null) {
					segs.getOrCreate(
						id,
						rn.start - 1,
						rn.end,
						label,
						rn.label
					);
					// The next run starts after this one. The loop ends once the segment is
					// covered.
					s = rn.end + 1;
				}
			} while ( (rn != null) && (s <= e));
		}
		this.owner.copyTargets( segs);
		source.sortCommands();
	}

	/**
	 * Remove and dispose of any existing segments.
	 */
	public void clearSegments() {
		for ( Segment seg: (Iterable<Segment>)this) seg.dispose();
		this.clear();
	}

	/**
	 * Build new segments.
	 * For every performer on the first page, traverse the performer's
	 * commands to find uncommanded segments.
	 */
	private void buildSegments() {
		// remove any preexisting segment data
		this.clearSegments();
		// must be a sorted collection
		this.owner.sortCommands();
		// iterate over lead performer commands for segments
		Page prfms = this.owner.getDrill().getPage(0);
		for ( Performer pr : (Iterable<Performer>) prfms ) {
			long id = pr.getId();
			CommandList drsc = this.owner.filterById( id);
			// Starting at 0 lets the first segment begin at count 1.
			int prevStop = 0;
			for ( int k = 0; k < drsc.size(); k++) {
				Command dr = drsc.get( k);
				int start = dr.getStart() - 1; // counting from 1 vs framing from 0
				int stop = dr.getStop();
				// For example, a command stopping at 8 followed by one starting at 13 gives start
				// 12 here, and so a segment 9-12. A next start of 9 leaves no gap.
				if ( start - prevStop > 0) {
					// there's a gap before this command
					add( new Segment( this, id, prevStop + 1, start));
				}
				prevStop = stop;
			}
			if ( prevStop < this.owner.getDrill().getPageCount() - 1) {
				add( new Segment( this, id, prevStop + 1, this.owner.getDrill().getPageCount() - 1));
			}
		}
	}

	/**
	 * Return all segments.
	 * @return string summary of segments
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for ( Segment seg: (Iterable<Segment>)this)
			sb.append( seg + "\n");
		return sb.toString();
	}
}

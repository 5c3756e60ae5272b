/*
 * A vector of snapshots, newest last, that can total their compressed in-memory bytes for the
 * session's size limits.
 */
package status;

import java.util.Vector;

public class SnapshotStack extends Vector<UndoSnapshot> {
	final EditSession manager;
	
	public SnapshotStack(EditSession manager) {
		this.manager = manager;
	}
	
	public int getTotalBytes() {
		int n = 0;

		for (UndoSnapshot b : this) {
			n += b.getSize();
		}

		return n;
	}
	
	@Override
	public String toString() {
		return size()+" items ("+getTotalBytes()+" bytes)";
	}
}

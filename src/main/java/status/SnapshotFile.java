/*
 * Holds one stored state of a snapshot, either as compressed bytes in memory or at a file path,
 * together with the document's modified flag at creation.
 */
package status;

class SnapshotFile {
	final UndoSnapshot snapshot;
	String path = null;
	byte data[] = null;
	boolean dirty = false;
	
	public SnapshotFile(UndoSnapshot handler, String path) {
		this.snapshot = handler;
		this.path = path;
		this.dirty = snapshot.manager.document.modified;
	}
	
	public void storeCompressed(byte[] bytes) {
		this.data = snapshot.manager.compress(bytes);
	}
	
	public byte[] getData() {
		return snapshot.manager.decompress(data);
	}
}

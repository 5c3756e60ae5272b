package drill.stagger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * An indexed set of performer ID items.
 */
public class EntryIdList extends ArrayList {
    
	/**
	 * Construct a list that contains short list entries.
	 */
	public static EntryIdList readShortList( DataInputStream b) throws IOException {
		EntryIdList list = new EntryIdList();
		list.readShortItems(b);
		return list;
	}

	/**
	 * Construct a list that contains long list entries.
	 */
	public static EntryIdList readLongList( DataInputStream b) throws IOException {
		EntryIdList list = new EntryIdList();
		list.readLongItems(b);
		return list;
	}

	/**
	 * Dispose of all entries.
	 */
	public void releaseAll() {
		for (LayerItem id : (Iterable<LayerItem>)this) id.reset();
		this.clear();
	}

	/**
	 * Return data byte length.
	 * @return byte length
	 */
	int serialSizeLong() {
		// For example, three IDs take 2 + 3*8 = 26 bytes.
		int total = 2; // size (counter) field
		for (LayerItem id : (Iterable<LayerItem>)this) total += id.serialSizeLong();
		return total;
	}
	/**
	 * Read items at eight bytes each.
	 * @param b the byte stream
	 */
	void readLongItems(DataInputStream b) throws IOException {
		// The count is read as a signed short, so a negative count reads no items.
		short ni = b.readShort();
		for (short k = 0; k < ni; k++) {
			LayerItem sid = LayerItem.readLongId(b);
			this.add( sid);
		}
	}
	/**
	 * Write items at eight bytes each.
	 * @param b the byte stream
	 */
	void writeLongItems(DataOutputStream b) throws IOException {
		// Only the low 16 bits of the size are written. Readers treat it as signed, so lists over
		// 32767 items do not read back.
		b.writeShort( this.size());
		for (LayerItem id : (Iterable<LayerItem>)this) id.writeLongField(b);
	}

	/**
	 * Return data byte length.
	 * @return byte length
	 */
	int serialSizeShort() {
		// For example, three IDs take 2 + 3*2 = 8 bytes.
		int total = 2; // size (counter) field
		for (LayerItem id : (Iterable<LayerItem>)this) total += id.serialSizeShort();
		return total;
	}
	/**
	 * Read items at two bytes each.
	 * @param b the byte stream
	 */
	void readShortItems(DataInputStream b) throws IOException {
		short ni = b.readShort();
		for (short k = 0; k < ni; k++) {
			LayerItem sid = LayerItem.readShortId(b);
			this.add( sid);
		}
	}
	/**
	 * Write items at two byte each.
	 * @param b the byte stream
	 */
	void writeShortItems(DataOutputStream b) throws IOException {
		b.writeShort( this.size());
		for (LayerItem id : (Iterable<LayerItem>)this) id.writeShortField(b);
	}

	/**
	 * Add the given item to the list if not already in the list.
	 * @param id
	 */
	void addIfAbsent( long id) {
		// A linear scan, so adding n IDs one by one costs O(n²).
		if ( !this.containsId( id)) {
			this.add( new LayerItem( id));
		}
	}

    /**
	 * Remove the given item from the list.
	 * @param id
	 * @return true iff removed
	 */
	boolean removeId( long id) {
		// Removes the first match only. addIfAbsent keeps the IDs unique.
		int k = this.indexOfId( id);
		if ( k == -1) return false;
		remove( k);
		return true;
	}

	/**
	 * Return true iff the performer list contains the given id.
	 * @param id
	 * @return true iff contained
	 */
	public boolean containsId( long id) {
		return indexOfId( id) != -1;
	}

	/**
	 * Return true iff the list matches the given vector of Long values.
	 * @param other
	 * @return true iff matching
	 */
	public boolean matchesIds( Vector other) {
		// Checks equal size and that every given value is present. Duplicates in other are not
		// caught: [1,1] against [1,2] returns true.
		if ( other.size() != this.size()) return false;
		for ( int k = 0; k < other.size(); k++) {
			// Elements must be Long. A null element throws NullPointerException.
			if ( !this.containsId( ((Long)other.elementAt(k)).longValue())) return false;
		}
		return true;
	}

	/**
	 * Return position of the given ID,
	 * or -1 if not contained.
	 * @param id
	 * @return position or -1
	 */
	public int indexOfId( long id) {
		for (int k = 0; k < this.size(); k++) {
			if ( ((LayerItem) get( k)).equalsId( id)) return k;
		}
		return -1;
	}

	/**
	 * Return true iff the list matches the given list.
	 * @param other
	 * @return true iff matching
	 */
	public boolean sameIds( EntryIdList other) {
		// Order is ignored.
		if ( other.size() != this.size()) return false;
		for ( LayerItem item : (Iterable<LayerItem>)this) {
			if ( !other.containsId( item.getId())) return false;
		}
		return true;
	}

	/**
	 * Return a copy of the id list.
	 */
	public EntryIdList copy() {
		EntryIdList cp = new EntryIdList();
		// Builds new LayerItem objects, so the copy shares no items with this list.
		for (LayerItem id : (Iterable<LayerItem>)this) cp.add( new LayerItem( id.getId()));
		return cp;
	}

	/**
	 * Render an easy-to-output string of IDs.
	 * @return ID string
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer( "IDs=");
		for (int k = 0; k < this.size(); k++) {
			if ( k > 0) sb.append(",");
			sb.append( get( k));
		}
		return sb.toString();
	}
}

/*
 * Holds an ordered list of ElementGroup selections and stores it in two binary layouts: a tagged
 * block with an int byte length and a short count, and a compact block whose one-byte count is
 * capped at 127 groups written through the legacy group methods. Flag changes find a group with
 * getAt and then have it reapply its flags to a Page.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class SelectionList extends Vector<ElementGroup> {

	public SelectionList() {
	}

	/**
	 * Builds each entry with new ElementGroup(...) from the source's group, whereas copyFrom adds
	 * the source's own instances.
	 */
	public SelectionList(SelectionList pSource) {
		for (int i = 0; i < pSource.size(); i++) {
			add(new ElementGroup(pSource.getAt(i)));
		}
	}

	public static SelectionList read(DataInputStream scan) throws IOException {
		SelectionList newGroup = new SelectionList();
		newGroup.readFrom(scan);
		return newGroup;
	}

	public static SelectionList readCompact(DataInputStream scan) throws IOException {
		SelectionList newGroup = new SelectionList();
		newGroup.readCompactFrom(scan);
		return newGroup;
	}

	protected void reset() {
		// reset all element ids and clear the container
		for (ElementGroup pGroup: (Iterable<ElementGroup>) this) {
			pGroup.clearIds();
		}
		this.clear();		
	}

	/**
	 * Starts just after the tag that writeWithHeader emits. The int covers the 2-byte count plus
	 * every group's bytes, and each group's readFrom returns how many bytes it used, so any
	 * remainder is skipped and the stream ends at the block's end.
	 */
	protected void readFrom(DataInputStream scan) throws IOException {
		this.clear();
		int pRemain = scan.readInt();
		short pBlockSize = scan.readShort();
		pRemain -= 2;
		for (int i = 0; i < pBlockSize; i++) {
			ElementGroup newGroup = new ElementGroup();
			pRemain -= newGroup.readFrom(scan);
			add(newGroup);
		}
		if (pRemain > 0) {
			scan.skipBytes(pRemain);
		}
	}

	/**
	 * Must match what readFrom consumes: 2 for the short count plus each group's byteSize, without
	 * the tag or the int itself; two 10-byte groups give 22.
	 */
	protected int computeLength() throws UnsupportedEncodingException {
		int pLength = 2;
		for (ElementGroup pGroup : (Iterable<ElementGroup>) this) {
			pLength += pGroup.byteSize();
		}
		return pLength;
	}

	protected void writeWithHeader(String pStartTag, DataOutputStream writer) throws IOException {
		// An empty list writes neither the tag nor the block.
		if (this.isEmpty()) {
			return;
		}
		writer.writeBytes(pStartTag);
		int pLength = computeLength();
		writer.writeInt(pLength);
		writer.writeShort(this.size());
		for (ElementGroup pGroup : (Iterable<ElementGroup>) this) {
			pGroup.writeTo(writer);
		}
	}

	protected void readCompactFrom(DataInputStream scan) throws IOException {
		this.clear();
		// block length, not needed here
		scan.readInt();
		// The length int is ignored here, so nothing is skipped and the stream position depends on
		// readLegacy consuming exactly each group.
		short pBlockSize = (short) scan.readByte();
		for (int i = 0; i < pBlockSize; i++) {
			ElementGroup newGroup = new ElementGroup();
			newGroup.readLegacy(scan);
			add(newGroup);
		}
	}

	protected int computeCompactLength() {
		int pLength = 1;
		// Counts only the first 127 groups, the same cap writeCompact uses; a 200-group list
		// stores 1 plus the legacy sizes of groups 0 through 126.
		int max = Math.min(this.size(), 127);
		for (int i = 0; i < max; i++) {
			ElementGroup pGroup = getAt(i);
			pLength += pGroup.legacySize();
		}
		return pLength;
	}

	protected void writeCompact(String pStartTag, DataOutputStream writer) throws IOException {
		if (this.isEmpty()) {
			return;
		}
		writer.writeBytes(pStartTag);
		int pLength = computeCompactLength();
		writer.writeInt(pLength);
		int max = Math.min(this.size(), 127);
		writer.writeByte(max);
		for (int i = 0; i < max; i++) {
			ElementGroup pGroup = getAt(i);
			pGroup.writeLegacy(writer);
		}
	}

	/**
	 * Scans from the end, so the highest index whose groups all resolve against the TrackList
	 * wins, or -1 if none do.
	 */
	public int findMatchIndex(TrackList pMappingTab) {
		for (int i = this.size() - 1; i >= 0; i--) {
			ElementGroup pGroup = getAt(i);
			if (pGroup.allResolvable(pMappingTab)) {
				return i;
			}
		}
		return -1;
	}

	private int indexOfSelection(ElementGroup pQuery) {
		for (int i = this.size() - 1; i >= 0; i--) {
			ElementGroup pGroup = getAt(i);
			if (pGroup.equalsGroup(pQuery)) {
				return i;
			}
		}
		return -1;
	}

	public ElementGroup findMatching(Vector pIds) {
		for (ElementGroup pGroup : (Iterable<ElementGroup>) this) {
			if (pGroup.matchesIds(pIds)) {
				return pGroup;
			}
		}
		return null;
	}

	/**
	 * Uses equalsGroup to check for duplicates; if an equal group exists it returns false and
	 * leaves the list unchanged.
	 */
	public boolean addIfAbsent(ElementGroup newKeyGroup) {
		int pIndex = this.indexOfSelection(newKeyGroup);
		if (pIndex != -1) {
			return false;
		}
		add(newKeyGroup);
		return true;
	}

	public ElementGroup getAt(int i) {
		// Any index below 0 or at or past the size gives null instead of throwing.
		return (i < 0 | i >= this.size()) ? null : this.elementAt(i);
	}

	public int countUnset() {
		int pCount = 0;
		for (ElementGroup pGroup: (Iterable<ElementGroup>) this) {
			if (pGroup.flagged) {
				continue;
			}
			pCount++;
		}
		return pCount;
	}

	public ElementGroup firstUnset() {
		for (ElementGroup pGroup: (Iterable<ElementGroup>) this) {
			if (pGroup.flagged) {
				continue;
			}
			return pGroup;
		}
		return null;
	}

	public void removeSelection(ElementGroup pGroup) {
		remove(pGroup);
	}

	public void removeOrphans(Page pPage) {
		// Walks backwards so that removing an entry does not shift the indices still to be
		// visited.
		for (int i = this.size() - 1; i >= 0; i--) {
			// remove orphaned entries
			ElementGroup pGroup = getAt(i);
			if (pGroup.absentFrom(pPage)) {
				System.out.println("Found an orphaned selection: ix=" + i + " pg=" + pPage.getDocumentIndex());
				removeSelection(pGroup);
			}
		}
	}

	/**
	 * Sets hasLocked, while setLocked below sets hasSolid; either way the group then reapplies its
	 * flags to the page, and an invalid index is ignored.
	 */
	public void setSelected(int index, Page pPage, boolean pFlagged) {
		ElementGroup pGroup = getAt(index);
		if (pGroup == null) {
			return;
		}
		pGroup.hasLocked = pFlagged;
		pGroup.applyFlags(pPage);
	}

	public void setLocked(int index, Page pPage, boolean pFlagged) {
		ElementGroup pGroup = getAt(index);
		if (pGroup == null) {
			return;
		}
		pGroup.hasSolid = pFlagged;
		pGroup.applyFlags(pPage);
	}

	public void updatePage(Page pPage) {
		for (ElementGroup pGroup: (Vector<ElementGroup>) this) {
			pGroup.refreshFlags(pPage);
		}
	}

	/**
	 * Shares the source's group instances, so changes to a group show in both lists.
	 */
	public void copyFrom(SelectionList pList) {
		this.clear();
		for (ElementGroup pGroup: (Iterable<ElementGroup>) pList) {
			add(pGroup);
		}
	}

}

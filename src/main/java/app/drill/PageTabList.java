/*
 * Keeps the ordered list of page tabs for one Drill, where each SheetEntry is tied to a page index
 * and a sheet id, and handles numbering, lookup, labels and binary storage. Entries are kept
 * sorted by page and then by sheet id through sortTabs, and most lookups scan in that order.
 * Several block formats can be written: a tab block tagged PTB7, PTB6, PTB5 or PTAB, which may be
 * followed by PTBC colors, PTBT names and PTBI ids. The read methods for those trailing blocks
 * match values to tabs by list position, so they must run after the tabs are loaded. Edits that go
 * through notifyChanged mark the track modified, recompute section labels and pass the list back
 * to the track.
 */
package app.drill;

import app.core.LocalizedStrings;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class PageTabList extends Vector<SheetEntry> {

	/**
	 * Owning drill; notifyChanged, the section methods, nextPageTab and getTrackLength dereference
	 * it, so it must be set before they run.
	 */
	private Drill track;
	/**
	 * countTabsOfType treats zero as no limit too, since it tests pageLimit <= 0.
	 */
	private int pageLimit = -1;		// Only show tabs <= this page, or -1
	private int startNumber = 1;	// Number to increment from.
	/**
	 * When false, getLabelAt labels head tabs with letters instead of numbers.
	 */
	private boolean numbered = true;
	
	public PageTabList(Drill track) {
		this.track = track;
	}
	
	public PageTabList(PageTabList orig) {
		this(orig, true);
	}
	
	/**
	 * With copy false the result has the same track and numbering settings but no tabs. With copy
	 * true each entry is rebuilt through the SheetEntry copy constructor, so editing the new
	 * list's entries leaves the original's untouched.
	 */
	public PageTabList(PageTabList orig, boolean copy) {
		this.track = orig.track;
		this.startNumber = orig.startNumber;
		this.pageLimit = orig.pageLimit;
		this.numbered = orig.numbered;
		if (copy) {
			for (SheetEntry tab : (Iterable<SheetEntry>) orig) {
				this.addElement(new SheetEntry(tab));
			}
		}
	}
	
	public void clearTrack() {
		this.track = null;
	}
	
	/**
	 * PTB7 data
	 *   Int: Length
	 */
	public void readTabs(DataInputStream in) throws IOException {
		// The length covers everything after this int. Each field read is subtracted so that any
		// bytes left over can be skipped, leaving the stream at the end of the block. For example,
		// a length of 30 with two 10-byte tabs leaves 30-2-2-20 = 6 bytes to skip.
		int remain = in.readInt();
		this.startNumber = in.readShort();
		remain -= 2;
		
		short count = in.readShort();
		remain -= 2;
		
		for (int i = 0; i < count; ++i) {
			SheetEntry newTab = new SheetEntry(this);
			newTab.readFull(in);
			remain -= newTab.getFullSize();
			addElement(newTab);
		}
		
		if (remain > 0) in.skipBytes(remain);
	}
	void writeTabsV7(DataOutputStream out) throws IOException {
		// An empty list writes nothing, not even the PTB7 tag.
		if (isEmpty()) return;

		out.writeBytes("PTB7");
		// The length is computed before the body is written and must equal the bytes that follow,
		// because readTabs uses it to skip trailing data.
		out.writeInt(computeLength());
		
		out.writeShort(this.startNumber);
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeFull(out);
		}
	}
	
	/**
	 * Two bytes for the start number and two for the count, plus each tab's full size. Three tabs
	 * of 12 bytes each give 4 + 36 = 40.
	 */
	private int computeLength() throws UnsupportedEncodingException {
		int size = 0;
		size += 2;	// Start number
		size += 2;	// Count
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			size += tab.getFullSize();
		}
		return size;
	}
	
	/**
	 * PTB6 data
	 *   Int: Length
	 *   Short: Start number
	 *   Short: Count
	 *   Entries (getUtf8Size sized)
	 */
	public static PageTabList loadTabs(Drill track, DataInputStream in) throws IOException {
		// The running remain count is tracked but not used for skipping here, so the stream is
		// positioned by what readVersioned consumes.
		int remain = in.readInt();
		PageTabList result = new PageTabList(track);
		
		result.startNumber = in.readShort();
		remain -= 2;
		
		short count = in.readShort();
		remain -= 2;

		for (int i = 0; i < count; ++i) {
			SheetEntry newTab = new SheetEntry(result);
			newTab.readVersioned(in);
			remain -= newTab.getUtf8Size();
			// Duplicates are judged by page index alone, so a later entry on a page already
			// present is dropped even if its sheet id differs.
			boolean dupe = false;
			for (int j = 0; j < result.size(); ++j) {
				if (newTab.index == result.getTab(j).index) dupe = true;
			}
			if (!dupe) result.addElement(newTab);
		}
		
		// Loaded entries are sorted so the order-based lookups below hold.
		result.sortTabs();
		return result;
	}
	public static PageTabList loadTabsV6(Drill track, DataInputStream in) throws IOException {
		PageTabList result = new PageTabList(track);

		// The length is read and ignored; the stream position depends only on what readLegacy
		// consumes.
		in.readInt();	// Length
		result.startNumber = in.readShort();
		short count = in.readShort();

		for (int i = 0; i < count; ++i) {
			SheetEntry newTab = new SheetEntry(result);
			newTab.readLegacy(in);
			boolean dupe = false;
			for (int j = 0; j < result.size(); ++j) {
				if (newTab.index == result.getTab(j).index) dupe = true;
			}
			if (!dupe) result.addElement(newTab);
		}
		
		result.sortTabs();
		return result;
	}
	public static PageTabList loadTabsV5(Drill track, DataInputStream in) throws IOException {
		PageTabList result = new PageTabList(track);
		
		// No start number is read in this layout, so startNumber stays at the constructor's 1.
		in.readInt();	// Length
		short count = in.readShort();

		for (int i = 0; i < count; ++i) {
			SheetEntry newTab = new SheetEntry(result);
			newTab.readFrom(in);
			boolean dupe = false;
			for (int j = 0; j < result.size(); ++j) {
				if (newTab.index == result.getTab(j).index) dupe = true;
			}
			if (!dupe) result.addElement(newTab);
		}

		result.sortTabs();
		return result;
	}
	
	/**
	 * Writes PTB6 with UTF-8 strings, colors, names and IDs.
	 */
	void writeTabsFull(DataOutputStream out) throws IOException {
		if (isEmpty()) return;
		
		// The blocks are written in a fixed order: tabs, then colors (only if any tab has a
		// color), names and ids. Readers that apply them by position expect tabs to be loaded
		// first.
		out.writeBytes("PTB6");
		out.writeInt(computeFullLength());
		
		out.writeShort(this.startNumber);
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeUtf8(out);
		}
		
		writeColors(out);
		writeNames(out);
		writeIds(out);
	}

	/**
	 * Writes PTB6 with UTF-8 strings, colors and names, but no IDs
	 */
	void writeTabsWithNames(DataOutputStream out) throws IOException {
		if (isEmpty()) return;
		
		out.writeBytes("PTB6");
		out.writeInt(computeFullLength());
		
		out.writeShort(this.startNumber);
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeUtf8(out);
		}
		
		writeColors(out);
		writeNames(out);
	}

	/**
	 * Unlike writeTabsFull and writeTabsWithNames, this writes the PTB6 header even for an empty
	 * list.
	 */
	void writeTabsWithColors(DataOutputStream out) throws IOException {
		out.writeBytes("PTB6");
		out.writeInt(computeFullLength());
		
		out.writeShort(this.startNumber);
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeUtf8(out);
		}
		
		writeColors(out);
	}
	
	/**
	 * Writes PTB6 with V2 strings and no names -- smaller file size.
	 */
	void writeTabsSimple(DataOutputStream out) throws IOException {
		out.writeBytes("PTB6");
		// The length is based on getV2Size because each entry is written with writeV2.
		out.writeInt(computeSimpleLength());
		
		out.writeShort(this.startNumber);
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeV2(out);
		}
		
		writeColors(out);
	}
	
	void writeTabsV5(DataOutputStream stream) throws IOException {
		stream.writeBytes("PTB5");
		stream.writeInt(computeV5Length());
		
		stream.writeShort(this.startNumber);
		stream.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeLegacy(stream);
		}
	}
	
	void writeTabsOld(DataOutputStream out) throws IOException {
		// Old (pre-PTB5)
		out.writeBytes("PTAB");
		// This layout has no start-number field; the length covers only the count short plus each
		// entry's legacy byte size.
		out.writeInt(computeOldLength());
		
		out.writeShort(size());

		for (int i = 0; i < size(); ++i) {
			getTab(i).writeTo(out);
		}
	}
	
	private int computeFullLength() throws UnsupportedEncodingException {
		int size = 0;
		size += 2;	// Start number
		size += 2;	// Count
		int count = size();
		for (int i = 0; i< count; ++i) {
			size += getTab(i).getUtf8Size();
		}
		return size;
	}

	private int computeSimpleLength() {
		int size = 0;
		size += 2;	// Start number
		size += 2;	// Count
		int count = size();
		for (int i = 0; i< count; ++i) {
			size += getTab(i).getV2Size();
		}
		return size;
	}
	
	private int computeV5Length() {
		int size = 0;
		size += 2;	// Start number
		size += 2;	// Count
		int count = size();
		for (int i = 0; i< count; ++i) {
			size += getTab(i).getLegacySize();
		}
		return size;
	}
	
	private int computeOldLength() {
		int size = 0;
		// Only the count short, because writeTabsOld writes no start number.
		size += 2;	// Count
		int count = size();
		for (int i = 0; i< count; ++i) {
			size += getTab(i).getLegacyByteSize();
		}
		return size;
	}
	
	/**
	 * Returns true as soon as any tab has a non-null color; writeColors uses this to skip the PTBC
	 * block when every color is null.
	 */
	public boolean hasNames() {
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.getColor() != null) return true;
		}
		return false;
	}
	
	// PTBC colors
	public void readColors(DataInputStream in) throws IOException {
		// The block holds a short byte count and then that many one-byte characters. Entries are
		// separated by semicolons and the i-th entry is applied to the i-th tab.
		in.readInt();	// Length -- no longer used
		short len = in.readShort();
		StringBuffer buff = new StringBuffer(len);
		for (int i = 0; i < len; ++i) {
			buff.append((char)in.readUnsignedByte());
		}
		// String.split drops trailing empty strings, so "a;b;" gives two entries. Entries beyond
		// the tab count are ignored, because getTab returns null for them.
		String[] colors = buff.toString().split(";");
		for (int i = 0; i < colors.length; ++i) {
			String colorString = colors[i];
			Color color = null;
			// A lone "." stands for no color and sets the tab's color to null.
			if (!colorString.equalsIgnoreCase(".")) color = app.util.IniFile.parseColor(colorString);
			SheetEntry tab = this.getTab(i);
			if (tab != null) tab.setColor(color);
		}
	}
	
	public void writeColors(DataOutputStream out) throws IOException {
		if (!hasNames()) return;
		StringBuffer buff = new StringBuffer();
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			buff.append(tab.getColorHex());
			buff.append(";");
		}
		String colorPart = buff.toString();
		out.writeBytes("PTBC");
		// The block length is the text length plus the two-byte short that precedes it; for a
		// 10-character string this gives 12.
		out.writeInt(colorPart.length() + 2);
		out.writeShort(colorPart.length());
		for (int i = 0; i < colorPart.length(); ++i) {
			// writeByte keeps only the low eight bits of each char, which matches readColors
			// reading each byte back as one char.
			out.writeByte(colorPart.charAt(i));
		}
	}
	
	// PTBT tab names
	public void readNames(DataInputStream in) throws IOException {
		in.readInt();	// Length -- no longer used
		short len = in.readShort();
		StringBuffer buff = new StringBuffer(len);
		for (int i = 0; i < len; ++i) {
			buff.append((char)in.readUnsignedByte());
		}
		// Because split drops trailing empties, "x;;" yields only "x". The later tabs keep their
		// existing overrides, while an empty entry in the middle sets that tab's override to an
		// empty string.
		String[] names = buff.toString().split(";");
		for (int i = 0; i < names.length; ++i) {
			String name = names[i];
			SheetEntry tab = this.getTab(i);
			if (tab != null) tab.setNumberOverride(name);
		}
	}
	
	public void writeNames(DataOutputStream out) throws IOException {
		StringBuffer buff = new StringBuffer();
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			buff.append(tab.getNumberOverride());
			buff.append(";");
		}
		String namePart = buff.toString();
		out.writeBytes("PTBT");
		out.writeInt(namePart.length() + 2);
		out.writeShort(namePart.length());
		for (int i = 0; i < namePart.length(); ++i) {
			out.writeByte(namePart.charAt(i));
		}
	}
	
	public void readIds(DataInputStream in) throws IOException {
		in.readInt();	// Length -- no longer used
		short len = in.readShort();
		// The count is the number of longs that follow. Ids past the end of the list are still
		// read, so the stream stays aligned, but they are discarded.
		for (int i = 0; i < len; ++i) {
			long id = in.readLong();
			SheetEntry tab = this.getTab(i);
			if (tab != null) tab.setTimestamp(id);
		}
	}
	
	public void writeIds(DataOutputStream out) throws IOException {
		out.writeBytes("PTBI");
		// Each id is eight bytes, plus two for the count; three tabs give a length of 26.
		short size = (short)size();
		out.writeInt(size * 8 + 2);
		out.writeShort(size);
		for (int i = 0; i < size; ++i) {
			out.writeLong(getTab(i).getTimestamp());
		}
	}
	
	/**
	 * PTB2 data
	 *   Int: Length
	 *   Short: Count
	 *   Short: Page, Bool: True=Included, Short: LabelMode, Short: LabelSide
	 *   Short: -1, Bool, Short: StartNumber, Short
	 */
	public void readFlags(DataInputStream in) throws IOException {
		in.readInt();	// Length -- no longer used
		short len = in.readShort();
		for (int i = 0; i < len; ++i) {
			int index = in.readShort();
			boolean flag = in.readBoolean();
			short mode = in.readShort();
			short side = in.readShort();
			// The sentinel entry with index -1 carries the start number in its mode field. It is
			// then looked up like any other page, which matches only if a tab has index -1.
			if (index == -1) {	// Special last entry
				this.startNumber = mode;
			}
			// Flags are matched by page index through findByPageNumber, not by position, so with
			// several tabs on one page only the first receives them.
			SheetEntry tab = this.findByPageNumber(index);
			if (tab != null) {
				tab.included = flag;
				tab.labelMode = mode;
				tab.labelSide = side;
			}
		}
	}
	
	public void writeFlags(DataOutputStream out) throws IOException {
		// One extra entry is added for the start-number sentinel. Each entry is 7 bytes (short,
		// boolean, short, short), so two tabs give 3 entries and a length of 2 + 21 = 23.
		int size = size() + 1;
		int length = 2 + (size * 7);
		
		out.writeBytes("PTB2");
		out.writeInt(length);
		
		out.writeShort(size);
		for (int i = 0; i < size; ++i) {
			SheetEntry tab = null;
			if (i == size - 1) {
				// A temporary entry encodes the sentinel: index -1 marks it, and labelMode holds
				// the start number for readFlags to restore.
				tab = new SheetEntry(this);
				tab.index = -1;
				tab.labelMode = (short) startNumber;
			}
			else {
				tab = getTab(i);
			}
			
			out.writeShort(tab.index);
			out.writeBoolean(tab.included);
			out.writeShort(tab.labelMode);
			out.writeShort(tab.labelSide);
		}
	}
	
	private long sortKey(SheetEntry tab) {
		// Orders by page first and then by sheet id while sheet ids stay below 256; page 3 on
		// sheet 2 gives 3*256+2 = 770.
		return tab.index * 256 + tab.getSheetId();
	}
	
	/**
	 * Sorts the range from left to right in place by sortKey, using the middle element's key as
	 * pivot. Indices move inward from both ends, out-of-place pairs are swapped, and the two sides
	 * are then sorted recursively.
	 */
	private void quickSort(int left, int right) {
		int pl = left;
		int pr = right;
		
		if (pl >= pr) return;
		
		long p = sortKey(getTab((left + right) >> 1));
		while (true) {
			while (sortKey(getTab(pl)) < p) ++pl;
			while (sortKey(getTab(pr)) > p) --pr;
			// Swapping when the indices are equal, then stepping both, makes sure pl passes pr so
			// the loop ends and the two recursive ranges do not overlap.
			if (pl <= pr) {
				SheetEntry sl = getTab(pl);
				SheetEntry sr = getTab(pr);

				this.setElementAt(sl, pr);
				this.setElementAt(sr, pl);

				++pl; --pr;
			}
			if (pl > pr) break;
		}
		quickSort(left, pr);
		quickSort(pl, right);
	}
	
	public Drill getTrack() {
		return track;
	}
	
	/**
	 * Clearing also restores the default start number and notifies the track, unlike
	 * removeAllElements alone.
	 */
	public void reset() {
		this.removeAllElements();
		this.startNumber = 1;
		notifyChanged();
	}
	
	public int getStartNumber() {
		return startNumber;
	}
	
	public void setNumbering(int startNumber, boolean numbered, boolean silent) {
		// Returns early when nothing changes, so no notification is sent. With silent set the
		// fields are updated without notifyChanged, which is how the copyFor methods configure
		// detached lists.
		if (this.startNumber == startNumber && this.numbered == numbered) return;
		this.startNumber = startNumber;
		this.numbered = numbered;
		if (!silent) notifyChanged();
	}
	
	public void setStartNumber(int startNumber) {
		this.setNumbering(startNumber, numbered, false);
	}
	
	/**
	 * Gets the total number of tabs on all sheets, taking into account the page limit.
	 */
	public int countTabs() {
		return countTabsOfType(-1);
	}
	
	/**
	 * Gets the total number of tabs on a sheet, taking into account the page limit.
	 */
	public int countTabsOfType(int type) {
		// Fast path: no page limit and no type filter means every entry counts. Otherwise each tab
		// is tested with matchesSheet, and when a positive limit is set only tabs whose page is at
		// most the limit are counted.
		if (pageLimit <= 0 && type == -1) {
			return size();
		}
		else {
			int rval = 0;
			if (pageLimit <= 0) {
				for (SheetEntry tab : (Iterable<SheetEntry>) this) {
					if (tab.matchesSheet(type)) ++rval;
				}
			}
			else {
				for (SheetEntry tab : (Iterable<SheetEntry>) this) {
					if (tab.index <= pageLimit) {
						if (tab.matchesSheet(type)) ++rval;
					}
				}
			}
			return rval;
		}
	}
	
	public void setPageLimit(int page) {
		this.pageLimit = page;
	}
	
	/** Gets the Tab at the specified page number (0..n). Does not respect page limits.
	 */
	public SheetEntry getTab(int pageNumber) {
		// Out-of-range positions, including -1 from the index helpers on an empty list, return
		// null instead of throwing.
		if (pageNumber < 0 | pageNumber >= this.size()) return null;
		return elementAt(pageNumber);
	}
	
	/**
	 * Gets the next tab after the specified page number (0..n), skipping sub-tabs.
	 * Does not respect page limits.
	 */
	public SheetEntry nextPageTab(int pageNumber) {
		// Moves forward past entries that are both excluded and sub-tabs. It stops early at an
		// entry whose page equals the last performer-set index, or at the last list position, and
		// returns that entry.
		for (++pageNumber; !elementAt(pageNumber).included && elementAt(pageNumber).isSubTab(); ++pageNumber) {
			if (elementAt(pageNumber).index == track.getPerformerSets().size() - 1 || pageNumber == size() - 1)
				return elementAt(pageNumber);
		}
		
		return elementAt(pageNumber);
	}
	
	/**
	 * Gets the tab previous to the specified page number (0..n), skipping sub-tabs.
	 * Does not respect page limits.
	 */
	public SheetEntry previousPageTab(int pageNumber) {
		// The mirror of nextPageTab: moves backward past excluded sub-tabs and stops at page 0 or
		// list position 0.
		for (--pageNumber; !elementAt(pageNumber).included && elementAt(pageNumber).isSubTab(); --pageNumber) {
			if (elementAt(pageNumber).index == 0 || pageNumber == 0)
				return elementAt(pageNumber);			
		}
		
		return elementAt(pageNumber);		
	}
	
	/**
	 * Gets the last tab (including sub-tabs) in the list.
	 */
	public SheetEntry getLastTab() {
		return getTab(size() - 1);
	}
	
	public void sortTabs() {
		quickSort(0, size() - 1);
	}
	
	/**
	 * Gets the nth tab entry, ordered by page.
	 */
	public SheetEntry getNthTabByPage(int pageNumber) {
		// TODO: This is a linear search. We could use sort methods + binary search to make this
		// faster, if this is used enough and/or the user has an enormous number of tabs.
		
		int nextRealTab = -1;
		int nextLastTab = -1;
		// Each pass finds the smallest page index greater than the previous pass's page, so pass n
		// lands on the n-th distinct page. With pages [3,3,7], n=1 gives position 0, n=2 gives
		// position 2, and n=3 finds nothing and returns null. An argument of 0 skips the loop and
		// also returns null.
		for (int i = 0; i < pageNumber; ++i) {
			int nextTab = Integer.MAX_VALUE;
			nextRealTab = -1;
			for (int j = 0; j < size(); ++j) {
				SheetEntry tab = getTab(j);
				// The strict less-than keeps the first position found for a repeated page.
				if (tab.index < nextTab && tab.index > nextLastTab) {
					nextTab = tab.index;
					nextRealTab = j;
				}
			}
			nextLastTab = nextTab;
		}
		if (nextRealTab == -1) return null;
		return getTab(nextRealTab);
	}
	
	public int getPageNumberAt(int index) {
		SheetEntry rval = getTab(index);
		return rval == null ? -1 : rval.index;
	}
	
	public SheetEntry getTabForPage(int pageNumber) {
		return getTab(indexForPage(pageNumber));
	}
	
	public SheetEntry findByPageNumber(int pageNumber) {
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.index == pageNumber) return tab;
		}
		return null;
	}
	
	public SheetEntry findTab(int pageNumber, int sheetID) {
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.index == pageNumber && tab.getSheetId() == sheetID) return tab;
		}
		return null;
	}
	
	public Vector getTabsOnPage(int pageNumber) {
		Vector list = new Vector<>();
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.index == pageNumber) list.add(tab);
		}
		return list;
	}
	
	public SheetEntry getTabBefore(int pageNumber) {
		return getTab(indexBefore(pageNumber));
	}
	
	public SheetEntry getTabAfter(int pageNumber) {
		return getTab(indexAfter(pageNumber));
	}
	
	public SheetEntry getTabAfterOnSub(int page, int subID) {
		return getTab(indexAfterOnSub(page, subID));
	}
	
	public SheetEntry firstTabWithFlag(int id) {
		return nextTabWithFlag(null, id);
	}
	
	public int indexForPage(int pageNumber) {
		// Relies on sorted order and returns the position of the last tab whose page is at most
		// pageNumber. With pages [2,5,9], page 6 gives position 1. A page before the first tab
		// still gives 0, and an empty list gives -1.
		for (int i = 1; i < size(); ++i) {
			if (getTab(i).index > pageNumber) return i - 1;
		}
		return size() - 1;	// Last one
	}
	
	public SheetEntry nextTab(SheetEntry last) {
		return nextTabWithFlag(last, last.getSheetId());
	}
	
	/**
	 * Among tabs matching the sheet id, picks the one with the smallest page strictly greater than
	 * last's page; a null last starts from the lowest page. Ties on page keep the first in list
	 * order. nextTab passes last's own sheet id, so repeated calls walk one sheet's tabs page by
	 * page.
	 */
	public SheetEntry nextTabWithFlag(SheetEntry last, int id) {
		int bestPage = Integer.MAX_VALUE;
		SheetEntry bestTab = null;
		int lastPage = last == null ? Integer.MIN_VALUE : last.index;
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (!tab.matchesSheet(id)) continue; 
			int tabMin = tab.index;
			if (tabMin < bestPage && tabMin > lastPage) {
				bestPage = tabMin;
				bestTab = tab;
			}
		}
		return bestTab;
	}
	
	public int indexBefore(int pageNumber) {
		for (int i = 1; i < size(); ++i) {
			// Returns the last position whose page is strictly below pageNumber. With pages
			// [2,5,9], page 5 gives position 0.
			if (getTab(i).index >= pageNumber) return i - 1;
		}
		return size() - 1;
	}
	
	public int indexAfter(int pageNumber) {
		for (int i = 0; i < size(); ++i) {
			// Returns the first position whose page is greater than pageNumber, or the last
			// position when none is. With pages [2,5,9], both page 5 and page 10 give position 2.
			if (getTab(i).index > pageNumber) return i;
		}
		return size() - 1;
	}
	
	public int indexAfterOnSub(int page, int subID) {
		for (int i = 0; i < size(); ++i) {
			SheetEntry tab = getTab(i);
			if (tab.index > page && tab.getSheetId() == subID) return i;
		}
		// Unlike indexAfter, a miss returns -1, so getTabAfterOnSub returns null.
		return -1;
	}
	
	public boolean isNumbered() {
		return this.numbered;
	}
	
	public String getLabelForPage(int pageIndex, boolean rich) {
		for (int i = 0; i < size(); ++i) {
			// Resolves a page number to the first list position holding it, then labels by
			// position.
			if (getTab(i).index == pageIndex) {
				return this.getLabelAt(i, rich);
			}
		}
		return null;
	}
	
	/**
	 * The argument is a list position, not a page number. Heads are counted from startNumber-1,
	 * sub-tabs since the last head are counted separately, and waypoints advance neither count.
	 */
	public String getLabelAt(int pageIndex, boolean rich) {
		SheetEntry tab = getTab(pageIndex);
		if (tab == null) return "";
		int curHead = startNumber - 1;
		int curSub = 0;
		for (int i = 0; i <= pageIndex; ++i) {
			tab = getTab(i);
			if (tab.hasTabType(TabType.Waypoint)) {
				
			}
			else if (!getTab(i).hasTabType(TabType.SubTab)) {
				++curHead;
				curSub = 0;
			}
			else {
				++curSub;
			}
		}
		
		// Waypoints are labelled by their page index instead of the counters: the rich form adds a
		// space and any label in parentheses, and the plain form joins the text and index
		// directly.
		if (tab.hasTabType(TabType.Waypoint)) {
			String rval = "";
			if (rich) {
				rval = LocalizedStrings.getString("track.PageTabOptions.30") + " " + tab.index;
				if (!app.util.Utils.isNullOrEmpty(tab.label)) {
					rval += " (" + tab.label + ")";
				}
			}
			else {
				rval = LocalizedStrings.getString("track.PageTabOptions.31") + tab.index;
			}
			return rval;
		}
		
		// Unnumbered lists use letters for the head tabs.
		if (!this.numbered) {
			String sub = curSub > 0 ? (curSub + "") : "";
			// With start number 1, the first head gives 'A' and its second sub-tab gives "A2".
			return (char)('A' + curHead - 1) + sub;
		}
		
		if (curSub > 0) {
			// For sub-tab counts of 26 or fewer, 1 maps to 'A' and 2 to 'B', so the second sub-tab
			// under head 1 is "1B".
			char subC = curSub > 26 ? (char)('F' + curSub) : (char)('A' + curSub - 1);
			return curHead + "" + subC;
		}
		
		return curHead + "";
	}
	
	public SheetEntry addTab(int pageNumber, int sheetID) {
		// A tab already existing for the same page and sheet makes this return null without
		// adding. Otherwise the list is re-sorted so that order-based lookups stay valid.
		if (findTab(pageNumber, sheetID) != null) return null;
		
		SheetEntry newTab = new SheetEntry(this, pageNumber, sheetID);
		this.addElement(newTab);
		sortTabs();
		return newTab;
	}
	
	public SheetEntry addTabOfType(int pageNumber, int sheetID, TabType type) {
		if (findTab(pageNumber, sheetID) != null) return null;
		
		SheetEntry newTab = new SheetEntry(this, pageNumber, sheetID, type);
		this.addElement(newTab);
		sortTabs();
		return newTab;
	}
	
	public SheetEntry addTabWithNames(int pageNumber, int sheetID, TabType type, String label, String dragLabel, String note) {
		if (findTab(pageNumber, sheetID) != null) return null;
		
		SheetEntry newTab = new SheetEntry(this, pageNumber, sheetID, type, label, dragLabel);
		newTab.note = note;
		this.addElement(newTab);
		sortTabs();
		return newTab;
	}
	
	public SheetEntry replaceTab(SheetEntry entry) {
		// Any existing entry with the same page and sheet is removed first, so the pair stays
		// unique, and the list is then re-sorted.
		SheetEntry oldEntry = findTab(entry.index, entry.getSheetId());
		if (oldEntry != null) this.removeElement(oldEntry);
		this.addElement(entry);
		sortTabs();
		return entry;
	}
	
	public SheetEntry removeTab(int pageNumber, int sheetID) {
		SheetEntry toDelete = findTab(pageNumber, sheetID);
		// Returns the removed entry, or null when none matched. Order is kept without re-sorting,
		// since removal does not disturb it.
		if (toDelete != null) this.removeElement(toDelete);
		return toDelete;
	}
	
	public void removeTabsOnPage(int pageNumber) {
		// Iterates from the end so removing an element does not shift positions that are still to
		// be visited.
		for (int i = size() - 1; i >= 0; --i) {
			SheetEntry tab = getTab(i);
			if (tab.index == pageNumber) this.removeElement(tab);
		}
	}
	
	public void removeTabsAfterPage(int pageNumber) {
		for (int i = size() - 1; i >= 0; --i) {
			SheetEntry tab = getTab(i);
			if (tab.index > pageNumber) this.removeElement(tab);
		}
	}
	
	public void removeTabsWithFlag(int sheetID) {
		for (int i = size() - 1; i >= 0; --i) {
			SheetEntry tab = getTab(i);
			if (tab.matchesSheet(sheetID)) this.removeElement(tab);
		}
	}
	
	public void copyTabsWithFlag(PageTabList fromList, int id, boolean clearText) {
		for (SheetEntry tab : (Iterable<SheetEntry>) fromList) {
			// Each matching tab is rebuilt for this list and appended without a duplicate check or
			// re-sort.
			if (tab.matchesSheet(id)) this.addElement(new SheetEntry(this, tab, clearText));
		}
	}	
	
	public SheetEntry findTabById(long id) {
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.getTimestamp() == id) return tab;
		}
		return null;
	}
	
	public boolean matchesTabs(PageTabList left, int ofType) {
		// Counts of the given type must match first. Then every tab in left, of any type, must
		// have a counterpart here with the same timestamp id that equalsEntry accepts.
		if (countTabsWithFlag(ofType) != left.countTabsWithFlag(ofType)) return false;
		
		for (SheetEntry tab : (Iterable<SheetEntry>) left) {
			SheetEntry fellow = findTabById(tab.getTimestamp());
			if (fellow == null) {
				return false;
			}
			
			if (!fellow.equalsEntry(tab)) return false;
		}
		
		return true;
	}
	
	public void resetAllTabs() {
		for (int i = size() - 1; i >= 0; --i) {
			get(i).setNumberOverride("");
		}
	}
	
	public void assignMissingIds() {
		// A timestamp of 0 counts as missing. Adding a counter keeps ids distinct within one call,
		// so three missing tabs get now, now+1 and now+2.
		long now = System.currentTimeMillis();
		int counter = 0;
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.getTimestamp() == 0) {
				tab.setTimestamp(now + counter++);
			}
		}
	}
	
	/** Copy a chunk of tabs for the specified subtab index (0..n).
	 */
	public PageTabList copyForSectionIndex(int curSubTab) {
		PageTabList list = new PageTabList(track);
		TabLayerInfo info = track.currentSelection.getLayerAt(curSubTab);
		// The layer's own label index is used when it has one; otherwise the list's start number.
		int startIndex = info == null || !info.hasLabelIndex() ? this.startNumber : info.getLabelIndex();
		list.setNumbering(startIndex, numbered, true);
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			// The returned list holds the same SheetEntry objects, not copies, so edits to them
			// also show in this list.
			if (tab.getSheetId() == curSubTab) list.add(tab);
		}
		return list;
	}

	/**
	 * Copy a chunk of tabs for the specified section.
	 */
	public PageTabList copyForSection(TabLayerInfo section) {
		PageTabList list = new PageTabList(track);
		// Set silently so that the detached list does not call notifyChanged, which would hand the
		// subset to the track.
		list.setNumbering(section.hasLabelIndex() ? section.getLabelIndex() : startNumber, section.isNumbered(), true);
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.getSheetId() == section.getIndex()) list.add(tab);
		}
		return list;
	}
	
	public void replaceTabsForSection(PageTabList newList, int curSubTab) {
		// Removes every tab matching the section id, then moves in the new list's entries
		// relabelled with that id. They are appended without re-sorting.
		this.removeTabsWithFlag(curSubTab);
		for (SheetEntry newTab : (Iterable<SheetEntry>) newList) {
			newTab.setSheetId(curSubTab);
			this.add(newTab);
		}
	}
	
	public int countTabsWithFlag(int flag) {
		int size = 0;
		for (SheetEntry tab : (Iterable<SheetEntry>) this) {
			if (tab.matchesSheet(flag)) ++size;
		}
		return size;
	}
	
	public long getTrackLength() {
		return track.nextTimeStamp();
	}
	
	private boolean updateSectionLabels(int index) {
		boolean toReturn = false;
		// Works out section labels by walking this section's tabs in page order. letter counts
		// heads from the layer's label index minus one, or from startNumber-1 when the index is
		// -1, and sub counts non-waypoint sub-tabs since the last head.
		TabLayerInfo info = track.getCurrentSelection().get(index);
		int letter = 0;
		if (info != null) {
			letter = info.getLabelIndex() == -1 ? startNumber - 1 : info.getLabelIndex() - 1;
		}
		int sub = 0;
		String lastString = "";
		SheetEntry head = null;
		for (SheetEntry tab = this.firstTabWithFlag(index); tab != null; tab = this.nextTab(tab)) {
			// In grouped sections each page's sheet-0 tab supplies a prefix such as "<label>-" and
			// resets the letter count, so numbering restarts under each head.
			if (info != null && info.hasLabelGroup()) {
				head = this.findTab(tab.index, 0);
				if (head != null) {
					lastString = head.getLastLabel() + "-";
					letter = 0;
				}
			}
			
			// A sub-tab that is not a waypoint adds one to sub; a waypoint sub-tab leaves it
			// unchanged; a head resets sub to 0 and adds one to letter.
			sub = tab.isSubTab() && !tab.isWaypoint() ? sub + 1 : sub;
			sub = tab.isSubTab() ? sub : 0;
			letter = tab.isSubTab() ? letter : letter + 1;
			// Returns true when any tab's stored label changed; without a layer nothing is
			// updated.
			if (info != null && tab.updateLastLabel(info.getLabelStyle(), lastString, letter, sub)) toReturn = true;
		}
		return toReturn;
	}
	
	public void refreshSections(boolean internal) {
		if (track.currentSelection == null) return;
		
		boolean changed = false;
		for (TabLayerInfo info : (Iterable<TabLayerInfo>) track.currentSelection) {
			if (updateSectionLabels(info.getIndex())) changed = true;
		}
		
		// Internal callers, such as notifyChanged, suppress the track refresh that would otherwise
		// follow a label change.
		if (!internal && changed) {
			track.fireRefresh();
		}
	}
	
	public void notifyChanged() {
		// The track is marked modified, the section labels are recomputed without a separate
		// refresh, and then this list is passed to the track.
		track.modified = true;
		this.refreshSections(true);
		track.setPageTabs(this);
	}
	
}

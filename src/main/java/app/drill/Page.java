/*
 * Holds one page of performers, plus an optional grid, selection and camera overlay, and
 * serializes it in several block formats. Each writer emits a four-letter tag, a block size, a
 * performer count and performer records. It then writes some of the optional grid, selection,
 * visible-track and overlay sub-blocks. readPg15, readPg11 and readPage20 read the block that
 * follows the tag, clear the list, rebuild performers without a document and re-sort them by id.
 * addItem and removeMarkedItems mark the document modified, and release drops every reference the
 * page holds.
 */
package app.drill;

import app.geom.Vector2;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import realview.CameraKeyframe;
import app.util.FixedAesCipher;

public class Page
   extends TrackList {

	private Drill document;
	protected PropList grid = null;
	protected SelectionList selection = null;
	protected CameraKeyframe overlay = null;
	/**
	 * When false, writes made while saving omit the grid; writes with saving false still include
	 * it.
	 */
	private boolean gridVisible = true;

	public Page(Drill document) {
		this.document = document;
	}

	public void repaintItems() {
		for (Performer a : this) {
			a.fillZeroShapes();
		}
	}

	/**
	 * Resets and drops the grid, selection and overlay and nulls the document, so afterwards any
	 * method that reads document, such as addItem, throws a NullPointerException.
	 */
	public void release() {
		// release all referenced objects
		if (grid != null) {
			grid.updateAndClear();
		}
		grid = null;
		

		if (selection != null) {
			selection.reset();
		}
		selection = null;
		if (overlay != null) {
			overlay.reset();
		}
		overlay = null;
		document = null;
	}

	/**
	 * Copies each performer through addItem, which marks the target document modified and assigns
	 * an id to any performer that has none. The grid is rebuilt against the target document, and
	 * the overlay is not copied.
	 */
	public Page(Drill document, Page p) {
		this(document);

		for (Performer a : p) {
			this.addItem(new Performer(a));
		}

		if (p.grid != null) {
			grid = new PropList(document, p.grid);
		}
		if (p.selection != null) {
			selection = new SelectionList(p.selection);
		}
	}

	public Page(Page p) {
		this(p.document, p);
	}

	/**
	 * When this page has no grid it matches only a page without one; otherwise PropList.matches
	 * decides, even when p has no grid.
	 */
	public boolean isSameGrid(Page p) {
		return grid == null ? p.grid == null : grid.matches(p.grid);
	}

	// === Page loading/saving

	void readGrid(DataInputStream in) throws IOException {
		// The grid must already exist, for example through getOrCreateGrid, or this throws a
		// NullPointerException.
		grid.readListProps(document, in);
	}

	void readItemsByLongId(DataInputStream in)
	      throws IOException {
		in.readInt(); // block size (ignore)
		short cnt = in.readShort();

		// Only records whose id matches a performer on this page have a track read into it; a
		// negative count reads none.
		for (int i = 0; i < cnt; i++) {
			long id = in.readLong();
			Performer a = searchById(id);
			if (a != null) {
				a.readTrack(in);
			} // skip otherwise
		}
	}

	void readItemsByShortId(DataInputStream in)
	      throws IOException {
		in.readInt(); // block size (ignore)
		short cnt = in.readShort();

		for (int i = 0; i < cnt; i++) {
			// Same loop as readItemsByLongId, with two-byte ids.
			short id = in.readShort();
			Performer a = searchById(id);
			if (a != null) {
				a.readTrack(in);
			} // skip otherwise
		}
	}

	// Clears the style of every item.
	public void clearStyles() {
		for (Performer a : this) {
			a.replaceTrack(null);
		}     	
	}

	// === Overlay
	
	public void setOverlay(CameraKeyframe overlay) {
		this.overlay = overlay;
	}

	public CameraKeyframe getOverlay() {
		return overlay;
	}
	
	// === V15 storage format
	
	void writePg15(DataOutputStream out, boolean saving) throws IOException {
		out.writeBytes ("PG15");
		// readPg15 cuts the decrypted text back into 39-character records, which is the width used
		// for the capacity here.
		StringBuilder sb = new StringBuilder(39*size());
		for (Performer a : this) {
			sb.append(a.toRecordString());
		}
		
		// If encryption throws, the error is logged and an empty string is written, so the size
		// field still matches what is written but no record strings are stored.
		String enc = "";
		try {
			enc = FixedAesCipher.encrypt(sb.toString());
		} catch (Exception ex) {
			Logger.getLogger(Page.class.getName()).log(Level.SEVERE, null, ex);
		}

		out.writeInt(headerSize15(enc));
		
		out.writeShort(Performer.getRecordSize()); // VAR LENGHTH = SIZE OF THE IDENTYFING ELEMENT
		out.writeShort(size());
		for (Performer a : this) {
			a.writeCompact(out);
		}
		out.writeUTF(enc);
		
		// A hidden grid is left out only when saving.
		if (grid != null && (gridVisible || !saving)) {
			grid.writePropsV8(out);
		}
		if (selection != null) {
			selection.writeWithHeader("SEL2", out);
		}

		// The VIS2 block appears only when at least one performer has a track. Its size is two
		// bytes for the count plus every performer's track length.
		int cv = countVisible();
		if (cv > 0) {
			out.writeBytes("VIS2");
			int bsz = visibleDataSize2();
			out.writeInt(bsz);
			out.writeShort(cv);
			for (Performer a : this) {
				a.writeTrack(out);
			}
		}

		if (overlay != null) {
			overlay.write(out);
		}
	}
	
	/**
	 * Expects the stream just past the PG15 tag. blksz counts down what is consumed, allowing 69
	 * bytes per compact record, so any trailing bytes of the block are skipped at the end.
	 */
	protected void readPg15(DataInputStream in) throws IOException {
		this.clear();
		int blksz = in.readInt();
		in.readShort(); // length of the identifying element (unused)
		blksz -= 2;
		int size = in.readShort();
		blksz -= 2;
		for (int i = 0; i < size; i++) {
			Performer a = new Performer();	// do not associate the document yet
			a.readCompact(in);
			blksz -= 69;
			this.addElement(a); 	// parent document is not set up yet
		}

		// READ ENCRYPTED
		String enc = in.readUTF();
		// Matches the enc.length()+4 that headerSize15 adds for the string.
		blksz -= 4 + enc.length();

		// DECRYPT
		String dec = "";
		try {
			dec = FixedAesCipher.decrypt(enc);
		} catch (Exception ex) {
			Logger.getLogger(Page.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Record i is the substring from 39*i to 39*i+39, so the third record (i = 2) spans
		// characters 78 to 117. If decryption failed, dec is empty and the first substring throws.
		for (int i = 0; i < size; i++) {
			String s = dec.substring(i*39, i*39+39);
			Performer a = get(i);
			a.loadRecord(s);
		}

		if (blksz > 0) {
			in.skipBytes(blksz);
		}
		// Performers were stored with addElement rather than Page.addItem, so the document is not
		// marked modified, no ids are assigned and the order must be rebuilt here.
		invalidateSort();
		sortById();
	}

	
	/**
	 * The size covers the record-size and count shorts, all records and the encrypted string, but
	 * not the int field itself.
	 */
	int headerSize15(String enc) {	// calculate the value for writing header
		int sz = 0;
		sz += 2; 	// autodumped size field
		sz += 2; 	// length of identification elements
		sz += size()*Performer.getRecordSize(); 
		sz += enc.length()+4; // encrypted UTF string
		return sz;
	}
	
	// === Version reduced to V11 format
	
	protected void readPg11(DataInputStream in)
	      throws IOException {
		this.clear();
		int blksz = in.readInt();
		// lenId is the record width the writer used.
		int lenId = in.readShort();
		blksz -= 2;
		int size = in.readShort();
		blksz -= 2;
		for (int i = 0; i < size; i++) {
			Performer a = new Performer();	// do not associate the document yet
			a.readRecord(in);
			blksz -= Performer.getCompactRecordSize();
			// Steps over any bytes a record has beyond the known compact size, for example 4 per
			// record when lenId is 4 larger; a negative difference skips nothing.
			blksz -= in.skipBytes(lenId-Performer.getCompactRecordSize());
			this.addElement(a); 	// parent document is not set up yet
		}
		if (blksz > 0) {
			in.skipBytes(blksz);
		}
		invalidateSort();
		sortById();
	}

	int pg11Size() {	// calculate the value for writing header
		int sz = 0;
		sz += 2; 	// autodumped size field
		sz += 2; 	// length of identification elements
		sz += size()*Performer.getCompactRecordSize(); 
		return sz;
	}
	
	void writePg11(DataOutputStream out, boolean saving) throws IOException {
		out.writeBytes ("PG11");
		out.writeInt(pg11Size());
		out.writeShort(Performer.getCompactRecordSize()); // LENGTH OF THE IDENTYFING ELEMENT
		out.writeShort(size());
		for (Performer a : this) {
			a.writeRecord(out);
		}

		if (grid != null && (gridVisible || !saving)) {
			grid.writePropsV8(out);
		}
		if (selection != null) {
			selection.writeWithHeader("SEL2", out);
		}

		int cv = countVisible();
		if (cv > 0) {
			out.writeBytes("VIS2");
			int bsz = visibleDataSize2();
			out.writeInt(bsz);
			out.writeShort(cv);
			for (Performer a : this) {
				a.writeTrack(out);
			}
		}

		if (overlay != null) {
			overlay.write(out);
		}
	}

	// === PAGE block formats

	void readPage20(DataInputStream in)
	      throws IOException {
		// Expects the stream just past the PAGE tag. Each performer is a fixed 20-byte slice, so 5
		// performers fill 100 bytes at offsets 0, 20, 40, 60 and 80.
		this.clear();
		in.readInt(); // block size (ignore)
		int size = in.readShort();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		// A single read may return fewer bytes than asked even when the data exists. Reads repeat
		// until the buffer is full, and running out of data is treated here as a damaged file.
		int cnt = 0;
		while (cnt < buffSz) {
			int n = in.read(buff, cnt, buffSz - cnt);
			if (n < 0) {
				break;
			}
			cnt += n;
		}
		if (cnt < buffSz) {
			throw new IOException("Unable to read a page. "+
				"The file may be damaged and cannot be read.");
		}
		int pos = 0;
		for (int i = 0; i < size; i++) {
			Performer a = new Performer(buff, pos);
			this.addElement(a); 	// parent document is not set up yet
			pos += 20;
		}
		invalidateSort();
		sortById();
	}

	/**
	 * The size field covers the two-byte count plus 20 bytes per performer, so 5 performers give
	 * 102. Grid and selection are written only when non-empty. This variant pairs the V7 grid with
	 * track summaries sized by visibleDataSize1.
	 */
	void writePageFlags1(DataOutputStream out, boolean saving)
	      throws IOException {
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (Performer a : this) {
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0 && (gridVisible|!saving)) {
			grid.writePropsV7(out);
		}
		if (selection != null && selection.size() > 0) {
			selection.writeCompact("SEL1", out);
		}

		int cv = countVisible();
		if (cv > 0) {
			out.writeBytes("VIS1");
			int bsz = visibleDataSize1();
			out.writeInt(bsz);
			out.writeShort(cv);
			for (Performer a : this) {
				a.writeTrackSummary(out);
			}
		}

		if (overlay != null) {
			overlay.write(out);
		}
	}

	/**
	 * Same as writePageFlags1 except for the V7Alt grid and the extra track data sized by
	 * visibleDataSize3.
	 */
	void writePageFlags1Alt(DataOutputStream out, boolean saving)
	      throws IOException {
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (Performer a : this) {
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0 && (gridVisible|!saving)) {
			grid.writePropsV7Alt(out);
		}
		if (selection != null && selection.size() > 0) {
			selection.writeCompact("SEL1", out);
		}

		int cv = countVisible();
		if (cv > 0) {
			out.writeBytes("VIS1");
			int bsz = visibleDataSize3();
			out.writeInt(bsz);
			out.writeShort(cv);
			for (Performer a : this) {
				a.writeTrackExtra(out);
			}
		}

		if (overlay != null) {
			overlay.write(out);
		}
	}

	/**
	 * Same as writePageFlags1Alt but with the V7Ext grid.
	 */
	void writePageFlags1B(DataOutputStream out, boolean saving)
	      throws IOException {
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (Performer a : this) {
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0 && (gridVisible|!saving)) {
			grid.writePropsV7Ext(out);
		}
		if (selection != null && selection.size() > 0) {
			selection.writeCompact("SEL1", out);
		}

		int cv = countVisible();
		if (cv > 0) {
			out.writeBytes("VIS1");
			int bsz = visibleDataSize3();
			out.writeInt(bsz);
			out.writeShort(cv);
			for (Performer a : this) {
				a.writeTrackExtra(out);
			}
		}

		if (overlay != null) {
			overlay.write(out);
		}
	}

	/**
	 * Writes no visible-track or overlay data, and writes a non-empty grid whatever gridVisible
	 * says.
	 */
	void writePageBasic(DataOutputStream out) throws IOException {
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (Performer a : this) {
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0) {
			grid.writePropsV6(out);
		}
		if (selection != null && selection.size() > 0) {
			selection.writeCompact("SEL1", out);
		}
	}

	// === Visible paths helpers

	private int countVisible() {
		int cnt = 0;
		for (Performer a : this) {
			if (a.hasTrack()) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * The leading 2 covers the count short written before the tracks. Each helper pairs with one
	 * writer: this one with writeTrack, visibleDataSize1 with writeTrackSummary and
	 * visibleDataSize3 with writeTrackExtra.
	 */
	private int visibleDataSize2() {
		int sz = 2;
		for (Performer a : this) {
			sz += a.getTrackLength();
		}
		return sz;
	}

	private int visibleDataSize1() {
		int sz = 2;
		for (Performer a : this) {
			sz += a.getTrackBegin();
		}
		return sz;
	}

	private int visibleDataSize3() {
		int sz = 2;
		for (Performer a : this) {
			sz += a.getTrackEnd();
		}
		return sz;
	}

	// === PAGE blocks without selection and visibility data

	void writePageNoFlags(DataOutputStream out) throws IOException {
		// Writes only the records and the grid overrides, with no selection, track or overlay
		// data.
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (int i = 0; i < size; i++) {
			Performer a = getItem(i);
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0) {
			grid.writeOverrides(out);
		}
	}

	/**
	 * Differs from writePageNoFlags only in writing the grid overrides in the V2 form.
	 */
	void writePageNoFlagsAlt(DataOutputStream out) throws IOException {
		out.writeBytes("PAGE");
		int size = size();
		int buffSz = size*20;
		byte[] buff = new byte[buffSz];
		out.writeInt(buffSz+2);
		out.writeShort(size);
		int pos = 0;
		for (int i = 0; i < size; i++) {
			Performer a = getItem(i);
			a.writeBytes(buff, pos);
			pos += 20;
		}
		out.write(buff);

		if (grid != null && grid.size() > 0) {
			grid.writeOverridesV2(out);
		}
	}

	// === Manipulate items

	@Override
	public Performer addItem(Performer a) {
		// The document is marked modified and the performer gets an id before it is stored, so
		// this needs a document.
		document.modified = true;
		a.assignIdIfUnset(document);
		return super.addItem(a);
	}

	/**
	 * The document is marked modified only when something was actually removed.
	 */
	public boolean removeMarkedItems() {
		if (super.removeMarked()) {
			document.modified = true;
			return true;
		} else {
			return false;
		}
	}

	// === Draw items

	public Color getItemColor(Performer p) {
		return p.getColor(document);
	}

	public Color getItemColorAt(Performer p, int moment) {
		return p.getColorFor(document, moment);
	}

	// === Manage grid
	
	public PropList getOrCreateGrid() {
		// Created once and returned again on every later call.
		if (grid == null) {
			grid = new PropList(document);
		}
		return grid;
	}

	// === Selection help
	public SelectionList getOrCreateSelection() {
		if (selection == null) {
			selection = new SelectionList();
		}
		// The selection is pointed at this page on every call, not only when it is first created.
		selection.updatePage(this);
		return selection;
	}

	public SelectionList newSelectionForDocument() {
		SelectionList sl;

		// NOTE:
		// There is just one set for the document, so selections on
		// each page refer to the same global object in the document.

		sl = document.getGlobalNotes();
		// Each call reassigns the shared list to this page, so it follows whichever page asked
		// last.
		sl.updatePage(this);
		return sl;
	}
	
	// === Misc

	@Override
	public void refreshAll() {
		super.refreshAll();
		if (grid != null) {
			grid.resetAll();
		}
	}

	public void resetItemStates() {
		for (Performer a : this) {
			a.updateActive();
		}
	}

	public float overlapRatio(Page p) {
		// Counts performers here whose position equals some position on p, each at most once, and
		// divides by this page's size. 3 matches out of 4 give 0.75, and an empty page gives NaN
		// from 0f/0.
		int match = 0;
		int size = size();
		for (int i = 0; i < size; i++) {
			boolean double_pos = false;
			Vector2 ai = getItem(i).position;
			for (int j = 0; j < p.size() && !double_pos; j++) {
				Vector2 aj = p.getItem(j).position;
				double_pos = ai.equalsPoint(aj);
				if (double_pos) {
					match++;
				}
			}
		}
		return (float) match/size;
	}

	public int getDocumentIndex() {
		return document.indexOfPage(this);
	}

	public void setGridVisible(boolean b) {
		gridVisible = b;
	}
	
	// === Selection utilities
	
	public boolean hasSelectedItems() {
		for (Performer a : this) {
			if (a.isFailed()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasUniformSelection() {
		// -1 marks that no flagged performer has been seen yet. The result is false only when two
		// performers with isFailed true report different current shapes, and true when none are
		// flagged.
		long code = -1;
		long nextCode = -1;
		for (Performer a : this) {
			if (a.isFailed()) {
				nextCode = a.getCurrentShape();
				if (code != -1 && code != nextCode) {
					return false;
				}
				code = nextCode;
			}
		}
		return true;
	}

	public void removeFromDocument() {
		// Only fires a row-changed notification for this page's index; the page itself is not
		// removed here.
		document.fireRowChanged(document.indexOfPage(this));
	}

}

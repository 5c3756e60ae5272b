/*
 * Holds one page tab of a sheet: a page number, a label, a note, five text columns, display flags,
 * an optional colour and a page-number override. The entry is written and read in several binary
 * layouts: readFrom/writeTo (index and label only), readLegacy/writeLegacy (three text columns,
 * one byte per char), writeV2 and writeUtf8 (five columns, both read back by readVersioned), and
 * writeFull/readFull (modified UTF-8 plus type and colour). Each get…Size method adds up the bytes
 * its matching writer emits. Setters for label, note, text and tab type call the owning
 * PageTabList's notifyChanged. The join, range and distance methods walk a per-section copy of
 * that list with indexBefore/indexAfter.
 */
package app.drill;

import app.core.LocalizedStrings;
import app.geom.Messages;
import app.util.IniFile;
import app.util.Utils;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SheetEntry
{
	/**
	 * Values of labelMode. labelName maps each one to a localized display name, and setLabelMode
	 * maps a name back to a value.
	 */
	static public short MODE_NONE = 0;
	static public short MODE_FIRST = 1;
	static public short MODE_SECOND = 2;
	/**
	 * Values of labelSide. setLabelSide(true) stores SIDE_ON.
	 */
	static public short SIDE_ON = 0;
	static public short SIDE_OFF = 1;
	/**
	 * Owner used for change notifications, track length, the file version and neighbour lookups.
	 * It is null after the no-argument constructor, so methods that dereference it need an owner
	 * first.
	 */
	private PageTabList sheet;

	/**
	 * Page number. Every layout writes it with writeShort, so only values in the short range
	 * survive a write and read.
	 */
	public int index = 0;
	public String label = "";
	public boolean included = true;
	public short labelMode = MODE_NONE;
	public short labelSide = SIDE_ON;
	public TabType tabType = TabType.StandardTab;
	public String note = "";
	public String text1 = "";
	public String text2 = "";
	public String text3 = "";
	public String text4 = "";
	public String text5 = "";
	/**
	 * Kept current by computeMaxLines, which runs after every read that fills the text columns and
	 * after setText.
	 */
	private int maxLines = 0; // maximum number of lines in the text fields above
	private int reserved = 0;

	/**
	 * Null means no colour. getColorHex reports that as "." and writeFull writes a false flag for
	 * it.
	 */
	private Color color = null;
	/**
	 * Holds digits only when set through setNumberOverride. An empty value makes getResolvedNumber
	 * inherit the override of an earlier tab.
	 */
	private String numberOverride = ""; // page number override
	/**
	 * Written first by writeFull and compared first by equalsEntry.
	 */
	private long timestamp = 0; // track length copied from the owner when the tab is created
	/**
	 * Written as one byte by writeFull and read back signed by readFull, so ids above 127 return
	 * negative.
	 */
	private int sheetId = 0; // id of the section this entry belongs to

	private String lastLabel = "";

	public String getColorHex()
	{
		return (color == null)? "." : IniFile.formatColor(color);
	}

	public Color getColor() { return color; }

	public String getNumberOverride() { return numberOverride; }
	public long getTimestamp() { return timestamp; }

	public int getSheetId() { return sheetId; }

	public String getLastLabel() { return lastLabel; }
	
	public TabType getTabType() { return tabType; }

	/**
	 * A null label reads as "", so callers need no null check.
	 */
	public String getLabel() { return (label == null)? "" : label; }
	public String getNote() { return (note == null)? "" : note; }
	/**
	 * Sub-tabs show no number; a Waypoint still shows its index.
	 */
	public String getIndexString() { return (tabType == TabType.SubTab)? "" : index+""; }

	/**
	 * Delegates to the owner, which builds the label from this entry's page number.
	 */
	public String formatLabel(boolean gotoHdg) { return sheet.getLabelForPage(index, gotoHdg); }

	public String getLabelName() { return SheetEntry.labelName(labelMode); }

	/**
	 * True for Waypoint as well, because any type other than StandardTab counts.
	 */
	public boolean isSubTab() { return tabType != TabType.StandardTab; }
	public boolean isWaypoint() { return tabType == TabType.Waypoint; }
	public boolean hasTabType(TabType type) { return tabType == type; }
	
	public boolean matchesSheet(int wantedSheetId)
	{
		// -1 is the wildcard that matches every section.
		if (wantedSheetId == -1)
			return true;
		
		return sheetId == wantedSheetId;
	}

	public SheetEntry() { }
	
	public SheetEntry(PageTabList owner)
	{
		this.sheet = owner;
		timestamp = owner.getTrackLength();
	}

	public SheetEntry(SheetEntry source)
	{
		// Keeps the source's owner and, because reassign is false, its timestamp.
		this(source.sheet, source, false);
	}

	public SheetEntry(PageTabList owner, SheetEntry source, boolean reassign)
	{
		this.sheet = owner;
		index = source.index;
		label = source.label;
		included = source.included;
		labelMode = source.labelMode;
		labelSide = source.labelSide;
		tabType = source.tabType;
		note = source.note;
		text1 = source.text1;
		text2 = source.text2;
		text3 = source.text3;
		text4 = source.text4;
		text5 = source.text5;
		maxLines = source.maxLines;
		reserved = source.reserved;
		numberOverride = source.numberOverride;
		// With reassign the copy takes the new owner's current track length, otherwise the
		// source's timestamp. color is not among the copied fields, so the copy has none.
		timestamp = (reassign)? owner.getTrackLength() : source.timestamp;
		sheetId = source.sheetId;
		lastLabel = source.lastLabel;
	}

	public SheetEntry(PageTabList owner, int pageNumber)
	{
		this(owner);
		index = pageNumber;
	}

	public SheetEntry(PageTabList owner, int pageNumber, int section)
	{
		this(owner);
		index = pageNumber;
		sheetId = section;
	}

	public SheetEntry(PageTabList owner, int pageNumber, int section, TabType tabType)
	{
		this(owner);
		index = pageNumber;
		sheetId = section;
		this.tabType = tabType;
	}
	
	public SheetEntry(PageTabList owner, int pageNumber, int section, TabType tabType, String label, String pageNumString)
	{
		this(owner);
		index = pageNumber;
		sheetId = section;
		this.tabType = tabType;
		this.label = label;
		numberOverride = pageNumString;
	}
	
	/**
	 * Returns the number of '\n' characters plus one. null and "" both give 1, and a newline in
	 * the last position is not counted: "a\nb" gives 2, "a\n" gives 1.
	 */
	private int countLines(String s)
	{
		int lines = 1;

		if (s != null)
			for (int index = 0; index < s.length() - 1; index++)
				if (s.charAt(index) == '\n')
					lines++;

		return lines;
	}

	void computeMaxLines()
	{
		// Takes the largest line count of the five columns. countLines never returns less than 1,
		// so the result is at least 1.
		maxLines = Math.max(Math.max(Math.max(Math.max(Math.max(0, countLines(text1)), countLines(text2)), countLines(text3)), countLines(text4)), countLines(text5));
	}

	/**
	 * The suffix check ignores case and treats a null label as not a subset label.
	 */
	private boolean isSubsetLabel() { return (label == null)? false : label.toUpperCase().endsWith("(SUBSET)"); }

	private void addSubsetSuffix()
	{
		if (isSubsetLabel()) return;
		if (label == null) label = "(Subset)";
		else
		{
			// Cuts the label to 110 chars before adding the 9-char " (Subset)", so the result is
			// at most 119 chars, within the 127-char limit of byte strings.
			int limit = Math.min(label.length(), 110);
			label = label.substring(0,limit) + " (Subset)";
		}
	}

	private void removeSubsetSuffix()
	{
		if (!isSubsetLabel()) return;

		int len = label.length();
		// A label of exactly "(Subset)" becomes null. Otherwise the suffix is removed with its
		// leading space if it has one, so "Intro (Subset)" becomes "Intro".
		if (len == 8)
			label = null;
		else
			if      (label.toUpperCase().endsWith(" (SUBSET)")) label = label.substring(0,len-9);
			else if (label.toUpperCase().endsWith("(SUBSET)")) label = label.substring(0,len-8);
	}

	void readFrom(DataInputStream fDis) throws IOException
	{
		// The layout is a short index, a signed length byte, then one byte per char. A length of 0
		// or less leaves the label unchanged.
		index = fDis.readShort();

		byte len = fDis.readByte();
		if (len > 0)
		{
			StringBuffer sb = new StringBuffer(len);
			for (int i = 0; i < len; i++)
				sb.append((char)fDis.readUnsignedByte());
			label = sb.toString();
		}
		// This layout has no type flag, so the tab type comes from the label's "(Subset)" suffix.
		tabType = (isSubsetLabel())? TabType.SubTab : TabType.StandardTab;
	}

	void writeTo(DataOutputStream fDos) throws IOException
	{
		fDos.writeShort(index);
		// Rewrites the type and label before writing so the suffix carries the sub-tab state. Any
		// non-standard type, a Waypoint included, becomes SubTab here.
		setSubTab(tabType != TabType.StandardTab);
		int len = 0;
		if (label != null)
			len = Math.min(label.length(),127); // Java strings can be longer, truncate to legacy limit
		fDos.writeByte(len);
		for(int i = 0; i < len;i++)
			fDos.writeByte((byte)label.charAt(i));
	}

	public int getLegacyByteSize() // short index + length byte
	{
		// The starting 3 covers the 2-byte short index and the 1-byte length; a 5-char label gives
		// 8.
		int size = 3;
		if (label != null)
			size += Math.min(label.length(),127); // Java strings can be longer, truncate to legacy limit
		return size;
	}

	public void setSubTab(boolean set)
	{
		// Keeps the label's "(Subset)" suffix in step with the type.
		tabType = (set)? TabType.SubTab : TabType.StandardTab;
		// mirror the sub-tab flag in the label suffix
		if (set)
			addSubsetSuffix();
		else
			removeSubsetSuffix();
	}

	private String readByteString(DataInputStream fDis) throws IOException
	{
		// The length byte is read signed. The writers cap it at 127, which keeps it from going
		// negative.
		byte len = fDis.readByte();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++)
			sb.append((char)fDis.readUnsignedByte());
		return sb.toString();
	}

	private String readShortString(DataInputStream fDis) throws IOException
	{
		// Each byte becomes one char from 0 to 255; the length is a signed short.
		short len = fDis.readShort();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++)
			sb.append((char)fDis.readUnsignedByte());
		return sb.toString();
	}

	void readLegacy(DataInputStream fDis) throws IOException
	{
		// Reads in the same order as writeLegacy writes.
		index = fDis.readShort();
		label = readByteString(fDis);
		note = readByteString(fDis);
		text1 = readShortString(fDis);
		text2 = readShortString(fDis);
		text3 = readShortString(fDis);
		included = fDis.readBoolean();
		labelMode = (short)fDis.readByte();
		labelSide = (short)fDis.readByte();
		tabType = (fDis.readBoolean())? TabType.SubTab : TabType.StandardTab;
		// This layout has no text4/text5, so those keep their previous values when maxLines is
		// recomputed.
		computeMaxLines();
	}

	private void writeByteString(DataOutputStream fDos, String text) throws IOException
	{
		int len = 0;
		if (text != null)
			len = Math.min(text.length(),127); // Java strings can be longer, truncate to legacy limit
		fDos.writeByte(len);
		for(int i = 0; i < len;i++)
			fDos.writeByte((byte)text.charAt(i));
	}

	private void writeShortString(DataOutputStream fDos, String text) throws IOException
	{
		int len = 0;
		if (text != null)
			len = text.length();
		fDos.writeShort(len);
		for(int i = 0; i < len;i++)
			fDos.writeByte((byte)text.charAt(i));
	}

	void writeLegacy(DataOutputStream fDos) throws IOException
	{
		fDos.writeShort(index);
		writeByteString(fDos, label);
		writeByteString(fDos, note);
		writeShortString(fDos, text1);
		writeShortString(fDos, text2);
		writeShortString(fDos, text3);
		fDos.writeBoolean(included);
		fDos.writeByte(labelMode);
		fDos.writeByte(labelSide);
		// Only SubTab writes true here, while writeV2 and writeUtf8 write true for any
		// non-standard type. Every reader turns true back into SubTab.
		fDos.writeBoolean(tabType == TabType.SubTab);
	}

	private int measureString(String s, boolean isByteString)
	{
		// A byte string costs its 1-byte length plus at most 127 chars, a short string its 2-byte
		// length plus every char; "Intro" costs 6 as a byte string and 7 as a short string.
		if (isByteString)
			return (s == null)? 1 : Math.min(s.length(),127)+1; // truncate Java string to load in legacy side with 127 char limit
		else
			return (s == null)? 2 : s.length() + 2;
	}

	public int getLegacySize()
	{
		int size = 0;
		// For all-empty strings the total is 2+1+1+2+2+2+4 = 14 bytes, matching writeLegacy.
		size += 2; // index
		size += measureString(label, true);
		size += measureString(note, true);
		size += measureString(text1, false);
		size += measureString(text2, false);
		size += measureString(text3, false);
		size += 1; // Boolean
		size += 1; // ubyte
		size += 1; // ubyte
		size += 1; // Boolean
		return size;
	}

	void writeV2(DataOutputStream fDos) throws IOException
	{
		fDos.writeShort(index);
		writeByteString(fDos, label);
		writeByteString(fDos, note);
		writeShortString(fDos, text1);
		writeShortString(fDos, text2);
		writeShortString(fDos, text3);
		writeShortString(fDos, text4);
		writeShortString(fDos, text5);
		fDos.writeBoolean(included);
		fDos.writeByte(labelMode);
		fDos.writeByte(labelSide);
		fDos.writeBoolean(tabType != TabType.StandardTab);
	}

	public int getV2Size()
	{
		// Same sum as getLegacySize plus text4 and text5; all-empty strings give 18 bytes.
		int size = 0;
		size += 2; // index
		size += measureString(label, true);
		size += measureString(note, true);
		size += measureString(text1, false);
		size += measureString(text2, false);
		size += measureString(text3, false);
		size += measureString(text4, false);
		size += measureString(text5, false);
		size += 1; // Boolean
		size += 1; // ubyte
		size += 1; // ubyte
		size += 1; // Boolean
		return size;
	}

	/**
	 * The track's file version picks the encoding: one byte per character before version 8 (the
	 * writeV2 layout), UTF-8 with length prefixes from then on (the writeUtf8 layout). Both branches
	 * read the same trailing fields in the same order.
	 */
	void readVersioned(DataInputStream fDis) throws IOException
	{
		index = fDis.readShort();

		if (sheet.getTrack().getVersion() < 8)
		{
			label = readByteString(fDis);
			note = readByteString(fDis);
			text1 = readShortString(fDis);
			text2 = readShortString(fDis);
			text3 = readShortString(fDis);
			text4 = readShortString(fDis);
			text5 = readShortString(fDis);
		}

		else
		{
			try {
				label = readUtf8String(fDis);
				note = readUtf8String(fDis);
				text1 = readUtf8Short(fDis);
				text2 = readUtf8Short(fDis);
				text3 = readUtf8Short(fDis);
				text4 = readUtf8Short(fDis);
				text5 = readUtf8Short(fDis);
			} catch (IOException e) {
				// Any IOException in the UTF-8 fields, an early end of stream included, is
				// replaced by a localized message naming the section, and the original exception
				// is not attached.
				throw new IOException(Messages.getMessage("drill.TextProp.6")+" "+"Production Sheet Notes");
			}
		}

		included = fDis.readBoolean();
		labelMode = (short)fDis.readByte();
		labelSide = (short)fDis.readByte();
		// Both layouts store only a boolean, so a Waypoint written by writeV2 or writeUtf8 comes
		// back as SubTab.
		tabType = (fDis.readBoolean())? TabType.SubTab : TabType.StandardTab;
		computeMaxLines();
	}

	void writeUtf8(DataOutputStream fDos) throws IOException
	{
		fDos.writeShort(index);
		// Label and note get a one-byte prefix and are capped at 127 bytes; the text columns get a
		// two-byte prefix.
		writeUtf8Byte(fDos, label);
		writeUtf8Byte(fDos, note);
		writeUtf8Short(fDos, text1);
		writeUtf8Short(fDos, text2);
		writeUtf8Short(fDos, text3);
		writeUtf8Short(fDos, text4);
		writeUtf8Short(fDos, text5);
		fDos.writeBoolean(included);
		fDos.writeByte(labelMode);
		fDos.writeByte(labelSide);
		fDos.writeBoolean(tabType != TabType.StandardTab);
	}

	public int getUtf8Size() throws UnsupportedEncodingException
	{
		int size = 0;
		size += 2; // index
		// The boolean is true for label and note, the two fields writeUtf8 writes with a one-byte
		// prefix, and false for the five columns written with a two-byte prefix.
		size += Utils.encodedLength(label,true);
		size += Utils.encodedLength(note, true);
		size += Utils.encodedLength(text1,false);
		size += Utils.encodedLength(text2,false);
		size += Utils.encodedLength(text3,false);
		size += Utils.encodedLength(text4,false);
		size += Utils.encodedLength(text5,false);
		size += 1; // Boolean
		size += 1; // ubyte
		size += 1; // ubyte
		size += 1; // Boolean
		return size;
	}

	private String readUtf8String(DataInputStream fDis) throws IOException
	{
	    List<Byte> byteList = new ArrayList<Byte>();
	    // The length byte is signed; the bytes are collected and then decoded as UTF-8.
	    byte len = fDis.readByte();
	    for (int i = 0; i < len; i++)
	      byteList.add(fDis.readByte());
	
	    byte[] bytes = new byte[byteList.size()];
	
	    for (int i = 0; i < byteList.size(); i++)
	      bytes[i] = byteList.get(i);
	
	    return new String(bytes, "UTF-8");
	}

	private String readUtf8Short(DataInputStream fDis) throws IOException
	{
		// The length is unsigned, so up to 65535 bytes. readFully throws EOFException if the
		// stream ends first.
		byte[] bytes = new byte[fDis.readUnsignedShort()];
		fDis.readFully(bytes);
		return new String(bytes, "UTF-8");
	}
	
	
	private void writeUtf8Byte(DataOutputStream fDos, String text)
		throws IOException
	{
		// The cap counts bytes, not chars, so a multi-byte char cut at byte 127 decodes as a
		// replacement char. Labels and notes set through setLabel/setNote already fit.
		fDos.writeByte((text == null)? 0 : Math.min(text.getBytes("UTF-8").length,127));
		fDos.write((text == null)? new byte[0] : text.getBytes("UTF-8"), 0, (text == null)? 0 : Math.min(text.getBytes("UTF-8").length,127));
	}

	private void writeUtf8Short(DataOutputStream fDos, String text)
		throws IOException
	{
		// writeShort keeps the low 16 bits of the byte length, matching readUtf8Short's unsigned
		// read up to 65535.
		fDos.writeShort((text == null)? 0 : text.getBytes("UTF-8").length);
		fDos.write((text == null)? new byte[0] : text.getBytes("UTF-8"));
	}

	void writeFull(DataOutputStream fDos) throws IOException
	{
		// writeUTF uses a two-byte length and throws on null, so note, numberOverride and the five
		// columns must be non-null here; only label has a null guard. sheetId keeps only its low 8
		// bits.
		fDos.writeLong(timestamp);
		fDos.writeShort(index);
		fDos.writeByte(sheetId);
		fDos.writeUTF((label == null)? "" : label);
		fDos.writeUTF(note);
		fDos.writeUTF(numberOverride);
		fDos.writeUTF(text1);
		fDos.writeUTF(text2);
		fDos.writeUTF(text3);
		fDos.writeUTF(text4);
		fDos.writeUTF(text5);
		fDos.writeBoolean(included);
		fDos.writeByte((byte)labelMode);
		fDos.writeByte((byte)labelSide);
		// readFull maps 1 to SubTab and 2 to Waypoint, so the TabType ordinals must keep that
		// order.
		fDos.writeByte(tabType.ordinal());
		
		// A presence flag comes first. The three colour bytes are always written, as zeros when
		// there is no colour, so the record size stays fixed.
		fDos.writeBoolean(color != null);
		fDos.writeByte((color == null)? 0 : color.getRed());
		fDos.writeByte((color == null)? 0 : color.getGreen());
		fDos.writeByte((color == null)? 0 : color.getBlue());
	}

	void readFull(DataInputStream fDis) throws IOException
	{
		timestamp = fDis.readLong();
		index = fDis.readShort();
		sheetId = fDis.readByte();
		// Reverses writeFull's null-to-"" step: an empty label reads back as null.
		label = fDis.readUTF();
		if (label.isEmpty())
			label = null;
		note = fDis.readUTF();
		numberOverride = fDis.readUTF();
		text1 = fDis.readUTF();
		text2 = fDis.readUTF();
		text3 = fDis.readUTF();
		text4 = fDis.readUTF();
		text5 = fDis.readUTF();
		included = fDis.readBoolean();
		labelMode = (short)fDis.readByte();
		labelSide = (short)fDis.readByte();
		byte b = fDis.readByte();
		if (b == 1)
			tabType = TabType.SubTab;
		else if (b == 2)
			tabType = TabType.Waypoint;
		else
			tabType = TabType.StandardTab;
		
		// All three colour bytes are read whatever the flag, which keeps the stream aligned with
		// writeFull.
		boolean isNull = fDis.readBoolean();
		int red = fDis.readUnsignedByte();
		int green = fDis.readUnsignedByte();
		int blue = fDis.readUnsignedByte();
		color = (isNull)? new Color(red, green, blue) : null;

		// maxLines is not stored, so it is rebuilt from the columns.
		computeMaxLines();
	}

	public int getFullSize() throws UnsupportedEncodingException
	{
		int size = 0;
		// The fixed part is 8+2+1 before the strings and 1+1+1+1+4 after them, 19 bytes in all, in
		// writeFull's order.
		size += 8; // long
		size += 2; // index
		size += 1; // ubyte
		size += Utils.encodedLengthOf((label == null)? "" : label);
		size += Utils.encodedLengthOf(note);
		size += Utils.encodedLengthOf(numberOverride);
		size += Utils.encodedLengthOf(text1);
		size += Utils.encodedLengthOf(text2);
		size += Utils.encodedLengthOf(text3);
		size += Utils.encodedLengthOf(text4);
		size += Utils.encodedLengthOf(text5);
		size += 1; // Boolean
		size += 1; // ubyte
		size += 1; // ubyte
		size += 1; // tab type
		for(int i = 0; i < 4; i++)
			size += 1; // color

		return size;
	}

	public void setTabType(TabType type)
	{
		// Notifies the owner only on a real change. Unlike setSubTab, it leaves the label's
		// "(Subset)" suffix alone.
		if (tabType == type) return;
		tabType = type;
		sheet.notifyChanged();
	}

	public void setSubTabFlag(boolean set)
	{
		// Only switches between SubTab and StandardTab. Clearing the flag on a Waypoint does
		// nothing; setting it turns a Waypoint into SubTab.
		if (set && (tabType == TabType.SubTab)) return;
		if (!set && (tabType != TabType.SubTab)) return;

		tabType = (set)? TabType.SubTab : TabType.StandardTab;
		sheet.notifyChanged();
	}

	/**
	 * These setters do not call notifyChanged.
	 */
	public void setLabelSide(boolean left) { labelSide = left ? SIDE_ON : SIDE_OFF; }
	public void setIncluded(Boolean inc) { included = inc; }
	public void setLabelMode(String mode)
	{
		// Compares against the names in the current locale, ignoring case. Any other string, say a
		// name from another locale, gives MODE_NONE.
		if (mode.equalsIgnoreCase(labelName(MODE_FIRST)))
			labelMode = MODE_FIRST;
		else if (mode.equalsIgnoreCase(labelName(MODE_SECOND)))
			labelMode = MODE_SECOND;
		else
			labelMode = MODE_NONE;
	}

	public static String labelName(int pos)
	{
		if (pos == MODE_FIRST)
			return LocalizedStrings.getString("printer.ChartPrinter.78");
		else if (pos == MODE_SECOND)
			return LocalizedStrings.getString("printer.ChartPrinter.79");
		else
			return LocalizedStrings.getString("printer.ChartPrinter.80");
	}

	public void setLabel(String input)
	{
		// Equal values return early so the owner is not notified for no change.
		if (label == null && input == null) return;
		if (label != null && label.equals(input)) return;

		// truncate the input to fit in a byte
		try
		{
			// Drops trailing chars until the UTF-8 form is at most 127 bytes, so it fits
			// writeUtf8Byte. For example, 70 two-byte chars (140 bytes) shrink to 63 chars (126
			// bytes).
			while(input != null && input.getBytes("UTF-8").length > 127) // allow max of 127 bytes
				input = input.substring(0, input.length() -1);
		}
		catch (UnsupportedEncodingException e) { e.printStackTrace(); }

		label = input;
		sheet.notifyChanged();
	}

	public void setNote(String input)
	{
		if (note == null && input == null) return;
		if (note != null && note.equals(input)) return;

		// truncate the input to fit in a byte
		try
		{
			// Same 127-byte trim as setLabel, so the note fits its one-byte length prefix.
			while(input != null && input.getBytes("UTF-8").length > 127) // allow max of 127 bytes
				input = input.substring(0, input.length() -1);
		}
		catch (UnsupportedEncodingException e) { e.printStackTrace(); }

		note = input;
		sheet.notifyChanged();
	}

	/**
	 * With isForward false it returns this note or "". With subset true it appends the notes of
	 * the following sub-tabs that are not included, stopping at the first included or standard
	 * tab, and joins them with ", ". An empty note adds no comma, so "A", "", "C" gives "A, C". A
	 * single note gets a trailing space.
	 */
	public String joinNotes(boolean isForward,boolean subset)
	{
		PageTabList copy = sheet.copyForSectionIndex(sheetId);
		int pbi = copy.indexBefore(index);
		int pai = copy.indexAfter(index);
		String fJoin="";

		Vector<String> joinNotes = new Vector<>(1);

		if (note != null) joinNotes.add(note);
		if (isForward) // forward notes
		{
			if (subset) // include subset notes forward
			{
				if (isForward) // forward
				{
					if (index != copy.getLastTab().index)
					{
						while(copy.getTab(pai).isSubTab() && !copy.getTab(pai).included && pai < copy.size() - 1)
						{
							if (pai == copy.getLastTab().index)
								return (note == null) ? "" :note;
							// collect the note and move to the next tab
							if (copy.findByPageNumber(copy.getTab(pai).index).note != null)
								joinNotes.add(copy.findByPageNumber(copy.getTab(pai).index).note);
							pai = copy.indexAfter(copy.getTab(pai).index);
						}
					}
					for(int x = 0; x < joinNotes.size();x++)
					{
						if (joinNotes.size()>1)// there is more than one note
						{
							fJoin+=joinNotes.elementAt(x);// append the note
							if (joinNotes.elementAt(x).length()>0 && x<joinNotes.size()-1)// add comma if its not the last note and there is text
								fJoin+=", ";
						}else{// no separators needed if only one note
							fJoin+=joinNotes.elementAt(x)+" ";
						}
					}
					return fJoin;
				}else{// backward notes
					for(int x = joinNotes.size()-1; x >= 0 ;x--)// count backwards to gather all the notes
						fJoin+=joinNotes.elementAt(x)+" ";
					return fJoin;
				}
			}else{// subset notes not included
				// Walks backward from the previous tab over excluded sub-tabs, then emits the list
				// in reverse. Own "C" with earlier excluded sub-tabs "B" then "A" gives "A, B, C".
				// Reaching position 0 returns only this note.
				if (isForward) // gather backwards
				{
					if (index != 0)
					{
						while(copy.getTab(pbi).isSubTab() && !copy.getTab(pbi).included)
						{
							if (pbi == 0)// reached the first tab
								return (note == null) ? "" :note;
							// collect the note and move to the previous tab
							if (copy.findByPageNumber(copy.getTab(pbi).index).note != null)
								joinNotes.add(copy.findByPageNumber(copy.getTab(pbi).index).note);
							pbi = copy.indexBefore(copy.getTab(pbi).index);
						}
					}
					for(int x = joinNotes.size()-1; x >= 0 ;x--)
					{
						if (joinNotes.size()>1) // more than one note
						{
							fJoin+=joinNotes.elementAt(x);// add all the notes
							if (joinNotes.elementAt(x).length()>0 && x!=0)// add comma if its not the last note and there is text
								fJoin+=", ";
						}else{// just append if there's only one note
							fJoin+=joinNotes.elementAt(x)+" ";
						}
					}
					return fJoin;
				}else{
					for(int x = joinNotes.size()-1; x >= 0 ;x--)
						fJoin+=joinNotes.elementAt(x)+" ";
					return fJoin;
				}
			}
		}else{ // non forward note
			fJoin = (note == null) ? "" :note;
		}
		return fJoin;
	}

	// same as joinNotes but for any text field
	public String joinNotesFor(int txtNum,boolean isForward,boolean subset)
	{
		// Mirrors joinNotes for text column txtNum: a forward subset join uses "\n" between texts,
		// and the backward join uses ", " between several texts. getText never returns null for
		// columns 0 to 5, so this entry's text is always the first element.
		PageTabList copy = sheet.copyForSectionIndex(sheetId);
		int pbi = copy.indexBefore(index);
		int pai = copy.indexAfter(index);
		String fJoin="";

		Vector<String> joinNotes = new Vector<>(1);

		if (getText(txtNum) != null) joinNotes.add(getText(txtNum));
		if (isForward) // forward notes
		{
			if (subset) // include subset notes forward
			{
				if (isForward) // forward
				{
					if (index != copy.getLastTab().index)
					{
						while(copy.getTab(pai).isSubTab() && !copy.getTab(pai).included && pai < copy.size() - 1)
						{
							if (pai == copy.getLastTab().index)
								return (getText(txtNum) == null) ? "" :getText(txtNum);
							// collect the text and move to the next tab
							if (copy.findByPageNumber(copy.getTab(pai).index).getText(txtNum) != null)
								joinNotes.add(copy.findByPageNumber(copy.getTab(pai).index).getText(txtNum));
							pai = copy.indexAfter(copy.getTab(pai).index);
						}
					}
					for(int x = 0; x < joinNotes.size();x++)
					{
						if (joinNotes.size()>1)// there is more than one note
						{
							fJoin+=joinNotes.elementAt(x);// append the note
							if (joinNotes.elementAt(x).length()>0 && x<joinNotes.size()-1)// add a line break if its not the last note and there is text
								fJoin+="\n";
						}else{// no separators needed if only one note
							fJoin+=joinNotes.elementAt(x)+"\n";
						}
					}
					return fJoin;
				}else{// backward notes
					for(int x = joinNotes.size()-1; x >= 0 ;x--)// count backwards to gather all the notes
						fJoin+=joinNotes.elementAt(x)+"\n";
					return fJoin;
				}
			}else{// subset notes not included
				if (isForward) // gather backwards
				{
					if (index != 0)
					{
						while(copy.getTab(pbi).isSubTab() && !copy.getTab(pbi).included)
						{
							if (pbi == 0)// reached the first tab
								return (getText(txtNum) == null) ? "" :getText(txtNum);
							// collect the text and move to the previous tab
							if (copy.findByPageNumber(copy.getTab(pbi).index).getText(txtNum) != null)
								joinNotes.add(copy.findByPageNumber(copy.getTab(pbi).index).getText(txtNum));
							pbi = copy.indexBefore(copy.getTab(pbi).index);
						}
					}
					for(int x = joinNotes.size()-1; x >= 0 ;x--)
					{
						if (joinNotes.size()>1) // more than one note
						{
							fJoin+=joinNotes.elementAt(x);// add all the notes
							if (joinNotes.elementAt(x).length()>0 && x!=0)// add comma if its not the last note and there is text
								fJoin+=", ";
						}else{// just append if there's only one note
							fJoin+=joinNotes.elementAt(x)+"\n";
						}
					}
					return fJoin;
				}else{
					for(int x = joinNotes.size()-1; x >= 0 ;x--)
						fJoin+=joinNotes.elementAt(x)+"\n";
					return fJoin;
				}
			}
		}else{ // non forward note
			fJoin = (note == null) ? "" :note;
		}
		return fJoin;
	}

	/**
	 * A null column and any number outside 0 to 5 both give "". Column 0 is the label.
	 */
	public String getText(int col)
	{
		if (isFieldEmpty(col))
			return "";
		else if (col == 1)
			return text1;
		else if (col == 2)
			return text2;
		else if (col == 3)
			return text3;
		else if (col == 4)
			return text4;
		else if (col == 5)
			return text5;
		else if (col == 0)
			return label;

		return null;
	}

	// alternate method to get the text - joins the appropriate text together
	public String getTextFor(int index, boolean included, boolean subset)
	{
		// The parameters index and included hide the fields of the same names. Here index picks
		// the column and included chooses between joined and raw text. joinNotesFor gets included
		// as its isForward and still uses this entry's own page number.
		if (isFieldEmpty(index))
			return "";

		if (included)
		{
			if (index == 1)
				return joinNotesFor(index,included,subset);
			else if (index == 2)
				return joinNotesFor(index,included,subset);
			else if (index == 3)
				return joinNotesFor(index,included,subset);
			else if (index == 4)
				return joinNotesFor(index,included,subset);
			else if (index == 5)
				return joinNotesFor(index,included,subset);
			else if (index == 0)
				return label;
		}else{
			if (index == 1)
				return text1;
			else if (index == 2)
				return text2;
			else if (index == 3)
				return text3;
			else if (index == 4)
				return text4;
			else if (index == 5)
				return text5;
			else if (index == 0)
				return label;
		}
		return null;
	}

	/**
	 * Only null counts as empty, not "". Unknown column numbers count as empty.
	 */
	public boolean isFieldEmpty(int col)
	{
		if (col == 1)
			return text1 == null;
		if (col == 2)
			return text2 == null;
		if (col == 3)
			return text3 == null;
		if (col == 4)
			return text4 == null;
		if (col == 5)
			return text5 == null;
		if (col == 0)
			return label == null;
		return true;
	}

	public void setText(int row, String input)
	{
		// The early returns skip unchanged values. Column 0 and unknown columns match no branch
		// below, so no field changes, yet maxLines is recomputed and the owner notified if the
		// input differs from getText.
		if (input == null && isFieldEmpty(row)) return;
		if (getText(row).equals(input)) return;

		if (row == 1)
			text1 = input;
		if (row == 2)
			text2 = input;
		if (row == 3)
			text3 = input;
		if (row == 4)
			text4 = input;
		if (row == 5)
			text5 = input;

		computeMaxLines();
		sheet.notifyChanged();
	}

	/**
	 * Builds a "+"-joined list of page gaps. Without included and going forward, it walks back
	 * over excluded sub-tabs and waypoints and puts the earliest gap first. From page 20, an
	 * excluded sub-tab at 18 and a standard tab at 15 give "3+2"; with no skipped tab it gives
	 * "5". A missing neighbour (pbi < 0) gives "0". If position 0 is reached, the page number
	 * itself is returned.
	 */
	public String getRangeLabel(boolean isForward, boolean included,boolean subset)
	{
		String joinLabel = "";
		PageTabList copy = sheet.copyForSectionIndex(sheetId);
		int pbi = copy.indexBefore(index);
		int pai = copy.indexAfter(index);
		int Upai = 0;

		if (included)// with subtabs
		{
			if (isForward) // forward distance
			{
				if (index != copy.getLastTab().index)//don't do this on the last page
				{
					// The included forward walk appends the gap from each skipped following tab
					// back to the tab before it, then a "+", and finally the gap to the stopping
					// tab.
					while((copy.getTab(pbi).isWaypoint() || copy.getTab(pai).isSubTab()) && !copy.getTab(pai).included && pai < copy.size() - 1)
					{
						if (pai == copy.getLastTab().index)
							return index-0+"";// subtract 0 from the index

						joinLabel+= copy.getTab(pai).index - copy.getTab(pbi).index+"";
						pai = copy.indexAfter(copy.getTab(pai).index);
						pbi = copy.indexBefore(copy.getTab(pai).index);
						joinLabel+="+";
					}
					joinLabel+= (pbi < 0 ? 0 : copy.getTab(pai).index - copy.getTab(pbi).index)+"";// add the result
				}
			}else
			{
				joinLabel+= pai < 0 ? 0 + "":copy.getTab(pai).index - index+"" ;
			}
		}else if (isForward) // without subtabs: gather backwards
		{
			if (index != 0)
			{
				int gatherNum=0;
				while((copy.getTab(pbi).isWaypoint() || copy.getTab(pbi).isSubTab()) && !copy.getTab(pbi).included)
				{
					if (pbi == 0)// reached the first tab
					{
						return index-0+"";
					}

						if (Upai > 0)
							joinLabel=(Upai - copy.getTab(pbi).index)+joinLabel;
						else
							joinLabel=(index - copy.getTab(pbi).index)+joinLabel;// is this the first time through

					Upai = copy.getTab(pbi).index;
					pbi = copy.indexBefore(copy.getTab(pbi).index);

					joinLabel="+"+joinLabel;
					gatherNum++;
				}
				if (gatherNum==0)
					joinLabel+= (pbi < 0 ? 0 : index - copy.getTab(pbi).index)+"";
				else
				{
					joinLabel= (pbi < 0 ? 0 : Math.abs(Upai - copy.getTab(pbi).index))+joinLabel;// add the result
				}

			}else{
				joinLabel+= pbi < 0 ? 0+"" : index - copy.getTab(pbi).index+"";
			}
		}else{
			joinLabel+= (pbi < 0 ? 0 : index - copy.getTab(pbi).index)+"";
		}
		return joinLabel;
	}
	/**
	 * Numeric counterpart of getRangeLabel. With included it gives the gap to the next tab,
	 * skipping excluded sub-tabs when forward. From page 10, an excluded sub-tab at 12 and a
	 * standard tab at 15 give 5, when the tab before page 10 is not a waypoint. Otherwise it gives
	 * the gap back to an earlier tab.
	 */
	public int getDistance(boolean isForward, boolean included,boolean subset)
	{

		PageTabList copy = sheet.copyForSectionIndex(sheetId);
		int pbi = copy.indexBefore(index);
		int pai = copy.indexAfter(index);

		if (included)// with subtabs
		{
			if (isForward) // forward distance
			{
				if (index != copy.getLastTab().index)
				{
					while((copy.getTab(pbi).isWaypoint() || copy.getTab(pai).isSubTab()) && !copy.getTab(pai).included && pai < copy.size() - 1)
					{
						if (pai == copy.getLastTab().index)
							return index-0;
						pai = copy.indexAfter(copy.getTab(pai).index);
					}
				}
				return (pai < 0 ? 0 : copy.getTab(pai).index - index);
			}
			return (pai < 0 ? 0 : copy.getTab(pai).index - index);
		}
		if (isForward) // without subtabs: gather backwards
		{
			if (index != 0)
			{
				// && binds tighter than ||, so with subset every earlier sub-tab is skipped,
				// whether included or not. Reaching position 0 returns the page number itself.
				while((copy.getTab(pbi).isWaypoint() || copy.getTab(pbi).isSubTab()) && !copy.getTab(pbi).included || subset && copy.getTab(pbi).isSubTab())
				{
					if (pbi == 0) return index-0;// reached the first tab
					pbi = copy.indexBefore(copy.getTab(pbi).index);
				}
			}
			return (pbi < 0 ? 0 : index - copy.getTab(pbi).index);
		}
		return (pbi < 0 ? 0 : index - copy.getTab(pbi).index);
	}

	public void setColor(Color color) { this.color = color; }
	
	/**
	 * Uses this tab's override if it has one. Otherwise it walks backward through the whole owner
	 * list, not the section copy, to the nearest tab with an override, and returns "" if none up
	 * to position 0 has one.
	 */
	public String getResolvedNumber()
	{
		int p = sheet.indexBefore(index);
		String out = "";

		if (numberOverride.length() > 0)
			return numberOverride;

		while (out.length() == 0 && p >= 0)
		{
			SheetEntry sheetEntry = sheet.getTab(p);
			if (sheetEntry.numberOverride.length() > 0)
				out = sheetEntry.numberOverride;
			else if (p == 0)
				p = -1;
			else
				p = sheet.indexBefore(sheet.getTab(p).index);
		}

		return out;
	}

	public void setNumberOverride(String override)
	{
		// keep only digits
		override = (override == null)? "" : override.replaceAll("[^0-9]", "");
		numberOverride = override;
	}

	public void setTimestamp(long lastModified) { timestamp = lastModified; }
	public void setSheetId(int newId) { sheetId = newId; }

	/**
	 * Builds a label from the style and returns true only if it differs from lastLabel, ignoring
	 * case. The index parameter hides the field. With Numbers, index 3 and subIndex 1 give "3A"
	 * ('@'+1 is 'A'); otherwise index 2 gives "B", or "B4" for a sub-tab with subIndex 4. A
	 * non-empty prefix goes in front, as in "P3A".
	 */
	public boolean updateLastLabel(LabelStyle style, String prefix, int index, int subIndex)
	{
		String newLabel = "";

		if (style == LabelStyle.Numbers)
		{
			if (tabType == TabType.SubTab)
			{
				if (subIndex > 25)
					newLabel = index+""+(char)('a' + subIndex);
				else
					newLabel = index+""+(char)('@' + subIndex);
			}
			else
			{
				newLabel = index+"";
			}
		}
		else {
			if (tabType == TabType.SubTab)
			{
				if (index > 25)
					newLabel = (char)('a' + index)+""+subIndex;
				else
					newLabel = (char)('@' + index)+""+subIndex;
			}
			else
			{
				newLabel = (char)('@' + index)+"";
			}
		}
		
		if (!Utils.isNullOrEmpty(prefix))
			newLabel = prefix+newLabel;
		
		// A label that differs only in case counts as unchanged, so lastLabel keeps its old case.
		if (newLabel.equalsIgnoreCase(lastLabel))
			return false;

		lastLabel = newLabel;
		return true;
	}

	/**
	 * Compares strings ignoring case and colours with Utils.colorsEqual. maxLines, reserved,
	 * lastLabel and the owner are left out.
	 */
	public boolean equalsEntry(SheetEntry that)
	{
		if (this.timestamp != that.timestamp) return false;
		if (this.index != that.index) return false;
		if (this.sheetId != that.sheetId) return false;
		if (!Utils.equalsIgnoreCase(this.label, that.label)) return false;
		if (!Utils.equalsIgnoreCase(this.note, that.note)) return false;
		if (!Utils.equalsIgnoreCase(this.numberOverride, that.numberOverride)) return false;
		if (!Utils.equalsIgnoreCase(this.text1, that.text1)) return false;
		if (!Utils.equalsIgnoreCase(this.text2, that.text2)) return false;
		if (!Utils.equalsIgnoreCase(this.text3, that.text3)) return false;
		if (!Utils.equalsIgnoreCase(this.text4, that.text4)) return false;
		if (!Utils.equalsIgnoreCase(this.text5, that.text5)) return false;
		if (this.included != that.included) return false;
		if (this.labelMode != that.labelMode) return false;
		if (this.labelSide != that.labelSide) return false;
		if (this.tabType != that.tabType) return false;
		if (!Utils.colorsEqual(this.color, that.color)) return false;
		return true;
	}
}

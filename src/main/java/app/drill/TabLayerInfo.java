/*
 * Holds one tab layer's name, alias, index, order and label settings, and moves them to and from a
 * binary stream. A label is kept as a style, a group and an index, and is packed into a text code
 * of the form style;group;index for storage, then unpacked on read. Setters report changes to the
 * owning list through notifyChanged unless a silent flag suppresses it.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import app.core.DisplayUtil;
import app.util.Utils;

public class TabLayerInfo {

	/**
	 * List that receives notifyChanged calls from the setters; the copy constructor shares it
	 * rather than copying it.
	 */
	private TabLayerList owner;
	private String name = "";
	private String alias = "";
	/**
	 * Packed label text as last read or written; the label fields below hold the live values.
	 */
	private String labelCode = "";
	private int index = 0;
	protected int order = 0;

	/**
	 * -1 means no label index; hasLabelIndex treats any negative value as none.
	 */
	private short labelIndex = -1;
	private LabelStyle labelStyle = LabelStyle.Numbers;
	/**
	 * -1 means grouping is off; setGroupEnabled switches between -1 and 0.
	 */
	private short labelGroup = -1;

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public int getOrder() {
		return order;
	}

	public int getLabelIndex() {
		return labelIndex;
	}

	public LabelStyle getLabelStyle() {
		return labelStyle;
	}
	
	public boolean isNumbered() {
		return this.labelStyle == LabelStyle.Numbers;
	}

	public boolean hasLabelStyle(LabelStyle style) {
		return this.labelStyle == style;
	}

	public boolean hasLabelGroup() {
		return labelGroup != -1;
	}

	public boolean hasLabelIndex() {
		return labelIndex >= 0;
	}

	public TabLayerInfo(TabLayerList owner, int pIndex, LabelStyle pLabelStyle, String pName, int pOrder, String pAlias) {
		this(owner, pIndex, pLabelStyle, pName, pOrder);
		this.alias = pAlias;
	}

	public TabLayerInfo(TabLayerList owner, int pIndex, LabelStyle pLabelStyle, String pName, int pOrder) {
		this.owner = owner;
		this.name = pName;
		this.index = pIndex;
		this.order = pOrder;
	}

	public TabLayerInfo(TabLayerList owner, DataInputStream scan) throws IOException {
		this.owner = owner;
		readFields(scan);
	}

	public TabLayerInfo(TabLayerInfo pSource) {
		this.owner = pSource.owner;
		this.name = pSource.name;
		this.index = pSource.index;
		this.order = pSource.order;
		this.labelStyle = pSource.labelStyle;
		this.alias = pSource.alias;
		this.labelGroup = pSource.labelGroup;
		this.labelIndex = pSource.labelIndex;
	}

	/**
	 * Reads in the same order writeTo writes: three UTF strings, then index and order as signed
	 * shorts. Any read failure is rethrown as a generic IOException without the original cause.
	 */
	void readFields(DataInputStream scan) throws IOException {
		try {
			name = scan.readUTF();
			alias = scan.readUTF();
			labelCode = scan.readUTF();
			index = scan.readShort();
			order = scan.readShort();
			decodeLabel();
		} catch (IOException ex) {
			throw new IOException("Read error - TabLayerInfo");
		}
	}

	/**
	 * Refreshes labelCode from the live label fields first so the stored code matches them. index
	 * and order are written as 16-bit shorts, so values outside the short range lose their high
	 * bits.
	 */
	public void writeTo(DataOutputStream writer) throws IOException {
		labelCode = encodeLabel();
		writer.writeUTF(name);
		writer.writeUTF(alias);
		writer.writeUTF(labelCode);
		writer.writeShort(index);
		writer.writeShort(order);
	}

	/**
	 * Uses labelCode as last read or written, whereas computeSize re-encodes the current label, so
	 * the two differ after a label change that has not been written yet. Each short adds 2 bytes.
	 */
	int computeStoredSize() throws UnsupportedEncodingException {
		int pLength = 0;
		pLength += Utils.encodedLengthOf(name);
		pLength += Utils.encodedLengthOf(alias);
		pLength += Utils.encodedLengthOf(labelCode);
		pLength += 2;
		pLength += 2;
		return pLength;
	}

	public int computeSize() throws UnsupportedEncodingException {
		int pLength = 0;
		pLength += Utils.encodedLengthOf(name);
		pLength += Utils.encodedLengthOf(alias);
		pLength += Utils.encodedLengthOf(this.encodeLabel());
		pLength += 2;
		pLength += 2;
		return pLength;
	}

	private String encodeLabel() {
		// Example: Letters, group 0, index 3 gives "L;0;3".
		String pLabel = labelStyle == LabelStyle.Letters ? "L;" : "N;";
		pLabel += labelGroup + ";";
		pLabel += labelIndex + "";
		return pLabel;
	}

	private void decodeLabel() {
		// A blank code falls back to numbered, with no group and no index.
		if (labelCode.isBlank()) {
			labelCode = "N;-1;-1";
		}
		String[] pMatch = labelCode.split(";");
		if (pMatch.length < 2)
			return;
		// Any first part other than L, in either case, means Numbers. A non-numeric group part
		// throws NumberFormatException, which propagates to the caller.
		this.labelStyle = pMatch[0].equalsIgnoreCase("L") ? LabelStyle.Letters : LabelStyle.Numbers;
		this.labelGroup = Short.parseShort(pMatch[1]);
		if (pMatch.length < 3)
			return;
		this.labelIndex = parseLabelIndex(pMatch[2]);
	}

	private short parseLabelIndex(String text) {
		if (text.isBlank()) {
			return -1;
		}
		try {
			// The style must already be set, since it decides how the text is read: numbered
			// labels parse the whole text as a short.
			if (hasLabelStyle(LabelStyle.Numbers)) {
				return Short.parseShort(text);
			}
			// For letter labels only the first character counts: "C" or "c" gives 3. Text starting
			// with a non-letter is parsed as a number, and any parse failure gives -1.
			char pWord = text.charAt(0);
			if (DisplayUtil.isUpperAscii(pWord))
				return (short) (pWord - 'A' + 1);
			if (DisplayUtil.isLowerAscii(pWord))
				return (short) (pWord - 'a' + 1);
			return Short.parseShort(text);
		} catch (Exception ex) {
			return -1;
		}
	}

	public void setName(String pName, boolean silent) {
		if (pName.equals(this.name))
			return;
		this.name = pName;
		if (!silent) {
			owner.notifyChanged();
		}
	}

	public void setOrder(int pValue, boolean silent) {
		if (this.order == pValue)
			return;
		this.order = pValue;
		if (!silent) {
			owner.notifyChanged();
		}
	}

	public void setLabelStyle(LabelStyle pStyle) {
		if (this.labelStyle == pStyle)
			return;
		this.labelStyle = pStyle;
		owner.notifyChanged();
	}

	public void setGroupEnabled(boolean pState) {
		short save = labelGroup;
		this.labelGroup = pState ? (short) 0 : -1;
		if (save != labelGroup) {
			owner.notifyChanged();
		}
	}

	public void setLabelIndex(int pIndex) {
		// Notifies even when the index is unchanged; the int is narrowed to a short.
		labelIndex = (short) pIndex;
		owner.notifyChanged();
	}

	public void setLabelFromText(String pValue) {
		// Example: with Letters style, "b" stores 2; with Numbers style, "b" stores -1.
		setLabelIndex(parseLabelIndex(pValue));
	}

	public boolean matchesAlias(String alias) {
		// A layer without an alias never matches, not even an empty query.
		if (Utils.isNullOrEmpty(this.alias))
			return false;
		return this.alias.equalsIgnoreCase(alias);
	}

	public String getLabelText() {
		// Only -1 shows as no label; other negative values are still formatted.
		if (labelIndex == -1)
			return "";
		if (labelStyle == LabelStyle.Letters) {
			// Reverses the letter parse: index 3 shows as "C".
			return "" + ((char) (labelIndex - 1 + 'A'));
		}
		return "" + labelIndex;
	}

	@Override
	public String toString() {
		return name;
	}

}

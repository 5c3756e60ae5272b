/*
 * Stores one page's props as elements told apart by their getFlags type code: TYPE_COLORED, 2 for
 * float props, 4 for image items and 8 for hyperlinks. A list starts empty, as a type-by-type copy
 * of another list, or from a stream whose version picks each record's layout. Each writer emits a
 * four-letter tag, an int byte length from a matching size helper, a short count and the records;
 * the PRP7 writers leave out image items that use an image and append a PRPM block holding just
 * those. Mutating methods set doc.modified.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PropList extends ElementList {
    /**
     * Owning document, used when reading and stamping elements and for the modified flag.
     * updateAndClear nulls it, after which the methods that set doc.modified would throw
     * NullPointerException.
     */
    Drill doc;

    public PropList(Drill view) {
        doc = view;
    }

    @Override
    public void updateAndClear() {
        super.updateAndClear();
        doc = null;
    }

    /**
     * Copies each element with its type's copy constructor; elements whose type code matches none
     * of the four cases are not carried over.
     */
    public PropList(Drill view, PropList other) {
        this(view);
        int count = other.size();
        for (int i = 0; i < count; ++i) {
            Element element = other.itemAt(i);
            int type = element.getFlags();
            if (type == ColoredItem.TYPE_COLORED) {
                addElement(new ColoredItem((ColoredItem) element));
            }
            if (type == 2) {
                addElement(new FloatProp((FloatProp) element));
            }
            if (type == 4) {
                addElement(new ImageItem((ImageItem) element));
            }
            if (type == 8) {
                addElement(new HyperlinkElement((HyperlinkElement) element));
            }
        }
    }

    public PropList(Drill view, DataInputStream input, int version) throws IOException {
        this(view);
        // Skips the block's int length; records are then read one by one after a short count.
        input.readInt();
        short count = input.readShort();
        for (int i = 0; i < count; ++i) {
            byte type = input.readByte();
            if (type == ColoredItem.TYPE_COLORED) {
                // Versions below 11 use the older colored-item layout, 11 and up the curve layout.
                if (version < 11) {
                    addElement(new ColoredItem(view, input));
                } else {
                    addElement(ColoredItem.readCurve(view, input));
                }
            }
            if (type == 2) {
                addElement(new FloatProp(view, input, version));
            }
            if (type == 8) {
                addElement(new HyperlinkElement(view, input, version));
            }
            if (type == 4) {
                // Image layout by version: below 6 basic, 6 rotated, 7 to 10 normalized, 11 and up
                // wide.
                if (version < 6) {
                    addElement(ImageItem.readBasic(view, input));
                    continue;
                }
                if (version < 7) {
                    addElement(ImageItem.readRotated(view, input));
                    continue;
                }
                if (version < 11) {
                    addElement(ImageItem.readNormalized(view, input));
                    continue;
                }
                addElement(ImageItem.readWide(view, input));
            }
        }
    }

    /**
     * True when both lists have the same size and every element of other matches the element
     * carrying the same stamp here; two empty lists match.
     */
    public boolean matches(PropList other) {
        if (other == null) {
            return false;
        }
        if (other.size() != this.size()) {
            return false;
        }
        for (Element item : other) {
            if (item.matches(this.findById(item.stamp))) continue;
            return false;
        }
        return true;
    }

    /**
     * Appends normalized image items for records with code 4; for any other code nothing more is
     * read for that record.
     */
    public void readListProps(Drill view, DataInputStream input) throws IOException {
        input.readInt();
        short count = input.readShort();
        for (int i = 0; i < count; ++i) {
            byte code = input.readByte();
            if (code != 4) continue;
            addElement(ImageItem.readNormalized(view, input));
        }
    }

    /**
     * PRPM block: only image items whose use-image flag is set, each written with writeFlagBits.
     * The length is 2 for the short count plus a fixed legacy size per item, e.g. three such items
     * give 2 + 3 * ImageItem.getLegacySize().
     */
    void writeProps(DataOutputStream output) throws IOException {
        output.writeBytes("PRPM");
        output.writeInt(sizeFlagged());
        output.writeShort(countFlagged());
        for (int i = 0; i < size(); ++i) {
            Element element = itemAt(i);
            if (!element.hasFlag(4)) continue;
            ImageItem item8 = (ImageItem) element;
            if (!item8.isUseImage()) continue;
            item8.writeFlagBits(output);
        }
    }

    /**
     * Writes nothing for an empty list. The count is the full size, and the length adds each
     * element's getKind to the 2 bytes of the count.
     */
    void writePropsV8(DataOutputStream output) throws IOException {
        if (isEmpty()) {
            return;
        }
        output.writeBytes("PRP8");
        output.writeInt(sizeV8());
        int count = size();
        output.writeShort(count);
        for (int i = 0; i < count; ++i) {
            Element item = itemAt(i);
            if (item.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) item).write(output);
                continue;
            }
            if (item.getFlags() == 2) {
                ((FloatProp) item).writeData(output);
                continue;
            }
            if (item.getFlags() == 4) {
                ((ImageItem) item).write(output);
                continue;
            }
            if (item.getFlags() != 8) continue;
            ((HyperlinkElement) item).writeTo(output);
        }
    }

    /**
     * Empty lists write nothing. Image items that use an image are counted out by countSaved and
     * skipped in the loop, then written in the PRPM block appended at the end, e.g. five elements
     * with two such images give a PRP7 count of 3 and a PRPM count of 2.
     */
    void writePropsV7(DataOutputStream output) throws IOException {
        if (isEmpty()) {
            return;
        }
        output.writeBytes("PRP7");
        output.writeInt(sizeV7());
        int count = countSaved();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element item = itemAt(i);
            if (item.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) item).writeLegacy(output);
                continue;
            }
            if (item.getFlags() == 2) {
                ((FloatProp) item).writeShortFormat(output);
                continue;
            }
            if (item.getFlags() == 4) {
                ImageItem image = (ImageItem) item;
                if (image.isUseImage()) continue;
                image.writeStyle(output);
                continue;
            }
            if (item.getFlags() != 8) continue;
            ((HyperlinkElement) item).writeCompact(output);
        }
        this.writeProps(output);
    }

    /**
     * Same records as writePropsV7 with the length from getSizeCode; there is no empty check, so
     * an empty list still writes the tag, length 2 and count 0, followed by an empty PRPM block.
     */
    void writePropsV7Alt(DataOutputStream output) throws IOException {
        output.writeBytes("PRP7");
        output.writeInt(sizeV7Alt());
        int count = countSaved();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element element = itemAt(i);
            if (element.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) element).writeLegacy(output);
                continue;
            }
            if (element.getFlags() == 2) {
                ((FloatProp) element).writeShortFormat(output);
                continue;
            }
            if (element.getFlags() == 4) {
                ImageItem item8 = (ImageItem) element;
                if (item8.isUseImage()) continue;
                item8.writeStyle(output);
                continue;
            }
            if (element.getFlags() != 8) continue;
            ((HyperlinkElement) element).writeCompact(output);
        }
        this.writeProps(output);
    }

    /**
     * Like writePropsV7Alt, but float props use writeCompactFormat and the length comes from
     * getSizeIndex.
     */
    void writePropsV7Ext(DataOutputStream output) throws IOException {
        output.writeBytes("PRP7");
        output.writeInt(sizeV7Ext());
        int count = countSaved();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element item = itemAt(i);
            if (item.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) item).writeLegacy(output);
                continue;
            }
            if (item.getFlags() == 2) {
                ((FloatProp) item).writeCompactFormat(output);
                continue;
            }
            if (item.getFlags() == 4) {
                ImageItem item8 = (ImageItem) item;
                if (item8.isUseImage()) continue;
                item8.writeStyle(output);
                continue;
            }
            if (item.getFlags() != 8) continue;
            ((HyperlinkElement) item).writeCompact(output);
        }
        this.writeProps(output);
    }

    /**
     * Unlike the PRP7 writers this one appends no PRPM block, and image items are written in the
     * rotated layout.
     */
    void writePropsV6(DataOutputStream output) throws IOException {
        output.writeBytes("PRP6");
        output.writeInt(sizeV6());
        // Image items using an image are left out, as countSaved and sizeV6 leave them out; this
        // layout has no block for them.
        int count = countSaved();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element item = itemAt(i);
            if (item.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) item).writeLegacy(output);
                continue;
            }
            if (item.getFlags() == 2) {
                ((FloatProp) item).writeShortFormat(output);
                continue;
            }
            if (item.getFlags() == 4) {
                if (((ImageItem) item).isUseImage()) continue;
                ((ImageItem) item).writeRotated(output);
                continue;
            }
            if (item.getFlags() != 8) continue;
            ((HyperlinkElement) item).writeCompact(output);
        }
    }

    /**
     * PROP block with compact float records and core-only image records; image items using an
     * image are skipped, matching countSaved.
     */
    void writeOverrides(DataOutputStream output) throws IOException {
        output.writeBytes("PROP");
        output.writeInt(sizeProps());
        int count = countSaved();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element element = itemAt(i);
            if (element.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) element).writeLegacy(output);
                continue;
            }
            if (element.getFlags() == 2) {
                ((FloatProp) element).writeCompactFormat(output);
                continue;
            }
            if (element.getFlags() == 4) {
                if (((ImageItem) element).isUseImage()) continue;
                ((ImageItem) element).writeCoreOnly(output);
                continue;
            }
            if (element.getFlags() != 8) continue;
            ((HyperlinkElement) element).writeCompact(output);
        }
    }

    /**
     * The count comes from countOverrides and the length from getSizeDefault; hyperlink elements
     * are not written in this layout.
     */
    void writeOverridesV2(DataOutputStream output) throws IOException {
        output.writeBytes("PROP");
        output.writeInt(sizeOverrides());
        int count = countOverrides();
        output.writeShort(count);
        for (int i = 0; i < size(); ++i) {
            Element element = itemAt(i);
            if (element.getFlags() == ColoredItem.TYPE_COLORED) {
                ((ColoredItem) element).writeLegacy(output);
                continue;
            }
            if (element.getFlags() == 2) {
                ((FloatProp) element).writeCompactFormat(output);
                continue;
            }
            if (element.getFlags() != 4) continue;
            ((ImageItem) element).writeCore(output);
        }
    }

    /**
     * Counts every element except image items that use an image; together with countFlagged this
     * adds up to the list size.
     */
    private int countSaved() {
        int count = 0;
        for (Element element : this) {
            if (element.hasFlag(4)) {
                ImageItem item8 = (ImageItem) element;
                if (item8.isUseImage()) continue;
                ++count;
                continue;
            }
            ++count;
        }
        return count;
    }

    /**
     * Counts only image items that use an image, the records of the PRPM block.
     */
    private int countFlagged() {
        int count = 0;
        for (Element element : this) {
            if (!element.hasFlag(4)) continue;
            ImageItem item8 = (ImageItem) element;
            if (!item8.isUseImage()) continue;
            ++count;
        }
        return count;
    }

    /**
     * Block length for PRP8: 2 for the short count plus each element's getKind.
     */
    private int sizeV8() throws UnsupportedEncodingException {
        this.size();
        int size = 2;
        for (Element item : this) {
            size += item.getKind();
        }
        return size;
    }

    private int sizeFlagged() {
        return 2 + this.countFlagged() * ImageItem.getLegacySize();
    }

    /**
     * Block length for writePropsV7: 2 for the count plus each element's getSize.
     */
    private int sizeV7() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSize();
        }
        return size;
    }

    /**
     * Block length for writePropsV7Alt, summing getSizeCode on top of the 2-byte count.
     */
    private int sizeV7Alt() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSizeCode();
        }
        return size;
    }

    /**
     * Block length for writePropsV7Ext, summing getSizeIndex on top of the 2-byte count.
     */
    private int sizeV7Ext() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSizeIndex();
        }
        return size;
    }

    /**
     * Block length for PRP6, summing getSizeBase on top of the 2-byte count.
     */
    private int sizeV6() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSizeBase();
        }
        return size;
    }

    /**
     * Block length for writeOverrides, summing getSizeFactor on top of the 2-byte count.
     */
    private int sizeProps() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSizeFactor();
        }
        return size;
    }

    /**
     * Block length for writeOverridesV2, summing getSizeDefault on top of the 2-byte count.
     */
    private int sizeOverrides() {
        int n = this.size();
        int size = 2;
        for (int i = 0; i < n; ++i) {
            size += this.itemAt(i).getSizeDefault();
        }
        return size;
    }

    /**
     * Counts elements with a positive getSizeDefault.
     */
    private int countOverrides() {
        int n = this.size();
        int count = 0;
        for (int i = 0; i < n; ++i) {
            if (this.itemAt(i).getSizeDefault() <= 0) continue;
            ++count;
        }
        return count;
    }

    @Override
    public Element append(Element newElement) {
        // The element is stamped against the document before it is added.
        newElement.initStamp(doc);
        this.addElement(newElement);
        doc.modified = true;
        return newElement;
    }

    @Override
    public void removeItem(Element element) {
        doc.modified = true;
        this.removeElement(element);
    }

    /**
     * Out-of-range indices are ignored and leave the modified flag untouched.
     */
    public void setPropAt(Element element, int index) {
        if (index < 0 || index >= this.size()) {
            return;
        }
        doc.modified = true;
        this.setElementAt(element, index);
    }

    /**
     * Walks from the end so removing an element does not shift the ones still to be checked;
     * doc.modified is not set here.
     */
    public void removeType(int type) {
        for (int i = this.size() - 1; i >= 0; --i) {
            if (type != this.itemAt(i).getFlags()) continue;
            this.removeElement(this.itemAt(i));
        }
    }

    /**
     * True when any element has flag bit 8.
     */
    public boolean hasType8() {
        for (int i = 0; i < this.size(); ++i) {
            if (!this.itemAt(i).hasFlag(8)) continue;
            return true;
        }
        return false;
    }

    /**
     * Copies elements from other: ones without a match from findMatch are appended, matches are
     * replaced in place when replaceExisting is set. Elements with stamp 0, colored items without
     * a third control point and elements whose clone is null are skipped. Returns true if anything
     * was added or replaced.
     */
    public boolean merge(ElementList other, boolean replaceExisting) {
        int count = other.size();
        boolean changed = false;
        for (int i = 0; i < count; ++i) {
            Element item = other.itemAt(i);
            boolean valid = item.getStamp() != 0L;
            if (item.hasFlag(ColoredItem.TYPE_COLORED) && ((ColoredItem) item).controlPoints[2] == null) {
                valid = false;
            }
            if (!valid) continue;
            Element clone = (Element) item.clone();
            if (clone == null) continue;
            Element existing = this.findMatch(item);
            if (existing == null) {
                this.append(clone);
                changed = true;
            } else if (replaceExisting) {
                this.setElementAt(clone, this.indexOf(existing));
                changed = true;
            }
            // Set for every element that passes the checks, even when an existing match is kept
            // unchanged.
            doc.modified = true;
        }
        return changed;
    }
}

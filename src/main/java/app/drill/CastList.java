/*
 * Holds a drill's cast as an ordered vector of DrillRecord objects and reads and writes it as
 * tagged binary blocks (CST7, CST6, CAST, CST2, CST3). Every writer emits a four-letter tag, an
 * int byte size, a short entry count and then the entries. Readers fill or update the list and
 * then sort it by id. The sortMode field remembers the last sort, so findByIdAuto uses binary
 * search only while id order holds, and addEntry clears that flag. Lookups by id, label, name
 * prefix and fuzzy name feed resolveEntry, and the draw methods find a performer's record and pass
 * painting to it.
 */
package app.drill;

import app.core.LocalizedStrings;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;
import analysis.grid.PlotModel;

/**
 * Extends Vector, so callers can also reach the inherited add, remove and set methods, which leave
 * sortMode unchanged.
 */
public class CastList extends Vector<DrillRecord> {
    
    /**
     * Sort-state constants; of these, only SORT_ID changes behaviour, by enabling the binary
     * search in findByIdAuto.
     */
    private final int SORT_NONE   = 0;
    private final int SORT_ID     = 1;
    private final int SORT_LEFT   = 2;
    private final int SORT_RIGHT  = 3;
    private final int SORT_CENTER = 4;
    
    /**
     * Tracks which order the last sortBy call produced; it is reset to SORT_NONE by addEntry and
     * set by each sortBy method.
     */
    private int sortMode = SORT_NONE;
    
    public CastList() {}
    
    /**
     * Builds a fresh list from the stream using readFormat7, so it carries readFormat7's
     * precondition that the stream sits at the size field.
     */
    public static CastList readFromStream(DataInputStream dataStream) throws IOException {
        CastList castList = new CastList();
        castList.readFormat7(dataStream);
        return castList;
    }
    
    /**
     * Builds a fresh list from a block in the writeFormat7 layout (size, count, then writeFields
     * records), with any trailing bytes of the block skipped.
     */
    public static CastList readFromSizedStream(DataInputStream dataStream) throws IOException {
        CastList castList = new CastList();
        castList.readSizedEntries(dataStream);
        return castList;
    }
    
    public void clearAll() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            DrillRecord drillRecord = (DrillRecord) iterator.next();
        }
        clear();
    }
    
    @SuppressWarnings("compatibility:-116986621206377602")
    private void readSizedEntries(DataInputStream dataStream) throws IOException {
        // The int is the block's byte size, which covers the two-byte count plus all records, as
        // sizeFormat7 computes it.
        int count = dataStream.readInt();
        int size = dataStream.readShort();
        // Takes the count field out of the byte budget, so that only record bytes remain; for
        // example, a size of 50 with one 40-byte record leaves 50 - 2 - 40 = 8 bytes to skip.
        count -= 2;
        clear();
        for (int i = 0; i < size; i++) {
            DrillRecord drillRecord = new DrillRecord();
            drillRecord.readFields(dataStream);
            count -= drillRecord.serializedSize();
            addElement(drillRecord);
        }
        // Skipping the unread rest leaves the stream at the end of the block even when the records
        // use less than the declared size.
        if (count > 0) {
            dataStream.skipBytes(count);
        }
        // Ensure that list is sorted...
        sortById();
    }
    
    @SuppressWarnings("compatibility:6461184175434876870")
    public void writeFormat7(DataOutputStream dataStream) throws IOException {
        // An empty cast writes nothing at all, not even the tag, so a reader must treat a missing
        // CST7 block as an empty list.
        if (isEmpty()) {
            return;
        }
        dataStream.writeBytes("CST7");
        // The size is computed before any record is written because it must precede the records;
        // it counts the two-byte entry count plus each record's serializedSize.
        int size = sizeFormat7();
        dataStream.writeInt(size);
        dataStream.writeShort(size());
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            DrillRecord drillRecord = (DrillRecord) iterator.next();
            drillRecord.writeFields(dataStream);
        }
    }
    
    @SuppressWarnings("compatibility:-299029483621808227")
    private int sizeFormat7() throws UnsupportedEncodingException {
        int size = 2;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            DrillRecord drillRecord = (DrillRecord) iterator.next();
            size += drillRecord.serializedSize();
        }
        return size;
    }
    
    @SuppressWarnings("compatibility:7483717300734036023")
    public void readFormat7(DataInputStream dataStream) throws IOException {
        clear();
        dataStream.readInt();
        short size = dataStream.readShort();
        for (short i = 0; i < size; i++) {
            DrillRecord drillRecord = new DrillRecord();
            drillRecord.readCompact(dataStream);
            // addEntry resets sortMode on each append; the sortById call after the loop restores
            // id order and binary lookups.
            addEntry(drillRecord);
        }
        // Ensure that list is sorted...
        sortById();
    }

    @SuppressWarnings("compatibility:-5711197810480748264")
    private int sizeFormat6() {
        int size = 2;
        for (int i = 0; i < size(); i++) {
            DrillRecord drillRecord = getEntry(i);
            size += drillRecord.compactSize();
        }
        return size;
    }

    @SuppressWarnings("compatibility:-8755415698277281169")
    public void writeFormat6(DataOutputStream dataStream) throws IOException {
        if (isEmpty()) {
            return;
        }
        dataStream.writeBytes("CST6");
        int size = sizeFormat6();
        dataStream.writeInt(size);
        final int castSize = size();
        dataStream.writeShort(castSize);
        for (int i = 0; i < castSize; i++) {
            DrillRecord drillRecord = getEntry(i);
            drillRecord.writeCompact(dataStream);
        }
    }
    
    @SuppressWarnings("compatibility:-3168559481046041257")
    public static CastList readFromStreamSorted(DataInputStream dataStream) throws IOException {
        CastList castList = new CastList();
        dataStream.readInt();
        int size = dataStream.readShort();
        for (int i = 0; i < size; i++) {
            DrillRecord drillRecord = DrillRecord.readLegacy(dataStream);
            castList.addEntry(drillRecord);
        }
        // Ensure that list is sorted...
        castList.sortById();
        return castList;
    }

    @SuppressWarnings("compatibility:-6386457901107620648")
    public void writeCast(DataOutputStream dataStream) throws IOException {
        dataStream.writeBytes("CAST");
        int size = sizeCast();
        dataStream.writeInt(size);
        int numberEntities = size();
        dataStream.writeShort(numberEntities);
        for (int i = 0; i < numberEntities; i++) {
            DrillRecord drillRecord = getEntry(i);
            drillRecord.writeLegacy(dataStream);
        }
    }
    
    @SuppressWarnings("compatibility:-3329767735127778953")
    private int sizeCast() {
        int size = 2; // Number of entries
        for (int i = 0; i < size(); i++) {
            DrillRecord drillRecord = getEntry(i);
            size += drillRecord.legacySize();
        }
        return size;
    }
    
    @SuppressWarnings("compatibility:-8298479161699662348")
    private int sizeFormat2() {
        int size = 2;
        for (int i = 0; i < size(); i++) {
            DrillRecord drillRecord = getEntry(i);
            size = size + (drillRecord.getLabel().length() + 3);
        }
        return size;
    }
    
    @SuppressWarnings("compatibility:-7991527057919678403")
    public void readFormat2(DataInputStream dataStream) throws IOException {
        dataStream.readInt();
        int numberEntities = dataStream.readShort();
        for (int i = 0; i < numberEntities; i++) {
            int id = dataStream.readShort();
            int length = dataStream.readUnsignedByte();
            StringBuffer stringBuffer = new StringBuffer(length);
            for (int j = 0; j < length; j++) {
                int b = dataStream.readUnsignedByte();
                // Each byte is widened straight to a char, so only characters 0 to 255 come back
                // unchanged.
                stringBuffer.append((char) b);
            }
            DrillRecord drillRecord = findByIdAuto(id);
            if (drillRecord != null) {
                drillRecord.setLabel(stringBuffer.toString());
            }
        }
    }

    @SuppressWarnings("compatibility:-360063350698703369")
    public void writeFormat2(DataOutputStream dataStream) throws IOException {
        // hasAnyName checks labels, so this block is skipped when every label is empty, even if
        // the list has entries.
        if (!hasAnyName()) {
            return;
        }
        int size = sizeFormat2();
        int numberEntities = size();
        dataStream.writeBytes("CST2");
        dataStream.writeInt(size);
        dataStream.writeShort(numberEntities);
        for (int i = 0; i < numberEntities; i++) {
            DrillRecord drillRecord = getEntry(i);
            String label =  drillRecord.getLabel();
            int length = label.length();
            dataStream.writeShort((short) drillRecord.getId());
            dataStream.writeByte(length);
            for (int j = 0; j < length; j++) {
                // Writes only the low byte of each character; the length byte likewise keeps only
                // the low 8 bits of label lengths.
                dataStream.writeByte((byte) label.charAt(j));
            }
        }
    }
    
    @SuppressWarnings("compatibility:8976306349053451717")
    public void readFormat3(DataInputStream dataStream) throws IOException {
        dataStream.readInt();
        int numberEntities = dataStream.readShort();
        for (int i = 0; i < numberEntities; i++) {
            int id = dataStream.readShort();
            int rank = dataStream.readShort();
            DrillRecord drillRecord = findByIdAuto(id);
            if (drillRecord != null) {
                drillRecord.setPlacement(rank);
            }
        }
    }

    @SuppressWarnings("compatibility:-13665158446975760")
    public void writeFormat3(DataOutputStream dataStream) throws IOException {
        if (!hasAnyName()) {
            return;
        }
        // The size is 2 bytes of count plus 4 per entry (a short id and a short placement), so
        // three entries give 14.
        int size = 2 + 4 * size();
        int numberEntities = size();
        dataStream.writeBytes("CST3");
        dataStream.writeInt(size);
        dataStream.writeShort(numberEntities);
        for (int i = 0; i < numberEntities; i++) {
            DrillRecord drillRecord = getEntry(i);
            dataStream.writeShort((short) drillRecord.getId());
            dataStream.writeShort(drillRecord.getPlacement());
        }
    }
    
    /**
     * Use the list from start to stop
     * @param start the begin of the list
     * @param stop the end of the list
     */
    @SuppressWarnings("compatibility:8098951107303571357")
    private void quickSortById(int start, int stop) {
        int i = start;
        int j = stop;
        if (start >= stop) {
            // Let's skip when the list has 0 or maximum 1 element
            return;
        }
        // Hoare-style partition around the middle element's id; for ids 5,3,8 the pivot is 3,
        // which swaps indices 0 and 1 to give 3,5,8 and then recurses on (0,0) and (1,2).
        long pivot = getEntry((start + stop) >> 1).getId();
        // Split in two pieces...
        do {
            // Both scans stop on an id equal to the pivot, so equal ids are swapped too; this
            // keeps i and j moving and both sides of the split shrinking.
            while (getEntry(i).getId() < pivot) {
                i++;
            }
            while (getEntry(j).getId() > pivot) {
                j--;
            }
            if (i <= j) {
                // Swap
                DrillRecord nodei = getEntry(i);
                setElementAt(getEntry(j), i);
                setElementAt(nodei, j);
                i++;
                j--;
            }
        } while (i <= j);
        quickSortById(start, j);
        quickSortById(i, stop);
    }

    @SuppressWarnings("compatibility:6985499650348977665")
    private StringBuffer formatCode(int i) {
        // Left-pads the label with spaces to 8 characters, which right-aligns it; "A1" becomes six
        // spaces plus "A1", and labels of 8 or more characters stay as they are.
        StringBuffer label = new StringBuffer(getEntry(i).getLabel());
        int length = label.length();
        while (length < 8) {
            label.insert(0,' ');
            length++;
        }
        return label;
    }

    @SuppressWarnings("compatibility:-593855409115603978")
    private StringBuffer formatName(int i) {
        // Right-pads the name to 30 characters so that the next part of a sort key always starts
        // at the same column.
        StringBuffer name = new StringBuffer(getEntry(i).getName());
        int length = name.length();
        while (length < 30) {
            name.append(' ');
            length++;
        }
        return name;
    }

    @SuppressWarnings("compatibility:5081254984200488340")
    private char getMarkerAt(int i) {
       return getEntry(i).symbol;
    }

    @SuppressWarnings("compatibility:1568432635244402583")
    private String displayLeft(int i) {
        StringBuffer sortKey = formatName(i);
        sortKey.append(getMarkerAt(i));
        sortKey.append(formatCode(i));
        return sortKey.toString();
    }

    @SuppressWarnings("compatibility:5180160181764959805")
    private String displayRight(int i) {
        StringBuffer sortKey = formatCode(i);
        sortKey.append(getMarkerAt(i));
        sortKey.append(formatName(i));
        return sortKey.toString();
    }

    @SuppressWarnings("compatibility:3007782148960584329")
    private String displayCenter(int i) {
        StringBuffer sortKey;
        char sign = getMarkerAt(i);
        sortKey = formatCode(i);
        sortKey.append(formatName(i));
        sortKey.insert(0,sign);
        return sortKey.toString();
    }

    @SuppressWarnings("compatibility:-335695227968917240")
    private void quickSortByLeft(int start, int stop) {
        int i = start;
        int j = stop;
        if (start >= stop) {
            // Let's skip when the list has 0 or maximum 1 element
            return;
        }
        // Same partition as quickSortById, but it compares display strings without regard to case,
        // and each comparison rebuilds the strings from the current entries.
        String pivot = displayLeft((start + stop) >> 1);
        // Split in two pieces...
        do {
            while (displayLeft(i).compareToIgnoreCase(pivot) < 0) {
                i++;
            }
            while (displayLeft(j).compareToIgnoreCase(pivot) > 0) {
                j--;
            }
            if (i <= j) {
                // Swap
                DrillRecord nodei = getEntry(i);
                setElementAt(getEntry(j), i);
                setElementAt(nodei, j);
                i++;
                j--;
            }
        } while (i <= j);
        quickSortByLeft(start, j);
        quickSortByLeft(i, stop);
    }

    @SuppressWarnings("compatibility:-895603388173239409")
    private void quickSortByRight(int start, int stop) {
        int i = start;
        int j = stop;
        if (start >= stop) {
            // Let's skip when the list has 0 or maximum 1 element
            return;
        }
        String pivot = displayRight((start + stop) >> 1);
        // Split in two pieces...
        do {
            while (displayRight(i).compareToIgnoreCase(pivot) < 0) {
                i++;
            }
            while (displayRight(j).compareToIgnoreCase(pivot) > 0) {
                j--;
            }
            if (i <= j) {
                // Swap
                DrillRecord nodei = getEntry(i);
                setElementAt(getEntry(j), i);
                setElementAt(nodei, j);
                i++;
                j--;
            }
        } while (i <= j);
        quickSortByRight(start, j);
        quickSortByRight(i, stop);
    }

    @SuppressWarnings("compatibility:-6565803326474509450")
    private void quickSortByCenter(int start, int stop) {
        int i = start;
        int j = stop;
        if (start >= stop) {
            // Let's skip when the list has 0 or maximum 1 element
            return;
        }
        String pivot = displayCenter((start + stop) >> 1);
        // Split in two pieces...
        do {
            while (displayCenter(i).compareToIgnoreCase(pivot) < 0) {
                i++;
            }
            while (displayCenter(j).compareToIgnoreCase(pivot) > 0) {
                j--;
            }
            if (i <= j) {
                // Swap
                DrillRecord nodei = getEntry(i);
                setElementAt(getEntry(j), i);
                setElementAt(nodei, j);
                i++;
                j--;
            }
        } while (i <= j);
        quickSortByCenter(start, j);
        quickSortByCenter(i, stop);
    }

    @SuppressWarnings("compatibility:385022235085017084")
    private boolean hasAnyName() {
        for (int i = 0; i < size(); i++) {
            DrillRecord borrow = getEntry(i);
            String name = borrow.getLabel();
            if (name.length() > 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("compatibility:5857510082570640802")
    private DrillRecord[] matchNames(String name) {
        Vector alternatives = new Vector();
        if (name != null) {
            name = name.toUpperCase();
            for (int i = 0; i < size(); i++) {
                DrillRecord borrow = getEntry(i);
                String checkMe = borrow.getName().toUpperCase();
                int nr = 0;
                for (int j = 0; j < checkMe.length() - 1; j++) {
                    if (name.indexOf(checkMe.substring(j, j + 2)) != -1) {
                        nr++;
                    }
                }
                // A record is accepted when pairs × 1.25 reach the name's length, or when both
                // names are shorter than 6 characters (&& binds before ||). With query MILLER,
                // MILER has 4 pairs, and 5 ≥ 5 accepts it; MILLAR has 3 pairs, and 3.75 < 6
                // rejects it. An empty record name gives 0 ≥ 0 and always matches.
                if ((double) nr * 1.25 >= (double) checkMe.length() || checkMe.length() < 6 && name.length() < 6) {
                    alternatives.addElement(borrow);
                }
            }
        }
        // A null query yields an empty array, not null.
        DrillRecord[] entries = new DrillRecord[alternatives.size()];
        alternatives.copyInto(entries);
        return entries;
    }

    @SuppressWarnings("compatibility:-8410405164147332721")
    public void reset() {
        clear();
    }

    @SuppressWarnings("compatibility:8119391176431059249")
    public DrillRecord getEntry(int i) {
        // Out-of-range indexes return null instead of throwing, so callers that loop up to size()
        // never see null.
        if (i < 0 | i >= size()) {
            return null;
        }
        return elementAt(i);
    }

    @SuppressWarnings("compatibility:-8667020349104849683")
    public void addEntry(DrillRecord drillRecord) {
        // Appending may break id order, so sortMode is cleared and findByIdAuto falls back to a
        // linear scan until the next sortById.
        add(drillRecord);
        sortMode = SORT_NONE;
    }

    @SuppressWarnings("compatibility:-908098285635840132")
    public String[] distinctNames() {
        Vector all = new Vector();
        for (int i = 0; i < size(); i++) {
            String entry = getEntry(i).getLabel();
            if (entry.length() > 0) {
                boolean ok = false;
                for (int j = 0; j < all.size(); j++) {
                    if (((String)all.elementAt(j)).equalsIgnoreCase(entry)) {
                        ok = true;
                    }
                }
                if (!ok) {
                    all.addElement(entry);
                }
            }
        }
        String[] allEntries = new String[all.size()];
        all.copyInto(allEntries);
        return allEntries;
    }
    
    @SuppressWarnings("compatibility:2886469992669235377")
    public DrillRecord findById(long id) {
        int i = 0;
        int nr = size();
        while (i < nr) {
            if (getEntry(i).getId() == id) {
                return getEntry(i);
            }
            i++;
        }
        return null;
    }
    
    @SuppressWarnings("compatibility:-7737522347957818768")
    public DrillRecord findByIdSorted(long id) {
        boolean found = false;
        int first = 0;
        int last = size() - 1;
        int test = (first+last) >> 1;
        while (!found && last >= first) {
            long a = getEntry(test).getId();
            long b = id;
            if (a == b) {
                found = true;
            } else {
                if (b < a) {
                    last = test - 1;
                } else {
                    first = test + 1;
                }
            }
            test = (first+last) >> 1;
        }
        if (found) {
            return getEntry(test);
        }
        return null;
    }
    
    @SuppressWarnings("compatibility:-5513931534343733587")
    public DrillRecord findByIdAuto(long id) {
        // Binary search is chosen only after sortById; any other sort state uses the linear scan.
        return (sortMode == SORT_ID ? findByIdSorted(id) : findById(id));
    }
    
    @SuppressWarnings("compatibility:-1422928630258451904")
    public void sortById() {
        // size() - 1 is -1 for an empty list, and quickSortById returns at once when start >=
        // stop.
        quickSortById(0, size() - 1);
        sortMode = SORT_ID;
    }

    @SuppressWarnings("compatibility:-1197156875799969789")
    public void sortByLeftColumn() {
        quickSortByLeft(0, size() - 1);
        sortMode = SORT_LEFT;
    }

    @SuppressWarnings("compatibility:5988073138108313546")
    public void sortByRightColumn() {
        quickSortByRight(0, size() - 1);
        sortMode = SORT_RIGHT;
    }

    @SuppressWarnings("compatibility:2894426153686916806")
    public void sortByCenterColumn() {
        quickSortByCenter(0,size() - 1);
        sortMode = SORT_CENTER;
    }
    
    /**
     * Remove all elements which are marked
     */
    @SuppressWarnings("compatibility:6730945766359520273")
    public boolean removeMarked() {
        // Removes every record whose isBlank() is true and reports whether anything was removed.
        boolean modified = false;
        // Remember to iterate the list backwards
        for (int i = size() - 1; i >= 0; i--) {
            DrillRecord drillRecord = getEntry(i);
            if (drillRecord.isBlank()) {
                modified = true;
                remove(drillRecord);
            }
        }
        return modified;
    }
    
    @SuppressWarnings("compatibility:9021680602576512058")
    public boolean removeBlankEntries() {
        boolean modified = false;
        // Remember to iterate the list backwards
        for (int i = size() - 1; i >= 0; i--) {
            DrillRecord drillRecord = getEntry(i);
            // Removes records whose label is empty or equals the localized placeholder text,
            // ignoring case.
            if (drillRecord.getLabel().equalsIgnoreCase(LocalizedStrings.getString("cast.CastEditor.44"))
                || drillRecord.getLabel().equalsIgnoreCase("")) {
                modified = true;
                remove(drillRecord);
            }
        }
        return modified;
    }

    @SuppressWarnings("compatibility:-2314945380334183311")
    public void mergeFrom(CastList castList) {
        Iterator iterator = castList.iterator();
        while (iterator.hasNext()) {
            DrillRecord drillRecord = (DrillRecord) iterator.next();
            DrillRecord existing = findById(drillRecord.getId());
            if (existing == null) {
                if (!drillRecord.isBlank()) {
                    // Only unmarked records are added
                    add(drillRecord);
                }
            } else {
                existing.copyFrom(drillRecord);
            }
        }
        // add does not reset sortMode, so this re-sort is what restores id order for the binary
        // search after appends.
        sortById();
    }
    
    /**
     * Draw the record that belongs to the given performer
     */
    @SuppressWarnings("compatibility:3607536751769731991")
    public void drawEntry(Graphics g, PlotModel plot, Performer assignment, int drillSection, boolean small, boolean selected, boolean requested) {
        // The record is found by the performer's id; if there is none, nothing is drawn.
        DrillRecord record = findByIdAuto(assignment.getId());
        if (record != null) {
            record.drawLabel(g, plot, assignment, drillSection, small, selected, requested);
        }
    }
    
    @SuppressWarnings("compatibility:7536615374253095421")
    public void drawEntrySimple(Graphics g, PlotModel plot, Performer assignment, boolean selected) {
        DrillRecord record = findByIdAuto(assignment.getId());
        if (record != null) {
            record.drawCallout(g, plot, assignment, selected);
        }
    }
    
    @SuppressWarnings("compatibility:7292403644386024409")
    public DrillRecord findByKey(String key) {
        for (int i = 0; i < size(); i++) {
            String label1 = getEntry(i).getLabel();
            if (label1 != null && key.compareToIgnoreCase(label1) == 0) {
                return getEntry(i);
            }
        }
        return null;
    }
    
    @SuppressWarnings("compatibility:3210720503725967064")
    public DrillRecord[] findByKeyPrefix(String label) {
        Vector prefixes = new Vector();
        label = label.toUpperCase();
        for (int i = 0; i < size(); i++) {
            DrillRecord record = getEntry(i);
            if (getEntry(i).getLabel().toUpperCase().startsWith(label)) {
                prefixes.addElement(record);
            }
        }
        DrillRecord[] entries = new DrillRecord[prefixes.size()];
        prefixes.copyInto(entries);
        return entries;
    }
    
    @SuppressWarnings("compatibility:-2867788516156154262")
    public DrillRecord findByNamePrefix(String name) {
        name = name.toUpperCase();
        for (int i = 0; i < size(); i++) {
            String name1 = getEntry(i).getName();
            if (name1 != null && name1.toUpperCase().startsWith(name)) {
                return getEntry(i);
            }
        }
        return null;
    }
    
    @SuppressWarnings("compatibility:-4052609467693630251")
    public DrillRecord[] findAllByNamePrefix(String name) {
        Vector prefixes = new Vector();
        if (name != null) {
            name = name.toUpperCase();
            for (int i = 0; i < size(); i++) {
                DrillRecord record = getEntry(i);
                if (record.getName().toUpperCase().startsWith(name)) {
                    prefixes.addElement(record);
                }
            }
        }
        DrillRecord[] entries = new DrillRecord[prefixes.size()];
        prefixes.copyInto(entries);
        return entries;
    }

    @SuppressWarnings("compatibility:-940021411430284153")
    public void applyMapping(Drill drill) {
        // Sorting first leaves the list in id order, with binary lookups enabled, before each
        // record's symbol is replaced by the character that the drill maps to its id.
        sortById();
        for (int i = 0; i < size(); i++) {
            DrillRecord markChange = getEntry(i);
            markChange.symbol = drill.getCharAt(markChange.getId());
        }
    }

    /**
     * 
     * @param entry The entry to resolve
     * @param name An alternative name to match, may be null
     * @return the matching entry of this list, or null
     */
    @SuppressWarnings("compatibility:-134737965834283492")
    public DrillRecord resolveEntry(DrillRecord entry, String name) {
        // Tries matches from strictest to loosest and returns the first hit; if every step fails,
        // the result is null.
        if (indexOf(entry) != -1) {
            // already in this list
            return entry;
        }
        DrillRecord match = findByIdAuto(entry.getId());
        // An id match counts only when both names are longer than one character and both name and
        // label agree, ignoring case.
        if (match != null && match.getName().length() > 1 && entry.getName().length() > 1
            && match.getName().equalsIgnoreCase(entry.getName())
            && match.getLabel().equalsIgnoreCase(entry.getLabel())) {
            return match;
        }
        // Otherwise an id match is also accepted when its name equals the supplied alternative
        // name, which must be longer than two characters.
        if (match != null && name != null && name.length() > 2 && match.getName().equalsIgnoreCase(name)) {
            return match;
        }
        // The last id-based test accepts a record with the same label and the same symbol
        // character.
        if (match != null && match.getLabel().equalsIgnoreCase(entry.getLabel()) && match.symbol == entry.symbol) {
            return match;
        }
        // Next come fuzzy name candidates: first one that also has the same label and symbol, then
        // one with the same label, then a lone candidate.
        DrillRecord[] nameHits = matchNames(entry.getName());
        for (int i = 0; i < nameHits.length; i++) {
            if (entry.getLabel().equalsIgnoreCase(nameHits[i].getLabel()) &  entry.symbol == nameHits[i].symbol) {
                return nameHits[i];
            }
        }
        for (int i = 0; i < nameHits.length; i++) {
            if (entry.getLabel().equalsIgnoreCase(nameHits[i].getLabel())) {
                return nameHits[i];
            }
        }
        if (nameHits.length == 1) {
            return nameHits[0];
        }

        // we didn't find any match - lets try with the given name

        if (name != null) {
            // Candidates for the alternative name are checked for an exact id match before the
            // label and symbol tests below run on them.
            nameHits = matchNames(name);
            for (int i = 0; i < nameHits.length; i++) {
                if (entry.getId() == nameHits[i].getId()) {
                    return nameHits[i];
                }
            }
        }
        for (int i = 0; i < nameHits.length; i++) {
            if (entry.getLabel().equalsIgnoreCase(nameHits[i].getLabel()) & entry.symbol == nameHits[i].symbol) {
                return nameHits[i];
            }
        }
        for (int i = 0; i < nameHits.length; i++) {
            if (entry.getLabel().equalsIgnoreCase(nameHits[i].getLabel())) {
                return nameHits[i];
            }
        }
        if (nameHits.length == 1) {
            return nameHits[0];
        }

        // if everything else fails - return the first item that has the same label and symbol as the input
        
        for (int i = 0; i < size(); i++) {
            if (entry.getLabel().equalsIgnoreCase(getEntry(i).getLabel()) & entry.symbol == getEntry(i).symbol) {
                return getEntry(i);
            }
        }
        return null;
    }

    @SuppressWarnings("compatibility:5508111640470543070")
    public void removeInvalid() {
        /**
         * Iterating backwards is important 
         */
        for (int i = size() - 1; i >= 0; i--) {
            DrillRecord dramRecord = getEntry(i);
            if (dramRecord.isPlaceholder()) {
                remove(dramRecord);
            }
        }
    }

}

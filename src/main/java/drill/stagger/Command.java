package drill.stagger;

import app.drill.ElementGroup;
import app.util.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
* A command.
*/
public class Command {

    private EntryIdList ids = new EntryIdList();	// performer IDs handled
    private int start;					// start tab
    private int stop;					// stop tab
    private String transition;			// transition text
    private String group;				// group ID text
    private CommandList owner;

    /**
     * Overrides transition in getActiveTransition. copyFrom copies it, but neither stream format
     * writes it, so it is lost on a save and reload.
     */
    private String performerTransition;	// for performer reference only

    /**
     * Return the entry group id.
     * @return the group name
     */
    public String getGroup() {
        return group;
    }

    /**
     * Return the entry transition.
     * @return the transition
     */
    public String getTransition() {
        return transition;
    }
    /**
     * Return the active transition to display.
     * @return the transition
     */
    public String getActiveTransition() {
        return performerTransition != null ? performerTransition : transition;
    }
    /**
     * Return start count.
     * @return start tab
     */
    public int getStart() {
        return start;
    }

    /**
     * Return stop count.
     * @return stop count
     */
    public int getStop() {
        return stop;
    }

    /**
     * Return the number of counts.
     * @return the count quantity
     */
    public int getCount() {
        return stop - start + 1; // i.e. 101-108 is 8
    }

    /**
     * Return count range text from the count before start to the stop count.
     * @return count range text
     */
    public String getRangeText() {
        // Begins one below start, so a command on 101-108 gives "100-108".
        return (start - 1) + "-" + stop;
    }

    /**
     * return the performer IDs.
     * @return ids
     */
    public EntryIdList getIds() {
        return ids;
    }

    /**
     * Construct new instance, owned by CommandList.
     * @param owner CommandList owner
     * @param group group text
     * @param transition transition text
     * @param start start count
     * @param stop end count
     */
    public Command(CommandList owner, String group, String transition, int start, int stop) {
        this.owner = owner;
        this.group = group;
        this.transition = transition;
        this.start = start;
        this.stop = stop;
    }

    public Command(CommandList owner) {
        this.owner = owner;
    }

    /**
     * Reads the layout written by writeFields.
     */
    public static Command read(CommandList owner, DataInputStream b) throws IOException {
        Command cmd = new Command(owner);
        cmd.readFields(b);
        return cmd;
    }

    /**
     * Reads the layout written by writeLegacyFields.
     */
    public static Command readLegacy(CommandList owner, DataInputStream b) throws IOException {
        Command cmd = new Command(owner);
        cmd.readLegacyFields(b);
        return cmd;
    }

    public void release() {
        if ( this.ids != null)
            this.ids.releaseAll();
        // After release the ID list is null, so any later ID method throws NullPointerException.
        this.ids = null;
        this.owner = null;
    }

    /**
        Copy attributes of another command to this command
        including copying of performer ids.
        @param other
    */
    public void copyFrom( Command other) {
        group = other.group;
        transition = other.transition;
        performerTransition = other.performerTransition;
        start = other.start;
        stop = other.stop;
        // The copy has its own ID items, so later ID changes on either command do not reach the
        // other. The owner is kept, not copied.
        ids = other.ids.copy();
    }

    /**
     * calculate data size of item in bytes.
     * @return number of bytes
     * @throws UnsupportedEncodingException
     */
    protected int serialSizeLegacy() throws UnsupportedEncodingException {
        int total = 0;
        total += 2; // start tab
        total += 2; // end tab
        total += Utils.encodedLengthOf(group); // encoded string data length
        total += Utils.encodedLengthOf(transition);
        total += this.ids.serialSizeLong();
        return total;
    }

    /**
     * Read fields from byte stream.
     * @param b
     * @throws IOException
     */
    private void readFields(DataInputStream b) throws IOException {
        // Counts are stored as signed shorts, so values outside -32768..32767 do not survive a
        // round trip.
        this.start = b.readShort();
        this.stop = b.readShort();
        this.group = b.readUTF();
        this.transition = b.readUTF();
        this.ids = EntryIdList.readLongList(b);
    }

    /**
     * Write fields to byte stream.
     * @param b
     * @throws IOException
     */
    protected void writeFields(DataOutputStream b) throws IOException {
        b.writeShort(start);
        b.writeShort(stop);
        // writeUTF throws NullPointerException on a null string and UTFDataFormatException past
        // 65535 encoded bytes.
        b.writeUTF(group);
        b.writeUTF(transition);
        this.ids.writeLongItems(b);
    }

    /**
     * calculate data size of item in bytes.
     * @return number of bytes
     */
    protected int serialSize() {
        int total = 0;
        total += 2; // start tab
        total += 2; // end tab
        // Two length bytes plus one byte per character, the same layout writeLegacyString uses. A
        // null group or transition throws NullPointerException here.
        total += 2 + group.length(); // encoded string data length
        total += 2 + transition.length();
        total += this.ids.serialSizeShort();
        return total;
    }

    /**
     * Read fields from legacy byte stream.
     * @param b
     * @throws IOException
     */
    private void readLegacyFields(DataInputStream b) throws IOException {
        this.start = b.readShort();
        this.stop = b.readShort();
        this.group = this.readLegacyString(b);
        this.transition = this.readLegacyString(b);
        this.ids = EntryIdList.readShortList(b);
    }

    /**
     * Write fields to legacy byte stream.
     * @param b
     * @throws IOException
     */
    protected void writeLegacyFields(DataOutputStream b) throws IOException	{
        b.writeShort(start);
        b.writeShort(stop);
        this.writeLegacyString(b, group);
        this.writeLegacyString(b, transition);
        this.ids.writeShortItems(b);
    }

    /**
    * Read a legacy-format string from the stream.
    */
    private String readLegacyString(DataInputStream b) throws IOException {
        short sl = b.readShort();
        StringBuffer sb = new StringBuffer(sl);
        for (int i = 0; i < sl; i++) {
            int intCh = b.readUnsignedByte();
            sb.append((char) intCh);
        }
        return sb.toString();
    }

    /**
    * Write a legacy-format string to the stream.
    */
    private void writeLegacyString(DataOutputStream b, String s) throws IOException {
        int i, sl;
        // Null is written as length 0 and reads back as an empty string.
        sl = (s == null) ? 0 : s.length();
        b.writeShort(sl);
        // Only the low eight bits of each char are written, so characters above 255 read back
        // changed.
        for (i = 0; i < sl; i++) b.writeByte( (byte) s.charAt(i));
    }

    /**
    * The command will delete the given ID from the ID list.
    @param id to delete
    @return true if id was found and removed, else false
    */
    boolean removeId(long id) {
        return this.ids.removeId(id);
    }

    /**
    * The command will add the given ID to the list, if it is not already in the list.
    @param id to add
    */
    void addId(long id) {
        // Duplicates are skipped, so this path never adds an ID twice.
        this.ids.addIfAbsent(id);
    }

    /**
        change the stop count count, extending or, with negative value,
        contracting by given amount.
        @param count
    */
    void extendStop(int count) {
        // Nothing here keeps stop at or above start.
        stop += count;
    }

    /**
        change the start count count, extending or, with negative value,
        contracting by given amount.
        @param count
    */
    void advanceStart(int count) {
        start += count;
    }

    /**
     * Specify the transition.
     * @param text
     */
    public void setTransition(String text) {
        // Stored trimmed, so transitionEquals and matches compare trimmed text. A null text throws
        // NullPointerException.
        this.transition = text.trim();
    }
    /**
     * Specify the performer transition reference.
     * @param text
     */
    public void setPerformerTransition(String text) {
        this.performerTransition = text.trim();
System.out.println("performerTransition:" + performerTransition);
    }
    /**
     * Return true iff transition text matches the given text, ignoring case.
     * @param text
     * @return boolean
     */
    public boolean transitionEquals(String text) {
        return this.transition.equalsIgnoreCase( text.trim());
    }

    /**
     * Specify the group.
     * @param text
     */
    public void setGroup(String text) {
        this.group = text.trim();
    }

    /**
     * Return true iff the given tab falls inside the start-stop range.
     * @param count
     */
    public boolean containsTab(int count) {
        // stop itself is excluded. For 101-108, count 108 returns false, although overlaps counts
        // it as inside.
        return (count >= start && count < stop);
    }

    /**
     * Return true iff the given range overlaps the start-stop range.
     * @param qStart
     * @param qStop
     */
    public boolean overlaps(int qStart, int qStop) {
        // Both ranges are inclusive. The tests cover a query start inside, a query stop inside,
        // and a query that encloses this range. For example, 100-120 against 101-108 passes only
        // the third.
        if (qStart >= this.start && qStart <= this.stop) return true;
        if (qStop >= this.start && qStop <= this.stop) return true;
        if (qStart <= this.start && qStop >= this.stop) return true;
        return false;
    }

    /**
     * Return true iff the data matches these attributes.
     * @param group target group string
     * @param transition target transition string
     * @param start target start count
     * @param stop target stop count
     */
    public boolean matches(String group, String transition, int start, int stop) {
        if (start != this.start) return false;
        if (stop != this.stop) return false;
        // Counts must match exactly. Text compares ignoring case.
        if ( !Utils.equalsIgnoreCase(this.transition, transition)) return false;
        if ( !Utils.equalsIgnoreCase(this.group, group)) return false;
        return true;
    }
    /**
     * Return true iff the given Command matches this Command.
     * @param cs Command compared
     */
    public boolean sameAs(Command cs) {
        if (cs == null) return false;
        if ( !this.matches(cs.group,cs.transition,cs.start,cs.stop)) return false;
        // IDs compare as same-size sets, in any order.
        if ( !this.ids.sameIds(cs.ids)) return false;
        return true;
    }
    /**
     * Return true iff the given id is one of the collection.
     * @param id given performer ID
     */
    public boolean hasId(long id) {
        return this.ids.containsId(id);
    }
    /**
     * Return true iff the given vector of Longs contains the same values as the list.
     * @param ids given vector of ID values
     */
    public boolean matchesIds(Vector ids) {
        return this.ids.matchesIds(ids);
    }
    /**
     * Return true iff any of the given vector of Long values is in the list.
     * @param ids given vector of ID values
     */
    public boolean hasAnyId(Vector ids) {
        // Every element must be a Long, or the loop throws ClassCastException.
        for ( Long id: (Vector<Long>)ids)
            if ( this.ids.containsId(id)) return true;
        return false;
    }
    /**
     * Return true iff the list is empty.
     */
    public boolean hasNoIds() {
        return ids.isEmpty();
    }

    /**
    * Return a newly created proximity state of this command to the given
    * start and end tabs.
    *
    * @param startCount start tab
    * @param stopCount stop tab
    * @return proximity state
    */
    public Timing proximityTo(int startCount, int stopCount) {
        return new Timing(this, startCount, stopCount);
    }

    /**
     * Return an entry group created from this Command.
     * @return entry group
     */
    public ElementGroup toEntry() {
        // Only the group name and the IDs carry over. Counts and transition do not.
        ElementGroup e = new ElementGroup();
        e.setName(group);
        Vector v = e.getIds();
        for ( LayerItem id : (Iterable<LayerItem>) this.ids) v.add( id.asLong());
        return e;
    }

    /**
     * Return true iff the transition contains the Stagger step text.
     * @return boolean
     */
    public boolean isStaggerStep() {
        // Case-sensitive, unlike transitionEquals.
        return transition.contains("Stagger step");
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("start=");
        sb.append(start);
        sb.append(", stop=");
        sb.append(stop);
        sb.append(", group=");
        sb.append(group);
        sb.append(", transition=");
        sb.append(transition);
        sb.append(", ");
        sb.append(ids);
        return sb.toString();
    }
}

package app.drill;

import com.jme3.math.FastMath;

import app.geom.Vector2;
import analysis.grid.PlotModel;
import realview.EquipmentList;
import realview.RealViewModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Performer {

    // selects the id based text export format in writeText
    private boolean legacyFormat = true;
    
    public static final Color lightGrayColor = Color.LIGHT_GRAY;
    public static final Color redColor = Color.red;
    public static final Color silverColor = new Color(0xC0C0C0);
    
    
    // kind of performer (1, 2 or 3)
    private byte kind = 3;
    
    // the id of the performer (0 = not set)
    private long id = 0;

    // shape and rank values, one for each category
    private long shapes[] = new long[3];
    private short ranks[] = new short[3];
    
    // the group the performer belongs to
    private long groupId = 0;

    private byte tag=0;  
    
    // heading of the locator triangle, in 1/128ths of pi
    protected byte heading = 0;
    
    // size of the locator triangle, in half units
    protected byte size = 4;
    
    // pixel offset from the plot point to the end of the locator triangle
    public byte offsetX = 0;
    public byte offsetY = 0;

    // the facing direction, in 1/128ths of pi
    private byte orientation = 0;
    public byte labelOffsetX = 0;
    public byte labelOffsetY = 0;

    // the character value to display as the label for the performer
    public char symbol='X';
    
    // the index of the performer's color in the drill
    public short colorIndex = 0;
    
    // the location for this performer in continuous plot coordinates
    public Vector2 position = null;
    
    // the location in plot coordinates translated to screen pixels
    private Point cachedPoint = null;
    
    // flag values indicating if the performer is drawn, has been selected, and if it is moved when dragged
    private boolean visible     = true;
    private boolean highlighted = false;
    private boolean markerOn    = false;
    private boolean selected    = false;
    private boolean active      = false;
    private boolean hovered     = false;
    private boolean locked      = false;
    
    // flag values
    private byte flagBits     = 0;
    private boolean markVisible = false;
    private boolean flagged     = false;
    private boolean failed      = false;
    private boolean alive       = true;
    
    // alternate points and positions used when drawing by index
    public Point primaryPoint = null;
    public Point secondaryPoint = null;
    public Vector2 primaryPosition = null;
    public Vector2 secondaryPosition = null;
    public boolean highlightedPrimary = false;
    public boolean highlightedSecondary = false;
    
    // the track of the performer
    private PerformerVisuals track = null;
    
    // optional body shape of the performer
    private PerformerVisuals shape = null;
    
    public Performer() {
    }
    
    public Performer(Vector2 location, PlotModel model) {
        // set initial location of performer
        setPositionAndRefresh(location, model);
    }
    
    // copy the given performer, giving the copy its own copy of the track
    public static Performer duplicate(Performer source) {
        // hasTrack is false for an empty track. In that case the track copied by the constructor
        // is kept.
        Performer copy = new Performer(source);
        copy.id = source.id;
        if(source.hasTrack()) {
            copy.track = source.copyTrack();
        }
        return copy;
    }
    
    /**
     * The position, cached point, track and shape are copied, so the copy does not share them with
     * the source. The visible, hover, marker, active and alternate point fields are not copied.
     */
    public Performer(Performer p) {
        kind = p.kind;
        id = p.id;
        
        shapes[0] = p.shapes[0];
        ranks[0] = p.ranks[0];
        shapes[1] = p.shapes[1];
        ranks[1] = p.ranks[1];
        shapes[2] = p.shapes[2];
        ranks[2] = p.ranks[2];
        
        heading = p.heading;
        // When a group is active (Drill.nextId is not 0), the copy joins that group instead of
        // keeping the source's group.
        groupId = (Drill.nextId != 0)?(Drill.nextId):(p.groupId);
        tag = p.tag;
        size = p.size;
        offsetX = p.offsetX;
        offsetY = p.offsetY;
        orientation = p.orientation;
        labelOffsetX = p.labelOffsetX;
        labelOffsetY = p.labelOffsetY;

        symbol = p.symbol;
        colorIndex = p.colorIndex;
        // The source must have a position.
        position = new Vector2(p.position);
        if(p.cachedPoint != null) {
            cachedPoint = new Point(p.cachedPoint);
        }
        highlighted = p.highlighted;
        locked = p.locked;
        selected = p.selected;
        
        flagBits = p.flagBits;
        markVisible = p.markVisible;
        flagged = p.flagged;
        if(p.track != null) {
            track = new PerformerVisuals(this, p.track);
        }
        if(p.shape != null) {
            shape = new PerformerVisuals(this, p.shape);
        }
        failed = p.failed;
        alive = p.alive;
        updateActive();
    }
    
    // read a performer from a 20 byte record
    public Performer(byte [] bytes, int offset) {
        
        // read the performer ID as a signed 16 bit value
        id = (short)readUnsigned(bytes, 0+offset, 2);
        
        // kind of performer
        kind = bytes[2+offset];
        
        // shape of the performer symbol
        shapes[0] = (short)readUnsigned(bytes, 3+offset, 2);
        ranks[0] = (short)readUnsigned(bytes, 5+offset, 2);
        
        colorIndex = (short)bytes[9+offset];
        heading = bytes[10+offset];
        size = bytes[11+offset];
        symbol = (char)bytes[12+offset];
        
        // convert the unsigned 16 bit coordinates into plot units
        int x = readUnsigned(bytes, 13+offset, 2);
        int y = readUnsigned(bytes, 15+offset, 2);
        // Each coordinate is stored as an unsigned 16 bit count of 1/192 plot units, offset by
        // 0x8000 so that 0 sits in the middle. For example, a raw value of 33152 (0x8000 + 384)
        // gives 384 / 192 = 2.0 plot units.
        position = new Vector2((x-0x8000) / (float)192, (y-0x8000) / (float)192);
        
        // lock and locator flags
        locked = (bytes[17+offset] & 0x01) > 0;
        // Only bits 0x02 and 0x04 of the flag byte go into flagBits. Bits 0x01 and 0x08 to 0x40
        // map to their own fields.
        flagBits = (byte)(bytes[17+offset] & 0x06);
        markVisible = (byte)(bytes[17+offset] & 0x08) == 0x08;
        flagged = (byte)(bytes[17+offset] & 0x10) == 0x10;
        failed = (byte)(bytes[17+offset] & 0x20) == 0x20;
        alive = (byte)(bytes[17+offset] & 0x40) == 0x40;
        // The alive bit is honoured only for a failed performer. A performer that has not failed
        // always loads as alive.
        if(!failed) {
        	alive = true;
        }
        orientation = bytes[18+offset];
        
        // skip byte 19
        
        if(ranks[0] < 0) {
            System.out.println("Bad shape rank for performer: "+this.toString());
            ranks[0] = 1;
        }
    }

    public String padRight(String s, int n) {
        if(s.length() == n) {
            return s;
        }
        if(s.length() > n) {
            return s.substring(0,  n);
        }
        // Zeros are appended on the right, which only leaves a number's value unchanged when it
        // already has a decimal point.
        for(int i=s.length(); i<n; i++) {
             s += '0';
        }
        return s;
    }
    
     public String padLeft(String s, int n) {
         if(s.length() == n) {
             return s;
         }
         // Zeros are prepended, so "42" padded to 5 becomes "00042". A string longer than n is
         // returned unchanged.
         for(int i=s.length(); i<n; i++) {
              s = '0' + s;
         }
         return s;
     }
    
    public String toRecordString() {
        // The record is 39 characters: 1 for the symbol, 18 for the zero-padded id, and 10 each
        // for x and y. parseRecord reads back at the same offsets.
        StringBuilder b = new StringBuilder(39);
        b.append(symbol);
        b.append(padLeft(Long.toString(id), 18));
        // The 8 decimals are then cut or padded to 10 characters. For example, -12.5 formats as
        // "-12.50000000", which is cut to "-12.500000". 1.5 gives "1.50000000", which is exactly
        // 10.
        b.append(padRight(String.format("%.8f", position.x), 10));
        b.append(padRight(String.format("%.8f", position.y), 10));
        String line = b.toString();
        // String.format uses the default locale, which may produce a comma as the decimal
        // separator. Commas are turned into dots so the record always parses.
        if(line.contains(",")) {
            line = line.replace(',', '.');
        }
        return line;
    }

    private void parseRecord(String line) {
        // read the symbol, the performer id and the x and y coordinates
        if(line.contains(",")) {
            line = line.replace(',', '.');
        }
        // These offsets must match the layout produced by toRecordString.
        String idLine = line.substring(1,  19);
        String xLine = line.substring(19,  29);
        String yLine = line.substring(29, 39);
        String valueString = String.valueOf(line.charAt(0));
        symbol = line.charAt(0);
        id = Long.parseLong(idLine);
        position = new Vector2(Float.parseFloat(xLine), Float.parseFloat(yLine));
    }
    
    // write the performer without id, symbol and position as a 69 byte record
    public void writeCompact(DataOutputStream out) throws IOException {
        // The zero long, byte and two floats at the tail stand in for the id, symbol and position.
        // They keep the compact record at the same 69 bytes as the full record, although the
        // layouts differ.
        ByteBuffer b = ByteBuffer.allocate(getCompactRecordSize());
        b.putLong(shapes[0]);
        b.putShort(ranks[0]);
        b.putLong(shapes[1]);
        b.putShort(ranks[1]);
        b.putLong(shapes[2]);
        b.putShort(ranks[2]);
        b.putLong(groupId);
        b.put(tag);
        b.put(kind);
        b.putShort(colorIndex);
        b.put(heading);
        b.put(size);
        b.put((byte)(locked?1:0));
        b.put(flagBits); 
        b.put((byte)(markVisible?1:0));
        b.put((byte)(flagged?1:0));
        b.put((byte)(failed?1:0));
        b.put((byte)(alive?1:0));
        b.put(orientation);
        b.putLong(0);
        b.put((byte)0);
        b.putFloat(0.0f);
        b.putFloat(0.0f);
        out.write(b.array());
    }

    // this is the full store format for performers, 69 bytes each
    public void writeRecord(DataOutputStream out) throws IOException {
        // The fields fill 68 bytes: 8 for the id, 30 for shapes and ranks, 8 for the group, 5
        // single bytes plus a short, 1 for the symbol, 8 for the position and 7 flag bytes. The
        // 69th byte stays zero.
        ByteBuffer b = ByteBuffer.allocate(getCompactRecordSize());
        b.putLong(id);
        b.putLong(shapes[0]);
        b.putShort(ranks[0]);
        b.putLong(shapes[1]);
        b.putShort(ranks[1]);
        b.putLong(shapes[2]);
        b.putShort(ranks[2]);
        b.putLong(groupId);
        b.put(tag);
        b.put(kind);
        b.putShort(colorIndex);
        b.put(heading);
        b.put(size);
        b.put((byte)symbol);
        b.putFloat(position.x);
        b.putFloat(position.y);
        b.put((byte)(locked?1:0));
        b.put(flagBits); 
        b.put((byte)(markVisible?1:0));
        b.put((byte)(flagged?1:0));
        b.put((byte)(failed?1:0));
        b.put((byte)(alive?1:0));
        b.put(orientation);
        out.write(b.array());
    }
    
    public void readCompact(DataInputStream in) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(getCompactRecordSize());
        byte [] bytes = new byte[getCompactRecordSize()];
        in.read(bytes);
        b.put(bytes);
        b.rewind();
        shapes[0] = b.getLong();
        ranks[0] = b.getShort();
        shapes[1] = b.getLong();
        ranks[1] = b.getShort();
        shapes[2] = b.getLong();
        ranks[2] = b.getShort();
        groupId = b.getLong();
        tag = b.get();
        kind = b.get();
        colorIndex = b.getShort();
        heading = b.get();
        size = b.get();
        locked = (b.get() == 1);
        flagBits = b.get(); 
        markVisible = (b.get() == 1);
        flagged = (b.get() == 1);
        failed = (b.get() == 1);
        alive = (b.get() == 1);
        orientation = b.get();
        // These tail values are read only to consume the placeholders. The id, symbol and position
        // keep whatever values they already had.
        Long oldId = b.getLong();
        char oldSymbol = (char)b.get();
        Float oldPositionX = b.getFloat();
        Float oldPositionY = b.getFloat();
        
        // The active flag depends on groupId, so it is recomputed after groupId is loaded.
        updateActive();
    }
 
    public void loadRecord(String line) {
        parseRecord(line);
    }
    
    public static int getRecordSize() {
        return 69;
    }
    
    // this is the full store format for performers, 69 bytes each
    public void readRecord(DataInputStream in) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(getCompactRecordSize());
        byte [] bytes = new byte[getCompactRecordSize()];
        in.read(bytes);
        b.put(bytes);
        b.rewind();
        id = b.getLong();
        shapes[0] = b.getLong();
        ranks[0] = b.getShort();
        shapes[1] = b.getLong();
        ranks[1] = b.getShort();
        shapes[2] = b.getLong();
        ranks[2] = b.getShort();
        groupId = b.getLong();
        tag = b.get();
        kind = b.get();
        colorIndex = b.getShort();
        heading = b.get();
        size = b.get();
        symbol = (char)b.get();
        position = new Vector2(1.0f * b.getFloat(), 1.0f * b.getFloat());
        locked = (b.get() == 1);
        flagBits = b.get(); 
        markVisible = (b.get() == 1);
        flagged = (b.get() == 1);
        failed = (b.get() == 1);
        alive = (b.get() == 1);
        orientation = b.get();
        // The active flag is recomputed here because groupId has just changed.
        updateActive();
    }
    
    public static int getCompactRecordSize() {
        return 69;
    }
    
    // write the performer as a 20 byte record
    public void writeBytes(byte[] bytes, int offset) {

        // save the id, kind, shape, rank and symbol
        writeLong(bytes, id, 0+offset, 2);
        bytes[2+offset] = kind;
        writeLong(bytes, shapes[0], 3+offset, 2);
        writeLong(bytes, ranks[0], 5+offset, 2);
        writeLong(bytes, (long)symbol, 7+offset, 2);

        // set the performer symbol color
        bytes[9+offset] = (byte)colorIndex;
        
        // save the locator heading, size and symbol value
        bytes[10+offset] = heading;
        bytes[11+offset] = size;
        // Only the low 8 bits of the symbol are stored.
        bytes[12+offset] = (byte)symbol;
        
        // write the x and y coordinates as unsigned integers
        int x = (int)((position.x*192) + 0x8000);
        int y = (int)((position.y*192) + 0x8000);
        writeLong(bytes, x, 13+offset, 2);
        writeLong(bytes, y, 15+offset, 2);

        // flag byte
        if(locked) {
            bytes[17+offset] = 0x01;
        } else {
            bytes[17+offset] = 0x00;
        }
        // flagBits is ORed in unmasked, so any bit set through setFlagBits beyond 0x06 also ends
        // up in this byte.
        bytes[17+offset] |= flagBits; 
        
        if(markVisible) {
            bytes[17+offset] |= 0x08;
        }
        
        if(flagged) {
            bytes[17+offset] |= 0x10;
        }

        if(failed) {
            bytes[17+offset] |= 0x20;
        }

        if(alive) {
            bytes[17+offset] |= 0x40;
        }

        // save facing value, orientation is from -128 to 127
        bytes[18+offset] = orientation;
                
        // The trailing byte is always written as 0 and is ignored on read.
        bytes[19+offset] = 0x00;
    }

    static int readUnsigned(byte bytes[], int offset, int count) {
        int value = 0;
        int n = 0;
        while(n < count) {
            value <<= 8;
            // Masking with 255 stops a negative byte from sign extending into the upper bits. For
            // example, byte -1 contributes 0xFF, not 0xFFFFFFFF.
            value |= bytes[n+offset] < 0 ? bytes[n+offset] & 255 : bytes[n+offset];
            n++;
        }
        
        return value;
    }
    
    // write the low order count bytes of value, most significant byte first
    void writeLong(byte bytes[], long value, int offset, int count) {
        if(count >= 4) {
            // Casting to byte and then masking keeps exactly the low 8 bits of the shifted value.
            bytes[offset+3] = (byte)((byte)value & 0xFF);
            value >>= 8;
        }
        if(count >= 3) {
            bytes[offset+2] = (byte)((byte)value & 0xFF);
            value >>= 8;
        }
        if(count >= 2) {
            bytes[offset+1] = (byte)((byte)value & 0xFF);
            value >>= 8;
        }
        bytes[offset] = (byte)((byte)value & 0xFF);
    }
    
    // copy the state of the given performer into this one
    public Performer copyFrom(Performer ap, boolean withTrack, long currentShapeId) {
        if(ap.kind > 0) {
            kind = ap.kind;
        }
        if(ap.id > 0) {
            id = ap.id;
        }
        
        int n;
        for(n=0; n < ItemCategory.values().length; n++) {
            if(n == Drill.getModeOrdinal()) {
                if(currentShapeId > 0) {
                    shapes[n] = currentShapeId;
                } else {
                    if(ap.shapes[n] > 0) {
                        shapes[n] = ap.shapes[n];
                    }
                }
                if(ap.ranks[n] > 0) {
                    ranks[n] = ap.ranks[n];
                }
            } else {
                shapes[n] = shapes[n];
                ranks[n] = ranks[n];
            }
        }
        groupId = ap.groupId;
        tag = ap.tag;
        heading = ap.heading;
        size = ap.size;
        offsetX = ap.offsetX;
        offsetY = ap.offsetY;
        orientation = ap.orientation;
        labelOffsetX = ap.labelOffsetX;
        labelOffsetY = ap.labelOffsetY;
        if(ap.symbol != ' ') {
            symbol = ap.symbol;
        }
        if(ap.colorIndex >= 0) {
            colorIndex = ap.colorIndex;
        }
        position = new Vector2(ap.position);
        if(ap.cachedPoint != null) {
            cachedPoint = new Point(ap.cachedPoint);
        }
        highlighted = ap.highlighted;
        locked = ap.locked;
        flagBits = ap.flagBits;
        markVisible = ap.markVisible;
        flagged = ap.flagged;
        failed = ap.failed;
        alive = ap.alive;
        selected = ap.selected;
        
        // The track and body shape are copied only on request. Otherwise this performer keeps its
        // own.
        if(withTrack) {
            copyTrackFrom(ap);
            if(ap.shape != null) {
                shape = new PerformerVisuals(this, ap.shape);
            }
        }
        
        updateActive();
        
        return this;
    }
    
    // compare the given performer with this one
    public boolean equalsState(Performer ap, boolean changeFlags) {

        if(id != ap.id) {
            return false;
        }
        
        if(shapes[0] != ap.shapes[0]) {
            return false;
        }
        if(ranks[0] != ap.ranks[0]) {
            return false;
        }
        if(shapes[1] != ap.shapes[1]) {
            return false;
        }
        if(ranks[1] != ap.ranks[1]) {
            return false;
        }
        if(shapes[2] != ap.shapes[2]) {
            return false;
        }
        if(ranks[2] != ap.ranks[2]) {
            return false;
        }
        
        if(groupId != ap.groupId) {
            return false;
        }
        if(kind != ap.kind) {
            return false;
        }
        if(colorIndex != ap.colorIndex) {
            return false;
        }
        if(heading != ap.heading) {
            return false;
        }
        if(size != ap.size) {
            return false;
        }
        if(symbol != ap.symbol) {
            return false;
        }
        if(position.x != ap.position.x) {
            return false;
        }
        if(position.y != ap.position.y) {
            return false;
        }
        if(flagBits != ap.flagBits) {
            return false;
        }
        if(markVisible != ap.markVisible) {
            return false;
        }
        if(failed != ap.failed) {
            return false;
        }
        if(orientation != ap.orientation) {
            return false;
        }
        if(changeFlags) {
            if(locked != ap.locked) {
                return false;
            }
            if(flagged != ap.flagged) {
                return false;
            }
            if(alive != ap.alive) {
                return false;
            }
        }
        // Two performers without tracks match. A track on only one side is a difference.
        if(track != null) {
            if(!track.sameAs(ap.track)) {
                return false;
            }
        } else if(ap.track != null) {
            return false;
        }
        
        return true;
    }
    
    // copy the given track
    public void copyTrackFrom(Performer ap) {
        setTrack(ap.track);
    }
    
    // copy the given track
    public void setTrack(PerformerVisuals source) {
        // A non-null source is copied, and the copy is owned by this performer.
        track = (source == null)?(null):(new PerformerVisuals(this, source));        
    }
    
    // copy the given appearance from the supplied source performer
    public boolean updateAppearance(Performer source) {
        boolean changed = false;

        if(symbol != source.symbol) {
            changed = true;
        }
        if(colorIndex != source.colorIndex) {
            changed = true;
        }
        if(heading != source.heading) {
            changed = true;
        }
        if(size != source.size) {
            changed = true;
        }
        
        if(!changed) {
            return false;
        }
        
        symbol = source.symbol;
        colorIndex = source.colorIndex;
        heading = source.heading;
        size = source.size;
        
        return true;
    }
    
    // return the sort criteria for this performer
    public long getSortKey() {
        // The shape is weighted by 0x7FFF so that ranks order performers within a shape. For
        // example, shape 2 with rank 5 gives 2 * 32767 + 5 = 65539. Keys stay distinct only while
        // ranks are below 0x7FFF.
        return shapes[Drill.getModeOrdinal()]*0x7FFF + ranks[Drill.getModeOrdinal()];
    }
    
    // return the id of this performer
    public long getId() {
        return id;
    }

    // return the shape value for the given category
    public long getShapeAt(int n) {
        return shapes[n];
    }
    
    // return the shape value for the current category
    public long getCurrentShape() {
        return shapes[Drill.getModeOrdinal()];
    }

    // return the rank value for the given category
    public short getRankAt(int n) {
        return ranks[n];
   }
    
    // return the rank value for the current category
    public short getCurrentRank() {
        return ranks[Drill.getModeOrdinal()];
    }
    
    // set the primary shape value
    public void setPrimaryShape(short n) {
        shapes[0] = n;
    }

    // check if the given shape value is the current shape category value
    public boolean isCurrentShape(long n) {
        return shapes[Drill.getModeOrdinal()] == n;
    }
    
    // return true if the performer has the same shape and rank in the given category
    public boolean sameAt(Performer ap, ItemCategory cat) { 
        int n = cat.ordinal();

        if(shapes[n] != ap.getShapeAt(n)) {
            return false;
        }
        
        if(ranks[n] != ap.getRankAt(n)) {
            return false;
        }
        
        return true;
    }

    // copy the shape and rank value of the given category
    public void copyAt(Performer ap, ItemCategory cat) {
        int n = cat.ordinal();
        
        shapes[n] = ap.getShapeAt(n);
        ranks[n] = ap.getRankAt(n);
    }

    // return the display color of this performer
    public Color getColor(Drill drill) {
        Color color = drill.getColorAt(colorIndex);
        
        if(flagged) {
            color = drill.getLabelColor();
        }
        
        return color;
    }

    // return yellow for a highlighted primary or secondary point, else the display color
    public Color getColorFor(Drill drill, int no) {
        if(no == 0 && highlightedPrimary) {
            return Color.yellow;
        }

        if(no == 1 && highlightedSecondary) {
            return Color.yellow;
        }

        return getColor(drill);
    }
    
    public char getSymbol() {
        return symbol;
    }

    public byte getSize() {
        return size;
    }

    public byte getHeading() {
        return heading;
    }

    /**
     * The list is told to re-sort only if the id actually changes and the list is sorted by id.
     */
    public void setId(TrackList list, long n) {
        if(n == id) {
            return;
        }
        
        if(list != null && list.isSortedById()) {
            list.invalidateSort();
        }
        
        this.id = n;
    }
    
    public void setIdShort(short n) {
        this.id = n;
    }

    public void clearId(TrackList list) {
        setId(list, 0);
    }
    
    /**
     * Any key sorted list is invalidated, even if the value does not change.
     */
    public void setCurrentShape(TrackList list, long n) {
        if(list != null && list.isSortedByKey()) {
            list.invalidateSort();
        }
        
        shapes[Drill.getModeOrdinal()] = n;
    }
    
    public void setCurrentRank(TrackList list, short n) {
        if(list != null && list.isSortedByKey()) {
            list.invalidateSort();
        }
        
        ranks[Drill.getModeOrdinal()] = n;
    }

    // get the first non-zero ordinal shape value
    private long firstNonZeroShape() {

        for(long sh : shapes) {
            if(sh != 0) {
                return sh;
            }
        }
        
        return 0;
    }

    // get the first non-zero ordinal rank value
    private short firstNonZeroRank() {

        for(short rn : ranks) {
            if(rn != 0) {
                return rn;
            }
        }
        
        return 0;
    }

    // if any shape is zero, set it to a non-zero value if one is set
    public void fillZeroShapes() {
        long initialShape = firstNonZeroShape();
        short initialRank = firstNonZeroRank();
        
        for(int n=0; n<3; n++) {
            if(shapes[n] == 0) {
                shapes[n] = initialShape;
            }
        }

        for(int n=0; n<3; n++) {
            if(ranks[n] == 0) {
                ranks[n] = initialRank;
            }
        }
    }
    
    public void setCurrent(TrackList list, long newShape, short newRank) {
    	setCurrentShape(list, newShape);
        setCurrentRank(list, newRank);
    }

    /**
     * No list is passed, so no sort order is invalidated.
     */
    public void setCurrentUnchecked(long newShape, short newRank) {
        setCurrentShape(null, newShape);
        setCurrentRank((TrackList)null, newRank);
    }

    public void setFlagBits(int bitMask) {
        flagBits = (byte)bitMask;
    }
    
    public int getFlagBits() {
        return flagBits;
    }
    
    public int getOrientation() {
        return orientation;
    }
    
    // set the orientation
    public void setOrientation(byte orientation) {
        this.orientation = orientation;
    }
    
    // return the facing value in radians
    public float getAngle() {
        // The orientation is in 1/128ths of pi. For example, 64 gives pi/2 and -128 gives -pi.
        return orientation / 128.0f * (float)Math.PI;
    }
    
    // set the angle in radians
    public void setAngleAndUpdate(double angle, PlotModel model) {
        // The angle is rounded to the nearest 1/128 of pi. An angle of pi gives 128, which wraps
        // in the byte to -128, the same direction.
        orientation = (byte)Math.round(angle / (float)Math.PI * 128.0);
        if(model != null) {
            computeSecondaryOffsets(model);
        }
    }
    
    // check if the facing points into the quadrant of the given offset
    private boolean isInArc(int x, int y, int facing) {
        // The larger of the two offset components decides whether the point counts as above or
        // below, or to one side. Facings are bytes, so they run from -128 to 127.
        boolean topBottom = FastMath.abs(y) > FastMath.abs(x);
        
        // note the model is flipped for orientation 
        if(topBottom && y > 0) {
            if(facing > 64 && facing <= 128) {
                return true;
            }
            if(facing >= -128 && facing < -64) {
                return true;
            }
        }
        if(topBottom && y < 0) {
            if(facing > -64 && facing < 64) {
                return true;
            } 
        }
        if(x < 0) {
            if(facing > 0 && facing < 128 ) {
                return true;
            }
        }
        if(x > 0) {
            if(facing > -128 && facing < 0 ) {
                return true;
            }
        }
        
        return false;
    }
    
    // return true if the performer is facing towards the given point
    public boolean isFacing(Vector2 point) {
        
        // Offsets are scaled by 10 and rounded. A point closer than 0.05 on both axes gives (0,
        // 0), which matches no arc, so the result is false.
        int dx = Math.round(10*(position.x - point.x));
        int dy = Math.round(10*(position.y - point.y));
        
        return isInArc(dx, dy, orientation);
    }
    
    // update the location using the latest plot coordinates
    public void moveTo(Vector2 location) {
        position = new Vector2(location);
        // Clearing the cache makes the next getPoint recompute the pixel point from the new
        // position.
        cachedPoint = null;
    }
    
    // update the location using the latest plot coordinates
    public void setPositionAndPoint(Vector2 location, Point point) {
        position = new Vector2(location);
        cachedPoint = new Point(point);
        return;
    }

    // update the location using the latest plot coordinates
    public void setPositionAndRefresh(Vector2 location, PlotModel model) {
        position = new Vector2(location);
        // The model must not be null. It also recomputes both offset pairs.
        refreshPoint(model);
    }
    
    // change the locator values
    public void setHeading(byte value, PlotModel model) {
        heading = value;
        computeOffsets(model);
    }
    
    // set the locator size if it is positive
    public void setSize(int value, PlotModel model) {
        // Non-positive sizes are ignored. Values above 127 wrap when converted to a byte.
        if(value > 0) {
            size = new Integer(value).byteValue();
            computeOffsets(model);
        }
    }
    
      // set the locator heading and, if positive, its size
    public void setHeadingAndSize(byte value, int size, PlotModel model) {
        heading = value;
        if(size > 0) {
            this.size = new Integer(size).byteValue();
        }
        computeOffsets(model);
    }
    
    // set the flag if the diamond marker is shown for this performer
    public void setMarkVisible(boolean flag) {
        markVisible = flag;
    }
    
    // see if the diamond marker should be drawn for this performer
    public boolean isMarkVisible() {
        return markVisible;
    }
    
    // set the group id for the performer
    public void setGroupId(long n) {
    	this.groupId = n;
    }
    
    // return true if the group has been set to the given value
    public boolean hasGroupId(long n) {
    	return this.groupId == n;
    }
    
    // return the current group id
    public long getGroupId() {
    	return groupId;
    }

    // make the per-group state consistent with the global state
    public void updateActive() {
        // A Drill.nextId of 0 makes every performer active. This must be called again after
        // groupId or Drill.nextId changes.
        active = (Drill.nextId == 0)?(true):(Drill.nextId == groupId);
    }
    
    // return true if the performer is in the active group (Drill.nextId == 0 means all are active)
    public boolean isActive() {
        return active;
    }
    
    public void setFlagged(boolean contact) {
        flagged = contact;
    }
    
    public boolean isFlaggedOrSelected() {
        return flagged || selected;
    }
    
    // allow the drawing of the performer to be turned on or off
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    // lock or unlock the performer
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public boolean isLocked() {
        return locked;
    }

    public boolean isFlaggedOrLocked() {
        return flagged || locked;
    }

    // return true if the performer is locked, flagged, killed or selected
    public boolean isBusy() {
        return locked || flagged || !alive || selected;
    }
    
    public void kill() {
        alive = false;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
    
    public boolean isAlive() {
        return !alive;
    }
    
    public boolean isHovered() {
        return hovered;
    }
    
    public void setHovered(boolean hover) {
        hovered = hover;
    }
    
    public void setFailed(boolean fail) {
        this.failed = fail;
        
    }
    
    public boolean isFailed() {
        return failed;
    }
    
    public boolean updateSelected(boolean flag) {
        if(selected == flag) {
            return false;
        }
            
        selected = flag;
        return true;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    // translate by a relative amount
    public void translate(Vector2 offset, PlotModel model) {
        position = new Vector2(position.x + offset.x, position.y + offset.y);
        refreshPoint(model);
    }
    
    // update the pixel points for the giving performer using the coordinate model
    public void refreshPoint(PlotModel model) {

        // compute the pixel location for the symbol center
        cachedPoint = model.toPixelCoords(position);
        
        // The offsets are recomputed here because they depend on the model's unit size and
        // inversion.
        computeOffsets(model);
        computeSecondaryOffsets(model);
    }
    
    // return the point for the given index, falling back to the cached point
    public Point getPointFor(PlotModel model, int no) {
        // The primary point stands in for a missing secondary point. The cached point is the last
        // fallback.
        if(no == 0 && primaryPoint != null) {
            return primaryPoint;
        }
        
        if(no == 1 && secondaryPoint != null) {
            return secondaryPoint;
        }
        
        if(no == 1 && primaryPoint != null) {
            return primaryPoint;
        }
        
        return getPoint(model);
    }
    
    // return the position for the given index, falling back to the position
    public Vector2 getPositionFor(int no) {
        if(no == 0 && primaryPosition != null) {
            return primaryPosition;
        }
        
        if(no == 1 && secondaryPoint != null) {
            return secondaryPosition;
        }
        
        if(no == 1 && primaryPosition != null) {
            return primaryPosition;
        }
        
        return position;
    }

    
    // compute the pixel offsets between the center of the symbol and the end of the heading triangle
    private void computeOffsets(PlotModel model) {
        float triangleLength = model.getXUnit()*(size/2.0f);
        
        if(heading == 0) {
            offsetX = 0;
            if(model.isInverted()) {
                // Float.byteValue truncates, so a triangle longer than 127 pixels wraps around.
                offsetY = new Float(-triangleLength).byteValue();
            } else {
                offsetY = new Float(triangleLength).byteValue();
            }
        } else {
            // An inverted model turns the heading half a turn. Sin gives the x offset and cos
            // gives the y offset, so heading 0 points along y.
            double angle = Math.PI*(int)heading / 128.0d;
            if(model.isInverted()) {
                angle -= Math.PI;
            }
            offsetX = (byte)(triangleLength * Math.sin(angle));
            offsetY = (byte)(triangleLength * Math.cos(angle));
        }
    }

    // compute the pixel offsets of the facing line, using the shape's face angle if there is a shape
    private void computeSecondaryOffsets(PlotModel model) {
        // The facing line is at least 12 pixels long, however small the plot unit is.
        float triangleLength = Math.max(model.getXUnit(), 12);
        
        // A body shape's face angle, in radians, takes precedence over the orientation byte.
        if(shape != null) {
            float faceAngle = shape.getFaceAngle();
            if(faceAngle == 0) {
                labelOffsetX = 0;
                if(model.isInverted()) {
                    labelOffsetY = (byte)(-triangleLength);
                } else {
                    labelOffsetY = (byte)(triangleLength);
                }
            } else {
                double angle = faceAngle;
                if(model.isInverted()) {
                    angle -= Math.PI;
                }
                labelOffsetX = (byte)(triangleLength * Math.sin(angle));
                labelOffsetY = (byte)(triangleLength * Math.cos(angle));
            }

        } else {
            if(orientation == 0) {
                labelOffsetX = 0;
                if(model.isInverted()) {
                    labelOffsetY = (byte)(-triangleLength);
                } else {
                    labelOffsetY = (byte)(triangleLength);
                }
            } else {
                double angle = Math.PI*(int)orientation / 128.0d;
                if(model.isInverted()) {
                    angle -= Math.PI;
                }
                labelOffsetX = (byte)(triangleLength * Math.sin(angle));
                labelOffsetY = (byte)(triangleLength * Math.cos(angle));
            }
        }
    }
    
    // return the cached point value for this performer (in pixel coordinates)
    public Point getPoint(PlotModel model) {
        // The point is computed lazily from the model the first time it is needed after being
        // cleared.
        if(cachedPoint == null) {
            refreshPoint(model);
        }
        return cachedPoint;
    }
    
    // clear the point associated with the plot on screen
    public void clearCachedPoint() {
        cachedPoint = null;
    }
    
    // assign a default id 
    public void assignIdIfUnset(Drill drill) {
        // Only an unset id (0) gets the drill's next number.
        if(id == 0) {
            id = drill.nextPerformerNumber();
        }
    }
    
    // see if the given point lies within tolerance of the performer
    public boolean isWithin(Vector2 bounds, float tolerance) {
        
        // The test is a square of half width tolerance, not a circle, and its edges are excluded.
        if(bounds.x > (position.x - tolerance) && bounds.x < (position.x + tolerance)) {
            if(bounds.y > (position.y - tolerance) && bounds.y < (position.y + tolerance)) {
                return true;
            }
        }

        return false;
    }
    
    // see if the given point is close to the performer
    public boolean isNear(Vector2 touchPoint) {
    
        // For example, a touch at (1.3, 1.0) is near a performer at (1.0, 1.0), but one at (1.4,
        // 1.0) is not.
        return isWithin(touchPoint, 0.4f);
    }
    
    // return true if the performer can be selected within the current bounds
    public boolean isInside(Polygon selectorPolygon, PlotModel model) {
    
        return selectorPolygon.contains(getPoint(model));
    }
    
    // return true if the given performer has the same ID value
    public boolean sameIdAs(Performer ap) {
      
        // A null performer never matches.
        return (ap == null)?(false):(id == ap.id);
    }
    
    // see if the symbol on the marcher should be drawn
    public boolean isDrawable() {
        // Locked performers are not drawn, even when visible.
        return visible && !locked;
    }
    
    // return true if the performer is of kind 1
    public boolean isKindOne() {
        return kind == 1;
    }

    // return true if the performer is of kind 2
    public boolean isKindTwo() {
        return kind == 2;
    }

    // return true if the performer is of kind 3
    public boolean isKindThree() {
        return kind == 3;
    }
        
    // change the kind of this performer
    public void setKind(byte kind) {
        this.kind = kind;
    }

    // return the kind of this performer
    public byte getKind() {
        return kind;
    }

    // set the highlighted state of the performer
    public void setHighlighted(boolean marked) {
        this.highlighted = marked;
    }
    
    // get the performer highlighted state
    public boolean isHighlighted() {
        return highlighted;
    }
    
    // show a triangle marker at the performer
    public void setMarkerOn(boolean markerOn) {
        this.markerOn = markerOn;
    }
    
    // check if the triangle marker is shown
    public boolean isMarkerOn() {
        return markerOn;
    }
    
    // draw a cross with line width 3 at performer (for performer selection)
    private void drawCross(Graphics g, PlotModel model) {
        Color color = g.getColor();
        g.setColor(Color.red);
        Point aPoint = new Point(getPoint(model));
        
        // The cross is drawn three times, shifted by one pixel left and then up, to give a line
        // about 3 pixels wide.
        g.drawLine(aPoint.x-8, aPoint.y-8, aPoint.x+8, aPoint.y+8);
        g.drawLine(aPoint.x-8, aPoint.y+8, aPoint.x+8, aPoint.y-8);
        aPoint.x--;
        g.drawLine(aPoint.x-8, aPoint.y-8, aPoint.x+8, aPoint.y+8);
        g.drawLine(aPoint.x-8, aPoint.y+8, aPoint.x+8, aPoint.y-8);
        aPoint.x++;
        aPoint.y--;
        g.drawLine(aPoint.x-8, aPoint.y-8, aPoint.x+8, aPoint.y+8);
        g.drawLine(aPoint.x-8, aPoint.y+8, aPoint.x+8, aPoint.y-8);
        
        g.setColor(color);
    }
    
    // draw a filled triangle marker at the performer
    private void drawTriangle(Graphics g, PlotModel model) {
       // The marker is drawn only for visible, unlocked performers.
       if(visible && !locked) {
           Color color = g.getColor();
           g.setColor(Color.ORANGE); 
           Point aPoint = new Point(getPoint(model));
           // The triangle is at least 17 pixels tall, and it is shifted up by a quarter of its
           // length so that it sits over the point.
           int length = Math.round(Math.max(model.getScaleX(), 15.0f) + 2.0f);
           
           int base = length / 2;
           aPoint.y -= length / 4;
           int [] x = new int []{aPoint.x, aPoint.x + base -1, aPoint.x - base-1};   
           int [] y = new int []{aPoint.y - base, aPoint.y + base, aPoint.y + base};   
           g.fillPolygon(x, y, 3);
           g.setColor(Color.RED); 
           g.drawPolygon(x, y, 3);
           g.setColor(color);
       }
   }
    
    // draw a double lined diamond around the performer
    public void drawDiamond(Graphics g, PlotModel model) {
        
        // The diamond is drawn only when its mark is enabled, and then only for a visible,
        // unlocked, alive performer.
        if(!markVisible) {
            return;
        }
        
        if(visible && !locked && alive) {
            Color color = g.getColor();
            if(flagged) {
                g.setColor(Color.MAGENTA.brighter().brighter());
            } else {
                g.setColor(Color.MAGENTA);
            }
            Point aPoint = new Point(getPoint(model));
            
            // The diamond radius is at least 8 pixels. A second outline one pixel smaller thickens
            // the edges.
            int radius = Math.round(Math.max(model.getXUnit(), 8));
            g.drawLine(aPoint.x, aPoint.y - radius, aPoint.x + radius, aPoint.y);
            g.drawLine(aPoint.x + radius, aPoint.y, aPoint.x, aPoint.y+ radius);
            g.drawLine(aPoint.x, aPoint.y + radius, aPoint.x - radius, aPoint.y);
            g.drawLine(aPoint.x - radius, aPoint.y, aPoint.x, aPoint.y - radius);
            radius--;
            g.drawLine(aPoint.x, aPoint.y - radius, aPoint.x + radius, aPoint.y);
            g.drawLine(aPoint.x + radius, aPoint.y, aPoint.x, aPoint.y+ radius);
            g.drawLine(aPoint.x, aPoint.y + radius, aPoint.x - radius, aPoint.y);
            g.drawLine(aPoint.x - radius, aPoint.y, aPoint.x, aPoint.y - radius);
            
            g.setColor(color);
        }
    }

    public void drawDot(Graphics g, PlotModel model) {
        
        if(visible && !locked && alive) {
            Point aPoint = getPoint(model);
            g.fillOval(aPoint.x-3, aPoint.y-3, 7, 7);
            if(highlighted) {
                drawCross(g, model);
            }
        }
    }

    public void drawCircle(Graphics g, PlotModel model, int radius) {
        
        if(visible && !locked && alive) {
            int halfWidth = radius / 2;
            Point aPoint = getPoint(model);
            g.fillOval(aPoint.x-halfWidth, aPoint.y-halfWidth, radius, radius);
            if(highlighted) {
                drawCross(g, model);
            }
        }
    }

    public void drawCircleAtIndex(Graphics g, PlotModel model, int radius, int no) {
        
        if(visible && !locked && alive) {
            int halfWidth = radius / 2;
            Point aPoint = getPointFor(model, no);
            g.fillOval(aPoint.x-halfWidth, aPoint.y-halfWidth, radius, radius);
            if(highlighted) {
                drawCross(g, model);
            }
        }
    }
    
    
    public void drawHeadingLine(Graphics g, PlotModel model, int no) {
        if(visible && !locked && alive) {
            Point aPoint = getPointFor(model, no);
            int tx = aPoint.x + labelOffsetX;
            int ty = aPoint.y + labelOffsetY;
            g.drawLine(aPoint.x, aPoint.y, tx, ty);
            g.drawLine(tx-1, ty-1, tx+1, ty+1);
            g.drawLine(tx-1, ty+1, tx+1, ty-1);
        }
    }
    
    // draw the performer symbol, a filled dot or a failure marker
    public void drawSymbol(Graphics g, PlotModel model, int dx, int dy, boolean filled, boolean withTrack) {
        
        if(!visible || locked || !alive) {
            return;
        }
        
        char[] symbolSet = new char[1];
        symbolSet[0] = symbol;
            
        Point aPoint = getPoint(model);
        
        // The body outline is drawn first so the symbol appears on top of it.
        drawTrack(g, model, withTrack, 0);
        
        if(failed) {
            g.setColor(redColor);
            // A failed performer is shown as a red square in place of its symbol.
            g.fillRect(aPoint.x-2, aPoint.y-2, 6, 6);
        } else if(filled) {
            if(selected) {
                Color color = g.getColor();
                // A selected performer is drawn in its current color at alpha 75 of 255, so it
                // appears faded.
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
            }
            g.fillOval(aPoint.x-3, aPoint.y-3, 6, 6);
        } else if(!alive) {
            g.setColor(redColor);
            g.fillOval(aPoint.x-2, aPoint.y-2, 4, 4);
        } else {
            if(selected) {
                Color color = g.getColor();
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            } else {
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            }
        }
    }
       
    // draw the performer symbol, a filled dot of the given size or a failure marker
    public void drawSymbolSized(Graphics g, PlotModel model, int dx, int dy, boolean filled, int size, boolean withTrack) {
        
        if(!visible || locked || !alive) {
            return;
        }
        
        char[] symbolSet = new char[1];
        symbolSet[0] = symbol;
            
        Point aPoint = getPoint(model);
        
        drawTrack(g, model, withTrack, 0);
        
        if(failed) {
            g.setColor(redColor);
            g.fillRect(aPoint.x-2, aPoint.y-2, 6, 6);
        } else if(filled) {
            if(selected) {
                Color color = g.getColor();
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
            }
            g.fillOval(aPoint.x-size/2, aPoint.y-size/2, size, size);
        } else if(!alive) {
            g.setColor(redColor);
            g.fillOval(aPoint.x-2, aPoint.y-2, 4, 4);
            
        } else {
            if(selected) {
                Color color = g.getColor();
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            } else {
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            }
        }
    }
    
    
    // draw the performer symbol using the given character buffer
    public void drawSymbolChars(Graphics g, PlotModel model, int dx, int dy, char[] symbolSet) {
        
        if(!visible || locked || !alive) {
            return;
        }
        
        if(markerOn) {
            drawTriangle(g, model);
        }
        // The caller's buffer is overwritten with this performer's symbol.
        symbolSet[0] = symbol;
        Point aPoint = getPoint(model);
        
        if(failed) {
            g.setColor(redColor);
            g.fillRect(aPoint.x-4, aPoint.y-4, 8, 8);
        } else if(!alive) {
            g.setColor(redColor);
            g.fillOval(aPoint.x-2, aPoint.y-2, 4, 4);
        } else { 
           if(selected) {
                Color color = g.getColor();
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            } else {
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            }
        }
    }
    
    // draw the performer symbol at the point of the given index
    public void drawSymbolCharsAt(Graphics g, PlotModel model, int dx, int dy, char[] symbolSet, int no) {
        
        if(!visible || locked || !alive) {
            return;
        }
        
        if(markerOn) {
            drawTriangle(g, model);
        }
        // The caller's buffer is overwritten with this performer's symbol.
        symbolSet[0] = symbol;
        Point aPoint = getPointFor(model, no);
        
        if(!alive) {
            g.setColor(redColor);
            g.fillOval(aPoint.x-2, aPoint.y-2, 4, 4);
        } else { 
           if(selected) {
                Color color = g.getColor();
                g.setColor(new Color(color.getRed(),color.getGreen(), color.getBlue(), 75));
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            } else {
                g.drawChars(symbolSet, 0, 1, aPoint.x-dx, aPoint.y+dy);
            }
        }
    }
    
    // draw the outline of the performer's body shape, rotated to its face angle
    public void drawTrack(Graphics g, PlotModel model, boolean alt, int no) {
 
        if(!visible || locked || !alive) {
            return;
        }
    
        // Only body type ids of 12000 and above have an outline drawn.
        if(shape == null || shape.getBodyTypeId() < 12000) {
            return;
        }
            
        Point aPoint = getPointFor(model, no);
        
        if(alt) {
            // Every rotateAround must be matched by a rotateBack with the same angle, or later
            // drawing on this Graphics stays rotated. alt adds a half turn.
            rotateAround(g, aPoint, -shape.getFaceAngle() - (float)Math.PI);
        } else {
            rotateAround(g, aPoint, -shape.getFaceAngle());
        }

        // The outline is drawn 2.5 pixels wide. Afterwards the stroke is reset to width 1, not to
        // the stroke the Graphics had before.
        BasicStroke oldStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f);
        BasicStroke defaultStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f);
        Graphics2D g2d = (Graphics2D)g;
        g2d.setStroke(oldStroke);
        
        if(shape.getBodyTypeId() == 12010 || shape.getBodyTypeId() == 12017) { //creates triangles
            Polygon triangle = new Polygon();
            int height;
            // Odd pixel sizes are rounded up before halving. For example, 7 pixels gives a half
            // height of 4.
            if(model.scaleYToPixels(shape.getOffset().z) % 2 == 1) {
                height = Math.abs((model.scaleYToPixels(shape.getOffset().z)+1)/2);
            } else {
                height = Math.abs(model.scaleYToPixels(shape.getOffset().z)/2);
            }
            int width;
            // The width also uses the y scale, just as the height does.
            if(model.scaleYToPixels(shape.getOffset().x) % 2 == 1) {
                width = Math.abs((model.scaleYToPixels(shape.getOffset().x)+1)/2);
            } else {
                width = Math.abs(model.scaleYToPixels(shape.getOffset().x)/2);
            }
            int x1 = aPoint.x - width;
            int x2 = aPoint.x + width;
            int x3 = aPoint.x;
            int y1 = aPoint.y + height;
            int y2 = y1;
            int y3 = aPoint.y - height;
            triangle.addPoint(x3, y3);
            triangle.addPoint(x1, y1);
            triangle.addPoint(x2, y2);
            g2d.drawPolygon(triangle);
        } else if(shape.getBodyTypeId() == 12004 || shape.getBodyTypeId() == 12006 || shape.getBodyTypeId() == 12008 || shape.getBodyTypeId() == 12009 || shape.getBodyTypeId() == 12012) { //Creates circles and ovals
            g2d.drawOval(aPoint.x-model.scaleXToPixels(shape.getOffset().x)/2, aPoint.y-model.scaleYToPixels(shape.getOffset().z)/2, model.scaleXToPixels(shape.getOffset().x), model.scaleYToPixels(shape.getOffset().z));
        } else {                                                                                   //creates rectangles
            g2d.drawRect(aPoint.x-model.scaleXToPixels(shape.getOffset().x)/2, aPoint.y-model.scaleYToPixels(shape.getOffset().z)/2, model.scaleXToPixels(shape.getOffset().x), model.scaleYToPixels(shape.getOffset().z));
        }
        
        if(alt) {
            rotateBack(g, aPoint, -shape.getFaceAngle() - (float)Math.PI);
        } else {
            rotateBack(g, aPoint, -shape.getFaceAngle());
        }
        
        g2d.setStroke(defaultStroke);
    }
    
    private void rotateAround(Graphics g, Point pointCenter, float theta) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.rotate(theta, pointCenter.x, pointCenter.y);
    }
    
    private void rotateBack(Graphics g, Point pointCenter, float theta) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.rotate(-theta, pointCenter.x, pointCenter.y);
    }
    
    public void writeText(BufferedWriter out) {
        // A null writer is silently ignored. Write errors are printed, not thrown.
        if(out == null) {
            return;
        }
    	
        int degree=0;
        if(orientation < 0) {
            // This converts to degrees. For example, orientation -64 gives 90, 0 gives 0, 64 gives
            // 180 + 90 = 270, and 127 gives 181.
            degree = (Math.abs(orientation)) * 180/128;
        } else if(orientation > 0) {
            degree = 180 + ((128-orientation) * 180/128);
        }
        
        String text;
        if(legacyFormat) {
            text = id+","+position.x+","+position.y;
        } else {
            // The non-legacy format writes raw 1/192 units without the 0x8000 offset used in the
            // byte record. For example, x = 2.0 is written as 384.
            text = Math.round(position.x * 192) +","+Math.round(position.y * 192) +","
                  +degree+","+symbol;
        }
    	        
        try {
            out.write(text);
            out.newLine();
        } catch(IOException ex) {
        	ex.printStackTrace();
        }
    }
    public void writeTrack(DataOutputStream out) throws IOException {
        if(track != null) {
            track.writeWithOwner(out);
        }
    }

    public void writeTrackSummary(DataOutputStream out) throws IOException {
        if(track != null) {
            track.writeWithOwnerShort(out);
        }
    }
    
    public void writeTrackExtra(DataOutputStream out) throws IOException {
        if(track != null) {
            track.writeWithOwnerBase(out);
        }
    }
    
    public void readTrack(DataInputStream in) throws IOException {
        // The track read here replaces any existing track, and this performer is given as its
        // owner.
        track = new PerformerVisuals(this, in);
    }
    
    public boolean hasTrack() {
        return track == null?false:!track.isEmpty();
    }
    
    public boolean hasShape() {
        return shape != null;
    }
    
    public int getTrackLength() {
        return track == null?0:track.fullSize();
    }
    
    public int getTrackBegin() {
        return track == null?0:track.mediumSize();
    }
    
    public int getTrackEnd() {
        return track == null?0:track.smallSize();
    }
    
    public PerformerVisuals copyTrack() {
        return track == null?new PerformerVisuals(this):new PerformerVisuals(track);
    }

    public PerformerVisuals getTrack() {
        return track;
    }
    
    /**
     * The given track is stored as is, not copied. An empty or null track is never stored when
     * there was none, and an identical track is not stored again.
     */
    public boolean replaceTrack(PerformerVisuals newTrack) {
        if(this.track == null) {
            if(newTrack == null) {
                return false;
            }
            if(newTrack.isEmpty()) {
                return false;
            }
        } else {
            if(this.track.sameAs(newTrack)) {
                return false;
            }
        }
        this.track = newTrack;

        return true;
    }
    
    /**
     * The current track's owner is cleared before the performer drops it.
     */
    public void clearTrack() {
        if(track != null) {
            track.clearOwner();
        }
        track = null;
    }
    
	public boolean assignTrack(char ch, Drill drill, EquipmentList equipments) {
        boolean changed = false;
        
        if(equipments == null) {
            return changed;
        }
        
        SymbolEntry map = drill.getFontMapEntry(ch);
        
        if(map == null) {
            return changed;
        }
        
        // Symbols whose font map entry has no positive color id leave the track untouched.
        if(map.colorId <= 0) {
            return changed;
        }
        
        // An existing track is changed in place. A new track is stored only when the equipment
        // lookup finds a model.
        PerformerVisuals newTrack = track;
        if(newTrack == null) {
            newTrack = new PerformerVisuals(this);
        }
        newTrack.setEquipmentType(map.colorId);
        
        RealViewModel model = equipments.findById(map.colorId);
        if(model != null) {
            newTrack.setEquipmentGroup(model.getGroup());
            track = newTrack;
            changed = true;
        }
        
       	return changed;
	}

    // set the equipment, hat and body types of the track from the symbol's font map entry
    public boolean updateTrack(char ch, Drill drill, EquipmentList equipments, boolean refresh, boolean all) {
        SymbolEntry map = drill.getFontMapEntry(ch);
        boolean changed = false;
        
        if(map == null) {
            return changed;
        }
                
        // A track created here belongs to this performer and makes every setter below apply
        // unconditionally.
        boolean create = (track == null);
        if(create) {
            if(all) {
                track = new PerformerVisuals(this, drill.getPrintOptions());
            } else {
                track = new PerformerVisuals(this);
            }
        }
        
        // Here && binds looser than |, so this reads colorId > 0 && (create | no equipment |
        // refresh). Because | does not short-circuit, every check is always evaluated.
        if(map.colorId > 0 && create | (!track.hasEquipmentType()) | refresh) {
            track.setEquipmentType(map.colorId);
            RealViewModel model = equipments.findById(map.colorId);
            if(model != null) {
                track.setEquipmentGroup(model.getGroup());
                // on refresh, apply the track's action code as its movement
                int action = track.getActionCode();
                if(refresh && action != 0) {
                	track.setEquipmentMovement(action);
                }
            }
            changed = true;
        }
        if(all) {
            if(map.frameId > 0 && create | (!track.hasHatType()) | refresh) {
                track.setHatType(map.frameId);
                changed = true;
            }
            if(map.tileId > 0 && create | (!track.hasBodyType()) | refresh) {
                track.setBodyTypeId(map.tileId);
                changed = true;
            }
        }
        // When no equipment type has been set, equipment type 1 and group 1 are used as the
        // fallback.
        if(!track.hasEquipmentType() && create | (!track.hasBodyType()) | refresh) {
            track.setEquipmentType(1);
            track.setEquipmentGroup(1);
            changed = true;
        }
        
       	return changed;
    }
    
    public PerformerVisuals getShape() {
        return shape;
    }
    
    public void setShape(PerformerVisuals ap) {
        shape = ap;
    }
    
    @Override
    public String toString() {
        return "ID:"+id+" shp:"+shapes[0]+" rnk:"+ranks[0]+" sym:"+symbol+" "+position;
    }
}

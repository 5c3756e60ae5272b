package drill.stagger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A performer ID entry.
 */
public class LayerItem {
    
	private long id;	// performer

	/**
	 * Return the element's ID property.
     * @return id
	 */
	public long getId() {
		return id;
	}
     
	/**
     * Construct new instance.
	 */
	public LayerItem() {
	}
     
    public static LayerItem readShortId(DataInputStream b) throws IOException {
        LayerItem rid = new LayerItem();
        rid.readShortField(b);
        return rid;
    }

    public static LayerItem readLongId(DataInputStream b) throws IOException {
        LayerItem rid = new LayerItem();
        rid.readLongField(b);
        return rid;
    }

	/**
	 * Construct new instance with given ID.
	 * @param id element ID
	 */
	public LayerItem(long id) {
		this.id = id;
	}

	public void reset() {
	}

	public boolean equalsId( long targetId) {
		return this.id == targetId;
	}
     
	public boolean sameId( LayerItem item) {
		return this.id == item.id;
	}
     
	/**
	 * Return the layer item as a long value.
	 * @return layer item long value
	 */
    public Long asLong() {
        return new Long(id);
    }
		
    /**
     * Takes a short, so only IDs in -32768..32767 can be set here.
     */
    public void setId( short id) {
    	this.id = id;
    }

	/**
	 * Return an ID string.
	 * @return string
	 */
	public String toString() {
		return id + "";
	}
    
	/**
	 * Byte size of the field written by writeLongField.
	 */
	int serialSizeLong() { return 8; }
    
	/**
	 * Read a long-length item ID field.
	 * @param b the byte stream
	 */
	void readLongField(DataInputStream b) throws IOException {
        id = b.readLong();
    }
    void writeLongField(DataOutputStream b) throws IOException {
    	b.writeLong(id);
    }

	/**
	 * Byte size of the field written by writeShortField.
	 */
	int serialSizeShort() { return 2; }
    
	/**
	 * Read an short-length item ID field.
	 * @param b the byte stream
	 */
	void readShortField(DataInputStream b) throws IOException {
        // Sign-extended from two bytes.
        id = (long) b.readShort();
    }
    void writeShortField(DataOutputStream b) throws IOException {
    	// Keeps only the low 16 bits, so IDs outside the short range read back changed.
    	b.writeShort( (short) id);
    }

}

package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps characters to the keys of the entries whose values contain them.
 */
public class CharMap
{
	private final Vector entries = new Vector();

	/** A table mapping byte values to the entry whose value contains them. */
	private CharMapEntry[] index = new CharMapEntry[255];

	public CharMap()
	{
		super();
	}

	public CharMap(DataInputStream s) throws IOException
	{
		super();
		read(s);
	}

	public void clear()
	{
		// Leaves the index table stale; reset also rebuilds it.
		this.entries.clear();
	}

	private CharMapEntry getEntry(int index)
	{
		return (CharMapEntry)this.entries.elementAt(index);
	}

	private void rebuildIndex()
	{
		for(int i = 0; i < this.index.length; i++)
			index[i] = null;
		for(int i = 0; i < this.entries.size(); i++)
		{
			CharMapEntry entry = this.getEntry(i);
			String chars = entry.value;
			if(chars != null)
			{
				for(int k = 0; k < chars.length(); k++)
				{
					// Characters are narrowed to a byte, so only the low 8 bits count; values 128
					// and above turn negative and are skipped.
					byte kk = (byte)chars.charAt(k);
					// characters outside the table are not indexed
					if(kk >= 0)
						index[kk] = entry;
				}
			}
		}
	}

	void setEntries(Hashtable table)
	{
		entries.clear();
		for(Enumeration e = table.keys(); e.hasMoreElements(); )
		{
			String id = (String)e.nextElement();
			String value = (String)table.get(id);
			this.entries.add(new CharMapEntry(this, id, value));
		}
		rebuildIndex();
	}

	/**
	 *	Look up the key of the entry whose value contains the given character.
	 *
	 *	@param	ch		the character to look up.
	 *	@return	null if the map is empty, otherwise the matching key or "default".
	 */

	public String lookup(char ch)
	{
		// An empty map returns null, distinct from "default" for an unmapped character.
		if(this.entries.size() == 0)
			return null;

		byte kk = (byte)ch;

		if(kk < 0 || kk >= this.index.length)
			return "default";

		CharMapEntry entry = this.index[kk];
		if(entry == null)
			return "default";

		return entry.key;
	}

	public void reset()
	{
		this.entries.clear();
		this.rebuildIndex();
	}

	private int computeByteSize()
	{
		// One byte for the entry count plus each entry's lengths and characters; for example keys
		// "a" and value "xyz" give 1 + (1+3+2) = 7.
		int size = 1;	// n entries
		for(int i = 0; i < entries.size(); i++)
			size += getEntry(i).byteLength();
		return size;
	}

	void write(DataOutputStream s) throws IOException
	{
		/** Export the CharMap to a stream; nothing is written when it is empty. */
		if(this.entries.isEmpty())
			return;
		// Empty maps write no tag at all, so a reader must not expect the block.
		s.writeBytes("FMAP");
		s.writeInt(computeByteSize());
		// At most 255 entries and 255 characters per string are written, to fit the one-byte
		// counts; the size written above is computed without those limits.
		int outCount = Math.min(255, this.entries.size());
		s.writeByte(outCount);
		for(int i = 0; i < outCount; i++)
		{
			CharMapEntry entry = this.getEntry(i);
			int keyLen = Math.min(255, entry.key.length());
			s.writeByte(keyLen);
			for(int xi = 0; xi < keyLen; xi++)
				s.writeByte((byte)entry.key.charAt(xi));
			int valueLen = Math.min(255, entry.value.length());
			s.writeByte(valueLen);
			for(int xi = 0; xi < valueLen; xi++)
				s.writeByte((byte)entry.value.charAt(xi));
		}
	}

	/** Read a CharMap from a stream, replacing the current entries. */
	void read(DataInputStream inStream) throws IOException
	{
		this.entries.clear();
		// Skips the size field; the "FMAP" tag is expected to be consumed by the caller.
		inStream.readInt();
		int count = inStream.readUnsignedByte();
		for(int i = 0; i < count; i++)
		{
			CharMapEntry newEntry = new CharMapEntry(this);

			short len = (short)inStream.readUnsignedByte();
			StringBuffer buf = new StringBuffer(len);
			for(int k = 0; k < len; k++)
				buf.append((char)inStream.readByte());
			newEntry.key = buf.toString();

			len = (short)inStream.readUnsignedByte();
			buf = new StringBuffer(len);
			for(int k = 0; k < len; k++)
				buf.append((char)inStream.readByte());
			newEntry.value = buf.toString();

			entries.add(newEntry);
		}
		rebuildIndex();
	}

	/**
	 * Rebuild the map from names indexed by character code, the reverse of copyValues: each name
	 * becomes a key whose value holds its characters. Null slots stay unmapped.
	 */

	public void setCharNames(String[] names)
	{
		Hashtable table = new Hashtable();
		for(int ch = 0; ch < names.length; ch++)
		{
			if(names[ch] != null)
			{
				String chars = (String)table.get(names[ch]);
				table.put(names[ch], (chars == null ? "" : chars) + (char)ch);
			}
		}
		setEntries(table);
	}

	/**
	 * Copy the key of every indexed byte value into the array at that byte's position.
	 */

	public void copyValues(String[] keys)
	{
		for(int ix = 0; ix < this.index.length; ix++)
		{
			if(index[ix] != null)
				keys[ix] = index[ix].key;
		}
	}
}

/*
 * Holds one named value with a timestamp and an active or hand-back state. It converts to and from
 * a binary record of two UTF strings, a long and one state byte.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import app.util.Utils;

public class ItemEntry
{
	final TeamGroup owner;
	public ItemEntry(TeamGroup owner,DataInputStream dis) throws IOException
	{
		this.owner=owner;
		name="";
		timestamp=System.currentTimeMillis();
		state=ItemState.Active;
		value="";
		read(dis);
	}
	public ItemEntry(TeamGroup owner,TaskCategory name,String value,boolean back)
	{
		this.owner=owner;
		this.name="";
		this.timestamp=System.currentTimeMillis();
		this.state=ItemState.Active;
		this.value="";
		this.name=name.name();
		this.value=value;
		this.timestamp=System.currentTimeMillis();
		this.state=back?ItemState.Handback:ItemState.Active;
	}
	private void read(DataInputStream dis)throws IOException
	{
		this.name=dis.readUTF();
		this.value=dis.readUTF();
		this.timestamp=dis.readLong();
		// The byte is used as an ordinal into ItemState.values(), so that enum's constant order
		// must not change, and a byte outside its range throws ArrayIndexOutOfBoundsException.
		int state=dis.readByte();
		this.state=ItemState.values()[state];
	}
	void write(DataOutputStream dos)throws IOException
	{
		dos.writeUTF(this.name);
		dos.writeUTF(this.value);
		dos.writeLong(this.timestamp);
		int state=this.state.ordinal();
		dos.writeByte(state);
	}
	/**
	 * Must equal what write emits: both strings, 8 bytes of timestamp and 1 byte of state.
	 */
	int byteSize()throws UnsupportedEncodingException
	{
		int dim=0;
		dim+=Utils.encodedLengthOf(name);
		dim+=Utils.encodedLengthOf(value);
		dim+=8; //size of the timestamp == size of a long
		dim++;
		return dim;
	}
	String name;
	long timestamp;
	ItemState state;
	String value;
	boolean hasValue(String value){return this.value.equalsIgnoreCase(value);}
	boolean hasName(String value){return this.name.equalsIgnoreCase(value);}
	boolean isHandback(){return state==ItemState.Handback;}
}

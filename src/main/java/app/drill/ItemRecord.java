/*
 * Stores, for one named item, a value, a timestamp and a state for each of the Locations and
 * Visuals view modes. In binary these are written as the name, then the locations value, timestamp
 * and state byte, then the same three for visuals. getRecord turns a stored value into a TeamFile
 * through the owning TeamGroup, and getValue, matchesValue and clearValue build on it. setValue
 * also fills the owner's name or code override the first time that override is empty, and setName
 * flags the owner's project as modified.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import app.util.Utils;

public class ItemRecord
{
	final TeamGroup owner;
	public ItemRecord(TeamGroup owner,String name)
	{
		this.owner=owner;
		this.name="";
		this.locationsValue="";
		this.locationsTimestamp=0;
		this.locationsState=ItemState.Active;
		this.visualsValue="";
		this.visualsTimestamp=0;
		this.visualsState=ItemState.Active;
		this.name=name;
	}
	public ItemRecord(TeamGroup owner,DataInputStream dis) throws IOException
	{
		this.owner=owner;
		this.name="";
		this.locationsValue="";
		this.locationsTimestamp=0;
		this.locationsState=ItemState.Active;
		this.visualsValue="";
		this.visualsTimestamp=0;
		this.visualsState=ItemState.Active;
		read(dis);
	}
	private void read(DataInputStream dis)throws IOException
	{
		this.name=dis.readUTF();
		locationsValue=dis.readUTF();
		this.locationsTimestamp=dis.readLong();
		int state=dis.readByte();
		// State bytes are ordinals of ItemState, so the constant order of that enum is part of the
		// format.
		this.locationsState=ItemState.values()[state];
		visualsValue=dis.readUTF();
		this.visualsTimestamp=dis.readLong();
		state=dis.readByte();
		this.visualsState=ItemState.values()[state];
	}
	public void write(DataOutputStream dos)throws IOException
	{
		dos.writeUTF(this.name);
		dos.writeUTF(this.locationsValue);
		dos.writeLong(this.locationsTimestamp);
		int state=this.locationsState.ordinal();
		dos.writeByte(state);
		dos.writeUTF(this.visualsValue);
		dos.writeLong(this.visualsTimestamp);
		state=this.visualsState.ordinal();
		dos.writeByte(state);
	}
	public int byteSize()throws UnsupportedEncodingException
	{
		int dim=0;
		dim+=Utils.encodedLengthOf(name);
		dim+=Utils.encodedLengthOf(locationsValue);
		dim+=8; //size of the timestamp == size of a long;
		dim++;
		dim+=Utils.encodedLengthOf(visualsValue);
		dim+=8; //size of the timestamp == size of a long;
		dim++;
		return dim;
	}
	public TeamFile getRecord(ViewMode mode)
	{
		// An empty value means nothing was set for this mode, so the owner's effective-name file
		// is returned instead of a lookup.
		if(mode==ViewMode.Locations)return locationsValue.isEmpty()?owner.getFileByEffectiveName():owner.findFile(locationsValue);
		if(mode==ViewMode.Visuals)return visualsValue.isEmpty()?owner.getFileByEffectiveCode():owner.findFile(visualsValue);
		// getValue and matchesValue dereference this result, so they handle only the Locations and
		// Visuals modes.
		return null;
	}
	public String getName(){return name;}
	public String getValue(ViewMode mode){return getRecord(mode).getLabel();}
	public boolean matchesValue(ViewMode m,String value){return getRecord(m).matchesKey(value);}
	public boolean isHandedBack(ViewMode mode)
	{
		// With no value stored, the state is ignored and the item counts as not handed back.
		if(mode==ViewMode.Locations)return locationsValue.isEmpty()?false:locationsState==ItemState.Handback;
		if(mode==ViewMode.Visuals)return visualsValue.isEmpty()?false:visualsState==ItemState.Handback;
		return false;
	}
	public boolean hasSameTimestamp(ViewMode mode,ItemRecord rec)
	{
		if(mode==ViewMode.Locations)return locationsTimestamp==rec.locationsTimestamp;
		if(mode==ViewMode.Visuals)return visualsTimestamp==rec.visualsTimestamp;
		return false;
	}
	public void setValue(ViewMode mode,String value,boolean back)
	{
		// Null or empty input leaves the record unchanged, so setValue can't clear a mode;
		// clearValue does that.
		if(Utils.isNullOrEmpty(value))return;
		if(mode==ViewMode.Locations)
		{
			this.locationsValue=value;
			// A hand-back keeps the earlier timestamp, so hasSameTimestamp still matches it
			// against another record.
			if(!back)this.locationsTimestamp=System.currentTimeMillis();
			locationsState=back?ItemState.Handback:ItemState.Active;
			if(owner.nameOverride.isEmpty())owner.nameOverride=value;
		}
		if(mode==ViewMode.Visuals)
		{
			this.visualsValue=value;
			if(!back)this.visualsTimestamp=System.currentTimeMillis();
			visualsState=back?ItemState.Handback:ItemState.Active;
			if(owner.codeOverride.isEmpty())owner.codeOverride=value;
		}
	}
	public void setValueFrom(ViewMode mode,TeamFile file,boolean back)
	{
		if(file==null)return;
		setValue(mode,file.key,back);
	}
	public void setName(String name)
	{
		// A case-only rename, for example from item to ITEM, is ignored and doesn't mark the
		// project as modified.
		if(this.name.equalsIgnoreCase(name))return;
		this.name=name;
		owner.project.modified=true;
	}
	public void clearValue(String value)
	{
		// The comparison runs against the resolved file, which for an already empty value is the
		// owner's fallback file.
		if(matchesValue(ViewMode.Locations,value))this.locationsValue="";
		if(matchesValue(ViewMode.Visuals,value))this.visualsValue="";
	}
	
	private String name;
	String locationsValue;
	private long locationsTimestamp;
	private ItemState locationsState;
	String visualsValue;
	private long visualsTimestamp;
	private ItemState visualsState;
}

/*
 * Keeps an ordered list of ItemEntry values for one TeamGroup, stored in binary as a short count
 * followed by each entry. upsert, find, valueOf and isHandback look entries up by a TaskCategory's
 * enum name, matched case-insensitively. removeByValue drops entries by their stored value.
 * byteSize predicts how many bytes write emits.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import app.util.Utils;

public class EntryList extends Vector
{
	final TeamGroup owner;
	public EntryList(TeamGroup owner)
	{
		this.owner=owner;
	}
	public EntryList(TeamGroup owner,DataInputStream dis) throws IOException
	{
		this.owner=owner;
		read(dis);
	}
	private void read(DataInputStream dis)throws IOException
	{
		clear();
		// The count is a signed 16-bit short, so the layout holds at most 32767 entries.
		int n=dis.readShort();
		for(int i=0;i<n;i++)
			add(new ItemEntry(owner,dis));
	}
	void write(DataOutputStream dos)throws IOException
	{
		dos.writeShort(size());
		for(ItemEntry e:(Iterable<ItemEntry>)this)
			e.write(dos);
	}
	int byteSize()throws UnsupportedEncodingException
	{
		int dim=2; //short size==2
		for(ItemEntry e:(Iterable<ItemEntry>)this)
			dim+=e.byteSize();
		return dim;	
	}
	private ItemEntry entryAt(int index)
	{
		if(index<0||index>=size())return null;
		return(ItemEntry)elementAt(index);
	}
	public ItemEntry upsert(TaskCategory name,TeamFile file,boolean back)
	{
		ItemEntry it=find(name);
		// A null file is stored as an empty string, so an entry's value is never null when
		// writeUTF writes it.
		String value=file==null?"":file.key;
		if(it==null)
		{
			it=new ItemEntry(owner,name,value,back);
			add(it);
		}
		else
		{
			it.value=value;
			// A hand-back keeps the existing timestamp; only an active update moves it to now.
			if(!back)it.timestamp=System.currentTimeMillis();
			it.state=back?ItemState.Handback:ItemState.Active;
		}
		return it;
	}
	public boolean isHandback(TaskCategory name)
	{
		ItemEntry it=find(name);
		if(it==null)return false;
		return it.isHandback();
	}
	public void removeByValue(String value)
	{
		if(Utils.isNullOrEmpty(value))return;
		// Walks from the end so that removing an element doesn't shift the indices still to be
		// visited.
		for(int i=size()-1;i>=0;i--)
			if(entryAt(i).hasValue(value))removeElementAt(i);
	}
	public ItemEntry find(TaskCategory value)
	{
		for(ItemEntry it:(Iterable<ItemEntry>)this)
			if(it.hasName(value.name()))return it;
		return null;
	}
	public String valueOf(TaskCategory name)
	{
		ItemEntry it=find(name);
		if(it==null)return null;
		return it.value;
	}
	
}

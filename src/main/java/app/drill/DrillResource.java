/*
 * Holds a typed link (video, audio or web page) with title, URL, description and a list of target
 * performer ids, and moves it to and from a binary stream. The stream constructor reads fields in
 * the same order write emits them, and getByteSize adds up the same fields, so the three must
 * change together. hasTarget treats an empty target list as matching every performer.
 */
package app.drill;

import app.geom.Messages;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import app.util.Utils;

/**
 * A link to a video, audio, or web page.
 */
public class DrillResource
{
	private long createdAt;
	public final ResourceType type;
	private String title;
	private String url;
	private String description;

	/**
	 * Numeric id of this resource.
	 */
	public final int linkId;

	/**
	 * List of target performer, as a vector of Long object ids.
	 */
	private Vector<Long> targetIds = new Vector<Long>();

	public String getTitle()
	{
		return this.title;
	}

	public String getDescription()
	{
		return this.description;
	}

	public Vector getTargetIds()
	{
		return this.targetIds;
	}

	public DrillResource(int linkId, ResourceType type)
	{
		this.createdAt = System.currentTimeMillis();
		this.type = type;
		this.linkId = linkId;
	}
	
	public DrillResource(int linkId, String title, String url){
		this.createdAt = System.currentTimeMillis();
		this.type = ResourceType.Video;
		this.linkId = linkId;
		this.title = title;
		this.url = url;
	}

	public DrillResource(DrillResource src)
	{
		// The new target list starts empty, so copyFrom leaves it holding exactly the source's
		// ids.
		this(src.linkId, src.type);
		this.copyFrom(src);
	}

	public DrillResource(DataInputStream in) throws IOException
	{
		this.createdAt = in.readLong(); // INT64
		// Only 16 bits survive the round trip: a linkId of 70000 written by write comes back as
		// 4464.
		this.linkId = in.readShort(); // INT16
		// The type byte is the enum ordinal that write emits (1 Video, 2 Audio, 3 WEBPage); 0 or
		// any other value gives unknown.
		short type = in.readByte();
		if(type == 1)
		{
			this.type = ResourceType.Video;
		}
		else if(type == 2)
		{
			this.type = ResourceType.Audio;
		}
		else if(type == 3)
			this.type = ResourceType.WEBPage;
		else
		{
			this.type = ResourceType.unknown;
		}
		this.title = in.readUTF();
		this.url = in.readUTF();
		this.description = in.readUTF();

		int nTarget = in.readShort();
		for(short i = 0; i < nTarget; i++)
			targetIds.add(in.readLong());
	}

	public void write(DataOutputStream out) throws IOException
	{
		out.writeLong(this.createdAt);	// 8
		out.writeShort(this.linkId);	// 2
		out.writeByte(this.type.ordinal());	// 1
		// writeUTF rejects null, so title, url and description must be set before writing; the
		// two-argument constructor leaves them null.
		out.writeUTF(this.title);
		out.writeUTF(this.url);
		out.writeUTF(this.description);

		// List of targets
		out.writeShort(this.targetIds.size());
		for(Long id : targetIds)
			out.writeLong(id);
	}

	public int getByteSize() throws UnsupportedEncodingException
	{
		int out = 0;
		out += 8;	// createdAt long
		out += 2;	// M.linkId short
		out += 1;	// M.type byte
		out += Utils.encodedLengthOf(title);
		out += Utils.encodedLengthOf(this.url);
		out += Utils.encodedLengthOf(this.description);
		out += 2;	// number of targets
		out += this.targetIds.size() * 8;	// each one is a long
		return out;
	}

	public void copyFrom(DrillResource other)
	{
		this.createdAt = other.createdAt;
		this.title = other.title;
		this.url = other.url;
		this.url = other.url;
		this.description = other.description;
		this.title = other.title;
		// Ids are appended rather than replaced, so a resource that already has targets keeps them
		// as well.
		for(long id : other.targetIds)
		{
			targetIds.add(id);
		}
	}

	public String getTypeName()
	{
		if(this.type == ResourceType.Video)
			return Messages.getMessage("drill.Hyperlink.3");
		else if(this.type == ResourceType.WEBPage)
			return Messages.getMessage("drill.Hyperlink.4");
		else if(this.type == ResourceType.Audio)
			return Messages.getMessage("drill.Hyperlink.5");
		else
			return "?";
	}

	public boolean hasTarget(long actorIndex)
	{
		if(this.targetIds.isEmpty())
		{
			// universal
			return true;
		}
		for(Long id : this.targetIds)
		{
			// The Long is unboxed, so values are compared, not references.
			if(id == actorIndex)
			{
				return true;
			}
		}
		return false;
	}
}

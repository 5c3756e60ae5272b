/*
 * Keeps a named group of performer ids (boxed Long values in insertion order) along with a
 * description, a flagged state and a fallback name built from performer symbols. Two binary
 * layouts are supported. readFrom, writeTo and byteSize use UTF strings and 8-byte ids, while
 * readLegacy, writeLegacy and legacySize use byte-length strings capped at 127 characters and
 * 2-byte ids. Each size method mirrors its writer and must change with it. Lookup and comparison
 * helpers scan ids linearly, and refreshFlags summarizes the states of the group's performers on a
 * Page into three booleans that applyFlags later pushes back onto those performers.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

//----------------------------------------------------------------------------------------------------------------------
public class ElementGroup
{

  /**
   * Null or empty means no explicit name; getDisplayName and the writers then fall back to
   * defaultName.
   */
  String name = null;
  String description = "";
  boolean flagged = false;
  private Vector ids = new Vector();
  /**
   * Grown by addItem from performer symbols and used as the name when none is set.
   */
  String defaultName = "";
  /**
   * Summary flags filled by refreshFlags and read by applyFlags and hasAnyFlag; they are neither
   * serialized nor copied by the copy constructor.
   */
  public boolean hasSolid = false;
  public boolean hasLocked = false;
  public boolean hasMarked = false;

//----------------------------------------------------------------------------------------------------------------------
  public Vector getIds()
  {
    // Returns the live list rather than a copy, so changes made by callers alter the group
    // directly.
    return ids;
  }
//----------------------------------------------------------------------------------------------------------------------
  public ElementGroup()
  {
    super();
  }
//----------------------------------------------------------------------------------------------------------------------
  public ElementGroup(ElementGroup example)
  {
    // Copies every serialized field and boxes each id anew; the three summary flags keep their
    // false defaults.
    this.name = example.name;
    this.description = example.description;
    this.defaultName = example.defaultName;
    this.flagged = example.flagged;
    for (int i = 0; i<example.ids.size(); i++)
    {
      this.ids.add(new Long((Long) example.ids.elementAt(i)));
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public ElementGroup(String description)
  {
    super();
    this.description = description;
  }
//----------------------------------------------------------------------------------------------------------------------
  public ElementGroup(String name, Vector ids)
  {
    super();
    this.name = name;
    // A null list leaves the group empty; its elements must be Long or the cast throws
    // ClassCastException.
    if (ids != null)
    {
      for (Iterator i = ids.iterator(); i.hasNext();)
      {
        Long id = (Long) i.next();
        this.ids.add(new Long(id));
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  protected void clearIds()
  {
    ids.clear();
  }
//----------------------------------------------------------------------------------------------------------------------
  protected int readFrom(DataInputStream in) throws IOException
  {
    // Counts bytes as it reads: each string adds what Utils.encodedLengthOf reports for it, then 1
    // for the flag, 2 for the count and 8 per id, so with 3 ids the fixed part is 1 + 2 + 24 = 27.
    int bytesRead = 0;
    name = in.readUTF();
    bytesRead += app.util.Utils.encodedLengthOf(name);
    description = in.readUTF();
    bytesRead += app.util.Utils.encodedLengthOf(description);
    flagged = in.readBoolean();
    bytesRead += 1;
    short idCount = in.readShort();
    bytesRead += 2;
    // Existing ids are replaced, not merged.
    ids.clear();
    for (int i = 0; i<idCount; i++)
    {
      ids.add(new Long(in.readLong()));
    }
    bytesRead += (8 * idCount);
    return bytesRead;
  }
//----------------------------------------------------------------------------------------------------------------------
  protected void writeTo(DataOutputStream out) throws IOException
  {
    // An unnamed group writes its default name (at most 127 characters), so reading it back
    // through readFrom sets name to that text.
    String fullName = app.util.Utils.isNullOrEmpty(name)
        ? truncatedDefaultName() : name;
    out.writeUTF(fullName);
    out.writeUTF(description);
    out.writeBoolean(flagged);
    // writeShort keeps only the low 16 bits of the size.
    out.writeShort(ids.size());
    for (Iterator i = ids.iterator(); i.hasNext();)
    {
      out.writeLong((Long) i.next());
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  protected int byteSize() throws UnsupportedEncodingException
  {
    // Must add up exactly what writeTo emits, field by field in the same order.
    int byteCount = 0;
    String fullName = app.util.Utils.isNullOrEmpty(name)
        ? truncatedDefaultName() : name;
    byteCount += app.util.Utils.encodedLengthOf(fullName);
    byteCount += app.util.Utils.encodedLengthOf(description);
    byteCount += 1;
    byteCount += 2;
    byteCount += (8 * ids.size());
    return byteCount;
  }
//----------------------------------------------------------------------------------------------------------------------
  protected void readLegacy(DataInputStream in) throws IOException
  {
    // Each string is a signed length byte followed by that many single-byte characters; a length
    // of 0 leaves the current name or description unchanged.
    byte b = in.readByte();
    if (b > 0)
    {
      StringBuffer nameBuf = new StringBuffer(b);
      for (int i = 0; i < b; i++)
      {
        nameBuf.append((char) in.readByte());
      }
      name = nameBuf.toString();
    }
    b = in.readByte();
    if (b > 0)
    {
      StringBuffer descBuf = new StringBuffer(b);
      for (int i = 0; i < b; i++)
      {
        descBuf.append((char) in.readByte());
      }
      description = descBuf.toString();
    }
    flagged = in.readBoolean();
    // Ids are stored as 2-byte values and widened to long; they are appended without clearing ids
    // first.
    short idCount = in.readShort();
    if (idCount > 0)
    {
      for (int i = 0; i<idCount; i++)
      {
        ids.add(new Long(in.readShort()));
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  protected int legacySize()
  {
    // Example: name "AB", a null description and 3 ids give (1 + 2) + 1 + 1 + 2 + 2*3 = 13 bytes,
    // the same as writeLegacy emits.
    int byteCount = 0;
    String fullName = (name == null) ? defaultName : name;
    byteCount += 1 + Math.min(127, fullName.length());
    if (description != null)
    {
      byteCount += 1 + Math.min(127, description.length());
    }
    else
    {
      byteCount += 1;
    }
    byteCount += 1;
    byteCount += 2;
    byteCount += 2 * ids.size();
    return byteCount;

  }
//----------------------------------------------------------------------------------------------------------------------
  protected void writeLegacy(DataOutputStream out) throws IOException
  {
    // Here only a null name selects defaultName, whereas writeTo also treats an empty name that
    // way.
    String fullName = (name == null) ? defaultName : name;
    // The 127 cap keeps the length within a positive signed byte, the only lengths readLegacy
    // reads characters for.
    int nameLength = Math.min(fullName.length(), 127);
    out.writeByte(nameLength);
    for (int i = 0; i < nameLength; i++)
    {
      // writeByte keeps the low 8 bits of each char.
      out.writeByte(fullName.charAt(i));
    }
    if (description == null)
    {
      out.writeByte(0);
    }
    else
    {
      int descLength = Math.min(description.length(), 127);
      out.writeByte(descLength);
      for (int i = 0; i < descLength; i++)
      {
        out.writeByte(description.charAt(i));
      }
    }
    out.writeBoolean(flagged);
    out.writeShort(ids.size());
    for (int i=0; i<ids.size(); i++)
    {
      // The cast keeps only the low 16 bits of each id.
      out.writeShort((short) getIdAt(i));
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  private String truncatedDefaultName()
  {
    // Yields "" for a null or empty default name, otherwise at most its first 127 characters.
    return app.util.Utils.isNullOrEmpty(defaultName) ? ""
        : defaultName.substring(0, Math.min(defaultName.length(), 127));
  }
//----------------------------------------------------------------------------------------------------------------------
  public void addItem(Performer actor)
  {
    // The name stops growing once it reaches 20 characters, but the last symbol appended can take
    // it past 20.
    ids.add(actor.getId());
    if (defaultName.length() < 20)
    {
      defaultName += actor.getSymbol();
    }
  }

//----------------------------------------------------------------------------------------------------------------------
  public boolean isFlagged()
  {
    return flagged;
  }

  public void setFlagged(boolean flagged)
  {
    this.flagged = flagged;
  }

//----------------------------------------------------------------------------------------------------------------------
  public String getDisplayName()
  {
    // Falls back to "untitled" only when defaultName is null; an empty defaultName is returned as
    // it is.
    return (!app.util.Utils.isNullOrEmpty(name)) ? name
        : ((defaultName != null) ? defaultName : "untitled");
  }
//----------------------------------------------------------------------------------------------------------------------
  public void setName(String name)
  {
    this.name = name;
  }
//----------------------------------------------------------------------------------------------------------------------
  public String getDescription()
  {
    return description;
  }
//----------------------------------------------------------------------------------------------------------------------
  public int getCount()
  {
    return ids.size();
  }
//----------------------------------------------------------------------------------------------------------------------
  public long getIdAt(int index)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount() - 1.
    return ((Long) ids.elementAt(index)).longValue();
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean containsId(long id)
  {
    for (int i=0; i<ids.size(); i++)
    {
      if (getIdAt(i) == id)
      {
        return true;
      }
    }
    return false;
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean matchesIds(Vector matchTo)
  {
    // Order is ignored: it checks equal sizes and that each id in matchTo occurs here, so a group
    // holding [1,2] matches [1,1].
    if (matchTo.size() != ids.size())
    {
      return false;
    }
    for (int i=0; i<matchTo.size(); i++)
    {
      if (!containsId(((Long) matchTo.elementAt(i)).longValue()))
      {
        return false;
      }
    }
    return true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean sameIds(ElementGroup grp)
  {
    if (getCount() != grp.getCount())
    {
      return false;
    }
    // Comparison is positional, so [1,2] and [2,1] differ.
    for (int i=0; i<ids.size(); i++)
    {
      if (getIdAt(i) != grp.getIdAt(i))
      {
        return false;
      }
    }
    return true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean allResolvable(TrackList pageActors)
  {
    // Requires exactly as many ids as pageActors holds, and every id must resolve through
    // searchById.
    if (getCount() != pageActors.size())
    {
      return false;
    }
    for (int i=0; i<ids.size(); i++)
    {
      if (pageActors.searchById(getIdAt(i)) == null)
      {
        return false;
      }
    }
    return true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean equalsGroup(ElementGroup example)
  {
    if (example == null)
    {
      return false;
    }
    // A null name and an empty name count as equal; flagged and the summary flags are not
    // compared.
    if (app.util.Utils.isNullOrEmpty(name))
    {
      if (!app.util.Utils.isNullOrEmpty(example.name))
      {
        return false;
      }
    }
    else
    {
      if (!name.equals(example.name))
      {
        return false;
      }
    }
    if (description == null)
    {
      if (example.description != null)
      {
        return false;
      }
    }
    else
    {
      if (!description.equals(example.description))
      {
        return false;
      }
    }
    if (defaultName == null)
    {
      if (example.defaultName != null)
      {
        return false;
      }
    }
    else
    {
      if (!defaultName.equals(example.defaultName))
      {
        return false;
      }
    }
    return sameIds(example);
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean absentFrom(Page page)
  {
    // True when no id resolves on the page, including for an empty group.
    for (int i = 0; i < ids.size(); i++)
    {
      Performer a = page.findById(getIdAt(i));
      if (a != null)
      {
        return false;
      }
    }
    return true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void applyFlags(Page page)
  {
    // Performers not found on the page are skipped; each found one takes its flagged state from
    // hasLocked and its locked state from hasSolid.
    if (page == null)
    {
      return;
    }
    Iterator mi = ids.iterator();
    while (mi.hasNext())
    {
      Performer a = page.findById((long) ((Long) mi.next()));
      if (a != null)
      {
        a.setFlagged(hasLocked);
        a.setLocked(hasSolid);
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public void refreshFlags(Page page)
  {
    if (page == null)
    {
      return;
    }
    // Cleared first so flags from an earlier page do not carry over; a null page returns before
    // this and leaves them unchanged.
    hasLocked = false;
    hasSolid = false;
    hasMarked = false;
    Iterator mi = ids.iterator();
    while (mi.hasNext())
    {
      Performer a = page.findById((long) ((Long) mi.next()));
      if (a != null)
      {
        if (a.isFlaggedOrSelected())
        {
          hasLocked = true;
        }
        if (a.isLocked())
        {
          hasSolid = true;
        }
        if (a.isSelected())
        {
          hasMarked = true;
        }
      }
      // Stops scanning once all three are set, since further performers cannot change the result.
      if (hasLocked && hasSolid && hasMarked)
      {
        return;
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean hasAnyFlag()
  {
    return hasLocked | hasSolid | hasMarked;
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean hasId(long id)
  {
    for (Iterator i = ids.iterator(); i.hasNext();)
    {
      Long test = (Long) i.next();
      // Unboxes test, so ids compare by numeric value rather than object identity.
      if (test == id)
      {
        return true;
      }
    }
    return false;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void addIds(Vector newIds)
  {
    if (newIds == null)
    {
      return;
    }
    // Because hasId sees ids added earlier in this loop, a value repeated in newIds is added only
    // once.
    for (Iterator i = newIds.iterator(); i.hasNext();)
    {
      long id = (Long) i.next();
      if (!hasId(id))
      {
        ids.add(id);
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean isEmpty()
  {
    return ids.isEmpty();
  }
}

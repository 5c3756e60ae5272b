/*
 * Keeps a team group's performer records in order, with index 0 as the root performer that stands
 * in for all performers while the owning group is inactive. The list is stored as a short count
 * followed by each record. computeDataSize must match writeTo byte for byte, because TeamGroup
 * subtracts it from the stored size when reading. Index lookups return null when out of range, and
 * status checks and updates go through matchesValue and setValue on the chosen record.
 */
package app.drill;

import app.core.LocalizedStrings;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** Performer List - collection of performer records of a team group
 *
 */
public class PerformerList extends Vector
{
   final TeamGroup owner;

   /**
    * Requires a nonempty list, since elementAt(0) throws on an empty Vector.
    */
   public ItemRecord getRootPerformer()
   { return (ItemRecord)elementAt(0); }



   public PerformerList(TeamGroup owner)
   {
      super();
      this.owner = owner;
      resetDefaults();
   }


   public PerformerList(TeamGroup owner, DataInputStream dis) throws IOException
   {
      super();
      this.owner = owner;
      readFrom(dis);
   }


   private void readFrom(DataInputStream dis) throws IOException
   {
      // Existing entries are dropped first, so the list holds exactly the stored records.
      removeAllElements();

      short count = dis.readShort();
      for(int i=0; i < count; i++)
         add(new ItemRecord(owner, dis));
   }


   void writeTo(DataOutputStream dos) throws IOException
   {
      dos.writeShort(size());

      for(ItemRecord item : (Iterable<ItemRecord>)this)
         item.write(dos);
   }


   int computeDataSize() throws UnsupportedEncodingException
   {
      int size = 0;
      size += 2;    // 2 bytes for size

      for(ItemRecord item : (Iterable<ItemRecord>)this)
         size += item.byteSize();

      return size;
   }


   final void resetDefaults()
   {
      removeAllElements();

      add(new ItemRecord(owner, LocalizedStrings.getString("lordeVik.18")));

      // The defaults are one root plus 20 numbered performers, 21 entries in all, with suffixes
      // running from 1 to 20.
      for(int i=0; i < 20; i++)
         add(new ItemRecord(owner, LocalizedStrings.getString("lordeVik.19") + (i+1)));
   }


   final void setRootName(String name)
   {
      getRootPerformer().locationsValue = name;
      getRootPerformer().visualsValue   = name;
   }


   public ItemRecord getPerformer(int index)
   { return (index < 0 || index >= size() ? null : (ItemRecord)elementAt(index)); }


   public int indexOfPerformer(String name)
   {
      // Comparison ignores case, the first match wins, and -1 means no match.
      for(int i=0; i < size(); i++)
         if (getPerformer(i).getName().equalsIgnoreCase(name))
            return i;

      return -1;
   }


   boolean isPerforming(int index, ViewMode mode, String fileName)
   {
   // root performer is the default if owner is inactive
      if (!owner.active)
         index = 0;

      ItemRecord item = getPerformer(index);
      return (item == null ? false : item.matchesValue(mode, fileName));
   }


   void setPerformance(int index, ViewMode mode, String fileName, boolean rights)
   {
   // root performer is the default if owner is inactive
      if (!owner.active)
         index = 0;

      ItemRecord item = getPerformer(index);
      if (item == null)
         return;

      item.setValue(mode, fileName, rights);
   }


   PerformerStatus summarizeStatus(ViewMode mode, String fileName)
   {
      boolean anyYesFound = false;
      boolean anyNoFound  = false;


      for(ItemRecord item : (Iterable<ItemRecord>)this)
      {
         if (item.matchesValue(mode, fileName))
            anyYesFound = true;
         else
            anyNoFound = true;

      // if owner is inactive, then don't check performers beyond root performer
         if (!owner.active)
            break;
      }

      // With an inactive owner only the root is checked, so the result is All or No. An empty list
      // sets neither flag and falls through to SomePerformers.
      if (anyYesFound && !anyNoFound)
         return PerformerStatus.AllPerformers;

      if (!anyYesFound && anyNoFound)
         return PerformerStatus.NoPerformers;

      return PerformerStatus.SomePerformers;
   }


   public Vector getPerformerNames()
   {
      Vector names = new Vector();

      for(ItemRecord item : (Iterable<ItemRecord>)this)
         names.add(item.getName());

      return names;
   }


   /**
    * Walks the owner's performer list and calls clearValue with the name on every record.
    */
   void setNameForAll(String name)
   {
      for(ItemRecord item : (Iterable<ItemRecord>)owner.performers)
         item.clearValue(name);
   }

}

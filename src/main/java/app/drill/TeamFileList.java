/*
 * Holds a group's TeamFile entries and stores them as a short count followed by each entry.
 * computeSize adds two bytes for the count to the entries' sizes. Entries are never removed here:
 * addFile reactivates an entry with the same key, and suspendFile only changes its state.
 * Suspended entries therefore stay findable by key and label, but countActive leaves them out.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** Team File List - collection of TeamFile entries of a team group.
 * 
 */
@SuppressWarnings("rawtypes") public class TeamFileList extends Vector
{
   private TeamGroup group;
   final TeamGroup owner;

   /** Construct empty collection. */
   public TeamFileList(TeamGroup owner, TeamGroup group)
   {
      super();
      this.owner = owner;
      this.group = group;
   }


   /** Construct collection from saved data. */
   public TeamFileList(TeamGroup owner, TeamGroup group, DataInputStream dis) throws IOException
   {
      super();
      this.owner = owner;
      this.group = group;
      readFrom(dis);
   }


   private void readFrom(DataInputStream dis) throws IOException
   {
      // Existing entries are dropped, so the list holds exactly the stored ones.
      removeAllElements();

      short count = dis.readShort();
      for(int i=0; i < count; i++)
         add(new TeamFile(owner, group, dis));
   }


   void writeTo(DataOutputStream dos) throws IOException
   {
      dos.writeShort(size());

      for(TeamFile file : (Iterable<TeamFile>)this)
         file.writeTo(dos);
   }


   int computeSize() throws UnsupportedEncodingException
   {
      int size = 0;
      size += 2;    // 2 bytes for size

      for(TeamFile file : (Iterable<TeamFile>)this)
         size += file.computeSize();

      return size;
   }


   public TeamFile getFile(int index)
   { return (TeamFile)(index < 0 || index >= size() ? null : elementAt(index)); }


   public int countActive()
   {
      int count = 0;

      for(TeamFile file : (Iterable<TeamFile>)this)
         if (file.isActive())
            count++;

      return count;
   }


   public TeamFile findFileByKey(String key)
   {
      for(TeamFile file : (Iterable<TeamFile>)this)
         if (file.matchesKey(key))
            return file;

      return null;
   }


   public TeamFile findFileByLabel(String label)
   {
      for(TeamFile file : (Iterable<TeamFile>)this)
         if (file.matchesLabel(label))
            return file;

      return null;
   }


   public TeamFile addFile(String key, String fileKind, String fileCode, String fileRole)
   {
      // Keys match ignoring case, through matchesKey.
      TeamFile file = findFileByKey(key);

      if (file == null)
      {
         file = new TeamFile(owner, group, key, fileKind, fileCode, fileRole);
         add(file);
      }
      else
      {
         // A re-added file keeps its stored kind, code and role; only its modified time and state
         // change.
         file.modifiedTime = System.currentTimeMillis();
         file.state        = FileState.Active;
      }

      return file;
   }


   public TeamFile suspendFile(String key)
   {
      // Returns null and changes nothing when no entry has the key.
      TeamFile file = findFileByKey(key);
      if (file != null)
         file.state = FileState.Suspended;
      return file;
   }


   public void clearProperties()
   {
      // After this no entry has properties, so none reports being modified.
      for(TeamFile file : (Iterable<TeamFile>)this)
         file.setProperties(null);
   }

}

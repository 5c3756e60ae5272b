/*
 * Describes one file of a team group: key, kind, code, role, saved and modified times, and a
 * FileState are stored in a fixed field order. The properties map, tag and transfer status are
 * held only in memory. A file counts as modified when its FileDateModified property differs from
 * savedTime, and updateSavedTime brings the two back in line. computeSize must match writeTo
 * exactly, because the list and group sizes are built from it.
 */
package app.drill;

import app.util.FileUtil;
import app.util.Utils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Team File - information for a file associated with a team group.
 * 
 */
@SuppressWarnings({"rawtypes"})
public class TeamFile
{
   // File data
   private TeamGroup group;
   String key;
   private String kind, code, role;
   long savedTime;
   long modifiedTime;
   FileState state;

   private Map properties;
   private String tag;

   public TransferState status;

   public String getKey()     { return key;       }
   public String getLabel()   { return code + ' ' + role; }
   public String getCode()    { return code;      }
   public String getRole()    { return role;      }
   public long getModifiedTime() { return modifiedTime; }
   public long getSavedTime()    { return savedTime; }

   public boolean matchesKey(String key)
   { return (this.key.equalsIgnoreCase(key)); }

   public boolean matchesLabel(String label)
   { return (getLabel().equalsIgnoreCase(label)); }

   // Compares by identity with the group's current file, which the group looks up by key.
   public boolean isCurrent()
   { return group.getCurrentFile() == this; }

   public boolean isModified()
   {
      // Without properties there is no file date to compare, so the file never counts as modified.
      if (!hasProperties())
         return false;

      // Example: property "1500" and savedTime 1000 give true; after updateSavedTime, savedTime is
      // 1500 and this gives false.
      return (getFileModifiedTime() != savedTime);
   }

   public boolean hasTag()
   { return FileUtil.isValidName(tag); }

   public boolean isActive()
   { return state == FileState.Active; }

   public boolean hasSameModifiedTime(TeamFile that)
   {
      if (that == null)
         return false;
      return (that.modifiedTime == modifiedTime);
   }


   public boolean hasProperties()
   { return (properties == null ? false : !properties.isEmpty()); }


   public long getFileModifiedTime()
   { return parseFileDateModified(); }

   public String getFormattedModifiedTime()
   { return owner.formatTimestamp(getFileModifiedTime()); }

   // Returns "" only when no map is set; a map without "FileName" yields null.
   public String getFileName()
   { return (properties == null ? "" : (String)properties.get("FileName")); }

   public String getTag()
   { return tag; }


   // Used for timestamp formatting, while group answers isCurrent; TeamGroup passes itself for
   // both.
   final TeamGroup owner;

   /** Construct for create mode with state = Active. */
   public TeamFile(TeamGroup owner, TeamGroup group, String path, String kind, String code, String role)
   {
      this.owner   = owner;
      savedTime    = 0;
      modifiedTime = 0;
      state        = FileState.Active;
      status       = TransferState.Idle;
      this.group   = group;

      this.key     = path;

      // The create-mode timestamp replaces the zero set above.
      this.modifiedTime = System.currentTimeMillis();
      this.state   = FileState.Active;
      this.kind    = kind;
      this.code    = code;
      this.role    = role;
   }


   /** Construct from file data. */
   public TeamFile(TeamGroup owner, TeamGroup group, DataInputStream dis) throws IOException
   {
      this.owner   = owner;
      savedTime    = 0;
      modifiedTime = 0;
      state        = FileState.Active;
      status       = TransferState.Idle;

      this.group   = group;

      readFrom(dis);
   }


   private long parseFileDateModified()
   {
      if (properties == null)
         return 0;

      String s = (String)properties.get("FileDateModified");
      // A missing or empty property gives 0; a non-numeric one makes Long.parseLong throw
      // NumberFormatException.
      return (Utils.isNullOrEmpty(s) ? 0 : Long.parseLong(s));
   }


   private void readFrom(DataInputStream dis) throws IOException
   {
      this.key     = dis.readUTF();
      this.kind    = dis.readUTF();
      this.code    = dis.readUTF();
      this.role    = dis.readUTF();

      this.savedTime    = dis.readLong();
      this.modifiedTime = dis.readLong();

      // The stored byte indexes FileState.values(), so the order of the enum constants is part of
      // the format.
      this.state   = FileState.values()[dis.readByte()];
   }

   void writeTo(DataOutputStream dos) throws IOException
   {
      dos.writeUTF(key);
      dos.writeUTF(kind);
      dos.writeUTF(code);
      dos.writeUTF(role);

      dos.writeLong(savedTime);
      dos.writeLong(modifiedTime);

      dos.writeByte(state.ordinal());
   }

   int computeSize() throws UnsupportedEncodingException
   {
      int size = 0;
      size += Utils.encodedLengthOf(key);
      size += Utils.encodedLengthOf(kind);
      size += Utils.encodedLengthOf(code);
      size += Utils.encodedLengthOf(role);

      size += 8;        //  long save time
      size += 8;        //  long modified time
      // That is 8 + 8 + 1 = 17 fixed bytes on top of the four strings.
      size += 1;        //  byte state

      return size;
   }


   public void setProperties(Map properties)
   { this.properties = properties; }

   public void setCodeAndRole(String code, String role)
   { this.code  = code; this.role  = role; }

   public void updateSavedTime()
   { savedTime = getFileModifiedTime(); }

   public void setTag(String tag)
   { this.tag = tag; }

   public String toString()
   { return getLabel(); }

}

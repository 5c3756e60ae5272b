/*
 * Holds a team group's identity, session and timestamp together with its file list, category
 * assignments, performer list and sync settings. All of it is stored as one size-prefixed record
 * tagged "DT01". readFrom must read fields in the order writeTo writes them, and computeDataSize
 * must count the same bytes, because the reader subtracts each part from the stored size and skips
 * what is left. A group is usable only with a positive session id and a group id. Changes to the
 * session, current or selected file and timestamp notify the project through fireTeamGroupChanged.
 */
package app.drill;

import app.core.DisplayUtil;
import app.util.FileUtil;
import app.util.Utils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class TeamGroup
{
   private final byte version = 1;

   Drill project;
   private byte format = 1;
   private long sessionId = 0;
   boolean active = false;
   private long timestamp = 0;
   private String groupId = "";
   private String groupName = "";
   private String groupCode = "";
   private String groupUserRole = "";
   private String groupAccountId = "";
   private String groupAccountName = "";
   private String currentFileKey = "";
   private String displayName = "";
   private String selectedFileKey = "";
   private boolean loaded = false;
   private SyncSettings settings;
   private TeamFileList files;
   private EntryList assignments;
   String nameOverride;
   String codeOverride;
   PerformerList performers;

   public SyncSettings getSettings()
   { return settings; }

   public String getGroupId()
   { return groupId; }

   public String getGroupName()
   { return groupName; }

   public String getGroupUserRole()
   { return groupUserRole; }

   public String getGroupAccountId()
   { return groupAccountId; }

   public String getGroupAccountName()
   { return groupAccountName; }

   public String getCurrentFileKey()
   { return currentFileKey; }

   /**
    * Requires currentFileKey to match a file, because getCurrentFile returns null otherwise.
    */
   public String getCurrentFileName()
   { return getCurrentFile().getLabel(); }

   public TeamFile getCurrentFile()
   { return files.findFileByKey(currentFileKey); }

   public String getDisplayName()
   { return displayName; }

   public String getSelectedFileKey()
   { return selectedFileKey; }

   public TeamFile getSelectedFile()
   { return files.findFileByKey(selectedFileKey); }

   public String getSelectedFileLabel()
   {
      // Falls back to "(no name)" when selectedFileKey matches no file.
      return (getSelectedFile() == null ? "(no name)" : getSelectedFile().getLabel());
   }

   public String getFormattedTimestamp()
   { return formatTimestamp(timestamp); }

   /**
    * A group has a name once it has a group id; without one writeTo writes nothing,
    * setSelectedFileKey changes nothing, and isUsable and isEnabled are false.
    */
   public boolean hasName()
   {
      return !Utils.isNullOrEmpty(groupId);
   }

   /**
    * Needs both a positive session id and a group id; sameAs and canPerform depend on this.
    */
   public boolean isUsable()
   { return (sessionId > 0 && hasName()); }

   public boolean sameAs(TeamGroup group)
   {
      if (group == null)
         return false;
      // Only this group's usability is checked; the other group matches on its session id alone.
      return (!isUsable() ? false : (sessionId == group.sessionId));
   }

   /**
    * Counts Active files only, so suspended files are not included.
    */
   public boolean hasMultipleFiles()
   { return files.countActive() > 1; }

   public boolean isEnabled()
   { return (hasName() && active); }

   public boolean isLoaded()
   { return loaded; }

   public boolean isCurrentFile(String name)
   {
      // An empty current key never matches, even when the name is "".
      return (currentFileKey.equalsIgnoreCase(name) && !currentFileKey.isEmpty());
   }

   public boolean matchesCurrentFileName(String name)
   { return getCurrentFileName().equalsIgnoreCase(name); }

   public boolean isSelectionCurrent()
   { return selectedFileKey.equalsIgnoreCase(currentFileKey); }

   public boolean isSelectedFile(TeamFile file)
   { return (file == getSelectedFile()); }

   public boolean hasAssignment(TaskCategory category)
   { return assignments.isHandback(category); }

   public boolean isAssignedTo(TaskCategory category, String fileName)
   { return getAssignedFileName(category).equalsIgnoreCase(fileName); }

   public TeamFileList getFiles()
   { return files; }

   public PerformerList getPerformers()
   { return performers; }

   public ItemRecord getPerformerRoot()
   { return performers.getRootPerformer(); }

   /**
    * An empty override falls back to the current file key; getEffectiveCode does the same with
    * codeOverride.
    */
   public String getEffectiveName()
   { return (nameOverride.isEmpty() ? currentFileKey : nameOverride); }

   public String getEffectiveCode()
   { return (codeOverride.isEmpty() ? currentFileKey : codeOverride); }

   public TeamFile getFileByEffectiveName()
   { return files.findFileByKey(getEffectiveName()); }

   public TeamFile getFileByEffectiveCode()
   { return files.findFileByKey(getEffectiveCode()); }

   public String toString()
   {
      String text = "Team Group ID: "            + groupId +
                    "\n teamGroupName "          + groupName +
                    "\n teamGroupCode "          + groupCode +
                    "\n teamGroupUserRole "      + groupUserRole +
                    "\n teamGroupAccountID "     + groupAccountId +
                    "\n teamGroupAccountName "   + groupAccountName;

      return text;
   }


   public TeamGroup(Drill project)
   {
      // Each collection gets this group as its owner, and the performer list starts filled with
      // the root and 20 defaults.
      settings    = new SyncSettings(this);
      files       = new TeamFileList(this, this);
      assignments = new EntryList(this);

      nameOverride = "";
      codeOverride = "";

      this.performers = new PerformerList(this);
      this.project  = project;
   }


   public void readFrom(DataInputStream dis) throws IOException
   {
      // The caller has already consumed the "DT01" tag; size counts the bytes after the size word.
      int size = dis.readInt();
      this.format = dis.readByte(); size -= 1;

      this.sessionId = dis.readLong(); size -= 8;
      this.timestamp = dis.readLong(); size -= 8;

      this.active = dis.readBoolean(); size -= 1;

      groupId           = dis.readUTF(); size -= Utils.encodedLengthOf(groupId);
      groupName         = dis.readUTF(); size -= Utils.encodedLengthOf(groupName);
      groupCode         = dis.readUTF(); size -= Utils.encodedLengthOf(groupCode);
      groupUserRole     = dis.readUTF(); size -= Utils.encodedLengthOf(groupUserRole);
      groupAccountId    = dis.readUTF(); size -= Utils.encodedLengthOf(groupAccountId);
      groupAccountName  = dis.readUTF(); size -= Utils.encodedLengthOf(groupAccountName);
      currentFileKey    = dis.readUTF(); size -= Utils.encodedLengthOf(currentFileKey);
      displayName       = dis.readUTF(); size -= Utils.encodedLengthOf(displayName);
      selectedFileKey   = dis.readUTF(); size -= Utils.encodedLengthOf(selectedFileKey);

      this.loaded = dis.readBoolean(); size -= 1;

      // The file, assignment and performer lists are replaced by new objects read from the stream,
      // while settings reads into its existing object.
      files = new TeamFileList(this, this, dis);
      size -= files.computeSize();

      assignments = new EntryList(this, dis); size -= assignments.byteSize();
      nameOverride = dis.readUTF(); size -= Utils.encodedLengthOf(nameOverride);
      codeOverride = dis.readUTF(); size -= Utils.encodedLengthOf(codeOverride);

      performers = new PerformerList(this, dis);
      size -= performers.computeDataSize();

      settings.read(dis);
      size -= settings.byteSize();

      // Skipping the remainder keeps the stream at the record's end when it holds more bytes than
      // are read here; a size at or below zero skips nothing.
      if (size > 0)
         dis.skipBytes(size);
   }

   void writeTo(DataOutputStream dos) throws IOException
   {
   // omit a team group that has no name
      if (!hasName())
         return;

      dos.writeBytes("DT01");

      // The 4-byte tag and the size word itself are not part of this count.
      int size = computeDataSize();
      dos.writeInt(size);

      dos.writeByte(format);
      dos.writeLong(sessionId);
      dos.writeLong(timestamp);
      dos.writeBoolean(active);

      dos.writeUTF(groupId);
      dos.writeUTF(groupName);
      dos.writeUTF(groupCode);
      dos.writeUTF(groupUserRole);
      dos.writeUTF(groupAccountId);
      dos.writeUTF(groupAccountName);
      dos.writeUTF(currentFileKey);
      dos.writeUTF(displayName);
      dos.writeUTF(selectedFileKey);

      dos.writeBoolean(loaded);

      files.writeTo(dos);
      assignments.write(dos);

      dos.writeUTF(nameOverride);
      dos.writeUTF(codeOverride);

      performers.writeTo(dos);

      settings.write(dos);
   }

   /**
    * Counts the bytes after the size word.
    */
   private int computeDataSize() throws UnsupportedEncodingException
   {
      int size = 0;

      size++;                                             // 1 byte for format
      size += 8;                                          // long sessionId
      // 8 bytes for the long timestamp.
      size += 8;
      size += 1;                                          // boolean flag field

      size += Utils.encodedLengthOf(groupId);
      size += Utils.encodedLengthOf(groupName);
      size += Utils.encodedLengthOf(groupCode);
      size += Utils.encodedLengthOf(groupUserRole);
      size += Utils.encodedLengthOf(groupAccountId);
      size += Utils.encodedLengthOf(groupAccountName);
      size += Utils.encodedLengthOf(currentFileKey);
      size += Utils.encodedLengthOf(displayName);
      size += Utils.encodedLengthOf(selectedFileKey);
      // 1 byte for the loaded flag, which brings the fixed scalars to 1 + 8 + 8 + 1 + 1 = 19
      // bytes.
      size += 1;

      size += files.computeSize();

      size += assignments.byteSize();
      size += Utils.encodedLengthOf(nameOverride);
      size += Utils.encodedLengthOf(codeOverride);
      size += performers.computeDataSize();

      size += settings.byteSize();

      return size;
   }

   String formatTimestamp(long timestamp)
   { return (timestamp <= 0 ? "never" : DisplayUtil.formatDateTime(timestamp)); }


   public void reset()
   {
    // clear out the fields of the referenced file
      sessionId      = 0;
      this.active    = false;
      timestamp      = 0;
      selectedFileKey  = "";
      currentFileKey = "";
      displayName    = "";

      groupId          = "";
      groupName        = "";
      groupCode        = "";
      groupUserRole    = "";
      groupAccountId   = "";
      groupAccountName = "";

      nameOverride = "";
      codeOverride = "";

      // Files are emptied outright here, unlike removeFile, which only suspends them. Performers
      // go back to the root and 20 defaults, and loaded, format and settings keep their values.
      files.clear();

      performers.resetDefaults();
      assignments.clear();
   // signal that a new team group has been initiated
      project.fireTeamGroupChanged();
   }


   public void setSessionId(long sessionId)
   {
      // Setting the same id again fires no change event.
      if (this.sessionId == sessionId)
         return;

      this.sessionId = sessionId;
      project.fireTeamGroupChanged();
   }

   public void loadFromMap(Map map)
   {
      // Only the six identity fields come from the map; the session, files and everything else are
      // left as they are.
      groupId          = (String)map.get("GroupID");
      groupName        = (String)map.get("GroupName");
      groupCode        = (String)map.get("GroupCode");
      groupUserRole    = (String)map.get("GroupUserRole");
      groupAccountId   = (String)map.get("GroupAccountID");
      groupAccountName = (String)map.get("GroupAccountName");
   }


   public TeamFile selectFile(String fileKey, String fileKind, String fileCode, String fileRole)
   {
      // Makes the key current, creates or reactivates its entry, points the root performer's
      // values at it, and then fires one change event.
      currentFileKey = fileKey;
      TeamFile file = addFile(fileKey, fileKind, fileCode, fileRole);

      performers.setRootName(fileKey);

      project.fireTeamGroupChanged();

      return file;
   }



   public void setDisplayName(String displayName)
   { this.displayName = (Utils.isNullOrEmpty(displayName) ? "" : FileUtil.decodeName(displayName)); }

   public void setActive(boolean active)
   { this.active = active; }

   public void setLoaded(boolean loaded)
   { this.loaded = loaded; }

   public TeamFile addFile(String path, String kind, String code, String role)
   { return files.addFile(path, kind, code, role); }

   public void removeFile(String path)
   {
      if (Utils.isNullOrEmpty(path))
         return;

      // An override that names the removed path, compared ignoring case, is cleared, so
      // getEffectiveName and getEffectiveCode fall back to the current file key.
      if (path.equalsIgnoreCase(nameOverride))
         nameOverride = "";

      if (path.equalsIgnoreCase(codeOverride))
         codeOverride = "";


      performers.setNameForAll(path);
      assignments.removeByValue(path);
      // The entry stays in the list as Suspended, so selecting the same key later reactivates it
      // through addFile.
      files.suspendFile(path);                     // no-op if path not found
   }

   public TeamFile getAssignedFile(TaskCategory category)
   {
      String name = getAssignedFileName(category);
      // getAssignedFileName already falls back to the current key, so a category with no
      // assignment resolves to the current file.
      return (name == null ? getCurrentFile() : files.findFileByKey(name));
   }

   public String getAssignedFileName(TaskCategory category)
   {
      String key = assignments.valueOf(category);
      return (key == null ? getCurrentFileKey() : key);
   }

   public TeamFile findFile(String path)
   { return files.findFileByKey(path); }

   public TeamFile findFileByLabel(String label)
   { return files.findFileByLabel(label); }


   public void assignFile(TaskCategory category, TeamFile file, boolean active)
   { assignments.upsert(category, file, active); }


   public long getAssignedTime(TaskCategory category)
   {
      ItemEntry item = assignments.find(category);
      // 0 means the category has no assignment entry.
      return (item == null ? 0 : item.timestamp);
   }

   public boolean isAssignedAt(TaskCategory category, long timestamp)
   { return getAssignedTime(category) == timestamp; }

   public void setPerformance(int index, ViewMode mode, String fileName, boolean value)
   {
      performers.setPerformance(index, mode, fileName, value);
   }


   public PerformerStatus getPerformerStatus(ViewMode mode, String fileName)
   { return performers.summarizeStatus(mode, fileName); }


   public boolean canPerform(Performer perf, ViewMode mode, String fileName)
   {
      if (perf == null)
         return false;

      // A group that is not usable places no limits, so every performer may perform.
      if (!isUsable())
         return true;

      DrillRecord item = project.dotList.findById(perf.getId());

      // A performer with no drill record is treated as the root at index 0; isPerforming also
      // forces index 0 when the group is inactive.
      short index = (item == null ? 0 : (short) item.getPlacement());
      return performers.isPerforming(index, mode, fileName);
   }




   public void setSelectedFileKey(String selected)
   {
      // Without a group id the selection cannot change and no event fires.
      if (!hasName())
         return;

      // The comparison ignores case, so a change only in letter case is ignored.
      if (selectedFileKey.equalsIgnoreCase(selected))
         return;

      selectedFileKey = selected;
      project.fireTeamGroupChanged();
   }


   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
      project.fireTeamGroupChanged();
   }

   public void setTimestampFrom(TeamFile file)
   {
      if (file != null)
         if (file.savedTime != 0)
            setTimestamp(file.getFileModifiedTime());
   }


   /**
    * Zero makes getFormattedTimestamp show "never".
    */
   public void clearTimestamp()
   { setTimestamp(0); }

}

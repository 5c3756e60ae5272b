/*
 * Holds the TextureRef entries of a Drill, each addressed both by its position in the list and by
 * a short id that findById matches against the entry's getWidth value. Entries come from a
 * versioned stream read in the constructor and are written as a PLS1, PLS2 or PLST chunk: a
 * four-letter tag, an int byte count, a short entry count and the entries. Before a save,
 * markUsedEntries sets bHasFile on the entries still referenced by the drill's image ids, page
 * grid elements and performer track slots. firstFreeIndex treats unmarked entries as reusable
 * slots, and resolveMissing and getUsedNames consider only marked ones.
 */
package app.drill;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

//----------------------------------------------------------------------------------------------------------------------
public class PropList2 extends Vector {

  /**
   * The drill whose pages, settings and modified flag the marking and dialogs use; dispose sets it
   * to null, after which those methods cannot run.
   */
  private Drill owner;

//----------------------------------------------------------------------------------------------------------------------
  public PropList2(Drill container) {
    super();
    owner = container;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void dispose() {
    // Disposes each entry before clearing the list, then drops the drill reference.
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef r = (TextureRef) i.next();
      r.dispose();
    }
    clear();
    owner = null;
  }
//----------------------------------------------------------------------------------------------------------------------
  public PropList2(Drill container, DataInputStream in, int ver) throws IOException
  {
    this(container);
    // Versions 11 and up, 9 to 10, and below 9 each pass their own version to TextureRef; the
    // surrounding list layout is the same.
    if (ver >= 11)
      readVersion11(container, in);
    else if (ver >= 9)
      readVersion9(container, in);
    else readVersion8(container, in);
  }
//----------------------------------------------------------------------------------------------------------------------
  void readVersion8(Drill container, DataInputStream in) throws IOException
  {
    // The leading int is read and discarded; a negative entry count reads no entries.
    int reserved = in.readInt();
    short entryCount = in.readShort();
    for (int i = 0; i < entryCount; i++)
      addElement(new TextureRef(container, in, 8) );
  }
//----------------------------------------------------------------------------------------------------------------------
  void readVersion9(Drill container, DataInputStream in) throws IOException
  {
    int reserved = in.readInt();
    short entryCount = in.readShort();
    for (int i = 0; i < entryCount; i++)
      addElement(new TextureRef(container, in, 9) );
  }
//----------------------------------------------------------------------------------------------------------------------
  void readVersion11(Drill container, DataInputStream in) throws IOException
  {
    int reserved = in.readInt();
    short entryCount = in.readShort();
    for (int i = 0; i < entryCount; i++)
      addElement(new TextureRef(container, in, 11) );
  }
//----------------------------------------------------------------------------------------------------------------------
  void writePls1(DataOutputStream out, boolean forSave) throws IOException
  {
    // An empty list writes nothing, not even the tag.
    if (isEmpty())
      return;
    if (forSave)
      markUsedEntries();
    out.writeBytes("PLS1");
    // The byte count covers the 2-byte entry count and the entries but not the tag or itself; two
    // entries of 10 and 12 bytes give 24.
    out.writeInt(countPls1Bytes());
    int count = size();
    out.writeShort(count);
    for (int i = 0; i < count; i++)
      entryAt(i).writeFileAndWidth(out);
  }
//----------------------------------------------------------------------------------------------------------------------
  void writePls2(DataOutputStream out, boolean forSave) throws IOException
  {
    if (isEmpty())
      return;
    if (forSave)
      markUsedEntries();
    out.writeBytes("PLS2");
    out.writeInt(countPls2Bytes());
    int count = size();
    out.writeShort(count);
    for (int i = 0; i < count; i++)
      entryAt(i).writeFileWidthAndHeight(out);
  }
//----------------------------------------------------------------------------------------------------------------------
  void writePlst(DataOutputStream out) throws IOException
  {
    // Unlike the PLS writers this always marks and writes, so an empty list still produces a chunk
    // with byte count 2 and zero entries.
    markUsedEntries();
    out.writeBytes("PLST");
    out.writeInt(countPlstBytes());
    int count = size();
    out.writeShort(count);
    for (int i = 0; i < count; i++)
      entryAt(i).writeFile(out);
  }
//----------------------------------------------------------------------------------------------------------------------
  private int countPlstBytes()
  {
    int byteCount = 2;
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef r = (TextureRef) i.next();
      byteCount += r.getFileSize();
    }
    return byteCount;
  }
//----------------------------------------------------------------------------------------------------------------------
  private int countPls1Bytes()
  {
    int byteCount = 2;
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef r = (TextureRef) i.next();
      byteCount += r.getFileSizeWithWidth();
    }
    return byteCount;
  }
//----------------------------------------------------------------------------------------------------------------------
  private int countPls2Bytes()
  {
    int byteCount = 2;
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef r = (TextureRef) i.next();
      byteCount += r.getFileSizeWithSize();
    }
    return byteCount;
  }
//----------------------------------------------------------------------------------------------------------------------
  private TextureRef entryAt(int i)
  {
    // Returns null instead of throwing for indexes outside the list.
    if ((i < 0) | (i >= size()) )
      return null;
    else return (TextureRef) elementAt(i);
  }
//----------------------------------------------------------------------------------------------------------------------
  private short firstFreeIndex()
  {
    // The first entry not marked used is the slot addOrFind reuses; with none, the index one past
    // the end means append.
    for (short i=0; i<size(); i++)
      if (!entryAt(i).bHasFile)
        return i;
    return (short) size();
  }
//----------------------------------------------------------------------------------------------------------------------
  private short nextFreeId()
  {
    // Smallest id from 1 upward not yet held by any entry, so ids 1, 2 and 4 give 3.
    short nextId = 1;
    while (findById(nextId) != null)
      nextId++;
    return nextId;
  }
//----------------------------------------------------------------------------------------------------------------------
  private short indexOfName(String filename)
  {
    // Returns -1 when no entry matches the file name.
    for (short i=0; i<size(); i++)
    {
      TextureRef r = entryAt(i);
      if (r.matchesFile(filename))
        return i;
    }
    return (short) -1;
  }
//----------------------------------------------------------------------------------------------------------------------
  private void markUsedEntries()
  {
    // Marks are cleared first so entries no longer referenced end up unmarked.
    resetMarks();
    // The drill's image ids are only counted when positive.
    if (owner.primaryImageId > 0)
      markUsedId(owner.primaryImageId);
    if (owner.secondaryImageId > 0)
      markUsedId(owner.secondaryImageId);
    Iterator i = owner.getPerformerSets().iterator();
    while (i.hasNext())
    {
      Page page = (Page) i.next();
      // Grid elements refer to entries by list index, so they go through markUsed rather than
      // markUsedId.
      ElementList grid = page.getOrCreateGrid();
      if (grid != null)
      {
        Iterator gridElements = grid.iterator();
        while (gridElements.hasNext())
        {
          Element decoration = (Element) gridElements.next();
          // type 4 is an image item, type 8 a hyperlink element; both refer to an image index
          if (decoration.getFlags() == 4)
            markUsed(((ImageItem) decoration).imageId);
          if (decoration.getFlags() == 8)
            markUsed(((HyperlinkElement) decoration).imageIndex);
        }
      }
      Iterator j = page.iterator();
      while (j.hasNext())
      {
        Performer p = (Performer) j.next();
        if ((p != null) && (p.getTrack() != null))
        {
          // A track slot marks its entry by id only when an entry with that id exists and its path
          // equals the slot's name ignoring case; a slot whose id now names a different file
          // leaves that entry unmarked.
          if ((findById(p.getTrack().slotId1()) != null) &&
              (p.getTrack().getSlotName1(owner) != null) &&
              (findById(p.getTrack().slotId1()).getPath().equalsIgnoreCase(p.getTrack().getSlotName1(owner))))
            markUsedId(p.getTrack().slotId1());
          if ((findById(p.getTrack().slotId2()) != null) &&
              (p.getTrack().getSlotName2(owner) != null) &&
              (findById(p.getTrack().slotId2()).getPath().equalsIgnoreCase(p.getTrack().getSlotName2(owner))))
            markUsedId(p.getTrack().slotId2());
          if ((findById(p.getTrack().slotId3()) != null) &&
              (p.getTrack().getSlotName3(owner) != null) &&
              (findById(p.getTrack().slotId3()).getPath().equalsIgnoreCase(p.getTrack().getSlotName3(owner))))
            markUsedId(p.getTrack().slotId3());
          if ((findById(p.getTrack().slotId4()) != null) &&
              (p.getTrack().getSlotName4(owner) != null) &&
              (findById(p.getTrack().slotId4()).getPath().equalsIgnoreCase(p.getTrack().getSlotName4(owner))))
            markUsedId(p.getTrack().slotId4());
          if ((findById(p.getTrack().slotId5()) != null) &&
              (p.getTrack().getSlotName5(owner) != null) &&
              (findById(p.getTrack().slotId5()).getPath().equalsIgnoreCase(p.getTrack().getSlotName5(owner))))
            markUsedId(p.getTrack().slotId5());
          if ((findById(p.getTrack().slotId6()) != null) &&
              (p.getTrack().getSlotName6(owner) != null) &&
              (findById(p.getTrack().slotId6()).getPath().equalsIgnoreCase(p.getTrack().getSlotName6(owner))))
            markUsedId(p.getTrack().slotId6());
          if ((findById(p.getTrack().slotId7()) != null) &&
              (p.getTrack().getSlotName7(owner) != null) &&
              (findById(p.getTrack().slotId7()).getPath().equalsIgnoreCase(p.getTrack().getSlotName7(owner))))
            markUsedId(p.getTrack().slotId7());
          if ((findById(p.getTrack().slotId8()) != null) &&
              (p.getTrack().getSlotName8(owner) != null) &&
              (findById(p.getTrack().slotId8()).getPath().equalsIgnoreCase(p.getTrack().getSlotName8(owner))))
            markUsedId(p.getTrack().slotId8());
          if ((findById(p.getTrack().slotId9()) != null) &&
              (p.getTrack().getSlotName9(owner) != null) &&
              (findById(p.getTrack().slotId9()).getPath().equalsIgnoreCase(p.getTrack().getSlotName9(owner))))
            markUsedId(p.getTrack().slotId9());
        }
      }
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  private String chooseImageFile(Frame owner, String originalPath)
  {
    // The parameter owner is the dialog's parent frame and shadows the field; this.owner below is
    // the drill.
    FileDialog fd = new FileDialog(owner, app.geom.Messages.getMessage("drill.PropImageList.2") + " " + originalPath, FileDialog.LOAD);
    ImageFileFilter imageFilter = new ImageFileFilter(this);
    fd.setFilenameFilter(imageFilter);
    fd.setDirectory(this.owner.getSettings().getPath("Props"));
    fd.setVisible(true);
    String filename = fd.getFile();
    if (filename == null)
      return null;
    // The extension is checked again after the dialog closes, because a FileDialog does not apply
    // its FilenameFilter on every platform.
    if (!imageFilter.accept(null, filename))
    {
      R.MessageDialog.showInfo(owner, imageFilter.getErrorMessage());
      return null;
    }
    // Returns null on cancel, on a rejected extension, or when the joined directory and name is
    // not an existing file.
    filename = fd.getDirectory() + filename;
    if (!app.util.FileUtil.isFile(filename))
      return null;
    else
      return filename;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void clearAll()
  {
    // Images are unloaded before the entries are dropped.
    unloadAll();
    removeAllElements();
  }
//----------------------------------------------------------------------------------------------------------------------
  public boolean sameEntries(PropList2 list)
  {
    // Entries are compared in order with TextureRef.equals.
    if (size() != list.size())
      return false;
    for (int i=0; i<size(); i++)
    {
      TextureRef mine = (TextureRef) elementAt(i);
      TextureRef theirs = (TextureRef) list.elementAt(i);
      if (!mine.equals(theirs))
        return false;
    }
    return true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void copyFrom(PropList2 list)
  {
    // Existing entries are unloaded and removed first; each incoming entry is added through its
    // copy method.
    clearAll();
    for (int i=0; i<list.size(); i++)
      add( ((TextureRef) list.elementAt(i)).copy());
  }
//----------------------------------------------------------------------------------------------------------------------
  public void unloadAll()
  {
    Iterator i = iterator();
    while (i.hasNext())
      ((TextureRef) i.next()).unload();
  }
//----------------------------------------------------------------------------------------------------------------------
  public void resetMarks()
  {
    Iterator i = iterator();
    // Clears every used mark; markUsedEntries relies on this before marking.
    while (i.hasNext())
      ((TextureRef) i.next()).bHasFile = false;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void markUsed(int index)
  {
    // Out-of-range indexes are ignored.
    if ((index < 0) | (index >= size()))
      return;
    else entryAt(index).bHasFile = true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public void markUsedId(short id)
  {
    // Unknown ids are ignored.
    if (findById(id) != null)
      findById(id).bHasFile = true;
  }
//----------------------------------------------------------------------------------------------------------------------
  public short addOrFind(String filename, short width, Frame owner)
  {
    // Returns a list index, not an id, whether the file was found or added.
    short index = indexOfName(filename);
    if (index == -1)
    {
      // Example: with ids 1 and 2 and the entry at index 0 unmarked, the result is index 0 holding
      // id 3, because nextFreeId runs while the replaced entry still holds id 1.
      index = firstFreeIndex();
      TextureRef r = new TextureRef(this.owner, nextFreeId(), width, filename, owner);
      if (index == size())
        addElement(r);
      else setElementAt(r, index);
    }
    return index;
  }

//----------------------------------------------------------------------------------------------------------------------
  public TextureRef getEntry(int imageIndex)
  {
    // Unlike getImageAt this throws for an index outside the list.
    return (TextureRef) elementAt(imageIndex);
  }
//----------------------------------------------------------------------------------------------------------------------
  public Image getImageAt(int imageIndex)
  {
    TextureRef r = entryAt(imageIndex);
    return (r == null) ? null : r.getImage();
  }
//----------------------------------------------------------------------------------------------------------------------
  public Image getImageById(short id)
  {
    TextureRef r = findById(id);
    return (r == null) ? null : r.getImage();
  }
//----------------------------------------------------------------------------------------------------------------------
  public TextureRef findById(short id)
  {
    Iterator entries = iterator();
    while (entries.hasNext())
    {
      TextureRef r = (TextureRef) entries.next();
      // Ids are matched against getWidth, and the first match wins.
      if (r.getWidth() == id)
        return r;
    }
    return null;
  }
//----------------------------------------------------------------------------------------------------------------------
  public String getNameAt(int imageIndex)
  {
    TextureRef r = entryAt(imageIndex);
    return (r == null) ? null : r.getPath();
  }
//----------------------------------------------------------------------------------------------------------------------
  public String getNameById(short id)
  {
    TextureRef r = findById(id);
    return (r == null) ? null : r.getPath();
  }
//----------------------------------------------------------------------------------------------------------------------
  public void resolveMissing(String oldMasterPath, Frame owner, boolean checkBackupSite)
  {
    if (isEmpty())
      return;
    NoImageDialog errorDialog = null;
    String fromBackup = null;
    // With checkBackupSite set, no dialog is shown and no selection event is fired at the end.
    boolean skipDialog = checkBackupSite;
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef ref = (TextureRef) i.next();
      // Only used entries whose image has not loaded are resolved; fromBackup carries the path of
      // the last file the user picked into later resolveFile calls.
      if (ref.bHasFile && (ref.getImage() == null))
        if (!ref.resolveFile(oldMasterPath, fromBackup, owner) && !skipDialog)
        {
          // One dialog is created on first need and reused for later entries.
          if (errorDialog == null)
            errorDialog = new NoImageDialog(owner);
          errorDialog.setDetail(ref.getFileName() + "\n" + ref.getPath());
          errorDialog.setVisible(true);
          // Cancel suppresses the dialog for the remaining entries; any other result keeps asking
          // for them.
          skipDialog = errorDialog.getResult() == NoImageDialog.RESULT_CANCEL;
          if (errorDialog.getResult() == NoImageDialog.RESULT_OK)
          {
            String newImagePath = chooseImageFile(owner, ref.getPath());
            if (ref.load(newImagePath, owner))
            {
              fromBackup = ref.getPath();
              // Picking a file that loads marks the drill modified.
              this.owner.modified = true;
            }
          }
        }
    }
    if (!checkBackupSite)
      this.owner.fireSelectionChanged(-1);
  }
//----------------------------------------------------------------------------------------------------------------------
  public void assignNewIds()
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef ref = (TextureRef) i.next();
      // An id of -1 means unassigned; ids are given one at a time so each new one is seen by
      // nextFreeId, so entries with -1, 1, -1 receive 2 and 3.
      if (ref.getWidth() == -1)
        ref.setWidth(nextFreeId());
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public String[] getUsedNames()
  {
    Vector<String> v = new Vector<String>();
    Iterator i = iterator();
    while (i.hasNext())
    {
      TextureRef ref = (TextureRef) i.next();
      // Only used entries that have a path are listed, in list order.
      if (ref.bHasFile && (ref.getPath() != null))
        v.add(ref.getPath());
    }
    String[] result = new String[v.size() ];
    v.copyInto(result);
    return result;
  }
}

package app.drill;

import analysis.grid.GridModel;
import analysis.grid.PlotModel;
import app.figurine.FigureCache;
import app.figurine.FigureEvent;
import app.figurine.FigurineSet;
import app.geom.Messages;
import app.geom.SettingsStore;
import app.geom.Vector2;
import app.util.FileUtil;
import app.util.Utils;
import drill.stagger.CommandList;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JOptionPane;
import realview.IdList;

/**
 * The Drill object is the primary data structure that stores and manages the
 * performers within each drill page. The document holds a list of pages, and
 * each page holds its performers.
 *
 * Aside from much of the data storage operations, the Drill class also hands
 * importing and exporting drill files to/from disk to its file reader/writer.
 */

public class Drill {
  static public boolean dirty = false;
  static public boolean loaded = false;
  static public ItemCategory locations = ItemCategory.Locations;
  static public long nextId = 0;

  public static int locationsIndex() {
    return locations.ordinal();
  }

  /**
   * Here are the private data fields unique to a Drill. Although not private in
   * the java sense, these data fields are private to the rest of the program
   * components and must be accessed through public getter and setter methods
   */
  protected DrillFileIo fileIo = new DrillFileIo(this);
  protected PageListEditor countGrid = new PageListEditor(this);
  protected ItemEditor linkGrid = new ItemEditor(this);
  private boolean inSetup = false;
  private boolean reverted = false;

  private int tempoUnit = 0;
  private boolean hasTrail = false;
  private Color labelColor = Color.LIGHT_GRAY;
  private Vector listeners = new Vector();
  private long timeStampA = 0;
  private long timeStampB = 0;
  private long timeStampC = 0;
  private long timeStampD = 0;
  private long timeStampE = 0;

  protected SelectionList globalNotes = new SelectionList();

  /** Here are the private data fields unique to a Drill. */
  protected ExportedResource fontStore = new ExportedResource(this);
  protected HypList symbolStore = new HypList(this);
  protected CastList dotList = new CastList();
  protected DocumentInfo colorTable = new DocumentInfo(this);
  protected CommandList pageModel = new CommandList(this);
  protected LabelPair textTable = new LabelPair();
  protected Drill parentDrill = null;
  protected FigurineSet unitHolder = null;
  protected CharMap charMap = new CharMap();
  protected GridModel unitSet = null;
  protected NodeList pages = new NodeList(this);
  protected PageTabList stepList = new PageTabList(this);
  protected TabLayerList currentSelection = new TabLayerList(this);
  protected SettingsStore settings = null;
  protected PerformerVisuals printOptions = new PerformerVisuals();
  protected PropList2 images = new PropList2(this);
  protected SymbolMap fontMap = new SymbolMap();
  protected IdList overlayOptions = new IdList();
  protected TeamGroup symbolList = new TeamGroup(this);
  protected String fileName;
  protected String fileType = null;
  protected int fileVersion = 14;
  protected int groupCount = 0;
  protected int labelSize = 14;
  protected int unitCount = 0;
  protected boolean dirtyFlag = false;

  protected Production drillInfo = null;
  protected DrillPackage sheetInfo = null;
  protected short lastGroupId = 0;
  protected short lastPerformerId = 0;
  protected short lastStepId = 0;
  protected long lastSaveTime = 0;
  protected long lastPaintTime = 0;
  protected boolean fontLoaded = false;
  protected long selectedId = -1;
  protected int countGridSize = 0;

  protected boolean flagged = false;
  protected int printLabelSize = 0;
  protected int printSymbolSize = 0;
  protected Vector stepNames = new Vector();
  protected boolean stepsChanged = false;

  protected String title = null;

  protected byte layoutType = 0;
  protected String displayName;
  protected String designerCode;
  protected boolean flagF;
  protected boolean locked;
  protected boolean frozen;
  protected boolean hovered;
  protected boolean scaled;
  protected boolean kFlag;
  protected Font symbolFont = null;
  protected Font labelFont = null;
  protected boolean lFlag = false;
  protected float stride;
  protected String titleOverride = null;
  protected short fixedTempo;
  // settings
  protected byte labelPosn = 9;
  protected float maxStrideInches = 36.0f;
  protected boolean mFlag = true;
  protected byte labelDistance;
  protected short nCount;
  protected short oCount;
  protected boolean nFlag;
  protected boolean oFlag;
  protected Color symbolColor = Color.blue;
  public String note1 = "";
  public String note2 = "";
  public String note3 = "";
  public String note4 = "";
  public String note5 = "";
  public String note6 = "";
  public String note7 = "";
  public String note8 = "";
  public String note9 = "";
  public String note10 = "";
  public String note11 = "";
  public String note12 = "";
  public String note13 = "";
  public boolean modified = false;

  public boolean hasFileName() {
    // The name "untitled" in any case counts as no file name.
    return fileName == null ? false : !fileName.equalsIgnoreCase("untitled");
  }

  public boolean hasPerformers() {
    // Looks only at page 0, which must exist.
    return !getPerformerAt(0).isEmpty();
  }

  public boolean hasSheet() {
    return sheetInfo == null ? false : sheetInfo.getFullPath().equalsIgnoreCase(fileName);
  }

  public boolean hasParent() {
    return parentDrill == null ? false : true;
  }

  public boolean isFlagged() {
    return flagF;
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isThreeDJG() {
    return fileType == null ? false : fileType.equals("3DJG");
  }

  public boolean hasTrailFlag() {
    return hasTrail;
  }

  public boolean hasDrillInfo() {
    return drillInfo != null;
  }

  public boolean hasSheetInfo() {
    return sheetInfo != null;
  }

  public boolean isLFlag() {
    return lFlag;
  }

  public boolean isScaled() {
    return scaled;
  }

  public boolean isKFlag() {
    return kFlag;
  }

  public boolean isFrozen() {
    return frozen;
  }

  public boolean isNFlagActive() {
    // The flag alone is not enough; the count must also be positive, and resetDrill sets it to -1.
    return nFlag && nCount > 0;
  }

  public boolean isHovered() {
    return hovered;
  }

  public boolean isOFlagActive() {
    return oFlag && oCount > 0;
  }

  public boolean isThreeD() {
    return FileUtil.hasExtension(fileName, ".3ds");
  }

  public boolean isFontLoaded() {
    return fontLoaded;
  }

  public ExportedResource getFontStore() {
    return fontStore;
  }

  public HypList getSymbolStore() {
    return symbolStore;
  }

  public short getNCount() {
    return nCount;
  }

  public String getDisplayName() {
    return displayName == null ? "" : displayName;
  }

  public String getTitleText() {
    return title == null ? "" : title;
  }

  public CastList getCastList() {
    return dotList;
  }

  public DocumentInfo getColorTable() {
    return colorTable;
  }

  public CommandList getPageModel() {
    return pageModel;
  }

  public FigurineSet getFigurineSet() {
    return unitHolder;
  }

  public float getStride() {
    return stride;
  }

  public TeamGroup getSymbolList() {
    return symbolList;
  }

  public long getLastPaintTime() {
    return lastPaintTime;
  }

  public long getLastSaveTime() {
    return lastSaveTime;
  }

  public DrillPackage getSheetInfo() {
    return sheetInfo;
  }

  public CharMap getCharMap() {
    return charMap;
  }

  public String getShortFileName() {
    return hasFileName() ? FileUtil.removeExtension(FileUtil.fileName(getFileNameRaw())) : "";
  }

  public String getDesignerCode() {
    return designerCode;
  }

  public short getFixedTempo() {
    return fixedTempo;
  }

  /** The page-list editor; its equals and copyFrom compare and copy the pages' camera keyframes. */
  public PageListEditor getCountGrid() {
    return countGrid;
  }

  public int getCountGridSize() {
    return countGridSize;
  }

  public String getFileNameRaw() {
    return fileName;
  }

  public byte getLayoutType() {
    return layoutType;
  }

  public GridModel getGridModel() {
    return unitSet;
  }

  public byte getLabelDistance() {
    return labelDistance;
  }

  public Font getLabelFont() {
    return labelFont;
  }

  public short getLabelPosn() {
    // Widened from the stored byte.
    return (short) labelPosn;
  }

  public int getLabelPrintSize() {
    return printLabelSize;
  }

  public int getLabelSize() {
    return labelSize;
  }

  public Color getLabelColor() {
    return labelColor;
  }

  public float getMaxStride() {
    return maxStrideInches;
  }

  public PageTabList getStepList() {
    return stepList;
  }

  public SettingsStore getSettings() {
    return settings;
  }

  public Production getDrillInfo() {
    return drillInfo;
  }

  public String getDrillInfoLabel() {
    return drillInfo == null ? "" : drillInfo.getLabel();
  }

  public PropList2 getImages() {
    return images;
  }

  public SymbolMap getFontMap() {
    return fontMap;
  }

  public short getOCount() {
    return oCount;
  }

  public Drill getParentDrill() {
    return parentDrill;
  }

  public long getSelectedId() {
    return selectedId;
  }

  public Color getSymbolColor() {
    return symbolColor;
  }

  public Font getSymbolFont() {
    return symbolFont;
  }

  public String getSymbolFontName() {
    // Throws if no symbol font has been set.
    return symbolFont.getName();
  }

  public int getSymbolPrintSize() {
    return printSymbolSize;
  }

  public TabLayerList getCurrentSelection() {
    return currentSelection;
  }

  public boolean isMFlag() {
    return mFlag;
  }

  public void clearPerformersList() {
    pages.refreshAll();
  }

  public void touchPaintTime() {
    lastPaintTime = System.currentTimeMillis();
  }

  public void touchSaveTime() {
    this.lastSaveTime = System.currentTimeMillis();
  }

  public void setLocations(ItemCategory location) {
    Drill.locations = location;
    clearPerformersList();
  }

  public void setTitle(String title) {
    // Matching ignores case, so changing only the letter case is not stored; a null argument
    // throws.
    if (title.equalsIgnoreCase(this.title)) {
      return;
    }
    this.title = title;
    modified = true;
  }

  public boolean isNamed(String title1) {
    // Null or empty on either side never matches, even two empty titles.
    if (Utils.isNullOrEmpty(title1) || Utils.isNullOrEmpty(title)) {
      return false;
    }
    return title.equalsIgnoreCase(title1);
  }

  public void setNCount(short count) {
    if (nCount == count) {
      return;
    }
    nCount = count;
    modified = true;
  }

  public void setDisplayName(String name) {
    displayName = name;
    modified = true;
  }

  public void setStride(float stride) {
    this.stride = stride;
    modified = true;
  }

  public void setTitleOverride(String title) {
    this.titleOverride = title;
    modified = true;
  }

  public void setFlagged(boolean flag) {
    if (flag == flagF) {
      return;
    }
    flagF = flag;
    modified = true;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
    modified = true;
  }

  public void setDesignerCode(String code) {
    this.designerCode = code;
    modified = true;
  }

  public void setFileType(String type) {
    this.fileType = type;
    // Passes the current name back through setFileName, which returns early on an equal name, so
    // no title event is fired from here.
    setFileName(fileName);
    modified = true;
  }

  public void setFixedTempo(short tempo) {
    this.fixedTempo = tempo;
    modified = true;
  }

  public void setLayoutType(byte type) {
    if (type == layoutType) {
      return;
    }
    layoutType = type;
    modified = true;
  }

  public void setTrailFlag(boolean flag) {
    hasTrail = flag;
    modified = true;
  }

  public void setLFlag(boolean flag) {
    lFlag = flag;
    modified = true;
  }

  public void setLabelDistance(byte distance) {
    labelDistance = distance;
    modified = true;
  }

  public void setLabelPosn(byte posn) {
    labelPosn = posn;
    modified = true;
  }

  public void setLabelPrintSize(int size) {
    printLabelSize = size;
  }

  public void setScaled(boolean flag) {
    scaled = flag;
    modified = true;
  }

  public void setLabelColor(Color color) {
    labelColor = color;
  }

  public void setKFlag(boolean flag) {
    kFlag = flag;
    modified = true;
  }

  public void setMaxStride(float stride) {
    maxStrideInches = stride;
    modified = true;
  }

  public void setFrozen(boolean flag) {
    frozen = flag;
    modified = true;
  }

  public void setSettings(SettingsStore settings) {
    this.settings = settings;
  }

  public void setNFlag(boolean flag) {
    nFlag = flag;
    modified = true;
  }

  public void setOCount(short count) {
    oCount = count;
    modified = true;
  }

  public void setHovered(boolean flag) {
    hovered = flag;
    modified = true;
  }

  public void setOFlag(boolean flag) {
    oFlag = flag;
    modified = true;
  }

  public void setParentDrill(Drill parent) {
    this.parentDrill = parent;
  }

  public void setSymbolColor(Color color) {
    symbolColor = color;
    modified = true;
  }

  public void setSymbolPrintSize(int size) {
    printSymbolSize = size;
  }

  public void setMFlag(boolean flag) {
    mFlag = flag;
    modified = true;
  }

  public Drill() {
    this.setSettings(defaultSettings(""));
  }

  public Drill(SettingsStore settings) {
    this.setSettings(settings);
  }

  /**
   * @param pages the number of pages, limited by the count restriction setting
   */
  public void resetDrill(int pages, GridModel grid) {
    // Listeners hear beforeChange before any field is cleared, and fireLoaded only at the very
    // end, once the document is fully rebuilt.
    fireBeforeChange();
    // limit pages
    if (settings.getBoolean("COUNT_RESTRICTION")
        && pages > settings.getInt("COUNT_RESTRICTION_LIMIT")) {
      pages = settings.getInt("COUNT_RESTRICTION_LIMIT");
    }
    // Null file name makes hasFileName false, so the title falls back to "Untitled".
    this.setFileName(null);
    this.touchPaintTime();
    this.stepNames.removeAllElements();
    this.drillInfo = null;
    this.titleOverride = null;
    this.displayName = null;
    this.designerCode = null;
    this.flagF = false;
    this.locked = false;
    this.frozen = false;
    this.hovered = false;
    this.scaled = false;
    this.kFlag = false;
    // -1 leaves the N and O counts non-positive, so isNFlagActive and isOFlagActive report false
    // even if their flags are turned on later.
    this.nCount = -1;
    this.oCount = -1;
    this.nFlag = false;
    this.oFlag = false;
    this.fontLoaded = false;
    this.lastGroupId = 0;
    this.lastPerformerId = 0;
    this.lastStepId = 0;
    this.selectedId = -1;
    this.layoutType = 0;
    // Fonts, sizes, stride, tempo and label placement are reloaded from the settings, so these
    // must hold all these keys before a reset; defaultSettings sets each of them.
    this.symbolFont = settings.getFont("SYMBOL_FONT");
    this.labelFont = settings.getFont("LABEL_FONT");
    this.printSymbolSize = settings.getInt("SYMBOL_PRINT_SIZE");
    this.printLabelSize = settings.getInt("LABEL_PRINT_SIZE");
    this.stride = settings.getFloat("INTERVAL");
    this.fixedTempo = settings.getShort("FIXED_TEMPO");
    this.labelPosn = (byte) settings.getInt("LABEL_POSN");
    this.labelDistance = (byte) settings.getInt("LABEL_DISTANCE");
    this.maxStrideInches = settings.getFloat("MAX_STRIDE_INCHES");
    this.symbolColor = settings.getColor("SYMBOL_COLOR");
    this.note1 = "";
    this.note2 = "";
    this.note3 = "";
    this.note4 = "";
    this.note5 = "";
    this.note6 = "";
    this.note7 = "";
    this.note8 = "";
    this.note9 = "";
    this.note10 = "";
    this.note11 = "";
    this.note12 = "";
    this.note13 = "";
    this.colorTable = new DocumentInfo(this);
    this.pages = new NodeList(this);
    this.dotList = new CastList();
    this.images = new PropList2(this);
    this.subtitle = null;
    this.primaryImageId = 0;
    this.secondaryImageId = 0;
    this.charMap = new CharMap();
    this.fontMap = new SymbolMap();
    this.globalNotes = new SelectionList();
    this.fontStore.reset();
    this.symbolStore.clearItems();
    // Print and overlay options are rebuilt from the settings, not from the previous document.
    this.printOptions = new PerformerVisuals(settings);
    this.overlayOptions = new IdList(settings);
    this.symbolList = new TeamGroup(this);
    this.currentSelection.resetToDefault();
    this.pageModel.releaseAll();

    // Pages are cleared and sized before the grid is set, since setGridModel fires gridChanged to
    // listeners that may read them.
    this.clearSteps();
    this.setCountGridSize(pages);
    this.setGridModel(grid);
    // Cleared after all the setters above, each of which sets modified, so a fresh document starts
    // unmodified.
    modified = false;
    // Set after the reset of modified; setLabelColor does not mark the document modified anyway.
    setLabelColor(Color.LIGHT_GRAY);
    fireLoaded();
  }

  /*
   * cleans up contents of a drill file in preperation for the object being
   * reclaimed.
   */
  public void disposeDrill() {
    // Each part is disposed only if present and then nulled, so a second call does nothing
    // further; the document is unusable afterward.
    if (colorTable != null) {
      colorTable.reset();
    }
    colorTable = null;
    if (pages != null) {
      pages.dispose();
    }
    pages = null;
    if (dotList != null) {
      dotList.clearAll();
    }
    dotList = null;
    if (images != null) {
      images.dispose();
    }
    images = null;
    if (charMap != null) {
      charMap.clear();
    }
    charMap = null;
    if (fontMap != null) {
      fontMap.release();
    }
    fontMap = null;
    if (globalNotes != null) {
      globalNotes.reset();
    }
    globalNotes = null;
    if (fontStore != null) {
      fontStore.release();
    }
    fontStore = null;
    if (symbolStore != null) {
      symbolStore.release();
    }
    symbolStore = null;
    if (printOptions != null) {
      printOptions.clearOwner();
    }
    printOptions = null;
    if (overlayOptions != null) {
      overlayOptions.clear();
    }
    overlayOptions = null;
    if (pageModel != null) {
      pageModel.release();
    }
    pageModel = null;
    if (stepList != null) {
      stepList.reset();
    }
    stepList = null;
    if (unitSet != null) {
      unitSet.clear();
    }
    unitSet = null;
  }

  public boolean matchesDesignerCode(String code) {
    // do NOT verify if no code
    if (designerCode == null) {
      return true;
    }
    if (code == null) {
      return false;
    }
    // if strings match, ok
    if (designerCode.compareTo(code) == 0) {
      return true;
    }
    // compareTo already returned 0 for equal strings, so this check can only agree with the one
    // above.
    if (designerCode.equals(code)) {
      return true;
    }
    return false;
  }

  public boolean isDesignerCodeValid() {
    String displayTitle;
    // Only in designer-code mode is the code checked: it must be at least four characters and its
    // last four must appear in the print tag. Example: code "AB1234" needs "1234" in the tag.
    if (settings.getBoolean("DESIGNER_CD_OPERATING_MODE")) {
      if (designerCode == null) {
        return false;
      }
      if (designerCode.length() < 4) {
        return false;
      }
      // get last 4 chars of design code
      displayTitle = designerCode.substring(designerCode.length() - 4);
      // check to see if this version of software outputs this code
      if (settings.getString("PRINT_TAG").indexOf(displayTitle) == -1) {
        return false;
      }
    }
    return true;
  }

  public void setFileName(String filename) {
    // Same name ignoring case does nothing and fires no title event; a null current name always
    // takes the new one.
    if (fileName != null) {
      if (fileName.equalsIgnoreCase(filename)) {
        return;
      }
    }

    fileName = filename;
    fireTitleChanged();
  }

  public boolean isUntitled() {
    // A title override that is null, empty or "untitled" in any case counts as untitled; getTitle
    // then falls back to the file base name.
    if (titleOverride == null) {
      return true;
    }
    if (titleOverride.equalsIgnoreCase("untitled")) {
      return true;
    }
    return titleOverride.length() == 0;
  }

  /**
   * Get the title of the drill. This is a shortened title that does not
   * contain any instance name info.
   */
  public String getTitle() {
    String rtnVal;
    if (this.isUntitled()) {
      if (!hasFileName()) {
        rtnVal = "Untitled";
      } else {
        rtnVal = FileUtil.removeExtension(FileUtil.fileName(this.getFileNameRaw()));
      }
    } else {
      rtnVal = titleOverride;
    }
    return rtnVal;
  }

  /**
   * Returns the full name of the Drill. If drill info is set, its label is
   * appended to the title.
   */
  public String getFullTitle() {
    if (drillInfo == null) {
      return this.getTitle();
    }
    return (this.getTitle() + Messages.getMessage("drill.Drill.160")
        + drillInfo.getLabel() + Messages.getMessage("drill.Drill.161"));
  }

  /**
   * Returns a unique group number.
   */
  public long nextGroupNumber() {
    long rtnVal;
    // From file version 11 on, ids are nanosecond clock readings; below 11 they come from a short
    // counter that is stored with the file, so each counter step marks the document modified.
    if (this.fileVersion >= 11) {
      rtnVal = System.nanoTime();
      // Spins until the clock reads past the last value handed out, so two group numbers asked for
      // within one tick never repeat; a stored zero means nothing has been issued yet and the
      // first reading is taken as is.
      while ((rtnVal <= timeStampA) && (timeStampA > 0)) {
        rtnVal = System.nanoTime();
      }
      timeStampA = rtnVal;
    } else {
      this.modified = true;
      // The notice only shows at exactly this count, and it increments the counter itself inside
      // the message, so the value returned below is one higher than it would be without the
      // notice.
      if (lastGroupId == 29999) {
        R.MessageDialog.showMessage(null,
            "This is a notice that to help track a grouping issue. "
            + "\nPlease email support@mail.example the degugging information "
            + "that you have received in this notice. \n"
            + "Save your file and choose Revert to Saved to reset this issue."
            + "\nDebugging Information:\n" + "Number of Groups: "
            + (++lastGroupId) + "\nNumber of Performers: "
            + pages.getTrack(0).size(),
            "Bug Tracking", JOptionPane.ERROR_MESSAGE);
      }
      // Pre-increment, so the first id issued after a reset to zero is 1, never 0.
      rtnVal = (++lastGroupId);
    }
    return rtnVal;
  }

  /**
   * Returns a unique performer number.
   */
  public long nextPerformerNumber() {
    long rtnVal;
    if (this.fileVersion >= 11) {
      rtnVal = System.nanoTime();
      // Same spin as for groups but on its own stamp, so performer, group, step and plain time
      // stamps each stay strictly increasing on their own and may share values with each other.
      while ((rtnVal <= timeStampC) && (timeStampC > 0)) {
        rtnVal = System.nanoTime();
      }
      timeStampC = rtnVal;
    } else {
      this.modified = true;
      // Counter is a short; it is stored back through setNextIds and recalcGroupNumber rather than
      // recomputed here.
      rtnVal = (++lastPerformerId);
    }
    return rtnVal;
  }

  public long nextStepNumber() {
    long rtnVal;
    if (this.fileVersion >= 11) {
      rtnVal = System.nanoTime();
      while ((rtnVal <= timeStampE) && (timeStampE > 0)) {
        rtnVal = System.nanoTime();
      }
      timeStampE = rtnVal;
    } else {
      this.modified = true;
      rtnVal = (++lastStepId);
    }
    return rtnVal;
  }

  /**
   * nextTimeStamp returns a unique time stamp, independent of the file
   * version.
   */
  public long nextTimeStamp() {
    long rtnVal;
    rtnVal = System.nanoTime();
    // Used whatever the file version is; a zero stored stamp lets the first reading through
    // unchecked.
    while ((rtnVal <= timeStampD) && (timeStampD > 0)) {
      rtnVal = System.nanoTime();
    }
    timeStampD = rtnVal;

    return rtnVal;
  }

  /**
   * Sets the id counters used for file versions below 11.
   */
  public void setNextIds(short performer, short group, short step) {
    lastPerformerId = performer;
    lastGroupId = group;
    lastStepId = step;
  }

  /**
   * Sets the ID of the selected group; -1 clears the selection.
   */
  public void setSelectedId(long s, int pos) {
    // -1 is the "no selection" value; listeners are told only when the id actually changes, and
    // the page event goes out before the selected-id event.
    if (s == -1) {
      if (this.selectedId != -1) {
        this.selectedId = -1;
        firePageChanged(pos);
        fireSelectedIdChanged();
      }
    } else {
      if (s != this.selectedId) {
        this.selectedId = s;
        firePageChanged(pos);
        fireSelectedIdChanged();
      }
    }
  }

  public boolean isSelected(Performer item) {
    if (selectedId == -1) {
      return false;
    }
    // A performer counts as selected when its id equals the selected id (the spotlight binds ids).
    return item.getId() == selectedId ? true : false;
  }

  public boolean hasSelectedId() {
    return selectedId == -1 ? false : true;
  }

  /**
   * @param value
   *        the header value to find the size of
   * @return the size of the header value in bytes
   */
  protected int headerSize(String value) {
    // Size in bytes of a string written as two bytes per char plus a two-byte length; null counts
    // as the length only. Example: "abc" is 3 * 2 + 2 = 8 bytes.
    return value == null ? 2 : value.length() * 2 + 2;
  }

  /**
   * Reads a string from a data input stream.
   *
   * @param dis
   *        DataInputStream
   * @return String
   * @throws IOException
   */
  protected String readString(DataInputStream dis) throws java.io.IOException {
    return fileIo.readShortString(dis);
  }

  /**
   * Writes a string to a data output stream.
   *
   * @param dos
   *        DataOutputStream
   * @param s
   *        String
   * @throws IOException
   */
  protected void writeString(DataOutputStream dos, String s)
      throws java.io.IOException {
    fileIo.writeShortString(dos, s);
  }

  /**
   * Builds the default settings of a drill, with folder paths below
   * <i>pathName</i>.
   */
  private SettingsStore defaultSettings(String pathName) {
    SettingsStore rtnVal = new SettingsStore();
    String sep = File.separator;

    rtnVal.setInt("DRILL_FILE_MAJOR_VERSION", 14);
    rtnVal.setInt("DRILL_FILE_MINOR_VERSION", 0);

    // defaults
    rtnVal.setFloat("INTERVAL", 2.0f);
    rtnVal.setFloat("MAX_STRIDE_INCHES", 36.0f);
    rtnVal.setShort("FIXED_TEMPO", (short) 120);

    // restrict number of performers
    rtnVal.setBoolean("COUNT_RESTRICTION", false);
    rtnVal.setInt("COUNT_RESTRICTION_LIMIT", 0);

    rtnVal.setFont("SYMBOL_FONT", new Font("SansSerif", Font.PLAIN, 12));

    rtnVal.setFont("LABEL_FONT", new Font("SansSerif", Font.PLAIN, 7));
    rtnVal.setInt("SYMBOL_PRINT_SIZE", 0);
    rtnVal.setInt("LABEL_PRINT_SIZE", 0);

    rtnVal.setInt("LABEL_POSN", 0);
    rtnVal.setInt("LABEL_DISTANCE", 4);
    rtnVal.setColor("SYMBOL_COLOR", Color.blue);

    rtnVal.setBoolean("DESIGNER_CD_OPERATING_MODE", false);
    rtnVal.setString("PRINT_TAG", "");

    // font names for 3d playback
    rtnVal.setString("SPECIAL_3D_FONTNAME", "pyjava");
    rtnVal.setString("SPECIAL_3D_VIEWER_FONTNAME", "pyview");
    rtnVal.setString("PYWARE_3D_FONTNAME", "pyjava2");
    rtnVal.setInt("SECONDARY_SYMBOL_SIZE", 12);
    rtnVal.setColor("SECONDARY_SYMBOL_COLOR", Color.black);
    rtnVal.setBoolean("OVERRIDE_SECURITY", false);
    rtnVal.setString("LEFT_TERM", Messages.getMessage("realView.CoordFormatter.0"));
    rtnVal.setString("RIGHT_TERM", Messages.getMessage("realView.CoordFormatter.1"));
    rtnVal.setString("TOP_TERM", Messages.getMessage("realView.CoordFormatter.2"));
    rtnVal.setString("BOTTOM_TERM", Messages.getMessage("realView.CoordFormatter.3"));
    rtnVal.setString("STEPS_TERM", Messages.getMessage("realView.CoordFormatter.23"));
    rtnVal.setString("HORZ_YARD_LINE_TERM", Messages.getMessage("realView.CoordFormatter.26"));
    rtnVal.setString("VERT_YARD_LINE_TERM", Messages.getMessage("realView.CoordFormatter.26"));
    rtnVal.setString("SIDE_LINE_TERM", Messages.getMessage("realView.CoordFormatter.54"));
    rtnVal.setString("IN_FRONT_TERM", Messages.getMessage("realView.CoordFormatter.40"));
    rtnVal.setString("BEHIND_TERM", Messages.getMessage("realView.CoordFormatter.39"));
    rtnVal.setString("OUTSIDE_TERM", Messages.getMessage("realView.CoordFormatter.16"));
    rtnVal.setString("INSIDE_TERM", Messages.getMessage("realView.CoordFormatter.17"));
    rtnVal.setString("HASH_TERM", Messages.getMessage("realView.CoordFormatter.44"));

    rtnVal.setInt("PV_BODY_TYPE", 1000);
    rtnVal.setInt("PV_HAT_TYPE", 8000);
    rtnVal.setInt("PV_EQUIPMENT_GROUP", 1);
    rtnVal.setInt("PV_EQUIPMENT_TYPE", 0);
    rtnVal.setInt("PV_WALK_STYLE", 1);
    rtnVal.setInt("PV_STAND_STYLE", 1);
    rtnVal.setInt("PV_FACE_STYLE", 2);
    rtnVal.setFloat("PV_FACE_ANGLE", 0.0f);
    rtnVal.setInt("TOTAL_TEXTURES", 0);

    rtnVal.setPath("Audio", pathName + "Audio" + sep); // audio
    rtnVal.setPath("Drills", pathName + "Drills" + sep); // drills
    rtnVal.setPath("Sketches", pathName + "Sketches" + sep); // sketches
    rtnVal.setPath("Fonts", "lib/fonts"); // fonts

    rtnVal.setPath("Props", pathName + "Props" + sep); // props
    rtnVal.setPath("PropModels", pathName + "Props" + sep + "Models" + sep); // 3DS models
    rtnVal.setPath("PropSolids", pathName + "Props" + sep
        + "Solid Colors" + sep); // solid colors

    rtnVal.setPath("TempDir", ""); // temp files
    return (rtnVal);
  } // end method

  /**
   * Loads a drill from the given stream, as an undo restores it: the drill keeps its paint time,
   * which marks its snapshot files and copies as its own.
   */
  public void readData(DataInputStream dis, int filesize, boolean loadFrame,
      boolean alphaState) {
    long stamp = lastPaintTime;
    fileIo.loadDrill(dis, filesize, loadFrame, alphaState);
    lastPaintTime = stamp;
  }

  public void setFileNameOnly(String s) {
    fileName = s;
  }

  public void loadDrillPath(String s, int fileSize, boolean loadFrame) {
    fileIo.loadDrillFromPath(s, fileSize, loadFrame, true);
  }

  public boolean isValidFile(String filePath) {
    return fileIo.isValidDrillFile(filePath);
  }

  public boolean shouldSkipTextures() {
    return fileIo.shouldSkipTextures();
  }

  public boolean hasStepNames() {
    return !stepNames.isEmpty();
  }

  /**
   * Returns the step names separated by commas.
   */
  public String joinStepNames() {
    // Example: names "A" and "B" give "A, B".
    if (stepNames.isEmpty()) {
      return "";
    } else {
      StringBuffer rtnVal = new StringBuffer();
      String stepString;
      for (Iterator iter = stepNames.iterator(); iter.hasNext();) {
        stepString = (String) iter.next();
        if (rtnVal.length() > 0) {
          rtnVal.append(", ");
        }
        rtnVal.append(stepString);
      }
      return rtnVal.toString();
    }
  }

  /**
   * Loads the used images of this drill that have none loaded (PropList2.resolveMissing), without
   * asking the user when compressTextures is set.
   */
  public void saveFrame(java.awt.Frame vsf, boolean compressTextures) {
    images.resolveMissing(fileName, vsf, compressTextures);
  }

  public void saveV14(DataOutputStream dos, int type, String filepath,
      boolean includeAlpha, boolean compressTextures)
      throws java.io.IOException {
    fileIo.writeDrill(dos, type, filepath, includeAlpha, compressTextures);
  }

  public void saveV11(DataOutputStream dos, int type, String filepath,
      boolean includeAlpha, boolean compressTextures)
      throws java.io.IOException {
    fileIo.writeDrillCompact(dos, type, filepath, includeAlpha, compressTextures);
  }

  public void saveV10(DataOutputStream dos, int type, String filepath,
      boolean includeAlpha, boolean compressTextures)
      throws java.io.IOException {
    fileIo.writeDrillLegacy(dos, type, filepath, includeAlpha,
        compressTextures);
  }

  public void saveV9(DataOutputStream dos, int type, boolean includeAlpha,
      boolean compressTextures) throws java.io.IOException {
    fileIo.writeDrillV3(dos, type, includeAlpha, compressTextures);
  }

  public void saveV8(DataOutputStream dos, int type, boolean useAlpha)
      throws java.io.IOException {
    fileIo.writeDrillV4(dos, type, useAlpha);
  }

  public void saveV7(DataOutputStream dos, int type,
      boolean compressTextures) throws java.io.IOException {
    fileIo.writeDrillV5(dos, type, compressTextures);
  }

  public void saveV6(DataOutputStream dos, int type)
      throws java.io.IOException {
    fileIo.writeDrillV6(dos, type);
  }

  public void saveV5(DataOutputStream dos, int type)
      throws java.io.IOException {
    fileIo.writeDrillV7(dos, type);
  }

  public void saveV4(DataOutputStream dos, int type)
      throws java.io.IOException {
    fileIo.writeDrillV8(dos, type);
  }

  public void setCountGridSize(int size) {
    countGrid.setPageCount(size);
  }

  public void addTabOfType(PlotModel i) {
    pages.layout(i);
  }

  public void addTabOfType(PlotModel type, int horzValue, int vertValue) {
    pages.layoutRange(type, horzValue, vertValue);
  }

  public void addTabOfType(TrackList ai, PlotModel type, int horzValue,
      int vertValue) {
    pages.applyAngles(ai, type, horzValue, vertValue);
  }

  public void resetItems() {
    countGrid.collapseTrailingPages();
  }

  public boolean setRange(int value, int insertPoint) {
    return countGrid.flagLinkedItems(value, insertPoint);
  }

  public void setRangeValue(int value, int insertPoint) {
    countGrid.applyAction(value, insertPoint);
  }

  /**
   * Recomputes the highest group number over all pages (file versions below
   * 11 only).
   */
  public short recalcGroupNumber() {
    // Clock-based group ids from version 11 on are never compressed, so 0 means nothing was
    // recomputed, not that no groups exist.
    if (this.fileVersion >= 11) {
      return 0;
    }

    // The notice only fires at exactly this count and increments the counter inside the message;
    // the scan below then overwrites the counter, so that increment has no lasting effect.
    if (lastGroupId == 31000) {
      R.MessageDialog.showMessage(null,
          "This is a notice that to help track a grouping issue. "
          + "\nPlease email support@mail.example the degugging information "
          + "that you have received in this notice. \n"
          + "The group numbers will now be compressed."
          + "\nPlease include how long you had been working before receiving this notice."
          + "\nDebugging Information:\n" + "Number of Groups: "
          + (++lastGroupId) + "\nNumber of Performers: "
          + pages.getTrack(0).size(),
          "Bug Tracking", JOptionPane.ERROR_MESSAGE);
    }

    short rtnVal = 0;
    // The new counter is the highest group number found on any page; if every page reports zero or
    // less, the counter becomes 0.
    for (int pos = 0; pos < pages.size(); pos++) {
      short temp = 0;
      for (Performer si : getPerformerAt(pos)) {
        temp = (short) Math.max(temp, si.getGroupId());
      }
      if (temp > rtnVal) {
        rtnVal = temp;
      }
    }
    // Only a real change of the counter marks the document modified.
    if (this.lastGroupId != rtnVal) {
      this.modified = true;
    }
    // Storing the maximum means the next nextGroupNumber call returns one past the highest group
    // in use.
    this.lastGroupId = rtnVal;
    return (this.lastGroupId);
  }

  public void applyToAll(TrackList ai, Vector2 point, PlotModel type) {
    countGrid.updateItems(ai, point, type);
  }

  public void updateNodesAll() {
    countGrid.refreshPages();
  }

  public Vector getLinkedItems() {
    return linkGrid.collectSelectedIds();
  }

  public void removeMarkedItems() {
    linkGrid.removeMarkedItems();
  }

  public void clearAllPages() {
    linkGrid.clearAllPages();
  }

  public void applyLabelToAll(TrackList ai) {
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).selectFrom(ai);
      firePageChanged(pos);
    }
  }

  public void removeLabelFromAll(TrackList ai) {
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).deselectFrom(ai);
      firePageChanged(pos);
    }
  }

  public void clearFlagsAll() {
    modified = true;
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).setAllStarred(false);
      firePageChanged(pos);
    }
  }

  public void setCellsAll(TrackList ai) {
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).selectMatching(ai);
      firePageChanged(pos);
    }
  }

  public void markAll(TrackList ai) {
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).markFrom(ai);
      firePageChanged(pos);
    }
  }

  public void clearMarksAll() {
    modified = true;
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).unmarkFrom(null);
      firePageChanged(pos);
    }
  }

  public void refreshFlaggedAll() {
    for (int pos = 0; pos < getPageCount(); pos++) {
      if (getPerformerAt(pos).resetPending()) {
        firePageChanged(pos);
        modified = true;
      }
    }
  }

  public void resetPerformers() {
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      ((Page) iter.next()).resetItemStates();
    }
  }

  /**
   * Replaces the group id <i>old</i> by <i>ID</i> on every performer.
   */
  public boolean replaceGroupId(long old, long ID) {
    boolean rtnBln = false;

    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      Page column = (Page) iter.next();
      boolean isDirty = false;
      for (Iterator iter2 = column.iterator(); iter2.hasNext();) {
        Performer si = (Performer) iter2.next();
        if (si.hasGroupId(old)) {
          si.setGroupId(ID);
          isDirty = true;
        }
      }
      // Each page with at least one replaced id is marked changed once.
      if (isDirty) {
        column.invalidateSort();
        rtnBln = true;
      }
    }
    // Marked modified even when no performer used the old id; the return value tells whether any
    // page changed.
    this.modified = true;
    return rtnBln;
  }

  public Page getPerformerAt(int pg) {
    return pages.getTrack(pg);
  }

  public int indexOfPage(Page performers) {
    return this.pages.indexOf(performers);
  }

  public int getPerformerSize(int pg) {
    return pages.getTrack(pg).size();
  }

  public void addPage(Page ai, int pg) {
    pages.insertElementAt(ai, pg);
    modified = true;
  }

  public void insertPage(int insertPoint, Page ai, boolean fresh) {
    countGrid.insertPage(insertPoint, ai, fresh);
  }

  public void removePage(int pg, boolean fresh) {
    countGrid.removePage(pg, fresh);
  }

  public Performer getPerformerItem(long key, int pg) {
    return getPerformerAt(pg).findById(key);
  }

  public void addItemToPage(Page ai, TrackList info, boolean fresh) {
    linkGrid.placeItem(ai, info, fresh);
  }

  public void addItemToPage(int pg, TrackList info, boolean fresh) {
    addItemToPage(getPerformerAt(pg), info, fresh);
    firePageChanged(pg);
  }

  public void addItemToPage(int pg, TrackList info) {
    linkGrid.applyToPage(pg, info);
  }

  public int getLinkedCount() {
    return linkGrid.countShortItems();
  }

  public PropList getPerformerGroup(int pg) {
    Page nv = getPerformerAt(pg);
    return (nv != null ? nv.getOrCreateGrid() : null);
  }

  public boolean addGroupToPage(int pg, ElementList info, boolean allowSame) {
    // items list has nothing
    if (info.isEmpty()) {
      // An empty group is refused with false; a group the page rejects still returns true but
      // fires nothing.
      return false;
    }

    if (getPerformerAt(pg).getOrCreateGrid().merge(info, !allowSame)) {
      modified = true;
      fireRowChanged(pg);
    }
    return true;
  }

  public void addGroupToPageAll(int pg, ElementList gridpoints) {
    // items list has nothing
    if (gridpoints.isEmpty()) {
      return;
    }

    getPerformerAt(pg).getOrCreateGrid().merge(gridpoints, true);
    modified = true;
    fireRowChanged(pg);
  }

  public TextureRef getEntryBySize(short size) {
    return images.findById(size);
  }

  public String getImageNameBySize(short size) {
    return images.getNameById(size);
  }

  public Image getImageBySize(short size) {
    return images.getImageById(size);
  }

  public void addElementToPage(int pg, Element info) {
    PropList vector = getPerformerGroup(pg);

    // group/layer is null .. do nothing
    if (vector == null) {
      return;
    }

    // append to the end of the list
    vector.add(info);

    // mark modified
    modified = true;
    fireRowChanged(pg);
  }

  public int countLongGroups() {
    int rtnVal = 0;
    Page nv = this.getPerformerAt(0);
    for (Iterator iter = nv.iterator(); iter.hasNext();) {
      // Counts only performers of page 0 whose style code is above 12000.
      PerformerVisuals style = ((Performer) iter.next()).getTrack();
      if (style != null && style.getBodyTypeId() > 12000) {
        rtnVal++;
      }
    }
    return rtnVal;
  }

  public DrillRecord getRecord(long val) {
    return dotList.findById(val);
  }

  public void addCastList(CastList registry) {
    // the other list is empty - do nothing
    if (registry.isEmpty()) {
      return;
    }

    dotList.mergeFrom(registry);

    // mark modified
    modified = true;
    fireSymbolsChanged();
  }

  public void clearCastList() {
    // Only a purge that removed something marks the document and notifies.
    if (dotList.isEmpty()) {
      return;
    }
    dotList.clearAll();

    modified = true;
    fireSymbolsChanged();
  }

  /**
   * Removes the records that no performer refers to.
   */
  public void removeBlankCasts() {
    // Records are first all marked unused, then every performer on every page marks the record of
    // its id; only records left unmarked are removed.
    java.util.HashSet used = new java.util.HashSet();
    int pos;

    // search
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      Page column = (Page) iter.next();
      for (Iterator iter2 = column.iterator(); iter2.hasNext();) {
        // A performer whose id has no record is skipped without error.
        DrillRecord rs = dotList.findById(((Performer) iter2.next()).getId());
        if (rs != null) {
          used.add(rs);
        }
      }
    }

    // remove unused
    boolean modifiedFlag = false;
    // Removes from the end toward the start so the indices of records not yet visited stay valid.
    for (pos = dotList.size() - 1; pos >= 0; pos--) {
      if (!used.contains(dotList.getEntry(pos))) {
        dotList.removeElementAt(pos);
        modifiedFlag = true;
      }
    }
    if (modifiedFlag) {
      this.modified = true;
      fireSymbolsChanged();
    }
  }

  public char getCharAtId(long id) {
    Page nv;
    Performer si;
    // loop through all pages and return first item found
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      nv = (Page) iter.next();
      si = nv.findById(id);
      if (si != null) {
        return (si.symbol);
      }
    }

    // '?' is returned when no page holds a performer with this id; the first page found wins.
    return '?';
  }

  public void saveDefaults() {
    getCastList().applyMapping(this);
  }

  /**
   * @param id
   *        the index of the text item to get
   * @return String containing the item at index <i>id</i>
   */
  public String getTextItem(int id) {
    return textTable.getPart(id);
  }

  /**
   * @param value
   *        the value to assign
   * @param id
   *        the index of the text item to assign the value
   */
  public void setTextItem(String value, int id) {
    textTable.setPart(value, id);
    modified = true;
  }

  public int getStepCount() {
    return stepList.size();
  }

  public void clearSteps() {
    stepList.removeAllElements();
    touchSteps();
  }

  public void removeStep(int pageNumber) {
    // Removing a step is setting its value to 0.
    setStep(pageNumber, 0);
  }

  public void setStep(int pageNumber, int intent, SheetEntry step) {
    stepList.replaceTab(step);
    touchSteps();
  }

  public void setStep(int groupNumber, int intent) {
    stepList.addTab(groupNumber, intent);
    touchSteps();
  }

  public void removeStepAt(int groupNumber, int pos) {
    // Listeners are told only when something was actually removed.
    if (stepList.removeTab(groupNumber, pos) != null) {
      touchSteps();
    }
  }

  /**
   * Sets the figure drawing cache used by any 3D presentations of this document.
   */
  public void setFigureCache(FigureCache cache) {
    if (cache == null) {
      return;
    }

    clearFigurineSet();
    // The previous set is always released first; a new one is built only when the default is
    // loaded, so a cache may leave the document with no set. A null cache keeps the current set.
    if (FigurineSet.isDefaultLoaded(this)) {
      // Needs sheet info to be set, or this throws.
      unitHolder = cache.getOrCreate(getSheetInfo().getFolder(), getCastList().distinctNames());
      fireFigurineSetCreated(unitHolder);
    }
  }

  /**
   * Detaches the current figurine set and disposes it.
   */
  public void clearFigurineSet() {
    if (this.unitHolder == null) {
      return;
    }
    // The field is cleared before disposal, so code reached from dispose no longer sees the set.
    FigurineSet tempHolder = this.unitHolder;
    this.unitHolder = null;
    if (tempHolder != null) {
      tempHolder.stopAll();
    }
  }

  public String getCharFor(char letter) {
    return charMap.lookup(letter);
  }

  public void setFontMap(SymbolMap fontMap) {
    this.fontMap = fontMap;
    modified = true;
    fireSymbolsChanged();
  }

  public SymbolEntry getFontMapEntry(char letter) {
    return fontMap.getEntry(letter);
  }

  /**
   * Saves the draw symbol <--> char mapping.
   */
  public void setCharMap(Hashtable table) {
    charMap.setEntries(table);
    modified = true;
    fireSymbolsChanged();
  }

  public PerformerVisuals getPrintOptions() {
    return printOptions;
  }

  public void refreshAll() {
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      ((Page) iter.next()).refreshAll();
    }

    fireItemsChanged();
  }

  public void clearPerformersRange(int start, int end, TrackList ai) {
    // Both ends are inclusive; each performer matching any cell loses its linked item.
    for (int pos = start; pos <= end; pos++) {
      Page nv = pages.elementAt(pos);
      for (Iterator iter = nv.iterator(); iter.hasNext();) {
        Performer si = (Performer) iter.next();
        for (Iterator iter2 = ai.iterator(); iter2.hasNext();) {
          if (si.sameIdAs((Performer) iter2.next())) {
            si.clearTrack();
          }
        }
      }
    }

    fireItemsChanged();
  }

  /**
   * Gives the performers of every page from one frame to the other (either order, both inclusive)
   * a copy of the visuals their counterpart in the selection has.
   */
  public void applyRange(int from, int to, TrackList selection) {
    for (int pos = Math.min(from, to); pos <= Math.max(from, to); pos++) {
      Page page = getPage(pos);
      if (page == null) {
        continue;
      }
      for (Iterator iter = selection.iterator(); iter.hasNext();) {
        Performer source = (Performer) iter.next();
        Performer target = page.findById(source.getId());
        if (target != null && target != source) {
          target.copyTrackFrom(source);
        }
      }
    }

    modified = true;
    fireItemsChanged();
  }

  public void setPrintOptions(PerformerVisuals options) {
    printOptions = options;
    modified = true;
    fireItemsChanged();
  }

  public IdList getOverlayOptions() {
    // An empty overlay list is replaced by one built from the settings.
    if (overlayOptions.isEmpty()) {
      overlayOptions = new IdList(settings);
    }
    return overlayOptions;
  }

  public void setOverlayOptions(IdList overlayOptions, boolean mFlag) {
    this.overlayOptions = overlayOptions;
    this.mFlag = mFlag;
    fireOverlayChanged();
    modified = true;
  }

  public IdList getOverlayOptionsMirror() {
    return countGrid.collectImageIds();
  }

  public Color getColorAt(int pos) {
    return colorTable.getColor(pos);
  }

  public short findColorIndex(Color color) {
    return colorTable.indexOfOrAdd(color);
  }

  protected void resetColorTable() {
    colorTable.reset();
  }

  /**
   * Returns a Vector of the notes matching the filters, starting with the
   * global notes and followed by those of each page.
   */
  private Vector getNotesVector(Vector filters) {
    Vector rtnVect = new Vector();
    ElementGroup note;
    // Index -1 stands for the global notes, so they always come first, followed by each page's
    // notes in page order; a source with no match adds nothing.
    for (int pos = -1; pos < pages.size(); pos++) {
      note = (pos == -1 ? globalNotes : getPerformerAt(pos).getOrCreateSelection()).findMatching(filters);
      if (note != null) {
        rtnVect.add(note);
      }
    }
    return rtnVect;
  }

  /**
   * Returns the global notes.
   */
  public SelectionList getGlobalNotes() {
    return globalNotes;
  }

  public SelectionList getNotesFor(int pos) {
    Page item = getPerformerAt(pos);
    // A missing page yields the global notes instead of null.
    return item == null ? getGlobalNotes() : item.getOrCreateSelection();
  }

  public void addNote(int pos, ElementGroup note) {
    // don't add null objects
    if (note == null) {
      return;
    }

    // -1 is the global notes
    SelectionList refVect = (pos == -1 ? globalNotes : getNotesFor(pos));
    if (refVect == null) {
      return;
    }

    // don't add duplicate objects
    if (!refVect.addIfAbsent(note)) {
      return;
    }

    // set the changed flag
    modified = true;

    fireNotesChanged();
  }

  public void removeNote(int pos, int opt) {
    // Removes by index from the global notes only, whatever page position is passed.
    globalNotes.remove(opt);

    // set the changed flag
    modified = true;

    fireNotesChanged();
  }

  /**
   * Copies the text of the note to all notes matching its filters.
   */
  public void setNote(ElementGroup note) {
    // don't work with null notes
    if (note == null) {
      return;
    }
    // A note without text would blank every matching note, so it is ignored here.
    if (note.name == null) {
      return;
    }

    // Every matching note in the global notes and on every page receives the same text; the
    // document is marked modified only when at least one match exists.
    Vector allNotes = getNotesVector(note.getIds());

    // change them all
    for (Iterator iter = allNotes.iterator(); iter.hasNext();) {
      ((ElementGroup) iter.next()).name = note.name;
      this.modified = true;
    }
  }

  /**
   * Returns the text of the first matching note.
   */
  public String firstNoteValue(Vector filters) {
    Vector allNotes = getNotesVector(filters);
    // Null, not an empty string, signals that no note matches the filters.
    return allNotes.size() == 0 ? null :
        ((ElementGroup) allNotes.firstElement()).name;
  }

  public void setGridModel(GridModel grid) {
    // The same grid instance is a no-op: the document is not marked modified and listeners hear
    // nothing.
    if (this.unitSet == grid) {
      return;
    }
    modified = true;
    this.unitSet = grid;
    loadUnitFromGrid();
    fireGridChanged();
  }

  /**
   * getNoteUnitLabel will provide a unit string for the grid unit.
   */
  public String getNoteUnitLabel() {

    // Unit 1 and 2 have their own labels; any other value, including the starting 0, uses the
    // third.
    if (tempoUnit == 1) {
      return Messages.getMessage("drill.Drill.174");
    }
    if (tempoUnit == 2) {
      return Messages.getMessage("drill.Drill.175");
    }

    return Messages.getMessage("drill.Drill.176");
  }

  protected void loadUnitFromGrid() {
    if (unitSet == null) {
      return;
    }

    // The last resource starting with "UNIT" wins; its first token selects the unit label.
    for (Iterator iter = unitSet.iterator(); iter.hasNext();) {
      String strResource = (String) iter.next();
      if (strResource.startsWith("UNIT")) {
        tempoUnit = GridModel.getIntToken(strResource, 1);
      }
    }
  }

  public void setDrillInfo(Production ps) {
    drillInfo = ps;
    fireTitleChanged();
    fireAppearanceChanged();
  }

  public void setSheetInfo(DrillPackage info) {
    sheetInfo = info;
    fireTitleChanged();
  }

  /**
   * Method setFonts will change the symbol and label fonts used in the drill.
   */
  public void setFonts(Font symbolFont, Font labelFont) {
    // Returns early only when both fonts are unchanged; throws if either current font is null.
    if (this.symbolFont.equals(symbolFont)) {
      if (this.labelFont.equals(labelFont)) {
        return;
      }
    }

    this.symbolFont = symbolFont;
    this.labelFont = labelFont;
    modified = true;

    fireAppearanceChanged();
  }

  /**
   * Returns the symbol font in the given size.
   */
  public Font getSymbolFontSize(float fontSize) {
    Font rtnVal;

    // A size equal to the current one returns the same instance instead of deriving a new font.
    if (fontSize == symbolFont.getSize()) {
      rtnVal = symbolFont;
    } else {
      rtnVal = symbolFont.deriveFont(symbolFont.getStyle(), fontSize);
    }
    return rtnVal;
  }

  /**
   * Returns the label font in the given size.
   */
  public Font getLabelFontSize(float fontSize) {
    Font rtnVal;

    if (fontSize == labelFont.getSize()) {
      rtnVal = labelFont;
    } else {
      rtnVal = labelFont.deriveFont(labelFont.getStyle(), fontSize);
    }
    return rtnVal;
  }

  /**
   * Scales the symbol font by the given factor.
   */
  public Font scaledSymbolFont(float scale) {
    // Example: a size 12 font with scale 1.5 gives 18.
    float symbolSize = (symbolFont.getSize() * scale);
    return this.getSymbolFontSize(symbolSize);
  }

  /**
   * Scales the label font by the given factor.
   */
  public Font scaledLabelFont(float scale) {
    float fontSize = (labelFont.getSize() * scale);
    return this.getLabelFontSize(fontSize);
  }

  /**
   * Scales the symbol print size, or the symbol font size when no print size
   * is set.
   */
  public Font printSymbolFont(float scale) {
    // A print size below 1 means unset, so the screen font size is used instead. Example: print
    // size 0, font 12, scale 2 gives 24.
    if (printSymbolSize < 1) {
      return this.getSymbolFontSize(symbolFont.getSize() * scale);
    } else {
      return this.getSymbolFontSize(printSymbolSize * scale);
    }
  }

  /**
   * Scales the label print size, or the label font size when no print size
   * is set.
   */
  public Font printLabelFont(float scale) {
    if (printLabelSize < 1) {
      return this.getLabelFontSize(labelFont.getSize() * scale);
    } else {
      return this.getLabelFontSize(printLabelSize * scale);
    }
  }

  /**
   * Create a Drill with a minimal set of attributes.
   */
  public static Drill createWithName(String title) {
    Drill rtnDrill;
    rtnDrill = new Drill();
    rtnDrill.setFileName(title);
    // Sets fonts and fresh lists directly, bypassing the setters, so no events fire and nothing is
    // marked modified beyond setFileName's title event.
    rtnDrill.symbolFont = new Font("Dialog", Font.PLAIN, 12);
    rtnDrill.labelFont = new Font("Dialog", Font.PLAIN, 12);
    rtnDrill.pages = new NodeList(rtnDrill);
    rtnDrill.fontStore = new ExportedResource(rtnDrill);
    rtnDrill.symbolStore = new HypList(rtnDrill);
    // The default looks come from the settings, as a reset or a read gives them: the 3D view seeds
    // a performer's missing track from them, and a sketch writes them.
    rtnDrill.printOptions = new PerformerVisuals(rtnDrill.settings);
    return (rtnDrill);
  }

  public void addListener(ClientListener l) {
    listeners.addElement(l);
  }

  public void removeListener(ClientListener l) {
    listeners.removeElement(l);
  }

  // === FIRE METHODS ==========================================================

  public void fireBeforeChange() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onBeforeChange(event);
    }
  }

  public void fireAfterChange() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onAfterChange(event);
    }
  }

  public void fireSaveFinished() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onSaveFinished(event);
    }
  }

  public void fireSaveFailed() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onSaveFailed(event);
    }
  }

  public void fireBeforeLoad() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onBeforeLoad(event);
    }
  }

  public void fireLoaded() {
    // All listeners receive loaded before any receives loadFinished, so every listener sees the
    // full load before the finish step.
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onDrillLoaded(event);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onDrillLoadFinished(event);
    }
  }

  public void fireLoadFailed() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onLoadFailed(event);
    }
  }

  /**
   * Changes detectable at the page level
   */
  public void firePageChanged(int pos) {
    ClientEvent event = new ClientEvent(this);
    event.setIndex(pos);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onPageChanged(event);
    }
  }

  public void fireMarkedItemsRemoved() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onMarkedItemsRemoved(event);
    }
  }

  /**
   * Changes in the group of a page
   */
  public void fireRowChanged(int pos) {
    ClientEvent event = new ClientEvent(this);
    event.setIndex(pos);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onRowChanged(event);
    }
  }

  void firePageCountChanged() {
    ClientEvent event = new ClientEvent(this);
    event.setPageCount(getPageCount());
    // The page limit is sent only when scaled is set; otherwise the event carries the count alone.
    if (scaled) {
      event.setPageLimit(settings.getInt("COUNT_RESTRICTION_LIMIT"));
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onPageCountChanged(event);
    }
  }

  public void fireGridChanged() {
    ClientEvent event = new ClientEvent(this, unitSet);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onGridChanged(event);
    }
  }

  public void fireStepsChanged(PageTabList steps) {
    ClientEvent event = new ClientEvent(this, steps);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onStepsChanged(event);
    }
  }

  public void fireSelectionChanged(TabLayerList selection, Object source) {
    ClientEvent event = new ClientEvent(this, source, selection);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onSelectionChanged(event);
    }
  }

  public void fireUpdated() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onUpdated(event);
    }
  }

  public void fireSelectionChanged(Object source) {
    fireSelectionChanged(currentSelection, source);
  }

  public void fireResourceChanged(ExportedResource resource) {
    ClientEvent event = new ClientEvent(this, resource);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onResourceChanged(event);
    }
  }

  public void fireResourceRegistered(ExportedResource resource) {
    ClientEvent event = new ClientEvent(this, resource);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onResourceRegistered(event);
    }
  }

  void fireTitleChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onTitleChanged(event);
    }
  }

  public void fireSymbolsChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onSymbolsChanged(event);
    }
  }

  public void fireAppearanceChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onAppearanceChanged(event);
    }
  }

  /**
   * Changes of the selected group id
   */
  void fireSelectedIdChanged() {
    ClientEvent event = new ClientEvent(this);
    event.setSelectedId(selectedId);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onSelectedIdChanged(event);
    }
  }

  public void fireFigurineSetLoaded(FigurineSet cache) {
    FigureEvent event = new FigureEvent(cache);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onFigurineSetLoaded(event);
    }
  }

  public void fireFigurineSetProgress(FigurineSet cache, String path) {
    FigureEvent event = new FigureEvent(cache, path);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onFigurineSetProgress(event);
    }
  }

  public void fireFigurineSetReleased(FigurineSet cache) {
    FigureEvent event = new FigureEvent(cache);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onFigurineSetReleased(event);
    }
  }

  public void fireFigurineSetStopping(FigurineSet cache) {
    FigureEvent event = new FigureEvent(cache);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onFigurineSetStopping(event);
    }
  }

  public void fireFigurineSetCreated(FigurineSet cache) {
    FigureEvent event = new FigureEvent(cache);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onFigurineSetCreated(event);
    }
  }

  public void fireNotesChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onNotesChanged(event);
    }
  }

  public void fireNotesChanged(ElementGroup note) {
    ClientEvent event = new ClientEvent(this, note);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onNotesChanged(event);
    }
  }

  public void fireItemsChanged(int pos, TrackList cells) {
    ClientEvent event = new ClientEvent(this);
    event.setIndex(pos);
    event.setInfo(cells);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onLoaded(event);
    }
  }

  public void fireOverlayChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onOverlayChanged(event);
    }
  }

  public void fireItemsChanged() {
    fireItemsChanged(0, null);
  }

  public void fireTeamGroupChanged() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onTeamGroupChanged(event);
    }
  }

  public void fireRefresh() {
    ClientEvent event = new ClientEvent(this);
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ClientListener) iter.next()).onRefresh(event);
    }
  }

  // === TOUCH METHODS =========================================================

  public void touchSteps() {
    // Marks the step list changed before listeners hear, so they read it with the flag set.
    modified = true;
    setStepsChanged(true);
    fireStepsChanged(stepList);
  }

  public void touchSelection(Object source) {
    modified = true;
    setStepsChanged(true);
    fireSelectionChanged(currentSelection, source);
  }

  public void setStepsChanged(boolean changed) {
    stepsChanged = changed;
  }

  public void touchNotes() {
    modified = true;
    fireNotesChanged();
  }

  public void touchNote(ElementGroup note) {
    modified = true;
    fireNotesChanged(note);
  }

  public void dumpPerformerIds(String msg) {
    System.out.println("dumpPerformerIDS: " + msg);
  }

  // === MEMBERS USED BY THE FILE READER/WRITER AND THE REST OF THE PROGRAM ====

  /** Header and PRP1/PRF3/PTL1 fields, read and written by DrillFileIo. */
  public String subtitle = null;
  public String labelText = "";
  public boolean optionA = false;
  public boolean optionB = false;
  public boolean optionC = false;
  public boolean optionD = false;
  /** Caps the drill at 80 pages (licence restriction carried by the file). */
  public boolean optionE = false;
  public boolean optionF = false;
  public int changed = 0;
  public float labelScale = 1.0f;
  public boolean gridEnabled = false;
  public int tempoValue = 0;
  public int version = 14;
  public int minorVersion = 0;
  public int subVersion = 0;
  public boolean oldFormat = false;
  public short pageRows = 0;
  public short pageCols = 0;
  /** Tags of the unknown blocks met while loading. */
  public Vector clusters = new Vector();
  /** Stops loading after the first page block. */
  public boolean stopOnPage = false;
  public boolean updatesSuspended = false;
  public boolean fabricsLoaded = false;
  /** Image ids of the logo and the cover picture, kept when unused images are purged. */
  public short primaryImageId = 0;
  public short secondaryImageId = 0;
  /** Sub-steps between two audio time points. */
  public int stepLength = 1;
  protected byte tempoType = 0;
  protected int currentPage = 0;
  protected int currentCell = 0;
  protected boolean readOnly = false;
  protected boolean saving = false;
  protected PlotModel plotModel = null;
  protected FigureCache figureCache = null;

  public static int getModeOrdinal() {
    return locationsIndex();
  }

  // --- pages

  /** Returns the page at <i>pg</i>, or null when there is none. */
  public Page getPage(int pg) {
    return pages == null ? null : pages.getTrack(pg);
  }

  public Page pageAt(int pg) {
    return getPage(pg);
  }

  public int getPageCount() {
    return pages.size();
  }

  public NodeList getPerformerSets() {
    return pages;
  }

  public PropList getGroupList(int pg) {
    return getPerformerGroup(pg);
  }

  public boolean isEmpty() {
    return pages == null || pages.isEmpty() || !hasPerformers();
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public int getCurrentIndex() {
    return currentPage;
  }

  /** The page and count cell shown; the page must exist and the count be positive. */
  public boolean isCountGridCellValid(int page, int cell) {
    return page >= 0 && page < getPageCount() && cell >= 0;
  }

  /**
   * Makes the page current; its new (kind one) performers are carried onto the pages in the
   * direction cell (-1 back, 1 on, 0 both) up to their next set, as the tools and the template
   * pass it.
   */
  public void setCountGridCell(int page, int cell) {
    if (page < 0 || page >= getPageCount()) {
      return;
    }
    currentPage = page;
    currentCell = cell;
    setRangeValue(page, cell);
    firePageChanged(page);
  }

  public int getCountGridCell() {
    return currentCell;
  }

  public void movePage(int pg) {
    setCountGridCell(pg, currentCell);
  }

  /** Adds a tab of the given type to page <i>pg</i>. */
  public void addPage(int pg, int sheetId, TabType type) {
    stepList.addTabOfType(pg, sheetId, type);
    touchSteps();
  }

  public void clearPage(int pg, boolean fresh) {
    Page page = getPage(pg);
    if (page == null) {
      return;
    }
    page.clear();
    modified = true;
    if (fresh) {
      fireRowChanged(pg);
    }
  }

  public void setPagePresent(int pg, boolean present) {
    Page page = getPage(pg);
    if (page != null) {
      page.setAllActive(present);
      firePageChanged(pg);
    }
  }

  public void refreshPage(int pg) {
    firePageChanged(pg);
  }

  public Performer findPerformerItem(long id, int pg) {
    Page page = getPage(pg);
    return page == null ? null : page.findById(id);
  }

  public char getCharAt(long id) {
    return getCharAtId(id);
  }

  public boolean hasPerformerGroups() {
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      for (Iterator it2 = ((Page) iter.next()).iterator(); it2.hasNext();) {
        if (((Performer) it2.next()).getGroupId() > 0) {
          return true;
        }
      }
    }
    return false;
  }

  /** Renumbers the group ids of an older file so they fit the short counter. */
  public void compressGroupNumbers() {
    recalcGroupNumber();
  }

  public void setIdCounts(short performer, short group, short step) {
    setNextIds(performer, group, step);
  }

  public void fixIds() {
    new IdCompressor(this).compress();
  }

  public void clearPerformers() {
    for (int pos = 0; pos < getPageCount(); pos++) {
      getPerformerAt(pos).deselectAll();
    }
    fireItemsChanged();
  }

  public void clearSelection() {
    setSelectedId(-1, currentPage);
    currentSelection.resetOrders();
  }

  public void applyRange(PlotModel model, int from, int to) {
    this.plotModel = model;
    pages.layoutRange(model, from, to);
    fireItemsChanged();
  }

  public void refreshRange(PlotModel model, int from, int to) {
    applyRange(model, from, to);
  }

  public void applyLayout(PlotModel model, int pg, int mode) {
    this.plotModel = model;
    layoutType = (byte) mode;
    pages.layoutRange(model, pg, pg);
    firePageChanged(pg);
  }

  public void setPlotModel(PlotModel model) {
    this.plotModel = model;
    if (model != null) {
      pages.layout(model);
    }
  }

  public PlotModel getPlotModel() {
    return plotModel;
  }

  public void insertItem(TrackList item, Vector2 point, PlotModel model) {
    applyToAll(item, point, model);
  }

  public void refreshLinks() {
    removeMarkedItems();
  }

  public void refreshLocations() {
    pages.refreshAll();
    fireItemsChanged();
  }

  public int getRotation() {
    return layoutType;
  }

  public int getMode() {
    return layoutType;
  }

  // --- steps, tempo and time

  public void setPageTabs(PageTabList tabs) {
    stepList = tabs;
    touchSteps();
  }

  public void updateSteps(PageTabList tabs) {
    fireStepsChanged(tabs);
  }

  public void refreshStepList(PageTabList tabs) {
    fireStepsChanged(tabs);
  }

  public void fireStepChanged() {
    fireStepsChanged(stepList);
  }

  public void fireCount() {
    firePageCountChanged();
  }

  public byte getTempoType() {
    return tempoType;
  }

  public void setTempoType(byte type) {
    tempoType = type;
    modified = true;
  }

  public int getTempo() {
    return fixedTempo;
  }

  public String getTempoCode() {
    return Integer.toString(fixedTempo);
  }

  public ExportedResource getFileIo() {
    return fontStore;
  }

  public ExportedResource getTimeList() {
    return fontStore;
  }

  public void setFileIo(ExportedResource resource) {
    fontStore = resource;
    modified = true;
    fireResourceChanged(resource);
  }

  public void registerResource(ExportedResource resource) {
    modified = true;
    fireResourceRegistered(resource);
  }

  public void notifyResourceChanged(ExportedResource resource) {
    modified = true;
    fireResourceChanged(resource);
  }

  public int getDefaultAdjust() {
    return changed;
  }

  // --- cast, images and symbols

  public CastList getDotList() {
    return dotList;
  }

  public DrillRecord findDot(long id) {
    return getRecord(id);
  }

  public void setDotList(CastList list) {
    // A copy: the editor that hands the list in clears its own list when it closes.
    dotList = new CastList();
    for (DrillRecord r : list) dotList.addEntry(new DrillRecord(r));
    modified = true;
    fireSymbolsChanged();
  }

  public void rebuildCastList() {
    removeBlankCasts();
  }

  public TextureRef getImageInfo(short id) {
    return getEntryBySize(id);
  }

  public Image getImage(short id) {
    return getImageBySize(id);
  }

  public boolean hasImages() {
    return images != null && !images.isEmpty();
  }

  public short getLogoId() {
    return primaryImageId;
  }

  public short getCoverImageId() {
    return secondaryImageId;
  }

  public boolean hasCoverImage() {
    return secondaryImageId > 0;
  }

  public void setSymbolMap(SymbolMap map) {
    setFontMap(map);
  }

  public void setFigurineMap(Hashtable table) {
    setCharMap(table);
  }

  public IdList getSketchOptions() {
    return getOverlayOptionsMirror();
  }

  public void applyEntries(IdList entries, boolean mFlag) {
    setOverlayOptions(entries, mFlag);
  }

  public void setPerformerVisuals(PerformerVisuals visuals) {
    setPrintOptions(visuals);
  }

  public TeamGroup getSketchData() {
    return symbolList;
  }

  public GridModel getUnitSet() {
    return unitSet;
  }

  public GridModel unitSet() {
    return unitSet;
  }

  public GridModel getRealViewSettings() {
    return unitSet;
  }

  public boolean isUnitSet() {
    return unitSet != null;
  }

  public void setGrid(GridModel grid) {
    setGridModel(grid);
  }

  public String getUnitLabel() {
    return getNoteUnitLabel();
  }

  public float getThreshold() {
    return maxStrideInches;
  }

  public boolean isStrideRelevant() {
    return gridEnabled;
  }

  public Drill getOverlay() {
    return parentDrill;
  }

  // --- fonts and labels

  public int getSymbolSize() {
    return printSymbolSize;
  }

  public void setSymbolSize(int size) {
    printSymbolSize = size;
    modified = true;
  }

  /** Sets the label size (PreferencesPanel). */
  public void indexOfPerformer(int size) {
    labelSize = size;
    modified = true;
  }

  public Font deriveSymbolFont(float size) {
    return getSymbolFontSize(size);
  }

  public Font deriveLabelFont(float size) {
    return getLabelFontSize(size);
  }

  public float getLabelScale() {
    return labelScale;
  }

  public int getTextStyle() {
    return changed;
  }

  public boolean isLabelWhite() {
    return lFlag;
  }

  public void setLabelFlag(boolean flag) {
    setLFlag(flag);
  }

  public int getLabelPosnIndex() {
    return labelPosn;
  }

  public void setLabelPosnRaw(byte posn) {
    setLabelPosn(posn);
  }

  public void setLabelPosition(byte distance) {
    setLabelDistance(distance);
  }

  public boolean isLabelMode() {
    return lFlag;
  }

  public boolean isSimpleDrawing() {
    return !mFlag;
  }

  public boolean isCompactMode() {
    return !mFlag;
  }

  public boolean isShowTitle() {
    return optionA;
  }

  public boolean isWatermark() {
    return optionB;
  }

  public boolean isPrintPreview() {
    return optionC;
  }

  public boolean isPerformerFormat() {
    return optionD;
  }

  /** Sets the title shown instead of the file name. */
  public void setFontName(String title) {
    setTitleOverride(title);
  }

  public String getSubtitle() {
    return subtitle == null ? "" : subtitle;
  }

  /** Bytes a string takes when written as a short-length string. */
  public int measureString(String value) {
    return headerSize(value);
  }

  // --- files, packages and productions

  public String getFileName() {
    return fileName == null ? "" : fileName;
  }

  public String getFileType() {
    return fileType == null ? "3DJV" : fileType;
  }

  public int getVersion() {
    return version;
  }

  public int getClusterType() {
    return oldFormat ? version : 14;
  }

  public boolean hasFile() {
    return hasFileName();
  }

  public String getNameAt(int pg) {
    return getTitle();
  }

  public void setFileNameInternal(String name) {
    setFileName(name);
  }

  public void setSourcePath(String path) {
    setFileName(path);
  }

  public void setPackage(DrillPackage info) {
    setSheetInfo(info);
  }

  public void setProduction(Production production) {
    setDrillInfo(production);
  }

  public boolean isReadOnly() {
    return readOnly || (fileName != null && FileUtil.isReadOnly(fileName));
  }

  public void setReadOnly(boolean flag) {
    readOnly = flag;
  }

  public boolean isSaving() {
    return saving;
  }

  public boolean isNewFormat() {
    return !oldFormat;
  }

  /** Loads a drill file: <i>maxVersion</i> is the newest version accepted. */
  public void loadFile(String path, int maxVersion, boolean skip) throws IOException {
    fireBeforeChange();
    fileIo.loadDrillFromPath(path, maxVersion, skip, true);
    // The readers set the layout directly; its listeners (the 3D field and sky) hear it here.
    if (unitSet != null) fireGridChanged();
    fireAfterChange();
    // beforeChange dropped the 3D view's time list; it takes the loaded one again.
    fireResourceRegistered(fontStore);
  }

  public void loadFile(String path) {
    fileIo.loadDrillFile(path);
  }

  public void load(String path) {
    loadFile(path);
  }

  public void read(String path) {
    loadFile(path);
  }

  /** Loads the drill file held by an unpacked .3dz package. */
  public void loadFromPackage(DrillPackage pack) {
    loadFile(pack.getFullPath());
    setSheetInfo(pack);
  }

  public void finishLoad() {
    touchPaintTime();
    modified = false;
    reverted = false;
  }

  public boolean fileIoFlag() {
    return fileIo.isValidDrillFile(fileName);
  }

  /** Removes the temporary state a save leaves behind. */
  public void cleanUp() {
    removeBlankCasts();
    stepList.assignMissingIds();
  }

  public long applySavedTimes(long saveTime, long paintTime) {
    lastSaveTime = Math.max(lastSaveTime, saveTime);
    lastPaintTime = Math.max(lastPaintTime, paintTime);
    return lastSaveTime;
  }

  // --- modified, revert and editing state

  public boolean isReverted() {
    return reverted;
  }

  public void setDirtyFlag(boolean flag) {
    dirtyFlag = flag;
    if (flag) {
      modified = true;
    }
  }

  public void markModified() {
    modified = true;
  }

  /** The options changed: the step list's listeners (timeline, sheets) follow, and the title. */
  public void notifyChanged() {
    touchSteps();
    fireUpdated();
  }

  /** A drill carrying a designer code is in the designer's hands: saving asks for the code. */
  public boolean isEditing() {
    return !Utils.isNullOrEmpty(designerCode);
  }

  /** While a drill is being edited, saving needs the text typed to match its code. */
  public boolean matchesNote(String text) {
    return matchesDesignerCode(text);
  }

  /** The drill's note (its description, kept as the subtitle). */
  public String getNote() {
    return getSubtitle();
  }

  public void setNote(String text) {
    subtitle = text;
    modified = true;
  }

  public void clearNotes() {
    globalNotes.removeAllElements();
    fireNotesChanged();
  }

  public void saveNotes() {
    touchNotes();
  }

  public void refreshNotes() {
    fireNotesChanged();
  }

  public void setThreeDFlag(boolean flag) {
    setKFlag(flag);
  }

  public void setGridFlag(boolean flag) {
    gridEnabled = flag;
    modified = true;
  }

  public void setHFlag(boolean flag) {
    setHovered(flag);
  }

  public void setJFlag(boolean flag) {
    setFrozen(flag);
  }

  // --- events and views

  public void addClientListener(ClientListener l) {
    addListener(l);
  }

  public void removeClientListener(ClientListener l) {
    removeListener(l);
  }

  public void addInputHandler(ClientListener l) {
    addListener(l);
  }

  public void fireStructureChanged() {
    fireGridChanged();
  }

  public void fireHighlight() {
    fireItemsChanged();
  }

  public void fireAllChanged() {
    fireItemsChanged();
    fireStepsChanged(stepList);
  }

  public void layersChanged(TabLayerList layers) {
    modified = true;
    fireSelectionChanged(layers, this);
  }

  public void refreshSelection(TabLayerList layers, Object source) {
    fireSelectionChanged(layers, source);
  }

  public void refreshFonts(ExportedResource resource) {
    fireResourceChanged(resource);
  }

  public void refresh() {
    refreshAll();
  }

  public void refreshView() {
    fireRefresh();
  }

  public void refreshUi() {
    fireRefresh();
  }

  public void resetView() {
    setCountGridCell(0, currentCell);
    fireRefresh();
  }

  public void prepareForRender() {
    refreshAll();
  }

  public void setPanel(FigureCache cache) {
    figureCache = cache;
    setFigureCache(cache);
  }

  public void attachFrame(Frame frame, boolean game) {
    if (figureCache == null && frame != null && !game) {
      figureCache = new FigureCache(frame, this);
    }
    saveFrame(frame, game);
  }

  public void refreshFrame(javax.swing.JFrame frame, boolean game) {
    attachFrame(frame, game);
    setFigureCache(figureCache);
  }

  public void onLoaded(FigurineSet set) {
    fireFigurineSetLoaded(set);
  }

  public void onFigurineLoaded(FigurineSet set, String name) {
    fireFigurineSetProgress(set, name);
  }

  public void onStopping(FigurineSet set) {
    fireFigurineSetStopping(set);
  }

  public void onStopped(FigurineSet set) {
    fireFigurineSetReleased(set);
  }

  public void onCancelled(FigurineSet set) {
    fireFigurineSetReleased(set);
  }


  /** Sub-steps drawn between two counts during playback. */
  public int getFrameCount() {
    return stepLength;
  }

  /** Counts per minute. */
  public float getRate() {
    return fixedTempo;
  }

  /** The audio time points the playback follows. */
  public ExportedResource getTimeBase() {
    return fontStore;
  }

  public void setTrack(ExportedResource resource) {
    setFileIo(resource);
  }

  public GridModel getData() {
    return unitSet;
  }

  public boolean hasPendingEdits() {
    return modified;
  }

} // end class

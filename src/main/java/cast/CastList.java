package cast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextArea;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import app.drill.DrillRecord;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.util.FileUtil;
import app.util.Utils;

/**
 * Data structure for use with cast list editor
 */
public class CastList extends Vector {
  /**
   * Both group fields are filled only by computeGroups; getGroupCount throws until it has run.
   */
  private int maxGroupSize = 0;
  private int[] groupSizes = null;
  
  private final int nameColumn= 0,
      labelColumn = 1,
      symbolColumn = 2,
      noteColumn = 3,
      heightColumn = 4,
      groupingColumn = 5,
      quantityColumn = 6,
      idColumn = 7;

  private String separator = ",";
  private String filePath = null;
  private boolean quoted = false; // allows commas inside quoted entries without separating them
  /**
   * One space for each column of a JTextArea's default tab size.
   */
  private String tabSpaces; // used to replace tabs so they will pasted into other apps properly

  public int getGroupCount() {
    return this.groupSizes.length;
  }
  
  /** return the size of the largest stripe */
  public int getMaxGroupSize() {
    return maxGroupSize;
  }
  
  /** default no-argument constructor */
  public CastList() {
    initTabSpaces();
  }

  private String[] splitLine (String line) {
    // With quotes on, a comma splits only when an even number of quote marks follow it, so commas
    // inside quotes stay in one field. The -1 keeps trailing empty fields.
    return quoted ? line.split (",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1) : line.split (separator);
  } // groups quoted strings together
  
  /** read in hidden setting for tabs from a text area so they will be spaced properly */
  private void initTabSpaces() {
    int tabSize = new JTextArea().getTabSize();
    tabSpaces = "";
    for (int i = 0; i < tabSize; i ++) {
      tabSpaces += " ";
    }
  }
  
  /** return line after taking out newline/carraige return markers (to avoid messing up CSV) */
  private String encodeLine(String originalLine) {
    // A note becomes a single line; decodeLine turns every bar back into a newline, so a bar typed
    // in a note also comes back as a line break.
    return originalLine.replace('\r', '|').replace('\n', '|').replace("\t", tabSpaces);
  }
  
  /** return the field in quote marks, its own quotes doubled, when a comma or quote in it would split a csv row */
  private String quoteField(String field) {
    return separator.equals (",") && (field.contains (",") || field.contains ("\"")) ? "\"" + field.replace ("\"", "\"\"") + "\"" : field;
  }

  /** return line after turning VERTICAL BAR marked back to linebreak */
  private String decodeLine(String encodedLine) {
    return encodedLine.replace('|', '\n');
  }
  
  /** If this line has at least two col headings that sound like "Name," etc, and at least
  one that sounds like "Grouping," it may be the header row */
  private int findHeaderRow (String separatorSet) {
    // Both the header search and the row loader open the file by path, so the file is read once
    // for each separator tried and then again for the rows.
    try {
      BufferedReader inFile = new BufferedReader (new FileReader (filePath));

      String line;
      int lineNumber = 0;
      while ((line = inFile.readLine ()) != null) {
        String[] record = line.split (separatorSet);
        int nameStuff = 0;
        int groupingStuff = 0;
        for (int itemNo = 0; itemNo < record.length; itemNo ++) {
          String item = record[itemNo].trim ().toLowerCase ();
          if (item.contains ("name") || item.contains ("label") || item.contains ("symbol")) nameStuff++;
          if (item.contains ("grouping") || item.contains ("quantity")) groupingStuff++;
          // The check runs after every cell, so the row counts as soon as it has two name-like
          // cells and one grouping-like cell.
          if (nameStuff >= 2 && groupingStuff >= 1) {
            return lineNumber;
          }
        }
        lineNumber ++;
      }
      inFile.close ();
    } catch (Exception e) { // errors return -1, same as not found
    }
    // The reader is closed only when no header is found; the early return leaves it open.
    return -1;
  }

  private int detectSeparator() {
    int head;
    // Tried in order: comma with quotes, then tab, then the separator passed in. The first that
    // finds a header sets quoted and separator for splitLine.
    head = findHeaderRow (",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"); // look for commas
    if (head >= 0) { quoted = true; separator = ","; return head; }

    head = findHeaderRow ("\t");
    if (head >= 0) { quoted = false; separator = "\t"; return head; }

    head = findHeaderRow (separator);
    if (head >= 0) { quoted = false; return head; }
    
    return -1;
  }

  private int[] mapColumns (String header) {

    String[] record = splitLine (header);
    int[] cols= new int[record.length];

    for (int itemNo = 0; itemNo < record.length; itemNo ++) {
      // Quotes become spaces and are then trimmed away before the match, so a quoted "Name" still
      // matches; an unmatched cell gets -1 and is skipped.
      String item = record[itemNo].replace ("\"", " ").trim();

      if (item.equalsIgnoreCase ("Name")) cols[itemNo] = nameColumn;
      else if (item.equalsIgnoreCase ("Label")) cols[itemNo] = labelColumn;
      else if (item.equalsIgnoreCase ("Symbol")) cols[itemNo] = symbolColumn;
      else if (item.equalsIgnoreCase ("Note")) cols[itemNo] = noteColumn;
      else if (item.equalsIgnoreCase ("Height")) cols[itemNo] = heightColumn;
      else if (item.equalsIgnoreCase ("Grouping")) cols[itemNo] = groupingColumn;
      else if (item.equalsIgnoreCase ("Quantity")) cols[itemNo] = quantityColumn;
      else if (item.equalsIgnoreCase ("Qty")) cols[itemNo] = quantityColumn;
      else if (item.startsWith ("ID")) cols[itemNo] = idColumn;
      else cols[itemNo] = -1; // to indicate not recognized
    }
    return cols;
  }

  private boolean loadRows () {
    clear();

    try {
      int headerRow = detectSeparator ();
      if (headerRow == -1) throw new Exception(LocalizedStrings.getString("cast.CastListWorker.1"));
      BufferedReader inFile = new BufferedReader (new FileReader(filePath));
      // headerRow counts from 0, so this skips the lines above it and the next read gets the
      // header itself.
      for (int i = 0; i < headerRow; i ++) inFile.readLine(); // get past any preliminary text
      int[] cols = mapColumns (inFile.readLine ());
      String line = "";
      while ((line = inFile.readLine()) != null) {
        String[] record = splitLine (line);

        CastMember item = new CastMember();

        // Only cells that have both a value and a mapped heading are read; short rows leave the
        // rest of the fields at their defaults.
        for (int itemNo = 0; itemNo < Math.min (record.length, cols.length); itemNo ++) {
          String text = record[itemNo].trim();
          // A quoted csv field loses its outer quotes, and its doubled quotes become one.
          if (quoted && text.length () > 1 && text.startsWith ("\"") && text.endsWith ("\"")) text = text.substring (1, text.length () - 1).replace ("\"\"", "\"");

          final int col= cols[itemNo];
          if (col == nameColumn) item.name = text;
          if (col == labelColumn) item.label = text;
          if (col == symbolColumn) item.setSymbol(text);
          if (col == noteColumn) item.note =  decodeLine(text); // decode line to undo any substitions from outputting to CSV
          if (col == heightColumn) item.setHeight(text);
          if (col == groupingColumn) item.setGrouping(text);
          if (col == quantityColumn) item.setQuantityText(text);
          if (col == idColumn) item.setId(text);
        }
        // Rows with neither a grouping nor a label plus a quantity are dropped silently.
        if (item.isImportable()) addRow (item);
      }
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastListWorker.2"));
      return true;
    } catch (Exception e) {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastListWorker.3") + LocalizedStrings.getString("cast.CastListWorker.4") + " " + e.getMessage() + "\n\n" + LocalizedStrings.getString("cast.CastListWorker.5") + LocalizedStrings.getString("cast.CastListWorker.6"));
    }
    return false;
  }
  
  public CastMember getRow(int row) {
    if (row < 0 || row >= this.size())  return null; 
    return (CastMember)elementAt(row);
  }
  
  public int getGroupSizeAt(int groupNo) {
    // Returns -1 for a group number out of range; it throws if computeGroups has not run.
    if (groupNo < 0 || groupNo >= groupSizes.length) return -1;
      return groupSizes[groupNo];
  }
  
  /** update the drill records that match the ids of this cast list's rows */
  public void applyToDrills(app.drill.CastList drills) {
      for (CastMember row: (Iterable<CastMember>) this) {
        DrillRecord foundDrill = drills.findByIdAuto(row.id);
        if (foundDrill != null) {
          row.applyTo(foundDrill);
        }
      }
  }
  
  public void removeDrills(app.drill.CastList drills) {
    // Goes backwards so removal does not shift rows that are still to be checked.
    for (int r=this.size()-1; r >= 0; r--) {
      CastMember row = getRow(r);
      DrillRecord foundDrill = drills.findByIdAuto(row.id);
      if (foundDrill != null) {
        this.remove(row);
      }
    }
  }
  
  /** figures out group of cast members needed to place drills that only have a grouping.
   * Sets groupSizes array accordingly.
   */
  public void computeGroups(app.drill.CastList drills) {
    this.maxGroupSize = 0;
    int groupSize = 0; 
    Vector groupSizesForList = new Vector();
    String groupingName = null;
    // Groups are runs of equal grouping names next to each other, ignoring case, so a name that
    // comes back later starts a new group. For a, a, b, a the sizes are 2, 1, 1.
    for (CastMember castDrill: (Iterable<CastMember>) this) {
        if (Utils.isNullOrEmpty(castDrill.grouping)) continue; // no grouping? skip
        if (!castDrill.grouping.equalsIgnoreCase(groupingName)) { // new name -- start elsewhere
            if (groupingName != null) groupSizesForList.add(groupSize);
            // On the first grouped row groupSize is still 0 and nothing is added.
            this.maxGroupSize = Math.max(this.maxGroupSize, groupSize); // groupSize should have a size, in most cases
            groupSize = 0;
        }
        groupSize ++;
        groupingName = castDrill.grouping;
    }
    // add last group to array
    if (groupSize > 0) {
      groupSizesForList.add(groupSize);
      this.maxGroupSize = Math.max(this.maxGroupSize, groupSize); // groupSize should have a size, in most cases
    }
    // moving figures from vector to array for consistency with other methods
    groupSizes = new int[groupSizesForList.size()];
    for (int i=0; i < groupSizesForList.size(); i++) {
        groupSizes[i] = (int)groupSizesForList.elementAt(i);
    }
  }
  
  
  /** Remove row if the index is in range */
  public void removeRow(int row) {
    if (row >= 0 && row < this.size()) {
      removeElementAt(row);
    }
  }
 
  /** copy symbols and ids from the rows, in order, onto the performers of the track list */
  public void writeRowFields(TrackList d) {
      int symRow= 0;
      // Rows are matched to performers by position; performers with no row get '?' and keep their
      // ID.
      for (Performer i : (Iterable<Performer>) d) {
          CastMember row= getRow (symRow ++);
          i.symbol= (row == null) ? '?' : row.symbol;
          if (row != null) i.setId (d, row.id);
      }
  }
  
  /** sync up drill list with cast list, adding records in the cases where some weren't originally included */
  public void syncDrills(app.drill.CastList drills, TrackList t) { 
       // Row i pairs with track item i, so the track list must hold at least as many items as the
       // list.
       for (int i=0; i < this.size(); i++) {
            CastMember row = getRow(i);
            Performer p = t.getItem(i);
            DrillRecord d = drills.findByIdAuto(p.getId());
            if (d == null) {
                d = new DrillRecord(p.getId());
                drills.add(d); 
            }
            d.setLabel(row.label);
            d.setName(row.name);
            d.setDetail(row.note);
            d.setPlacement(Math.round(row.getHeightInches() * 2.54f));
        }
  }
  
  /** Load cast list from database - used for creation of new drill.
   * Each record gets the track of its performer on the page, or "common" if it has none.
  */
  public void loadFrom (app.drill.CastList cast, Page p) {
    clear();
    for (DrillRecord i : (Iterable<DrillRecord>) cast) {
      Performer x = p.findById (i.getId ());
      String track = "";
      if (x != null) {
        // The track ID is stored in base 36, so it is the grouping of the loaded member.
        track= Long.toString (x.getGroupId (), 36);
      } else {
        track = "common";
      }
      CastMember entry = new CastMember(i, track);
      this.addRow(entry);
    }
  }
    
  /** add CastMember to the end of this CastList */
  public void addRow(CastMember item) {
    this.add(item);
  }
  
  /** return true if quantity of at least one record is above 0 */
  public boolean hasQuantities() {
    for (CastMember row: (Iterable<CastMember>) this) {
      if (row.quantity > 0) return true;
    }
    return false;
  }
  
  /**  Expand Quantity list (the database level method).
   * Go through all records and add numbered copies of them for their Quantity,
   * then remove the records that had a quantity.
   * Need to go in reverse order so we don't process any entries that were 
   * created by expanding other entries.
   */
  public void expandQuantities() {
    // first, just make the copies -- don't want to remove originals yet because we'll end up looping over the duplicates
    for (int r = this.size()-1; r >= 0; r--) {
      CastMember row = getRow(r);
      for (int n=1; n <= row.quantity; n++) {
        // Each copy's grouping is the original row's index as text, so all copies of one row form
        // one group, e.g. row 4 with quantity 3 gives three rows grouped "4".
        this.addRow(new CastMember(row, n, r+""));
      }
    }
    // next, remove rows with quantity
    for (int r = this.size()-1; r >= 0; r--) {
      CastMember row = getRow(r);
      // Runs after all copying so the original indexes used as groupings stay right.
      if (row.quantity != 0) this.remove(row);
    }
  }
  
  /** Remove rows whose fields are all blank or zero */
  public void removeEmptyRows() {
    for (int r=this.size()-1; r >= 0; r--) {
      CastMember examined = getRow(r);
      if (examined.isEmpty()) this.remove(examined);
    }
 }
  
  /** fill in default symbol and name, and remove rows with neither grouping nor quantity */
  public void normalizeRows() {
    for (int r = this.size()-1; r >= 0; r--) {
      CastMember row = getRow(r);
      if (row.symbol == 0) row.symbol = 'X';
      if (row.name == null) row.name = "";
      if (Utils.isNullOrEmpty(row.grouping) && row.quantity == 0) this.remove(row);
      }
  }

  public boolean load (String filePath, String separator) {
    if (Utils.isNullOrEmpty (filePath)) return false;
    // Commas or a csv name turn on quote-aware splitting; detectSeparator may change both settings
    // later.
    quoted = separator.equalsIgnoreCase (",") || FileUtil.hasExtension (filePath, "csv");
    this.separator = separator;
    this.filePath = filePath;
    return loadRows ();
  }

  /** Write to a text or csv file. Only a field holding a comma or quote is put in
   * quotes, so the others are written as they are.
   */
  public void save(String filePath, String separator) { 
    this.separator = separator;
    try {
      BufferedWriter outFile = new BufferedWriter (new FileWriter (filePath));

      outFile.write ("Name");
      outFile.write (this.separator);
      outFile.write ("Label");
      outFile.write (this.separator);
      outFile.write ("Symbol");
      outFile.write (this.separator);
      outFile.write ("Note");
      outFile.write (this.separator);
      outFile.write ("Height");
      outFile.write (this.separator);
      outFile.write ("Grouping");
      outFile.write (this.separator);
      // No quantity column is written, so a saved list reloads with all quantities at 0. The
      // heading starts with "ID", which is what mapColumns looks for.
      outFile.write ("ID (Internal Use Only)");
      outFile.write ("\n");

      for(CastMember row: (Iterable<CastMember>) this) {
        outFile.write (quoteField (row.name == null ? "" : row.name));
        outFile.write (this.separator);
        // A label equal to the localized placeholder string is saved as blank.
        outFile.write (quoteField (row.label == null || row.label.equalsIgnoreCase (LocalizedStrings.getString("cast.CastEditor.44")) ? "" : row.label));
        outFile.write (this.separator);
        outFile.write (quoteField (row.symbol == '?' ? "" : (""+row.symbol)));
        outFile.write (this.separator);
        outFile.write (quoteField (row.note == null ? "" : encodeLine(row.note)));
        outFile.write (this.separator);
        // Height is written as a bare number, and a 0 means blank.
        outFile.write ((""+row.getHeightInches()));
        outFile.write (this.separator);
        outFile.write (quoteField (row.grouping == null ? "" : (row.getGrouping())));
        outFile.write (this.separator);
        outFile.write (Long.toString (row.id, 36)); // id in base 36, to allow linking the CSV to drills
        outFile.write ("\n");
      }
      outFile.close ();
      MessageDialog.showInfo (DisplayUtil.getMainFrame (), LocalizedStrings.getString("crew.cast.CastImporter2.2") + " " + filePath);
    } catch (IOException ex) {
      ex.printStackTrace();
      MessageDialog.showInfo (DisplayUtil.getMainFrame (), LocalizedStrings.getString("crew.cast.CastImporter2.3") + " " + ex.getMessage());
    }
  }
  
  /** Return true if at least one row is without a grouping -- indicating this should not be used for updating drills */
  public boolean hasMissingGroupings() {
    for (CastMember row: (Iterable<CastMember>) this) {
      if (Utils.isNullOrEmpty(row.grouping)) return true;
    }
    return false;
  }

  /** Return true if at least one row is without a quantity -- indicating this might not work for updating 
   * drills, even if groupings do, since that would put people in wrong locations in drill pages. 
  */
  public boolean hasUnquantified() {
    for (CastMember row: (Iterable<CastMember>) this) {
      if (row.quantity == 0) return true;
    }
    return false;
  }

}

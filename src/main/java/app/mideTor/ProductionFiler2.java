/*
 * Reads and writes a sheet's page tabs as a delimited text table, holding one ProductionSettings
 * per row in the inherited Vector. For export, load copies one section's tabs into rows and
 * remembers the sheet, and save then writes a header plus one line per row. For import, open
 * records the file and separator; loadRows finds the header line, maps its titles to column ids
 * and parses each later line into rows; populateSheet then replaces section 0 of a sheet with
 * those rows. setNumber is shared state: load or the first imported data line sets it, and save
 * and populateSheet read it.
 */
package app.mideTor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabType;
import app.util.FileUtil;
import app.util.Utils;
import R.MessageDialog;

public class ProductionFiler2
  extends Vector
{
  /**
   * Set only by load; save reads its time list through this field, so load must run before save.
   */
  private Drill sheet;
  /**
   * Column ids 0 to 10, which mapColumns assigns to header titles and loadRows switches on; -1
   * marks an ignored column.
   */
  private final int setColumn = 0;
  private final int countColumn = 1;
  private final int subsetColumn = 2;
  private final int measuresColumn = 3;
  private final int titleColumn = 4;
  private final int note1Column = 5;
  private final int note2Column = 6;
  private final int note3Column = 7;
  private final int note4Column = 8;
  private final int note5Column = 9;
  private final int tempoColumn = 10;
  /**
   * Start number of the set: taken from the section by load or from the first data line's Set
   * field on import; -1 means none.
   */
  private int setNumber = -1;
  
  private String separator = ",";
  private String filePath = null;
  private boolean csvMode = false;
  private String tabReplacement = "";
  
  public ProductionFiler2()
  {
    initTabReplacement();
  }
  
  /**
   * Builds a run of spaces as long as a new JTextArea's tab size (8 in standard Swing); escapeText
   * puts it in place of each tab so that text never contains a tab separator.
   */
  private void initTabReplacement()
  {
    JTextArea defaultArea = new JTextArea();
    int tabSize = defaultArea.getTabSize();
    this.tabReplacement = "";
    for (int i = 0; i < tabSize; i++)
    {
      this.tabReplacement = this.tabReplacement + " ";
    }
  }
  
  private void addRow(ProductionSettings pr)
  {
    add(pr);
  }
  
  // keeps each value on a single line of the file
  private String escapeText(String src)
  {
    if (src == null) {
      return "";
    }
    // CR and LF each become '|', so a CRLF pair turns into two bars and reads back as two
    // newlines.
    src = src.replace('\r', '|');
    src = src.replace('\n', '|');
    src = src.replace("\t", this.tabReplacement);
    return src;
  }
  
  /**
   * Every '|' becomes a newline, whether escapeText produced it or it was in the text; tabs that
   * escapeText expanded stay as spaces.
   */
  private String unescapeText(String src)
  {
    src = src.replace('|', '\n');
    return src;
  }
  
  // in CSV mode only commas outside double quotes separate fields
  private String[] splitLine(String line)
  {
    if (this.csvMode) {
      // The lookahead lets a comma split only when an even number of quotes follows it up to the
      // line end. For example, a,"b,c",d gives a, "b,c" and d, with the quotes kept. Limit -1
      // keeps trailing empty fields.
      return line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
    }
    // The separator is treated as a regex here, and trailing empty fields are dropped.
    return line.split(this.separator);
  }
  
  /**
   * Matches by substring on the lowercased, quote-blanked title, so the order of the tests
   * matters: Subset is tested before Set and maps to subsetColumn. Saved titles such as Transition
   * and Time match nothing and get -1.
   */
  private int[] mapColumns(String header)
  {
    String[] headers = splitLine(header);
    

    int[] columnMap = new int[headers.length];
    for (int i = 0; i < headers.length; i++)
    {
        String field = headers[i].trim().toLowerCase();
        field=field.replace("\"", " ");
        if (field.contains("count")) {
        columnMap[i] = countColumn;
      } else if (field.contains("subset")) {
        columnMap[i] = subsetColumn;
      } else if (field.contains("set")) {
        columnMap[i] = setColumn;
      } else if (field.contains("measures")) {
        columnMap[i] = measuresColumn;
      } else if (field.contains("title")) {
        columnMap[i] = titleColumn;
      } else if ((field.contains("note1")) || (field.contains("note 1"))) {
        columnMap[i] = note1Column;
      } else if ((field.contains("note2")) || (field.contains("note 2"))) {
        columnMap[i] = note2Column;
      } else if ((field.contains("note3")) || (field.contains("note 3"))) {
        columnMap[i] = note3Column;
      } else if ((field.contains("note4")) || (field.contains("note 4"))) {
        columnMap[i] = note4Column;
      } else if ((field.contains("note5")) || (field.contains("note 5"))) {
        columnMap[i] = note5Column;
      } else if (field.contains("tempo")) {
        columnMap[i] = tempoColumn;
      } else {
        columnMap[i] = -1;
      }
    }
    return columnMap;
  }
  
  // the header row is the first one with three count/subset/title fields
  private int findHeaderRow(String regex)
  {
    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new FileReader(this.filePath));
      String line = null;
      int row = 0;
      while ((line = br.readLine()) != null)
      {
        String[] fields = line.split(regex);
        int matchCount = 0;
        int i = 0;
        int len = fields.length;
        // Each field adds at most one match, and the loop breaks on the third, so i < len
        // afterwards means this line qualifies; for example, Set,Subset,Count,Transition,Title
        // reaches its third match at index 4 and returns row 0.
        for (i = 0; i < len; i++)
        {
          String field = fields[i].trim().toLowerCase();
          if ((field.contains("count")) || (field.contains("subset")) || (field.contains("title"))) {
            matchCount++;
          }
          if (matchCount >= 3) {
            break;
          }
        }
        if (i < len)
        {
            br.close();
            return row;
          }
        row++;
      }
      br.close();
    }
    catch (Exception ignored) {}
    return -1;
  }
  
  /**
   * Rereads the file with each splitter in turn (tab, quote-aware comma, then the separator given
   * to open) and keeps the first one that finds a header. It sets csvMode and separator to match,
   * so splitLine later splits data lines the same way, and it returns -1 when no splitter finds a
   * header.
   */
  private int detectHeaderRow()
  {
    int headerRowIndex = findHeaderRow("\t");
    if (headerRowIndex >= 0)
    {
      this.csvMode = false;
      this.separator = "\t";
      return headerRowIndex;
    }
    String csvSplitter = ",(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
    headerRowIndex = findHeaderRow(csvSplitter);
    if (headerRowIndex >= 0)
    {
      this.csvMode = true;
      this.separator = ",";
      return headerRowIndex;
    }
    headerRowIndex = findHeaderRow(this.separator);
    if (headerRowIndex >= 0)
    {
      this.csvMode = false;
      return headerRowIndex;
    }
    return -1;
  }
  
  /**
   * Codes X and S give a sub tab, P and D a waypoint, and anything else, including an empty field,
   * a standard tab; typeCode writes X, P or nothing, so a saved file reads back with the same
   * types.
   */
  private TabType parseRowType(String text)
  {
    if (text.equalsIgnoreCase("x")) {
      return TabType.SubTab;
    }
    if (text.equalsIgnoreCase("s")) {
      return TabType.SubTab;
    }
    if (text.equalsIgnoreCase("p")) {
      return TabType.Waypoint;
    }
    if (text.equalsIgnoreCase("d")) {
      return TabType.Waypoint;
    }
    return TabType.StandardTab;
  }
  
  /**
   * Appends rows to any already held and returns true, or shows an error dialog and returns false;
   * header detection here overrides the csvMode and separator set by open.
   */
  private boolean loadRows()
  {
    BufferedReader br = null;
    try
    {
      int headerRowIndex = detectHeaderRow();
      if (headerRowIndex == -1) {
        throw new Exception(LocalizedStrings.getString("mideTor.ProductionFiler.114"));
      }
      br = new BufferedReader(new FileReader(this.filePath));
      for (int i = 0; i < headerRowIndex; i++) {
        br.readLine();
      }
      String line = br.readLine();
      int[] columnMap = mapColumns(line);
      int iterationCount = 0;
      while ((line = br.readLine()) != null)
      {
          String[] fields = splitLine(line);
          ProductionSettings pr = new ProductionSettings();
          int i = 0;
          for (i = 0; i < fields.length; i++)
          {
            String value = fields[i].trim();
            // Fields beyond the header's width are ignored.
            if (i == columnMap.length) {
                break;
              }
            int column = columnMap[i];
            // Only the first data line's Set field is read. Characters other than digits and '.'
            // are stripped, so "Set 12" gives 12, while "1.5" fails to parse and leaves setNumber
            // as it was.
            if ((column == setColumn) && (iterationCount == 0))
            {
                value = value.replaceAll("[^\\d.]", "");
                try
                {
                    this.setNumber = Integer.parseInt(value);
                  }
                catch (Exception ignored) {}
              }
              else if (column == countColumn)
              {
                pr.setIndexFromText(value);
              }
              else if (column == subsetColumn)
              {
                pr.tab = parseRowType(value);
              }
              else if (column == measuresColumn)
              {
                pr.measures = unescapeText(value);
              }
              else if (column == titleColumn)
              {
                pr.title = unescapeText(value);
              }
              else if (column == note1Column)
              {
                pr.note1 = unescapeText(value);
              }
              else if (column == note2Column)
              {
                pr.note2 = unescapeText(value);
              }
              else if (column == note3Column)
              {
                pr.note3 = unescapeText(value);
              }
              else if (column == note4Column)
              {
                pr.note4 = unescapeText(value);
              }
              else if (column == note5Column)
              {
                pr.note5 = unescapeText(value);
              }
              else if (column == tempoColumn)
              {
                pr.tempo = unescapeText(value);
              }
            }
            // Invalid rows are dropped, but iterationCount still advances, so the Set field is
            // read only from the very first data line.
            if (pr.isValid()) {
            addRow(pr);
          }
          iterationCount++;
        }
      
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.99"), LocalizedStrings.getString("mideTor.ProductionFiler.100"), JOptionPane.INFORMATION_MESSAGE);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.101") + LocalizedStrings.getString("mideTor.ProductionFiler.102") + e.getMessage(), LocalizedStrings.getString("mideTor.ProductionFiler.103"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    finally
    {
      if (br != null) {
        try
        {
          br.close();
        }
        catch (IOException ignored) {}
      }
    }
  }
  
  /**
   * Always targets section 0. A row whose index is -1, or equals the index just added, is skipped,
   * so indices 1, 1, 5 give tabs 1 and 5. An existing tab with the same index passes on its
   * labelMode, included and labelSide. The section's tabs are then replaced, the start number is
   * set only when setNumber is positive, and the sheet is marked dirty and updated.
   */
  public void populateSheet(Drill theSheet)
  {
    int currentSheetId = 0;
    
    int lastTabNumber = -1;
    PageTabList oldTabs = new PageTabList(theSheet.getStepList().copyForSectionIndex(currentSheetId));
    PageTabList tabList = new PageTabList(theSheet);
    for (ProductionSettings pr : (Iterable<ProductionSettings>) this)
    {
      SheetEntry ste = new SheetEntry(tabList);
      ste.index = pr.index;
      ste.setSheetId(currentSheetId);
      ste.tabType = pr.tab;
      ste.note = pr.measures;
      ste.label = pr.title;
      ste.text1 = pr.note1;
      ste.text2 = pr.note2;
      ste.text3 = pr.note3;
      ste.text4 = pr.note4;
      ste.text5 = pr.note5;
      ste.setNumberOverride(pr.tempo);
      if ((ste.index == lastTabNumber) || (ste.index == -1)) {
        continue;
      }
      SheetEntry oldTab = oldTabs.findTab(ste.index, currentSheetId);
      if (oldTab != null)
      {
        ste.labelMode = oldTab.labelMode;
        ste.included = oldTab.included;
        ste.labelSide = oldTab.labelSide;
      }
      tabList.replaceTab(ste);
      lastTabNumber = ste.index;
    }
    theSheet.getStepList().resetAllTabs();
    

    theSheet.getStepList().replaceTabsForSection(tabList, currentSheetId);
    if (this.setNumber > 0) {
      theSheet.getStepList().setStartNumber(this.setNumber);
    }
    theSheet.setDirtyFlag(true);
    theSheet.updateSteps(theSheet.getStepList());
  }
  
  /**
   * Takes setNumber from the section's start number and appends one row per tab, walking from
   * firstTabWithFlag through nextTab until null; rows already held are kept.
   */
  public void load(Drill theSheet, int sectionIndex)
  {
    this.sheet = theSheet;
    int currentSheetId = sectionIndex;
    PageTabList oldTabs = theSheet.getStepList().copyForSectionIndex(currentSheetId);
    this.setNumber = oldTabs.getStartNumber();
    for (SheetEntry oldTab = oldTabs.firstTabWithFlag(currentSheetId); oldTab != null; oldTab = oldTabs.nextTab(oldTab)) {
      addRow(new ProductionSettings(oldTab));
    }
  }
  
  /**
   * csvMode starts true for a .csv name or a comma separator, but detection inside loadRows may
   * change it.
   */
  public boolean open(String fileName, String columnSeparator)
  {
    this.csvMode = ((FileUtil.hasExtension(fileName, "csv")) || (columnSeparator.equalsIgnoreCase(",")));
    this.separator = columnSeparator;
    this.filePath = fileName;
    return loadRows();
  }
  
  private String typeCode(ProductionSettings pr)
  {
    if (pr.tab == TabType.SubTab) {
      return "X";
    }
    if (pr.tab == TabType.Waypoint) {
      return "P";
    }
    return "";
  }
  
  /**
   * Writes a 13-column header, then one line per row, each ending in '\n'. Set counts up from
   * max(setNumber, 1), so setNumber -1 gives 1, 2, 3. Transition is the index minus the previous
   * row's index, starting from 0, so indices 1, 9, 17 give 1, 8, 8. Time is blank when the sheet's
   * time list is empty, the formatted entry when the index is in range, and 0:00 otherwise.
   */
  public void save(String fileName, String columnSeparator)
  {
    this.separator = columnSeparator;
    try
    {
      BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
      bw.write("Set");
      
      bw.write(columnSeparator);
      bw.write("Subset");
      
      bw.write(columnSeparator);
      bw.write("Count");
      
      bw.write(columnSeparator);
      bw.write("Transition");
      
      bw.write(columnSeparator);
      bw.write("Title");
      
      bw.write(columnSeparator);
      bw.write("Measures");
      
      bw.write(columnSeparator);
      bw.write("Note1");
      
      bw.write(columnSeparator);
      bw.write("Note2");
      
      bw.write(columnSeparator);
      bw.write("Note3");
      
      bw.write(columnSeparator);
      bw.write("Note4");
      
      bw.write(columnSeparator);
      bw.write("Note5");
      
      bw.write(columnSeparator);
      bw.write("Tempo");
      
      bw.write(columnSeparator);
      bw.write("Time");
      bw.write(10);
      
      int setCount = Math.max(this.setNumber, 1);
      int prevIndex = 0;
      for (ProductionSettings pr : (Iterable<ProductionSettings>) this)
      {
        String timeStamp = "";
        if (this.sheet.getFileIo().size() > 0) {
          if (this.sheet.getFileIo().size() > pr.index) {
            // Entries are read as Double values, indexed by the row's count.
            timeStamp = Utils.formatTime(((Double)this.sheet.getFileIo().get(pr.index)).doubleValue());
          } else {
            timeStamp = "0:00";
          }
        }
        int count = pr.index;
        bw.write(setCount + "");
        setCount++;
        
        bw.write(columnSeparator);
        bw.write(typeCode(pr));
        bw.write(columnSeparator);
        bw.write(pr.index + "");
        
        bw.write(columnSeparator);
        bw.write(String.valueOf(pr.index - prevIndex));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.title));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.measures));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.note1));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.note2));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.note3));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.note4));
        bw.write(columnSeparator);
        bw.write(escapeText(pr.note5));
        bw.write(columnSeparator);
        // The tempo is written without escaping, so a separator or newline in it shifts or splits
        // the row.
        bw.write(pr.tempo);
        bw.write(columnSeparator);
        bw.write(timeStamp);
        bw.write(10);
        
        prevIndex = pr.index;
      }
      bw.close();
      
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.78") + fileName, LocalizedStrings.getString("mideTor.ProductionFiler.79"), JOptionPane.INFORMATION_MESSAGE);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.80") + LocalizedStrings.getString("mideTor.ProductionFiler.81") + e.getMessage(), LocalizedStrings.getString("mideTor.ProductionFiler.82"), JOptionPane.ERROR_MESSAGE);
    }
  }
}

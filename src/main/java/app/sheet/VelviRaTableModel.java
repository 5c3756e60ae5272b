/*
 * Shows a list of sheet entries as seven table columns, reading and writing fields on each
 * SheetEntry directly. The model holds two lists, points and altPoints, and altMode decides which
 * list the rows come from. The row count, getValueAt and setValueAt all follow that choice. Edits
 * go straight into the entry objects. The bulk methods loop over rows and call setValueAt, so they
 * obey the same per-column rules as single edits.
 */
package app.sheet;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabType;

import java.awt.Frame;

import javax.swing.table.AbstractTableModel;

public class VelviRaTableModel extends AbstractTableModel {

  private String[] columnNames={
  	LocalizedStrings.getString("printer.VelviRaTableModel.0"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.1"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.2"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.3"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.4"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.5"),
  	LocalizedStrings.getString("printer.VelviRaTableModel.6")
  };

  /**
   * Column positions, also used by the pane to cap widths and attach the label editor; they must
   * match the order of columnNames.
   */
  public int colIndex=0;
  public int colSubTab=1;
  public int colOrder=2;
  public int colIncluded=3;
  public int colLabelSide=4;
  public int colName=5;
  public int colNotes=6;
  
  private PageTabList points;
  private PageTabList altPoints;
  
  private boolean altMode=false;
  /**
   * Set to true when a SubTab flag is toggled outside alt mode.
   */
  private boolean modified=false;
  
  private Frame parentFrame;
  
  public VelviRaTableModel(Frame parent)
  {
  	parentFrame=parent;
  }
  
  public int getColumnCount() {
    return columnNames.length;
  }
  
  /**
   * Requires points to be set, because the loop bound comes from points.countTabs().
   */
  public void setColumnForAll(Object flag, int col)
  {
  	for(int row=0;row<points.countTabs();row++)
  		setValueAt(flag,row,col);
  }
  
  public void invertSubTabFlags()
  {
  	// Writes the inverse of each row's SubTab flag into the included column (colIncluded). It does
  	// not change the SubTab flag itself.
  	for(int row=0;row<points.countTabs();row++)
  		setValueAt(!(getPoint(row)).hasTabType(TabType.SubTab),row,colIncluded);
  }

  /**
   * Marks as included every row that is not a waypoint, and clears the flag on waypoints.
   */
  public void invertWaypointFlags()
  {
  	for(int row=0;row<points.countTabs();row++)
  		setValueAt(!(getPoint(row)).hasTabType(TabType.Waypoint),row,colIncluded);
  }

  /**
   * Marks as included exactly the rows whose entry has the StandardTab type, and clears the flag
   * on the rest.
   */
  public void setStandardTabFlags()
  {
  	for(int row=0;row<points.countTabs();row++)
  		setValueAt((getPoint(row)).hasTabType(TabType.StandardTab),row,colIncluded);
  }

  public SheetEntry getPoint(int rowIndex)
  {
    return altMode?altPoints.getTab(rowIndex):points.getTab(rowIndex);
  }
  
  private String getLabel(int rowIndex)
  {
    return altMode?altPoints.getLabelAt(rowIndex,false):points.getLabelAt(rowIndex,false);
  }
  
  /**
   * Returns 0 when the active list is null, so the table shows no rows until setPoints or
   * setAltPoints is called.
   */
  private int getPointCount()
  {
    if(altMode)
      return altPoints==null?0:altPoints.countTabs();
    else
      return points==null?0:points.countTabs();
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    SheetEntry point=getPoint(rowIndex);
    if(point==null)
      return;
    // aValue is ignored here: the entry's current SubTab flag is flipped instead. Waypoint rows
    // return early and never change.
    if(columnIndex==colSubTab)
    {
    	if(point.hasTabType(TabType.Waypoint))
    		return;
    	point.setSubTabFlag(!point.hasTabType(TabType.SubTab));
    	fireTableDataChanged();
      if(!altMode)
      	modified=true;
    }
    if(columnIndex==colIncluded)
      point.setIncluded((Boolean)aValue);
    if(columnIndex==colLabelSide)
      point.setLabelSide(((Boolean)aValue).booleanValue()==true);
    if(columnIndex==colName)
      point.setLabelMode((String)aValue);
    // Notes longer than 110 characters are cut to 110, and the user is shown the kept text. A
    // 150-character entry stores only its first 110.
    if(columnIndex==colNotes)
    {
    	String notes=(String)aValue;
    	if(((String)aValue).length()>110)
    	{
    		notes=notes.substring(0,110);
    		MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("printer.VelviRaTableModel.13")+notes);
    	}
      point.label=notes;
    }
    fireTableCellUpdated(rowIndex,columnIndex);
  }

  /**
   * The flag and order columns come back as boxed values. colLabelSide is true only when labelSide
   * equals SIDE_ON.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    SheetEntry point=this.getPoint(rowIndex);
    if(columnIndex==colIndex)
      return getLabel(rowIndex);
    else if(columnIndex==colSubTab)
      return point.hasTabType(TabType.SubTab);
    else if(columnIndex==colIncluded)
    	return point.included;
    else if(columnIndex==colLabelSide)
    	return point.labelSide==SheetEntry.SIDE_ON;
    else if(columnIndex==colName)
      return point.getLabelName();
    else if(columnIndex==colNotes)
      return new String(point.getLabel());
    else if(columnIndex==colOrder)
      return point.index;
    else
      return "";
  }

  public int getRowCount() {
    return getPointCount();
  }

  public String getColumnName(int columnIndex)
  {
    try
    {
      return columnNames[columnIndex];
    }
    catch(Exception e)
    {
      return "";
    }
  }

  /**
   * The class comes from the first row's value, so the Boolean columns render as checkboxes. With
   * no points set, every column reports String.
   */
  public Class getColumnClass(int columnIndex)
  {
    if(points==null)
      return String.class;
    else
      return getValueAt(0, columnIndex).getClass();
  }

  /**
   * Only the index and order columns are read-only.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    if(columnIndex == colIndex)
      return false;
    else if(columnIndex == colOrder)
      return false;
    else
      return true;
  }

  public void setPoints(PageTabList pts)
  {
    points=pts;
    fireTableDataChanged();
  }

  public void setAltPoints(PageTabList pts)
  {
    altPoints=pts;
    fireTableDataChanged();
  }
  
  /**
   * Switching lists changes which entry every row refers to, so a full data change is fired, as
   * the two list setters also do.
   */
  public void setAltMode(boolean bAltMode)
  {
    altMode=bAltMode;
    fireTableDataChanged();
  }
}

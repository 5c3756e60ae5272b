/*
 * Wraps a table over a VelviRaTableModel in a scroll pane, sized by a scale factor, and passes
 * each public operation on to the model. The constructor builds the model and table.
 * configureTable then sets fonts, row height and selection, adds the table to the viewport,
 * attaches a combo-box editor to the colName column and caps column widths. The bulk setters write
 * one value into a column of every row through the model's setValueAt, so each row follows the
 * same per-column rules as a single edit.
 */
package app.sheet;

import app.core.LocalizedStrings;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.widgets.StringComboBox;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Scrollable table of drill book sheet entries.
 */
public class VelviRaPane extends JScrollPane {

  private VelviRaTableModel model;
  private JTable table;
  /**
   * Multiplies font sizes, row height and maximum column widths: at 1.5 the fonts are 15, rows are
   * 27 high and the index column caps at 75.
   */
  private float scale=(float)1.0;
  
  public VelviRaPane(Frame parent, float scale) {
  	model=new VelviRaTableModel(parent);
   	table=new JTable(model);
  	this.scale=scale;
      // A failure here is printed and the pane is still constructed.
      try {
        configureTable();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
  }

  void configureTable(){
      table.getTableHeader().setReorderingAllowed(false);
      table.getTableHeader().setFont(new Font("Dialog",Font.PLAIN,Math.round(10f*scale)));
      table.setFont(new Font("Dialog",Font.PLAIN,Math.round(10f*scale)));
      // The last column, colNotes, has no width cap, and it absorbs width changes when the table
      // is resized.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      table.setCellSelectionEnabled(true);

      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setRowHeight(Math.round(18f*scale));
      this.getViewport().add(table, null);
      setupEditors();
      setColumnWidths();
  }
  
  /**
   * Every column except notes gets a cap. The cap only limits how wide a column can grow.
   */
  void setColumnWidths()
  {
      table.getColumnModel().getColumn(model.colIndex).setMaxWidth(Math.round(50f*scale));
      table.getColumnModel().getColumn(model.colSubTab).setMaxWidth(Math.round(70f*scale));
      table.getColumnModel().getColumn(model.colOrder).setMaxWidth(Math.round(70f*scale));
      table.getColumnModel().getColumn(model.colIncluded).setMaxWidth(Math.round(70f*scale));
      table.getColumnModel().getColumn(model.colLabelSide).setMaxWidth(Math.round(70f*scale));
      table.getColumnModel().getColumn(model.colName).setMaxWidth(Math.round(130f*scale));
  }

  
  /**
   * The three localized choices become the only values offered when editing colName, and the
   * chosen string reaches the model's setValueAt for that column.
   */
  void setupEditors(){
      StringComboBox labeler = new StringComboBox();
      labeler.addItem(LocalizedStrings.getString("printer.ChartPrinter.80"));
    	labeler.addItem(LocalizedStrings.getString("printer.ChartPrinter.78"));
    	labeler.addItem(LocalizedStrings.getString("printer.ChartPrinter.79"));
    	
      TableColumn marcher = table.getColumnModel().getColumn(model.colName);
      marcher.setCellEditor(new DefaultCellEditor(labeler));
  }

  
  public void setPoints(PageTabList points)
  {
  	model.setPoints(points);
  }

  public void setAltPoints(PageTabList points)
  {
  	model.setAltPoints(points);
  }
  
  /**
   * Sets the included flag of every row to b.
   */
  public void setFirstFlag(boolean b)
  {
  	model.setColumnForAll(new Boolean(b),model.colIncluded);
  }
  
  public void invertSubTabFlags()
  {
  	model.invertSubTabFlags();
  }

  public void invertWaypointFlags()
  {
  	model.invertWaypointFlags();
  }

  public void setStandardTabFlags()
  {
  	model.setStandardTabFlags();
  }

  /**
   * Sets the label-side flag of every row to b.
   */
  public void setSecondFlag(boolean b)
  {
  	model.setColumnForAll(new Boolean(b),model.colLabelSide);
  }
  
  public void setLabel(String label)
  {
  	model.setColumnForAll(label,model.colName);
  }
  
  public void setAltMode(boolean bAltMode)
  {
  	model.setAltMode(bAltMode);
  }
  
  public SheetEntry getPoint(int rowIndex)
  {
  	return model.getPoint(rowIndex);
  }
  
  /**
   * Makes the table re-read every row, for entries that were changed outside the model.
   */
  public void refresh()
  {
  	model.fireTableDataChanged();
  }
}

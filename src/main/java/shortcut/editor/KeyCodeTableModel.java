/*
 * Lays a flat array of key codes out row by row across a fixed nine-column grid for a JTable,
 * showing each cell as the key's text and padding the last row with blank cells. bindTable must
 * run before selectKeyCode or getSelectedKeyCode, since both work through the bound table.
 * setKeyCodes replaces the whole array and notifies the table so it redraws.
 */
package shortcut.editor;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class KeyCodeTableModel extends AbstractTableModel {
  private JTable table;
  private static int columnCount = 9;
  private int[] keyCodes = new int[0];

  public int getColumnCount() {
    return columnCount;
  }

  public int getRowCount() {
    // Rounds up: 10 codes give (9 / 9) + 1 = 2 rows, while an empty array gives (-1 / 9) + 1 = 1
    // row, because integer division truncates toward zero.
    return (keyCodes.length - 1) / columnCount + 1;
  }

  public Object getValueAt(int row, int column) {
    // Row-major index: row 1, column 2 maps to 1 * 9 + 2 = 11, and an index past the end of the
    // array shows as a blank cell in the partial last row.
    int ndx = row * columnCount + column;
    return (ndx >= keyCodes.length)
           ? ""
           : " " + KeyEvent.getKeyText(keyCodes[ndx]);
  }

  public String getColumnName(int col) {
    return null;
  }

  public void bindTable(JTable table) {
    this.table = table;
    this.table.setModel(this);
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.table.setCellSelectionEnabled(true);
  }

  public void setKeyCodes(int[] keyCodes) {
    this.keyCodes = keyCodes;
    this.fireTableDataChanged();
  }

  public void selectKeyCode(int keyCode) {
    for (int i = 0; i < this.keyCodes.length; i++) {
      if (this.keyCodes[i] == keyCode) {
        // Inverse of the index in getValueAt: index 11 gives row 1, column 2. Only the first
        // matching code is selected, and an absent code leaves the selection unchanged.
        int row = i / this.columnCount;
        int col = i % this.columnCount;
        this.table.changeSelection(row, col, false, false);
        return;
      }
    }
  }

  /**
   * Returns 0 when no cell is selected or when the selected cell is a blank cell past the last
   * code.
   */
  public int getSelectedKeyCode() {
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    if ((row == -1) | (col == -1)) {
      return 0;
    }
    // Same row-major index as getValueAt, so the selected cell maps back to the code it shows.
    int keyCodeIndex = (row * this.columnCount) + col;
    if (keyCodeIndex >= this.keyCodes.length) {
      return 0;
    }
    return this.keyCodes[keyCodeIndex];
  }
}

/*
 * Table model over the owning NewDrillPanel's currentCast list, with three columns per CastMember:
 * label under the first header, symbol under the second and quantity as a count. The column
 * positions in the int fields are shared by every lookup method. refresh copies the unscaled
 * widths from getColumnCount2 onto the owner's rowTable and installs a TextCellEditor on the first
 * column only.
 */
package app.drill3;

import app.core.LocalizedStrings;
import cast.CastMember;

import javax.swing.table.TableColumn;

class ThreeColumnDrillTableModel extends CastTableModel {

    final NewDrillPanel owner2;

    public ThreeColumnDrillTableModel(NewDrillPanel owner) {
          super(owner);
          owner2 = owner;
      }

    private int nameColumn = 0;
    private int typeColumn = 1;
    private int countColumn = 2;

    private int columnCount = 3;



    @Override
    public int getRowCount() {
        // A null cast gives an empty table, so getValueAt is never asked for rows of a missing
        // list.
        return owner2.currentCast == null ? 0 : owner2.currentCast.size();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public String getColumnName(int column) {
        if (column == nameColumn) {
            return LocalizedStrings.getString("drill.NewDrill.6");
        } else if (column == typeColumn) {
        return LocalizedStrings.getString("drill.NewDrill.7");
        } else if (column == countColumn) {
            return LocalizedStrings.getString("drill.NewDrill.8");
        }

        return "";
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == nameColumn) {
            return String.class;
        } else if (column == typeColumn) {
            return String.class;
        } else if (column == countColumn) {
            // The count column reports Integer, so JTable picks its number renderer and editor
            // there, which matches the Integer cast in setValueAt.
            return Integer.class;
        }

        return String.class;
    }

    @Override
    public int getColumnCount2(int column) {
           if (column == nameColumn) {
               // These widths are raw values: 300 for the first column and 50 for each of the
               // others.
               return 300;
           } else if (column == typeColumn) {
               return 50;
           } else if (column == countColumn) {
              return 50;
           }

           return 0;
       }

    @Override
    public Object getValueAt(int row, int col) {

        // The row must lie within currentCast and the element must be a CastMember.
        CastMember member = (CastMember) owner2.currentCast.get(row);

        if (col == nameColumn) {
            return member.getLabel();

        } else if (col == typeColumn) {
            return member.getSymbol();

     } else if (col == countColumn) {
            return member.getQuantity();
       }

        return "";
    }

    @Override
    public void setValueAt(Object object, int row, int col) {


        CastMember member = (CastMember) owner2.currentCast.get(row);

        if (col == nameColumn) {
            member.setLabel((String) object);
        }

        if (col == typeColumn) {
            member.setSymbol((String) object);
        }

        if (col == countColumn) {
                    member.setQuantity((Integer) object);
        }
    }

     @Override
     public void refresh() {
        // rowTable's column model needs at least three columns; the second and third keep the
        // table's default editors.
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = owner2.rowTable.getColumnModel().getColumn(i);
            column.setPreferredWidth(getColumnCount2(i));
             if (i == nameColumn) {
                 column.setCellEditor(new TextCellEditor(owner2));
            }
        }
    }

}

/*
 * Table model over the owning NewDrillPanel's currentCast list, one CastMember per row, in five
 * text columns: name, label, symbol, height text and grouping. The fixed indexes in the int fields
 * drive every branch in the lookup methods, so moving a column means changing those fields.
 * refresh copies the widths from getColumnCount2 onto the owner's rowTable and installs a
 * TextCellEditor on the first, second and fifth columns.
 */
package app.drill3;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import cast.CastMember;

import javax.swing.table.TableColumn;

class FiveColumnDrillTableModel extends CastTableModel {

    final NewDrillPanel owner3;

    public FiveColumnDrillTableModel(NewDrillPanel owner) {
          super(owner);
          owner3 = owner;
      }

    private int nameColumn = 0;
    private int secondColumn = 1;
    private int thirdColumn = 2;
    private int fourthColumn = 3;
    private int fifthColumn = 4;

    private int columnCount = 5;



    @Override
    public int getRowCount() {
        // A null cast yields zero rows, and JTable only asks for cells below getRowCount, so
        // getValueAt is then never reached with the null list.
        return owner3.currentCast == null ? 0 : owner3.currentCast.size();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Every cell is editable, but refresh installs no TextCellEditor on the third and fourth
        // columns, so those use the table's default editor for their column class.
        return true;
    }

    @Override
    public String getColumnName(int column) {
        if (column == nameColumn) {
            return LocalizedStrings.getString("drill.NewDrill.1");
        } else if (column == secondColumn) {
        return LocalizedStrings.getString("drill.NewDrill.2");
        } else if (column == thirdColumn) {
            return LocalizedStrings.getString("drill.NewDrill.3");
        } else if (column == fourthColumn) {
            return LocalizedStrings.getString("drill.NewDrill.4");
        } else if (column == fifthColumn) {
            return LocalizedStrings.getString("drill.NewDrill.5");
        }

        return "";
    }

    @Override
    public Class getColumnClass(int column) {
        // Every column, including unmatched indexes, reports String, which matches the String
        // casts in setValueAt.
        if (column == nameColumn) {
            return String.class;
        } else if (column == secondColumn) {
            return String.class;
        } else if (column == thirdColumn) {
            return String.class;
        } else if (column == fourthColumn) {
            return String.class;
        } else if (column == fifthColumn) {
            return String.class;
        }

        return String.class;
    }

    @Override
    public int getColumnCount2(int column) {
           if (column == nameColumn) {
               return DisplayUtil.scaleInt(250);
           } else if (column == secondColumn) {
               return DisplayUtil.scaleInt(150);
           } else if (column == thirdColumn) {
               return DisplayUtil.scaleInt(50);
           } else if (column == fourthColumn) {
               return DisplayUtil.scaleInt(50);
           } else if (column == fifthColumn) {
               return DisplayUtil.scaleInt(50);
           }

           return 0;
       }

    @Override
    public Object getValueAt(int row, int col) {

        // The row must lie within currentCast and the element must be a CastMember, or the cast
        // throws.
        CastMember member = (CastMember) owner3.currentCast.get(row);

        if (col == nameColumn) {
            return member.getName();

        } else if (col == secondColumn) {
            return member.getLabel();

     } else if (col == thirdColumn) {
            return member.getSymbol();

            } else if (col == fourthColumn) {
            return member.getHeightText();

            } else if (col == fifthColumn) {
                        return member.getGrouping();

            }


        return "";
    }

    @Override
    public void setValueAt(Object object, int row, int col) {


        // The separate ifs act as a switch because the five indexes differ; a non-String value
        // throws ClassCastException.
        CastMember member = (CastMember) owner3.currentCast.get(row);

        if (col == nameColumn) {
            member.setName((String) object);
        }

        if (col == secondColumn) {
            member.setLabel((String) object);
        }

        if (col == thirdColumn) {
                    member.setSymbol((String) object);

        }

        if (col == fourthColumn) {
                           // Height is written from the edited string but read back through
                           // getHeightText, so the cell shows CastMember's own formatting
                           // afterwards.
                           member.setHeight((String) object);

                }
        if (col == fifthColumn) {
                           member.setGrouping((String) object);

            }

    }

     @Override
     public void refresh() {
        // rowTable's column model must hold at least five columns or getColumn throws; each call
        // creates fresh editor instances.
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = owner3.rowTable.getColumnModel().getColumn(i);
            column.setPreferredWidth(getColumnCount2(i));
             if (i == nameColumn) {
                 column.setCellEditor(new TextCellEditor(owner3));
            }

            if (i == secondColumn) {
               column.setCellEditor(new TextCellEditor(owner3));
            }

            if (i == fifthColumn) {
                           column.setCellEditor(new TextCellEditor(owner3));
                      }
        }

    }
}

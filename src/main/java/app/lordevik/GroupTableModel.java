package app.lordevik;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;

/**
 * Table model for the list of group members shown in the group picker.
 */
class GroupTableModel extends AbstractTableModel {

   /**
    * Shares the list passed to the dialog, so row indexes line up with GroupPickerDialog's groups.
    */
   private ArrayList groupRows;
   final GroupPickerDialog dialog;

   // Constructor accepts the group member rows to show.

   public GroupTableModel( GroupPickerDialog dialog, ArrayList users ) {
      this.dialog = dialog;
      this.groupRows = users;

   }

   // Returns the number of records in the member
   // table model.

   public int getRowCount() {
      // Changes to the shared list are not announced to the table, because no change event is
      // fired.
      return groupRows.size();
   }

   // Returns the localized header of the first two columns;
   // other columns have an empty header.

   public String getColumnName( int i ) {
      if ( i == 0 )
         return LocalizedStrings.getString("lordeVikMemberPicker.1");
      else if ( i == 1 )
         return LocalizedStrings.getString("lordeVikMemberPicker.2");
      else
         return "";
   }

   // Returns the number of columns in the table.

   public int getColumnCount() {
      // The third column has an empty header and empty cells but a 350-pixel width.
      return 3;
   }

   // Declares the data type contained in the column.

   public Class getColumnClass( int columnIndex ) {
      return String.class;
   }

   // The member table is not editable.

   public boolean isCellEditable( int rowIndex, int columnIndex ) {
      return false;
   }

   /**
    * Returns the width of the column
    * @param i column
    * @return returned width
    */
   public int getColumnWidth( int i ) {
      // Any column index other than 0 to 2 gets width 0.
      if ( i == 0 )
         return 350;
      else if ( i == 1 )
         return 200;
      else if ( i == 2 )
         return 350;
      else
         return 0;
   }

   // Returns the member's full name in the first column,
   // the member's role in the second and an empty string otherwise.

   public Object getValueAt( int rowIndex, int columnIndex ) {
      if ( columnIndex == 0 ) {
         // Missing name parts show as "null", for example "Ann null".
         return ( ( String ) ( ( Map ) groupRows.get( rowIndex ) ).get( "GroupFirstName" ) ) + " "
            + ( ( String ) ( ( Map ) groupRows.get( rowIndex ) ).get( "GroupLastName" ) );
      }
      else if ( columnIndex == 1 ) {
         // Returns the raw GroupRole value, which may be null.
         return ( ( Map ) groupRows.get( rowIndex ) ).get( "GroupRole" );
      }
      else
         return "";
   }
}

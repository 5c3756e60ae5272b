/*
 * Presents a FileInfoList as a read-only, seven-column Swing table, one row per file. The populate
 * methods store the frame, session and title, install this model on the given JTable, and set each
 * column's preferred width. After that, JTable pulls each cell through getValueAt, which looks up
 * the file by row index and picks a getter by comparing the column index with the index fields.
 * Edits are refused, and setValueAt discards any value.
 */
package app.telrotec;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;
import app.model.AppClient;
import app.util.BlinkingButton;
import app.widgets.StringComboBox;

public class FileTableModel extends AbstractTableModel {

    /**
     * Fixed column positions, compared with the requested index in getColumnWidth, getColumnName
     * and getValueAt; columnCount must equal the number of positions, 0 to 6.
     */
    private int idColumn=0;
    private int codeColumn=1;
    private int titleColumn = 2;
    private int ownerColumn=3;
    private int nameColumn = 4;
    private int dateColumn = 5;
    private int sizeColumn=6;
    private int columnCount = 7;

    private boolean changed = true;

    private Frame parentFrame;

    private AppClient session;

    // Only used as the source of the small table font.
    private StringComboBox tableFont = new StringComboBox();
    private String title;
    private boolean loading = false;
    private int rowIndex = 0;
    private FileInfoList assets;

    private long ownerId;

    private boolean sorted = false;

    private BlinkingButton service;
    private boolean modified=false;


    public FileTableModel(long ownerId, FileInfoList assets, BlinkingButton service) {
        this.assets = assets;
        this.service = service;
        this.ownerId = ownerId;
        // Builds a 9-point font that keeps the family and style of the combo box's default font.
        Font df = tableFont.getFont();
        tableFont.setFont(new Font(df.getName(),df.getStyle(),9));

    }


    public void populate(java.awt.Frame parent,JTable table, AppClient ses,String title) {
        populate(parent,table,ses,title,false);
    }

    public void populate(
            java.awt.Frame parent,
            JTable table, AppClient ses, String title, boolean loading) {
        parentFrame = parent;
        session = ses;
        this.title=title;

        table.setModel(this);
        // The structure change makes the table rebuild its columns from the model, so the widths
        // are applied only afterwards; set earlier, they would be lost with the old columns.
        fireTableStructureChanged();
        for (int i = 0; i < getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(getColumnWidth(i));
        }

    }

    /**
     * Preferred widths in pixels, for example 200 for the title and name columns; an index
     * matching no column field falls back to 80.
     */
    private int getColumnWidth(int column
                               ) {
        if (column == idColumn) {
            return 60;
        } else if (column == codeColumn) {
            return 60;
        } else if (column == titleColumn) {
            return 200;
        } else if (column == nameColumn) {
            return 200;
        } else if (column == ownerColumn) {
            return 170;
        } else if (column == sizeColumn) {
            return 60;
        } else if (column == dateColumn) { 
            return 90;
        }
        return 80;
    }


    /** Returns the number of rows in the table */
    public int getRowCount() {
        return assets.size();
    }

    /** Returns the number of columns in the table */
    public int getColumnCount() {
        return columnCount;
    }

    /** Returns the name of the specified column */
    public String getColumnName(int iCol) {
        // Three headers come from localized string keys, the other four are fixed English text,
        // and an index outside 0 to 6 gets "Column: n".
        if (iCol == nameColumn)
            return LocalizedStrings.getString("AssignmentTableModel.17");
        if (iCol == ownerColumn)
            return LocalizedStrings.getString("AssignmentTableModel.18");
        if (iCol == sizeColumn)
            return LocalizedStrings.getString("AssignmentTableModel.19");

        if (iCol == idColumn)
            return "File ID";

        if (iCol == codeColumn)
            return "File Code";

        if (iCol == titleColumn)
            return "File Title";

        if (iCol == dateColumn)
            return "Date Last Modified";

        return "Column: " + iCol;
    }

    /** Returns the class of all objects in the specified column */
    public Class getColumnClass(int iCol) {
        return String.class;
    }

    /** Returns true if the column is editable */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index goes straight to the list, so the table's row count from getRowCount must
        // match the list size.
        FileInfo bi = assets.getFile(rowIndex);

        if (columnIndex == idColumn)
            return bi.getId();
        if (columnIndex == codeColumn)
            return bi.getCode();
        if (columnIndex == titleColumn)
            return bi.getTitle();

        if (columnIndex == ownerColumn)
            return bi.getName();

        if (columnIndex == sizeColumn)
            return bi.getRevisionText();

        if (columnIndex == dateColumn)
            return bi.getDateModified();

        // Every one of the seven indices is matched above, so the description is returned only for
        // a column index outside that range.
        return bi.getDescription();
    }

    /**
     * Ignores every value, which matches isCellEditable returning false for all cells.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {  }


    /**
     * The flag stays false until something sets it; clearModified resets it.
     */
    public boolean isModified() {return modified;}
    public void clearModified() {modified=false;}

}

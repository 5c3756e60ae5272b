package app.dialogs3;

import javax.swing.table.AbstractTableModel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.DrillResource;

/** A data model for the Hyperlinks table. */
class HyperlinkTableModel extends AbstractTableModel
{
    /** The model owner. */
    final HyperlinkLauncherDialog owner;

    /**
     * Create the model.
     *
     * @param owner the model owner
     */
    public HyperlinkTableModel(HyperlinkLauncherDialog owner)
    {
        super();

        this.owner = owner;
    }

    /**
     * Return the number of rows.
     *
     * @return the number of rows
     */
    public int getRowCount()
    {
        // An absent list counts as zero rows, so the table can be shown before the owner loads any
        // links.
        return (owner.linkList == null) ? 0 : owner.linkList.size();
    }

    /**
     * Return the name of a column.
     *
     * @param column the column index
     * @return the column name
     */
    public String getColumnName(int column)
    {
        if (column == 0)
        {
            // Label
            return LocalizedStrings.getString("menuTools.HyperlinkLauncher.2");
        }
        else if (column == 1)
        {
            // Targets
            return LocalizedStrings.getString("menuTools.HyperlinkLauncher.3");
        }
        else if (column == 2)
        {
            // Type
            return LocalizedStrings.getString("menuTools.HyperlinkLauncher.4");
        }

        // Columns outside 0 to 2 get an empty header rather than an exception.
        return "";
    }

    /**
     * Return the number of columns.
     *
     * @return the number of columns
     */
    public int getColumnCount()
    {
        // label, targets, type
        return 3;
    }

    /**
     * Return the class representing a column.
     *
     * @param column the column index
     * @return the column class
     */
    public Class getColumnClass(int column)
    {
        // Every column renders as text, including the target count, which is built as a string.
        return String.class;
    }

    /**
     * Return whether a cell is editable.
     *
     * @param row the row index
     * @param column the column index
     * @return <CODE>false</CODE> always - this model is not editable
     */
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Return the width of a column.
     *
     * @param column the column index
     * @return the column width
     */
    public int getColumnWidth(int column)
    {
        // Widths are scaled by the display factor; for example 175 at a scale of 2 would come out
        // near 350.
        if (column == 0)
        {
            // Label
            return DisplayUtil.scaleInt(175);
        }
        else if (column == 1)
        {
            // Targets
            return DisplayUtil.scaleInt(50);
        }
        else if (column == 2)
        {
            // Type
            return DisplayUtil.scaleInt(50);
        }

        // Zero for unknown columns, which stay in step with the three named above.
        return 0;
    }

    /**
     * Return the contents of a cell.
     *
     * @param row the row index
     * @param column the column index
     * @return the cell contents
     */
    public Object getValueAt(int row, int column)
    {
        // The owner's list must hold a DrillResource at every row up to getRowCount, or the cast
        // or lookup fails.
        DrillResource link = (DrillResource) owner.linkList.elementAt(row);

        if (column == 0)
        {
            // Label
            return link.getTitle();
        }
        else if (column == 1)
        {
            // Targets
            return link.getTargetIds().isEmpty() ? "ALL" : link.getTargetIds().size() + "";
        }
        else if (column == 2)
        {
            // Type
            return link.getTypeName();
        }

        // Placeholder for a column index beyond the three defined ones.
        return "?";
    }
}

/*
 * Table model that exposes CommandSetEditor's commandList as rows and reads it live on every call,
 * so deletions show once a data-change event fires. Columns 2 and 3 are the only editable ones,
 * and only while the owner is editable. Writes to column 2 go through the owner's setCommandText,
 * writes to column 3 go straight to the command, and both mark the owner dirty.
 */
package app.print;

import drill.stagger.Command;

import javax.swing.table.AbstractTableModel;

final class CommandTableModel extends AbstractTableModel
{
    final CommandSetEditor owner;

    CommandTableModel( CommandSetEditor owner )
    { 
        this.owner = owner;
    }

    public Object getValueAt(int row, int column)
    {
        Command c = owner.commandList.get(row);
        if (column == 0)
            return c.getGroup();
        if (column == 1)
            return c.getRangeText();
        if (column == 2)
            return c.getTransition();
        if (column == 3)
            return c.getActiveTransition();
        if (column == 4)
            return "visual";

        return null;
    }

    public void setValueAt(Object value, int row, int column)
    {
        // getColumnClass returns String and the cell editors return text, so the cast holds for
        // edits made in this table.
        String text = (String)value;
        Command c = owner.commandList.get(row);

        if (column == 2)
        {
            owner.setCommandText(c, text);
            owner.dirty = true;
        }
        if (column == 3)
        {
            c.setPerformerTransition(text);
            owner.dirty = true;
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        if (!owner.editable)
        {
            return false;
        }

        return (column == 2 ||
                column == 3);
    }

    public int getRowCount()
    {
        return owner.commandList.size();
    }

    public int getColumnWidth(int column)
    {
        // Base widths are multiplied by the owner's scale: at 1.5, column 2 gets round(275*1.5) =
        // 413.
        if (column == 0)
            return Math.round(60*owner.scale);
        if (column == 1)
            return Math.round(100*owner.scale);
        if (column == 2)
            return Math.round(275*owner.scale);
        if (column == 3)
            return Math.round(200*owner.scale);
        if (column == 4)
            return Math.round(275*owner.scale);
        return 0;
    }

    public int getColumnCount()
    {
        return owner.columnNames.length;
    }

    public String getColumnName(int column)
    {
        return owner.columnNames[column];
    }

    public Class getColumnClass(int column)
    {
        return String.class;
    }
}

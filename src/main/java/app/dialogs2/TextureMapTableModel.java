/*
 * Exposes the panel's entries vector as a five-column table: the row count follows the vector,
 * columns 1 and 2 show each FabricItem's label and full path, and columns 0, 3 and 4 hold button
 * cells.
 */
package app.dialogs2;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;
import realview.FabricItem;

class TextureMapTableModel extends AbstractTableModel
{
	final TextureMapPanel owner;
	
	public TextureMapTableModel(TextureMapPanel owner){
		super();
		this.owner=owner;
		}
	
	public int getRowCount()
	{
		return owner.entries.size();
	}

	public String getColumnName(int column)
	{
		if (column == 1)
			return LocalizedStrings.getString("realView.RVTextureMapEditor.11");
		else if (column == 2)
			return LocalizedStrings.getString("realView.RVTextureMapEditor.12");
		return "";
	}

	public int getColumnCount()
	{
		return 5;
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}

	/**
	 * Only the button columns are editable, which is how clicks there reach TextureMapCellEditor.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if (column == 0)
			return true;
		if (column == 3)
			return true;
		if (column == 4)
			return true;
		
		return false;
	}

	/**
	 * Widths in unscaled pixels; the two text columns take 550 of the 610 in total.
	 */
	public int getColumnWidth(int column)
	{
		if (column == 0)
			return 20; // default button
		if (column == 1)
			return 175;
		if (column == 2)
			return 375;
		if (column == 3)
			return 20; // edit button
		if (column == 4)
			return 20; // revert button
		return 0;
	}

	public Object getValueAt(int row, int column)
	{
		FabricItem item=(FabricItem) owner.entries.elementAt(row);

		if (column == 1)
			return item.getLabel();
		else if (column == 2)
			return item.getFullPath();
		else if (column == 0)
			return false;
		else if (column == 3)
			return false;
		else if (column == 4)
			return false;
		// Any column outside 0 to 4 yields null.
		return null;
	}
	}

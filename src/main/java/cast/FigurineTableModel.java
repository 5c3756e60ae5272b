/*
 * Shows the owner's castModel entries as table rows, one DrillRecord per row, with column headers
 * taken from owner.columnNames. Most text columns are read with a leading space, and setValueAt
 * trims it off again before writing back.
 */
package cast;

import app.drill.DrillRecord;
import app.drill.Performer;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

final class FigurineTableModel
	extends AbstractTableModel
	{
	
//==========================
// Fields
//==========================

	final CastEditor owner;
	
//==========================
// Constructors
//==========================
	
	FigurineTableModel(CastEditor ownerPanel)
		{
		super();
		owner = ownerPanel;
		}
		
//==========================
// Public Methods
//==========================

	public Object getValueAt(int row, int col)
		{
		// A null castModel gives zero rows and null values, so the table shows empty.
		if (owner.castModel == null) return null;
		DrillRecord member = owner.castModel.getEntry(row);
		if (col == 0) return " " + member.getName();
		if (col == 1) return " " + member.getLabel();
		// Column 2 shows whatever the owner finds for the record id, and it is the one column that
		// cannot be edited.
		if (col == 2) return owner.findMember(
			member.getId());
		// Unlike column 1, column 3 returns the label without padding.
		if (col == 3) return member.getLabel();
		if (col == 4) return " " + member.getDetail();
		if (col == 5) return " " + member.getPlacementText();
		return null;
		}
	
		
	public void setValueAt(Object value, int row, int col)
		{
		if (owner.castModel == null) return;
		// Set before the column tests, so a write to any column marks the owner modified.
		owner.modified = true;
		DrillRecord member = owner.castModel.getEntry(row);
		
		// Trimming removes the padding from getValueAt, e.g. " Alto" is stored as "Alto".
		String name = ((String)value).trim();
		if (col == 0) member.setName(name);
		if (col == 1) member.setLabel(name);
		if (col == 3)
			{
			// Labels beginning with "<l" are stored as empty.
			if (name.startsWith("<l")) name = "";
			member.setLabel(name);
			}
		if (col == 4) member.setDetail(name);
		if (col == 5) member.setPlacementText(name);
		}
	

	public boolean isCellEditable(int row, int col)
		{
		return (col != 2);
		}
	

	public int getRowCount()
		{
		if (owner.castModel == null) return 0;
		return owner.castModel.size();
		}
		

	/**
	 * Preferred width per column index; any other index gets 0.
	 */
	public int columnWidth (int col)
		{
		if (col == 0)  return 100;
		if (col == 1)  return 20;
		if (col == 2)  return 5;
		if (col == 3)  return 120;
		if (col == 4)  return 250;
		if (col == 5)  return 5;
		return 0;
		}
	
		
	public int getColumnCount()
		{
		return owner.columnNames.length;
		}
	
		
	public String getColumnName(int col)
		{
		return owner.columnNames[col];
		}
	

	public Class getColumnClass(int col)
		{
		if (col == 3) return JComboBox.class;
		if (col == 2) return Performer.class;
		return String.class;
		}
	
	}

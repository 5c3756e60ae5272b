/*
 * One EditorTextField is shared by every cell. getTableCellEditorComponent loads the cell value
 * and row into it. Enter then reaches actionPerformed, which writes the text to the record as
 * placement text.
 */
package cast;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Text cell editor whose Enter action writes the text straight into the record's height before
 * ending the edit.
 */
class FigurineCellEditor extends AbstractCellEditor
	implements ActionListener, TableCellEditor
	{
	
//==========================
// Fields
//==========================

	final CastEditor owner;
	
	/**
	 * Reused for every edit; its row field ties the text back to a castModel entry.
	 */
	EditorTextField editField;
	String editValue;
	
	protected final String actionCommand = "edit";
	
//==========================
// Constructors
//==========================

	public FigurineCellEditor(CastEditor ownerPanel)
		{
		super();
		owner = ownerPanel;
		editField = new EditorTextField(ownerPanel);
		editField.setActionCommand(actionCommand);
		editField.addActionListener(this);
		}
	
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		if (actionCommand.equals(ae.getActionCommand()))
			{
			// Depends on getTableCellEditorComponent having set the row first.
			owner.castModel.getEntry(editField.row)
				.setPlacementText(editField.getText());
			fireEditingStopped();
			}
		}
	
	
	public Object getCellEditorValue()
		{
		return editField.getText();
		}
	

	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSel, int row, int col)
		{
		// The cast requires String cell values; any other type throws ClassCastException.
		editValue = (String)value;
		editField.setText(editValue);
		editField.row = row;
		editField.selectAll();
		return editField;
		}

	}

/*
 * Text field used as a table cell editor that keeps its owner and the row being edited, with a
 * select-all focus listener attached.
 */
package cast;

import javax.swing.JTextField;

class EditorTextField extends JTextField
	{
	
//==========================
// Fields
//==========================

	final CastEditor owner;
	
	/**
	 * Stays -1 until FigurineCellEditor records the edited row.
	 */
	int row = -1;
	
//==========================
// Constructors
//==========================

	public EditorTextField(CastEditor ownerPanel)
		{
		super();
		owner = ownerPanel;
		addFocusListener(new SelectAllOnFocus2(
			this, ownerPanel));
		}

	}

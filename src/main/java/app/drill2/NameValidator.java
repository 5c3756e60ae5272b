package app.drill2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.util.FileUtil;

/*******************************************************************************
* Rejects characters not allowed in file names by dropping the rejected character.
*******************************************************************************/

class NameValidator extends KeyAdapter
	{
	/**
	 * The dialog whose name field is checked after each key.
	 */
	final SaveFileDialog2 owner;

	NameValidator(SaveFileDialog2 d)
		{
		super();
		this.owner = d;
		}
	
	public void keyPressed(KeyEvent e) {}
	
	public void keyReleased(KeyEvent e)
		{
		// Only the key just released is checked, not the whole field, so pasted text is not
		// validated.
		if (FileUtil.isValidFileChar(e.getKeyChar()) == false)
			{
			MessageDialog.showInfo(null, LocalizedStrings.getString("drill.SaveFileDialog.18") + " \\ / : * ` ? \" < > |");
			
			StringBuffer buff = new StringBuffer();
			// Copies every character except the rejected one, wherever it was typed; an
			// empty field stays empty.
			for (int x=0; x<owner.nameField.getText().length(); x++)
				{
				if (owner.nameField.getText().charAt(x) != e.getKeyChar())
					buff.append(owner.nameField.getText().charAt(x));
				}
			owner.setNameText(buff.toString());
			}
		// Save stays disabled while the name is "untitled" in any letter case.
		owner.saveButton.setEnabled(!owner.nameField.getText().equalsIgnoreCase("untitled"));
		}
	}

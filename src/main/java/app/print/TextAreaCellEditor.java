/*
 * Cell editor for the multi-line command columns: one JTextArea is loaded with the cell text at
 * the start of each edit, and its text becomes the new value. A double-click opens a modal
 * TextInputDialog for longer text, and every stop of editing makes the owning CommandSetEditor
 * recompute its row heights.
 */
package app.print;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

class TextAreaCellEditor extends AbstractCellEditor implements MouseListener, TableCellEditor
{
	JTextArea textArea;
	String title;
	final CommandSetEditor owner;
	
	public TextAreaCellEditor(CommandSetEditor owner, String title)
	{
		super();
		this.owner = owner;
		this.title = title;
		this.textArea = new JTextArea();
		this.textArea.addMouseListener(this);
		this.textArea.setFont(new Font("",Font.PLAIN, Math.round(11*owner.scale)));
	}

	public Object getCellEditorValue()
	{
		return textArea.getText();
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
		textArea.setText((String)value);
		return textArea;
	}

	public boolean stopCellEditing()
	{
		// super notifies the table, which writes the value through the model before the heights
		// are recomputed from the new text.
		super.stopCellEditing();
		owner.updateRowHeights();
		return true;
	}

	public void mousePressed(MouseEvent e)
	{
		if (e.getClickCount() != 2)
			return;

		TextInputDialog dialog = new TextInputDialog(owner.session, title, textArea.getText());
		dialog.setVisible(true);
		if (dialog.isConfirmed())
		{
			textArea.setText(dialog.getText());
		}
		// Editing ends whether or not the dialog was confirmed; on cancel, the area keeps its
		// earlier text.
		stopCellEditing();
	}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
}

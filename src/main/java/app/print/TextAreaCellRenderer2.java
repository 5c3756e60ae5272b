/*
 * Renders command text cells with one shared JTextArea, so embedded newlines show as separate
 * lines when the row heights allow it. The selection and focus flags are ignored, so these cells
 * look the same when selected.
 */
package app.print;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

class TextAreaCellRenderer2  implements TableCellRenderer
{
	JTextArea textArea;
	final CommandSetEditor owner;

	public TextAreaCellRenderer2(CommandSetEditor owner)
	{
		this.owner = owner;
		textArea = new JTextArea();
		textArea.setFont(new Font("",Font.PLAIN, Math.round(11*owner.scale)));
	}

	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		textArea.setText((String)value);
		return textArea;
	}
}

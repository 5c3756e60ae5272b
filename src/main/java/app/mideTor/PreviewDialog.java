package app.mideTor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a note cell of the production sheet as wrapped text, so an expanded row shows every
 * line of the note.
 */
class PreviewDialog extends JTextArea implements TableCellRenderer {
	final ProductionPanel panel;

	PreviewDialog(ProductionPanel panel) {
		this.panel = panel;
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// One component serves every cell, so font, colours and text are set on each call;
		// otherwise the previous cell's look would carry over.
		setFont(table.getFont());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// A null value shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
}

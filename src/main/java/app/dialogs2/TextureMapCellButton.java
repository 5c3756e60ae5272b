/*
 * Draws a button cell in the texture map table: for each row it lets the owning panel set up this
 * one shared button for the column fixed at construction, then returns it.
 */
package app.dialogs2;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.widgets.ScalableButton;

/**
  * This class is a renderer for a button in a table cell.
  */

final class TextureMapCellButton extends ScalableButton implements TableCellRenderer {
	private int column;
	final TextureMapPanel owner;

	public TextureMapCellButton(TextureMapPanel owner, int column){
		super();
		this.owner=owner;
		this.column = column;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int colIndex){
		owner.updateButton(column, row, this);
		return this;
	}
}

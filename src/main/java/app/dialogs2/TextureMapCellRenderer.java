/*
 * Draws the text cells of the texture map table. The text is black only for rows that have a
 * default while the panel is editable, and grey otherwise; the background is blue when selected,
 * light grey on odd rows and white on even rows.
 */
package app.dialogs2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.core.LocalizedStrings;
import app.util.Utils;
import realview.FabricItem;

/**
 * This class renders the text cells of the texture map table. The entry can be displayed in
 * normal, selected and "alternate" mode, which is used for odd rows.
 */
final class TextureMapCellRenderer extends JLabel implements TableCellRenderer{
	final TextureMapPanel owner;

	public TextureMapCellRenderer(TextureMapPanel owner){
		super();
		this.owner=owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// A new font is built for every cell so the text follows the panel's scale, 11 points at
		// scale 1.
		setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * owner.scale)));
		if (owner.hasDefault(row) && owner.editable){
			setForeground(Color.black);
		}else{
			setForeground(Color.gray);
		}
		// Column 2 gets a localized suffix when the row matches the filter, or a dash and the
		// default value when the item is overridden; otherwise it is blank, so the path shows only
		// in those two cases.
		if (column == 2){
			if (owner.matchesFilter(row)){
				setText((String) value + LocalizedStrings.getString("realView.RVTextureMapEditor.8"));
			}else if (((FabricItem) owner.entries.elementAt(row)).isOverridden()){
				setText((String) value + " - " + ((FabricItem) owner.entries.elementAt(row)).getDefaultValue());
			}else{
				setText("");
			}
		}else{
			setText((String) value);
		}
		setOpaque(true);
		if (isSelected){
			setBackground(new Color(156, 192, 224));
		}else{
			if (Utils.isOdd(row)){
				setBackground(new Color(225, 225, 225));
			}else{
				setBackground(Color.white);
			}
		}
		return this;
	}
}

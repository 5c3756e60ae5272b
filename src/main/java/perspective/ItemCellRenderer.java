/*
 * Draws every list entry with this single reused label. Each call sets the entry's text, the
 * selection or plain list colours, and the list's font. The enabled state comes from the owning
 * pane rather than from the list.
 */
package perspective;

import app.widgets.ScalableLabel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ItemCellRenderer extends ScalableLabel implements ListCellRenderer
{
	final FileSelectionPane owner;

	ItemCellRenderer(FileSelectionPane owner)
	{
		this.owner=owner;
	}
	@Override
	public Component getListCellRendererComponent(
	    JList list,
 		Object value,
 		int index,
 		boolean isSelected,
 		boolean cellHasFocus)
    {
		setText(((ListItem)value).toString());
		if (isSelected) {
		    setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
		}
		else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
		}
        setEnabled(owner.isItemEnabled());
		setFont(list.getFont());
        // The label is made opaque so the background colour set above is actually painted.
        setOpaque(true);
        return this;
    }   // getListCellRendererComponent()

}   // class ItemCellRenderer

/*
 * Renders each color combo entry as a blank label filled with a palette color. Entries are Integer
 * palette indexes, and a null value falls back to index 0.
 */
package app.dallebex;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.widgets.ScalableLabel;

class ColorCellRenderer extends ScalableLabel implements ListCellRenderer
{
    final ProfileSelToolPanel panel;

    public ColorCellRenderer(ProfileSelToolPanel panel)
    {
        super();
        this.panel = panel;
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
        int selectedIndex = 0;

        if (value != null)
        {
            // Items are the Integer indexes that setPalette adds, so the value maps directly into
            // the palette array.
            selectedIndex = ((Integer)value).intValue();
        }

        // only paint the cell when there are colors to show
    	if (panel.palette.length > 0) {	    	
    		setBackground(panel.palette[selectedIndex]);
        	setForeground(panel.palette[selectedIndex]);
    	}

        // The spaces give the label a visible size, so its filled background shows as a swatch.
        setText("    ");

        // One label instance is reused for every cell, with its colors reset on each call.
        return this;
    }
}

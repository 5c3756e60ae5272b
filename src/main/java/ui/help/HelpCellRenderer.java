/*
 * Draws each HelpEntry in the help list with one reused scalable label. Selection colours come
 * from the list first, and then the entry's checked state overrides them: checked rows are bold
 * black and the rest are plain gray. The font size is 12 points times the owning pane's fontScale.
 */
package ui.help;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class HelpCellRenderer extends app.widgets.ScalableLabel implements ListCellRenderer {
   
    final HelpListPane owner;

    HelpCellRenderer(HelpListPane helplistpane) {
        super();
        owner = helplistpane;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        HelpEntry helpentry = (HelpEntry)value;
        setText(helpentry.toString());
        if(isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setEnabled(owner.isListEnabled());
        // This runs after the selection colours, so the black or gray foreground replaces the
        // selection foreground even on a selected row.
        if(helpentry.isChecked()) {
            // At a fontScale of 1.5 the size is round(18.0) = 18 points.
            setFont(new Font("Dialog", Font.BOLD, Math.round(12F * owner.fontScale)));
            setForeground(Color.black);
        } else {
            setFont(new Font("Dialog", Font.PLAIN, Math.round(12F * owner.fontScale)));
            setForeground(Color.gray);
        }
        setOpaque(true);
        return this;
    }
}

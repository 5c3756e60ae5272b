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

    /**
     * Checked entries are drawn bold and black, unchecked plain and gray; this overrides the
     * selection foreground set just above.
     */
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
        HelpEntry helpentry = (HelpEntry)obj;
        setText(helpentry.toString());
        if(flag) {
            setBackground(jlist.getSelectionBackground());
            setForeground(jlist.getSelectionForeground());
        } else {
            setBackground(jlist.getBackground());
            setForeground(jlist.getForeground());
        }
        setEnabled(owner.isListEnabled());
        if(helpentry.isChecked()) {
            // Base size 12 scaled by the pane's capped factor, e.g. 1.5 gives 18.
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

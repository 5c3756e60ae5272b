/*
 * Common Swing base for tool panels. By default refresh does nothing and the command name comes
 * from a shared localized key, and subclasses override both.
 */
package app.dallebex;

import app.core.LocalizedStrings;

import javax.swing.JPanel;

public class ToolPanelBase extends JPanel {
    public static int defaultHeight = 16;

    public void refresh(){
        // default refresh does nothing
    }
    
    public String getCommandName() {
        return LocalizedStrings.getString("toolPanelCommandToString.2");
    }
}

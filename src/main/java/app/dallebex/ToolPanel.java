package app.dallebex;

import app.ui.ToolHost;

/**
 * Base of the tool panels that talk to their tool host through the workspace field: the
 * knife/glue panel, and the paste panels, which keep their own host.
 */
public class ToolPanel extends ToolPanelBase {

    /** The tool host that receives the panel's commands. */
    ToolHost workspace;

    /**
     * The no-argument form leaves workspace null until it is assigned.
     */
    public ToolPanel() {
    }

    public ToolPanel(ToolHost workspace) {
        this.workspace = workspace;
    }
}

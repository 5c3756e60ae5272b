/*
 * Declares, without any implementation, the operations a concrete tool options panel adds to
 * ToolPanelBase: refreshing, reading grouping state, toggling option visibility, dim-others and
 * mirror-center, setting spacing, and getting or setting a label.
 */
package app.dallebex;

/**
 * Abstract panel that displays options specific for a tool.
 */
@SuppressWarnings("serial")
public abstract class AbstractToolPanel extends ToolPanelBase {
    public abstract void refresh();

    public abstract boolean isGroupingEnabled();

    public abstract void setShowOptions(boolean b);

    public abstract boolean isDimOthers();

    public abstract void setDimOthers(boolean dimOthers);

    public abstract boolean isMirrorCenter();

    public abstract void setMirrorCenter(boolean b);

    public abstract void setSpacing(boolean isRelativeSequencing, int num);

    public abstract void setLabel(String text);

    public abstract String getLabel();
}

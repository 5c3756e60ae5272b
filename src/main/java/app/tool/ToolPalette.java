package app.tool;

import R.DockPanel;

import app.core.DisplayUtil;
import app.core.MainController;
import app.stride.ui.StageWindowPanel;
import app.track.TrackContainer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The dockable palette of tool buttons. Tools are added in rows (startNewRow begins the next);
 * docked, each row is one line of buttons, and with a fixed row count (as a console tab) the
 * buttons flow column by column into that many rows. The palette remembers the running tool and
 * ends it before the program loads or saves a drill.
 */
public class ToolPalette extends DockPanel {
    private static final int DEFAULT_TOOL_SIZE = 28;

    private final StageWindowPanel stage;
    private final MainController context;
    private final JPanel toolArea = new JPanel();
    private final Vector tools = new Vector();
    /** For each tool at the same index, true when a new row starts before it. */
    private final Vector rowBreaks = new Vector();
    private boolean breakPending = false;
    private boolean layoutEnabled = true;
    private int toolSize = DisplayUtil.scaleInt(DEFAULT_TOOL_SIZE);
    private int rows = 0;
    private int orientation = 0;
    private boolean toolsEnabled = true;
    private boolean dirty = false;
    private ToolButton selectedTool = null;
    private ToolButton previousTool = null;
    private ToolButton lastEnded = null;
    private JComponent backgroundPainter = null;
    private ToolWindow window = null;

    public ToolPalette(StageWindowPanel stage, TrackContainer tracks, MainController context) {
        super("ToolBar", DockPanel.defaultRaised, context);
        this.stage = stage;
        this.context = context;
        setHeaderTitle("Tools");
        // The grip stands left of the buttons (DockPanel's build leaves it there), as layoutTools sizes for.
        setSide(0);
        toolArea.setLayout(null);
        toolArea.setOpaque(false);
        setCenterPanel(toolArea);
        loadSettings();
    }

    // ---- building the palette

    public void addToolAndShow(ToolButton tool) {
        tools.addElement(tool);
        rowBreaks.addElement(Boolean.valueOf(breakPending));
        breakPending = false;
        tool.setSize(toolSize, toolSize);
        toolArea.add(tool);
        tool.setVisible(true);
        tool.reloadIcon();
        layoutTools();
    }

    public void startNewRow() {
        breakPending = true;
    }

    /**
     * While false, adding tools does not lay the palette out; setting it true lays it out once.
     */
    public void setLayoutPending(boolean enabled) {
        layoutEnabled = enabled;
        if (enabled)
            layoutTools();
    }

    /** True while tools are being added and the layout waits for setLayoutPending(true). */
    public boolean isPending() {
        return !layoutEnabled;
    }

    public void clearTools() {
        resetTools();
        tools.removeAllElements();
        rowBreaks.removeAllElements();
        breakPending = false;
        toolArea.removeAll();
        layoutTools();
    }

    /**
     * Places the visible buttons and sizes the palette to hold them.
     */
    public void layoutTools() {
        if (!layoutEnabled)
            return;
        int line = 0;
        int pos = 0;
        int maxPos = 0;
        int count = 0;
        for (int i = 0; i < tools.size(); i++) {
            ToolButton tool = (ToolButton) tools.elementAt(i);
            if (!tool.isVisible())
                continue;
            if (rows > 0) {
                // Column by column into a fixed number of rows.
                line = count % rows;
                pos = count / rows;
            } else if (count > 0 && ((Boolean) rowBreaks.elementAt(i)).booleanValue()) {
                line++;
                pos = 0;
            }
            int x = pos * toolSize;
            int y = line * toolSize;
            if (orientation == 1) {
                int t = x;
                x = y;
                y = t;
            }
            tool.setBounds(x, y, toolSize, toolSize);
            maxPos = Math.max(maxPos, pos + 1);
            pos++;
            count++;
        }
        int lines = rows > 0 ? Math.min(rows, Math.max(count, 1)) : line + 1;
        Dimension area = orientation == 1 ? new Dimension(lines * toolSize, maxPos * toolSize)
                : new Dimension(maxPos * toolSize, lines * toolSize);
        toolArea.setPreferredSize(area);
        // The header (grip) sits above the buttons on side 1, otherwise to their left.
        if (getSide() == 1)
            setSize(area.width + 4, area.height + getHeaderSize() + 4);
        else
            setSize(area.width + getHeaderSize() + 4, area.height + 4);
        if (window != null && SwingUtilities.getWindowAncestor(this) == window)
            window.pack();
        revalidate();
        repaint();
    }

    // ---- the tools

    public Vector getTools() {
        return tools;
    }

    public int getToolCount() {
        return tools.size();
    }

    public int getToolSize() {
        return toolSize;
    }

    public void setToolSize(int size) {
        toolSize = size;
        for (int i = 0; i < tools.size(); i++) {
            ToolButton tool = (ToolButton) tools.elementAt(i);
            tool.setSize(size, size);
            tool.reloadIcon();
        }
        layoutTools();
    }

    public void setRows(int rows) {
        this.rows = rows;
        layoutTools();
    }

    /** 0 lays the rows out left to right, 1 top to bottom. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        layoutTools();
    }

    /** Back to the docked layout: a line per row of tools, at the size and orientation of the display settings. */
    public void loadSettings() {
        rows = 0;
        orientation = context.getSessionState().getDisplayString("ToolBarOrientation", "horz").equalsIgnoreCase("horz") ? 0 : 1;
        setToolSize(DisplayUtil.scaleInt(context.getSessionState().getDisplayInt("ToolBarSize", DEFAULT_TOOL_SIZE)));
    }

    /** While the stage's sketch lock is on, shape tools draw sketches instead of performers. */
    public boolean isLineMode() {
        return stage.sketchSwitch.isChecked();
    }

    /**
     * The draw tools' lock: a finish under it writes only the marker layer. Nothing sets
     * a palette lock; the sketch lock is isLineMode, whose finish lays the sketch through the cursor layer.
     */
    public boolean isLocked() {
        return false;
    }

    /** True while the tools are switched off (a drill rewrite runs). */
    public boolean isBlocked() {
        return !toolsEnabled;
    }

    public ToolButton getSelectedTool() {
        return selectedTool;
    }

    /**
     * A tool reports the phases of its interaction here; the running tool is remembered until it
     * finishes or is cancelled.
     */
    public void fireToolEvent(ToolButton tool, int phase) {
        if (phase == ToolEvent.STARTED) {
            if (lastEnded != tool)
                previousTool = lastEnded;
            selectedTool = tool;
        } else {
            lastEnded = tool;
            if (selectedTool == tool)
                selectedTool = null;
        }
    }

    /** Selects again the tool that ran before the current one, if there was one and it is enabled, as a press would. */
    public void restorePreviousMode() {
        if (previousTool != null && previousTool != selectedTool && previousTool.isEnabled())
            previousTool.select();
    }

    /** After a press on a tool button the other tools bring their state up to date. */
    public void onToolDeselected(ToolButton tool) {
        refresh();
    }

    /** Starts the tool, which need not be on the palette; the flag is passed to selectWithFlag. */
    public void runTool(ToolButton tool, boolean flag) {
        tool.selectWithFlag(flag);
    }

    /** Selects (or deselects) the palette's tool of that name. */
    public void setToolActive(String toolName, boolean active) {
        for (int i = 0; i < tools.size(); i++) {
            ToolButton tool = (ToolButton) tools.elementAt(i);
            if (tool.getToolName().equals(toolName)) {
                if (active)
                    tool.select();
                else
                    tool.deselect();
                return;
            }
        }
    }

    /** Ends every running tool. */
    public void resetTools() {
        for (int i = 0; i < tools.size(); i++)
            ((ToolButton) tools.elementAt(i)).deselect();
        // A tool a dialog started (runTool) is on no palette row.
        if (selectedTool != null)
            selectedTool.deselect();
    }

    public void setToolsEnabled(boolean enabled) {
        toolsEnabled = enabled;
        if (!enabled)
            resetTools();
        for (int i = 0; i < tools.size(); i++)
            ((ToolButton) tools.elementAt(i)).setEnabled(enabled);
        // Switched on again, each tool takes back its own state from the selection, as after any
        // selection change: a movement tool stays off with nothing selected.
        if (enabled)
            context.getHost().fireLayoutChanged(context.getHost().getLabelLayer().current);
    }

    /**
     * Ends the running tool before a drill is loaded or saved. Nothing holds the tools back after:
     * a load calls no resume, so a held palette would stay blocked until the next save.
     */
    public void pause() {
        resetTools();
    }

    public void resume() {
        refresh();
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty)
            refresh();
    }

    /** Brings every tool's enabled state and icon up to date. */
    public void refresh() {
        for (int i = 0; i < tools.size(); i++) {
            ToolButton tool = (ToolButton) tools.elementAt(i);
            tool.refreshEnabled();
            tool.reloadIcon();
        }
        dirty = false;
        repaint();
    }

    // ---- docking

    /** Moves the palette out of the main window into a window of its own. */
    public void detach() {
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
        // Each settings change with the palette detached detaches it again: the window it leaves
        // goes, so no empty window stays behind.
        if (window != null)
            window.dispose();
        window = new ToolWindow(context, this);
        window.setVisible(true);
    }

    /** While detached, showing or hiding the palette (View > Tool Palette) shows or hides its window. */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (window != null && SwingUtilities.getWindowAncestor(this) == window)
            window.setVisible(visible);
    }

    /** The panel whose background the palette takes while it is one of its tabs; null for none. */
    public void setBackgroundPainter(JComponent painter) {
        backgroundPainter = painter;
        toolArea.setOpaque(painter != null);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (backgroundPainter != null) {
            Color back = backgroundPainter.getBackground();
            toolArea.setBackground(back);
            g.setColor(back);
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            super.paintComponent(g);
        }
    }
}

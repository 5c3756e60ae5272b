/*
 * Shows the controller model's toolbar tools in a two-column, single-selection table inside a
 * scroll pane, with an empty south strip below. The main constructor pulls the model, display and
 * preferences from the MainController, scales sizes and fonts, loads the tools into paletteItems
 * for the PaletteTableModel, then hooks a preferences listener and a selection listener. Header
 * clicks go through stopEditing so an open cell edit is committed first.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.mideTor.ProductionDialog;
import app.tool.ToolButton;
import render3d.MainPanelManager;
import status.EditSession;

public class ToolPalettePanel extends JPanel {
    /**
     * Base row height in pixels, multiplied by scale in the main constructor; for example, 17 ×
     * 1.5 = 25.5, which rounds to 26.
     */
    private int rowHeight = 17;
    private MainController context;
    private DisplayUtil display;
    private JFrame ownerFrame;
    private ViewPreferences prefs;
    public ProductionDialog mideTor = null;
    EditSession dialogs;
    private MainPanelManager model;
    Vector paletteItems = null;
    String[] columnNames = new String[]{LocalizedStrings.getString("settings.ToolPaletteButtonPanel.0"), LocalizedStrings.getString("settings.ToolPaletteButtonPanel.1")};
    /**
     * Base widths, scaled in place by layoutComponents.
     */
    int[] columnWidths = new int[]{250, 250};
    /**
     * One flag per column, all false at creation.
     */
    boolean[] columnFlags = new boolean[columnWidths.length];
    private boolean enabled = true;
    private final Vector pendingItems = new Vector();
    /**
     * While set, stopEditing returns without touching the cell editor.
     */
    private boolean editingGuard = false;
    private final PaletteTableModel tableModel = new PaletteTableModel(this);
    private final JTable table = new JTable();
    private final BorderLayout borderLayout = new BorderLayout();
    private final BoxLayout2 boxLayout = new BoxLayout2();
    private final BoxLayout2 southLayout = new BoxLayout2();
    private final BoxLayout2 westLayout = new BoxLayout2();
    private final JPanel mainPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JScrollPane scrollPane = new JScrollPane();
    private float scale = 1F;

    /**
     * Builds only the layout: no context, preferences or items are loaded and scale stays 1, so
     * paletteItems remains null.
     */
    public ToolPalettePanel() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ToolPalettePanel(MainController context) {
        try {
            this.context = context;
            model = context.getModel();
            display = context.getDisplay();
            ownerFrame = DisplayUtil.getMainFrame();
            prefs = context.getSessionState();
            dialogs = context.getEditSession();
            columnNames = (new String[]{LocalizedStrings.getString("settings.ToolPaletteButtonPanel.0"), LocalizedStrings.getString("settings.ToolPaletteButtonPanel.1")});
            // Scale must be set before layoutComponents, which multiplies widths, fonts and panel
            // sizes by it.
            scale = DisplayUtil.limitScale(2F);
            rowHeight = Math.round(rowHeight * scale);
            // Order matters: components and model first, then items, then column sizes, then
            // listeners, which need prefs. Any exception is printed and leaves a partly built
            // panel.
            layoutComponents();
            reloadItems();
            sizeColumns(table);
            bindListeners();
            onCatalogChanged();
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() {
        setOpaque(true);
        // Widths are scaled in place, so each call compounds; each constructor calls this once.
        columnWidths[0] = Math.round(columnWidths[0] * scale);
        columnWidths[1] = Math.round(columnWidths[1] * scale);
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension((int)(scrollPane.getVerticalScrollBar().getPreferredSize().getWidth() * scale), (int)(scrollPane.getVerticalScrollBar().getPreferredSize().getHeight() * scale)));
        scrollPane.getViewport().setBackground(DisplayUtil.getBackgroundColor());
        scrollPane.getViewport().add(table);
        table.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, Math.round(10F * scale)));
        table.setFont(new Font("Dialog", Font.PLAIN, Math.round(10F * scale)));
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.setModel(tableModel);
        // With auto-resize off, the preferred widths from sizeColumns hold and the scroll pane
        // scrolls sideways.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().addMouseListener(new PaletteHeaderMouseListener(this));

        westPanel.setLayout(boxLayout);
        westPanel.setOpaque(true);
        southPanel.setLayout(borderLayout);
        southPanel.setOpaque(true);
        // For example, scale 2 gives 1000 × 46.
        southPanel.setPreferredSize(new Dimension(Math.round(500F * scale), Math.round(23F * scale)));
        southPanel.add(westPanel, "West");

        mainPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(scrollPane, "Center");
        mainPanel.add(southPanel, "South");
        add(mainPanel);
    }

    private void bindListeners() {
        prefs.getPrefs().addListener(new PaletteChangeAdapter(this));
        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new PaletteSelectionListener(this));
    }

    /**
     * Each column's preferred width comes from the model's columnWidth for that index.
     */
    private void sizeColumns(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++)
            table.getColumnModel().getColumn(column).setPreferredWidth(((PaletteTableModel)table.getModel()).columnWidth(column));

    }

    private void reloadItems() {
        // Replaces the item list with the toolbar's tool vector; the event makes the table re-read
        // every row.
        paletteItems = context.getModel().getToolBar().getTools();
        tableModel.fireTableDataChanged();
    }

    // Commits a pending cell edit, e.g. when the table header is clicked
    final void stopEditing() {
        if (editingGuard)
            return;
        int selectedRow = table.getSelectedRow();
        int selectedColumn = table.getSelectedColumn();
        // A value of -1 means no row or no column is selected, so there is nothing to commit.
        if (selectedRow == -1 || selectedColumn == -1)
            return;
        // Only an editable cell with an open editor is stopped, which commits its value to the
        // model.
        if (tableModel.isCellEditable(selectedRow, selectedColumn) && table.isEditing())
            table.getCellEditor(selectedRow, selectedColumn).stopCellEditing();
    }

    public void showAllItems() {
        // Needs reloadItems to have run; with paletteItems still null, this loop throws a
        // NullPointerException.
        for (ToolButton button : (Vector<ToolButton>) paletteItems) {
            button.setPersisted(true);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Has no body, so the call from the constructor changes nothing.
     */
    final void onCatalogChanged() {
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2d = (Graphics2D)graphics;
        // Opacity is forced before and after super.paint, so a translucent composite left on the
        // Graphics does not affect this panel's children or later painting.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));
        super.paint(graphics);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));
    }
}

/*
 * Lists a drill's hyperlinks in a table and opens the chosen one in a browser. showLinks stores
 * the list and shows the modal dialog, or launches at once when the list holds a single entry.
 * Selecting a row records the matching DrillResource and enables the launch button. Launching
 * passes that resource's description to BrowserLauncher as the URL, falling back to the home URL
 * of the application's last event when nothing is selected, and then hides the dialog.
 */
package app.dialogs3;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillResource;
import app.drill.HypList;
import app.util.Utils;
import app.widgets.ScalableButton;
import web.BrowserLauncher;

public class HyperlinkLauncherDialog extends JDialog {
    private MainController application;
    private Drill product;
    /**
     * Set by showLinks before the dialog becomes visible; onSelectionChanged indexes into it by
     * table row.
     */
    HypList linkList = null;
    private DrillResource selectedLink = null;
    private HyperlinkTableModel tableModel;
    private final int maxVisibleLinks = 3;
    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final ScalableButton launchButton = new ScalableButton();
    private final JScrollPane linkScroll = new JScrollPane();
    private final JTable linkTable = new JTable();
    private final JPanel contentPanel = new JPanel();
    private final JPanel topPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();

    public HyperlinkLauncherDialog(MainController application, Drill product) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.HyperlinkLauncher.0"), true);

        try {
            this.application = application;
            this.product = product;
            // The model is attached before sizeColumns runs, since the column widths come from it.
            tableModel = new HyperlinkTableModel(this);
            linkTable.setModel(tableModel);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            // Stays disabled until a row is selected, so the button can only act on a selected
            // link.
            launchButton.setEnabled(false);
            sizeColumns();
            application.getDisplay();
            DisplayUtil.centerDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        if (Utils.isMac()) setAlwaysOnTop(true);
        setSize(DisplayUtil.scaleDimension(300, 350));
        launchButton.setText(LocalizedStrings.getString("menuTools.HyperlinkLauncher.1"));
        launchButton.addActionListener(new LaunchActionListener(this));
        linkScroll.setFont(DisplayUtil.plainFont(11));
        linkScroll.getViewport().add(linkTable, null);
        linkTable.setFont(DisplayUtil.plainFont(11));
        linkTable.getSelectionModel().addListSelectionListener(new LinkSelectionListener(this));
        topPanel.setLayout(new BoxLayout2());
        topPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        centerPanel.add(linkScroll, BorderLayout.CENTER);
        bottomPanel.setLayout(buttonLayout);
        bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        bottomPanel.add(launchButton);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);
    }

    void onSelectionChanged(ListSelectionEvent e) {
        // Skips events fired while the selection is still being adjusted, so only the settled
        // selection is recorded.
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel ld = (ListSelectionModel) e.getSource();
        // The selected row index is used directly as the index into linkList, so the table rows
        // must follow the list's order.
        selectedLink = ld.isSelectionEmpty() ? null : (DrillResource) linkList.elementAt(linkTable.getSelectedRow());
        launchButton.setEnabled(!ld.isSelectionEmpty());
    }

    void launchSelectedLink(ActionEvent e) {
        // Also called with a null event from showLinks. With no selected link it opens the home
        // URL of the application's last event; otherwise the link's description is used as the
        // URL.
        String url = (selectedLink == null) ? application.getLastEvent().homeUrl() :
                selectedLink.getDescription();
        new BrowserLauncher(DisplayUtil.getMainFrame()).open(url);
        setVisible(false);
    }

    private void sizeColumns() {
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn col = linkTable.getColumnModel().getColumn(i);
            // Setting the maximum equal to the preferred width keeps each column from growing
            // wider than the model specifies.
            col.setPreferredWidth(tableModel.getColumnWidth(i));
            col.setMaxWidth(tableModel.getColumnWidth(i));
        }
    }

    public void showLinks(HypList hl) {
        // A null list is replaced by a two-entry list, so a null argument still ends with the
        // dialog being shown.
        if (hl == null) {
            hl = new HypList(product);
            hl.add(new DrillResource(0, "test title1", "test desc1"));
            hl.add(new DrillResource(0, "test title2", "test desc2"));
        }

        // With exactly one link the dialog is not shown: that link is selected and opened at once.
        // An empty list falls through and shows the dialog.
        if (hl.size() == 1) {
            selectedLink = (DrillResource) hl.elementAt(0);
            launchSelectedLink(null);
            return;
        }

        linkList = hl;
        // Because the dialog is modal, this call blocks until the dialog is hidden.
        setVisible(true);
    }
}

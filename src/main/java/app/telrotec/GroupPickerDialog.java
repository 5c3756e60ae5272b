/*
 * Shows a modal list of the groups the session loads and, on OK, pushes the chosen row's account,
 * group and role fields into the session. The constructor loads the list, builds the table model
 * and widgets, and sizes and centres the dialog. Callers then use showDialog, which blocks until
 * the dialog hides and reports whether OK was taken. OK, Cancel, double-click and selection
 * changes arrive through small listener classes that call back into finish or the selection
 * handler, and in single-pick mode a successful OK opens the portal librarian dialog next.
 */
package app.telrotec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.model.AppClient;
import app.util.Utils;
import app.widgets.ScalableLabel;

public class GroupPickerDialog extends JDialog {
    private AppClient session;
    private MainController owner;
    private KeyForwardingTable groupTable = new KeyForwardingTable(this);

    /**
     * One of AppClient's pick modes; finish acts only on MODE_SINGLE, by opening the librarian
     * dialog.
     */
    private int pickMode = AppClient.MODE_SINGLE;
    /**
     * Stays false unless finish ran with OK and a selected row, so a dialog closed any other way
     * reports false.
     */
    private boolean passed = false;
    /**
     * Table rows are read from this list by index; finish casts each entry to a Map of string
     * fields such as GroupAccountID and GroupName.
     */
    private ArrayList groups;
    /**
     * Null until OK is taken with a row selected; it is kept even if pushing it into the session
     * then fails.
     */
    private Map selectedGroup;
    private VerticalFlowLayout tableLayout = new VerticalFlowLayout();
    private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final JButton cancelButton = new JButton();
    final JButton okButton = new JButton();
    private GroupTableModel groupTableModel;
    private final JScrollPane tableScrollPane = new JScrollPane();
    private final JPanel contentPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel rightPanel = new JPanel();
    private final JPanel buttonColumn = new JPanel();
    private final JPanel buttonRow = new JPanel();

    /**
     * Fires every 500 ms once started, flipping the OK button between red and white;
     * setBlinking(false) stops it and leaves the text black.
     */
    private javax.swing.Timer blinkTimer = new javax.swing.Timer(500, new OkButtonBlinkListener(this));

    public GroupPickerDialog(MainController ctlr, String title,
            int modeForPick) {
        super(DisplayUtil.getMainFrame(), title, true);
        // Any failure while building is printed and swallowed, which can leave the dialog only
        // partly set up.
        try {
            owner = ctlr;
            session = owner.getAudio();
            pickMode = modeForPick;

            try {
                groups = session.loadGroups();
            } catch (IOException refusal) {
                // The portal refused the list (not signed in): the user reads why, the list is empty.
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), refusal.getMessage());
                groups = new ArrayList();
            }
            // The model wraps the same list that finish later indexes, so table rows and list
            // entries line up.
            groupTableModel = new GroupTableModel(groups);

            buildUi();
            setSize(new Dimension(600, 300));
            owner.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(), okButton, cancelButton);
            initTable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() {
        // When Utils.isMac reports true, the dialog is kept above other windows.
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }

        okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // OK starts red, the colour the blink timer toggles from.
        okButton.setForeground(Color.red);
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("common.Okay"));
        okButton.addActionListener(new OkClickListener(this));

        cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.addActionListener(new ActionDelegate(this));

        groupTable.getSelectionModel().addListSelectionListener(
                new SelectionDelegate(this));
        groupTable.addMouseListener(new MouseClickDelegate(this));
        groupTable.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        tableScrollPane.getViewport().add(groupTable, null);

        tableLayout.setHgap(0);
        tableLayout.setVgap(0);
        buttonLayout.setAlignment(1);

        titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        titleLabel.setText(LocalizedStrings.getString("portal.PywareAPIGroupPicker.0"));

        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centerPanel.setOpaque(true);
        centerPanel.add(titleLabel, BorderLayout.NORTH);
        centerPanel.add(tableScrollPane, BorderLayout.CENTER);

        buttonRow.setOpaque(true);
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);

        buttonColumn.setLayout(new BorderLayout());
        buttonColumn.setOpaque(true);
        buttonColumn.add(buttonRow, BorderLayout.SOUTH);

        rightPanel.setLayout(new BorderLayout());
        rightPanel.setBorder(null);
        rightPanel.setOpaque(true);
        rightPanel.add(buttonColumn, BorderLayout.EAST);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.setOpaque(true);
        // Buttons sit bottom-right: the row is pinned to the south of a column, which is pinned
        // east in the south strip.
        contentPanel.add(rightPanel, BorderLayout.SOUTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);

        setResizable(true);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
    }

    private void initTable() {
        int count = groupTableModel.getColumnCount();
        groupTable.setModel(groupTableModel);

        ListSelectionModel sm = groupTable.getSelectionModel();
        // Places the selection anchor and lead on the first row for keyboard navigation.
        sm.setAnchorSelectionIndex(0);
        sm.setLeadSelectionIndex(0);

        // Widths come from the model for each column, so a column added there is sized here too.
        for (int col = 0; col < count; col++) {
            groupTable.getColumnModel().getColumn(col)
                    .setPreferredWidth(groupTableModel.getColumnWidth(col));
        }
    }

    private void setBlinking(boolean blink) {
        if (blink == true) {
            // Repeats stay on so the timer keeps toggling until it is stopped.
            blinkTimer.setRepeats(true);
            blinkTimer.start();
        } else {
            blinkTimer.stop();
            // Black on stop replaces whichever of red or white the last tick left.
            okButton.setForeground(Color.black);
        }
    }

    /**
     * Runs for both OK and Cancel: the current row's group is pushed to the session only on OK,
     * and OK with no row selected is ignored so the dialog stays open. The reason text is
     * not used.
     */
    private void finish(boolean b, String why) {
        int sel = groupTable.getSelectedRow();
        // Cancel always proceeds, even with no row selected.
        if (b && sel == -1) {
            return;
        }
        passed = b;
        setBlinking(false);

        if (passed) {
            try {
                // The table row index is used directly as the list index, which holds while the
                // rows keep the list's order.
                selectedGroup = (Map) groups.get(sel);
                session.setGroup((String) selectedGroup.get("GroupAccountID"),
                        (String) selectedGroup.get("GroupAccountName"),
                        (String) selectedGroup.get("GroupID"),
                        (String) selectedGroup.get("GroupName"),
                        (String) selectedGroup.get("GroupUserRole"));
            } catch (Exception e) {
                // A failure in the cast or in setGroup is only printed; the dialog still closes
                // and reports true.
                System.out.println("Set Group Exception: " + e.toString());
            }
        }

        // Hiding the dialog ends the modal wait in showDialog once this event handler returns.
        setVisible(false);
        if (!passed) {
            return;
        }

        // In single mode the librarian dialog opens while this handler is still running; multi
        // mode does nothing further.
        if (pickMode == AppClient.MODE_SINGLE) {
            PortalLibrarianDialog dlg =
                    new PortalLibrarianDialog(owner);
            dlg.setVisible(true);
        } else if (pickMode == AppClient.MODE_MULTI) {
        }
    }

    void onCancel(ActionEvent e) {
        finish(false, "GroupPicker Cancelled");
    }

    final void onOk(ActionEvent e) {
        finish(true, "GroupPicker Passed");
    }

    void onSelectionChanged(ListSelectionEvent evt) {
        // Only the final event of a drag or key sweep is handled.
        if (evt.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel sm = (ListSelectionModel) evt.getSource();
        int sel = groupTable.getSelectedRow();
        // Enables OK exactly when a row is selected; with no row selected, OK is disabled.
        okButton.setEnabled(sel != -1);

        if (sm.isSelectionEmpty()) {
            return;
        }
    }

    void onMouseClick(MouseEvent evt) {
        // Only a click count of exactly two counts, so a third rapid click does not repeat the OK.
        if (evt.getClickCount() == 2) {
            int sel = groupTable.getSelectedRow();
            if (sel == -1) {
                return;
            } else {
                finish(true, "Group Picker Passed");
            }
        }
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean showDialog() {
        // Blocks here because the dialog is modal; the result reflects the last finish, false
        // after Cancel or a window close.
        setVisible(true);
        return isPassed();
    }

    public Map getSelectedGroup() {
        return selectedGroup;
    }

    // Entry points for the listener classes, which cannot reach the private handlers.
    static void forwardCancel(GroupPickerDialog dialog, ActionEvent e) {
        dialog.onCancel(e);
    }

    static void forwardSelectionChanged(GroupPickerDialog dialog, ListSelectionEvent evt) {
        dialog.onSelectionChanged(evt);
    }

    static void forwardMouseClick(GroupPickerDialog dialog, MouseEvent evt) {
        dialog.onMouseClick(evt);
    }
}

/*
 * Lets the operator choose a .grd layout file inside a modal dialog and reports whether a choice
 * was accepted. The folder shown in pathField is the current state: setPathText stores it, works
 * out whether it is the profile's layouts folder, and rebuilds the list from it. Selecting a row
 * copies its name into nameField and enables the accept button. The side button either imports a
 * file into the layouts folder or copies the shown file there. showDialog blocks until accept,
 * cancel or close hides the window, then returns the accepted flag, and getSelectedPath joins
 * folder and name.
 */
package app.drill.ui;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import R.MessageDialog;
import web.BrowserLauncher2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that lets the operator pick a grid layout file ({@code .grd}) from a folder, or
 * import one into the default folder.
 */
public class LayoutPickDialog extends JDialog {

    /**
     * Supplies the profile, which gives the layouts folder, and the session state, which keeps
     * recent paths under the keys "PickLayout" and "ImportLayout".
     */
    MainController owner;
    /**
     * Set by accept and cancel and returned by showDialog; it stays false unless accept runs.
     */
    private boolean accepted = false;
    /**
     * True when the shown folder equals the profile's layouts folder, ignoring case;
     * onImportOrCopy reads it to choose between importing and copying.
     */
    private boolean usingDefault = false;

    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout buttonPanelLayout = new VerticalFlowLayout();
    /**
     * Rows are bare file names with no folder, so setSelectedValue and getSelectedPath must pair
     * them with pathField's text.
     */
    private final JList layoutList = new JList();
    private final JScrollPane listScroll = new JScrollPane();
    private final DefaultListModel listModel = new DefaultListModel();
    private final ScaledLabel westLabel = new ScaledLabel();
    private final ScaledLabel optionLabel = new ScaledLabel();
    private final ScaledLabel iconLabel = new ScaledLabel();

    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton acceptButton = new ScaledToggleButton();
    private final ScaledToggleButton copyButton = new ScaledToggleButton();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton browseFileButton = new ScaledToggleButton();
    private final ScaledToggleButton defaultFolderButton = new ScaledToggleButton();

    /**
     * Holds the current folder; refreshLayoutList, accept and getSelectedPath all read their
     * folder from this label.
     */
    private final ScaledLabel pathField = new ScaledLabel();
    /**
     * Not editable; it only changes through setNameText, which list selection changes, showDialog
     * and the window-activation reselect drive.
     */
    final StyledTextField nameField = new StyledTextField();

    private final SizedPanel contentPanel = new SizedPanel();
    private final SizedPanel sidePanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel bottomLeftPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel northPanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel pathPanel = new SizedPanel();
    private final SizedPanel spacer = new SizedPanel();

    /**
     * Creates the dialog.
     *
     * @param controller Controller supplying the profile and session settings.
     */
    public LayoutPickDialog(MainController controller) {
        // The final true makes the dialog modal, which is what lets showDialog block on
        // setVisible(true).
        super(DisplayUtil.getMainFrame(), app.core.LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.1"), true);    //$NON-NLS-1$

        try {
            owner = controller;

            if (Utils.isMac()) {
                setAlwaysOnTop(true);
            }

            // Closing the window only disposes it and leaves accepted as it was, so showDialog
            // returns false unless accept ran.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            layoutComponents();

            controller.getDisplay();
            DisplayUtil.centerDialog(this);

            Utils.installButtons(getRootPane(), acceptButton, cancelButton);
            // Each activation rebuilds the list from disk and reselects the name in nameField.
            // This picks up files that were copied in while another window had focus. It also
            // selects the name that showDialog preset.
            addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    // The name is read before selectLayout rebuilds the list, so a selection
                    // cleared by the rebuild does not lose it.
                    selectLayout(nameField.getText());
                }
            });
        } catch (Exception ex) {
            // Any failure while building is only printed, so the dialog can still be shown with
            // some parts missing.
            ex.printStackTrace();
        }
    }

    private void layoutComponents() {
        this.setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5f));
        listLayout.setAlignment(1);
        buttonLayout.setAlignment(1);
        buttonLayout.setVgap(0);
        buttonPanelLayout.setVgap(10);
        listLayout.setHgap(0);
        listLayout.setVgap(0);

        cancelButton.setFont(DisplayUtil.plainFont(11));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4")); //$NON-NLS-1$
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel(e);
            }
        });

        // Stays disabled until onSelectionChanged sees a selected row, so accept always has a name
        // to record.
        acceptButton.setEnabled(false);
        acceptButton.setFont(DisplayUtil.plainFont(11));
        acceptButton.setDefaultCapable(true);
        acceptButton.setFocusPainted(false);
        acceptButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6")); //$NON-NLS-1$
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                accept(e);
            }
        });

        browseFileButton.setFont(DisplayUtil.plainFont(11));
        browseFileButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18")); //$NON-NLS-1$
        browseFileButton.setFocusPainted(false);
        browseFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseLayoutFile(e);
            }
        });

        defaultFolderButton.setFont(DisplayUtil.plainFont(11));
        defaultFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.2")); //$NON-NLS-1$
        defaultFolderButton.setFocusPainted(false);
        defaultFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Switches to the default folder, which also disables the default-folder and copy
                // buttons through setPathText.
                setPathText(owner.getProfile().getLayoutsDir());
            }
        });

        openFolderButton.setFont(DisplayUtil.plainFont(11));
        openFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.3")); //$NON-NLS-1$
        openFolderButton.setFocusPainted(false);
        openFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFolder(e);
            }
        });

        copyButton.setFont(DisplayUtil.plainFont(11));
        copyButton.setFocusPainted(false);
        copyButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.4")); //$NON-NLS-1$
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onImportOrCopy(e);
            }
        });

        layoutList.setModel(listModel);
        layoutList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged(e);
            }
        });
        // Every click is forwarded; onDoubleClick itself discards anything that is not a double
        // click.
        layoutList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onDoubleClick(e);
            }
        });

        listScroll.getViewport().setView(layoutList);

        westLabel.setFont(DisplayUtil.boldFont(11));
        westLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12")); //$NON-NLS-1$

        optionLabel.setFont(DisplayUtil.boldFont(11));
        optionLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        optionLabel.setText(LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.5")); //$NON-NLS-1$

        pathField.setFont(DisplayUtil.plainFont(11));
        nameField.setFont(DisplayUtil.plainFont(11));
        nameField.setEditable(false);

        spacer.setMinimumSize(new Dimension(5, 5));
        spacer.setPreferredSize(new Dimension(5, 5));

        pathPanel.setLayout(new BoxLayout2());
        pathPanel.add(optionLabel);
        pathPanel.add(nameField);

        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        listPanel.add(listScroll, BorderLayout.CENTER);

        sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        sidePanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        sidePanel.setLayout(buttonPanelLayout);
        sidePanel.add(defaultFolderButton);
        sidePanel.add(openFolderButton);
        // The action of this button depends on usingDefault and the name field; see
        // onImportOrCopy.
        sidePanel.add(copyButton, null);

        northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        northPanel.setLayout(new BorderLayout());
        northPanel.add(westLabel, BorderLayout.WEST);
        northPanel.add(pathField);
        northPanel.add(browseFileButton, BorderLayout.EAST);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centerPanel.add(sidePanel, BorderLayout.EAST);
        centerPanel.add(listPanel, BorderLayout.CENTER);

        bottomLeftPanel.setLayout(listLayout);
        bottomLeftPanel.add(pathPanel);

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        buttonPanel.add(acceptButton);
        buttonPanel.add(spacer);
        buttonPanel.add(cancelButton);

        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        bottomPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        bottomPanel.add(bottomLeftPanel, BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(northPanel, BorderLayout.NORTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(contentPanel);
    }

    /**
     * Clears the model and adds only the entries in the current folder that have the grd
     * extension. For example, a folder holding a.grd and b.png lists just a.grd.
     */
    private void refreshLayoutList() {
        listModel.clear();

        for (String listItem : FileUtil.listFiles(pathField.getText())) {
            if (FileUtil.hasExtension(listItem, "grd")) { //$NON-NLS-1$
                listModel.addElement(listItem);
            }
        }

        iconLabel.setIcon(null);
    }

    private void setNameText(String name) {
        nameField.setText(name);
    }

    /**
     * Every folder change goes through here, which keeps usingDefault, both button states and the
     * list in step with the path. Showing the layouts folder disables the default-folder and copy
     * buttons, since they would lead back to the same folder.
     */
    private void setPathText(String path) {
        pathField.setText(path);

        // Compares ignoring case, so "C:\Layouts\" and "c:\layouts\" both count as the default
        // folder.
        usingDefault = path.equalsIgnoreCase(owner.getProfile().getLayoutsDir());

        defaultFolderButton.setEnabled(!usingDefault);
        copyButton.setEnabled(!usingDefault);

        refreshLayoutList();
    }

    /**
     * Copies the file into the default folder, asking before overwriting an existing one.
     *
     * @return whether the file is now in the default folder.
     */
    private boolean isValidTarget(String srcPath, String fileName) {
        // A FileDialog that was cancelled returns a null file name, which ends the copy here
        // without a message.
        if ((fileName == null) | (srcPath == null)) {
            return false;
        }

        // The path is plain concatenation, so srcPath must already end with a separator.
        if (!FileUtil.exists(srcPath + fileName)) {
            MessageDialog.showInfo(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.PickSurfaceDialog.24") + srcPath + "."); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }

        String dstPath = owner.getProfile().getLayoutsDir() + fileName;

        // If the target already exists the user is asked first, and any answer other than yes
        // keeps the existing file and copies nothing.
        if (FileUtil.exists(dstPath)) {
            int option = MessageDialog.showConfirm(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.PickSurfaceDialog.26") + //$NON-NLS-1$
                    dstPath,
                    LocalizedStrings.getString("drill.PickSurfaceDialog.27"), //$NON-NLS-1$
                    1,
                    JOptionPane.QUESTION_MESSAGE);

            if (option != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        // A false result from copyFile counts as failure; the user is told and the caller does not
        // switch folders.
        boolean err = !FileUtil.copyFile(srcPath + fileName, dstPath);

        if (err) {
            MessageDialog.showInfo(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.PickSurfaceDialog.28") + //$NON-NLS-1$
                dstPath + "."); //$NON-NLS-1$
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the list, then selects the name and scrolls to it. If the name is not listed, no
     * row ends up selected, so accept stays disabled and the name field is emptied.
     */
    private void selectLayout(String name) {
        refreshLayoutList();
        layoutList.clearSelection();
        layoutList.setSelectedValue(name, true);
    }

    /**
     * Copies the file named in nameField from the shown folder into the layouts folder.
     */
    private void saveNewLayout() {
        String fileName = nameField.getText();
        String srcPath = pathField.getText();

        if (!isValidTarget(srcPath, fileName)) {
            return;
        }

        // The copy has already been made by isValidTarget at this point; this answer only decides
        // whether the view switches to the layouts folder.
        int option = MessageDialog.showConfirm(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.6"), //$NON-NLS-1$
                LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.7"), //$NON-NLS-1$
                1,
                JOptionPane.QUESTION_MESSAGE);

        if (option != JOptionPane.YES_OPTION) {
            return;
        }

        setPathText(owner.getProfile().getLayoutsDir());
        selectLayout(fileName);
    }

    /**
     * Lets the operator pick a .grd file anywhere and copies it into the layouts folder. The
     * dialog starts in the last import folder, or else in the profile's documents folder.
     */
    private void importLayout() {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.7"), FileDialog.LOAD); //$NON-NLS-1$

        fileDialog.setDirectory(owner.getSessionState().getRecentPath("ImportLayout", owner.getProfile().getDocumentsPath()));

        fileDialog.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name == null) {
                    return false;
                }

                boolean fileOk = false;

                if (name.toLowerCase().endsWith(".grd")) {
                    fileOk = true;
                }

                return fileOk;
            }
        });

        // A LOAD FileDialog is modal, so the lines after this one run only after the user picks a
        // file or cancels.
        fileDialog.setVisible(true);

        String fileName = fileDialog.getFile();
        String srcPath = fileDialog.getDirectory();

        if (!isValidTarget(srcPath, fileName)) {
            return;
        }

        // The import folder is remembered only after a successful copy, so a cancelled or failed
        // import leaves the stored path unchanged.
        owner.getSessionState().setRecentPath("ImportLayout", srcPath);
        setPathText(owner.getProfile().getLayoutsDir());
        selectLayout(fileName);
    }

    /**
     * An index of -1 means no row is selected. In that case the name field is blanked, so
     * getSelectedPath then returns only the folder.
     */
    private void onSelectionChanged(ListSelectionEvent e) {
        acceptButton.setEnabled(layoutList.getSelectedIndex() > -1);

        if (acceptButton.isEnabled()) {
            setNameText((String) layoutList.getSelectedValue());
        } else {
            setNameText("");
        }
    }

    /**
     * Single clicks are left to the selection listener. On a double click the name and button
     * state are brought up to date first, and then accept is fired through the button.
     */
    private void onDoubleClick(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }

        // The event argument is unused by onSelectionChanged, so passing null is enough to resync
        // from the list's current selection.
        onSelectionChanged(null);

        if (acceptButton.isEnabled()) {
            acceptButton.doClick();
        }
    }

    /**
     * Imports when the shown folder is already the layouts folder or when no name is selected.
     * Otherwise it copies the selected file from the shown folder into the layouts folder.
     */
    private void onImportOrCopy(ActionEvent e) {
        if (usingDefault || nameField.getText().isBlank()) {
            importLayout();
        } else {
            saveNewLayout();
        }
    }

    /**
     * Always opens the profile's layouts folder, whatever folder the dialog is showing, as a file
     * URI in the desktop's browser.
     */
    private void openFolder(ActionEvent e) {
        try {
            URI uri = BrowserLauncher2.toFileUri(owner.getProfile().getLayoutsDir(), ""); //$NON-NLS-1$
            new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
        } catch (Exception ex) {
        }
    }

    /**
     * Lets the operator pick any file, with no filter, and switches the view to its folder. A file
     * without the grd extension is not in the rebuilt list, so nothing gets selected.
     */
    private void browseLayoutFile(ActionEvent e) {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickLayoutDialog.9"), FileDialog.LOAD); //$NON-NLS-1$
        fileDialog.setDirectory(owner.getSessionState().getRecentPath("PickLayout", owner.getProfile().getLayoutsDir()));
        fileDialog.setVisible(true);

        String selFileName = fileDialog.getFile();

        // A null name means the file dialog was cancelled, and the shown folder stays as it was.
        if (selFileName == null) {
            return;
        }

        if (!FileUtil.exists(fileDialog.getDirectory() + selFileName)) {
            return;
        }

        // Switching the folder rebuilds the list before the selection is attempted, so the chosen
        // name can be found in it.
        setPathText(fileDialog.getDirectory());
        layoutList.clearSelection();
        layoutList.setSelectedValue(selFileName, true);
    }

    /**
     * Cancel and close the dialog.
     *
     * @param e Generic event, unused for this implementation.
     */
    final void cancel(ActionEvent e) {
        // Hiding the modal dialog returns control to the showDialog call that is waiting, which
        // then returns false.
        accepted = false;
        setVisible(false);
    }

    /**
     * Indicate acceptance and close the dialog.
     *
     * @param e Generic event, unused for this implementation.
     */
    final void accept(ActionEvent e) {
        accepted = true;
        // Stores the folder, not the full path, as the recent "PickLayout" path. showDialog and
        // browseLayoutFile start from it next time.
        owner.getSessionState().setRecentPath("PickLayout", pathField.getText());

        setVisible(false);
    }

    /**
     * Display the dialog and return the setting.
     *
     * @param rootPath path of the currently chosen grid file.
     *
     * @return Selection status.
     */
    public boolean showDialog(String rootPath) {
        // An existing file opens its parent folder with its name preset; the activation listener
        // then selects that row. Otherwise the dialog starts in the last accepted folder, or in
        // the layouts folder if none is stored.
        if (FileUtil.exists(rootPath)) {
            setPathText(FileUtil.parentPath(rootPath));
            // Set after setPathText because the list rebuild there can clear the selection and,
            // with it, the name field.
            setNameText(FileUtil.fileName(rootPath));
        } else {
            setPathText(owner.getSessionState().getRecentPath("PickLayout", owner.getProfile().getLayoutsDir()));
        }

        // Blocks here until accept, cancel or a window close hides the dialog.
        setVisible(true);

        return accepted;
    }

    /**
     * Get the fully qualified grid file path and name.
     *
     * @return Fully qualified grid file path and name.
     */
    public String getSelectedPath() {
        // Joins the two texts with no separator added, so the folder text must already end with
        // one. For example, "/data/layouts/" and "site.grd" give "/data/layouts/site.grd".
        return (pathField.getText() + nameField.getText());
    }
}

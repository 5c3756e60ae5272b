/*
 * Modal dialog that lets the user choose a production sheet (a .csv or .txt file) from a folder,
 * and copy sheets from elsewhere into the profile's production sheets folder. The text of
 * pathLabel serves as the current folder and fileField holds the chosen file name:
 * setSheetDirectory switches folders and refills the list, onSelectionChanged copies the list
 * selection into fileField and enables OK, and getFullPath joins the two. A caller invokes open,
 * which blocks until onOk or onCancel hides the dialog, then reads isAccepted and getFullPath.
 * Each window activation reloads the list and reselects the name in fileField, which is how a file
 * passed to open ends up selected.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import web.BrowserLauncher2;

public class PickMideTorDialog extends JDialog {
    /**
     * Supplies the profile folders and the session state that stores the recent-path entries
     * "PickProdSheet" and "ImportProdSheet".
     */
    MainController session;

    /**
     * Set to true only by onOk and to false by onCancel; closing the window by its frame leaves it
     * unchanged, so callers read it through isAccepted after open returns.
     */
    private boolean accepted = false;
    /**
     * True while the shown folder is the profile's own production sheets folder; it disables Apply
     * and Browse and sends onApply straight to chooseFile.
     */
    private boolean defaultSheet = false;

    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();

    private final JList<String> sheetList = new JList<>();
    private final JScrollPane listScroll = new JScrollPane();
    private final DefaultListModel<String> listModel = new DefaultListModel<>();

    private final ScaledLabel infoLabel = new ScaledLabel();
    private final ScaledLabel headerLabel = new ScaledLabel();
    private final ScaledLabel iconLabel = new ScaledLabel();

    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    private final ScaledToggleButton browseButton = new ScaledToggleButton();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton pickButton = new ScaledToggleButton();
    private final ScaledToggleButton applyButton = new ScaledToggleButton();

    /**
     * Its text is the current folder, not just a caption; loadSheetList, copySheetToProfile, onOk
     * and getFullPath all read the folder from here.
     */
    private final ScaledLabel pathLabel = new ScaledLabel();
    /**
     * Package-visible so DialogActivationListener can read it; not editable, so its text changes
     * only through setFileName.
     */
    final StyledTextField fileField = new StyledTextField();

    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel actionPanel = new SizedPanel();
    private final SizedPanel bottomCenterPanel = new SizedPanel();
    private final SizedPanel contentPanel = new SizedPanel();
    private final SizedPanel headerPanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel labelPanel = new SizedPanel();
    private final SizedPanel spacer = new SizedPanel();

    private void buildLayout() {
        setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5f));
        
        centerLayout.setAlignment(1);
        buttonLayout.setAlignment(1);
        buttonLayout.setVgap(0);
        sideLayout.setVgap(10);
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);

        cancelButton.setFont(DisplayUtil.plainFont(11));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4"));
        cancelButton.addActionListener(new CancelActionListener2(this));
        
        // Starts disabled because nothing is selected yet; onSelectionChanged turns it on once the
        // list has a selection.
        okButton.setEnabled(false);
        okButton.setFont(DisplayUtil.plainFont(11));
        okButton.setDefaultCapable(true);
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
        okButton.addActionListener(new OkActionListener(this));
        
        pickButton.setFont(DisplayUtil.plainFont(11));
        pickButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
        pickButton.setFocusPainted(false);
        pickButton.addActionListener(new PickSheetActionListener(this));
        
        applyButton.setFont(DisplayUtil.plainFont(11));
        applyButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.2"));
        applyButton.setFocusPainted(false);
        applyButton.addActionListener(new SheetApplyListener(this));
        
        openFolderButton.setFont(DisplayUtil.plainFont(11));
        openFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.3"));
        openFolderButton.setFocusPainted(false);
        openFolderButton.addActionListener(new SheetOpenFolderListener(this));
        
        browseButton.setFont(DisplayUtil.plainFont(11));
        browseButton.setFocusPainted(false);
        browseButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.4"));
        browseButton.addActionListener(new SheetBrowseListener(this));

        sheetList.setModel(listModel);
        sheetList.addListSelectionListener(new SheetSelectionListener(this));
        sheetList.addMouseListener(new SheetMouseListener(this));
        listScroll.getViewport().setView(sheetList);
        
        infoLabel.setFont(DisplayUtil.boldFont(11));
        infoLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));
        
        headerLabel.setFont(DisplayUtil.boldFont(11));
        headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        headerLabel.setText(LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.5"));
        
        pathLabel.setFont(DisplayUtil.plainFont(11));
        
        fileField.setFont(DisplayUtil.plainFont(11));
        fileField.setEditable(false);
        
        spacer.setMinimumSize(new Dimension(5, 5));
        spacer.setPreferredSize(new Dimension(5, 5));
        
        labelPanel.setLayout(new BoxLayout2());
        labelPanel.add(headerLabel);
        labelPanel.add(fileField);

        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        listPanel.add(listScroll, BorderLayout.CENTER);

        buttonPanel.setBackground(Color.lightGray);
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        buttonPanel.setLayout(sideLayout);
        buttonPanel.add(applyButton);
        buttonPanel.add(openFolderButton);
        buttonPanel.add(browseButton, null);

        headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(infoLabel, BorderLayout.WEST);
        headerPanel.add(pathLabel);
        headerPanel.add(pickButton, BorderLayout.EAST);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(buttonPanel, BorderLayout.EAST);
        contentPanel.add(listPanel, BorderLayout.CENTER);

        bottomCenterPanel.setLayout(centerLayout);
        bottomCenterPanel.add(labelPanel);

        actionPanel.setLayout(buttonLayout);
        actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0)); // TOP, LEFT, BOTTOM, RIGHT
        actionPanel.add(okButton);
        actionPanel.add(spacer);
        actionPanel.add(cancelButton);
        
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        bottomPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        bottomPanel.add(bottomCenterPanel, BorderLayout.CENTER);
        bottomPanel.add(actionPanel, BorderLayout.EAST);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel);
    }

    public PickMideTorDialog(MainController session) {
        // The true flag makes the dialog modal, so setVisible(true) in open does not return until
        // the dialog is hidden again.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.1"), true);
        try {
            this.session = session;
            if (Utils.isMac()) {
                setAlwaysOnTop(true);
            }
            // Closing from the window frame disposes the dialog without passing through onCancel
            // or onOk.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            buildLayout();

            mainPanel.setBackground(DisplayUtil.getBackgroundColor());
            bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            
            session.getDisplay();
            
            DisplayUtil.centerDialog(this);
            
            Utils.installButtons(getRootPane(), okButton, cancelButton);
            // Reloading on activation also picks up files copied or added while another window,
            // such as a FileDialog, had focus.
            addWindowListener(new DialogActivationListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the names in the folder held by pathLabel, keeping those whose
     * extension is csv or txt; in a folder holding "run1.csv", "notes.txt" and "map.png", only the
     * first two are listed.
     */
    private void loadSheetList() {
        listModel.clear();
        String[] names = FileUtil.listNames(pathLabel.getText());
        for (String name : names) {
            if (FileUtil.hasExtension(name, "csv") || FileUtil.hasExtension(name, "txt")) {
                listModel.addElement(name);
            }
        }
        iconLabel.setIcon(null);
    }

    private void setFileName(String file) {
        fileField.setText(file);
    }

    /**
     * Expects path to end with a separator, because file names are appended to it directly by
     * getFullPath and copySheetToProfile.
     */
    void setSheetDirectory(String path) {
        pathLabel.setText(path);
        // The comparison ignores case but not separators, so "C:/Prof/Sheets/" matches
        // "c:/prof/sheets/" but "C:/Prof/Sheets" does not.
        defaultSheet = path.equalsIgnoreCase(session.getProfile().getProductionSheetsDir());
        // While showing the profile folder the copy actions are off, since copying from there
        // would name the same file as both source and destination.
        applyButton.setEnabled(!defaultSheet);
        browseButton.setEnabled(!defaultSheet);
        loadSheetList();
    }

    /**
     * Checks path+file and copies it into the profile's production sheets folder, returning true
     * only once the copy succeeds.
     */
    private boolean copySheetToProfile(String path, String file) {
        // A FileDialog closed without choosing yields a null file name, which ends the copy here
        // with false.
        if (file == null | path == null) {
            return false;
        }

        if (!FileUtil.fileExists(path + file)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.24") + path + ".");
            return false;
        }

        // Relies on the sheets folder path ending in a separator, since the file name is appended
        // directly.
        String destinationFile = session.getProfile().getProductionSheetsDir() + file;

        if (FileUtil.fileExists(destinationFile)) {
            // Any answer other than Yes, including No, Cancel or closing the prompt, leaves the
            // existing file untouched and returns false.
            int result = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.26") + destinationFile, LocalizedStrings.getString("drill.PickSurfaceDialog.27"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        if (!FileUtil.copyFile(path + file, destinationFile)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.28") + destinationFile + ".");
            return false;
        }

        return true;
    }

    /**
     * Clears the old selection before selecting by value, so a name that is not in the reloaded
     * list, such as an empty string or a .png, leaves nothing selected; true scrolls the match
     * into view.
     */
    void selectSheet(String file) {
        loadSheetList();
        sheetList.clearSelection();
        sheetList.setSelectedValue(file, true);
    }

    /**
     * Copies the file currently named in fileField from the shown folder into the profile, then
     * asks whether to switch to the profile folder; declining keeps the current view although the
     * copy has already been made.
     */
    private void applySheet() {
        String file = fileField.getText();
        if (!copySheetToProfile(pathLabel.getText(), file)) {
            return;
        }
        int result = MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.6"),
                LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.7"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        setSheetDirectory(session.getProfile().getProductionSheetsDir());
        selectSheet(file);
    }

    /**
     * Lets the user pick a sheet anywhere and import it into the profile folder, starting from the
     * last import folder or, failing that, the documents path.
     */
    void chooseFile() {
        FileDialog fd = new FileDialog(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.7"),
                FileDialog.LOAD);

        fd.setDirectory(session.getSessionState().getRecentPath("ImportProdSheet", session.getProfile().getDocumentsPath()));
        fd.setFilenameFilter(new CsvTxtFileFilter(this));
        fd.setVisible(true);

        String file = fd.getFile();
        String path = fd.getDirectory();

        if (!copySheetToProfile(path, file)) {
            return;
        }

        // The import folder is remembered only after a successful copy, so a cancelled or failed
        // import keeps the previous starting point.
        session.getSessionState().setRecentPath("ImportProdSheet", path);
        setSheetDirectory(session.getProfile().getProductionSheetsDir());
        selectSheet(file);
    }

    /**
     * A selected index of -1 means no selection; OK's enabled state then doubles as the "has
     * selection" flag that onListClicked checks.
     */
    void onSelectionChanged(ListSelectionEvent evt) {
        okButton.setEnabled(sheetList.getSelectedIndex() > -1);
        if (okButton.isEnabled()) {
            setFileName(sheetList.getSelectedValue());
        } else {
            setFileName("");
        }
    }

    /**
     * Reacts only to double clicks; it refreshes the selection state first, so a double click on
     * an entry accepts that entry through OK's normal action.
     */
    void onListClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        // The event argument is never read by onSelectionChanged, so passing null is enough to
        // recompute the state.
        onSelectionChanged((ListSelectionEvent) null);
        if (okButton.isEnabled()) {
            // doClick fires OK's action listeners, which reach onOk and close the dialog with
            // accepted set.
            okButton.doClick();
        }
    }

    /**
     * Falls back to the import chooser when the shown folder is already the profile folder or no
     * file is named; only otherwise does it copy the named file.
     */
    void onApply(ActionEvent e) {
        if (defaultSheet) {
            chooseFile();
            return;
        }
        if (fileField.getText().isBlank()) {
            chooseFile();
            return;
        }
        applySheet();
    }
    
    void onOpenFolder(ActionEvent e) {
        try {
            // Passes a file URI for the profile's production sheets folder to BrowserLauncher2 to
            // open it.
            URI uri = BrowserLauncher2.toFileUri(session.getProfile().getProductionSheetsDir(), "");
            new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
        } catch (Exception e2) {
        }
    }

    /**
     * Lets the user jump to any folder by choosing a file in it, starting from the last accepted
     * folder or the profile folder.
     */
    void onPickSheet(ActionEvent e) {
        FileDialog fd = new FileDialog(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickMideTorDialog.9"),
                FileDialog.LOAD);

        fd.setDirectory(session.getSessionState().getRecentPath("PickProdSheet", session.getProfile().getProductionSheetsDir()));

        fd.setVisible(true);
        String filePathAndName = fd.getFile();
        if (filePathAndName == null) {
            return;
        }
        String filePath = fd.getDirectory() + filePathAndName;
        if (!FileUtil.fileExists(filePath)) {
            return;
        }
        // Only the folder is switched here; it is stored as the recent "PickProdSheet" path later,
        // and only if the user presses OK.
        setSheetDirectory(fd.getDirectory());
        sheetList.clearSelection();
        // A chosen file without a csv or txt extension is not in the list, so it stays unselected
        // and OK remains disabled.
        sheetList.setSelectedValue(filePathAndName, true);
    }

    void onCancel(ActionEvent evt) {
        accepted = false;
        // Hiding returns control to the blocking setVisible(true) inside open.
        setVisible(false);
    }

    final void onOk(ActionEvent evt) {
        accepted = true;
        // Stores the shown folder so the next open without a valid file starts here.
        session.getSessionState().setRecentPath("PickProdSheet", pathLabel.getText());
        setVisible(false);
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * With an existing file, shows its parent folder and puts its name in fileField; the list
     * selection itself is made when the window activates, through DialogActivationListener calling
     * selectSheet. Otherwise it starts in the last accepted folder or the profile folder.
     */
    public void open(String filePathAndName) {
        if (FileUtil.fileExists(filePathAndName)) {
            setSheetDirectory(FileUtil.parentDirectory(filePathAndName));
            setFileName(FileUtil.fileName(filePathAndName));
        } else {
            setSheetDirectory(session.getSessionState().getRecentPath("PickProdSheet", session.getProfile().getProductionSheetsDir()));
        }
        setVisible(true);
    }

    public String getFullPath() {
        // Plain concatenation, so "/home/u/Sheets/" and "run1.csv" give "/home/u/Sheets/run1.csv",
        // and an empty fileField yields just the folder.
        return pathLabel.getText() + fileField.getText();
    }
}

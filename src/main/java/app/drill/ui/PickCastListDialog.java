/*
 * Modal picker over one folder's .txt and .csv files: the folder is held in pathLabel, the chosen
 * name in fileNameField, and getCastListPath joins the two. A caller runs chooseCastList, which
 * sets the folder and blocks in setVisible(true) until onOk or onCancel hides the dialog, then
 * returns the confirmed flag. Every folder change goes through setDirectory, which reloads the
 * list and disables Default and Submit when the folder is the profile's cast lists folder.
 * Selection events drive the OK button and the name field, while each window activation reloads
 * the list and reselects the named file. Submit copies a list into the profile folder, either the
 * one shown or one picked with a file dialog.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import R.MessageDialog;
import web.BrowserLauncher2;

/**
 * Modal dialog for picking a cast list (.txt or .csv) from a folder. Lists
 * that live outside the profile folder can be copied into it.
 */
public class PickCastListDialog extends JDialog
{
    /**
     * Package-visible so the listener classes can reach it; supplies the profile's cast lists
     * folder and the session's remembered paths.
     */
    MainController controller;

    /**
     * Set by onOk and cleared by onCancel; chooseCastList returns it once the modal dialog has
     * been hidden.
     */
    private boolean confirmed = false;
    /**
     * True while the shown folder equals the profile's cast lists folder, ignoring case; written
     * only in setDirectory and read by onSubmit.
     */
    private boolean usingDefault = false;
    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout infoLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout rightLayout = new VerticalFlowLayout();

    private final JList castList = new JList();
    private final JScrollPane listScroll = new JScrollPane();
    /**
     * Holds bare file names, not paths, of the .txt and .csv files in the shown folder; rebuilt by
     * reloadCastList.
     */
    private final DefaultListModel castListModel = new DefaultListModel();
    private final ScaledLabel fileLabel = new ScaledLabel();
    private final ScaledLabel countLabel = new ScaledLabel();
    private final ScaledLabel statusLabel = new ScaledLabel();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton= new ScaledToggleButton();
    private final ScaledToggleButton submitButton = new ScaledToggleButton();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton browseButton= new ScaledToggleButton();
    private final ScaledToggleButton defaultButton = new ScaledToggleButton();
    /**
     * Its text is the current folder and is used as a path: file names are appended to it
     * directly, so it must end with a separator.
     */
    private final ScaledLabel pathLabel = new ScaledLabel();
    /**
     * Not editable by the user; filled from the list selection or by chooseCastList, read by
     * ActivationRefresher, and joined to the folder by getCastListPath.
     */
    final StyledTextField fileNameField = new StyledTextField();
    private final SizedPanel rootPanel = new SizedPanel();
    private final SizedPanel actionsPanel = new SizedPanel();
    private final SizedPanel southPanel = new SizedPanel();
    private final SizedPanel buttonsPanel = new SizedPanel();
    private final SizedPanel infoPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel northPanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel textPanel = new SizedPanel();
    private final SizedPanel spacer = new SizedPanel();

    public PickCastListDialog(MainController controller)
    {
        // The true flag makes the dialog modal, so setVisible(true) in chooseCastList blocks until
        // the dialog is hidden.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.1"), true);
        try
        {
            this.controller = controller;
            if(Utils.isMac())
                setAlwaysOnTop(true);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            buildLayout();
            controller.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);
            // Registered after the layout exists, so each activation can reload the list and
            // restore the selection named in the field.
            this.addWindowListener(new ActivationRefresher(this));
        }
        catch(Exception e)
        {
            // Any exception during setup is printed and not rethrown, so the constructor still
            // returns a dialog.
            e.printStackTrace();
        }
    }

    /** Assemble the picker layout -- folder row with Browse (NORTH), cast list with its action buttons (CENTER), file name with OK/Cancel (SOUTH). */
    private void buildLayout()
    {
        this.setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5f));
        this.infoLayout.setAlignment(FlowLayout.CENTER);
        this.buttonLayout.setAlignment(FlowLayout.CENTER);
        this.buttonLayout.setVgap(0);
        this.rightLayout.setVgap(10);
        this.infoLayout.setHgap(0);
        this.infoLayout.setVgap(0);
        this.cancelButton.setFont(DisplayUtil.plainFont(11));
        this.cancelButton.setFocusPainted(false);
        this.cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4"));
        this.cancelButton.addActionListener(new CancelListener2(this));
        // OK stays disabled until onSelectionChanged sees a selected entry.
        this.okButton.setEnabled(false);
        this.okButton.setFont(DisplayUtil.plainFont(11));
        this.okButton.setDefaultCapable(true);
        this.okButton.setFocusPainted(false);
        this.okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
        this.okButton.addActionListener(new OkListener2(this));
        this.browseButton.setFont(DisplayUtil.plainFont(11));
        this.browseButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
        this.browseButton.setFocusPainted(false);
        this.browseButton.addActionListener(new BrowseListener(this));
        this.defaultButton.setFont(DisplayUtil.plainFont(11));
        this.defaultButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.2"));
        this.defaultButton.setFocusPainted(false);
        this.defaultButton.addActionListener(new DefaultPathListener(this));
        this.openFolderButton.setFont(DisplayUtil.plainFont(11));
        this.openFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.3"));
        this.openFolderButton.setFocusPainted(false);
        this.openFolderButton.addActionListener(new OpenFolderListener2(this));
        this.submitButton.setFont(DisplayUtil.plainFont(11));
        this.submitButton.setFocusPainted(false);
        this.submitButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.4"));
        this.submitButton.addActionListener(new SubmitListener(this));
        this.castList.setModel(castListModel);
        // Selection changes keep OK and the name field in step; clicks are checked for a double
        // click that presses OK.
        this.castList.addListSelectionListener(new SelectionListener2(this));
        this.castList.addMouseListener(new ListClickListener2(this));
        this.listScroll.getViewport().setView(castList);
        this.fileLabel.setFont(DisplayUtil.boldFont(11));
        this.fileLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));
        this.countLabel.setFont(DisplayUtil.boldFont(11));
        this.countLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        this.countLabel.setText(LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.5"));
        this.pathLabel.setFont(DisplayUtil.plainFont(11));
        this.fileNameField.setFont(DisplayUtil.plainFont(11));
        this.fileNameField.setEditable(false);
        this.spacer.setMinimumSize(new Dimension(5, 5));
        this.spacer.setPreferredSize(new Dimension(5, 5));
        this.textPanel.setLayout(new BoxLayout2());
        this.textPanel.add(countLabel);
        this.textPanel.add(fileNameField);
        this.listPanel.setLayout(new BorderLayout());
        this.listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.listPanel.add(listScroll, BorderLayout.CENTER);
        this.actionsPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        this.actionsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.actionsPanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        this.actionsPanel.setLayout(rightLayout);
        this.actionsPanel.add(defaultButton);
        this.actionsPanel.add(openFolderButton);
        this.actionsPanel.add(submitButton, null);
        this.northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        this.northPanel.setLayout(new BorderLayout());
        this.northPanel.add(fileLabel, BorderLayout.WEST);
        // Added without a constraint, so BorderLayout puts the path label in CENTER, between the
        // caption and Browse.
        this.northPanel.add(pathLabel);
        this.northPanel.add(browseButton, BorderLayout.EAST);
        this.centerPanel.setLayout(new BorderLayout());
        this.centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.centerPanel.add(actionsPanel, BorderLayout.EAST);
        this.centerPanel.add(listPanel, BorderLayout.CENTER);
        this.infoPanel.setLayout(infoLayout);
        this.infoPanel.add(textPanel);
        this.buttonsPanel.setLayout(buttonLayout);
        this.buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        this.buttonsPanel.add(okButton);
        this.buttonsPanel.add(spacer);
        this.buttonsPanel.add(cancelButton);
        this.southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        this.southPanel.setLayout(new BorderLayout());
        this.southPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.southPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        this.southPanel.add(infoPanel, BorderLayout.CENTER);
        this.southPanel.add(buttonsPanel, BorderLayout.EAST);
        this.rootPanel.setBackground(DisplayUtil.getBackgroundColor());
        this.rootPanel.setLayout(new BorderLayout());
        this.rootPanel.add(northPanel, BorderLayout.NORTH);
        this.rootPanel.add(centerPanel, BorderLayout.CENTER);
        this.rootPanel.add(southPanel, BorderLayout.SOUTH);
        this.getContentPane().add(rootPanel);
    }

    /**
     * Rebuilds the list from the folder in pathLabel, keeping only names with a txt or csv
     * extension; clearing the model drops any selection, which can fire onSelectionChanged and
     * blank the name field.
     */
    private void reloadCastList()
    {
        castListModel.clear();
        for(String entry : FileUtil.listFiles(pathLabel.getText()))
        {
            if(FileUtil.hasExtension(entry, "txt") || FileUtil.hasExtension(entry, "csv"))
                castListModel.addElement(entry);
        }
        this.statusLabel.setIcon(null);
    }

    private void setFileName(String fileName)
    {
        this.fileNameField.setText(fileName);
    }

    /**
     * Single entry point for changing folders: stores the folder, works out usingDefault and
     * reloads the list, so every caller gets a fresh listing and correct button states.
     */
    void setDirectory(String directory)
    {
        this.pathLabel.setText(directory);
        // The directory must not be null, since equalsIgnoreCase is called on it; the profile
        // folder given in other letter case still counts as the default.
        this.usingDefault = directory.equalsIgnoreCase(controller.getProfile().getCastListsDir());
        // In the profile folder, Default has nowhere else to go back to and Submit would copy a
        // file onto itself, so both are disabled.
        this.defaultButton.setEnabled(!usingDefault);
        this.submitButton.setEnabled(!usingDefault);
        this.reloadCastList();
    }

    /** Copy the cast list into the profile folder, asking before overwriting; false on failure or cancel. */
    private boolean validateCastList(String directory, String fileName)
    {
        // A null name or folder, as when a file picker is cancelled, fails without showing any
        // message.
        if(fileName == null | directory == null)
            return false;
        // Folder and name are joined with no separator, so directory must already end with one.
        String sourcePath = directory + fileName;
        if(!FileUtil.exists(sourcePath))
        {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.24") + directory + ".");
            return false;
        }
        String destPath = controller.getProfile().getCastListsDir() + fileName;
        if(FileUtil.exists(destPath))
        {
            // Only Yes continues: JOptionPane.OK_OPTION and YES_OPTION share the value 0, so No,
            // Cancel or closing the prompt leaves the existing file in place.
            int response = MessageDialog.showConfirm(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.PickSurfaceDialog.26") + destPath,
                    LocalizedStrings.getString("drill.PickSurfaceDialog.27"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if(response != JOptionPane.OK_OPTION)
                return false; // user cancelled
        }
        // Reached only when the target is absent or the user agreed to overwrite it; a false
        // result is reported and ends the operation.
        boolean result = FileUtil.copyFile(directory + fileName, destPath);
        if(!result)
        {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.28") + destPath + ".");
            return false;
        }
        return true;
    }

    /**
     * Takes the name as an argument instead of reading the field after the reload, because the
     * reload can clear the selection and with it the field. If the name is not in the refreshed
     * list, nothing stays selected and OK remains disabled.
     */
    void selectCastList(String imageName)
    {
        this.reloadCastList();
        // Clearing first means a stale selection cannot survive when the name is not found.
        castList.clearSelection();
        castList.setSelectedValue(imageName, true);
    }

    /**
     * Copies the file named in the field from the shown folder into the profile folder, then asks
     * a second question; only Yes switches the view to the profile folder and selects the copy,
     * but the copy has already been made whatever the answer.
     */
    private void saveCastList()
    {
        String fileName = this.fileNameField.getText();
        if(!this.validateCastList(pathLabel.getText(), fileName))
            return;
        int response = MessageDialog.showConfirm(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.6"),
                LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.7"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if(response != JOptionPane.OK_OPTION)
            return;
        this.setDirectory(controller.getProfile().getCastListsDir());
        this.selectCastList(fileName);
    }

    /**
     * Lets the user pick a .txt/.csv anywhere and copies it into the profile folder, then shows it
     * there; the last import directory is remembered under "ImportCastList".
     */
    private void importCastList()
    {
        FileDialog fileDialog = new FileDialog(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.7"),
                FileDialog.LOAD);
        // Starts in the folder of the last successful import, falling back to the profile's
        // documents path.
        fileDialog.setDirectory(controller.getSessionState().getRecentPath("ImportCastList", controller.getProfile().getDocumentsPath()));
        // Limits the picker to .txt and .csv names.
        fileDialog.setFilenameFilter(new CastListFilenameFilter(this));
        fileDialog.setVisible(true);
        // getFile returns null when the picker is cancelled, which validateCastList turns into a
        // quiet false.
        String fileName = fileDialog.getFile();
        String directory = fileDialog.getDirectory();
        if(!this.validateCastList(directory, fileName))
            return;
        // The import folder is remembered only after a successful copy.
        this.controller.getSessionState().setRecentPath("ImportCastList", directory);
        // Switching to the profile folder and selecting the copy lets OK confirm it straight away.
        this.setDirectory(controller.getProfile().getCastListsDir());
        this.selectCastList(fileName);
    }

    /**
     * Does not use its event, so it can also be called with null to resync: OK is enabled only
     * when an index is selected (getSelectedIndex gives -1 when none is), and the field mirrors
     * the selected name or is blanked.
     */
    void onSelectionChanged(ListSelectionEvent e)
    {
        this.okButton.setEnabled(castList.getSelectedIndex() > -1);
        if(this.okButton.isEnabled())
            this.setFileName((String)this.castList.getSelectedValue());
        else
            this.setFileName("");
    }

    void onListClicked(MouseEvent e)
    {
        // Single clicks are left to the selection listener; only a click count of exactly 2 acts.
        if(e.getClickCount() != 2)
            return;
        // Resyncs OK and the field first so the double-clicked entry is what gets confirmed;
        // doClick then runs onOk through OkListener2.
        this.onSelectionChanged(null);
        if(this.okButton.isEnabled())
            this.okButton.doClick();
    }

    /**
     * Picks between the two copy paths: in the profile folder, or with no name chosen, there is
     * nothing to copy from the shown folder, so a file picker opens. For example, another folder
     * with a.csv selected leads to saveCastList.
     */
    void onSubmit(ActionEvent e)
    {
        if(this.usingDefault || this.fileNameField.getText().isBlank())
            this.importCastList();
        else
            this.saveCastList();
    }

    void onOpenFolder(ActionEvent e)
    {
        try
        {
            // Always opens the profile folder, not the folder currently shown; any failure to
            // build the URI or open it is ignored and the dialog is left as it was.
            URI uri = BrowserLauncher2.toFileUri(controller.getProfile().getCastListsDir(), "");
            new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
        }
        catch(Exception ex){}
    }

    void onBrowse(ActionEvent e)
    {
        FileDialog fd = new FileDialog(
                DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickCastListDialog.9"),
                FileDialog.LOAD);
        // Starts where the last confirmed pick was made (stored by onOk), otherwise in the profile
        // folder.
        fd.setDirectory(this.controller.getSessionState().getRecentPath("PickCastList", this.controller.getProfile().getCastListsDir()));
        fd.setVisible(true);
        String fileName = fd.getFile();
        // Null means the picker was cancelled; the shown folder stays as it was.
        if(fileName == null)
            return;
        // A name that does not exist on disk is ignored.
        if(!FileUtil.exists(fd.getDirectory() + fileName))
            return;
        // Switches to the picked file's folder; the file is selected only if it has a .txt or .csv
        // name, since the list holds no others.
        this.setDirectory(fd.getDirectory());
        this.castList.clearSelection();
        this.castList.setSelectedValue(fileName, true);
    }

    final void onCancel(ActionEvent e)
    {
        // Hiding a modal dialog returns control to chooseCastList, which then reads this flag.
        confirmed = false;
        setVisible(false);
    }

    final void onOk(ActionEvent e)
    {
        confirmed = true;
        // The folder is stored under PickCastList, where chooseCastList and onBrowse start next
        // time.
        this.controller.getSessionState().setRecentPath("PickCastList", this.pathLabel.getText());
        setVisible(false);
    }

    /** Show the dialog with the given path preselected; returns true if OK was pressed. */
    public boolean chooseCastList(String name)
    {
        // An existing full path sets its folder and file name; the list entry itself is selected
        // when ActivationRefresher runs on activation, which also enables OK. Otherwise the dialog
        // opens in the last confirmed folder or the profile folder without setting a name.
        if(FileUtil.exists(name))
        {
            this.setDirectory(FileUtil.getDirectory(name));
            this.setFileName(FileUtil.getFileName(name));
        }
        else
            this.setDirectory(this.controller.getSessionState().getRecentPath("PickCastList", this.controller.getProfile().getCastListsDir()));
        // Blocks here until onOk, onCancel or closing the window hides the dialog; closing the
        // window leaves confirmed unchanged.
        setVisible(true);
        return confirmed;
    }

    /**
     * Joins folder and name directly, so it is a full path only when the folder text ends with a
     * separator; with no name chosen it is just the folder.
     */
    public String getCastListPath()
    {
        return pathLabel.getText() + fileNameField.getText();
    }
}

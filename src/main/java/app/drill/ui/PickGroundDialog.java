/*
 * A modal dialog that lets the user pick a png, jpg or gif ground image from a folder, preview it,
 * and copy or import images into the profile's grounds folder. The current folder lives only as
 * the text of folderField and the chosen file name as the text of selectedNameField; most methods
 * read these two strings and join them into a path. Changing the folder refills the list and
 * re-evaluates which buttons apply. chooseGround shows the dialog and blocks until cancel or
 * confirm sets the accepted flag and hides it.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.FilenameFilter;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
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

public class PickGroundDialog extends JDialog {
    MainController drillContext;
    /**
     * Result of the last showing; cancel sets it false and confirm sets it true, and chooseGround
     * returns it once the modal dialog is hidden.
     */
    private boolean accepted = false;
    /**
     * Cached by updateButtons: true when the shown folder is the grounds folder itself, which
     * decides what onUseOrImport does.
     */
    private boolean isCurrentGround = false;

    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout headerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout previewLayout = new VerticalFlowLayout();
    private final JList groundList = new JList();
    private final JScrollPane listScroll = new JScrollPane();
    private final DefaultListModel groundListModel = new DefaultListModel();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    private final ScaledToggleButton copyButton = new ScaledToggleButton();
    private final ScaledToggleButton browseButton = new ScaledToggleButton();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton useButton = new ScaledToggleButton();
    /**
     * Holds the bare file name of the current selection; getSelectedPath appends it to the folder
     * text, and it is read-only so it only changes through showPreview.
     */
    final StyledTextField selectedNameField = new StyledTextField();
    /**
     * The folder text is the only record of the current folder, so it must end with a path
     * separator for the string concatenations elsewhere to form valid paths.
     */
    private final ScaledLabel folderField = new ScaledLabel();
    private final ScaledLabel folderLabel = new ScaledLabel();
    private final ScaledLabel nameLabel = new ScaledLabel();
    private final ScaledLabel previewLabel = new ScaledLabel();
    private final SizedPanel namePanel = new SizedPanel();
    private final SizedPanel spacerPanel = new SizedPanel();
    private final SizedPanel previewPanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel imagePanel = new SizedPanel();
    private final SizedPanel topPanel = new SizedPanel();
    private final SizedPanel contentPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel headerPanel = new SizedPanel();
    private final SizedPanel mainPanel = new SizedPanel();


    /** Create a dialog to pick a ground image from disk. */
    public PickGroundDialog(MainController drillContext) {
        // The third argument makes the dialog modal, so setVisible(true) in chooseGround blocks
        // until the dialog is hidden.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickGroundDialog.2"), true);
        try {
            this.drillContext = drillContext;

            if (Utils.isMac()) {
            	setAlwaysOnTop(true);
            }
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();

            drillContext.getDisplay();
            DisplayUtil.centerDialog(this);

            Utils.installButtons(this.getRootPane(), this.okButton, this.openFolderButton);
            this.addWindowListener(new SurfaceActivationListener(this));
        }
        catch (Exception e) {
            // A failure while building leaves the dialog partly constructed; the exception is only
            // printed, not rethrown.
            e.printStackTrace();
        }
    }

    /** Create dialog layout. */
    private void buildLayout() {
        headerLayout.setHgap(0);
        headerLayout.setVgap(0);
        buttonLayout.setAlignment(1);
        buttonLayout.setVgap(0);

        previewLayout.setVgap(10);

        headerLayout.setAlignment(1);
        openFolderButton.setFont(DisplayUtil.plainFont(11));
        openFolderButton.setFocusPainted(false);
        openFolderButton.setText(LocalizedStrings.getString("drill.PickGroundDialog.4"));
        openFolderButton.addActionListener(new OpenFolderActionListener(this));
        // Stays disabled until onSelectionChanged sees a selected row.
        okButton.setEnabled(false);

        okButton.setFont(DisplayUtil.plainFont(11));
        okButton.setDefaultCapable(true);
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("drill.PickGroundDialog.6"));
        okButton.addActionListener(new AcceptActionListener(this));

        browseButton.setFont(DisplayUtil.plainFont(11));
        browseButton.setText(LocalizedStrings.getString("drill.PickGroundDialog.10"));
        browseButton.setFocusPainted(false);
        browseButton.addActionListener(new BrowseActionListener(this));


        copyButton.setFont(DisplayUtil.plainFont(11));
        copyButton.setFocusPainted(false);
        copyButton.setText("Copy into Grounds Folder");
        copyButton.addActionListener(new CopyGroundListener(this));

        useButton.setFont(DisplayUtil.plainFont(11));
        useButton.setText(LocalizedStrings.getString("drill.PickGroundDialog.8"));
        useButton.setFocusPainted(false);
        useButton.addActionListener(new UseOrImportListener(this));

        cancelButton.setFont(DisplayUtil.plainFont(11));
        cancelButton.setText(LocalizedStrings.getString("drill.PickGroundDialog.18"));
        cancelButton.setFocusPainted(false);
        cancelButton.addActionListener(new CancelActionListener(this));

        groundList.setModel(groundListModel);
        groundList.addListSelectionListener(new ListSelectionRelay(this));
        groundList.addMouseListener(new ListDoubleClickListener(this));

        // The list sits in a scroll pane so long folders stay usable at the fixed dialog size.
        listScroll.getViewport().setView(groundList);

        folderField.setFont(DisplayUtil.plainFont(11));
        selectedNameField.setFont(DisplayUtil.plainFont(11));
        selectedNameField.setEditable(false);
        folderLabel.setFont(DisplayUtil.boldFont(11));
        folderLabel.setText(LocalizedStrings.getString("drill.PickGroundDialog.12"));
        nameLabel.setFont(DisplayUtil.boldFont(11));
        nameLabel.setText(LocalizedStrings.getString("drill.PickGroundDialog.14"));

        spacerPanel.setMinimumSize(new Dimension(5, 5));
        spacerPanel.setPreferredSize(new Dimension(5, 5));
        namePanel.setLayout(new BoxLayout2());
        namePanel.add(nameLabel);
        namePanel.add(selectedNameField);
        previewPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        previewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // The preview column on the east holds, top to bottom, the use button, browse button,
        // image box and copy button.
        previewPanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        previewPanel.setLayout(previewLayout);
        previewPanel.add(useButton);
        previewPanel.add(browseButton); 
        previewPanel.add(imagePanel);
        previewPanel.add(copyButton, null);
        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        listPanel.add(listScroll, BorderLayout.CENTER);
        imagePanel.setBorder(new LineBorder(Color.black, 1, false));
        imagePanel.setPreferredSize(DisplayUtil.scaleDimension(0, 200));
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(previewLabel);
        // The top row shows the folder label, the folder path in the centre and the cancel button
        // on the east.
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        topPanel.setLayout(new BorderLayout());
        topPanel.add(folderLabel, BorderLayout.WEST);
        topPanel.add(folderField);
        topPanel.add(cancelButton, BorderLayout.EAST);
        
        contentPanel.setLayout(new BorderLayout());
        
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(previewPanel, BorderLayout.EAST);
        contentPanel.add(listPanel, BorderLayout.CENTER);

        headerPanel.setLayout(headerLayout);
        headerPanel.add(namePanel);

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(openFolderButton);

        // The bottom strip holds the selected name on the left and the OK and open-folder buttons
        // stacked on the right.
        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        bottomPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        bottomPanel.add(headerPanel, BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        mainPanel.setLayout(new BorderLayout());
          
        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5f));
        getContentPane().add(mainPanel);
    }



    /** Fill the list with the images in the current folder. */
    private void refreshList() {
        // The model is cleared first so entries from a previous folder never mix with the new one;
        // an empty or unreadable folder simply leaves an empty list.
        groundListModel.clear();
        for (String file : FileUtil.listFiles(folderField.getText())) {
            // Only file names with a png, jpg or gif extension are listed; every other file in the
            // folder is skipped.
            if (FileUtil.hasExtension(file, "png") ||
                FileUtil.hasExtension(file, "jpg") ||
                FileUtil.hasExtension(file, "gif")) {
                groundListModel.addElement(file);
            }
        }
        // The preview is cleared because any earlier selection no longer refers to this folder.
        previewLabel.setIcon(null);
    }

    /**
     * Show a preview of the selected ground.
     * @param name file name without any path
     */
    private void showPreview(String name) {
        selectedNameField.setText(name);     //set name of selected file

        // For folder "/grounds/" and name "field.png" the path is "/grounds/field.png"; an empty
        // name yields just the folder path.
        String path = folderField.getText() + name;
        Image img = DisplayUtil.getToolkit().createImage(path);
        // Both target dimensions are fixed, so the image is fitted into a square box without
        // keeping its aspect ratio; the size is scaled by the display scale factor.
        Image scaled = img.getScaledInstance(DisplayUtil.scaleInt(200),
                                             DisplayUtil.scaleInt(200),
                                             Image.SCALE_SMOOTH);
        ImageIcon imgIcon = new ImageIcon(scaled);
        previewLabel.setIcon(imgIcon);
        updateButtons();
    }

    /** Display the images of the given folder. */
    private void setFolder(String dirPath) {
        // Setting the text first matters because refreshList and updateButtons both read the
        // folder from this field.
        folderField.setText(dirPath);
        refreshList();
        updateButtons();
    }

    /**
     * Copy the given path into the grounds folder.
     *
     * @return true if it was copied
     */
    private boolean checkNewName(String parent, String name) {
        // A null name or directory is what FileDialog reports after the user cancels, so it is
        // treated as no file rather than an error.
        if (name == null || parent == null) {
            return false;
        }

        String src = parent + name;
        if (!FileUtil.exists(src)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickGroundDialog.24") + parent + ".");
            return false;
        }

        // The copy keeps the source file name, so an image with the same name in the grounds
        // folder is a clash.
        String groundPath = drillContext.getProfile().getGroundsDir() + name;
        if (FileUtil.exists(groundPath)) {
            // Any answer other than Yes, including No, Cancel or closing the prompt, aborts
            // without overwriting.
            if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.PickGroundDialog.26") + groundPath,
                    LocalizedStrings.getString("drill.PickGroundDialog.27"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        if (!FileUtil.copyFile(parent + name, groundPath)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickGroundDialog.28") + groundPath + ".");
            return false;
        }

        // True only after the source was found, any overwrite was agreed to, and the copy
        // succeeded.
        return true;
    }

    void selectName(String name) {
        // The list is reloaded so a file just copied into the shown folder appears before it is
        // selected.
        refreshList();
        // Clearing first means a name that is not in the list ends up with nothing selected
        // instead of leaving an old row selected.
        groundList.clearSelection();
        groundList.setSelectedValue(name, true);
    }

    private void updateButtons() {
        // The comparison ignores case, so "/Grounds/" and "/grounds/" count as the same folder;
        // both use and copy are turned off while it is shown.
        isCurrentGround = folderField.getText().equalsIgnoreCase(drillContext.getProfile().getGroundsDir());
        useButton.setEnabled(!isCurrentGround);
        copyButton.setEnabled(!isCurrentGround);
    }

    /** Copy the selected file into the grounds folder and, if confirmed,
     * show it there.
     */
    void acceptSelection() {
        String selectedName = selectedNameField.getText();
        // Copying happens here, before the second prompt, so declining that prompt still leaves
        // the copy in the grounds folder.
        if (!checkNewName(folderField.getText(), selectedName)) {
            return;
        }
        if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.PickGroundDialog.30"),
                    LocalizedStrings.getString("drill.PickGroundDialog.31"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // Switching to the grounds folder also re-runs updateButtons, which now marks it as the
        // current ground.
        setFolder(drillContext.getProfile().getGroundsDir());
        selectName(selectedName);
    }

    private void importGround() {
        FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.PickGroundDialog.36"),
                 FileDialog.LOAD);
        // The start folder is the last folder imported from, falling back to the profile's
        // documents path the first time.
        String lastDir = drillContext.getSessionState().getRecentPath("ImportGround", drillContext.getProfile().getDocumentsPath());
        dialog.setDirectory(lastDir);
        FilenameFilter filter = new LayoutFileFilter(this);
        dialog.setFilenameFilter(filter);
        // The file dialog is modal, so getFile and getDirectory are read only after the user
        // closes it.
        dialog.setVisible(true); 
        String name = dialog.getFile();
        String dir = dialog.getDirectory();

        //if user canceled, the file will be null
        if (!checkNewName(dir, name)) {
            return;
        }
        // The remembered import folder is updated only after a successful copy, so a cancelled or
        // failed import keeps the old one.
        drillContext.getSessionState().setRecentPath("ImportGround", dir);
        // The imported file is selected in the list currently shown, which is the grounds folder
        // when this branch runs.
        selectName(name);
    }
    
    void onSelectionChanged(ListSelectionEvent event) {
        // OK is enabled exactly when a row is selected; its enabled state then picks which preview
        // to show.
        okButton.setEnabled(groundList.getSelectedIndex() > -1);
        
        /* Show the image preview */
        if (okButton.isEnabled()) {
            showPreview((String) groundList.getSelectedValue());
        }
        else {
            // With no selection the name field is emptied, so getSelectedPath returns just the
            // folder.
            showPreview("");
        }
    }

    void onListClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            // The selection handler is run again so the name and preview match the clicked row
            // before OK is pressed.
            onSelectionChanged(null);
            if (okButton.isEnabled()) {
                // doClick fires OK's action listeners as if the button had been pressed, so a
                // double-click behaves like selecting and pressing OK.
                okButton.doClick();
            }
        }
    }

    /** Copy the selected ground, or import one when the grounds folder is shown. */
    void onUseOrImport(ActionEvent event) {
        // Outside the grounds folder the selected file is copied in; inside it a new file is
        // imported from elsewhere.
        if (!isCurrentGround) {
            acceptSelection();
        }
        else {
            importGround();
        }
    }

    void openFolder(ActionEvent event) {
        try {
            // Always opens the profile's grounds folder, whatever folder the dialog is showing.
            URI uri = BrowserLauncher2.toFileUri(drillContext.getProfile().getGroundsDir(), "");
            BrowserLauncher2 browserLauncher2 = new BrowserLauncher2(DisplayUtil.getMainFrame());
            browserLauncher2.open(uri);
        }
        catch(Exception e) {

        }
    }

    void browseForGround(ActionEvent event) {
        FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(),
                                           LocalizedStrings.getString("drill.PickGroundDialog.41"),
                                           FileDialog.LOAD);
        // Starts in the folder last accepted from, or the grounds folder if none was recorded.
        String lastDir = drillContext.getSessionState().getRecentPath("PickGround", drillContext.getProfile().getGroundsDir());
        dialog.setDirectory(lastDir);
        dialog.setVisible(true);

        String name = dialog.getFile();
        // A cancelled dialog returns a null name and a vanished file is ignored, so the dialog's
        // folder stays unchanged in both cases.
        if (name == null) return;
        if (!FileUtil.exists(dialog.getDirectory() + name)) return;

        // The picked file's folder becomes the shown folder; the file is then selected only if its
        // extension let it into the list.
        setFolder(dialog.getDirectory());
        groundList.clearSelection();
        groundList.setSelectedValue(name, true);
    }

    final void cancel(ActionEvent event) {
        accepted = false;
        // Hiding the modal dialog releases the blocked setVisible call in chooseGround, which then
        // returns false.
        setVisible(false);
    }

    final void confirm(ActionEvent event) {
        accepted = true;
        // The accepted folder is remembered so the next chooseGround without an existing ground,
        // and the next browse, start there.
        drillContext.getSessionState().setRecentPath("PickGround", folderField.getText());
        setVisible(false);
    }
    
    /**
     * Show the dialog for the given ground and return the user's choice.
     *
     * @return true if the user accepted
     */
    public boolean chooseGround(String groundPath) {
        // An existing ground opens its own folder with its name pre-filled; otherwise the last
        // accepted folder, or the grounds folder, is shown with nothing chosen.
        if (FileUtil.exists(groundPath)) {
            setFolder(FileUtil.parentDir(groundPath));
            showPreview(FileUtil.getFileName(groundPath));
        }
        else {
            //show the last folder with no item selected
            setFolder(drillContext.getSessionState().getRecentPath("PickGround", drillContext.getProfile().getGroundsDir()));
        }
        refreshList();
        updateButtons();
        // Blocks here until cancel or confirm hides the dialog.
        setVisible(true);
        return accepted;    //if true, then there is a file to pickup
    }

    public String getSelectedPath() {
        // Valid only when the folder text ends with a separator; with no selection the result is
        // just the folder path.
        return folderField.getText() + selectedNameField.getText();
    }

    public boolean isAccepted() {
        return this.accepted;
    }
}

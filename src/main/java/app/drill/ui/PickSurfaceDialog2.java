/*
 * Modal dialog that lists the png, jpg and gif files of one directory, previews the selected one
 * and returns whether the user accepted it. showDialog picks the starting directory, setDirectory
 * fills the list, and each change in the list selection goes through onSelectionChanged and
 * showPreview, which fill pathField and the preview and refresh the button states. The selected
 * path is always the text of directoryField followed by the text of pathField. The confirm button
 * copies the shown file into the profile's surfaces directory and can switch the view there. Small
 * package-private listener classes forward Swing events to the package-private handlers here.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import web.BrowserLauncher2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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

public class PickSurfaceDialog2 extends JDialog {
    MainController controller;
    /**
     * Result of showDialog: only accept sets it true and cancel sets it false, while closing the
     * window through its close button disposes the dialog without touching it.
     */
    private boolean confirmed = false;
    /**
     * True when the shown directory equals the profile's surfaces directory, ignoring case;
     * updateButtons recomputes it and onConfirm reads it.
     */
    boolean atDefaultDirectory = false;

    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout previewLayout = new VerticalFlowLayout();

    private final JList surfaceList = new JList();
    private final JScrollPane listScroll = new JScrollPane();
    private final DefaultListModel listModel = new DefaultListModel();

    private final ScaledLabel directoryLabel = new ScaledLabel();
    private final ScaledLabel fileLabel = new ScaledLabel();
    private final ScaledLabel previewImage = new ScaledLabel();

    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    private final ScaledToggleButton confirmButton = new ScaledToggleButton();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton importButton = new ScaledToggleButton();
    private final ScaledToggleButton changeDirButton = new ScaledToggleButton();

    /**
     * Holds the current directory; paths are built by plain concatenation with a file name, so the
     * text is expected to end with a path separator.
     */
    private final ScaledLabel directoryField = new ScaledLabel();
    /**
     * Holds only the selected file name, not its directory; it is package-visible so
     * DialogWindowListener can read it.
     */
    final StyledTextField pathField = new StyledTextField();

    private final SizedPanel pathRow = new SizedPanel();
    private final SizedPanel spacer = new SizedPanel();
    private final SizedPanel sidePanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel previewPanel = new SizedPanel();
    private final SizedPanel headerPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel footerLeftPanel = new SizedPanel();
    private final SizedPanel footerPanel = new SizedPanel();
    private final SizedPanel contentPanel = new SizedPanel();

    /**
     * The third super argument makes the dialog modal, so setVisible(true) in showDialog blocks
     * until the dialog is hidden.
     */
    public PickSurfaceDialog2(MainController controller) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.2"), true);
        try {
            this.controller = controller;
            if (Utils.isMac()) {
                this.setAlwaysOnTop(true);
            }

            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.buildLayout();

            controller.getDisplay();
            // Runs after buildLayout has set the size, so the dialog is centred with its final
            // dimensions.
            DisplayUtil.centerDialog(this);

            Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);

            // Every activation re-reads the directory, so files added outside the dialog show up
            // when the user comes back to it.
            this.addWindowListener(new DialogWindowListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {
        this.setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5F));

        this.listLayout.setAlignment(1);
        this.buttonLayout.setAlignment(1);

        this.buttonLayout.setVgap(0);
        this.previewLayout.setVgap(10);
        this.listLayout.setHgap(0);
        this.listLayout.setVgap(0);

        this.cancelButton.setFont(DisplayUtil.plainFont(11));
        this.cancelButton.setFocusPainted(false);
        this.cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4"));
        this.cancelButton.addActionListener(new CancelListener(this));
        // Stays disabled until onSelectionChanged sees a selected list index.
        this.okButton.setEnabled(false);
        this.okButton.setFont(DisplayUtil.plainFont(11));
        this.okButton.setDefaultCapable(true);
        this.okButton.setFocusPainted(false);
        this.okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
        this.okButton.addActionListener(new OkListener(this));
        this.importButton.setFont(DisplayUtil.plainFont(11));
        this.importButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
        this.importButton.setFocusPainted(false);
        // The import button is wired to chooseDirectory, not to importFile.
        this.importButton.addActionListener(new ChooseDirectoryListener(this));
        this.changeDirButton.setFont(DisplayUtil.plainFont(11));
        this.changeDirButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.8"));
        this.changeDirButton.setFocusPainted(false);
        // Points the dialog back at the profile's surfaces directory.
        this.changeDirButton.addActionListener(new ResetDirectoryListener(this));
        this.openFolderButton.setFont(DisplayUtil.plainFont(11));
        this.openFolderButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.10"));
        this.openFolderButton.setFocusPainted(false);
        this.openFolderButton.addActionListener(new OpenFolderListener(this));
        this.confirmButton.setFont(DisplayUtil.plainFont(11));
        this.confirmButton.setFocusPainted(false);
        this.confirmButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.21"));
        this.confirmButton.addActionListener(new ConfirmListener(this));
        this.surfaceList.setModel(this.listModel);
        this.surfaceList.addListSelectionListener(new SurfaceSelectionListener(this));
        this.surfaceList.addMouseListener(new ListClickListener(this));
        this.listScroll.getViewport().setView(this.surfaceList);
        this.directoryLabel.setFont(DisplayUtil.boldFont(11));
        this.directoryLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));
        this.fileLabel.setFont(DisplayUtil.boldFont(11));
        this.fileLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.14"));
        this.directoryField.setFont(DisplayUtil.plainFont(11));
        this.pathField.setFont(DisplayUtil.plainFont(11));
        // Read-only because only showPreview writes the file name here.
        this.pathField.setEditable(false);
        this.spacer.setMinimumSize(new Dimension(5, 5));
        this.spacer.setPreferredSize(new Dimension(5, 5));
        this.pathRow.setLayout(new BoxLayout2());
        this.pathRow.add(this.fileLabel);
        this.pathRow.add(this.pathField);
        this.listPanel.setLayout(new BorderLayout());
        this.listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.listPanel.add(this.listScroll, "Center");
        this.previewPanel.setBorder(new LineBorder(Color.black, 1, false));
        this.previewPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 200));
        this.previewPanel.setLayout(new BorderLayout());
        this.previewPanel.add(this.previewImage);
        this.sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        this.sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.sidePanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        this.sidePanel.setLayout(this.previewLayout);
        this.sidePanel.add(this.changeDirButton);
        this.sidePanel.add(this.openFolderButton);
        this.sidePanel.add(this.previewPanel);
        this.sidePanel.add(this.confirmButton, (Object) null);
        this.headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        this.headerPanel.setLayout(new BorderLayout());
        this.headerPanel.add(this.directoryLabel, "West");
        this.headerPanel.add(this.directoryField);
        this.headerPanel.add(this.importButton, "East");
        this.centerPanel.setLayout(new BorderLayout());
        this.centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.centerPanel.add(this.sidePanel, "East");
        this.centerPanel.add(this.listPanel, "Center");
        this.footerLeftPanel.setLayout(this.listLayout);
        this.footerLeftPanel.add(this.pathRow);
        this.buttonPanel.setLayout(this.buttonLayout);
        this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.spacer);
        this.buttonPanel.add(this.cancelButton);
        this.footerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        this.footerPanel.setLayout(new BorderLayout());
        this.footerPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.footerPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        this.footerPanel.add(this.footerLeftPanel, "Center");
        this.footerPanel.add(this.buttonPanel, "East");
        this.contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.add(this.headerPanel, "North");
        this.contentPanel.add(this.centerPanel, "Center");
        this.contentPanel.add(this.footerPanel, "South");
        this.getContentPane().add(this.contentPanel);
    }

    /**
     * Rebuilds the model from the directory named in directoryField, keeping only names FileUtil
     * reports as png, jpg or gif, and then drops the preview icon; pathField is left as it was.
     */
    private void refreshList() {
        this.listModel.clear();
        for (String fileName : FileUtil.listFiles(this.directoryField.getText())) {
            if (FileUtil.hasExtension(fileName, "png") || FileUtil.hasExtension(fileName, "jpg") || FileUtil.hasExtension(fileName, "gif")) {
                this.listModel.addElement(fileName);
            }
        }

        this.previewImage.setIcon(null);
    }

    /**
     * Writes the name to pathField first, so getSelectedPath and the button rules see it even when
     * the image fails to load.
     */
    private void showPreview(String fileName) {
        this.pathField.setText(fileName);
        Image img = DisplayUtil.getToolkit().createImage(this.directoryField.getText() + fileName);
        // Both sides are fixed at the scaled 200, so the aspect ratio is not kept: a 400 by 100
        // image is shown as a square.
        Image small = img.getScaledInstance(DisplayUtil.scaleInt(200), DisplayUtil.scaleInt(200), Image.SCALE_SMOOTH);
        ImageIcon ii = new ImageIcon(small);
        this.previewImage.setIcon(ii);
        this.updateButtons();
    }

    /**
     * The text must be set before the two calls, because both read directoryField.
     */
    void setDirectory(String directory) {
        this.directoryField.setText(directory);
        this.refreshList();
        this.updateButtons();
    }

    private void updateButtons() {
        // For example, with "C:/Surfaces/" shown and a profile directory of "c:/surfaces/", the
        // flag becomes true and both buttons below are disabled.
        this.atDefaultDirectory = this.directoryField.getText().equalsIgnoreCase(this.controller.getProfile().getSurfacesDir());
        this.changeDirButton.setEnabled(!this.atDefaultDirectory);
        // Uses the same test as onConfirm, so the button is enabled exactly when onConfirm takes
        // the copy branch.
        this.confirmButton.setEnabled(!this.atDefaultDirectory && !this.pathField.getText().isBlank());
    }

    // Copies the chosen file into the profile's surface directory, asking before overwriting.
    private boolean validateSelection(String directory, String file) {
        // A null file or directory, as FileDialog gives when it is cancelled, returns false
        // without any message.
        if (file != null && directory != null) {
            // A missing source file is reported with the directory searched, and nothing is
            // copied.
            if (!FileUtil.exists(directory + file)) {
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.24") + directory + ".");
                return false;
            } else {
                String news = this.controller.getProfile().getSurfacesDir() + file;
                if (FileUtil.exists(news)) {
                    int answer = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.26") + news, LocalizedStrings.getString("drill.PickSurfaceDialog.27"), 1, JOptionPane.QUESTION_MESSAGE);
                    // Any answer except Yes, including closing the prompt, keeps the existing file
                    // and reports failure.
                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }

                // The target name reuses the source file name, so the copy lands at the surfaces
                // directory plus that name.
                if (!FileUtil.copyFile(directory + file, news)) {
                    MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.28") + news + ".");
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Reloads the list first, so a file that was just copied is present in the model before it is
     * selected.
     */
    void selectFile(String fileName) {
        this.refreshList();
        // Clearing first forces a real selection change even when the same name is picked again,
        // so the preview and pathField refresh; an unlisted name leaves nothing selected.
        this.surfaceList.clearSelection();
        this.surfaceList.setSelectedValue(fileName, true);
    }

    private void confirmSelection() {
        // Captured before the directory switch below, because reloading the list can change the
        // selection and with it pathField.
        String file = this.pathField.getText();
        if (!this.validateSelection(this.directoryField.getText(), file)) {
            return;
        }

        // This second prompt only decides whether to switch the view, since the copy has already
        // happened.
        int confirm = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.30"), LocalizedStrings.getString("drill.PickSurfaceDialog.31"), 1, JOptionPane.QUESTION_MESSAGE);
        if (confirm != JOptionPane.YES_OPTION) {
            return;
        }

        this.setDirectory(this.controller.getProfile().getSurfacesDir());
        this.selectFile(file);
    }

    private void importFile() {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.36"), FileDialog.LOAD);
        // Starts in the recent "ImportSurface" path, falling back to the profile's documents path.
        fileDialog.setDirectory(this.controller.getSessionState().getRecentPath("ImportSurface", this.controller.getProfile().getDocumentsPath()));
        fileDialog.setFilenameFilter(new ImageFileFilter(this));
        fileDialog.setVisible(true);
        String file = fileDialog.getFile();
        String directory = fileDialog.getDirectory();
        if (!this.validateSelection(directory, file)) {
            return;
        }

        // Saved only after a successful copy, so a cancelled or failed import keeps the previous
        // recent path.
        this.controller.getSessionState().setRecentPath("ImportSurface", directory);
        // Searches the list of the directory currently shown, so the copied file is found only
        // when that is the surfaces directory.
        this.selectFile(file);
    }

    /**
     * The event is not read, which lets onListClick call this with null.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        this.okButton.setEnabled(this.surfaceList.getSelectedIndex() > -1);
        if (this.okButton.isEnabled()) {
            this.showPreview((String)this.surfaceList.getSelectedValue());
        } else {
            // With no selection, pathField becomes empty, which disables the confirm button
            // through updateButtons.
            this.showPreview("");
        }

    }

    void onListClick(MouseEvent e) {
        // Single clicks are left to the selection listener; only a double click accepts.
        if (e.getClickCount() != 2) {
            return;
        }

        // Refreshes the OK state and pathField from the current selection before deciding whether
        // to accept.
        this.onSelectionChanged((ListSelectionEvent)null);
        if (this.okButton.isEnabled()) {
            this.okButton.doClick();
        }
    }

    void onConfirm(ActionEvent e) {
        if (!this.atDefaultDirectory && !this.pathField.getText().isBlank()) {
            this.confirmSelection();
        } else {
            this.importFile();
        }

    }

    /**
     * Opens the surfaces directory in the system browser; any exception from building the URI or
     * launching is swallowed.
     */
    void openFolder(ActionEvent e) {
        try {
            URI uri = BrowserLauncher2.toFileUri(this.controller.getProfile().getSurfacesDir(), "");
            (new BrowserLauncher2(DisplayUtil.getMainFrame())).open(uri);
        } catch (Exception ignored) {
        }
    }

    /**
     * The user picks a file, and the directory holding it becomes the listed directory.
     */
    void chooseDirectory(ActionEvent e) {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.41"), FileDialog.LOAD);
        fileDialog.setDirectory(this.controller.getSessionState().getRecentPath("PickSurface", this.controller.getProfile().getSurfacesDir()));
        fileDialog.setVisible(true);
        String file = fileDialog.getFile();
        // A cancelled dialog gives a null file name and leaves the dialog unchanged.
        if (file == null) {
            return;
        }

        if (!FileUtil.exists(fileDialog.getDirectory() + file)) {
            return;
        }

        this.setDirectory(fileDialog.getDirectory());
        this.surfaceList.clearSelection();
        // If the picked file is not a png, jpg or gif, it is not in the list and nothing ends up
        // selected.
        this.surfaceList.setSelectedValue(file, true);
    }

    final void cancel(ActionEvent ae) {
        this.confirmed = false;
        // Hiding the modal dialog makes the blocked setVisible(true) in showDialog return.
        this.setVisible(false);
    }

    final void accept(ActionEvent ae) {
        this.confirmed = true;
        // Remembered under "PickSurface", which showDialog uses as its starting directory when it
        // is given no existing file.
        this.controller.getSessionState().setRecentPath("PickSurface", this.directoryField.getText());
        this.setVisible(false);
    }

    /**
     * Blocks until accept or cancel hides the dialog, or until it is closed, then returns
     * confirmed.
     */
    public boolean showDialog(String fileName) {
        if (FileUtil.exists(fileName)) {
            // For an existing file, its directory is listed and its name goes to pathField, but
            // the list selection is not set.
            this.setDirectory(FileUtil.getDirectoryPart(fileName));
            this.showPreview(FileUtil.getFileName(fileName));
        } else {
            // Otherwise starts in the recent "PickSurface" path, falling back to the surfaces
            // directory.
            this.setDirectory(this.controller.getSessionState().getRecentPath("PickSurface", this.controller.getProfile().getSurfacesDir()));
        }

        this.refreshList();
        this.updateButtons();
        this.setVisible(true);
        return this.confirmed;
    }

    public String getSelectedPath() {
        // For example, "/data/surfaces/" and "grass.png" give "/data/surfaces/grass.png"; with no
        // file chosen, only the directory comes back.
        return this.directoryField.getText().toString() + this.pathField.getText().toString();
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }
}

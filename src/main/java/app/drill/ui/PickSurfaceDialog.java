/*
 * Lists the png, jpg and gif files of one directory, previews the selected one and, on OK, exposes
 * the chosen path through getSurfaceName and isConfirmed. The text of directoryLabel and
 * fileNameField holds the dialog's state, and the list, preview, import and confirm steps all read
 * it from there. A caller builds the dialog with the host constructor, calls showFor, which blocks
 * while the modal dialog is visible, and then reads the result. Files from elsewhere can be copied
 * into the profile's satellite views directory. Recently used directories are kept in the host
 * session state under PickSatelliteView and ImportSatelliteView.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import R.MessageDialog;
import web.BrowserLauncher2;

public class PickSurfaceDialog extends JDialog {
    /**
     * Supplies the profile with the satellite views directory and the session state holding recent
     * paths; only the host constructor sets it.
     */
    MainController host;
    private Frame parentFrame;
    /**
     * Set by the OK and Cancel handlers and read by the caller once showFor returns; closing the
     * window leaves it unchanged.
     */
    private boolean confirmed = false;

    private final JList surfaceList = new JList();
    /**
     * True while the listed directory matches the satellite views directory, ignoring case; it
     * disables the satellite folder and copy buttons.
     */
    boolean isDefaultSurface = false;

    private final JPanel mainPanel = new JPanel();
    private final JScrollPane listScroll = new JScrollPane();

    private final ScalableButton cancelButton = new ScalableButton();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton copyButton = new ScalableButton();
    private final DefaultListModel surfaceListModel = new DefaultListModel();
    private final JLabel directoryLabel = new JLabel();
    private final ScalableLabel directoryTitleLabel = new ScalableLabel();
    private final ScalableLabel fileTitleLabel = new ScalableLabel();
    /**
     * Holds the bare file name; package-private because the window listener reads it to re-select
     * the item. It is not editable, so only previewSurface changes it.
     */
    final JTextField fileNameField = new JTextField();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private final JPanel centerPanel = new JPanel();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final JPanel centerWestPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout centerWestLayout = new BorderLayout();
    private final Border centerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final Border northBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final Border eastBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

    private final JPanel fileInfoPanel = new JPanel();
    private final BoxLayout2 fileInfoLayout = new BoxLayout2();
    private final JPanel spacerPanel = new JPanel();
    private final JButton openFolderButton = new JButton();
    private final JPanel previewPanel = new JPanel();
    private final JLabel previewLabel = new JLabel();
    private final JButton importButton = new JButton();
    private final JButton satelliteFolderButton = new JButton();
    /**
     * Multiplies the font sizes and most preferred sizes in buildLayout, and stays 1.0 for the
     * no-argument constructor. At 1.5, an 11 point font becomes Math.round(16.5) = 17.
     */
    private float fontScale = 1.0f;

    /**
     * Builds a non-modal dialog owned by a new Frame, with no host, scale or colors. A layout
     * exception is printed, and the dialog is returned anyway.
     */
    public PickSurfaceDialog() {
        super(new Frame(), "", false);
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PickSurfaceDialog(MainController host) {
        super(DisplayUtil.getMainFrame(), "", true);
        try {
            setTitle(LocalizedStrings.getString("drill.PickSurfaceDialog.2"));
            this.host = host;
            parentFrame = DisplayUtil.getMainFrame();
            // This must run before buildLayout, which reads fontScale once to size fonts and
            // panels.
            fontScale = DisplayUtil.getUiScale();
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            // The colors are set after buildLayout so that they replace the light gray it gives
            // buttonPanel.
            mainPanel.setBackground(DisplayUtil.getBackgroundColor());
            southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            host.getDisplay();
            // Centering comes after buildLayout, because that is where the dialog size is set.
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), okButton, cancelButton);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() {
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }
        // The dialog is square: 600 times DisplayUtil.limitScale(2.5f) on each side, rounded.
        setSize(new Dimension(Math.round(600 * DisplayUtil.limitScale(2.5f)), Math.round(600 * DisplayUtil.limitScale(2.5f))));
        mainPanel.setLayout(mainLayout);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        cancelButton.setOpaque(true);
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4"));
        cancelButton.addActionListener(new PickSurfaceCancelListener(this));
        // OK starts disabled, and only onSelectionChanged enables it, once a list item is
        // selected.
        okButton.setEnabled(false);
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        okButton.setOpaque(true);
        okButton.setDefaultCapable(true);
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
        okButton.addActionListener(new PickSurfaceOkListener(this));
        buttonPanel.add(satelliteFolderButton, null);
        satelliteFolderButton.setFocusPainted(false);
        // satelliteFolderButton switches the list back to the satellite directory; it does not close
        // the dialog.
        satelliteFolderButton.addActionListener(new PickSurfaceSatelliteFolderListener(this));
        satelliteFolderButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        satelliteFolderButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.3"));
        buttonPanel.add(openFolderButton, null);
        openFolderButton.setFocusPainted(false);
        openFolderButton.addActionListener(new PickSurfaceOpenFolderListener(this));
        openFolderButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        openFolderButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.10"));
        directoryTitleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * fontScale)));
        directoryTitleLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));
        fileTitleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * fontScale)));
        fileTitleLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.5") + " ");
        directoryLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        fileNameField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        fileNameField.setEditable(false);
        buttonPanel.setBackground(Color.lightGray);
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.setPreferredSize(new Dimension(Math.round(200 * fontScale), Math.round(135 * fontScale)));
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setVgap(10);
        // The selection, mouse and window listeners all call back into this dialog. The window
        // listener re-reads the directory on each activation.
        surfaceList.addListSelectionListener(new PickSurfaceSelectionListener(this));
        surfaceList.addMouseListener(new PickSurfaceMouseListener(this));
        addWindowListener(new PickSurfaceWindowListener(this));
        southPanel.setLayout(southLayout);
        eastPanel.setLayout(eastLayout);
        centerPanel.setLayout(centerLayout);
        centerLayout.setAlignment(1);
        centerWestPanel.setLayout(centerWestLayout);
        centerWestPanel.setBorder(centerBorder);
        centerWestPanel.setOpaque(true);
        northPanel.setBorder(northBorder);
        northPanel.setLayout(new BorderLayout());
        northPanel.setOpaque(true);
        southPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        southPanel.setPreferredSize(new Dimension(Math.round(600 * fontScale), Math.round(70 * fontScale)));
        eastLayout.setAlignment(1);
        eastLayout.setVgap(0);
        listPanel.setLayout(listLayout);
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        listPanel.setOpaque(true);
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);
        eastPanel.setBorder(eastBorder);
        eastPanel.setOpaque(true);
        fileInfoPanel.setLayout(fileInfoLayout);
        spacerPanel.setMinimumSize(new Dimension(5, 5));
        spacerPanel.setOpaque(true);
        spacerPanel.setPreferredSize(new Dimension(5, 5));
        centerPanel.setOpaque(true);
        fileInfoPanel.setOpaque(true);
        getContentPane().add(mainPanel);
        northPanel.add(directoryTitleLabel, BorderLayout.WEST);
        northPanel.add(directoryLabel, null);
        eastPanel.add(okButton, null);
        eastPanel.add(spacerPanel, null);
        eastPanel.add(cancelButton, null);
        southPanel.add(centerPanel, BorderLayout.CENTER);
        fileInfoPanel.add(fileTitleLabel, null);
        fileInfoPanel.add(fileNameField, null);
        centerPanel.add(fileInfoPanel, null);
        southPanel.add(eastPanel, BorderLayout.EAST);
        mainPanel.add(northPanel, BorderLayout.NORTH);
        northPanel.add(importButton, BorderLayout.EAST);
        importButton.setFocusPainted(false);
        // importButton opens the pick file dialog; openFolderButton opens the satellite directory
        // in a browser.
        importButton.addActionListener(new PickSurfacePickListener(this));
        importButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        importButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
        mainPanel.add(centerWestPanel, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        centerWestPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(previewPanel, null);
        previewPanel.setBorder(new LineBorder(Color.black, 1, false));
        previewPanel.setPreferredSize(new Dimension(0, Math.round(200 * fontScale)));
        previewPanel.setLayout(new BorderLayout());
        previewPanel.add(previewLabel, null);
        copyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * fontScale)));
        copyButton.setOpaque(true);
        copyButton.setFocusPainted(false);
        copyButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.21"));
        // copyButton runs onCopyClicked, which either imports or browses depending on
        // isDefaultSurface.
        copyButton.addActionListener(new PickSurfaceCopyListener(this));
        buttonPanel.add(copyButton, null);
        listPanel.add(listScroll, BorderLayout.CENTER);
        centerWestPanel.add(listPanel, BorderLayout.CENTER);
        surfaceList.setModel(surfaceListModel);
        listScroll.getViewport().setView(surfaceList);
    }

    /**
     * Rebuilds the list from the directory in directoryLabel, keeping only png, jpg and gif names.
     * For a.png, b.txt and c.gif it lists a.png and c.gif. The preview icon is cleared, but
     * fileNameField keeps its text.
     */
    private void refreshList() {
        surfaceListModel.clear();
        String[] fileList = FileUtil.listFiles(directoryLabel.getText());
        for (String fileName : fileList) {
            if (FileUtil.hasExtension(fileName, "png") || FileUtil.hasExtension(fileName, "jpg") || FileUtil.hasExtension(fileName, "gif")) {
                surfaceListModel.addElement(fileName);
            }
        }
        previewLabel.setIcon(null);
    }

    /**
     * Puts fileName in the file field and loads the directory text plus fileName, joined with no
     * separator. getScaledInstance gets both dimensions, so the preview is always a square of 200
     * times fontScale pixels (300 by 300 at 1.5), whatever the image proportions.
     */
    private void previewSurface(String fileName) {
        fileNameField.setText(fileName);
        String fullFileName = "" + directoryLabel.getText() + fileName;
        Image iconImage = parentFrame.getToolkit().createImage(fullFileName);
        Image smallImage = iconImage.getScaledInstance(Math.round(200 * fontScale), Math.round(200 * fontScale), Image.SCALE_SMOOTH);
        ImageIcon smallIcon = new ImageIcon(smallImage);
        previewLabel.setIcon(smallIcon);
    }

    /**
     * Makes directoryName the current directory: every later path is built from the label text.
     * The flag and both button states follow from it, and fileNameField is left as it was.
     */
    void loadDirectory(String directoryName) {
        directoryLabel.setText(directoryName);
        isDefaultSurface = directoryName.equalsIgnoreCase(host.getProfile().getSatelliteViewsDir());
        satelliteFolderButton.setEnabled(!isDefaultSurface);
        copyButton.setEnabled(!isDefaultSurface);
        refreshList();
    }

    /**
     * Copies directoryName plus fileName into the satellite views directory and returns true on
     * success. It returns false without copying when either part is null, when the source is
     * missing (shown in a message), or when a same-named file exists there and the answer is not
     * Yes; a failed copy also gives a message and false.
     */
    private boolean canImport(String directoryName, String fileName) {
        // browseForFile passes FileDialog results, which are null when the user cancels the
        // chooser.
        boolean nullPath = (directoryName == null) | (fileName == null);
        if (nullPath) {
            return false;
        }
        boolean sourceExists = FileUtil.exists("" + directoryName + fileName);
        if (sourceExists) {
            boolean defaultExists = FileUtil.exists("" + host.getProfile().getSatelliteViewsDir() + fileName);
            if (defaultExists) {
                int response = MessageDialog.showConfirm(parentFrame, "" + LocalizedStrings.getString("drill.PickSurfaceDialog.26") + host.getProfile().getSatelliteViewsDir() + fileName, LocalizedStrings.getString("drill.PickSurfaceDialog.27"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                // No, Cancel or closing the prompt all leave the existing file untouched.
                if (response != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
            boolean copied = FileUtil.copyFile("" + directoryName + fileName, "" + host.getProfile().getSatelliteViewsDir() + fileName);
            if (!copied) {
                MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("drill.PickSurfaceDialog.28") + host.getProfile().getSatelliteViewsDir() + fileName + ".");
                return false;
            }
        } else {
            MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("drill.PickSurfaceDialog.24") + directoryName + ".");
            return false;
        }
        return true;
    }

    /**
     * Re-reads the current directory, then selects itemName and scrolls it into view. If the name
     * is not in the refreshed list, nothing ends up selected.
     */
    void selectItem(String itemName) {
        refreshList();
        surfaceList.clearSelection();
        surfaceList.setSelectedValue(itemName, true);
    }

    /**
     * Copies the file in fileNameField into the satellite views directory, then asks again; only
     * Yes switches the list there and selects the copy. Any other answer keeps the current
     * directory, although the copy has already been made.
     */
    private void confirmImport() {
        String fileName = fileNameField.getText();
        boolean canImport = canImport(directoryLabel.getText(), fileName);
        if (!canImport) {
            return;
        }
        int response = MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("drill.PickSurfaceDialog.30"), LocalizedStrings.getString("drill.PickSurfaceDialog.31"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (response != JOptionPane.YES_OPTION) {
            return;
        }
        loadDirectory(host.getProfile().getSatelliteViewsDir());
        selectItem(fileName);
    }

    /**
     * Lets the user pick an image, starting in the recent ImportSatelliteView directory or the
     * documents path, and copies it in through canImport. It then selects it in the list, which
     * onCopyClicked reaches only while that list shows the satellite views directory.
     */
    private void browseForFile() {
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("drill.PickSurfaceDialog.7") + " ", FileDialog.LOAD);
        dialog.setDirectory(host.getSessionState().getRecentPath("ImportSatelliteView", host.getProfile().getDocumentsPath()));
        dialog.setFilenameFilter(new SatelliteImageFilter(this));
        dialog.setVisible(true);
        String fileName = dialog.getFile();
        String directoryName = dialog.getDirectory();
        boolean canImport = canImport(directoryName, fileName);
        if (!canImport) {
            return;
        }
        // This is stored only after a successful copy, so a cancelled or failed import keeps the
        // old remembered directory.
        host.getSessionState().setRecentPath("ImportSatelliteView", directoryName);
        selectItem(fileName);
    }

    /**
     * The OK button's enabled state doubles as the has-selection flag that onDoubleClick reads.
     * With no selection, an empty name clears the file field.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        okButton.setEnabled(surfaceList.getSelectedIndex() > -1);
        if (okButton.isEnabled()) {
            previewSurface((String) surfaceList.getSelectedValue());
        } else {
            previewSurface("");
        }
    }

    /**
     * Ignores all but double clicks. It refreshes the selection state first, then fires OK through
     * doClick, so confirming takes the same path as the button.
     */
    void onDoubleClick(MouseEvent evt) {
        if (evt.getClickCount() != 2) {
            return;
        }
        onSelectionChanged(null);
        if (okButton.isEnabled()) {
            okButton.doClick();
        }
    }

    void onCopyClicked(ActionEvent e) {
        // outside the satellite directory the shown file is copied in, inside it a file is browsed for
        if (!isDefaultSurface) {
            confirmImport();
        } else {
            browseForFile();
        }
    }

    /**
     * Opens the satellite views directory as a file URI. Any exception is dropped, so a failure
     * shows nothing.
     */
    void onOpenFolderClicked(ActionEvent e) {
        try {
            URI uri = BrowserLauncher2.toFileUri(host.getProfile().getSatelliteViewsDir(), "");
            BrowserLauncher2 launcher = new BrowserLauncher2(parentFrame);
            launcher.open(uri);
        } catch (Exception exception) {
        }
    }

    /**
     * Starts the chooser in the recent PickSatelliteView directory or the satellite views
     * directory, then shows the chosen file's directory and selects the file. A cancel or a
     * missing file changes nothing. No filter is set, so a non-image name stays unselected.
     */
    void onPickClicked(ActionEvent e) {
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("drill.PickSurfaceDialog.41"), FileDialog.LOAD);
        dialog.setDirectory(host.getSessionState().getRecentPath("PickSatelliteView", host.getProfile().getSatelliteViewsDir()));
        dialog.setVisible(true);
        String fileName = dialog.getFile();
        if (fileName == null) {
            return;
        }
        String fullFileName = "" + dialog.getDirectory() + fileName;
        boolean exists = FileUtil.exists(fullFileName);
        if (!exists) {
            return;
        }
        loadDirectory(dialog.getDirectory());
        surfaceList.clearSelection();
        surfaceList.setSelectedValue(fileName, true);
    }

    /**
     * Hides the dialog with confirmed false and no recent path stored.
     */
    void onCancelClicked(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * Stores the current directory as the starting point for showFor and onPickClicked, then hides
     * the dialog, which lets a blocked showFor return.
     */
    final void onConfirmClicked(ActionEvent e) {
        confirmed = true;
        host.getSessionState().setRecentPath("PickSatelliteView", directoryLabel.getText());
        setVisible(false);
    }

    /**
     * When filePath exists, the dialog opens on its directory with its name in the file field; the
     * list selection then comes from the window listener's selectItem on activation. Otherwise it
     * opens on the recent PickSatelliteView directory, or the satellite views directory if none is
     * stored.
     */
    public void showFor(String filePath) {
        if (FileUtil.exists(filePath)) {
            loadDirectory(FileUtil.directoryOf(filePath));
            previewSurface(FileUtil.fileNameOf(filePath));
        } else {
            loadDirectory(host.getSessionState().getRecentPath("PickSatelliteView", host.getProfile().getSatelliteViewsDir()));
        }
        setVisible(true);
    }

    /**
     * Adds no separator, so a directory /maps/ with site.png gives /maps/site.png. After Cancel it
     * still returns what is shown.
     */
    public String getSurfaceName() {
        return "" + directoryLabel.getText() + fileNameField.getText();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

}

/*
 * Modal dialog that lets the user pick a .wav, .mid or .ogg file from a folder and hands back its
 * full path. A caller runs openWithFile, which sets the folder and an optional file name and then
 * blocks in setVisible(true) until OK or Cancel hides the dialog; afterwards isAccepted and
 * getFullPath give the result. The folder label and the read-only file name field are the shared
 * state: the list is rebuilt from the folder, a list selection writes the file name, and the side
 * buttons are enabled according to whether the folder is the profile's audio folder. Importing
 * copies a file into that audio folder and then switches the list there. Last-used folders are
 * kept in the session state under the keys "PickAudio" and "ImportAudio".
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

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
 * The dialog is not disposed by OK or Cancel, so the caller can still read isAccepted and
 * getFullPath after openWithFile returns.
 */
public class PickAudioDialog extends JDialog {
    MainController controller;
    /**
     * Set to true only by onOk. Cancel and closing the window both leave it false.
     */
    private boolean accepted = false;
    /**
     * True while the shown folder equals the profile audio folder, compared ignoring case. It is
     * recomputed on every folder or file name change and decides what the import button does.
     */
    private boolean isDefaultFile = false;

    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
    private final JList fileList = new JList<>();
    private final JScrollPane fileListScroll = new JScrollPane();
    /**
     * Holds only the matching file names of the current folder, with no paths. Selection lookups
     * compare against these bare names.
     */
    private final DefaultListModel fileListModel = new DefaultListModel<>();

    private final ScaledLabel directoryLabel = new ScaledLabel();
    private final ScaledLabel fileNameLabel = new ScaledLabel();
    private final ScaledLabel previewLabel = new ScaledLabel();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    private final ScaledToggleButton importButton = new ScaledToggleButton();
    private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
    private final ScaledToggleButton browseButton = new ScaledToggleButton();
    private final ScaledToggleButton defaultButton = new ScaledToggleButton();

    /**
     * A label, not an input: it holds the current folder and is changed only through setDirectory.
     */
    private final ScaledLabel directoryField = new ScaledLabel();
    /**
     * Read-only; it is filled from the list selection or from openWithFile, never typed into.
     */
    final StyledTextField fileNameField = new StyledTextField();

    private final SizedPanel contentPanel = new SizedPanel();
    private final SizedPanel sidePanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel buttonBar = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel middlePanel = new SizedPanel();
    private final SizedPanel topPanel = new SizedPanel();
    private final SizedPanel listPanel = new SizedPanel();
    private final SizedPanel fileNamePanel = new SizedPanel();
    private final SizedPanel spacerPanel = new SizedPanel();

    //Construct the dialog
    public PickAudioDialog(MainController controller) {
        // The final true makes the dialog modal, so openWithFile blocks until the dialog is
        // hidden.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.1"), true);
        try {
            this.controller = controller;
            if (Utils.isMac()) {
                setAlwaysOnTop(true);
            }

            // Closing the window disposes it without calling onCancel; accepted keeps its value,
            // which is false unless OK was pressed earlier.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();

            controller.getDisplay();
            DisplayUtil.centerDialog(this);

            Utils.installButtons(this.getRootPane(), okButton, cancelButton);

            // Each time the window gains focus, for example on first showing or after a file
            // chooser closes, the folder is re-read and the current name is selected again. This
            // is what enables OK for a name preset by openWithFile, because setFileName alone
            // selects nothing in the list.
            this.addWindowListener(new WindowAdapter() {
                @Override
                public void windowActivated(WindowEvent e) {
                    selectFileInList(fileNameField.getText());
                }
            });
        } catch (Exception e) {
            // A failure during construction is only printed, and the dialog is still returned
            // partly built.
            e.printStackTrace();
        }

    }

    //Component initialization
    private void initComponents() {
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
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });

        // Disabled until a list row is selected (see onSelectionChanged), so OK cannot accept an
        // empty name from the list.
        okButton.setEnabled(false);
        okButton.setFont(DisplayUtil.plainFont(11));
        okButton.setDefaultCapable(true);
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });

        browseButton.setFont(DisplayUtil.plainFont(11));
        browseButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
        browseButton.setFocusPainted(false);
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onBrowse(e);
            }
        });
        defaultButton.setFont(DisplayUtil.plainFont(11));
        defaultButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.2"));
        defaultButton.setFocusPainted(false);
        defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Returns the list to the profile audio folder. updateButtonStates then disables
                // this button and the import button.
                setDirectory(controller.getProfile().getAudioDir());
            }
        });
        openFolderButton.setFont(DisplayUtil.plainFont(11));
        openFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.3"));
        openFolderButton.setFocusPainted(false);
        openFolderButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOpenFolder(e);
            }
        });
        importButton.setFont(DisplayUtil.plainFont(11));

        importButton.setFocusPainted(false);
        importButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.4"));
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // One button does two jobs: it copies the chosen file into the audio folder, or it
                // opens a file chooser. See onPickButton.
                onPickButton(e);
            }
        });

        fileList.setModel(fileListModel);
        fileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged(e);
            }
        });
        // Only double clicks act; single clicks are handled by the selection listener.
        fileList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onListMouseClicked(e);
            }
        });
        fileListScroll.getViewport().setView(fileList);


        directoryLabel.setFont(DisplayUtil.boldFont(11));
        directoryLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));
        fileNameLabel.setFont(DisplayUtil.boldFont(11));
        fileNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        fileNameLabel.setText(LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.5"));

        directoryField.setFont(DisplayUtil.plainFont(11));

        fileNameField.setFont(DisplayUtil.plainFont(11));
        // Kept read-only so the name always comes from the list or from openWithFile.
        fileNameField.setEditable(false);

        spacerPanel.setMinimumSize(new Dimension(5, 5));
        spacerPanel.setPreferredSize(new Dimension(5, 5));

        fileNamePanel.setLayout(new BoxLayout2());
        fileNamePanel.add(fileNameLabel);
        fileNamePanel.add(fileNameField);

        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        listPanel.add(fileListScroll, BorderLayout.CENTER);

        sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        sidePanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
        sidePanel.setLayout(sideLayout);
        sidePanel.add(defaultButton);
        sidePanel.add(openFolderButton);
        sidePanel.add(importButton, null);

        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        topPanel.setLayout(new BorderLayout());
        topPanel.add(directoryLabel, BorderLayout.WEST);
        // Added without a constraint, so BorderLayout places the folder label in CENTER, between
        // the caption on the left and the browse button on the right.
        topPanel.add(directoryField);
        topPanel.add(browseButton, BorderLayout.EAST);

        middlePanel.setLayout(new BorderLayout());
        middlePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        middlePanel.add(sidePanel, BorderLayout.EAST);
        middlePanel.add(listPanel, BorderLayout.CENTER);

        centerPanel.setLayout(centerLayout);
        centerPanel.add(fileNamePanel);

        buttonBar.setLayout(buttonLayout);
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        buttonBar.add(okButton);
        buttonBar.add(spacerPanel);
        buttonBar.add(cancelButton);

        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        bottomPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));
        bottomPanel.add(centerPanel, BorderLayout.CENTER);
        bottomPanel.add(buttonBar, BorderLayout.EAST);

        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(middlePanel, BorderLayout.CENTER);
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(contentPanel);
    }

    /**
     * Rebuilds the list from the current folder and keeps only names whose extension is wav, mid
     * or ogg. For example, a folder with "a.wav", "b.txt" and "c.ogg" lists "a.wav" and "c.ogg".
     * Clearing the model also drops any selection.
     */
    private void refreshFileList() {
        fileListModel.clear();
        for (String s : FileUtil.listFiles(directoryField.getText())) {
            if (FileUtil.hasExtension(s, "wav") || FileUtil.hasExtension(s, "mid") || FileUtil.hasExtension(s, "ogg")) {
                fileListModel.addElement(s);
            }
        }
        previewLabel.setIcon(null);
    }

    /**
     * Every change of the file name re-evaluates the buttons.
     */
    private void setFileName(String s) {
        fileNameField.setText(s);
        updateButtonStates();
    }

    private void updateButtonStates() {
        // This is a plain string comparison that ignores case but not trailing separators. A
        // folder text of "C:\Sounds\" does not match a profile folder of "C:\Sounds".
        isDefaultFile = directoryField.getText().equalsIgnoreCase(controller.getProfile().getAudioDir());
        defaultButton.setEnabled(!isDefaultFile);
        importButton.setEnabled(!isDefaultFile);
    }

    /**
     * The list is rebuilt before the button states are computed, so both reflect the same folder.
     */
    private void setDirectory(String s) {
        directoryField.setText(s);
        refreshFileList();
        updateButtonStates();
    }

    /**
     * s is the source folder, and the path is built as s + file, so s must end with a separator.
     * Despite its name, the method performs the copy itself. It returns false if either argument
     * is null, if the source is missing, if the user declines to overwrite an existing target, or
     * if the copy fails. It returns true only after a successful copy.
     */
    private boolean canImportFile(String s, String file) {
        if (s == null | file == null) return false;
        if (!FileUtil.exists(s + file)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.24") + s + ".");
            return false;
        }
        String targetName = controller.getProfile().getAudioDir() + file;
        if (FileUtil.exists(targetName)) {
            int buttonID = MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.PickSurfaceDialog.26") + targetName,
                    LocalizedStrings.getString("drill.PickSurfaceDialog.27"),
                    1,
                    JOptionPane.QUESTION_MESSAGE);
            // Any answer other than yes, including closing the prompt, keeps the existing target
            // and stops.
            if (buttonID != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        if (!FileUtil.copyFile(s + file, targetName)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickSurfaceDialog.28") + targetName + ".");
            return false;
        }
        return true;
    }


    private void selectFileInList(String s) {
        refreshFileList();
        fileList.clearSelection();
        fileList.setSelectedValue(s, true);
    }

    /**
     * Copies the named file from the shown folder into the audio folder first, and only then asks
     * whether to switch there. Answering no leaves the copy in place and the list on the source
     * folder.
     */
    private void applyFileName() {
        String file = fileNameField.getText();
        if (canImportFile(directoryField.getText(), file)) {
            int buttonID = MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.6"),
                    LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.7"),
                    1,
                    JOptionPane.QUESTION_MESSAGE);
            if (buttonID != JOptionPane.YES_OPTION) {
                return;
            }

            setDirectory(controller.getProfile().getAudioDir());
            selectFileInList(file);
        }
    }

    /**
     * Opens a native chooser that starts in the last import folder, or in the documents path if
     * none is recorded. The filter accepts names ending in .wav, .mid or .ogg, ignoring case.
     */
    private void importFile() {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.7"),
                FileDialog.LOAD);
        fileDialog.setDirectory(controller.getSessionState().getRecentPath("ImportAudio",controller.getProfile().getDocumentsPath()));
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File fileX, String filenameX) {
                if (filenameX == null) return false;
                boolean match = false;
                if (filenameX.toLowerCase().endsWith(".wav")) match = true;
                if (filenameX.toLowerCase().endsWith(".mid")) match = true;
                if (filenameX.toLowerCase().endsWith(".ogg")) match = true;
                return match;
            }
        });
        fileDialog.setVisible(true);
        String file = fileDialog.getFile();
        String dir = fileDialog.getDirectory();

        // When the chooser is cancelled, file is null and canImportFile returns false, so nothing
        // changes.
        if (!canImportFile(dir, file)) return;
        // The folder is remembered only after a successful copy. The list then switches to the
        // profile directory, where the file was copied.
        controller.getSessionState().setRecentPath("ImportAudio", dir);
        setDirectory(controller.getProfile().getAudioDir());
        selectFileInList(file);
    }

    /**
     * The event argument is not used, which is why the double-click handler can pass null. With no
     * selected row (index -1), OK is disabled and the file name is emptied.
     */
    private void onSelectionChanged(ListSelectionEvent e) {
        okButton.setEnabled(fileList.getSelectedIndex() > -1);
        if (okButton.isEnabled()) {
            setFileName((String) fileList.getSelectedValue());
        } else {
            setFileName("");
        }
    }

    private void onListMouseClicked(MouseEvent e) {
        // A double click repeats the selection handling and then presses OK, which accepts and
        // hides the dialog. If no row ends up selected, nothing is accepted.
        if (e.getClickCount() == 2) {
            onSelectionChanged(null);
            if (okButton.isEnabled()) okButton.doClick();
        }
    }

    private void onPickButton(ActionEvent e) {
        // A blank name, or one already in the audio folder, leads to the chooser. Otherwise the
        // chosen file is copied from the shown folder. While in the audio folder the button itself
        // is disabled, so in practice the chooser opens only for a blank name.
        if (isDefaultFile || fileNameField.getText().isBlank()) {
            importFile();
        } else {
            applyFileName();
        }
    }

    /**
     * Asks BrowserLauncher2 to open the profile audio folder as a file URI. Any failure is
     * discarded and the dialog is left as it was.
     */
    private void onOpenFolder(ActionEvent e) {
        try {
            URI uri = BrowserLauncher2.toFileUri(controller.getProfile().getAudioDir(), "");
            new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
        }catch (Exception ee){
            //empty
        }
    }

    /**
     * Unlike importFile, this chooser has no filter and starts in the last "PickAudio" folder,
     * falling back to the profile audio folder.
     */
    private void onBrowse(ActionEvent e) {
        FileDialog fileDialog = new FileDialog(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("drill.DrillOptions.PickAudioFileDialog.9"),
                FileDialog.LOAD);
        fileDialog.setDirectory(controller.getSessionState().getRecentPath("PickAudio",controller.getProfile().getAudioDir()));
        fileDialog.setVisible(true);
        String file = fileDialog.getFile();
        if (file == null) {
            return;
        }
        // A cancelled chooser or a path that no longer exists leaves the folder unchanged.
        if (!FileUtil.exists(fileDialog.getDirectory() + file)) {
            return;
        }
        // The chooser's folder becomes the list's folder. If the picked file is not a listed audio
        // type, setSelectedValue finds nothing, so no row is selected and OK stays disabled.
        setDirectory(fileDialog.getDirectory());
        fileList.clearSelection();
        fileList.setSelectedValue(file, true);
    }

    /**
     * Hiding the dialog makes the modal setVisible(true) in openWithFile return.
     */
    private void onCancel(ActionEvent e) {
        accepted = false;
        setVisible(false);
    }

    final void onOk(ActionEvent e) {
        accepted = true;
        // The folder is remembered only when the user accepts, so browsing and then cancelling
        // does not change the recent "PickAudio" folder.
        controller.getSessionState().setRecentPath("PickAudio", directoryField.getText());
        setVisible(false);
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * For an existing file, the list opens on its parent folder with its name preset, and the
     * window listener selects it on activation. For a missing or unknown path, the list opens on
     * the last accepted folder, or on the audio folder if none is recorded, and the previous file
     * name stays.
     */
    public void openWithFile(String fullFileName) {
        if (FileUtil.exists(fullFileName)) {
            setDirectory(FileUtil.getParent(fullFileName));
            setFileName(FileUtil.getFileName(fullFileName));
        } else {
            setDirectory(controller.getSessionState().getRecentPath("PickAudio",controller.getProfile().getAudioDir()));
        }
        refreshFileList();
        updateButtonStates();
        // Blocks here, because the dialog is modal, until OK or Cancel hides it or the window is
        // closed.
        setVisible(true);
    }

    public String getFullPath(){
        // Folder and name are joined with no separator added, so the folder text must already end
        // with one. For "/snd/" and "beep.wav" this gives "/snd/beep.wav". The result is
        // meaningful only when isAccepted is true.
        return directoryField.getText()+fileNameField.getText();
    }
}

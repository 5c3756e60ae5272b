/*
 * Runs a modal dialog that lists the .3ds sketches and subfolders of a current folder, lets the
 * user browse, open or delete sketches, and records which one was picked. The current folder lives
 * in the session state under the "Sketches" key: navigation handlers store a new value there and
 * then call loadSketches, which reads it back and rebuilds the list model. Selection events update
 * the selected field, the name field and the Open and Delete buttons, while the loading flag mutes
 * them during a rebuild. Callers read hasSelectedSketch and getSelectedPath after the dialog is
 * hidden.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.PathConfig;
import app.dialogs3.CountEditorDialog;
import app.drill.Drill;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import R.MessageDialog;
import web.BrowserLauncher2;

public class SketchLibraryDialog extends JDialog {

    // fields
    // ==========================================        
    
    private MainController app;
    /**
     * The drill the dialog works on. SketchEntry.isCurrentSketch reads its parent drill, and
     * onOpen loads the chosen file into it.
     */
    Drill project;
    private PathConfig paths;
    /**
     * The entry last chosen in the list or through Browse; null means nothing is chosen. It is
     * what getSelectedPath and hasSelectedSketch report.
     */
    private SketchEntry selected = null;
    /**
     * True while loadSketches rebuilds the model, so onSelectionChanged ignores the selection
     * events that clearing and refilling fire.
     */
    private boolean loading = false;
    /**
     * Holds only SketchEntry objects, since the renderer and the handlers cast its elements to
     * that type.
     */
    private DefaultListModel sketchModel = new DefaultListModel();
    private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private VerticalFlowLayout southLayout = new VerticalFlowLayout();
    private VerticalFlowLayout gridLayout = new VerticalFlowLayout();    
    private Border panelBorder;

    private JScrollPane listScroll = new JScrollPane();
    private JList sketchList = new JList();
    private ScaledLabel nameLabel = new ScaledLabel();
    private ScaledLabel labelTitle = new ScaledLabel();
    private ScaledLabel fileNameLabel = new ScaledLabel();
    /**
     * Shows the current folder. It is package-visible because SketchCellRenderer reads it, and
     * names are appended to its text directly to form paths.
     */
    StyledTextField pathField = new StyledTextField();
    private StyledTextField nameField = new StyledTextField();
    private ScaledToggleButton resetButton = new ScaledToggleButton();
    private ScaledToggleButton doneButton = new ScaledToggleButton();
    private ScaledToggleButton deleteButton = new ScaledToggleButton();
    private ScaledToggleButton refreshButton = new ScaledToggleButton();
    private ScaledToggleButton openButton = new ScaledToggleButton();
    private ScaledToggleButton browseButton = new ScaledToggleButton();
    private ScaledToggleButton parentButton = new ScaledToggleButton();
    private ScaledToggleButton openFolderButton = new ScaledToggleButton();    

    private SizedPanel contentPanel = new SizedPanel();
    private SizedPanel sidePanel = new SizedPanel();
    private SizedPanel bottomPanel = new SizedPanel();
    private SizedPanel buttonPanel = new SizedPanel();
    private SizedPanel southPanel = new SizedPanel();
    private SizedPanel centerPanel = new SizedPanel();
    private SizedPanel topPanel = new SizedPanel();
    private SizedPanel listPanel = new SizedPanel();
    private SizedPanel pathPanel = new SizedPanel();
    /**
     * Display scale applied to fonts, icon widths and component sizes; set once in the
     * constructor.
     */
    private float scale = 1.0f;

    /**
     * Package-visible so SketchCellRenderer can pick one of these for each row.
     */
    ImageIcon folderIcon, docIcon, archiveIcon, productionIcon, sketchIcon, upFolderIcon;
    /**
     * Text that marks the parent-folder row; the renderer gives rows starting with it the
     * up-folder icon.
     */
    String openFileTitle = LocalizedStrings.getString("drill.OpenFileDialog.0");

    
    // constructor
    // ==========================================    
    
    public SketchLibraryDialog( MainController app, Drill project ) {
        // Modal dialog owned by the main frame, so setVisible(true) blocks the caller until one of
        // the handlers hides it.
        super( DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SketchLibManager.0"), true);
        
        // Any failure while building is printed, and the constructor still returns normally, so
        // the dialog may be left partly set up.
        try {
            this.app = app;
            this.project = project;

            paths = app.getProfile();
            scale = DisplayUtil.limitScale(2.5f);
            
            if (Utils.isMac()) {
                this.setAlwaysOnTop(true);
            }
                        
            Image im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));
            // Icon width is 20 × scale × 0.75, rounded; for example, scale 2.0 gives 30 pixels. A
            // height of -1 keeps each image's aspect ratio, and the dark-theme file is used when
            // the theme is dark.
            folderIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));            
            im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "doc.dark.png" : "doc.png"));
            docIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));            
            im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "archive.dark.png" : "archive.png"));
            archiveIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));            
            im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "production.dark.png" : "production.png"));
            productionIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));            
            im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "sketch.dark.png" : "sketch.png"));
            sketchIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));              
            im = Toolkit.getDefaultToolkit().getImage(paths.resolveImagePath(DisplayUtil.isDarkTheme() ? "upFolder.dark.png" : "upFolder.png"));
            upFolderIcon = new ImageIcon(im.getScaledInstance((int)Math.round(20 * scale * 0.75), -1, Image.SCALE_SMOOTH));            
            
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // The list must have its model before the renderer is attached and before loadSketches
            // fills it.
            buildLayout();
            sketchList.setCellRenderer(new SketchCellRenderer(this));
            
            // Open and Delete stay disabled until onSelectionChanged sees a file row.
            openButton.setEnabled(false);
            deleteButton.setEnabled(false);
            // The name field starts with the parent drill's display name, or empty when the
            // project has no parent.
            nameField.setText( project.hasParent() ? project.getParentDrill().getDisplayName() : "" );
            loadSketches();
            app.getDisplay();
            // Centering comes last because it relies on the size set in buildLayout.
            DisplayUtil.centerDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    // initialize
    // ==========================================        

    private void buildLayout() {

        // Builds every component, wires each button and list event to its handler, and nests the
        // panels. The path row sits on top, the list with side buttons in the middle, and the name
        // row and Done button at the bottom. Every size and font is a base value multiplied by
        // scale.
        panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117 ), new Color(168, 168, 168  )), BorderFactory.createEmptyBorder(0, 10, 10, 10));
        southLayout.setHgap(0);
        southLayout.setVgap(0);
        buttonLayout.setAlignment(2);
        buttonLayout.setHgap(0);
        buttonLayout.setVgap(0);
        gridLayout.setVgap(10);

        // Font size 11 × scale is rounded; for example, scale 1.5 gives 16.5, which rounds to 17.
        doneButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        doneButton.setFocusPainted(false);
        doneButton.setText(LocalizedStrings.getString("common.Done"));
        doneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onClose(e);
            }
        });
        browseButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        browseButton.setFocusPainted(false);
        browseButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.20"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onBrowse(e);
            }
        });
        resetButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        resetButton.setFocusPainted(false);
        resetButton.setText(LocalizedStrings.getString("drill.SketchLibManager.2"));
        resetButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onResetDir(e);
            }
        });
        parentButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        parentButton.setFocusPainted(false);
        parentButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.34"));
        parentButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onParentDir(e);
            }
        });
        refreshButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        refreshButton.setFocusPainted(false);
        refreshButton.setText(LocalizedStrings.getString("drill.SketchLibManager.3"));
        refreshButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onRefresh(e);
            }
        });
        openButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        openButton.setFocusPainted(false);
        openButton.setText(LocalizedStrings.getString("drill.SketchLibManager.4"));
        openButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onOpen(e);
            }
        });
        openFolderButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        openFolderButton.setFocusPainted(false);  		
        openFolderButton.setText(LocalizedStrings.getString("drill.SketchLibManager.5"));
        openFolderButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onOpenFolder(e);
            }
        });
        deleteButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        deleteButton.setFocusPainted(false);
        deleteButton.setText(LocalizedStrings.getString("drill.SketchLibManager.6"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onDelete(e);
            }
        });

        sketchList.setModel(sketchModel);
        sketchList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        // Selection changes drive the selected field and the button states; double-clicks, handled
        // by the next listener, open a file or enter a folder.
        sketchList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged(e);
            }
        });
        sketchList.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                onMouseClicked(e);
            }
        });
        listScroll.getViewport().setView(sketchList);

        nameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(11 * scale)));
        nameLabel.setText(LocalizedStrings.getString("drill.SketchLibManager.7") + " "); 
        fileNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(11 * scale)));
        fileNameLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.38"));
        labelTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(11 * scale)));
        labelTitle.setText(LocalizedStrings.getString("drill.SketchLibManager.8") + " "); 

        nameField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        nameField.setPreferredSize(new Dimension(Math.round(200 * scale), Math.round(24 * scale)));
        nameField.setMinimumSize(new Dimension(Math.round(200 * scale), Math.round(24 * scale)));
        nameField.setEditable(false);

        pathField.setEditable(false);
        pathField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11 * scale)));
        pathPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

        pathPanel.setLayout(new BoxLayout2());
        pathPanel.add(labelTitle);
        pathPanel.add(nameField);

        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        listPanel.add(listScroll, BorderLayout.CENTER);

        sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        sidePanel.setPreferredSize(new Dimension(Math.round(250 * scale), Math.round(135 * scale)));
        sidePanel.setLayout(gridLayout);
        sidePanel.add(resetButton, null);
        sidePanel.add(parentButton, null);
        sidePanel.add(refreshButton);
        sidePanel.add(openButton);
        sidePanel.add(deleteButton);
        sidePanel.add(openFolderButton);
        
        topPanel.setLayout(new BoxLayout2());
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        topPanel.add(nameLabel);
        topPanel.add(pathField);
        topPanel.add(browseButton);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centerPanel.add(sidePanel, BorderLayout.EAST);
        centerPanel.add(listPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        buttonPanel.add(doneButton);

        southLayout.setAlignment(0);
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        southPanel.setLayout(southLayout);
        southPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        southPanel.add(pathPanel);

        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        bottomPanel.setBorder(panelBorder);
        bottomPanel.setPreferredSize(new Dimension(Math.round(500 * scale), Math.round(65 * scale)));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(southPanel, BorderLayout.NORTH);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Reloads the list each time the dialog regains focus, so files added or removed while
        // another window had focus show up.
        this.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowActivated(WindowEvent e) {
                onWindowActivated(e);
            }
        });
    	// Base size 600 × 400 is scaled; for example, it becomes 900 × 600 at scale 1.5.
    	this.setSize(new Dimension(Math.round(600 * scale), Math.round(400 * scale)));
        this.getContentPane().add(contentPanel);
    }

    private void loadSketches() {
        // Selection events are ignored while loading, so selected and the Open and Delete states
        // keep their earlier values across a reload.
        loading = true;
        // The folder comes from the session state, falling back to the configured sketches folder.
        // Callers must therefore store a new folder there before calling.
        String path = app.getSessionState().getRecentPath("Sketches", paths.getSketchesDir());
        pathField.setText(path);
        // Parent and Reset are enabled only away from the sketches folder. The case-insensitive
        // comparison is on exact strings, so a path that differs only by a trailing separator
        // counts as elsewhere.
        parentButton.setEnabled(path.compareToIgnoreCase(paths.getSketchesDir()) != 0);
        resetButton.setEnabled(parentButton.isEnabled());
        sketchModel.clear();
        
        String[] files = FileUtil.listEntries(path).toArray(new String[0]);
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            // Each .3ds file is read into a throwaway Drill just for its title. An unreadable file
            // keeps an empty label, and the Drill is disposed either way.
            if (FileUtil.hasExtension(file, ".3ds")) {
                Drill tmp = new Drill();
                String label = "";
                if (tmp.isValidFile(path + file)) {
                    label = tmp.getTitle();
                }
                tmp.disposeDrill();
                sketchModel.addElement(new SketchEntry(this, file, label, path, false));
            } else {
                // Other names are listed only when they are folders; any other file is left out.
                if (FileUtil.isDirectory(path + file)) {
                    sketchModel.addElement(new SketchEntry(this, file, "", path, true));
                }
            }
        }
        loading = false;
    }

    private boolean browseForSketch() {
        // Opens a native file chooser in the last sketches folder. It returns true and fills the
        // name and path fields only for an accepted .3ds file at a valid path, and returns false
        // on cancel or rejection.
        FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SketchLibManager.9"));

        SketchFileFilter filter = new SketchFileFilter(this);
        chooser.setFilenameFilter(filter);
        chooser.setDirectory(app.getSessionState().getRecentPath("Sketches", paths.getSketchesDir()));
        chooser.setVisible(true);
        
    	if (chooser.getFile() == null) {
            return false;
    	}
    	
        String file = chooser.getFile();
        // The name is tested again with the same filter, because the chooser may let other files
        // through. A rejected name gets a message, while an invalid path at the next step returns
        // false without one.
        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getErrorMessage());
            return false;
        }
        String path = chooser.getDirectory();
        if (!FileUtil.isValidPath(path + file)) {
            return false;
        }
        
        // Remembering the folder makes the next loadSketches list the chooser's folder.
        app.getSessionState().setRecentPath("Sketches", path);
        nameField.setText(file);
        pathField.setText(path);
        return true;
    }

    private boolean isUnderSketchRoot() {
        // Requires a selection, since getSelectedPath returns null when selected is null. The test
        // is a case-insensitive prefix match against the application's root library path.
        String current = getSelectedPath().toLowerCase();
        String root = app.getProfile().getAppRootLib().toLowerCase();
        return current.startsWith(root);
    }

    private boolean confirmDelete() {
        // Asks the user to confirm, naming the selected entry by its toString; only a Yes answer
        // returns true.
        String msg = LocalizedStrings.getString("drill.SketchLibManager.10") + "\n"
                    + LocalizedStrings.getString("drill.SketchLibManager.11") + " " + selected;
        int deleteOld = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), msg, LocalizedStrings.getString("drill.SketchLibManager.12"), 1, JOptionPane.QUESTION_MESSAGE);
        return deleteOld == JOptionPane.YES_OPTION;
    }    
    
    private void openSelected() {
        // The name field, not selected, decides whether this is a folder to enter or a file to
        // accept.
        String entryName = nameField.getText();

        // browse into folder, if selected
        if (!FileUtil.hasExtension(entryName, ".pkg") && FileUtil.isDirectory(pathField.getText() + entryName)) {
            // Entering a folder stores the new path in the session state before reloading, because
            // loadSketches rereads the path from there. The dialog stays open.
            pathField.setText(pathField.getText() + entryName + File.separator);
            app.getSessionState().setRecentPath( "Sketches", pathField.getText() );
            loadSketches();
            return;
        }
        
        // Picking a file under the application's root library shows a notice, but the dialog is
        // hidden either way.
        if (isUnderSketchRoot() ) {
            String msg = LocalizedStrings.getString("drill.OpenFileDialog.56") + LocalizedStrings.getString("drill.OpenFileDialog.57");
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), msg);
        }
        // The dialog is hidden rather than disposed, so the caller can still read the selection
        // afterwards.
        setVisible( false );
    }

    
    // events
    // ==========================================        

    private void onBrowse(ActionEvent e) {
        // A successful browse builds an entry with no label from the chosen file and folder, then
        // goes through openSelected. That call hides the dialog, since the name is a file.
        if (browseForSketch()) {
            selected = new SketchEntry(this, nameField.getText(), null, pathField.getText(), false);
            openSelected();
        }
    }

    final void onClose(ActionEvent e) {
        // hasParent is checked before isCurrentSketch because that method reads the parent drill's
        // file name. Declining the prompt clears selected, so callers then see no sketch chosen.
        if ((selected != null) && project.hasParent() && !selected.isCurrentSketch()) {
            if (!confirmDelete()) {
                selected = null;
            }
        }
        setVisible(false);
    }

    final void onRefresh(ActionEvent e) {
        // Copies the folder recorded under "Drill" into the "Sketches" key before anything else,
        // so this happens even when project is null.
        app.getSessionState().setRecentPath("Sketches", app.getSessionState().getRecentPath("Drill", paths.getSketchesDir()));
        Drill currentProject = project;
        if (currentProject == null) {
            return;
        }
        loadSketches();
        // Rows whose name matches the project's display name, ignoring case, are selected. With
        // loading now off, this fires onSelectionChanged, and when several rows match the last one
        // stays selected.
        for (int i = 0; i < sketchModel.size(); i++) {
            SketchEntry entry = (SketchEntry)sketchModel.elementAt(i);
            if (entry.name.equalsIgnoreCase(currentProject.getDisplayName())) {
                sketchList.setSelectedValue(entry, true);
            }
        }
    }

    final void onOpen(ActionEvent e) {
        // Pending edits are committed before the selected file is loaded into project.
        app.getHost().commitChanges();
        if ( app.getBoardView().openDrillFile(project, getSelectedPath(), null, true) ) {
            setVisible(false);
            // A reverted project with no pages gets the count editor and then a notice, after the
            // dialog has been hidden.
            if (project.isReverted() && (project.getPageCount() == 0)) {
                new CountEditorDialog(app, project).showDialog();
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SketchLibManager.13"));
            }
        } else {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SketchLibManager.14"));
        }
    }

    final void onDelete(ActionEvent e) {
        // The prompt names the file by FileUtil.displayName of the selected path.
        String message = LocalizedStrings.getString("drill.SketchLibManager.15") + " " + FileUtil.displayName(getSelectedPath()) + " " + LocalizedStrings.getString("drill.SketchLibManager.16");
        int result = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), message, LocalizedStrings.getString("drill.SketchLibManager.17"), 1, JOptionPane.QUESTION_MESSAGE);
        // Only a result of 0 goes on to delete; any other answer cancels.
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        // After deleting, the list is rebuilt so the removed file disappears from it.
        FileUtil.deleteSketch(getSelectedPath());
        loadSketches();
    }

    final void onParentDir(ActionEvent e) {
        String path = pathField.getText();
        // File.getParent drops the last part; for example, "/data/Sketches/Marches/" becomes
        // "/data/Sketches", and the separator is then added back. It is null at a filesystem root,
        // where nothing changes.
        String parentDir = new File(path).getParent();
        if (parentDir == null) {
            return;
        }
        app.getSessionState().setRecentPath("Sketches", parentDir + File.separator);
        loadSketches();
    }

    final void onResetDir(ActionEvent e) {
        // Goes back to the configured sketches folder through the session state, then reloads.
        app.getSessionState().setRecentPath("Sketches", paths.getSketchesDir());
        loadSketches();
    }
    
    final void onOpenFolder(ActionEvent e) {
        try {
            // Opens the configured sketches folder, not the folder being shown, with the system's
            // handler. Any failure is ignored and nothing is shown.
            URI uri = BrowserLauncher2.toFileUri(app.getProfile().getSketchesDir(), ""); 
            new BrowserLauncher2( DisplayUtil.getMainFrame() ).open( uri ); 
        } catch (Exception ex) {
        }
    }
    
    private void onSelectionChanged(ListSelectionEvent e) {
        // Skips events fired while loadSketches rebuilds the model.
        if (loading) {
            return;
        }
        selected = (SketchEntry)sketchList.getSelectedValue();        
        if (selected == null) {
            openButton.setEnabled(false);
            deleteButton.setEnabled(false);
            nameField.setText("");
        } else {
            // Folders can be entered but not opened or deleted, so both buttons follow
            // isDirectory.
            openButton.setEnabled(!selected.isDirectory);
            deleteButton.setEnabled(!selected.isDirectory);
            nameField.setText(selected.name);
        }
    }

    private void onMouseClicked(MouseEvent e) {
        // A double-click first syncs selected and the name field with the list, which the handler
        // does without reading its event. It then enters the folder, or closes the dialog for a
        // file.
        if (e.getClickCount() == 2) {
            onSelectionChanged((ListSelectionEvent)null);
            openSelected();
        }
    }

    private void onWindowActivated(WindowEvent e) {
        loadSketches();
    }
    
    // properties
    // ==========================================

    public boolean hasSelectedSketch() { 
        // True only when a file, not a folder, is selected.
        return selected == null ? false : !selected.isDirectory; 
    }
    /**
     * Null when nothing is selected; otherwise the entry's folder followed by its name.
     */
    public String getSelectedPath() {
        return selected == null ? null : selected.getFullPath(); 
    }
}

/*
 * Dialog for choosing the texture editor executable and storing its path in the session state. The
 * context constructor fills the path box from the saved path or, if none is saved, from
 * autoDetectGimp. Each button has a small listener that forwards to a handler here: browse,
 * auto-detect, save, close, and one that opens a GIMP guide page in the browser. Saving stores the
 * typed path only if that file exists, and it hides the dialog in either case.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.util.FileUtil;
import app.util.Utils;
import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 *  Lets the user specify the location of the texture editor executable.
 */
public class EditorSetupDialog extends JDialog {

    /**
     * Set only by the context constructor; browseForExecutable uses it as the parent of the file
     * dialog.
     */
    private Frame owner;
    /**
     * Null unless the context constructor ran; onSave and onLaunchGimp dereference it.
     */
    private MainController appContext;
    
    /** Construct the frame. */
    public EditorSetupDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            DisplayUtil.centerDialog(this);
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    /** Construct the frame. */
    public EditorSetupDialog() { this(new Frame(), "RVEditorLauncher", false); }
    
    /**
     *  Builds the dialog for the given application context and fills in the
     *  saved or auto-detected editor path.
     */
    public EditorSetupDialog(MainController appContext) {
        // Chains to the three-argument constructor, which builds and centres the controls first.
        // The fields and colours below are therefore applied to controls that already exist.
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVEditorSetup.1"), false);
        owner = DisplayUtil.getMainFrame();
        this.appContext = appContext;
        // These theme colours replace the pink and orange set in initComponents; the other
        // constructors keep those colours.
        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        String path = appContext.getSessionState().getTextureEditor();
        // Only null counts as nothing saved. A saved empty string skips detection and leaves the
        // box empty.
        if (path == null) path = autoDetectGimp();
        // If detection also finds nothing, the path box stays empty.
        if (path != null) pathField.setText(path);
    }

    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final BorderLayout rootLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JButton closeButton = new JButton();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();
    private final JPanel page1 = new JPanel();
    private final JPanel executableRow = new JPanel();
    private final JButton browseButton = new JButton();
    private final JPanel westPanel = new JPanel();
    private final JButton saveButton = new JButton();
    private final JPanel gimpRow = new JPanel();
    private final JLabel gimpLabel = new JLabel();
    private final JPanel hintRow = new JPanel();
    private final JLabel hintLabel = new JLabel();
    private final JButton launchGimpButton = new JButton();
    private final JTextField pathField = new JTextField();
    private final JPanel spacerPanel = new JPanel();
    private final JButton autoDetectButton = new JButton();

    private void initComponents() {
        // The dialog is kept always-on-top only when Utils.isMac reports a Mac.
        if (Utils.isMac()) setAlwaysOnTop(true);
        setSize(new Dimension(520, 226));
        contentPanel.setLayout(contentLayout);
        getContentPane().setLayout(rootLayout);
        closeButton.setMaximumSize(new Dimension(100, 23));
        closeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        closeButton.setMinimumSize(new Dimension(100, 23));
        closeButton.setPreferredSize(new Dimension(100, 23));
        closeButton.setText(LocalizedStrings.getString("realView.RVEditorSetup.3"));
        closeButton.addActionListener(new CloseDialogListener(this));
        southPanel.setLayout(southLayout);
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        eastPanel.setOpaque(true);
        contentPanel.setBackground(Color.pink);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        eastPanel.add(closeButton);
        southPanel.add(eastPanel, BorderLayout.EAST);
        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setOpaque(true);
        westPanel.add(saveButton);
        saveButton.setPreferredSize(new Dimension(100, 23));
        saveButton.setFocusPainted(false);
        saveButton.addActionListener(new SaveExecutableListener(this));
        saveButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        saveButton.setText(LocalizedStrings.getString("realView.RVEditorSetup.5"));
        page1.setName("page1");
        contentPanel.add(page1);
        page1.setBorder(new EmptyBorder(0, 20, 0, 20));
        gimpRow.setLayout(new BoxLayout(gimpRow, BoxLayout.X_AXIS));
        gimpRow.add(gimpLabel);
        gimpLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gimpLabel.setText(LocalizedStrings.getString("realView.RVEditorSetup.8"));
        gimpRow.add(launchGimpButton);
        launchGimpButton.addActionListener(new LaunchGimpListener(this));
        launchGimpButton.setFocusPainted(false);
        launchGimpButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        launchGimpButton.setText(LocalizedStrings.getString("realView.RVEditorSetup.10"));
        hintRow.setLayout(new BoxLayout(hintRow, BoxLayout.X_AXIS));
        hintRow.add(hintLabel);
        hintLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        hintLabel.setText(LocalizedStrings.getString("realView.RVEditorSetup.12"));
        executableRow.setLayout(new BoxLayout(executableRow, BoxLayout.X_AXIS));
        executableRow.add(pathField);
        executableRow.add(browseButton);
        browseButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        browseButton.addActionListener(new BrowseExecutableListener(this));
        browseButton.setFocusPainted(false);
        browseButton.setText(LocalizedStrings.getString("realView.RVEditorSetup.14"));
        // page1 stacks its rows top to bottom: GIMP row, spacer, hint row, executable row.
        page1.setLayout(pageLayout);
        pageLayout.setAlignment(FlowLayout.CENTER);
        page1.add(gimpRow);
        page1.add(spacerPanel);
        page1.add(hintRow);
        page1.add(executableRow);
        // This is added after the browse button, so auto-detect sits to the right of browse in the
        // path row.
        executableRow.add(autoDetectButton);
        autoDetectButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        autoDetectButton.addActionListener(new AutoDetectListener(this));
        autoDetectButton.setFocusPainted(false);
        autoDetectButton.setText(LocalizedStrings.getString("realView.RVEditorSetup.16"));
    }
    
    
    /**
     *  Utility method - lets the user choose the texture editor executable.  
     *  Returns null if there was no selection, otherwise returns the path to the 
     *  selected application.
     */
    private String browseForExecutable() {

        // Create/show the file dialog box
        FileDialog fileDialog;
        // LOAD mode opens an existing-file picker; the filter below limits the listing to names
        // with an exe extension.
        fileDialog = new FileDialog(owner, LocalizedStrings.getString("realView.RVEditorSetup.19"), FileDialog.LOAD);
        fileDialog.setFilenameFilter(new ExeFilenameFilter(this));
        String path = FileUtil.getDefaultPath();
        // Starts in the folder that contains FileUtil's default path; for example, a default of
        // /home/u/x.txt opens /home/u.
        String folder = new File(path).getParentFile().getPath();
        fileDialog.setDirectory(folder);
        fileDialog.setVisible(true);
        
        // If the user selected a file, return the path
        String filename = fileDialog.getFile();
        // getFile returns null when the user cancels. Otherwise the directory and file name are
        // joined with no separator added.
        return filename == null ? null : fileDialog.getDirectory() + filename;
    }
    
    /**
     *  Collects the GIMP folders under the search path whose suffixed
     *  subfolder exists.
     */
    private Vector<String> findExecutables(String searchPath, String folderSuffix) {
        // searchPath must end with a slash because names are appended directly. For example,
        // "c:/Program Files/" + "GIMP 2" + "/bin/" gives "c:/Program Files/GIMP 2/bin/". Only
        // entries whose names start with "gimp" in any case are checked.
        Vector<String> outList = new Vector<String>();
        Vector<String> folders = FileUtil.listEntries(searchPath);
        for (String folder : folders) {
            if (folder.toLowerCase().startsWith("gimp")) {
                String appFolder = searchPath + folder + folderSuffix;
                if (FileUtil.fileExists(appFolder)) {
                    outList.add(appFolder);
                }
            }
        }
        return outList;
    }

    /**
     *  Goes through all folders specified in the given vector, and locates the GIMP executable, if any.
     */
    private String findGimpExecutable(Vector<String> appFolders) {
        // Returns the first match in listing order. The endsWith test has no dot, so
        // "gimp-console.exe" matches and so would "gimpexe". Each folder already ends in a slash
        // from its suffix.
        for (String folder : appFolders) {
            Vector<String> items = FileUtil.listEntries(folder);
            for (String item : items) {
                String lcItem = item.toLowerCase();
                if (lcItem.startsWith("gimp") && lcItem.endsWith("exe")) {
                    return folder + item;
                }
            }
        }
        return null;
    }
    
    /**
     *  Goes through all app bundles in the given vector, and checks to see whether or not they contain a GIMP app.
     */
    private String findGimpInBundle(Vector<String> appBundles) {
        // Each bundle path ends in "/Contents/", so a match gives, for example,
        // "/applications/GIMP.app/Contents/Gimp".
        for (String bundle : appBundles) {
            Vector<String> items = FileUtil.listEntries(bundle);
            for (String item : items) {
                // Returns the bundle folder plus the entry name, and matches case-sensitively.
                if (item.equals("Gimp")) return bundle + item;
            }
        }
        return null;
    }

    /**
     *  Attempt to find GIMP so that the user doesn't have to.
     */
    String autoDetectGimp() {
        String appPath;
        
        // The search order is c:/Program Files (x86), then c:/Program Files, then /applications;
        // the first hit wins, and null means none of the three found anything.
        appPath = findGimpExecutable(findExecutables("c:/Program Files (x86)/", "/bin/"));
        if (appPath != null) return appPath;
        
        appPath = findGimpExecutable(findExecutables("c:/Program Files/", "/bin/"));
        if (appPath != null) return appPath;
        
        appPath = findGimpInBundle(findExecutables("/applications/", "/Contents/"));
        if (appPath != null) return appPath;
        
        return null;
    }

    /** Close the dialog. */
    void closeDialog(ActionEvent e) { setVisible(false); }
    
    /**
     *  Opens a dialog box so the user can choose a texture editor.
     */
    final void onBrowse(ActionEvent event) {
        // A cancelled file dialog returns null, which leaves the current text unchanged.
        String path = browseForExecutable();
        if (path != null) {
            pathField.setText(path);
        }
    }
    
    /**
     *  Reads the path out of the text box, and saves it to disk.
     */
    final void onSave(ActionEvent event) {
        // Trimming keeps stray spaces typed around the path from failing the existence check.
        String path = pathField.getText().trim();
        if (! FileUtil.fileExists(path)) {
            // The message is followed by the path that was checked, and nothing is stored.
            MessageDialog.showInfo(this, 
                LocalizedStrings.getString("realView.RVEditorSetup.0")+path);
        }
        else {
            appContext.getSessionState().setTextureEditor(path);
        }
        // The dialog hides whether or not the path was saved, so a rejected path has to be
        // re-entered after reopening the dialog.
        setVisible(false);
    }
    
    /**
     *  Opens the URL supplied by the application context in the browser.
     */
    final void onLaunchGimp(ActionEvent event) {
        // Opens the guide page on making fabrics with the GIMP.
        new BrowserLauncher(owner).open(appContext.getLastEvent().gimpFabricUrl());
    }

    /**
     * The path box is overwritten only when detection succeeds; otherwise an information message
     * is shown and the text stays as it was.
     */
    protected void onAutoDetect(ActionEvent event) {
        String gimpPath = autoDetectGimp();
        if (gimpPath != null) {
            pathField.setText(gimpPath);
        }
        else {
            MessageDialog.showInfo(this, LocalizedStrings.getString("realView.RVEditorSetup.31"));
        }
    }

}

/*
 * Modal dialog that lists the files held by the session's AppClient in a table and lets the user
 * upload, download, view, delete or inspect them. Data flows from library.loadFiles and getFiles
 * into fileMaps, then populateFileList turns each map into a FileInfo in fileList, which both
 * table models were given at construction. Opening the window registers libraryListener and starts
 * a one-shot timer; closing through either the title bar or closeDialog removes that listener
 * again. Each button reaches its handler here through a small listener class that forwards the
 * event. canManage is derived from the library's group role in refreshView and gates upload and
 * delete.
 */
package app.telrotec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.model.ItemEventListener;
import app.model.AppClient;
import app.util.BlinkingButton;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScaledTextArea;
import R.MessageDialog;

public class PortalLibrarianDialog extends JDialog {
    
    /**
     * Set only by the MainController constructor; every load, listener and transfer call goes
     * through it, so that constructor must be the one used before the dialog is shown.
     */
    private AppClient library;
    MainController session;
    Frame parentFrame;
    private Vector items = new Vector<>();
    /**
     * Shared row store: cleared by reload, refilled by populateFileList and handed to both table
     * models when they are built. Handlers treat the table's selected row as an index into it.
     */
    private FileInfoList fileList = new FileInfoList();     
    /**
     * Passed to every FileInfo and to the FileTableModel; being static, it is shared by all
     * instances of this dialog.
     */
    private static long ownerId = 3;
    
    // index of the selected file, -1 when none
    int selectedIndex = -1;
    
    // finished dialog
    private BlinkingButton doneButton = new BlinkingButton();        
    /**
     * Built from ownerId, fileList and doneButton. refreshTable asks it to fill fileTable,
     * RefreshTimerListener polls its modified flag, and reload clears that flag.
     */
    FileTableModel refresher = new FileTableModel(ownerId, fileList, doneButton);
    
    // catalog table
    private JTable fileTable = new JTable();    
    /**
     * Model that onLoadComplete installs on fileTable in place of whatever refresher set; it also
     * supplies the column widths applied there.
     */
    AssignmentProgressTableModel tableModel = new AssignmentProgressTableModel(fileTable, fileList);
    
    // main panels    
    JPanel mainPanel = new JPanel(); 
    private JPanel progressPanel = new JPanel(); 
    private JScrollPane tableScroll = new JScrollPane();
    private BorderLayout progressLayout = new BorderLayout();

    private ScaledTextArea messageArea = new ScaledTextArea();
    
    // right hand column layout (over in the lower right hand corner)
    private JButton closeButton = new JButton();
    private JButton detailsButton = new JButton();
    private JButton uploadButton = new JButton();    
    private JButton deleteButton = new JButton();
    private JButton downloadButton = new JButton();
    private JButton viewButton = new JButton();
    private ScaledTextArea statusArea = new ScaledTextArea();
    private JPanel actionPanel = new JPanel();
    private BorderLayout actionLayout = new BorderLayout();
    private JPanel buttonGridPanel = new JPanel();    
    private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private JPanel tablePanel = new JPanel();
    private BorderLayout tableBorderLayout = new BorderLayout();
    private BorderLayout mainLayout = new BorderLayout();
    private Border paddingBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private Border bevelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED
        , Color.white, Color.white, new Color(109, 109, 110), new Color(156, 156, 158)), BorderFactory.createEmptyBorder(0,0,0,0));
    private Border topBorder = BorderFactory.createEmptyBorder(5,0,0,0);
    private JPanel statusPanel = new JPanel();
    private JButton switchButton = new JButton();
    JProgressBar busyBar = new JProgressBar();
    JProgressBar progressBar = new JProgressBar();
    private JLabel headerLabel = new JLabel();    
    private JPanel footerPanel = new JPanel();
    private BorderLayout statusLayout = new BorderLayout();
    private JPanel progressHolder = new JPanel();
    /**
     * Raw file records from library.getFiles(); each element is cast to Map by populateFileList.
     * It stays null until reload first assigns it.
     */
    private ArrayList fileMaps;    
    
    // control which things can be altered based on group membership
    private boolean canManage = false;
    
    /**
     * onLoadComplete makes this non-repeating, so each start gives one check of refresher's
     * modified flag 500 ms later.
     */
    Timer pollTimer = new Timer(500, new RefreshTimerListener(this));
    Timer retryTimer = new Timer(500, new NoopActionListener( this));
    Timer statusTimer = new Timer(500, new ShowHelpListener(this));

    /**
     * Kept as one field so the object removed in unregisterListener is the same one added when the
     * window opens.
     */
    private final ItemEventListener libraryListener = new UploadResponseHandler(this);        
    
    /**
     * Builds the components and sizes and places the dialog to cover the given frame. Any
     * exception from that is printed and swallowed, leaving the dialog only partly set up.
     */
    public PortalLibrarianDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {			
            initComponents();
            setSize(frame.getSize());
            setLocation(frame.getLocation());
        } catch (Exception e) { e.printStackTrace();}        
    }
            
    /**
     * Main entry: titles the dialog, stores the main frame, the session and its library, and
     * listens for table selection changes. Nothing is loaded here; that begins from
     * processWindowEvent once the window opens.
     */
    public PortalLibrarianDialog(MainController session) {
        this(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("portal.PywarePortalLibrarian.1"), true);
        this.parentFrame = DisplayUtil.getMainFrame();
        library = session.getAudio();
        this.session = session;
        doneButton.setBlinkEnabled(true);
        // Makes sure processWindowEvent receives WINDOW_OPENED and WINDOW_CLOSING, which drive
        // listener registration and removal.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);   
        fileTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));                        
    }

    /**
     * Only configures and assembles Swing components and reads no session state, which is why the
     * frame-only constructor can call it before library and session exist.
     */
    private void initComponents() {
        if (Utils.isMac()) setAlwaysOnTop(true);
        mainPanel.setLayout(mainLayout);        
        progressPanel.setLayout(progressLayout);
                
        // finished Dialog
        doneButton.setEnabled(false);
        doneButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        doneButton.setFocusPainted(false);
        doneButton.setText(LocalizedStrings.getString("Common.Done"));

        doneButton.addActionListener(new ForwardActionListener(this));
        
        messageArea.setFont(new Font("Dialog", Font.BOLD, 12));
        messageArea.setForeground(Color.red);
        messageArea.setOpaque(true);
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        headerLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        headerLabel.setForeground(Color.red);
        headerLabel.setOpaque(true);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);        
        
        // button column
        closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        closeButton.setFocusPainted(false);
        closeButton.setText(LocalizedStrings.getString("Common.Close"));
        closeButton.addActionListener(new DelegatingActionListener(this));
        
        fileTable.setRowHeight(21);		
        fileTable.addMouseListener(new MouseClickListener(this));
        
        // Action buttons start disabled; onSelectionChanged and updateUploadButton enable them
        // once a row is chosen or the role is known.
        uploadButton.setEnabled(false);
        uploadButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        uploadButton.setFocusPainted(false);
        uploadButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.2"));
        uploadButton.addActionListener(new ButtonActionListener(this));
        
        downloadButton.setEnabled(false);
        downloadButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        downloadButton.setFocusPainted(false);
        downloadButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.3"));
        downloadButton.addActionListener(new FileActionListener(this));
        
        viewButton.setEnabled(false);
        viewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        viewButton.setFocusPainted(false);
        viewButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.37"));
        viewButton.addActionListener(new ViewButtonListener(this));
        
        deleteButton.setEnabled(false);
        deleteButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        deleteButton.setFocusPainted(false);
        deleteButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.4"));
        deleteButton.addActionListener(new DeleteButtonListener(this));
        
        detailsButton.setEnabled(false);
        detailsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        detailsButton.setFocusPainted(false);
        detailsButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.5"));
        detailsButton.addActionListener(new DetailsButtonListener(this));
        
        statusArea.setFont(new Font("Dialog", Font.PLAIN, 10));
        statusArea.setForeground(Color.red);
        statusArea.setOpaque(true);
        statusArea.setPreferredSize(new Dimension(10, 20));
        statusArea.setEditable(false);
        statusArea.setMargin(new Insets(10, 10, 10, 10));
        statusArea.setLineWrap(true);
        statusArea.setWrapStyleWord(true);
        actionPanel.setLayout(actionLayout);
        // Zero rows with two columns lets the grid grow downward: the six buttons added below fill
        // three rows of two.
        buttonGridPanel.setLayout(new GridLayout(0, 2, 0, 0));        
        tablePanel.setLayout(tableBorderLayout);

                
        // table panel
        progressPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        progressPanel.setPreferredSize(new Dimension(10, 48));
        actionPanel.setBackground(Color.lightGray);
        actionPanel.setBorder(topBorder);
        actionPanel.setPreferredSize(new Dimension(10, 125));
        tableScroll.setBorder(null);
        tablePanel.setBorder(bevelBorder);
        buttonGridPanel.setBorder(BorderFactory.createLoweredBevelBorder());        
        mainPanel.setBackground(Color.lightGray);
        mainPanel.setBorder(paddingBorder);
        buttonLayout.setAlignment(1);
        buttonLayout.setVgap(3);
        statusPanel.setOpaque(true);
        statusPanel.setLayout(statusLayout);
        progressBar.setStringPainted(true);
        busyBar.setVisible(false);
        busyBar.setStringPainted(false);
        switchButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        switchButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.6"));
        switchButton.addActionListener(new SwitchButtonListener(this));
        footerPanel.setOpaque(true);
        progressHolder.setBorder(BorderFactory.createLoweredBevelBorder());
        progressHolder.setPreferredSize(new Dimension(200, 74));
                    
        progressPanel.add(headerLabel, BorderLayout.NORTH);
        progressPanel.add(progressBar, BorderLayout.CENTER);
        fileTable.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 10));
        fileTable.setFont(new Font("Dialog", Font.PLAIN, 10));
        fileTable.setColumnSelectionAllowed(false);
        // Combined with single-selection mode, at most one row is ever selected, which the
        // handlers rely on when they read getSelectedRow.
        fileTable.setCellSelectionEnabled(true);
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        buttonGridPanel.add(uploadButton);
        buttonGridPanel.add(downloadButton);
        buttonGridPanel.add(viewButton);
        buttonGridPanel.add(deleteButton);
        buttonGridPanel.add(detailsButton);
        buttonGridPanel.add(closeButton);
        actionPanel.add(buttonGridPanel, BorderLayout.EAST);
        mainPanel.add(progressPanel, BorderLayout.NORTH);
        mainPanel.add(actionPanel, BorderLayout.SOUTH);
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        tablePanel.add(tableScroll, BorderLayout.CENTER);
        // Putting the table in the scroll pane's viewport gives it a visible header and scrolling
        // rows.
        tableScroll.getViewport().add(fileTable);
        actionPanel.add(statusPanel, BorderLayout.CENTER);
        footerPanel.add(progressHolder);
        progressHolder.add(busyBar);
        progressHolder.add(switchButton);
        statusPanel.add(footerPanel, BorderLayout.SOUTH);        
        statusPanel.add(statusArea, BorderLayout.CENTER);
    } // initComponents

    
    /* rebuild the file list with one entry for each of the maps in the fileMaps list
    */
    private void populateFileList() {
        // Clearing first means a reload replaces the list rather than appending; entry i of
        // fileList is built from entry i of fileMaps.
        fileList.removeAllElements();
        for (int i = 0; i < fileMaps.size(); i++) {
            Map map = (Map) fileMaps.get(i);
            fileList.add(new FileInfo(ownerId, map));
        }
    }

    private void refreshTable() {
        // Called only from refreshView, after populateFileList has rebuilt fileList, so refresher
        // fills the table from the new entries.
        refresher.populate(parentFrame, fileTable, library, LocalizedStrings.getString("portal.PywarePortalLibrarian.23"));
        fileTable.setColumnSelectionAllowed(false);        
    }    
        
    /**
     * Resets everything before fetching: empties fileList, notifies both models, clears the
     * modified flag, disables Done and drops the selection, so no stale row survives. An exception
     * while loading is printed and ignored.
     */
    final void reload() {
        fileList.removeAllElements();
        refresher.fireTableDataChanged();    
        refresher.clearModified();        
        tableModel.fireTableDataChanged();
        doneButton.setEnabled(false);
        selectedIndex = -1;        
        
        try {          
            double userSpace = 0;
            userSpace = 1024*1024;
            library.loadFiles();
            fileMaps = library.getFiles();
                        
            library.getFreeSpace().split(";");
        } catch(Exception e) {
            System.out.println("Startup Error: " + e.toString());
            Thread.dumpStack();
        } 
        // Outside the try, so it runs whether or not loading threw, using whatever fileMaps then
        // holds.
        refreshView();
    }
    
    final void onPollTick() {
	// called by the poll timer when the table data has changed
    }
    
    /**
     * Counterpart of the addListener in processWindowEvent; both ways out of the dialog pass
     * through here.
     */
    private void unregisterListener() {
        library.removeListener(libraryListener);        
        doneButton.setEnabled(false);
    }
    
    private void refreshView() {
        // equalsIgnoreCase means "Performer" or "PERFORMER" also lose manage rights; any other
        // role keeps them.
        canManage = !library.getGroupRole().equalsIgnoreCase("performer");
        // Order matters: the role is set before the upload button reads it, and fileList is
        // rebuilt before refreshTable fills the table from it.
        updateUploadButton();
        populateFileList();
        refreshTable();                
        switchButton.setText(LocalizedStrings.getString("portal.PywarePortalLibrarian.27"));                
        Utils.installButtons(getRootPane(), doneButton, closeButton);
    } 
    
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The default handling runs first, including the dialog's normal response to a close
        // request, before the extra steps below.
        super.processWindowEvent(e); 
        if(e.getID() == WindowEvent.WINDOW_OPENED)  {            
            // register the library listener and schedule a refresh
            library.addListener(libraryListener);
            // One-shot: RefreshActionListener runs once, one second after the window is shown;
            // without setRepeats(false) it would fire every second.
            Timer t = new Timer(1000, new RefreshActionListener(this));
            t.setRepeats(false);
            t.start();
        }
        
        // Covers the title-bar close, which does not pass through closeDialog.
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterListener();
        }        
    }
    
    /**
     * Ignores the intermediate events of a drag and acts only on the final one. Details, download
     * and view need a selected row, delete also needs canManage, and upload depends on canManage
     * alone. Example: with a row selected and role "performer", details, download and view are
     * enabled while delete and upload are not.
     */
    void onSelectionChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting())
            return;

        ListSelectionModel lsm = (ListSelectionModel)event.getSource();
                        
        detailsButton.setEnabled(!lsm.isSelectionEmpty());
        deleteButton.setEnabled(!lsm.isSelectionEmpty() && canManage);
        downloadButton.setEnabled(!lsm.isSelectionEmpty());
        viewButton.setEnabled(!lsm.isSelectionEmpty());
        uploadButton.setEnabled(canManage);
    }
    
    void onTableDoubleClick(MouseEvent event) {
        // Behaves exactly like pressing Details, including its enabled state: doClick on a
        // disabled button fires no action, so a double click with nothing selected does nothing.
        if (event.getClickCount() == 2) detailsButton.doClick();
    }
    
    /**
     * Swaps fileTable over to tableModel, then gives each column a preferred and a minimum width
     * from the model so it cannot be squeezed narrower. Finally it starts pollTimer for a single
     * check.
     */
    void onLoadComplete(ActionEvent event) {        
        fileTable.setModel(tableModel);
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            // set the widths
            TableColumn col = fileTable.getColumnModel().getColumn(i);
            col.setPreferredWidth(tableModel.getColumnWidth(i));
            col.setMinWidth(tableModel.getColumnWidth(i));
        }
        doneButton.setEnabled(false);

        // start polling
        pollTimer.setRepeats(false);
        pollTimer.start();
    }        
    
    /**
     * Removes the listener before hiding; the dialog is hidden, not disposed.
     */
    final void closeDialog(ActionEvent e) {
        unregisterListener();
        setVisible(false);
    }
    
 
 // detailsButton
    final void showDetails(ActionEvent e) {
        // Reached only with a row selected, because the Details button, which the double click
        // also goes through, is enabled only then.
        int selectedIndex = fileTable.getSelectedRow();
        new FileDetailsDialog(parentFrame, fileList.getFile(selectedIndex).getName(), true, fileList.getFile(selectedIndex));        
    }
    
    
 // uploadButton
    final void uploadFile(ActionEvent e) {
        // Checked again here so a call made while the role forbids it still uploads nothing.
        if (!canManage) return;
        // get the default filename and send it over to the file upload dialog
        String s = null;
        String[] nat = null;

        try {
            // pickOpenFile returns null on cancel or on any rejected name or path, which ends the
            // upload.
            s = pickOpenFile();
            if (s == null) return;

            FileUploadDialog dlg = new FileUploadDialog(parentFrame,
                    LocalizedStrings.getString("portal.PywarePortalLibrarian.28") + " " + FileUtil.getFileName(s), true, false);
            // A non-null result supplies the two strings passed as the second and third upload
            // arguments; null means the user cancelled.
            nat = dlg.getValues();
            if (nat == null) return; // cancelled
            // ".3da" is matched with exact case and ".3dudb" in any case; those go through the
            // mobile upload and everything else through uploadFile. Example: "a.3DUDB" takes the
            // mobile path.
            if (!s.endsWith(".3da") && !s.toLowerCase().endsWith(".3dudb"))
                library.uploadFile(s, nat[0], nat[1], 0, 0, 0);
            else 
                library.uploadMobileFile(s, nat[0], nat[1], 0, 0, 0);
            
        } catch(Exception ex) {
            System.out.println("File Upload Failed: " + ex.toString());
            Thread.dumpStack();
        }
    }
    
    
    // deleteButton
    final void deleteFile(ActionEvent e) {
        // Same guard as upload, for callers that bypass the disabled button.
        if (!canManage) return;
        int result = MessageDialog.showOptionDialog(this.getRootPane(),
                LocalizedStrings.getString("portal.PywarePortalLibrarian.29") + " "
                        + ((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName(), 
                LocalizedStrings.getString("portal.PywarePortalLibrarian.30"), 
                1, JOptionPane.QUESTION_MESSAGE, 
                null, null, null);
        
        try {
            // Only a YES answer deletes; any other answer leaves the file in place.
            if (result == JOptionPane.YES_OPTION) { // YES
                // getName pads the name with blanks for the table; the server and the suffix checks take it bare.
                String name = ((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().trim();
                // Routed by the same suffix rule as upload, applied to the trimmed name.
                if (!name.endsWith(".3da") && !name.toLowerCase().endsWith(".3dudb"))
                    library.deleteFile(name);
                else
                    library.deleteMobileFile(name);
            }
        } catch(Exception ex) {
            System.out.println("File Delete Failed: " + ex.toString());
            Thread.dumpStack();
        }
    }
    
    
 // downloadButton
    final void downloadFile(ActionEvent e){
        // get the default filename and send it over to the file download dialog       
        try {
            // getName pads the name with blanks for the table; the server and the suffix checks take it bare.
            String name = ((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().trim();
            // Proposes the trimmed name as the default; null means the user cancelled or the
            // chosen directory was rejected.
            String saveFile = pickSaveFile(name);
            if (saveFile == null) return;
            
            // add the selected file's extension if the chosen name lacks it
            boolean canSave = FileUtil.hasExtension(saveFile, FileUtil.getExtension(name));
            if (!canSave) {
                String ext = FileUtil.getExtension(name);
                saveFile = FileUtil.setExtension(saveFile, ext);
            }
            
            // Routed by the same suffix rule, with the chosen path split into its directory and
            // bare file name for the call.
            if (!name.endsWith(".3da") && !name.toLowerCase().endsWith(".3dudb"))
                library.downloadFile(name, FileUtil.getDirectory(saveFile), FileUtil.getFileName(saveFile));
            else 
                library.downloadMobileFile(name, FileUtil.getDirectory(saveFile), FileUtil.getFileName(saveFile));
        } catch(Exception ex) {
            System.out.println("File Download Failed: " + ex.toString());
            Thread.dumpStack();
        }
    }
    
 // viewButton
    final void viewFile(ActionEvent e){
        try {
            // Only names that, once trimmed, end in none of ".3da" (exact case), ".3dudb", ".3dj"
            // or ".prod" (any case) open in PracticeCodeDialog; the rest get an error message.
            // Example: "song.PROD " trims and lowercases to "song.prod" and gets the message. Each
            // check reads the name again from the current selection.
            if (!((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().trim().endsWith(".3da") && 
                !((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().toLowerCase().trim().endsWith(".3dudb") &&
                !((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().toLowerCase().trim().endsWith(".3dj") &&
                !((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName().toLowerCase().trim().endsWith(".prod"))  
                new PracticeCodeDialog(session, 
                parentFrame, ((FileInfo)fileList.getFile(fileTable.getSelectedRow())).getName(), true, (FileInfo)fileList.getFile(fileTable.getSelectedRow()));
            else 
                MessageDialog.showMessage(parentFrame, LocalizedStrings.getString("portal.PywarePortalLibrarian.29"), 
                        LocalizedStrings.getString("portal.PywarePortalLibrarian.29"), JOptionPane.ERROR_MESSAGE);
            
        } catch(Exception ex) {
            System.out.println("File Download Failed: " + ex.toString());
            Thread.dumpStack();
        }
    }
    
    /**
     * Shows a load dialog filtered by ModelFileFilter, starting in the directory last remembered
     * under "PortalLibrarian", or the user documents path. It returns null on cancel, when the
     * filter rejects the name, when the directory check rejects a character, or when
     * FileUtil.isValidFile rejects the path; otherwise it returns directory plus file name.
     */
    private String pickOpenFile() {
           FileDialog dlg = new FileDialog(parentFrame, LocalizedStrings.getString("portal.PywarePortalLibrarian.32"), FileDialog.LOAD);
           ModelFileFilter f = new ModelFileFilter(this);
           dlg.setFilenameFilter(f);
           
           dlg.setDirectory(session.getSessionState().getRecentPath("PortalLibrarian", session.getProfile().getUserDocumentsPath()));
           
           dlg.setVisible(true);
           String file = dlg.getFile();
           if(file == null) return null;   

           // The filter is applied again because the AWT FileDialog does not honour a
           // FilenameFilter on every platform; a rejected name shows the filter's description to
           // the user.
           if(!f.accept(null, file)) {  // no directory is passed
               MessageDialog.showInfo(parentFrame, f.getFilterDescription());
               return null;
           }           
           
           String dir = dlg.getDirectory();
           
           String path = FileUtil.normalizePath(dir);
           // Walks the normalized directory, skipping separators; when FileUtil.isValidPathChar
           // rejects a character, it prints and shows that character and the method returns null.
           // The loop bound leaves the final character unexamined.
           for (int i = 0; i < path.length() - 1; ++i) {
            if (path.charAt(i) != File.separatorChar) {
                    boolean result = FileUtil.isValidPathChar(path.charAt(i));
                    if (result == false) {
                        System.out.println("Invalid Character in File Path " + 
                                path.charAt(i));
                        MessageDialog.showInfo(null, LocalizedStrings.getString(
                    "drill.SaveFileDialog.18") + " \\ / : * ` ? \" < > |" + 
                     LocalizedStrings.getString("portal.PywarePortalLibrarian.33") +  " " + path.charAt(i));
                        return null;
                    } else {
                        ++i;
                    }
                } 
           } // for
           
           
           if(!FileUtil.isValidFile(dir + file)) return null;
           
           // Remembered only after every check passes, so a rejected pick does not change where
           // the next dialog starts.
           session.getSessionState().setRecentPath("PortalLibrarian", dir);
           return dir + file;
    } // pickOpenFile
    
    /**
     * Save-side counterpart of pickOpenFile: proposes defaultFile and runs the same directory
     * character check, but neither re-applies the filter nor remembers the directory. The result
     * is the trimmed directory and trimmed file name joined, or null.
     */
    private String pickSaveFile(String defaultFile) {         
      FileDialog dlg =
        new FileDialog(parentFrame, LocalizedStrings.getString("portal.PywarePortalLibrarian.34"), FileDialog.SAVE);
      dlg.setFilenameFilter(new ModelFileFilter(this));
      dlg.setDirectory(System.getProperty("UserHome"));
      dlg.setFile(defaultFile);

      dlg.setVisible(true);
      String file = dlg.getFile();
      if (file == null)
          return null;
      String dir = dlg.getDirectory();
     
      String path = FileUtil.normalizePath(dir); 
      for (int i = 0; i < path.length() - 1; ++i) {
            if (path.charAt(i) != File.separatorChar) {
                boolean result = FileUtil.isValidPathChar(path.charAt(i));
                if (result == false) {
                    System.out.println("Invalid Character in File Path " + 
                            path.charAt(i));
                    MessageDialog.showInfo(null, LocalizedStrings.getString(
                "drill.SaveFileDialog.18") + " \\ / : * ` ? \" < > |" + 
                 LocalizedStrings.getString("portal.PywarePortalLibrarian.33") +  " " + path.charAt(i));
                    return null;
                } else {
                    ++i;
                }
            } 
      } // for
      
      return dir.trim() + file.trim();
   }
    

    /**
     * Closes this dialog (listener removed) before opening the group picker in single mode.
     */
    final void switchView(ActionEvent e){
        // Hidden, it would keep its listener and answer every upload and delete of the next one too.
        closeDialog(e);
        (new GroupPickerDialog(session,
                LocalizedStrings.getString("portal.PywarePortalLibrarian.1"), AppClient.MODE_SINGLE)).setVisible(true);
    }
    
        
    private void updateUploadButton() {
        // Same rule onSelectionChanged uses for upload: it depends on canManage alone, never on a
        // selection.
        uploadButton.setEnabled(canManage);        
    }     
}

/*
 * Builds the cover sheet screen for one drill and turns it into a print job. The visible part is a
 * four-column button grid: two buttons open a DrillOptionsDialog at index 1 or 0, and two load a
 * text file into the drill's text item 1 or 2. print() lays out a hidden white page with the
 * drill's title and file name, adds a plain text page for each non-empty text item, and sends the
 * job to a PDF file, the print preview or the printer through the shared Printer14Manager. The
 * chosen PDF path and name stay in fields, so a later save in the same panel starts from them.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2PanelPrinter;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CoverSheetPanel extends JPanel {

    /**
     * Visible content of the panel; it holds only the button grid, placed in its center.
     */
    private JPanel mainPanel = new JPanel();
    private ScalableButton coverButton = new ScalableButton();
    private JFrame parentFrame;
    /**
     * Shared print manager taken from the controller; reset once in the constructor and reused for
     * every job this panel starts.
     */
    private Printer14Manager printSession;
    /**
     * Left package-private together with appContext so OpenFrame0Listener and OpenFrame1Listener
     * can hand both to DrillOptionsDialog.
     */
    Drill sheetData;
    MainController appContext;
    private ViewPreferences prefs;
    private ScalableButton text1Button = new ScalableButton();
    private ScalableButton text2Button = new ScalableButton();
    private ScalableButton openButton1 = new ScalableButton();
    private ScalableButton openButton0 = new ScalableButton();
    /**
     * Page printed as the cover. It is never added to the visible panel and is only handed to
     * J2PanelPrinter.
     */
    private JPanel pagePanel = new JPanel();
    /**
     * Holds a localized placeholder until createCoverPrinter puts the drill title here; page
     * printers later read it back for their right header.
     */
    private ScalableLabel titleLabel = new ScalableLabel();
    private VerticalFlowLayout pageLayout = new VerticalFlowLayout();
    private JPanel spacerPanel1 = new JPanel();
    private JPanel spacerPanel2 = new JPanel();
    private JPanel textPanel = new JPanel();
    private VerticalFlowLayout textLayout = new VerticalFlowLayout();
    private JPanel buttonGrid = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout panelLayout = new BorderLayout();
    /**
     * Full output path of the last PDF save, directory plus file name; null until choosePdfFile
     * succeeds.
     */
    private String pdfPath = null;
    /**
     * File name suggested in the save dialog; replaced by each name the user picks.
     */
    private String pdfFileName = LocalizedStrings.getString("printer.ChartPrinter.1");
	/**
	 * Multiplier for the button fonts; with 1.5, the 10-point base becomes Math.round(15.0) = 15
	 * points.
	 */
	private float fontScale = 1.0f;
	private final JPanel footerPanel = new JPanel();
	private final JPanel headerPanel = new JPanel();
    
    /**
     * Creates the cover sheet panel for the given drill.
     * 
     * @param parent the parent frame
     * @param sheetData the drill whose cover sheet is printed
     * @param appContext the application controller
     */
    public CoverSheetPanel(Frame parent, Drill sheetData, MainController appContext)
    {
        // Any failure while fetching resources or building the layout is only printed, which can
        // leave a partly built panel.
        try
        {
            this.sheetData = sheetData;
            this.appContext = appContext;
            
            printSession = appContext.getResources();
            prefs = appContext.getSessionState();
            
        	fontScale = DisplayUtil.limitScale(2.5f);

    		mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    		printSession.reset();
            buildLayout();
    		// Set again because buildLayout paints mainPanel red; this later call puts the display
    		// background back.
    		mainPanel.setBackground(DisplayUtil.getBackgroundColor());
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates the child components once. The four buttons share the same scaled Dialog font, and
     * each gets its own listener bound to this panel.
     */
    private void buildLayout()
    {
        this.setLayout(panelLayout);
        
        mainPanel.setLayout(mainLayout);
		
		text1Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
		text1Button.setFocusPainted(false);
        text1Button.setText(LocalizedStrings.getString("CoverSheetPrinter.5"));
        text1Button.addActionListener(new LoadText1Listener(this));

		text2Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
		text2Button.setFocusPainted(false);
        text2Button.setText(LocalizedStrings.getString("CoverSheetPrinter.7"));
        text2Button.addActionListener(new LoadText2Listener(this));

		openButton1.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
		openButton1.setFocusPainted(false);
        openButton1.setText(LocalizedStrings.getString("CoverSheetPrinter.9"));
        openButton1.addActionListener(new OpenFrame1Listener(this));

		openButton0.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * fontScale)));
		openButton0.setFocusPainted(false);
        openButton0.setText(LocalizedStrings.getString("CoverSheetPrinter.11"));
        openButton0.addActionListener(new OpenFrame0Listener(this));
        
        pagePanel.setBackground(Color.white);
        pagePanel.setLayout(pageLayout);
        
		titleLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 32));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("CoverSheetPrinter.13"));
        titleLabel.setForeground(Color.black);
        
        spacerPanel1.setBackground(Color.white);
        spacerPanel2.setBackground(Color.white);

        textPanel.setLayout(textLayout);
        textPanel.setOpaque(true);
        
        mainPanel.setBackground(Color.red);
        
        buttonGrid.setOpaque(true);
        // Zero rows lets GridLayout add rows as needed, so the four buttons fill a single row of
        // four columns.
        GridLayout g = new GridLayout(0, 4);
        g.setVgap(2);
        g.setHgap(2);
        buttonGrid.setLayout(g);
        
        // Vertical order on the printed page: spacer, title, spacer, then the lines of the drill's
        // file name.
        pagePanel.add(spacerPanel1, null);
        pagePanel.add(titleLabel, null);
        pagePanel.add(spacerPanel2, null);
        pagePanel.add(textPanel, null);
        
        buttonGrid.add(openButton1);
        buttonGrid.add(openButton0);
        buttonGrid.add(text1Button);
        buttonGrid.add(text2Button);
        
        mainPanel.add(buttonGrid, BorderLayout.CENTER);
        
        footerPanel.setOpaque(true);
        headerPanel.setOpaque(true);
        
		coverButton.setFocusPainted(false);
        coverButton.setText(LocalizedStrings.getString("CoverSheetPrinter.2"));
        coverButton.addActionListener(new PrintCoverListener(this));
        
        this.add(mainPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * Gets a text file selected by the user.
     * 
     * @return the full path of the selected file, null is returned otherwise
     */
    private String chooseTextFile()
    {
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("CoverSheetPrinter.16"), FileDialog.LOAD);
        TextFileFilter2 filter = new TextFileFilter2(this);
        
        dialog.setFilenameFilter(filter);
        // Starts in the directory last stored under "Text", with the user documents path passed as
        // the fallback.
        dialog.setDirectory(appContext.getSessionState().getRecentPath("Text", appContext.getProfile().getUserDocumentsPath()));
        dialog.setVisible(true);
        String sourceFile = dialog.getFile();
        if (sourceFile == null)
        {
            return null;
        }
        
        // The returned name is checked again with the same filter. A name without a .txt ending
        // shows the filter's message and yields null. The filter never reads its directory
        // argument, so null is passed.
        if (!filter.accept(null, sourceFile))
        {
            MessageDialog.showInfo(parentFrame, filter.getErrorMessage());
            return null;
        }
        
        String dir = dialog.getDirectory();
        // A path rejected by FileUtil.isSafePath yields null without any message.
        if (!FileUtil.isSafePath(dir + sourceFile))
        {
            return null;
        }
        
        // The recent directory is stored only after the name and path checks pass.
        appContext.getSessionState().setRecentPath("Text", dir);
        return dir + sourceFile;
    }
    

    /**
     * Adds each line of the given text as a label to the text panel.
     * 
     * @param text the text to add
     */
    private void addTextLines(String text)
    {
        // Appending a newline lets the last line, which has no terminator, be emitted like the
        // others: "Drill\nA" becomes "Drill\nA\n" and gives the labels "Drill" and "A". An empty
        // string gives one empty label, and each blank line also gives an empty label.
        StringBuffer buffer = new StringBuffer(text);
        buffer.append('\n');
        int index1 = 0;
        int index2 = 0;
        int length = buffer.length();
        for (index2 = 0; index2 < length; index2++)
        {
            char c = buffer.charAt(index2);
            if (c == '\n')
            {
                String lineText = buffer.substring(index1, index2);
                ScalableLabel label = new ScalableLabel(lineText, SwingConstants.CENTER);
                label.setOpaque(true);
                label.setFont(new Font("SanSerif", Font.PLAIN, 18));
                label.setForeground(Color.black);
                textPanel.add(label);
                // The next line begins just after this newline.
                index1 = index2 + 1;
            }
        }
    }

    /**
     * Creates and returns a J2PanelPrinter object that may be sent to the default printer.
     * 
     * @return the J2PanelPrinter object
     */
    private J2PanelPrinter createCoverPrinter()
    {
        // Must run before createPagePrinter, which copies this label into its right header;
        // print() keeps that order.
        titleLabel.setText(sheetData.getTitle());
        // Clears the lines added by an earlier print, so repeated prints do not stack the file
        // name.
        textPanel.removeAll();
        addTextLines(sheetData.getFileName());
        
        J2PanelPrinter printer = new J2PanelPrinter();
        printer.setPanel(pagePanel);
        printer.setPageRule(0);
        printer.clearHeaders();
        printer.clearFooters();
        printer.setHeaderFont(new Font("Serif", Font.PLAIN, 9));
        printer.setCenterHeader(" ");
        printer.setFooterFont(new Font("Serif", Font.PLAIN, 9));
        printer.setLeftFooter(LocalizedStrings.getString("CoverSheetPrinter.23"));
        printer.setRightFooter(appContext.getGameWindow().getProductName());
        return printer;
    }

    /**
     * Creates and returns a J2PanelPrinter object that may be sent to the default printer.
     * 
     * @return the J2PanelPrinter object, or null if the text item is empty
     */
    private J2PanelPrinter createPagePrinter(int index)
    {
        // Returns null for an empty text item, so print() leaves that page out of the job.
        J2PanelPrinter printer = new J2PanelPrinter();
        ScaledTextArea pageBuffer = new ScaledTextArea();
        pageBuffer.setBorder(null);
        pageBuffer.setText(sheetData.getTextItem(index));
        if (pageBuffer.getText().length() == 0)
        {
            return null;
        }
        
        printer.setComponent(pageBuffer);
        printer.clearHeaders();
        printer.clearFooters();
        printer.setHeaderFont(new Font("Serif", Font.PLAIN, 9));
        printer.setLeftHeader(LocalizedStrings.getString("CoverSheetPrinter.25"));
        printer.setRightHeader(titleLabel.getText());
        printer.setFooterFont(new Font("Serif", Font.PLAIN, 9));
        // The footer joins the localized label and the index, so text item 2 gets that label
        // followed by 2.
        printer.setLeftFooter(LocalizedStrings.getString("CoverSheetPrinter.27") + index);
        printer.setRightFooter(appContext.getGameWindow().getProductName());
        return printer;
    }

    /**
     * Sends the current sheet to the printer or a PDF file.
     * 
     * @param showDialog indicates if a print preview should be shown
     * @param pdf indicates if the current sheet should be saved to a PDF file
     */
    public void print(boolean showDialog, boolean pdf)
    {
        // The PDF file is chosen before any job starts, so cancelling the save dialog returns with
        // nothing queued.
        if (pdf)
        {
            if (!choosePdfFile()) return;
        }

        // Job order is the cover page, then text item 1, then text item 2; each text page is added
        // only when its item is non-empty.
        printSession.startJob(LocalizedStrings.getString("CoverSheetPrinter.28"));
        J2PanelPrinter coverPrinter = createCoverPrinter();
        printSession.addPageable(coverPrinter);
        J2PanelPrinter printer1 = createPagePrinter(1);
        if (printer1 != null)
        {
            printSession.addPageable(printer1);
        }
        J2PanelPrinter printer2 = createPagePrinter(2);
        if (printer2 != null)
        {
            printSession.addPageable(printer2);
        }

        // Page settings are loaded under the "Cover" key, which is also the key the preview branch
        // saves to.
        printSession.loadPageSetup("Cover", Printer14Manager.defaultPrintFlag, false);
        printSession.setPrintDialogUsed(true);
        if (pdf)
        {
            // For PDF output, the print dialog flag set just above is turned back off before
            // saving to pdfPath.
            printSession.setPrintDialogUsed(false);
            printSession.savePdfSafely(pdfPath);
        }
        else if (showDialog)
        {
            // Settings are saved only when showPrintPreview returns true.
            if (printSession.showPrintPreview(this))
            {
                printSession.saveSettings("Cover");
            }
        }
        else
        {
            printSession.print();
        }
    }
    
    /**
     * Loads the contents of a text file into the given text item, or offers
     * to clear the item when no file is chosen.
     */
    public void loadTextFile(int index)
    {
        // A null path covers a cancelled dialog as well as a name or path that chooseTextFile
        // rejected.
        String filePath = chooseTextFile();
        if (filePath == null)
        {
            // A non-empty item prompts the user to clear it; only YES empties it, while NO, Cancel
            // or closing the prompt keeps the text. An empty item returns without asking.
            if (sheetData.getTextItem(index).length() > 0)
            {
                int result = MessageDialog.showConfirm(parentFrame, 
                        LocalizedStrings.getString("CoverSheetPrinter.31"), 
                        LocalizedStrings.getString("CoverSheetPrinter.32"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (result == JOptionPane.YES_OPTION)
                {
                    sheetData.setTextItem("", index);
                }
            }
            return;
        }
        
        try
        {
            ScaledTextArea editPanel = new ScaledTextArea();
            editPanel.setBorder(null);
            // On a read failure, an info message is shown and the text item is left unchanged,
            // because setTextItem is reached only after a successful read.
            editPanel.read(new FileReader(new File(filePath)), null);
            sheetData.setTextItem(editPanel.getText(), index);
        }
        catch(Exception e)
        {
            MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("CoverSheetPrinter.34"));
        }
    }
    
    
    /**
     * Prompts for the file name to use when saving the cover sheet to a PDF file.
     * 
     * @return true if a file is selected, or false otherwise.
     */
    private boolean choosePdfFile()
    {
        FileDialog fileChooser = new FileDialog(parentFrame, LocalizedStrings.getString("printer.ChartPrinter.135"), FileDialog.SAVE);

        fileChooser.setFile(pdfFileName);
        // The start directory comes from the last save made in this panel, else the stored
        // lastPDFFilePath preference, else the user documents path.
        if (pdfPath == null)
        {
            if (prefs.getPrintingString(
            		"lastPDFFilePath", (String) null) != null)
            {
                fileChooser.setDirectory(prefs.getPrintingString(
                		"lastPDFFilePath", (String) null));
            }
            else
            {
                fileChooser.setDirectory(appContext.getProfile().getUserDocumentsPath());
            }
        }
        else
        {
            fileChooser.setDirectory(pdfPath);
        }
        fileChooser.setVisible(true);
        String chosenFile  = fileChooser.getFile();
        // Cancelling leaves pdfPath and pdfFileName as they were.
        if (chosenFile == null) return false;    //user did not choose a file
        //add extension
        pdfFileName = FileUtil.ensureExtension(chosenFile, "pdf");
        // Both the suggested name and the full path use the name after FileUtil.ensureExtension
        // with "pdf".
        pdfPath = fileChooser.getDirectory() + pdfFileName;
        // Only the directory is stored, so a panel with no pdfPath yet starts in this folder.
        prefs.setPrintingString(
        		"lastPDFFilePath", fileChooser.getDirectory());
        return true;
    }
    
}

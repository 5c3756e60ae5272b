/*
 * Builds and outputs a cover sheet for a drill. The sheet is a white panel built off screen,
 * holding an optional image, the subtitle, the title and the drill's file name as body text,
 * followed by up to two text pages loaded from files. The dialog itself shows only option buttons;
 * its print and send buttons call print, which fills the shared printJob with pageables and then
 * saves a PDF, prints directly or shows a preview, depending on the controller's print mode. When
 * the dialog opens in a controller-driven mode, it clicks the matching button itself. The full
 * constructor registers the helper on printJob, and hideDialog removes it and resets the job.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2PanelPrinter;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import R.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CoverSheetDialog extends JDialog {

  /**
   * Receives this dialog at construction; the full constructor adds it to printJob's change
   * listeners, and hideDialog removes it again.
   */
  private final CoverSheetPrintHandler helper = new CoverSheetPrintHandler(this);

  /**
   * Null for the two plain constructors; isPrintMode then matches only NoPrinterJob, and
   * fireAction forwards nothing.
   */
  private PrintController printController = null;
  /**
   * Null until chooseOutputPdf accepts a file or PDF mode builds a path; afterwards it holds
   * directory plus file name and is the target of savePdfSafely.
   */
  private String pdfPath = null;
  /**
   * File name suggested in the save dialog; it is replaced by the chosen name with a pdf
   * extension, or by a fixed suffix in PDF mode.
   */
  private String pdfFileName = LocalizedStrings.getString("CoverSheetPrinter.28");
  private JPanel contentPanel = new JPanel();
  private ScalableButton printButton = new ScalableButton();
  private ScalableButton closeButton = new ScalableButton();

  /**
   * Package-visible so the settings listeners can reach printerSource and coverData; printJob is
   * the shared job taken from printerSource, reset on open and close and filled anew by each print
   * call.
   */
  Printer14Manager printJob;
  /**
   * Supplies the title, subtitle, file name, cover image and the two page texts, and is also
   * edited through the option dialogs the listeners open.
   */
  Drill coverData;
  MainController printerSource;
  private ScalableButton pageOneButton = new ScalableButton();
  private ScalableButton pageTwoButton = new ScalableButton();
  private ScalableButton fontButton = new ScalableButton();
  private ScalableButton headerButton = new ScalableButton();
  /**
   * Used only for printing: it is never added to the content pane, and buildCoverPrinter fills it
   * and hands it to the cover page printer.
   */
  private JPanel coverPanel = new JPanel();
  private ScalableLabel titleLabel = new ScalableLabel();
  private ScalableLabel subtitleLabel = new ScalableLabel();
  private VerticalFlowLayout coverLayout = new VerticalFlowLayout();
  private JPanel topSpacerPanel = new JPanel();
  private JPanel dividerPanel = new JPanel();
  private JPanel textPanel = new JPanel();
  private JPanel wrapPanel = new JPanel();
  private ScalableLabel coverImageLabel = new ScalableLabel();
  private VerticalFlowLayout textLayout = new VerticalFlowLayout();
  private JPanel buttonsLeftPanel = new JPanel();
  private JPanel buttonsRightPanel = new JPanel();
  private VerticalFlowLayout leftLayout = new VerticalFlowLayout();
  private VerticalFlowLayout rightLayout = new VerticalFlowLayout();
  private BorderLayout contentLayout = new BorderLayout();
  private BorderLayout dialogLayout = new BorderLayout();
  private final JButton sendButton = new JButton();
  /**
   * Multiplies the 11 point button font; a factor of 2.0 gives round(22.0) = 22 points. Only the
   * full constructor changes it, before jbInit reads it.
   */
  private float scaleFactor = 1.0f;

  public CoverSheetDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    // Exceptions here are only printed, so construction continues even if this setup fails.
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      Utils.installButtons(getRootPane(), printButton, closeButton);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Unowned, untitled and non-modal; it leaves printerSource, coverData and printJob null and
   * never runs jbInit.
   */
  public CoverSheetDialog() {
    this(null, "", false);
  }

  public CoverSheetDialog(MainController printerSource,
                          Drill data,
                          PrintController printController) {
    // Always modal and owned by the main frame, so showing it blocks the caller until the dialog
    // is hidden.
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("CoverSheetPrinter.1"),
         true);
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    this.printerSource = printerSource;
    coverData = data;
    this.printController = printController;
    printJob = printerSource.getResources();
    // Set before jbInit, because jbInit sizes the button fonts from it.
    scaleFactor = DisplayUtil.limitScale(2.5f);

    try {
      // Exceptions are printed and construction goes on with whatever parts were built.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();

    printerSource.getDisplay();
    DisplayUtil.centerDialog(this);
    // Replaces the temporary red background that jbInit gives contentPanel.
    contentPanel.setBackground(DisplayUtil.getBackgroundColor());
    // Clears earlier job state and then starts listening; hideDialog undoes the two steps in
    // reverse order.
    printJob.reset();
    printJob.addChangeListener(helper);
  }

  /**
   * Builds only the visible option panel: four settings buttons on the left, and close, send and
   * print on the right with bottom alignment. It also styles the cover labels and spacer panels,
   * which buildCoverPrinter later places into coverPanel. Button fonts are 11 points times
   * scaleFactor, rounded. The cover labels use a fixed 32 point serif font that does not follow
   * scaleFactor.
   */
  private void jbInit() {
    getContentPane().setLayout(dialogLayout);
    contentPanel.setLayout(contentLayout);
    printButton.setFocusPainted(false);
    printButton.setFont(new java.awt.Font("", java.awt.Font.PLAIN,
                                          (int)Math.round(11 * scaleFactor)));
    printButton.setText(LocalizedStrings.getString("CoverSheetPrinter.2"));
    printButton.addActionListener(new PrintButtonListener(this));
    closeButton.setFocusPainted(false);
    closeButton.setFont(new java.awt.Font("", java.awt.Font.PLAIN, (int)Math.round(11 * scaleFactor)));
    closeButton.setText(LocalizedStrings.getString("CoverSheetPrinter.3"));
    closeButton.addActionListener(new CloseButtonListener(this));
    pageOneButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int)Math.round(11 * scaleFactor)));
    pageOneButton.setFocusPainted(false);
    pageOneButton.setText(LocalizedStrings.getString("CoverSheetPrinter.5"));
    pageOneButton.addActionListener(new EditPage1Listener(this));
    pageTwoButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int)Math.round(11 * scaleFactor)));
    pageTwoButton.setFocusPainted(false);
    pageTwoButton.setText(LocalizedStrings.getString("CoverSheetPrinter.7"));
    pageTwoButton.addActionListener(new EditPage2Listener(this));
    fontButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int)Math.round(11 * scaleFactor)));
    fontButton.setFocusPainted(false);
    fontButton.setText(LocalizedStrings.getString("CoverSheetPrinter.9"));
    fontButton.addActionListener(new FontSettingsListener(this));
    headerButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, (int)Math.round(11 * scaleFactor)));
    headerButton.setFocusPainted(false);
    headerButton.setText(LocalizedStrings.getString("CoverSheetPrinter.11"));
    headerButton.addActionListener(new HeaderSettingsListener(this));
    titleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 32));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(LocalizedStrings.getString("CoverSheetPrinter.13"));
    titleLabel.setForeground(Color.black);
    titleLabel.setBorder(new EmptyBorder(20, 0, 0, 0));
    subtitleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 32));
    subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Both labels start with the same text; buildCoverPrinter replaces them with the drill's title
    // and subtitle before each print.
    subtitleLabel.setText(LocalizedStrings.getString("CoverSheetPrinter.13"));
    subtitleLabel.setForeground(Color.black);
    subtitleLabel.setBorder(new EmptyBorder(20, 0, 0, 0));
    topSpacerPanel.setBackground(Color.white);
    topSpacerPanel.setPreferredSize(new Dimension(471, 130));
    dividerPanel.setBackground(Color.white);
    dividerPanel.setPreferredSize(new Dimension(467, 20));
    textPanel.setLayout(textLayout);
    textPanel.setOpaque(true);
    wrapPanel.setOpaque(true);
    wrapPanel.setLayout(new BorderLayout());
    buttonsLeftPanel.setLayout(leftLayout);
    buttonsRightPanel.setLayout(rightLayout);
    rightLayout.setAlignment(VerticalFlowLayout.BOTTOM);
    contentPanel.setBackground(Color.red);
    buttonsLeftPanel.setOpaque(true);
    buttonsRightPanel.setOpaque(true);
    coverPanel.setBackground(Color.white);
    coverPanel.setBounds(new Rectangle(125, 115, 481, 356));
    coverPanel.setLayout(coverLayout);
    coverLayout.setAlignment(1);
    buttonsLeftPanel.add(fontButton);
    buttonsLeftPanel.add(headerButton);
    buttonsLeftPanel.add(pageOneButton);
    buttonsLeftPanel.add(pageTwoButton);
    buttonsRightPanel.add(closeButton);
    buttonsRightPanel.add(sendButton);
    // Send runs print(true), which produces a PDF; the print button runs print(false).
    sendButton.addActionListener(new SendButtonListener(this));
    buttonsRightPanel.add(printButton);
    contentPanel.add(buttonsLeftPanel, BorderLayout.CENTER);
    contentPanel.add(buttonsRightPanel, BorderLayout.EAST);
    sendButton.setFont(new java.awt.Font("", java.awt.Font.PLAIN, (int)Math.round((11 * scaleFactor))));
    sendButton.setFocusPainted(false);
    sendButton.setText(LocalizedStrings.getString("cast.CastEditor.41"));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
  }

  /**
   * Without a controller, only NoPrinterJob matches; with one, only the controller's current
   * printer job mode matches. For example, a controller in PDF mode makes isPrintMode(PDF) true
   * and isPrintMode(NoPrinterJob) false.
   */
  private boolean isPrintMode(PrintMode mode) {
    return printController == null ?
        mode == PrintMode.NoPrinterJob : mode == printController.getPrinterJob();
  }

  /**
   * The superclass runs first, so DISPOSE_ON_CLOSE still applies, and closing also detaches the
   * helper and resets printJob. On opening, a controller-driven mode starts output without user
   * input: preview and direct print go through the print button, and PDF goes through the send
   * button. At most one of the three checks is true, because isPrintMode compares against a single
   * mode.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      hideDialog();
    }
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      if (isPrintMode(PrintMode.PreviewPrint)) {
        printButton.doClick();
      }
      if (isPrintMode(PrintMode.Print)) {
        printButton.doClick();
      }
      if (isPrintMode(PrintMode.PDF)) {
        sendButton.doClick();
      }
    }
  }

  /**
   * Hides the dialog only when a controller drives it, so an interactive dialog stays open after
   * its output. It then sends the message as the action command of an event from this dialog to
   * the controller's stage2Listener.
   */
  final void fireAction(String message) {
    if (!isPrintMode(PrintMode.NoPrinterJob)) {
      hideDialog();
    }
    if (printController != null) {
      printController.stage2Listener.actionPerformed(
          new ActionEvent(this, 0, message));
    }
  }

  /**
   * Reached from the close button, the window close and fireAction. It removes the helper that the
   * full constructor added, then resets the shared job.
   */
  final void hideDialog() {
    setVisible(false);
    printJob.removeChangeListener(helper);
    printJob.reset();
  }


  /**
   * Asks for a text file to load a page from. Returns null when the dialog is cancelled, when the
   * name fails the filter (after showing the filter's description), or when FileUtil rejects the
   * combined path. Only a successful choice updates the recent "Text" directory, which seeds the
   * next dialog; without one, the dialog falls back to the user documents path.
   */
  private String chooseSavePath() {
    FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(),
                                        LocalizedStrings.getString("CoverSheetPrinter.16"),
                                        FileDialog.LOAD);
    TextFileFilter filter = new TextFileFilter(this);
    chooser.setFilenameFilter(filter);
    chooser.setDirectory(printerSource.getSessionState().getRecentPath("Text",
        printerSource.getProfile().getUserDocumentsPath()));
    chooser.setVisible(true);
    String file = chooser.getFile();
    if (file == null) {
      return null;
    }
    // The returned name is checked against the filter again, since the native dialog may not apply
    // the filter itself.
    if (!filter.accept(null, file)) {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                             filter.getDescription());
      return null;
    }
    String dir = chooser.getDirectory();
    if (!FileUtil.isValidPath(dir + file)) {
      return null;
    }
    printerSource.getSessionState().setRecentPath("Text", dir);
    return dir + file;
  }

  /**
   * Replaces the body labels with one centred 18 point label per line. A newline is appended so
   * the last line is emitted too: "a\nb" becomes "a\nb\n" and gives labels "a" and "b". An empty
   * string gives one empty label, and two newlines in a row give an empty label between them.
   */
  private void addTextLines(String text) {
    textPanel.removeAll();
    StringBuffer buffer = new StringBuffer(text);
    int endPos;
    int startPos;
    ScalableLabel textLine = null;
    buffer.append('\n');
    startPos = 0;
    int len = buffer.length();
    for (int pos = 0; pos < len; pos++) {
      if (buffer.charAt(pos) == '\n') {
        endPos = pos;
        // The range from startPos to endPos leaves out the newline, and startPos then moves past
        // it.
        text = buffer.substring(startPos, endPos);
        textLine = new ScalableLabel(text, SwingConstants.CENTER);
        textLine.setOpaque(true);
        textLine.setFont(new java.awt.Font("SanSerif", java.awt.Font.PLAIN, 18));
        textLine.setForeground(Color.black);
        textPanel.add(textLine);
        startPos = endPos + 1;
      }
    }
  }

  /**
   * Adds the image row only when the drill has a cover image that resolves to an image; otherwise
   * the cover has no image row and nothing else changes.
   */
  private void addCoverImage() {
    if (!coverData.hasCoverImage()) {
      return;
    }
    Image scaleImage = coverData.getImage(coverData.getCoverImageId());
    if (scaleImage == null) {
      return;
    }
    // A width of -1 keeps the aspect ratio while scaling to 100 pixels high, so a 300x200 image
    // becomes 150x100, centred in a fixed 400x100 label.
    ImageIcon scaleIcon = new ImageIcon(scaleImage.getScaledInstance(
        -1, Math.round(100 * 1), Image.SCALE_SMOOTH));
    if (scaleIcon == null) {
      return;
    }
    coverImageLabel.setIcon(scaleIcon);
    coverImageLabel.setOpaque(true);
    coverImageLabel.setMinimumSize(new Dimension(400, 100));
    coverImageLabel.setPreferredSize(new Dimension(400, 100));
    coverImageLabel.setMaximumSize(new Dimension(400, 100));
    coverImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    coverImageLabel.setAlignmentY((float) 0.5);
    coverPanel.add(coverImageLabel, null);
  }


  /**
   * Rebuilds coverPanel for each print. Removing all six parts first keeps repeated prints from
   * stacking duplicates, and removing a part that is not present, such as an absent image, has no
   * effect. From the top, the order is spacer, optional image, subtitle if non-empty, title,
   * divider and body. Returns a new panel printer with a 9 point serif header and footers; the
   * right footer carries the product name.
   */
  private J2PanelPrinter buildCoverPrinter() {
    coverPanel.remove(topSpacerPanel);
    coverPanel.remove(coverImageLabel);
    coverPanel.remove(titleLabel);
    coverPanel.remove(subtitleLabel);
    coverPanel.remove(dividerPanel);
    coverPanel.remove(textPanel);

    // Set the title fields and text field from the original controller.

    titleLabel.setText(coverData.getTitle());
    subtitleLabel.setText(coverData.getSubtitle());
    // The drill's file name becomes the body text through addTextLines below.
    String desc = coverData.getFileName();

    // Add all items to the cover sheet panel.

    coverPanel.add(topSpacerPanel, null);
    addCoverImage();
    // An empty subtitle is left out, so the sheet gets no blank 32 point row with a 20 pixel top
    // border.
    if (subtitleLabel.getText().length() > 0) {
      coverPanel.add(subtitleLabel, null);
    }
    coverPanel.add(titleLabel, null);
    coverPanel.add(dividerPanel, null);
    coverPanel.add(textPanel, null);

    // Add the text lines for the cover sheet body.

    addTextLines(desc);

    // Set up the printer for the entire panel.

    J2PanelPrinter printController = new J2PanelPrinter();
    printController.setPanel(coverPanel);
    printController.setPageRule(0);
    printController.clearHeaders();
    printController.clearFooters();
    printController.setHeaderFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 9));
    printController.setCenterHeader(" ");
    printController.setFooterFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 9));
    printController.setLeftFooter(LocalizedStrings.getString("CoverSheetPrinter.23"));
    printController.setRightFooter(
        printerSource.getGameWindow().getProductName());
    return printController;
  }

  /**
   * Returns null when the page's text is empty, and print then adds no page. The right header
   * copies titleLabel, so buildCoverPrinter must run first to set it from the drill. The left
   * footer appends the page number: page 2 gives the localized prefix followed by 2.
   */
  private J2PanelPrinter buildPagePrinter(int page) {
    J2PanelPrinter printController = new J2PanelPrinter();
    ScaledTextArea textArea = new ScaledTextArea();
    textArea.setBorder(null);
    textArea.setText(coverData.getTextItem(page));
    if (textArea.getText().length() == 0) {
      return null;
    }
    printController.setComponent(textArea);
    printController.clearHeaders();
    printController.clearFooters();
    printController.setHeaderFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 9));
    printController.setLeftHeader(LocalizedStrings.getString("CoverSheetPrinter.25"));
    printController.setRightHeader(titleLabel.getText());
    printController.setFooterFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 9));
    printController.setLeftFooter(LocalizedStrings.getString("CoverSheetPrinter.27") + page);
    printController.setRightFooter(
        printerSource.getGameWindow().getProductName());
    return printController;
  }

  /**
   * Returns false and changes nothing when the dialog is cancelled. The starting directory is
   * pdfPath if set, otherwise the saved lastPDFFilePath preference, otherwise the user documents
   * path. On acceptance, the name gets a pdf extension, pdfPath becomes directory plus name, and
   * the directory is stored as the preference for the next dialog.
   */
  private boolean chooseOutputPdf() {
    // Determine the preferred path for saving the PDF.
    ViewPreferences prefs = printerSource.getSessionState();

    FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("printer.ChartPrinter.135"), FileDialog.SAVE);
    chooser.setFile(pdfFileName);
    if (pdfPath == null) {
      // Preference, then profile.
      if (prefs.getPrintingString("lastPDFFilePath", (String)null) != null) {
        chooser.setDirectory(prefs.getPrintingString(
            "lastPDFFilePath", (String)null));
      }
      else {
        chooser.setDirectory(printerSource.getProfile().getUserDocumentsPath());
      }
    }
    else {
      chooser.setDirectory(pdfPath);
    }
    chooser.setVisible(true);
    String selectedFile = chooser.getFile();
    if (selectedFile == null) {
      return false;
    }
    pdfFileName = FileUtil.withExtension(selectedFile, "pdf");
    pdfPath = chooser.getDirectory() + pdfFileName;
    prefs.setPrintingString("lastPDFFilePath", chooser.getDirectory());
    return true;
  }

   /**
    * pdfOnly is true for the send button and false for the print button. When pdfOnly is set and
    * no controller drives the dialog, the user picks the file first, and a cancel returns before
    * printJob is touched. The job then receives the cover page plus pages 1 and 2 when non-empty,
    * and loads the "Cover" page setup. It ends in one of three ways: a PDF save, a direct print,
    * or a preview whose settings are saved under "Cover" when the preview returns true.
    */
   public void print(boolean pdfOnly) {

    if (pdfOnly && isPrintMode(PrintMode.NoPrinterJob)) {
      if (!chooseOutputPdf()) {
        return;
      }
    }

    // PDF mode ignores any earlier choice: a title of "Show" with output directory D yields D +
    // "Show Cover Sheet.pdf", because the suffix starts with a space.
    if (isPrintMode(PrintMode.PDF)) {
      // Use same file name and location.
      pdfFileName = " Cover Sheet.pdf";
      pdfPath = printController.getOutputDirectory() + coverData.getTitle() + pdfFileName;
    }

    // Load the cover page printer.

    printJob.startJob(LocalizedStrings.getString("CoverSheetPrinter.28"));
    // This local variable shadows the printController field; below, the field is reached as
    // this.printController.
    J2PanelPrinter printController = buildCoverPrinter();
    printJob.addPageable(printController);

    // Load the text pages.

    printController = buildPagePrinter(1);
    if (printController != null) {
      printJob.addPageable(printController);
    }
    printController = buildPagePrinter(2);
    if (printController != null) {
      printJob.addPageable(printController);
    }

    // Load the page setup for the cover pages.

    printJob.loadPageSetup("Cover", Printer14Manager.defaultPrintFlag, false);
    // The dialog flag set here is then overridden in each branch.
    printJob.setPrintDialogUsed(true);

    if (pdfOnly) {
      // Print to a PDF file.
      printJob.setPrintDialogUsed(false);
      // Saves to the file chosen by chooseOutputPdf or to the path built for PDF mode.
      printJob.savePdfSafely(pdfPath);
    }

    else if (isPrintMode(PrintMode.Print)) {
      // Print directly without a dialog.
      printJob.setPrinter(this.printController.getPrintFile());
      printJob.setPrintDialogUsed(false);
      printJob.print();
    }

    else {
      // Show the print preview and keep its settings.
      printJob.setPrintDialogUsed(true);
      if (printJob.showPrintPreview(this)) {
        printJob.saveSettings("Cover");
      }
    }
  }

  /**
   * Loads a page's text from a file chosen by chooseSavePath. When no path comes back (cancel,
   * wrong file type or invalid path), it offers to clear the page instead; it asks only if the
   * page currently has text, and only a YES answer clears it. The file is read into a
   * ScaledTextArea, and that component's text is stored. Any failure shows a message and leaves
   * the old text in place.
   */
  public void loadPageText(int page) {
    String path = chooseSavePath();
    if (path == null) {
      // Clear it instead.
      if (coverData.getTextItem(page).length() > 0 &&
          MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                                    LocalizedStrings.getString("CoverSheetPrinter.31"),
                                    LocalizedStrings.getString("CoverSheetPrinter.32"),
                                    1,
                                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        coverData.setTextItem("", page);
      }
      return;
    }
    try {
      ScaledTextArea textArea = new ScaledTextArea();
      textArea.setBorder(null);
      textArea.read(new FileReader(new File(path)), null);
      coverData.setTextItem(textArea.getText(), page);
    }
    catch (Exception ex) {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                             LocalizedStrings.getString("CoverSheetPrinter.34"));
    }
  }


}

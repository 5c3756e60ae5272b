/*
 * Collects up to six name and link pairs in a modal Swing dialog and turns each link into a QR
 * code PNG with ZXing. It lays the codes out as a grid on a printable page and sends that page to
 * a print preview, a printer or a PDF file. The buttons lead through onPrint or onSavePdf to
 * printQRCodes, which reads the fields, rewrites Dropbox and Google Drive share links and writes
 * one image per pair. It then hands a flow of panel printers to printPages. The session's
 * Printer14Manager runs the job, with this dialog's progress listener added in the constructor and
 * removed in closeDialog. pdfMode and filePath must be set before printQRCodes runs, because
 * printPages reads them to choose the output.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.PageEject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.sheet.ColumnGridPanel;
import app.sheet.SheetHeaderPanel;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

// dialog for entering name/url pairs and printing them as QR codes
public class QRCodePrintDialog extends JDialog implements PrintProgressDialog {
	private Frame parentFrame;
	/**
	 * Shared print engine taken from session.getResources(); page setup, preview, printing and PDF
	 * output all go through it.
	 */
	private Printer14Manager printController;
	private Drill parentWindow = null;
	private MainController session;
	/**
	 * Session state used to remember the last PDF directory and to run resetSettings.
	 */
	private ViewPreferences settings;
	// keeps track of whether we should call savePdf instead of print...
	private boolean pdfMode = false;
	/**
	 * Default PDF file name offered in the save dialog; replaced by the chosen name once a PDF
	 * path is picked.
	 */
	private String fileName = LocalizedStrings.getString("printer.ChartPrinter.1");
	/**
	 * Full path of the PDF to write; it stays null until selectPdfPath succeeds.
	 */
	private String filePath = null;
	// listener for progress events
	private final PrintProgressEventHandler printListener = new PrintProgressEventHandler(this);
	/**
	 * When this is null, isPrintMode matches only PrintMode.NoPrinterJob, which means interactive
	 * preview and no automatic button press on open.
	 */
	private PrintController printPanel = null;

	// Swing UI components:
	private final JPanel mainPanel = new JPanel();
	private final ScalableButton closeButton = new ScalableButton();
	private final ScalableButton previewButton = new ScalableButton();
	private final ScalableButton optionButton = new ScalableButton();
	private final JPanel formPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel buttonPanel = new JPanel();
	private final VerticalFlowLayout formLayout = new VerticalFlowLayout();
	private final Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
	/**
	 * Titled etched frame drawn around the six entry rows.
	 */
	private final Border titledBorder = new TitledBorder(etchedBorder, LocalizedStrings.getString("printer.QRCodePrinter.7"));
	private final GridLayout buttonLayout = new GridLayout();
	/**
	 * Holds two cards, "progress" (status label plus cancel) and "buttons" (PDF, preview, close),
	 * so one spot at the bottom right can show either.
	 */
	final JPanel cardPanel = new JPanel();
	final CardLayout cardLayout = new CardLayout();
	private final JPanel progressPanel = new JPanel();
	private final ScalableButton cancelButton = new ScalableButton();
	final ScalableLabel statusLabel = new ScalableLabel();
	private final GridLayout progressLayout = new GridLayout();
	private final ScalableButton pdfButton = new ScalableButton();

	// Variables and components for horizontal entry fields
	private final JPanel entryRow1 = new JPanel();
	private final JLabel nameLabel1 = new JLabel();
	private final JTextField nameField1 = new JTextField();
	private final JLabel urlLabel1 = new JLabel();
	private final JTextField urlField1 = new JTextField();
	private final JPanel entryRow2 = new JPanel();
	private final JLabel nameLabel2 = new JLabel();
	private final JTextField nameField2 = new JTextField();
	private final JLabel urlLabel2 = new JLabel();
	private final JTextField urlField2 = new JTextField();
	private final JPanel entryRow3 = new JPanel();
	private final JLabel nameLabel3 = new JLabel();
	private final JTextField nameField3 = new JTextField();
	private final JLabel urlLabel3 = new JLabel();
	private final JTextField urlField3 = new JTextField();
	private final JPanel entryRow4 = new JPanel();
	private final JLabel nameLabel4 = new JLabel();
	private final JTextField nameField4 = new JTextField();
	private final JLabel urlLabel4 = new JLabel();
	private final JTextField urlField4 = new JTextField();
	private final JPanel entryRow5 = new JPanel();
	private final JLabel nameLabel5 = new JLabel();
	private final JTextField nameField5 = new JTextField();
	private final JLabel urlLabel5 = new JLabel();
	private final JTextField urlField5 = new JTextField();
	private final JPanel entryRow6 = new JPanel();
	private final JLabel nameLabel6 = new JLabel();
	private final JTextField nameField6 = new JTextField();
	private final JLabel urlLabel6 = new JLabel();
	private final JTextField urlField6 = new JTextField();
	
	//variables to hold values for display and qr code generation
	ArrayList names = new ArrayList<String>();
	ArrayList urls = new ArrayList<String>();
	ArrayList qrImagePaths = new ArrayList<String>();

	private final JPanel nameBox1 = new JPanel();
	private final JPanel urlBox1 = new JPanel();
	private final JPanel nameBox2 = new JPanel();
	private final JPanel urlBox2 = new JPanel();
	private final JPanel nameBox3 = new JPanel();
	private final JPanel urlBox3 = new JPanel();
	private final JPanel nameBox4 = new JPanel();
	private final JPanel urlBox4 = new JPanel();
	private final JPanel nameBox5 = new JPanel();
	private final JPanel urlBox5 = new JPanel();
	private final JPanel nameBox6 = new JPanel();
	private final JPanel urlBox6 = new JPanel();
	private final JPanel titlePanel = new JPanel();
	private final JLabel versionLabel = new JLabel();
	private final JLabel sourceLabel = new JLabel();

	/**
	 * Multiplier for dialog size, preferred sizes and most font sizes; it stays 1 unless the
	 * three-argument constructor sets it.
	 */
	private float scale = 1;

	// ------------------------------------------------------------------------
	// INITIALIZATION CODE
	// ------------------------------------------------------------------------

	public QRCodePrintDialog(Frame parent, String title, boolean modal) {
		// Every constructor passes through here; the root pane's default buttons are installed
		// with the preview and close buttons.
		super(parent, title, true);
		try {
			parentFrame = parent;
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			Utils.installButtons(getRootPane(), previewButton, closeButton);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public QRCodePrintDialog() {
		this((Frame) null, "", false);
		mainPanel.setBackground(Color.red);
	}

	/**
	 * Full constructor: it wires the session services, builds the UI and registers for print
	 * progress before the dialog is shown.
	 */
	public QRCodePrintDialog(Frame parent, Drill parentWindow, MainController session) {
		this(parent, LocalizedStrings.getString("printer.QRCodePrinter.6"), true);

		try {
			printController = session.getResources();
			this.parentWindow = parentWindow;
			this.session = session;
			settings = session.getSessionState();

			// Scaled size example: at scale 1.5 the dialog is 1200 by 413, since 275 times 1.5 is
			// 412.5 and Math.round rounds it up.
			scale = DisplayUtil.limitScale(2.5f);

			// On the Mac the dialog stays above other windows, which is why printPages hides it
			// before a preview and firePrintAction shows it again.
			if (Utils.isMac()) setAlwaysOnTop(true);
			setSize(new Dimension(Math.round(800 * scale), Math.round(275 * scale)));

			buildUi();
			session.getDisplay();
			DisplayUtil.centerDialog(this);
			pdfButton.setVisible(true);
			mainPanel.setBackground(DisplayUtil.getBackgroundColor());

			// The engine is reset before the listener is added, so leftover state from an earlier
			// job does not reach this dialog.
			printController.reset();
			printController.addChangeListener(printListener);

			// Starts on the button card; onBack switches back to it after a cancel.
			cardLayout.show(cardPanel, "buttons");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the whole component tree once: the form with a title row and six entry rows in the
	 * center, and the card panel at the bottom right.
	 */
	private void buildUi() {
		mainPanel.setLayout(mainLayout);
		// Fonts scale with the display: 11 points at scale 1.5 gives Math.round(16.5) = 17.
		closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		closeButton.setFocusPainted(false);
		closeButton.setText(LocalizedStrings.getString("printer.SheetOptionsDialog.16"));
		closeButton.addActionListener(new CloseClickListener(this));
		previewButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		previewButton.setFocusPainted(false);
		previewButton.setText(LocalizedStrings.getString("printer.SheetOptionsDialog.10"));
		previewButton.addActionListener(new PrintClickListener(this));
		optionButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		optionButton.setPreferredSize(new Dimension(Math.round(130 * scale), Math.round(23 * scale)));
		optionButton.setFocusPainted(false);
		optionButton.setText(LocalizedStrings.getString("printer.ChartPrinter.28"));
		optionButton.addActionListener(new ResetClickListener(this));
		mainPanel.setBorder(emptyBorder);
		mainPanel.setMaximumSize(new Dimension(Math.round(300 * scale), Math.round(200 * scale)));
		formPanel.setLayout(formLayout);
		// No constraint is given, so BorderLayout places the form in the center, and the bottom
		// panel goes to SOUTH further down.
		mainPanel.add(formPanel);
		formPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		formPanel.setBorder(titledBorder);
		formPanel.setOpaque(true);
		formLayout.setHgap(0);
		formLayout.setVgap(3);
		formPanel.add(titlePanel);
		titlePanel.setOpaque(true);
		// GridLayout(1, 0) is one row whose column count grows with each added component, so the
		// two labels split the width evenly.
		titlePanel.setLayout(new GridLayout(1, 0));
		titlePanel.add(versionLabel);
		versionLabel.setText(LocalizedStrings.getString("printer.QRCodePrinter.5") + ": (2014 Movement 1)");
		versionLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		titlePanel.add(sourceLabel);
		sourceLabel.setText(LocalizedStrings.getString("printer.QRCodePrinter.5") + ": (http://dl.dropbox.com/s/examplefile0001/test.3da)");
		sourceLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		// Each entry row is a one-row grid holding a name box and a link box, each laid out left
		// to right as label then text field; rows 2 to 6 repeat this pattern.
		formPanel.add(entryRow1);
		entryRow1.setLayout(new GridLayout(1, 0));
		entryRow1.setOpaque(true);
		entryRow1.add(nameBox1);
		nameBox1.setOpaque(true);
		nameBox1.setLayout(new BoxLayout(nameBox1, BoxLayout.X_AXIS));
		nameBox1.add(nameLabel1);
		nameLabel1.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField1.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel1.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField1.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameLabel1.setText(LocalizedStrings.getString("printer.QRCodePrinter.1") + ":  ");
		nameBox1.add(nameField1);
		entryRow1.add(urlBox1);
		urlBox1.setOpaque(true);
		urlBox1.setLayout(new BoxLayout(urlBox1, BoxLayout.X_AXIS));
		urlBox1.add(urlLabel1);
		// Leading spaces separate the link label from the name field to its left.
		urlLabel1.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.2") + ":  ");
		urlBox1.add(urlField1);
		formPanel.add(entryRow2);
		nameLabel2.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField2.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel2.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField2.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		entryRow2.setLayout(new GridLayout(1, 0));
		entryRow2.setOpaque(true);
		entryRow2.add(nameBox2);
		nameBox2.setOpaque(true);
		nameBox2.setLayout(new BoxLayout(nameBox2, BoxLayout.X_AXIS));
		nameBox2.add(nameLabel2);
		nameLabel2.setText(LocalizedStrings.getString("printer.QRCodePrinter.1") + ":  ");
		nameBox2.add(nameField2);
		entryRow2.add(urlBox2);
		urlBox2.setOpaque(true);
		urlBox2.setLayout(new BoxLayout(urlBox2, BoxLayout.X_AXIS));
		urlBox2.add(urlLabel2);
		urlLabel2.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.2") + ":  ");
		urlBox2.add(urlField2);
		formPanel.add(entryRow3);
		nameLabel3.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField3.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel3.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField3.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		entryRow3.setLayout(new GridLayout(1, 0));
		entryRow3.setOpaque(true);
		entryRow3.add(nameBox3);
		nameBox3.setOpaque(true);
		nameBox3.setLayout(new BoxLayout(nameBox3, BoxLayout.X_AXIS));
		nameBox3.add(nameLabel3);
		nameLabel3.setText(LocalizedStrings.getString("printer.QRCodePrinter.1") + ":  ");
		nameBox3.add(nameField3);
		entryRow3.add(urlBox3);
		urlBox3.setOpaque(true);
		urlBox3.setLayout(new BoxLayout(urlBox3, BoxLayout.X_AXIS));
		urlBox3.add(urlLabel3);
		urlLabel3.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.2") + ":  ");
		urlBox3.add(urlField3);
		formPanel.add(entryRow4);
		nameLabel4.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField4.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel4.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField4.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		entryRow4.setLayout(new GridLayout(1, 0));
		entryRow4.setOpaque(true);
		entryRow4.add(nameBox4);
		nameBox4.setOpaque(true);
		nameBox4.setLayout(new BoxLayout(nameBox4, BoxLayout.X_AXIS));
		nameBox4.add(nameLabel4);
		nameLabel4.setText(LocalizedStrings.getString("printer.QRCodePrinter.1") + ":  ");
		nameBox4.add(nameField4);
		entryRow4.add(urlBox4);
		nameLabel5.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField5.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel5.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField5.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlBox4.setOpaque(true);
		urlBox4.setLayout(new BoxLayout(urlBox4, BoxLayout.X_AXIS));
		urlBox4.add(urlLabel4);
		urlLabel4.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.2") + ":  ");
		urlBox4.add(urlField4);
		formPanel.add(entryRow5);
		entryRow5.setLayout(new GridLayout(1, 0));
		entryRow5.setOpaque(true);
		entryRow5.add(nameBox5);
		nameBox5.setOpaque(true);
		nameBox5.setLayout(new BoxLayout(nameBox5, BoxLayout.X_AXIS));
		nameBox5.add(nameLabel5);
		nameLabel5.setText(LocalizedStrings.getString("printer.QRCodePrinter.1") + ":  ");
		nameBox5.add(nameField5);
		entryRow5.add(urlBox5);
		urlBox5.setOpaque(true);
		urlBox5.setLayout(new BoxLayout(urlBox5, BoxLayout.X_AXIS));
		urlBox5.add(urlLabel5);
		urlLabel5.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.2") + ":  ");
		urlBox5.add(urlField5);
		formPanel.add(entryRow6);
		entryRow6.setLayout(new GridLayout(1, 0));
		entryRow6.setOpaque(true);
		entryRow6.add(nameBox6);
		nameBox6.setOpaque(true);
		nameBox6.setLayout(new BoxLayout(nameBox6, BoxLayout.X_AXIS));
		nameBox6.add(nameLabel6);
		// The sixth row takes its label texts from the keys ending in .3 and .4 instead of .1 and
		// .2.
		nameLabel6.setText(LocalizedStrings.getString("printer.QRCodePrinter.3") + ":  ");
		nameBox6.add(nameField6);
		entryRow6.add(urlBox6);
		urlBox6.setOpaque(true);
		urlBox6.setLayout(new BoxLayout(urlBox6, BoxLayout.X_AXIS));
		urlBox6.add(urlLabel6);
		urlLabel6.setText("    " + LocalizedStrings.getString("printer.QRCodePrinter.4") + ":  ");
		nameLabel6.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		nameField6.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlLabel6.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlField6.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		urlBox6.add(urlField6);
		bottomPanel.setLayout(bottomLayout);
		buttonPanel.setLayout(buttonLayout);
		cardPanel.setLayout(cardLayout);
		// The cancel button's font is fixed at 11 points and not multiplied by scale.
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(LocalizedStrings.getString("printer.ChartPrinter.70"));
		cancelButton.addActionListener(new BackClickListener(this));
		statusLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
		statusLabel.setForeground(Color.red);
		statusLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.72"));
		progressPanel.setLayout(progressLayout);
		bottomPanel.setOpaque(true);
		progressPanel.setOpaque(true);
		cardPanel.setOpaque(true);
		pdfButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		pdfButton.setText(LocalizedStrings.getString("printer.ChartPrinter.30"));
		pdfButton.addActionListener(new SavePdfClickListener(this));
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		// Together with the form in the center, this puts the buttons under the entry rows.
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		buttonPanel.add(pdfButton);
		buttonPanel.add(previewButton);
		buttonPanel.add(closeButton);
		progressPanel.add(statusLabel);
		progressPanel.add(cancelButton);
		bottomPanel.add(cardPanel, BorderLayout.EAST);
		// Card names here must match the strings passed to cardLayout.show.
		cardPanel.add(progressPanel, "progress");
		cardPanel.add(buttonPanel, "buttons");
	}
	
	/**
	 * Encodes url as a QR code and writes it as a PNG into the profile's QR code directory,
	 * returning the file path, or null when url is empty or encoding or writing throws. The file
	 * name is the sanitized name followed by the current millisecond time, so repeat prints of the
	 * same name do not overwrite each other.
	 */
	public String createQRCodeImage(String url, String name) {
		String qrCodeData = url;
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String nameNoSpace = FileUtil.toFileName(name);
		String filePath = session.getProfile().getQrCodeDir() + nameNoSpace + timeStamp + ".png";
		// Requested size in pixels. The image is sized from the width of the returned BitMatrix,
		// not from this value, so it takes whatever size the encoder produced.
		int size = 500;
		String fileType = "png";
		File qrFile = new File(filePath);

		// Empty data returns null before any encoding or file write; printQRCodes already skips
		// rows with an empty link.
		if (qrCodeData.equalsIgnoreCase("")) return null;

		try {
			Hashtable hintMap = new Hashtable();
			// Error correction level L is ZXing's lowest, which keeps the modules larger for a
			// given link length.
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix byteMatrix = qrCodeWriter.encode(qrCodeData, BarcodeFormat.QR_CODE,
					size, size, hintMap);
			int CrunchifyWidth = byteMatrix.getWidth();
			BufferedImage image = new BufferedImage(CrunchifyWidth, CrunchifyWidth,
					BufferedImage.TYPE_INT_RGB);
			image.createGraphics();
			Graphics2D graphics = (Graphics2D) image.getGraphics();
			// The image is filled white first, so only set matrix cells need to be painted, each
			// as a 1 by 1 black pixel.
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0, 0, CrunchifyWidth, CrunchifyWidth);
			graphics.setColor(Color.BLACK);

			for (int i = 0; i < CrunchifyWidth; i++) {
				for (int j = 0; j < CrunchifyWidth; j++) {
					if (byteMatrix.get(i, j)) {
						graphics.fillRect(i, j, 1, 1);
					}
				}
			}
			// Any failure from encode or ImageIO.write lands in the catch below and yields null,
			// which is then stored as that entry's image path.
			ImageIO.write(image, fileType, qrFile);
			return filePath;
		}
		catch (Exception e) {
			System.out.println("QRCodePrinter.createQRCode failed...");
			e.printStackTrace();
			return null;
		}
	}

	private void resetSettings() {
		settings.shouldAskUpdate();
	}

	private void setPrintTitle(String fileTitle) {
		int printLoc = Printer14Manager.defaultPrintFlag;
		// With more than three entries the sheet uses two columns, and the page setup is loaded
		// with landscapeFlag instead of the default.
		if (names.size() > 3) printLoc = Printer14Manager.landscapeFlag;
		// The page setup must be loaded before the job is printed, previewed or saved, which is
		// why printPages calls this before choosing the output.
		printController.loadPageSetup(fileTitle, printLoc, true);
	}

	/**
	 * Runs the job in a fixed order: start it, add the page content, set the preview scale, load
	 * the page setup, then pick one output. The output is a PDF when pdfMode is set, a direct
	 * print when printPanel's mode is Print, and otherwise an interactive preview.
	 */
	private void printPages(J2Pageable panelPrinter, String title) {
		printController.startJob(LocalizedStrings.getString("printer.ChartPrinter.119"));
		printController.addPageable(panelPrinter);

		printController.setPreviewScale(1.5);

		setPrintTitle(title);

		if (pdfMode) {
			printController.setPrintDialogUsed(false);
			// filePath comes from selectPdfPath, which onSavePdf calls before setting pdfMode.
			printController.savePdf(filePath);
		} else {
			if (isPrintMode(PrintMode.Print)) {
				// Direct printing uses the printer named by printPanel and shows no system print
				// dialog.
				printController.setPrinter(printPanel.getPrintFile());
				printController.setPrintDialogUsed(false);
				printController.print();
			} else {
				if (Utils.isMac()) setVisible(false);
				printController.setPrintDialogUsed(true);
				// Settings are saved under the title only when showPrintPreview returns true.
				if(printController.showPrintPreview(this ))
					printController.saveSettings(title);
			}
		}
	}

	/**
	 * For example, with printPanel null, isPrintMode(PrintMode.PDF) is false and
	 * isPrintMode(PrintMode.NoPrinterJob) is true.
	 */
	private boolean isPrintMode(PrintMode printMode) {
		return (printPanel == null ? printMode == PrintMode.NoPrinterJob
				: printMode == printPanel.getPrinterJob());
	}

	/**
	 * Reports the end of a print step: the dialog is shown again on the Mac, closed unless running
	 * with no printer job, and the action command is forwarded to printPanel's stage6Listener.
	 */
	final void firePrintAction(String actionCommand) {
		if (Utils.isMac()) {
			setVisible(true);
		}
		if (!isPrintMode(PrintMode.NoPrinterJob)) closeDialog();
		if (printPanel != null)
			printPanel.stage6Listener.actionPerformed(new ActionEvent(this, 0, actionCommand));
	}
	
	/**
	 * The clear helpers blank the text fields of a new header panel, so the printed entry shows
	 * only the QR panel added by addQRCodeEntry.
	 */
	private void clearHeader(SheetHeaderPanel header) {
		header.setTitle("");
	}

	private void clearEntry(SheetHeaderPanel header) {
		clearHeader(header);
		header.setCounts("");
		header.setSubtitle("");

	}

	private void clearDetails(SheetHeaderPanel header) {
		clearFooter(header);
		clearLabels(header);
	}

	private void clearFooter(SheetHeaderPanel header) {
		header.setViewpoint("");
	}

	private void clearLabels(SheetHeaderPanel header) {
		header.setLicenses("", "", "");
	}

	/**
	 * Adds one printed entry: the QR image from qrImagePath with title as its heading and
	 * caption1, the converted link, beneath it.
	 */
	private void addQRCodeEntry(SheetHeaderPanel header, String qrImagePath, String title,
			String caption1) {
		header.addPanel(new IconMessagePanel(this, qrImagePath, title, caption1));
	}

	/**
	 * This is the engine of this print class. It creates QR Code image files
	 * and prints them
	 */
	private void printQRCodes() {
		// Every grid panel and page eject is added to this flow printer, which then goes to
		// printPages as one pageable.
		J2FlowPrinter panelPrinter = new J2FlowPrinter();
		
		// The lists are cleared first, so entries from an earlier print do not carry over.
		names.clear();
		urls.clear();
		qrImagePaths.clear();

		//get name/url pairs from textfields
		if (!nameField1.getText().equalsIgnoreCase("")
				&& !urlField1.getText().equalsIgnoreCase("")) {
			names.add(nameField1.getText());
			urls.add(urlField1.getText());
		}
		if (!nameField2.getText().equalsIgnoreCase("")
				&& !urlField2.getText().equalsIgnoreCase("")) {
			names.add(nameField2.getText());
			urls.add(urlField2.getText());
		}
		if (!nameField3.getText().equalsIgnoreCase("")
				&& !urlField3.getText().equalsIgnoreCase("")) {
			names.add(nameField3.getText());
			urls.add(urlField3.getText());
		}
		if (!nameField4.getText().equalsIgnoreCase("")
		&& !urlField4.getText().equalsIgnoreCase("")){
			names.add(nameField4.getText());
			urls.add(urlField4.getText());
		}
		if (!nameField5.getText().equalsIgnoreCase("")
		&& !urlField5.getText().equalsIgnoreCase("")){
			names.add(nameField5.getText());
			urls.add(urlField5.getText());
		}
		if (!nameField6.getText().equalsIgnoreCase("")
		&& !urlField6.getText().equalsIgnoreCase("")){
			names.add(nameField6.getText());
			urls.add(urlField6.getText());
		}
		
		//Convert Dropbox and Google Drive share links to direct download links
		String[] dlPaths = new String[urls.size()];
		int i = 0;
		for (String url : (ArrayList<String>) urls) {
			if (url.contains("www.dropbox")) dlPaths[i] = url.replace("www.dropbox", "dl.dropbox");
			// link of the form https://drive.google.com/file/d/<id>/...
			else if (url.contains("drive.google.com/file")) {
				// Splitting on "/" gives "https:", "", the host, "file", "d", then the id, so
				// index 5 is the file id.
				String[] idString = url.split("/");
				int j = 0;
				for (String s: idString) j++;
				dlPaths[i] = "https://drive.google.com/uc?export=download&id=" + idString[5];
			}
			// link of the form https://drive.google.com/open?id=<id>
			else if (url.contains("drive.google.com/open?id=")) {
				// The id is the text after the first "=", at index 1.
				String[] idString = url.split("=");
				int j = 0;
				for (String s: idString) j++;
				dlPaths[i] = "https://drive.google.com/uc?export=download&id=" + idString[1];
			}
			else dlPaths[i] = url;
			i++;
		}
		urls.clear();
		for (String url : dlPaths) {
			urls.add(url);
		}
		
		ColumnGridPanel col = null;
		// With no complete rows, total is 0, no entry or grid is added, and printPages still runs
		// with an empty flow.
		int total = names.size();
		int x = 0;
		int columns = 1;

		//create an image for each QR code from the ArrayList of name/url pairs
		if (names.size() > 3) columns = 2;

		for (int idx = 0; idx < total; idx++) {
			SheetHeaderPanel qrEntryPanel = new SheetHeaderPanel();

			System.out.println("QR Code URL " + names.get(idx) + ": " + urls.get(idx));
			// The image path is added even when null, which keeps qrImagePaths index-aligned with
			// names and urls.
			qrImagePaths.add(createQRCodeImage((String) urls.get(idx),(String) names.get(idx)));

			clearEntry(qrEntryPanel);
			clearDetails(qrEntryPanel);
			addQRCodeEntry(qrEntryPanel, (String) qrImagePaths.get(idx), 
					(String) names.get(idx), (String) urls.get(idx)); 
			
			// The grid is created on the first entry and collects entries until it is flushed.
			if (col == null) col = new ColumnGridPanel(columns);
			col.addItem(qrEntryPanel);
			
			x++;
			// x reaches total only on the last entry, so every entry goes into one grid, which is
			// wrapped in a panel printer and followed by a page eject. For example, with 5 entries
			// the flush happens after the fifth, giving one two-column grid.
			if ((x >= total) && (col != null)) {
				J2PanelPrinter panel = new J2PanelPrinter();
				panel.setPanel(col);
				panelPrinter.addFlowable(panel);
				panelPrinter.addFlowable(new PageEject());
				col = null;
				x = 0;
			}
		}
		if(col!=null) {
			J2PanelPrinter panel = new J2PanelPrinter();
			panel.setPanel(col);
			panelPrinter.addFlowable(panel);
			panelPrinter.addFlowable(new PageEject());
		}

		printPages(panelPrinter, "QR Code");
	}

	/**
	 * Hides the dialog, detaches the progress listener so closed dialogs get no further events,
	 * and notifies the parent window that the step changed.
	 */
	final void closeDialog() {
		setVisible(false);
		printController.removeChangeListener(printListener);
		parentWindow.fireStepChanged();
	}

	private void startPrint() {
		printQRCodes();
	}

	/**
	 * Returns true with filePath set, or false if the save dialog was cancelled. In PDF print mode
	 * it uses a fixed name in printPanel's output directory without asking; otherwise the start
	 * directory is the previous filePath, else the stored lastPDFFilePath, else the user's
	 * documents folder.
	 */
	private boolean selectPdfPath() {
		if (isPrintMode(PrintMode.PDF)) {
			fileName = "QR Code.pdf";
			filePath = printPanel.getOutputDirectory() + fileName;
			return true;
		}

		FileDialog dialog = new FileDialog(parentFrame,
				LocalizedStrings.getString("printer.ChartPrinter.135"), FileDialog.SAVE);
		dialog.setFile(fileName);

		if (filePath == null) {
			if (settings.getPrintingString("lastPDFFilePath", null) != null)
				dialog.setDirectory(settings.getPrintingString("lastPDFFilePath", null));
			else
				dialog.setDirectory(session.getProfile().getUserDocumentsPath());
		} else
			dialog.setDirectory(filePath);

		dialog.setVisible(true);
		String fileStr = dialog.getFile();
		// getFile returns null on cancel, and onSavePdf then returns before pdfMode is set.
		if (fileStr == null) return false;

		// The .pdf extension is applied through FileUtil, so a name typed without it still gets
		// one.
		fileName = FileUtil.withExtension(fileStr, "pdf");
		filePath = dialog.getDirectory() + fileName;

		// The directory is saved so the next dialog, even in a new session, starts there.
		settings.setPrintingString("lastPDFFilePath", dialog.getDirectory());
		return true;
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
			;
		// The superclass runs first, so the close handling below happens after the standard window
		// processing.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) closeDialog();
		// On open the dialog can run by itself: PreviewPrint and Print press the preview button,
		// whose handler reaches printPages, and PDF presses the PDF button.
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			if (isPrintMode(PrintMode.PreviewPrint)) previewButton.doClick();
			if (isPrintMode(PrintMode.Print)) previewButton.doClick();
			if (isPrintMode(PrintMode.PDF)) pdfButton.doClick();
		}
	}

	/**
	 * The path is chosen before pdfMode is set and printing starts; a cancelled save dialog leaves
	 * pdfMode and the job untouched.
	 */
	final void onSavePdf(ActionEvent e) {
		if (canPrint()) {
			if (!selectPdfPath()) return;
			pdfMode = true;
			startPrint();
		}
	}

	final void onPrint(ActionEvent e) {
		if (canPrint()) {
			// pdfMode is cleared here, so a PDF save done earlier does not turn this click into
			// another PDF write.
			pdfMode = false;
			startPrint();
		}
	}

	/**
	 * Settings are reset only after the user confirms with Yes.
	 */
	final void onReset(ActionEvent e) {
		int yResponse = MessageDialog.showYesNo(parentFrame,
				LocalizedStrings.getString("printer.ChartPrinter.137"));
		if (yResponse == JOptionPane.YES_OPTION) resetSettings();
	}

	/**
	 * Cancels the running job and brings back the action buttons in place of the progress card.
	 */
	final void onBack(ActionEvent e) {
		printController.cancel();
		cardLayout.show(cardPanel, "buttons");
	}

	private boolean canPrint() {
		return true;
	}

	public void showDialog() {
		setVisible(true);
	}
}

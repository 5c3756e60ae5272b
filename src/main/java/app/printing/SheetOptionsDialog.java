package app.printing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;
import com.wildcrest.j2printerworks.PageEject;

import analysis.grid.ChartView;
import analysis.grid.PlotModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.drill.Production;
import app.drill.SheetEntry;
import app.geom.CoordFormatter;
import app.geom.Vector2;
import app.sheet.DrillTextPane;
import app.util.Printer14Manager;
import app.util.Utils;
import model2.DocumentController;

/**
 * Stage 4 of the print package: the coordinate sheets. For each performer of the drill (or of
 * every drill of the production, with the archive box) it prints the set, count and the two
 * coordinates of every set, using the coordinate options saved by CoordinatePrinterPanel (terms,
 * resolution, sub-sets, sort). Output goes to the printer, the preview or a PDF file; when the
 * PrintController runs it, the job runs as soon as the dialog opens and the controller is told
 * when it ends.
 */
public class SheetOptionsDialog extends JDialog {
	private static final String[] SORT_KEYS = { "label.symbol", "symbol.label", "name.symbol.label", "id", "shape.rank" };
	private static final int[] COLUMNS = { 60, 60, 200, 200 };

	private final MainController session;
	private final Drill drill;
	private final DocumentController document;
	private final PrintController printController;
	private final Printer14Manager printJob;
	private final PrintingEventAdapter printListener = new PrintingEventAdapter(this);
	final ViewPreferences printOptions;
	private Thread printThread = null;
	private boolean pdfMode = false;
	private boolean previewMode = false;
	private String pdfPath = null;

	final CardLayout cardLayout = new CardLayout();
	final JPanel cardPanel = new JPanel(cardLayout);
	final JLabel pageLabel = new JLabel();
	final ProgressBar progressBar = new ProgressBar();
	final JButton printButton = new JButton();
	final JCheckBox archiveCheck = new JCheckBox();
	private final JButton previewButton = new JButton();
	private final JButton pdfButton = new JButton();
	private final JButton settingsButton = new JButton();
	private final JButton saveButton = new JButton();
	private final JButton resetButton = new JButton();
	private final JButton helpButton = new JButton();
	private final JButton skipButton = new JButton();
	private final JButton closeButton = new JButton();
	private final JButton cancelButton = new JButton();
	private final JComboBox<String> sortCombo = new JComboBox<String>();
	private final JComboBox<String> reportCombo = new JComboBox<String>();
	private final JTextField fontSizeField = new JTextField("9", 3);

	/** The progress bar of the running job, emptied when a job ends. */
	static class ProgressBar extends JProgressBar {
		void reset() {
			setValue(getMinimum());
		}
	}

	public SheetOptionsDialog(MainController session, Drill drill, DocumentController document,
			int sheetIndex, PrintController printController) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("printer.SheetOptionsDialog.1"), true);
		this.session = session;
		this.drill = drill;
		this.document = document;
		this.printController = printController;
		this.printJob = session.getResources();
		this.printOptions = session.getSessionState();
		if (Utils.isMac()) {
			setAlwaysOnTop(true);
		}
		buildLayout();
		loadSettings();
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void buildLayout() {
		float scale = DisplayUtil.limitScale(2.5f);
		Font font = new Font("Dialog", Font.PLAIN, Math.round(11 * scale));

		JPanel options = new JPanel(new GridLayout(0, 2, 8, 4));
		options.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		options.add(new JLabel(LocalizedStrings.getString("printer.SheetOptionsDialog.2")));
		for (int i = 0; i < SORT_KEYS.length; i++) {
			sortCombo.addItem(LocalizedStrings.getString("printer.SheetOptionsDialog.sort." + i));
		}
		sortCombo.addItemListener(new SortChangeListener(this));
		options.add(sortCombo);
		options.add(new JLabel(LocalizedStrings.getString("printer.SheetOptionsDialog.3")));
		reportCombo.addItem(LocalizedStrings.getString("printer.SheetOptionsDialog.4"));
		reportCombo.addItem(LocalizedStrings.getString("printer.SheetOptionsDialog.5"));
		reportCombo.addItemListener(new SortOptionChangeListener(this));
		options.add(reportCombo);
		options.add(new JLabel(LocalizedStrings.getString("printer.SheetOptionsDialog.6")));
		fontSizeField.addKeyListener(new PrintKeyAdapter(this));
		options.add(fontSizeField);
		archiveCheck.setText(LocalizedStrings.getString("printer.SheetOptionsDialog.7"));
		archiveCheck.setEnabled(drill.getDrillInfo() != null && drill.getDrillInfo().getFileCount() > 1);
		options.add(archiveCheck);
		settingsButton.setText(LocalizedStrings.getString("printer.SheetOptionsDialog.8"));
		settingsButton.addActionListener(new SettingsActionListener(this));
		options.add(settingsButton);

		JPanel buttons = new JPanel(new GridLayout(0, 3, 6, 6));
		buttons.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		setUp(buttons, printButton, "printer.SheetOptionsDialog.9", new SheetPrintActionListener(this), font);
		setUp(buttons, previewButton, "printer.SheetOptionsDialog.10", new SheetPreviewActionListener(this), font);
		setUp(buttons, pdfButton, "printer.SheetOptionsDialog.11", new SheetExportActionListener(this), font);
		setUp(buttons, saveButton, "printer.SheetOptionsDialog.12", new SheetSaveActionListener(this), font);
		setUp(buttons, resetButton, "printer.SheetOptionsDialog.13", new SheetResetActionListener(this), font);
		setUp(buttons, helpButton, "printer.SheetOptionsDialog.14", new SheetHelpActionListener(this), font);
		setUp(buttons, skipButton, "printer.SheetOptionsDialog.15", new ForwardActionListener(this), font);
		setUp(buttons, closeButton, "printer.SheetOptionsDialog.16", new SheetCloseActionListener(this), font);
		skipButton.setEnabled(printController != null);

		JPanel progress = new JPanel(new BorderLayout(8, 8));
		progress.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pageLabel.setForeground(Color.red);
		progress.add(pageLabel, BorderLayout.NORTH);
		progressBar.setIndeterminate(true);
		progress.add(progressBar, BorderLayout.CENTER);
		JPanel cancelRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		setUp(cancelRow, cancelButton, "printer.SheetOptionsDialog.17", new SheetCancelActionListener(this), font);
		progress.add(cancelRow, BorderLayout.SOUTH);

		cardPanel.add(buttons, "buttons");
		cardPanel.add(progress, "progress");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(options, BorderLayout.CENTER);
		getContentPane().add(cardPanel, BorderLayout.SOUTH);
		Utils.installButtons(getRootPane(), printButton, closeButton);
	}

	private static void setUp(JPanel panel, JButton button, String key,
			java.awt.event.ActionListener listener, Font font) {
		button.setFont(font);
		button.setFocusPainted(false);
		button.setText(LocalizedStrings.getString(key));
		button.addActionListener(listener);
		panel.add(button);
	}

	//### Settings ##################################################

	private void loadSettings() {
		String sort = printOptions.getPrintingString("CoordSort", "shape.rank");
		for (int i = 0; i < SORT_KEYS.length; i++) {
			if (SORT_KEYS[i].equals(sort)) {
				sortCombo.setSelectedIndex(i);
			}
		}
		reportCombo.setSelectedIndex(
				printOptions.getPrintingString("CoordReportType", "performer").equals("director") ? 1 : 0);
		fontSizeField.setText(String.valueOf(printOptions.getPrintingInt("CoordFontSize", 9)));
		archiveCheck.setSelected(archiveCheck.isEnabled() && printOptions.getPrintingBoolean("CoordArchive", false));
	}

	private void saveSettings() {
		printOptions.setPrintingString("CoordSort", SORT_KEYS[Math.max(0, sortCombo.getSelectedIndex())]);
		printOptions.setPrintingString("CoordReportType", reportCombo.getSelectedIndex() == 1 ? "director" : "performer");
		printOptions.setPrintingInt("CoordFontSize", fontSize());
		printOptions.setPrintingBoolean("CoordArchive", archiveCheck.isSelected());
	}

	private int fontSize() {
		try {
			return Math.max(6, Math.min(24, Integer.parseInt(fontSizeField.getText().trim())));
		} catch (NumberFormatException e) {
			return 9;
		}
	}

	//### Handlers ##################################################

	final void onPrintAction(ActionEvent e) {
		pdfMode = false;
		previewMode = false;
		startPrint();
	}

	final void onPreview(ActionEvent e) {
		pdfMode = false;
		previewMode = true;
		startPrint();
	}

	final void onExport(ActionEvent e) {
		if (!choosePdfPath()) {
			return;
		}
		pdfMode = true;
		previewMode = false;
		startPrint();
	}

	/** Saves the options shown as the defaults. */
	final void onSave(ActionEvent e) {
		saveSettings();
	}

	/** Puts the options back to their defaults. */
	final void onReset() {
		sortCombo.setSelectedIndex(SORT_KEYS.length - 1);
		reportCombo.setSelectedIndex(0);
		fontSizeField.setText("9");
		archiveCheck.setSelected(false);
	}

	/** Opens the coordinate options (terms, resolution, sets per page) in their own dialog. */
	final void onSettings(ActionEvent e) {
		CoordinatePrinterPanel panel = new CoordinatePrinterPanel(session, drill, document, 0);
		JDialog dialog = new JDialog(this, LocalizedStrings.getString("printer.SheetOptionsDialog.8"), true);
		JButton ok = new JButton(LocalizedStrings.getString("printer.SheetOptionsDialog.18"));
		ok.addActionListener(event -> {
			panel.saveSettings();
			panel.applyToPrinter();
			dialog.setVisible(false);
		});
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(ok);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		dialog.dispose();
		loadSettings();
	}

	final void onHelp(ActionEvent e) {
		session.getClock().showHelper("CoordinateSheets");
	}

	final void onSortChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			printOptions.setPrintingString("CoordSort", SORT_KEYS[sortCombo.getSelectedIndex()]);
		}
	}

	final void onSortOptionChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			printOptions.setPrintingString("CoordReportType", reportCombo.getSelectedIndex() == 1 ? "director" : "performer");
		}
	}

	/** Keeps the font size field to digits. */
	final void onKeyReleased(KeyEvent e) {
		String digits = fontSizeField.getText().replaceAll("[^0-9]", "");
		if (!digits.equals(fontSizeField.getText())) {
			fontSizeField.setText(digits);
		}
	}

	/** Skips the coordinate sheets and goes on with the next part of the print package. */
	final void forward(ActionEvent e) {
		close("DONE");
	}

	final void onCancelAction(ActionEvent e) {
		printJob.cancel();
		cardLayout.show(cardPanel, "buttons");
	}

	final void onClose(ActionEvent e) {
		close("CANCELLED");
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close("CANCELLED");
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			if (isPrintMode(PrintMode.PreviewPrint)) {
				previewButton.doClick();
			}
			if (isPrintMode(PrintMode.Print)) {
				printButton.doClick();
			}
			if (isPrintMode(PrintMode.PDF)) {
				pdfPath = printController.getOutputDirectory() + drill.getTitle() + " Coordinates.pdf";
				pdfMode = true;
				previewMode = false;
				startPrint();
			}
		}
	}

	//### Printing ##################################################

	private boolean isPrintMode(PrintMode mode) {
		return printController == null ? mode == PrintMode.NoPrinterJob
				: mode == printController.getPrinterJob();
	}

	private boolean choosePdfPath() {
		JFileChooser chooser = new JFileChooser(printOptions.getPrintingString("lastPDFFilePath", (String) null));
		chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
		chooser.setSelectedFile(new File(drill.getTitle() + " Coordinates.pdf"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File file = chooser.getSelectedFile();
		pdfPath = file.getPath().toLowerCase().endsWith(".pdf") ? file.getPath() : file.getPath() + ".pdf";
		printOptions.setPrintingString("lastPDFFilePath", file.getParent() + File.separator);
		return true;
	}

	private void startPrint() {
		saveSettings();
		printJob.reset();
		printJob.addChangeListener(printListener);
		printThread = new Thread(new PrintJobRunnable(this), "CoordinatePrinter");
		printThread.start();
	}

	/** Clears what a previous job left. */
	final void resetPrintState() {
		printThread = null;
		printButton.setEnabled(true);
		pageLabel.setText("");
	}

	/**
	 * The job ended ("DONE") or was given up ("CANCELLED"). Run by the PrintController, the dialog
	 * closes and the controller goes on or stops; run by hand, it stays open for another job.
	 */
	final void finishPrint(String status) {
		printJob.removeChangeListener(printListener);
		if (!isPrintMode(PrintMode.NoPrinterJob)) {
			close(status);
		}
	}

	/** Hides the dialog and tells the controller, if there is one, how the stage ended. */
	private void close(String status) {
		printJob.removeChangeListener(printListener);
		setVisible(false);
		if (printController != null) {
			printController.stage5Listener.actionPerformed(new ActionEvent(this, 0, status));
		}
	}

	/** Prints the coordinate sheets of this drill. */
	final void printDrill(ViewPreferences options) {
		output(buildSheets(new Drill[] { drill }, options));
	}

	/** Prints the coordinate sheets of every drill of the production. */
	final void printArchive(ViewPreferences options) {
		Production production = drill.getDrillInfo();
		Drill[] drills = new Drill[production.getFileCount()];
		for (int i = 0; i < drills.length; i++) {
			if (production.getEntryPath(i).equalsIgnoreCase(drill.getFileNameRaw())) {
				drills[i] = drill;
			} else {
				drills[i] = new Drill();
				drills[i].loadFile(production.getEntryPath(i));
			}
		}
		output(buildSheets(drills, options));
	}

	private void output(J2FlowPrinter pages) {
		printJob.startJob(LocalizedStrings.getString("printer.SheetOptionsDialog.1"));
		printJob.addPageable(pages);
		printJob.loadPageSetup("Coordinates", Printer14Manager.defaultPrintFlag, false);
		if (pdfMode) {
			printJob.setPrintDialogUsed(false);
			printJob.savePdfSafely(pdfPath);
		} else if (isPrintMode(PrintMode.Print)) {
			printJob.setPrinter(printController.getPrintFile());
			printJob.setPrintDialogUsed(false);
			printJob.print();
		} else if (previewMode || isPrintMode(PrintMode.PreviewPrint)) {
			printJob.setPrintDialogUsed(true);
			if (printJob.showPrintPreview(this)) {
				printJob.saveSettings("Coordinates");
			}
		} else {
			printJob.setPrintDialogUsed(true);
			printJob.print();
		}
	}

	/**
	 * One text section per performer: a heading, then a line per set with the set label, its
	 * count and the side-to-side and front-to-back coordinates. The director report puts every
	 * performer of a drill in one section; the performer report starts each on a new page.
	 */
	private J2FlowPrinter buildSheets(Drill[] drills, ViewPreferences options) {
		boolean director = options.getPrintingString("CoordReportType", "performer").equals("director");
		boolean omitSubSets = options.getPrintingBoolean("OmitSubSets", true);
		String sort = options.getPrintingString("CoordSort", "shape.rank");
		int fontSize = options.getPrintingInt("CoordFontSize", 9);
		J2FlowPrinter flow = new J2FlowPrinter();
		flow.setHeaderFont(new Font("Dialog", Font.BOLD, 10));
		flow.setLeftHeader(drill.getTitle());
		flow.setRightHeader(DisplayUtil.formatDateTime(System.currentTimeMillis()));
		for (Drill sheetDrill : drills) {
			CoordFormatter formatter = formatterFor(sheetDrill, options);
			CastList performers = sorted(sheetDrill, sort);
			DrillTextPane text = null;
			for (int p = 0; p < performers.size(); p++) {
				DrillRecord record = performers.getEntry(p);
				if (text == null) {
					text = new DrillTextPane(DrillTextPane.COORD_MODE, COLUMNS, fontSize, "Dialog", 0);
				}
				text.appendText(sheetDrill.getTitle() + "    " + record.toString(), DrillTextPane.PERFORMER_STYLE);
				text.newLine();
				text.appendText(LocalizedStrings.getString("printer.SheetOptionsDialog.19"), DrillTextPane.COORD_HDR_STYLE);
				text.newLine();
				int line = 0;
				for (SheetEntry entry : (Iterable<SheetEntry>) sheetDrill.getStepList()) {
					if (omitSubSets && entry.isSubTab()) {
						continue;
					}
					Performer performer = sheetDrill.findPerformerItem(record.getId(), entry.index);
					String across = "";
					String deep = "";
					if (performer != null && performer.position != null) {
						Vector2 position = performer.position;
						across = formatter.formatCoord(position.x);
						deep = formatter.formatOffset(position.y);
					}
					text.appendText(sheetDrill.getStepList().getLabelForPage(entry.index, false) + "\t"
							+ entry.index + "\t" + across + "\t" + deep,
							line++ % 2 == 0 ? DrillTextPane.COORD_LINE_STYLE : DrillTextPane.COORD_LINE2_STYLE);
					text.newLine();
				}
				text.newLine();
				if (!director) {
					addText(flow, text);
					text = null;
				}
			}
			if (text != null) {
				addText(flow, text);
			}
		}
		return flow;
	}

	private static void addText(J2FlowPrinter flow, DrillTextPane text) {
		J2TextPrinter printer = new J2TextPrinter();
		printer.setPane(text);
		flow.addFlowable(printer);
		flow.addFlowable(new PageEject());
	}

	private static CastList sorted(Drill sheetDrill, String sort) {
		CastList dots = sheetDrill.getDotList();
		CastList performers = new CastList();
		for (int i = 0; i < dots.size(); i++) {
			performers.addEntry(dots.getEntry(i));
		}
		// A performer with no cast entry gets a bare record, as the drill books and instructions give it.
		for (int page = 0; page < sheetDrill.getPageCount(); page++) {
			for (Performer performer : sheetDrill.getPage(page)) {
				if (performers.findByIdAuto(performer.getId()) == null) {
					performers.addEntry(new DrillRecord(performer.getId()));
				}
			}
		}
		if (sort.equals("label.symbol")) {
			performers.sortByRightColumn();
		} else if (sort.equals("symbol.label")) {
			performers.sortByCenterColumn();
		} else if (sort.equals("name.symbol.label")) {
			performers.sortByLeftColumn();
		} else if (sort.equals("id")) {
			performers.sortById();
		}
		return performers;
	}

	private CoordFormatter formatterFor(Drill sheetDrill, ViewPreferences options) {
		ChartView view = new ChartView(new PlotModel());
		view.load(sheetDrill.getUnitSet(), false);
		CoordFormatter formatter = new CoordFormatter(view);
		model2.CoordFormatter terms = document.getGridLayer();
		formatter.setDirectionLabels(terms.getLeftTerm(), terms.getRightTerm(), terms.getTopTerm(), terms.getBottomTerm());
		formatter.setLabels(terms.getStepsTerm(), terms.getHorzYardLineTerm(), terms.getVertYardLineTerm(),
				terms.getSideLineTerm(), terms.getInsideTerm(), terms.getOutsideTerm(), terms.getInFrontTerm(),
				terms.getBehindTerm(), terms.getHashTerm());
		formatter.setPrecisionByName(options.getPrintingString("CoordResolution", "quarter"));
		return formatter;
	}
}

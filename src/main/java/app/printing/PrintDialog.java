/*
 * Shows a modal options dialog that stacks one section per printout in a scrolling column: cover
 * sheet, instruction sheet, command sheet with cast sort options, coordinate sheet, charts and,
 * depending on license or plugin, drill books. A check box heads each section and chooses whether
 * that part prints. The main constructor gathers its collaborators from the MainController, resets
 * the printer manager, registers progressListener, builds the layout and then loads the saved
 * check box states. showPages sets the page range and shows the dialog. The bottom buttons go
 * through small listener classes to saveSettings, runPrint or printDocument. runPrint saves every
 * section's settings, copies the check boxes into PrintController flags and hides the dialog while
 * printing runs.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.util.Printer14Manager;
import app.util.Utils;
import model2.DocumentController;
import render3d.MainPanelManager;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/**
 * This dialog is used as the print options for the
 * application. It holds the panels of the different printouts.
 */
public class PrintDialog extends JDialog implements PrintOptions
{
	/**
	 * Printer manager from the controller's resources; the constructor resets it and registers
	 * progressListener on it.
	 */
	Printer14Manager           printer;
	/**
	 * Created once per dialog; runPrint overwrites its part flags before each startPrinting call,
	 * so earlier values never carry over.
	 */
	PrintController         printJob;
	Drill session    = null;

	private MainController                settings;
	private ViewPreferences          prefs;
	DocumentController             printerInfo;
	private MainPanelManager     printerConfig;

	/**
	 * Page range, 0 until showPages sets it and then passed to startPrinting. buildLayout hands
	 * startPage to the coordinate and cast sort panels while it is still 0.
	 */
	private         int startPage    = 0;
	private         int endPage      = 0;
	int          copies;
	private final boolean       modal     = true;

	private LicenseManager product;

	private CoverSheetPanel      copiesPanel    = null;
	CoordinatePrinterPanel  optionsPanel   = null;
	ChartPrintPanel             rangePanel     = null;
	private VelviRaPanel         actionsPanel   = null;
	private CastSortPanel          layoutPanel    = null;
	private InstructionOptionsPanel instructionPanel = null;
	private final ScalableButton              printButton        = new ScalableButton();
	private final ScalableButton             doneButton           = new ScalableButton();

	private final ScalableButton             cancelPrintingButton  = new ScalableButton();
	private final JPanel topPanel = new JPanel();
	private final JPanel coverPanel = new JPanel();
	private final JPanel commandPanel = new JPanel();
	private final JPanel coordinatePanel = new JPanel();

	private final JPanel southPanel      = new JPanel();
	private final JPanel commandSheetPanel      = new JPanel();
	private final JPanel drillBooksPanel            = new JPanel();
	/**
	 * The card panel swaps between the "buttons" card and the "progress" card through cardLayout;
	 * both are package-visible for the other printing classes.
	 */
	final JPanel      cardPanel      = new JPanel();

	private final NoFocusCheckBox coverSheetCheck = new NoFocusCheckBox();
	private final NoFocusCheckBox commandSheetCheck = new NoFocusCheckBox();
	private final NoFocusCheckBox coordinateSheetCheck = new NoFocusCheckBox();
	private final NoFocusCheckBox chartsCheck = new NoFocusCheckBox();

	private final NoFocusCheckBox commandSheetCheck2 = new NoFocusCheckBox();
	private final NoFocusCheckBox drillBooksCheck = new NoFocusCheckBox();
	private final JPanel chartsPanel = new JPanel();
	private final JPanel gridPanel             = new JPanel();
	private final ScalableButton previewButton          = new ScalableButton();
	private final ScalableButton pdfButton        = new ScalableButton();
	private final JPanel buttonsPanel          = new JPanel();
	private final JPanel progressPanel          = new JPanel();
	final JLabel statusLabel   = new JLabel();
	final CardLayout   cardLayout    = new CardLayout();
	private final ScalableButton             closeButton         = new ScalableButton();
	/**
	 * Built at field initialisation with this dialog as owner and registered on printer in the
	 * main constructor.
	 */
	final PrintProgressHandler2      progressListener = new PrintProgressHandler2(this);
	private final JScrollPane scrollPane = new JScrollPane();
	private final JPanel contentPanel = new JPanel();
	private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	/**
	 * Font multiplier, replaced in the main constructor by DisplayUtil.limitScale(2.5f).
	 */
	private float	scale = 1.0f;

	public PrintDialog(Frame owner, String title, boolean modal)
	{
		// Always passes true as the modal flag, so the dialog is modal whatever value the caller
		// gives.
		super(owner, title, true);

		try
		{
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setResizable(false);

			Utils.installButtons(getRootPane(),printButton,doneButton);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Chains with a null owner and sets none of settings, prefs, product or the section panels,
	 * and builds no layout; loadSettings, saveSettings, runPrint and showPages all need those.
	 */
	public PrintDialog()
	{
		this(null,"",false);
		chartsPanel.setBackground(Color.red);
	}


	/**
	 * Builds the print dialog for the given drill and loads the saved settings
	 *  @param settings - the main controller of the application
	 */
	public PrintDialog(MainController settings, Drill session, DocumentController printerInfo)
	{
		// The fields set below must be in place before buildLayout, which reads settings, session,
		// printerInfo and product.
		this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("printer.Printer.9"), true);

		this.settings = settings;
		this.session = session;
		this.printerInfo = printerInfo;
		this.printerConfig = settings.getModel();
		this.printer = settings.getResources();
		this.prefs = settings.getSessionState();
		this.printJob    = new PrintController(settings,session,printerInfo);
		scale = DisplayUtil.limitScale(2.5f);



		// this dialog is best on top on the Mac
		if (Utils.isMac())
			setAlwaysOnTop(true);

		// Set before buildLayout because the drill books section there depends on product.hasFlag.
		this.product = settings.getGameWindow();

		chartsPanel.setBackground(DisplayUtil.getBackgroundColor());
		// The manager is reset before the progress listener is added, so the listener only sees
		// work from this dialog's runs.
		printer.reset();
		printer.addChangeListener(progressListener);
		try
		{
			buildLayout();
			this.setSize( DisplayUtil.getMonitorSize());
			this.setLocationRelativeTo(null);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}

		// make sure the user values are loaded into the screen
		loadSettings();

		// set the scrollbar speed
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Scrolls 16 pixels per wheel or arrow step and starts the view at the top.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		this.scrollPane.getVerticalScrollBar().setValue(0);
	}

	private void buildLayout() {
		contentLayout.setVgap(20);
		contentPanel.setOpaque(true);
		contentPanel.setBackground(new Color(200,200,200));
		scrollPane.setOpaque(true);
		contentPanel.setLayout(contentLayout);
		this.getContentPane( ).add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(contentPanel);
		scrollPane.setSize( DisplayUtil.getMonitorSize());
		int maxWidth = DisplayUtil.getMonitorSize().width;

		// Heights are capped by scale, so at 1.5 the cover, instruction and command sections cap
		// at 300, coordinates at 900, charts at 1200 and drill books at 450.
		coverPanel.setMaximumSize(new Dimension(maxWidth,Math.round(200 * scale)));
		commandSheetPanel.setMaximumSize(new Dimension(maxWidth,Math.round(200 * scale)));
		commandPanel.setMaximumSize(new Dimension(maxWidth,Math.round(200 * scale)));
		coordinatePanel.setMaximumSize(new Dimension(maxWidth, Math.round(600 * scale)));
		chartsPanel.setMaximumSize(new Dimension(maxWidth,Math.round(800 * scale)));
		drillBooksPanel.setMaximumSize(new Dimension(maxWidth, Math.round(300 * scale)));
		contentPanel.setSize( DisplayUtil.getMonitorSize());
		contentPanel.add(coverPanel);
		contentPanel.add(commandSheetPanel);
		contentPanel.add(commandPanel);
		contentPanel.add(coordinatePanel);
		contentPanel.add(chartsPanel);
		// The drill books section is added only with the platinum or professional flag or the
		// plugin; its panel is still built below either way, so saveSettings can always call
		// actionsPanel.
		if (product.hasFlag(LicenseManager.FLAG_PLATINUM) || product.hasFlag(LicenseManager.FLAG_PROFESSIONAL) || settings.getSessionState().isPlugInEnabled("Personalized Drill Books"))
			contentPanel.add(drillBooksPanel);
		topPanel.setLayout(new BorderLayout());
		coordinatePanel.setBackground(DisplayUtil.getBackgroundColor());
		coordinatePanel.setOpaque(true);
		coordinatePanel.setLayout(new VerticalFlowLayout());
		coordinatePanel.setBorder(new EmptyBorder(2,5,5,5));
		// startPage is still 0 here, because showPages runs only after construction.
		optionsPanel = new CoordinatePrinterPanel(settings,session,printerInfo,startPage);
		coordinatePanel.add(coordinateSheetCheck);
		coordinatePanel.add(optionsPanel);

		coordinateSheetCheck.setOpaque(true);
		coordinateSheetCheck.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		coordinateSheetCheck.setText(LocalizedStrings.getString("MainMenu.21"));


		gridPanel.setLayout( new GridLayout( 1, 0 ));

		coverPanel.setLayout(new VerticalFlowLayout());
		coverPanel.setBackground(DisplayUtil.getBackgroundColor());
		coverPanel.setOpaque(true);
		coverPanel.setBorder(new EmptyBorder(2,5,5,5));
		coverPanel.add(coverSheetCheck,BorderLayout.CENTER);
		copiesPanel = new CoverSheetPanel(DisplayUtil.getMainFrame(),session,settings);
		coverPanel.add(copiesPanel,BorderLayout.CENTER);
		coverSheetCheck.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		coverSheetCheck.setText(LocalizedStrings.getString("MainMenu.23"));

		commandPanel.setLayout(new VerticalFlowLayout());
		commandPanel.setBackground(DisplayUtil.getBackgroundColor());
		commandPanel.setOpaque(true);
		commandPanel.setBorder(new EmptyBorder(2,5,5,5));

		commandPanel.add(commandSheetCheck);
		commandSheetCheck.setOpaque(true);
		commandSheetCheck.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		commandSheetCheck.setText(LocalizedStrings.getString("MainMenu.22"));

		layoutPanel = new CastSortPanel(settings,session,printerInfo,startPage);
		commandPanel.add(layoutPanel);

		commandSheetPanel.setLayout(new VerticalFlowLayout());
		commandSheetPanel.setBackground(DisplayUtil.getBackgroundColor());
		commandSheetPanel.setOpaque(true);
		commandSheetPanel.setBorder(new EmptyBorder(2,5,5,5));

		instructionPanel = new InstructionOptionsPanel(DisplayUtil.getMainFrame(), session, settings);

		commandSheetPanel.add(commandSheetCheck2);
		commandSheetPanel.add(instructionPanel);

		commandSheetCheck2.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		commandSheetCheck2.setText(LocalizedStrings.getString("MainMenu.134"));

		chartsPanel.setBackground(DisplayUtil.getBackgroundColor());
		chartsPanel.setOpaque(true);
		chartsPanel.setLayout(new VerticalFlowLayout());
		chartsPanel.setBorder(new EmptyBorder(2,5,5,5));

		rangePanel = new ChartPrintPanel(DisplayUtil.getMainFrame(), session, settings,this);
		chartsPanel.add(chartsCheck);
		chartsPanel.add(rangePanel);

		chartsCheck.setOpaque(true);
		chartsCheck.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		chartsCheck.setText(LocalizedStrings.getString("MainMenu.20"));

		// The south area holds only the card panel, which sits below the scroll pane.
		this.getContentPane().add(southPanel,"South");

		southPanel.setLayout(new BorderLayout());
		drillBooksPanel.setLayout(new VerticalFlowLayout());
		drillBooksPanel.setBackground(DisplayUtil.getBackgroundColor());
		drillBooksPanel.setOpaque(true);
		drillBooksPanel.setBorder(new EmptyBorder(2,5,5,5));
		drillBooksPanel.add(drillBooksCheck);
		actionsPanel = new VelviRaPanel(settings,printerInfo,session,this);
		drillBooksPanel.add(actionsPanel);
		drillBooksCheck.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		drillBooksCheck.setText(LocalizedStrings.getString("MainMenu.24"));
		southPanel.add(cardPanel, BorderLayout.SOUTH);
		cardPanel.setLayout(cardLayout);
		cardPanel.setOpaque(true);
		cardPanel.setBackground(DisplayUtil.getBackgroundColor());
		cardPanel.add(buttonsPanel,"buttons");

		// Five columns with rows as needed: the five buttons fill one row in the order close, PDF,
		// preview, print, done.
		buttonsPanel.setLayout(new GridLayout(0,5));

		buttonsPanel.setOpaque(true);
		buttonsPanel.setBorder(new EmptyBorder(5,5,5,5));
		buttonsPanel.add(closeButton);
		closeButton.setFont(new Font("",Font.PLAIN,Math.round(11 * scale)));
		closeButton.setText(LocalizedStrings.getString("printer.Printer.3"));
		closeButton.addActionListener(new PrintDialogCloseListener(this));
		buttonsPanel.add(pdfButton);
		pdfButton.setText(LocalizedStrings.getString("printer.Printer.4"));
		pdfButton.setFocusPainted(false);
		pdfButton.setFont(new Font("",Font.PLAIN,Math.round(11 * scale)));
		pdfButton.addActionListener(new PrintDialogPdfListener(this));
		buttonsPanel.add(previewButton);
		previewButton.setText(LocalizedStrings.getString("printer.Printer.5"));
		previewButton.setFocusPainted(false);
		previewButton.setFont(new Font("",Font.PLAIN,Math.round(11 * scale)));
		previewButton.addActionListener(new PrintDialogPreviewListener(this));
		printButton.setFocusPainted(false);
		buttonsPanel.add(printButton);
		printButton.setText(LocalizedStrings.getString("printer.Printer.7"));
		printButton.setFont(new Font("",Font.PLAIN,Math.round(11 * scale)));
		printButton.addActionListener(new PrintDialogPrintListener(this));
		doneButton.setFocusPainted(false);
		buttonsPanel.add(doneButton);

		doneButton.setFont(new Font("",Font.PLAIN,Math.round(11 * scale)));
		doneButton.setText(LocalizedStrings.getString("CoverSheetPrinter.3"));
		// The Done button resets the options, hides the dialog and clears the range.
		doneButton.addActionListener(new DialogDoneListener(this));
		// The second card shows a status line and a cancel button in place of the button row while
		// it is shown.
		cardPanel.add(progressPanel, "progress");
		progressPanel.setOpaque(true);
		progressPanel.add(statusLabel);
		statusLabel.setFont(new Font("",Font.BOLD,Math.round(12 * scale)));
		statusLabel.setForeground(Color.red);
		statusLabel.setText("...");
		progressPanel.add(cancelPrintingButton);
		cancelPrintingButton.setText("Cancel Printing");
		cancelPrintingButton.addActionListener(new DialogCancelListener(this));

	}

	/**
	 * This is called to start the printing process with the current settings.
	 */
	final void printDocument ()
	{
		// Only the print path applies the coordinate options to the printer before running; the
		// PDF and preview listeners call runPrint directly.
		optionsPanel.applyToPrinter();
		runPrint(PrintMode.Print);
	}

	/**
	 * saveSettings(true) runs first, so each section's choices are stored with the suffix flag on
	 * before the job reads its flags.
	 */
	void runPrint(PrintMode mode)
	{
		// save off the current settings and hide the dialog
		this.saveSettings(true);

		// pass on which parts of the report are selected
		this.printJob.promptForFile = this.coverSheetCheck.isSelected();
		// The pairing is fixed: cover sheet goes to promptForFile, the command panel check to
		// useOptionsDialog, the instruction check to useSheetDialog, coordinates to
		// useCoordinatesDialog, charts to useChartDialog and drill books to useSettingsDialog.
		this.printJob.useOptionsDialog = this.commandSheetCheck.isSelected();
		this.printJob.useSheetDialog = this.commandSheetCheck2.isSelected();
		this.printJob.useCoordinatesDialog = this.coordinateSheetCheck.isSelected();
		this.printJob.useChartDialog = this.chartsCheck.isSelected();
		this.printJob.useSettingsDialog = this.drillBooksCheck.isSelected();

		// hide the dialog
		setVisible(false);
		// run the actual printing now
		printJob.startPrinting(mode, startPage, endPage);
		// make the dialog visible again
		setVisible(true);
	}

	@Override
	protected void processWindowEvent(WindowEvent event)
	{
		// The activation branch does nothing, and every event, activation included, goes to super
		// unchanged.
		if (event.getID() == WindowEvent.WINDOW_ACTIVATED)
		{
			// Do nothing
		}

		super.processWindowEvent(event);

	}


	/**
	 * This loads the saved print preferences into the check boxes.
	 */
	private void loadSettings()
	{
	    // Defaults when a key is missing: charts on, every other part off.
	    this.coverSheetCheck.setSelected(prefs.getPrintingBoolean("PrintCoverSheet",false));

	    // Both command sheet checks read PrintCommandSheet, but saveSettings writes only
	    // commandSheetCheck2 to it, so this box starts from the last saved state of the other box.
	    this.commandSheetCheck.setSelected(prefs.getPrintingBoolean("PrintCommandSheet",false));

	    this.commandSheetCheck2.setSelected(prefs.getPrintingBoolean("PrintCommandSheet",false));
	    this.coordinateSheetCheck.setSelected(prefs.getPrintingBoolean("PrintCoordinateSheet",false));

	    this.chartsCheck.setSelected(prefs.getPrintingBoolean("PrintCharts",true));

	    // Same condition as the section shown in buildLayout; otherwise the box is cleared, so
	    // runPrint never asks for drill books when the section is hidden.
	    if (product.hasFlag(LicenseManager.FLAG_PLATINUM) || product.hasFlag(LicenseManager.FLAG_PROFESSIONAL) || settings.getSessionState().isPlugInEnabled("Personalized Drill Books")) {
	    	this.drillBooksCheck.setSelected(prefs.getPrintingBoolean("PrintDrillBooks",false));
		}
	    else
			drillBooksCheck.setSelected(false);

		// enable and disable the content of this dialog
	    this.optionsPanel.applyToPrinter();
	}

	/**
	 * This will save off the user settings for printing
	 */
	void saveSettings (boolean saveLocalPrefs) {

		// store the settings of all panels in the preferences
		prefs.setUseSuffix(saveLocalPrefs);

	    // Each section panel stores its own options first, while the suffix flag set above is
	    // still active.
	    this.layoutPanel.saveCastOptions();
	    this.instructionPanel.saveSettings();
	    this.optionsPanel.saveSettings();
	    this.rangePanel.savePreferences();

	    this.actionsPanel.saveSettings();

		prefs.setPrintingBoolean("PrintCoverSheet", coverSheetCheck.isSelected());
		prefs.setPrintingBoolean("PrintCommandSheet", this.commandSheetCheck2.isSelected());
		prefs.setPrintingBoolean("PrintCoordinateSheet", this.coordinateSheetCheck.isSelected());
		prefs.setPrintingBoolean("PrintCharts", this.chartsCheck.isSelected());

		// PrintDrillBooks is written only when the plugin is enabled.
		if (this.settings.getSessionState().isPlugInEnabled("Personalized Drill Books"))
			prefs.setPrintingBoolean("PrintDrillBooks", this.drillBooksCheck.isSelected());
		// The suffix flag is turned back off after the writes, so it stays on only for the
		// duration of this save.
		prefs.setUseSuffix(false);
		// Applies the coordinate options to the printer again, so the printer matches what was
		// just stored.
		this.optionsPanel.applyToPrinter();

	}

	/**
	 * Stores the range for runPrint, loads it into the charts panel and scrolls to the top.
	 * Because the dialog is modal, setVisible(true) blocks until the dialog is hidden.
	 */
	public void showPages (int startPage,int endPage)
	{
		this.startPage = startPage;
		this.endPage = endPage;
		this.rangePanel.loadPage(startPage,endPage);
		this.scrollPane.getVerticalScrollBar().setValue(0);
		this.setVisible(true);
	}
}

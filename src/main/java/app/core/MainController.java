/*
 * Builds and wires together the application's subsystems, then starts the engine and shows the
 * login. The constructor runs StartupManager first and exits the process if it is not ready. It
 * then creates each subsystem, mostly handing it this controller plus the drill model, host and
 * analyzer it was given, so they can reach one another through the getters below. Callers must
 * call start, then setModel before showTitle, which passes the panel manager to the subsystems
 * that need it. ProgramListener reacts to engine events by calling back into showFailure,
 * reportStats and showMessage.
 */
package app.core;

import java.awt.Font;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import analysis.grid.PlotModel;
import analyzer.ui.ClinicManager;
import app.ftpclient.CredentialsSettings;
import app.lordevik.LordeVikManager;
import app.externals.ExternalFilesMonitor;
import R.MessageDialog;
import app.drill.Drill;
import app.drill2.DrillController;
import app.drill2.DrillFiler;
import clipboard.LayoutState;
import app.model.AppClient;
import app.portal.StartupAssistant;
import app.print.ItemController;
import app.range.RangeWorker;
import app.setup.FactoryResetDialog;
import app.util.AppVersion;
import app.util.FixedAesCipher;
import app.util.PrintManager;
import app.util.Printer14Manager;
import app.util.RandomKeyTextCodec;
import teltetec.DownloadException;
import teltetec.FTPJobManager;
import model2.DocumentController;
import render3d.MainPanelManager;
import shortcut.editor.KeyMap;
import status.EditSession;
import udb.UDBManager;
import ui.help.HelpBroker;

public class MainController
{
	private AssetUpdater assetUpdater;
	private AutoSaver autoSaver;
	private ViewPreferences sessionState;
	private ClinicManager clinicManager;
	private LayoutState layoutState;
	private ItemController itemController;
	private RangeWorker rangeWorker;
	private DisplayUtil display;
	private AnimationController animationController;
	private LordeVikManager lordeVikManager;
	private DrillFiler drillFiler;
	private DrillController drillController;
	private ExternalFilesMonitor externalFilesMonitor;
	/**
	 * Package-private, like gameWindow and lastEvent, because ProgramListener reads these three
	 * fields directly.
	 */
	FTPJobManager engine;
	private HelpBroker helpBroker;
	private MenuHandler menuHandler;
	/**
	 * Null until setModel is called; showTitle and getModel depend on it being set first.
	 */
	private MainPanelManager model;
	private PathConfig profile;
	private Printer14Manager resources;
	private PrintManager printManager;
	private AppClient audio;
	/**
	 * Stays null if the FixedAesCipher constructor throws, since that failure is only logged.
	 */
	private FixedAesCipher sounds;
	private StartupAssistant startupAssistant;
	LicenseManager gameWindow;
	private SessionSaver sessionSaver;
	private SessionChecker statusPanel;
	private KeyMap keyMap;
	private UDBManager udbManager;
	private EditSession editSession;
	UpdateChecker lastEvent;
	private WebLinks webLinks;
	private DocumentController host;

	public MainController(JFrame aMainWindow, Drill aModel, DocumentController aHost, PlotModel aAnalyzer)
	{
		try
		{
			// Startup must finish before anything else is built, because every later step reads
			// its prefs, settings or printer defaults.
			StartupManager startup = new StartupManager();
			startup.start();
			if (!startup.isReady())
			{
				// Exits with status 0 before any subsystem exists, so nothing else in the
				// constructor runs.
				System.exit(0);
			}

			audio = new AppClient();
			try
			{
				sounds = new FixedAesCipher();
			}

			catch (Exception ex)
			{
				// A failure here is logged and construction goes on without this field.
				Logger.getLogger(MainController.class.getName()).log(Level.SEVERE, null, ex);
			}
			webLinks = new WebLinks(startup.getPrefs());
			gameWindow = new LicenseManager(aMainWindow, aModel, this, startup.getPrefs());
			AppVersion.setLicensing(startup.getPrefs());
			// profile has to be assigned here, before KeyMap and the font path read from it
			// further down.
			profile = startup.getSettings();
			sessionState = new ViewPreferences(this, startup.getPrefs(), startup.getPrinterDefaults());
			display = new DisplayUtil(aMainWindow, sessionState, this);
			startupAssistant = new StartupAssistant(this);
			engine = new FTPJobManager();
			helpBroker = new HelpBroker(this);
			editSession = new EditSession(this, aModel, aHost, aAnalyzer);
			externalFilesMonitor = new ExternalFilesMonitor(this, aModel);
			drillController = new DrillController(this, aModel, aAnalyzer);
			drillFiler = new DrillFiler(this, aHost);
			animationController = new AnimationController(this, aModel);
			layoutState = new LayoutState(aModel, aAnalyzer, aHost);
			resources = new Printer14Manager(startup.getPrefs());
			printManager = new PrintManager(startup.getPrefs());
			menuHandler = new MenuHandler(this);
			lastEvent = new UpdateChecker(this);
			clinicManager = new ClinicManager(this, aHost, aModel);
			sessionSaver = new SessionSaver(this, aHost, aModel);
			// Reads the shortcut map file path from the profile assigned above.
			keyMap = new KeyMap(profile.getShortcutMapFile());
			assetUpdater = new AssetUpdater(this);
			rangeWorker = new RangeWorker(this, aHost, aModel);
			itemController = new ItemController(this, aModel, aHost);
			autoSaver = new AutoSaver(this, aModel);
			udbManager = new UDBManager(this, aModel, aHost);
			statusPanel = new SessionChecker(this, aModel);
			lordeVikManager = new LordeVikManager(this, aModel, aHost);
			host = aHost;
			// The host is registered only after every subsystem field has been assigned.
			aHost.setScene(this);
			aAnalyzer.setFontPath(getProfile().getArialFontFile());
			// All seven dialog and tooltip font keys get the same plain Dialog font at 11 points
			// times the UI scale, so a scale of 1.5 gives round(16.5) = 17 points. Only Swing
			// components created after this point pick these defaults up.
			UIManager.put("OptionPane.titleFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("MessagePane.titleFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("OptionPane.messageFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("MessagePane.messageFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("OptionPane.buttonFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("MessagePane.buttonFont", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
			UIManager.put("ToolTip.font", new Font("Dialog", Font.PLAIN, Math.round(11F * DisplayUtil.getUiScale())));
		}

		catch (IOException e)
		{
			// Any IOException from the steps above shows the Crew.0 text followed by the exception
			// message, then ends the process.
			MessageDialog.showMessage(aMainWindow, (new StringBuilder()).append(LocalizedStrings.getString("Crew.0")).append(e.getMessage()).toString(), LocalizedStrings.getString("Crew.1"), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * The engine is configured before the login is shown, so a DownloadException ends the program
	 * before any login appears.
	 */
	public void start()
	{
		loadGame();
		gameWindow.showLogin();
	}

	/**
	 * Configures the engine with the compressed FTP file, a new codec, credentials built from the
	 * session prefs and three profile directories. It then registers a ProgramListener so engine
	 * events reach this controller.
	 */
	private void loadGame()
	{
		try
		{
			String fWebCF = profile.getFtpCompressedFile();
			RandomKeyTextCodec cFOObscurer = new RandomKeyTextCodec();
			CredentialsSettings credentials = new CredentialsSettings(sessionState.getPrefs());
			engine.initialize(fWebCF, cFOObscurer, credentials, profile.getOnline3DMirrorDir(), profile.getUserDocumentsPath(), profile.getLibDirCurrent());
			// Pref checking is turned on only when the license manager lacks FLAG_STANDARD_SET.
			engine.setCheckPrefs(!gameWindow.hasFlag(LicenseManager.FLAG_STANDARD_SET));
			engine.addListener(new ProgramListener(this));
			engine.setLogLevel(0);
		}

		catch (DownloadException ex)
		{
			// On a DownloadException, shows an error, opens the factory reset dialog and then
			// exits.
			MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Crew.16"), LocalizedStrings.getString("Crew.17"), JOptionPane.ERROR_MESSAGE);
			new FactoryResetDialog(this, null).setVisible(true);
			System.exit(0);
		}
	}

	/**
	 * Must be called before showTitle, which dereferences model straight away.
	 */
	public void setModel(MainPanelManager aModel)
	{
		model = aModel;
	}

	/**
	 * Hands the same panel manager to nine subsystems; drillController and sessionSaver receive
	 * only its plan view.
	 */
	public void showTitle()
	{
		model = model;
		drillController.registerHandlers(model.getPlanView());
		drillFiler.setView(model);
		clinicManager.setScene(model);
		sessionSaver.saveState(model.getPlanView());
		editSession.attachEditor(model);
		autoSaver.setView(model);
		statusPanel.setModel(model);
		udbManager.setExportSource(model);
		lordeVikManager.attachToPanels(model);
	}

	/**
	 * Shows the Crew.2 text followed by the given message in an information dialog.
	 */
	void showMessage(String aMessage)
	{
		MessageDialog.showMessage(DisplayUtil.getMainFrame(), (new StringBuilder()).append(LocalizedStrings.getString("Crew.2")).append(aMessage).toString(), LocalizedStrings.getString("Crew.3"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * setBlocked runs first so that getBlockDescription in the message below already reflects this
	 * reason. Message type 0 is JOptionPane.ERROR_MESSAGE.
	 */
	final void showFailure(String aReason)
	{
		gameWindow.setBlocked(aReason);
		MessageDialog.showMessage(DisplayUtil.getMainFrame(), (new StringBuilder()).append(LocalizedStrings.getString("Crew.4")).append(gameWindow.getProductName()).append(LocalizedStrings.getString("Crew.5")).append('\n').append(gameWindow.getBlockDescription()).append("\n\n").append(gameWindow.getProductName()).append(LocalizedStrings.getString("Crew.7")).toString(), LocalizedStrings.getString("Crew.8"), 0);
	}

	/**
	 * Clears any block, copies a serial-number prefix from the engine's account prefs, then shows
	 * an information dialog (type 1).
	 */
	final void reportStats()
	{
		gameWindow.clearBlock();
		gameWindow.setSNPrefix(engine.getAccountPrefs().compactBlankLines());
		// The message is Crew.9 + product name + Crew.10, then Crew.11 only when isAllowed is
		// true, and finally Crew.12.
		String aMessage = (new StringBuilder()).append(LocalizedStrings.getString("Crew.9")).append(gameWindow.getProductName()).append(LocalizedStrings.getString("Crew.10")).toString();
		if (gameWindow.isAllowed())
		{
			aMessage = (new StringBuilder()).append(aMessage).append(LocalizedStrings.getString("Crew.11")).toString();
		}

		aMessage = (new StringBuilder()).append(aMessage).append(LocalizedStrings.getString("Crew.12")).toString();
		MessageDialog.showMessage(DisplayUtil.getMainFrame(), aMessage, LocalizedStrings.getString("Crew.13"), 1);
	}

	/**
	 * The getters return the instances created in the constructor; several getter names differ
	 * from the field they return, such as getClock, getNav and getLastEvent.
	 */
	public AssetUpdater getAssetUpdater()
	{
		return assetUpdater;
	}

	public AutoSaver getAutoSaver()
	{
		return autoSaver;
	}

	public ViewPreferences getSessionState()
	{
		return sessionState;
	}

	public ClinicManager getClinicManager()
	{
		return clinicManager;
	}

	public LayoutState getLayoutState()
	{
		return layoutState;
	}

	public ItemController getItemController()
	{
		return itemController;
	}

	public RangeWorker getRangeWorker()
	{
		return rangeWorker;
	}

	public DisplayUtil getDisplay()
	{
		return display;
	}

	public AnimationController getAnimationController()
	{
		return animationController;
	}

	public DrillFiler getBoardView()
	{
		return drillFiler;
	}

	public DrillController getDrillController()
	{
		return drillController;
	}

	public ExternalFilesMonitor getExternalFilesMonitor()
	{
		return externalFilesMonitor;
	}

	public FTPJobManager getEngine()
	{
		return engine;
	}

	public HelpBroker getClock()
	{
		return helpBroker;
	}

	public MenuHandler getMenuHandler()
	{
		return menuHandler;
	}

	/**
	 * Returns null until setModel has been called.
	 */
	public MainPanelManager getModel()
	{
		return model;
	}

	public PathConfig getProfile()
	{
		return profile;
	}

	public Printer14Manager getResources()
	{
		return resources;
	}

	public PrintManager getPrintManager()
	{
		return printManager;
	}

	public StartupAssistant getStartupAssistant()
	{
		return startupAssistant;
	}

	public AppClient getAudio()
	{
		return audio;
	}

	public LicenseManager getGameWindow()
	{
		return gameWindow;
	}

	public SessionSaver getSessionSaver()
	{
		return sessionSaver;
	}

	public SessionChecker getStatusPanel()
	{
		return statusPanel;
	}

	public KeyMap getKeyMap()
	{
		return keyMap;
	}

	public EditSession getEditSession()
	{
		return editSession;
	}

	public UpdateChecker getEventRouter()
	{
		return lastEvent;
	}

	public UDBManager getNav()
	{
		return udbManager;
	}

	public WebLinks getLastEvent()
	{
		return webLinks;
	}

	public LordeVikManager getLordeVikManager()
	{
		return lordeVikManager;
	}

	public DocumentController getHost()
	{
		return host;
	}
}

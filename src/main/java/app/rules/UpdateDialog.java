/*
 * Runs a three-tab update wizard (Search, Download, Install) whose tabs are switched only by code,
 * never by the user. Search matches the configured rule keys and values against the client
 * options. The Rule it finds fills the Download tab, and the rule's download location decides
 * whether Install downloads here or hands off to the caller. A download is an UpdateJob submitted
 * to the shared FTPJobManager; the dialog listens to that manager and keeps only events whose
 * client id matches the job's start time, moving to the Install tab when the job's install step
 * starts. Every way out of the dialog calls finish, which unregisters the listener, and callers
 * then read isInstallRequested and isCloseRequested.
 */
package app.rules;

import app.util.Utils;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import app.core.LocalizedStrings;
import app.ftpclient.AccountInfo;

import teltetec.DownloadException;
import teltetec.DownloadTask;
import teltetec.DownloadUtils;
import teltetec.FTPJobManager;
import teltetec.JobEvent;
import teltetec.JobListener;

import web.BrowserLauncher;
import web.BrowserLauncher2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UpdateDialog extends JDialog implements JobListener {

	private long  lastAttempt = -1L;
	/**
	 * Set to the current time when a download is submitted and passed to the UpdateJob as its id;
	 * it stays -1 until then, so the startTime > 0 test in onFileTransferProgress drops every
	 * progress event before the first download.
	 */
	private long  startTime = -1L;
	/**
	 * These indices follow the order in which initComponents adds the tabs: Search 0, Download 1,
	 * Install 2.
	 */
	private static int TAB_SEARCH= 0;
	private static int TAB_DOWNLOAD= 1;
	static int TAB_INSTALL= 2;

	private FTPJobManager     updateManager;
	private Frame             owner ;
	private AccountInfo         settings;
	private String            installDir;
	/**
	 * Taken from the UpdateJob when its install step starts; null means nothing was downloaded
	 * here, which makes onInstallClicked report an install request and makes Restart fail on
	 * non-Mac systems.
	 */
	private File              installer;
	/**
	 * Non-null only while a download runs; it is cleared when the install step starts, on a
	 * matching abort, or when submit throws, and most listener callbacks do nothing while it is
	 * null.
	 */
	private UpdateJob         updateJob;
	private ClientInfo        options ;
	/**
	 * Chooses the branch in onInstallClicked: true once the installer is ready or after
	 * setInstallText, false while Install should still start a download.
	 */
	private boolean           finished= false;
	private boolean           installRequested = false;
	private boolean           canClose= false;
	private boolean           closeRequested = false;
	private boolean           updateFound = false;
	private String            downloadUrl;
	/**
	 * The constructor sets it to fire once after 20 seconds; finish stops it.
	 */
	private Timer             refreshTimer = new Timer(20000,new RefreshTimerListener(this));

	private JPanel mainPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel buttonBar = new JPanel();
	private JPanel contentPanel = new JPanel();
	private JPanel searchPanel = new JPanel();
	private JPanel headerPanel = new JPanel();
	private ScaledTextArea messageArea = new ScaledTextArea();
	private JPanel searchBody = new JPanel();
	private JButton updateButton = new JButton();
	private JPanel cancelPanel = new JPanel();
	private JButton cancelButton = new JButton();
	private BorderLayout buttonBarLayout = new BorderLayout();
	private JPanel downloadPanel = new JPanel();
	private JPanel installPanel = new JPanel();
	private ScaledTextArea downloadMessage = new ScaledTextArea();
	private ScalableLabel summaryLabel = new ScalableLabel();
	private JPanel progressPanel = new JPanel();
	private JButton installButton = new JButton();
	private JPanel installTabPanel = new JPanel();
	private VerticalFlowLayout installLayout = new VerticalFlowLayout();
	private ScalableLabel installHint = new ScalableLabel();
	private JPanel installButtonPanel = new JPanel();
	private JButton restartButton = new JButton();
	ScalableLabel errorLabel = new ScalableLabel();
	JTabbedPane tabs = new JTabbedPane();
	private BorderLayout contentLayout = new BorderLayout();
	private BorderLayout searchLayout = new BorderLayout();
	private JPanel searchButtonPanel = new JPanel();
	private VerticalFlowLayout searchBodyLayout = new VerticalFlowLayout();
	private BorderLayout headerLayout = new BorderLayout();
	private Border headerBorder = BorderFactory.createEmptyBorder(10,10,10,10);
	private BorderLayout downloadLayout = new BorderLayout();
	private BorderLayout installPanelLayout = new BorderLayout();
	private JPanel downloadBodyPanel = new JPanel();
	private BorderLayout downloadBodyLayout = new BorderLayout();
	private Border downloadBodyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private JPanel progressBarPanel = new JPanel();
	private VerticalFlowLayout progressLayout = new VerticalFlowLayout();
	JProgressBar progressBar = new JProgressBar();
	private JPanel installButtonWrap = new JPanel();
	ScalableLabel messageLabel = new ScalableLabel();
	private ScalableLabel downloadInfoLabel = new ScalableLabel();
	private Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(93, 93, 93), new Color(134, 134, 134)),BorderFactory.createEmptyBorder(5,5,5,5));
	private JPanel closePanel = new JPanel();
	private JButton websiteButton = new JButton();
	private JScrollPane downloadScroll = new JScrollPane();
	/**
	 * Filled by setRules; while searchPaths is null, findUpdate skips the lookup and reports that
	 * no update was found.
	 */
	private String[] searchPaths;
	private String[] searchNames;


	/**
	 * Construction
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public UpdateDialog(Frame frame,String title,boolean modal ){

		super(frame,title,modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			pack();

			// Replaces the packed size with a fixed 450x400 before the dialog is centred on the
			// owner frame.
			setSize(new Dimension(450, 400));
			Utils.centerDialog(frame,this);

			// Gives the root pane the Update and Cancel buttons, presumably as its default and
			// cancel buttons.
			Utils.installButtons(getRootPane(), updateButton,cancelButton);
		}
		catch (Exception e) {
			// A failure while building the layout is only printed, so the dialog still exists,
			// possibly incomplete.
			e.printStackTrace();
		}

	}

	/**
	 * simple constructor
	 *
	 */
	public UpdateDialog(){

		// Uses a new, never-shown Frame as parent and makes the dialog non-modal; updateManager,
		// settings and options stay null.
		this(new Frame(), "Updater", false );
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Construction
	 * @param frame
	 */
	public UpdateDialog(Frame frame,FTPJobManager updater, AccountInfo settings,String installDir, ClientInfo options) {

		// The full constructor makes the dialog modal, so showUpdate's setVisible(true) blocks
		// until the dialog is hidden.
		this(frame, LocalizedStrings.getString("Updater.3"), true );
		// Window events must be enabled for processWindowEvent to see WINDOW_CLOSING and call
		// finish.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK ) ;
		owner= frame ;
		this.options= options ;
		this.settings= settings ;
		this.installDir= installDir ;
		updateManager= updater;
		refreshTimer.setRepeats(false);
		selectTab(TAB_SEARCH);
		// Registering here must be balanced by finish, which every close path calls to remove the
		// listener.
		updater.addListener(this);
	}

	/**
	 * GUI creation
	 */
	private void initComponents(){

		mainPanel.setLayout(mainLayout);
		contentPanel.setLayout(contentLayout);
		searchPanel.setLayout(searchLayout);
		messageArea.setBackground(Color.lightGray);
		messageArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		messageArea.setBorder(panelBorder);
		messageArea.setPreferredSize(new Dimension(300, 65));
		messageArea.setEditable(false);
		messageArea.setMargin(new Insets(5, 5, 5, 5));
		messageArea.setText(LocalizedStrings.getString("Updater.5"));
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		updateButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		updateButton.setText(LocalizedStrings.getString("Updater.7"));
		updateButton.setFocusPainted(false);
		updateButton.addActionListener(new UpdateButtonListener(this));
		cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(80, 23));
		cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelButtonListener(this));
		buttonBar.setLayout(buttonBarLayout);
		downloadPanel.setLayout(downloadLayout);
		downloadMessage.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		downloadMessage.setOpaque(false);
		downloadMessage.setEditable(false);
		downloadMessage.setMargin(new Insets(5, 5, 5, 5));
		downloadMessage.setText(LocalizedStrings.getString("Updater.11"));
		downloadMessage.setLineWrap(true);
		downloadMessage.setWrapStyleWord(true);
		summaryLabel.setBackground(Color.white);
		summaryLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		summaryLabel.setOpaque(false);
		summaryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		summaryLabel.setText(LocalizedStrings.getString("Updater.13"));
		installButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		installButton.setFocusPainted(false);
		installButton.setText(LocalizedStrings.getString("Updater.15"));
		installButton.addActionListener(new InstallButtonListener(this));
		installTabPanel.setLayout(installLayout);
		installHint.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		installHint.setHorizontalAlignment(SwingConstants.CENTER);
		installHint.setText(LocalizedStrings.getString("Updater.17"));
		restartButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		restartButton.setFocusPainted(false);
		restartButton.setText(LocalizedStrings.getString("Updater.19"));
		restartButton.addActionListener(new RestartButtonListener(this));
		installLayout.setAlignment(FlowLayout.CENTER);
		errorLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		errorLabel.setForeground(Color.red);
		errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tabs.setTabPlacement(JTabbedPane.LEFT);
		// A disabled tab pane keeps the user from switching tabs; selectTab is the only
		// navigation.
		tabs.setEnabled(false);
		tabs.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		searchBody.setLayout(searchBodyLayout);
		searchBodyLayout.setAlignment(FlowLayout.CENTER);
		headerPanel.setBorder(headerBorder);
		headerPanel.setPreferredSize(new Dimension(310, 100));
		headerPanel.setLayout(headerLayout);
		installPanel.setLayout(installPanelLayout);
		downloadBodyPanel.setLayout(downloadBodyLayout);
		downloadBodyPanel.setBorder(downloadBodyBorder);
		downloadBodyPanel.setOpaque(false);
		downloadBodyPanel.setPreferredSize(new Dimension(332, 175));
		installPanel.setBackground(Color.lightGray);
		installPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		progressPanel.setLayout(progressLayout);
		progressLayout.setAlignment(FlowLayout.CENTER);
		progressBar.setPreferredSize(new Dimension(250, 18));
		messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		messageLabel.setForeground(Color.red);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText(" ");
		progressPanel.setPreferredSize(new Dimension(270, 100));
		downloadInfoLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		downloadInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		downloadInfoLabel.setText(LocalizedStrings.getString("Updater.25") + LocalizedStrings.getString("Updater.26"));
		websiteButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		websiteButton.setText(LocalizedStrings.getString("Updater.28"));
		websiteButton.addActionListener(new WebsiteButtonListener(this));
		downloadScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		downloadScroll.getViewport().setBackground(Color.lightGray);
		downloadScroll.setOpaque(false);
		getContentPane().add(mainPanel);
		mainPanel.add(buttonBar, BorderLayout.SOUTH);
		cancelPanel.add(cancelButton);
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		searchBody.add(searchButtonPanel);
		searchButtonPanel.add(updateButton);
		searchBody.add(errorLabel);
		installTabPanel.add(installHint);
		installTabPanel.add(installButtonPanel);
		installTabPanel.add(downloadInfoLabel);
		installButtonPanel.add(restartButton);
		contentPanel.add(tabs, BorderLayout.CENTER);
		searchPanel.add(headerPanel, BorderLayout.NORTH);
		searchPanel.add(searchBody, BorderLayout.CENTER);
		buttonBar.add(cancelPanel, BorderLayout.EAST);
		headerPanel.add(messageArea, BorderLayout.CENTER);
		downloadBodyPanel.add(installPanel,BorderLayout.CENTER);
		progressPanel.add(installButtonWrap);
		installButtonWrap.add(installButton);
		progressPanel.add(progressBarPanel, null);
		progressPanel.add(messageLabel);
		progressBarPanel.add(progressBar);
		// The order of these three adds defines the TAB_SEARCH, TAB_DOWNLOAD and TAB_INSTALL
		// indices.
		tabs.add(searchPanel, "Search");
		tabs.add(downloadPanel,  "Download");
		tabs.add(installTabPanel,  "Install");
		installPanel.add(summaryLabel, BorderLayout.NORTH);
		downloadScroll.getViewport().add(downloadMessage);
		downloadPanel.add(progressPanel, BorderLayout.SOUTH);
		downloadPanel.add(downloadBodyPanel,BorderLayout.CENTER);
		buttonBar.add(closePanel,BorderLayout.WEST);
		closePanel.add(websiteButton);
		installPanel.add(downloadScroll, BorderLayout.CENTER);

		// A maximum of 100 makes progress values percentages; onTaskStarted sets 100 when the
		// install step begins.
		progressBar.setMaximum(100);
	}


	/**
	 * A connection message is coming
	 * @param event
	 */
	@Override
	public void onConnectionStatus(JobEvent event){
		setStatus(event.getDescription());
	}

	/**
	 * A task of the download starts
	 */
	@Override
	public void onTaskStarted(JobEvent event){
		// Only the start of the job's install step matters here; the starts of its account check
		// and download steps are ignored.
		if (updateJob != null && updateJob.isInstallStep(event)) {
			// The installer is on disk: the Install tab's Restart button runs it.
			installer = updateJob.installer;
			// Clearing the job makes later progress, abort and ban events from this download fail
			// the updateJob != null test.
			updateJob = null;
			finished = true;
			progressBar.setValue(100);
			restartButton.setEnabled(true);
			selectTab(TAB_INSTALL);
			updateManager.resumeIfPending();
		}
	}

	/**
	 * A task of the download has finished
	 */
	@Override
	public void onTaskFinished(JobEvent event){
	}

	/**
	 * The download manager starts
	 */
	@Override
	public void onJobStarted(JobEvent event){
	}

	/**
	 * An error occur
	 */
	@Override
	public void onJobAborted(JobEvent event){
		// The manager is shared, so aborts from other jobs, or from an earlier download with a
		// different start time, are ignored.
		if (updateJob == null || !event.matchesClient(startTime)) {
			return;
		}
		// Cleared before the message is queued, so a second abort for the same job does nothing.
		updateJob = null;
		// -- with a delay
		new DelayedMessage(this,event);
	}

	/**
	 * The installation status is reported
	 */
	@Override
	public void onInstallationStatus(JobEvent event){
		setStatus(event.getDescription());
	}

	/**
	 * Progress of this dialog's download
	 */
	@Override
	public void onFileTransferProgress(JobEvent event){
		// Progress events carry no task; the running job's id tells this dialog's download.
		if(updateJob != null && event.matchesClient(startTime) && startTime > 0L)
				new StatusMessage(this,event);
	}

	/**
	 * The installation may run
	 */
	@Override
	public void onInstallationApproved(JobEvent event){
	}

	/**
	 * The installation is refused
	 */
	@Override
	public void onInstallationBanned(JobEvent event){
		// Uses the same filter as onJobAborted but leaves updateJob set.
		if (updateJob != null && event.matchesClient(startTime))
			new DelayedMessage(this,event);
	}

	/**
	 * The Download manager has finish
	 */
	@Override
	public void onJobFinished(JobEvent event){
	}

	/**
	 * Selects the given tab on the event thread and clears the status.
	 * @param tabIndex
	 */
	void selectTab(int tabIndex) {
		// The tab change and the status text both go through StatusMessage; the status is reset to
		// a single space, the same text messageLabel starts with.
		new StatusMessage(this,tabIndex);
		setStatus(" ");
	}

	/**
	 * Shows the given status text on the event thread.
	 * @param text
	 */
	void setStatus(String text) {
		new StatusMessage(this,text);
	} //setStatus()

	private boolean findUpdate() {

		// RuleSet pairs the key and value arrays and picks the rule that fits the client options;
		// a null result and a missing key array lead to the same branch.
		Rule rule = searchPaths == null ? null : new RuleSet(searchPaths,searchNames).findRule(options);
		if (rule == null) {
			JOptionPane.showMessageDialog(owner,LocalizedStrings.getString("Updater.38"),LocalizedStrings.getString("Updater.39"),JOptionPane.INFORMATION_MESSAGE);
			// The click runs onCancelClicked, which hides the dialog and unregisters it from the
			// manager.
			cancelButton.doClick();
			return false;
		} //if
		// useRule runs first so downloadUrl and the Install button state are set before the
		// Download tab appears.
		useRule(rule);
		summaryLabel.setText(rule.extra);
		downloadMessage.setText(rule.text);
		updateFound = true ;
		selectTab(TAB_DOWNLOAD);
		return true;
	}

	/**
	 * Account check on the update server, download of the rule's installer into the install
	 * folder, then the Install tab (onTaskStarted of the last step).
	 */
	private boolean downloadAndInstall(){
		// A rule without a download location leaves downloadUrl null; Install is re-enabled
		// because onInstallClicked disabled it before calling here.
		if (downloadUrl == null) {
			setStatus(LocalizedStrings.getString("Updater.43"));
			installButton.setEnabled(true);
			return false;
		}
		try {
			// The start time is taken before the UpdateJob is built, so the job and the event
			// filters share one id.
			startTime = System.currentTimeMillis();
			progressBar.setValue(0);
			// The three strings name the job's steps in order; the first is shown at once as the
			// status.
			updateJob = new UpdateJob(updateManager, settings, downloadUrl, installDir, startTime,
					new String[] {LocalizedStrings.getString("Updater.40"),
						LocalizedStrings.getString("Updater.41"), LocalizedStrings.getString("Updater.42")});
			setStatus(LocalizedStrings.getString("Updater.40"));
			// If submit throws DownloadException, the catch clears the job and showFailure
			// re-enables Install for another try.
			updateJob.job.submit();
		}catch(DownloadException de){
			updateJob = null;
			de.printStackTrace();
			showFailure(de.getMessage());
			return false;
		}
	 return true ;
	}

	/** A failed or refused download: the reason is shown and Install may be pressed again. */
	void showFailure(JobEvent event) {
		// A ban event shows the fixed Updater.44 text; any other event shows its own error
		// message.
		if (event.getType() == JobEvent.INSTALLATION_BANNED) {
			showFailure(LocalizedStrings.getString("Updater.44"));
		} else {
			showFailure(event.getErrorMessage());
		}
	}

	private void showFailure(String reason) {
		// A null reason adds nothing, so only the Updater.45 prefix is shown.
		setStatus(LocalizedStrings.getString("Updater.45") + (reason == null ? "" : reason));
		installButton.setEnabled(true);
	}

	/** The rule whose installer the Download tab fetches (its ninth field, see Rule). */
	private void useRule(Rule rule) {
		// When the rule has no download location, finished and the button keep their earlier
		// state, so a prior setInstallText hand-off still holds.
		downloadUrl = rule.getDownloadLocation();
		if (downloadUrl != null) {
			// Downloaded here, not fetched from the web page (setInstallText).
			finished = false;
			installButton.setText(LocalizedStrings.getString("Updater.15"));
			progressBar.setVisible(true);
		}
	}

	/** Rule keys and values (as in the licence's Updates section) for the Search tab. */
	public void setRules(String[] keys, String[] values) {
		// The arrays are kept as passed, not copied, and are read only when the user presses
		// Update.
		searchPaths = keys;
		searchNames = values;
	}

	private void finish() {
		// Stopping the timer and removing the listener means no further job events reach this
		// dialog after it is closed.
		refreshTimer.stop();
		updateManager.removeListener(this) ;
	}

	/**
	 *
	 * @param event WindowEvent
	 */
	@Override
	protected void processWindowEvent(WindowEvent event) {
		// The superclass handles the close first, disposing the dialog per DISPOSE_ON_CLOSE,
		// before the listener is removed.
		super.processWindowEvent(event);
		// -- when user close the window
		if(event.getID() == WindowEvent.WINDOW_CLOSING)
			finish();
	} //processWindowEvent()



	void onUpdateClicked(ActionEvent e) {
		// Disabled so a second search cannot start; nothing in this class enables it again.
		updateButton.setEnabled(false);
		findUpdate();
	}

	void onCancelClicked(ActionEvent e) {
		// Cancel only hides the dialog; unlike the window's close box, it does not dispose it.
		setVisible(false);
		finish();
	}

	void onInstallClicked(ActionEvent e) {
		// Example: after setInstallText, installer is null, so installRequested becomes true and
		// the caller fetches the update; after a finished download, installer is set and it stays
		// false.
		if(finished) {
				// The update is fetched from the web page by the caller (UpdateChecker).
				installRequested = installer == null ;
				setVisible(false);
				finish();
		} else {
			// Disabled for the length of the download; showFailure and the null-URL path in
			// downloadAndInstall enable it again.
			installButton.setEnabled(false);
			downloadAndInstall();
		} //if
	}

	void onRestartClicked(ActionEvent event) {

		try{

			// On Mac the system opens the downloaded installer, or the install folder when nothing
			// was downloaded, through a file URI, and the process then exits.
			if(Utils.isMac()){
			 // The downloaded installer is opened by the system (a disk image or package).
			 String target= installer != null ? installer.getAbsolutePath() : this.installDir;
			 BrowserLauncher2 bl2= new BrowserLauncher2(owner);
			 bl2.open(BrowserLauncher2.toFileUri(target, ""));
			 System.exit(0);

			}else{
				// Other systems need an existing installer file; otherwise the exception carries
				// its path, or "null", into the error dialog below.
				if (installer == null || !installer.isFile())
					throw new java.io.FileNotFoundException(String.valueOf(installer));
				// The process exits right after the installer is started, leaving it to replace
				// the running application.
				UpdateJob.startInstaller(installer);
			 System.exit(0);
			}

		}catch(Exception e){
			 // Any failure, including a missing installer, keeps the application running and shows
			 // the exception message.
			 JOptionPane.showMessageDialog(owner,LocalizedStrings.getString("Updater.49") + e.getMessage(),LocalizedStrings.getString("Updater.50"),JOptionPane.ERROR_MESSAGE);
			 e.printStackTrace();
		}
	}

	/**
	 * Open the web site
	 * @param event
	 */
	void onWebsiteClicked(ActionEvent event) {

		// After setCloseText, this button acts as Close: it hides the dialog, unregisters it and
		// records closeRequested for the caller.
		if(canClose){
			setVisible(false);
			finish();
			closeRequested= true ;
		}else{
	     (new BrowserLauncher(owner)).open("http://www.vendor.example");
		}
	}

	/**
	 * Follows the success path of findUpdate for a rule chosen by the caller, but leaves
	 * updateFound unset; with the modal constructor, setVisible blocks until the dialog is hidden.
	 */
	public void showUpdate(Rule rule) {
		useRule(rule);
		summaryLabel.setText(rule.extra);
		downloadMessage.setText(rule.text);
		selectTab(TAB_DOWNLOAD);
		this.setVisible(true);
	} //showUpdate()


	/**
	 * Makes Install a hand-off; if it is called before showUpdate with a rule that has a download
	 * location, useRule sets finished back to false and the download path is used instead.
	 */
	public void setInstallText(String newText){
		installButton.setText(newText);
		progressBar.setVisible(false);
		finished= true;
	}


	/**
	 * True only when Install closed the dialog without a downloaded installer.
	 */
	public boolean isInstallRequested(){
	 return installRequested ;
	} // isInstallRequested()

	/**
	 * Turns the website button into a Close button for onWebsiteClicked.
	 */
	public void setCloseText(String newText){
		websiteButton.setText(newText);
		canClose= true;
	} //setCloseText()

	/**
	 * True only when the dialog was closed through the relabelled website button.
	 */
	public boolean isCloseRequested(){
		return closeRequested ;
	} //isCloseRequested()


} //class UpdateDialog

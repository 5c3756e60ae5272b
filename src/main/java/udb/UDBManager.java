/*
 * Runs the licence and upload workflow around a background task queue. showExporter collects or
 * reuses credentials, then either opens the upload dialog at once or queues a login followed by a
 * logout. ManagerTaskListener feeds results back, calling onCheckPassed when the check's logout
 * succeeds and handleCheckFailure when a check task fails; onCheckPassed leads to check3dDb, which
 * adds or updates the account record before opening the dialog. Other entry points queue
 * credential, status, registration and record tasks, and addPrintoutRecord writes print jobs
 * synchronously.
 */
package udb;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.upload.UploadDialog;
import javax.swing.JFrame;
import javax.swing.Timer;
import model2.DocumentController;
import render3d.MainPanelManager;
import R.MessageDialog;

/**
 * Delegate class responsible for checking the validity of a user/password
 * combination Also checks value of 3Ddatabase.  Triggers display of Upload Dialog
 * Needs to wait for an actionListener upon completion of background tasks.
 *
 */

public class UDBManager  
{

	private MainController session;   
	public ActivationManager getDbChecker() {
		return dbChecker;
	}

	public UdbTaskManager getTaskQueue() {
		return taskQueue;
	}

	private Drill settings;
	private ActivationManager dbChecker;
	UdbTaskManager taskQueue;

	private UdbSettings printParams;
	private JFrame frame;
	private String userName = null;
	private String password = null;
	private UdbAccount dbRecord = null; // cache
	private UdbPrintRecord printout = null; // cache

	private DocumentController owner;
	private MainPanelManager exportSource;
	private boolean exportMode = false;
	private boolean hasOverrideCode = false;
	private String licenseKey = null;
	private int counter = 0;
	private   final boolean enabled = true;
	private boolean showing = true;
	// task IDs we need when dealing with events
	int udbTaskId;
	int checkTaskId;

	private int addTaskId;
	private int queryTaskId;


	public UdbAccount getDbRecord() {
		return dbRecord;
	}

	private EventAdapter listener = new ManagerTaskListener(this);

	public UDBManager(MainController sess, Drill _settings, DocumentController owner)
	{

		super();
		session = sess;   		
		settings = _settings;

		dbRecord = new UdbAccount(session);
		printout = new UdbPrintRecord();

		dbChecker = new ActivationManager(sess, dbRecord, printout);
		// Uses the owner parameter directly, because the field is only assigned two lines later.
		taskQueue = new UdbTaskManager(sess, settings, dbRecord, owner);
		this.frame  = DisplayUtil.getMainFrame();
		this.owner = owner;
		this.printParams = new UdbSettings(sess.getSessionState().getPrefs());

		this.taskQueue.addListener(listener);

		// pollTimer is assigned by its field initializer, which runs before this body, so it is
		// not null here; it fires every 200 ms until stopped.
		pollTimer.setRepeats(true);
	}

	// tracing is disabled
	void log(String msg)
	{

	}
	/**
	 * Each entry point starts from an empty queue with every stored ID at -1, so the listener
	 * compares events only against IDs stored by the latest batch.
	 */
	private void resetTaskIds(){
		udbTaskId  = -1;
		checkTaskId = -1;   
		addTaskId = -1;
		queryTaskId = -1;
		this.taskQueue.clearTasks();
	}

	private void checkUdbDb() {
		log("...in checkUDBdb");
		this.resetTaskIds();
		// Login must precede the logout; only the logout's success leads to onCheckPassed, so the
		// full round trip has to complete.
		udbTaskId  = this.taskQueue.enqueueTask(Task.loginTask(userName, password));
		checkTaskId = this.taskQueue.enqueueTask(Task.logoutTask());
		this.taskQueue.startNextIfPending();
	}

	/**
	 * Chooses one outcome by precedence: error code 7 first, which also hides navigation; then a
	 * mandatory online check, which deactivates locally; then code 1, which still opens the dialog
	 * in non-upload mode for locally activated credentials; otherwise the plain error message.
	 */
	void handleCheckFailure(UdbEvent e) {
		log("...in checkUDBdbFailed: error=" + e.error.toString());
		if (e.error.matchesCode(7)) {
			MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.2") + e.getErrorMessage());
			this.session.getNav().setShowing(false);
		}
		else {
			if (dbChecker.isMandatoryOnlineCheck()) {
				log("...failed while running a manditory check");
				dbChecker.deactivateLocally();
				MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.3") + e.getErrorMessage());
			}
			else if (e.error.matchesCode(1)){
				if (dbChecker.isLocallyActivated(userName, password)) {
					this.showUploadDialog(false);
				}
				else { 
					MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.4")  + e.getErrorMessage());
				}
			}
			else {
				MessageDialog.showInfo(frame, e.getErrorMessage());
			}
		}
	}

	/**
	 * Expiry is tested before subscription; either failure deactivates locally and stops, so only
	 * an unexpired, subscribed account reaches check3dDb.
	 */
	final void onCheckPassed() {	  		

		log("...in checkUDBdbPassed");
		if (this.dbRecord.isExpired()) {
			this.dbChecker.deactivateLocally();
			MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.5"));
		}
		else if (!this.dbRecord.isSubscribed()) {
			this.dbChecker.deactivateLocally();
			MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.6"));
		}
		else {
			this.check3dDb();
		}
	}

	/**
	 * searchUdb fills dbRecord's status. A missing record is added and activated locally unless
	 * the exporter block is on; a found record is tested in a fixed order and the first match
	 * wins, so an unexpired renewal is recorded even when the current period is over. Each
	 * throwing branch skips the dialog and ends in the catch message.
	 */
	private void check3dDb() {
		log("...in check3Ddb: ");
		try {
			this.dbChecker.searchUdb(dbRecord.udbRef);
			if (this.dbRecord.statusCode == ReturnCodes.codeMinusThree){
				log("   RECORD_NOT_FOUND");
				if (dbChecker.isExporterBlockActive()) {
					throw new UdbException(9, LocalizedStrings.getString("udb.UDBManager.7"));
				}
				this.dbChecker.addUdbRecord();
				this.dbChecker.setLocallyActivated();
			}
			else {
				if (!this.dbRecord.isVendorActive()){
					log("   ****************************");
					this.dbRecord.logInfo("STATUS=FALSE");
					log("   Record was found but pywareStatus=false");
					this.dbChecker.deactivateLocally();
					throw new UdbException(33, LocalizedStrings.getString("udb.UDBManager.8"));
				}
				else if (this.dbRecord.hasChanged() && !this.dbRecord.isExpired()) {
					log("   Record is a renewal and it is not expired (valid)");
					this.dbRecord.recordActivation();
					this.dbChecker.updateUdbRecord();
					this.dbChecker.setLocallyActivated();								
				}
				else if (this.dbRecord.isCurrentPeriodOver()) {
					log("   Record was found but expired in Pyware");
					this.dbChecker.deactivateLocally();
					throw new UdbException(8, LocalizedStrings.getString("udb.UDBManager.9"));
				}
				else if (this.dbRecord.isExpired()) {
					log("   Record was found but expired in UDB");
					this.dbChecker.deactivateLocally();
					throw new UdbException(8, LocalizedStrings.getString("udb.UDBManager.10"));
				}
				else if (!this.dbChecker.isLocallyActivated(userName, password)) {
					log("   Record was found but not locally activated: updating 3DDB and localActivation");
					// Raises the stored activation count by one before writing the record back,
					// e.g. 2 becomes 3.
					this.dbRecord.currentActivationCount  += 1;
					this.dbChecker.updateUdbRecord();
					this.dbChecker.setLocallyActivated();
				}
				else {
					log("Record was found and locally activated: updating 3DDB");
					this.dbChecker.updateUdbRecord();
				}				
			}
			// activation streams through
			this.showUploadDialog(true);
		}

		catch (UdbException e) {	
			e.printStackTrace();
			MessageDialog.showInfo(frame,  LocalizedStrings.getString("udb.UDBManager.11") + e.getMessage() + LocalizedStrings.getString("udb.UDBManager.12"));  
		}
	}

	/**
	 * The minimum exporter version the licence server names must parse as an int or parseInt
	 * throws; above 11 the dialog is never opened.
	 */
	private void showUploadDialog(boolean uploadMode) {
		if (!showing) {
			return;
		}
		int bandCount = Integer.parseInt(this.session.getGameWindow().getUDBMinimumVersion());
		if(bandCount > 11){
			int confirmOpt = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("udb.UDBManager.22") ,LocalizedStrings.getString("udb.UDBManager.24"), 1);
			// A result of 0 disables the event router; any other result only shows a second
			// message.
			if (confirmOpt == 0){
				this.session.getEventRouter().setEnabled(false);
			}else{				
				MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("udb.UDBManager.23"), LocalizedStrings.getString("udb.UDBManager.25"), 1);
			}
		}else{	
			// Receives the export mode and licence key last set by showExporter or
			// showExporterForCode; exportSource stays null until setExportSource is called.
			UploadDialog dlg = new UploadDialog(session, settings, owner, exportSource, exportMode, licenseKey);
			dlg.setUploadMode(uploadMode);
			dlg.setVisible(true);
		}
	}

	/**
	 * Used when the activation dialog reports its test passed: the text wraps the fixed number 26,
	 * then the account is activated locally and its accessibility check marked, with no online
	 * round trip.
	 */
	private void showExpiryWarning() {

		MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.13") 
				+ 26L 
				+ LocalizedStrings.getString("udb.UDBManager.14"));
		this.dbChecker.setLocallyActivated();
		this.dbChecker.markAccessibilityCheck();
		this.showUploadDialog(true);
	}

	/**
	 * showExporter, checkCredentials and addPrintoutRecord call this first, so a preference change
	 * applies from their next call.
	 */
	private void applyPrintSettings() {
		this.taskQueue.setServerAddress(printParams.getServerAddress());
		this.taskQueue.setServerPathVersion(printParams.getServerPathVersion());
		this.dbChecker.setServerUrl(printParams.getPywareServerAddress());
		this.dbChecker.setLimits(printParams.getLimits());

	}

	/**
	 * Hidden, the manager opens no upload dialog until the next showExporter.
	 */
	public void setShowing(boolean show) {
		this.showing = show;
	}

	public void setExportSource(MainPanelManager mpm) {
		this.exportSource = mpm;
	}

	public void showExporter(boolean setHasOverrideCode) {
		this.exportMode = setHasOverrideCode;
		this.showing = true;
		// if in edit mode, we want to kill a license if it was set
		if (!setHasOverrideCode) this.licenseKey = null;
		log("_____ UDBManager.showExporter() Traces ____");

		applyPrintSettings();

		// Created in both modes because isTestPassed is read below even when the dialog was never
		// shown.
		ActivateDialog dlg = new ActivateDialog(
				session);
		// do not pop up a dialog in export mode; only if in edit mode
		// nor provide user and password if in exprt mode
		if (!setHasOverrideCode) {
			dlg.setVisible(true);
			if (!dlg.isAccepted()) return;
			userName = dlg.getFirstValue();
			password = dlg.getSecondValue();
		}


		log("   locallyActivated=" + this.dbChecker.isLocallyActivated(userName, password));	 	   

		// Precedence: a passed dialog test, then a local activation with no routine or mandatory
		// online check due, then the online check. In export mode the credentials are those stored
		// by showExporterForCode.
		if (dlg.isTestPassed()) {
			this.showExpiryWarning();
		}
		else if (this.dbChecker.isLocallyActivated(userName, password)
				&& !this.dbChecker.isRoutineOnlineCheck()
				&& !this.dbChecker.isMandatoryOnlineCheck()) {
			log("!!!Skipping check online, calling showUploadDialog");
			this.showUploadDialog(true);
		}
		else {
			this.checkUdbDb();
		}
	}

	public void showExporterForCode(String name, String pwd, String code) {
		// A null code leaves hasOverrideCode as it was and stores a null licenseKey.
		if (code != null) this.hasOverrideCode = true;
		this.exportMode = true;
		this.licenseKey = code;
		this.userName = name;
		this.password = pwd;
		// Passing true skips the credentials dialog, so the values stored above are used for the
		// checks.
		this.showExporter(true);
	}

	public boolean isQueueReady(){
		return this.taskQueue.isLoggedIn(); 
	}

	/**
	 * The IDs of these tasks are not stored, so after the reset the listener's fields stay -1;
	 * callers follow the outcome through listeners added with addListener.
	 */
	public void checkCredentials(String name, String pwd) {
		this.applyPrintSettings();
		this.userName = name;
		this.password = pwd;
		this.resetTaskIds();  
		this.taskQueue.enqueueTask(Task.loginTask(this.userName, this.password));
		this.taskQueue.enqueueTask(Task.loadSonglistTask());
		this.taskQueue.startNextIfPending();    
	}

	/**
	 * Neither resets IDs nor clears the queue, so the load is appended after any pending work.
	 */
	public void submitStatusQuery()
	{
		this.taskQueue.enqueueTask(Task.loadSonglistTask());
		this.taskQueue.startNextIfPending();
	}

	public void recheck() {
		// Before any credentials were set, both stored values are null.
		this.checkCredentials(userName, password);
	}

	public void stopTasks() {
		this.taskQueue.finishTask();
	}
	/*
	 *  status check relies on login/logout. there is no provision for
	 *  a status query that does not use login/logout.
	 */
	public void submitStatusCheck(){
		// The queue is cleared even when it is not logged in; then status 2 is fired and nothing
		// is queued.
		this.resetTaskIds();
		if(!this.isQueueReady()){
			this.taskQueue.fireStatus(2);
			return;
		}

		this.taskQueue.enqueueTask(Task.logoutTask());
		this.taskQueue.startNextIfPending();    
	}


	public void submitRegistration(String name, String pwd) {
		// Queues export, then upload, then a song list reload; only the last ID is kept.
		this.resetTaskIds();  

		this.taskQueue.enqueueTask(Task.exportTask());
		this.taskQueue.enqueueTask(Task.uploadTask(name, pwd));
		addTaskId = this.taskQueue.enqueueTask(Task.loadSonglistTask());

		this.taskQueue.startNextIfPending();    
	}

	public void setMaxTasks(int max){
		this.taskQueue.setRetries(max);
	}

	public void registerDefault(){
		this.submitRegistration(null, null);
	}

	public void submitRecordQuery() {
		this.resetTaskIds();
		queryTaskId = this.taskQueue.enqueueTask(Task.exportTask());
		this.taskQueue.startNextIfPending();    
	}  

	public void addListener(EventAdapter listener){
		this.taskQueue.addListener(listener);
	}
	public void removeListener(EventAdapter listener) {
		this.taskQueue.removeListener(listener);
	}


	/**
	 * Looks up the band's record, appends the new job to the list left by the search, then adds or
	 * updates it. Through addPrintJob, pageLength becomes numPerformers and numSidegroups becomes
	 * selectedPerformers, e.g. 40, 3, 2 stores 40 performers, 3 selected and 2 props. Returns true
	 * only when the final write succeeds.
	 */
	public boolean addPrintoutRecord(String bandName, String printFilname, String scoreTitle, 
			int pageLength, int numSidegroups, int numPerformerProps) {
		this.applyPrintSettings();
		// Gives a fresh empty job list, a new create date and a zeroed response code before the
		// search.
		printout.reset();
		printout.udbBandName = bandName;
		boolean isNew = true;
		try{
			this.dbChecker.searchPrintout();
			// The same not-found code as in check3dDb, so the record is created rather than
			// updated.
			if (this.printout.responseCode == ReturnCodes.codeMinusThree){
				isNew = true;
			}
			else {
				isNew = false;
				printout.logMessage("...UDB Printout record FOUND");
			}
		}catch (UdbException e) {
			if (e.matchesCode(31)) {
				MessageDialog.showInfo(frame, e.toString() + LocalizedStrings.getString("udb.UDBManager.15"));
			}
			else if (e.matchesCode(35)) {
				MessageDialog.showInfo(frame, e.toString() + LocalizedStrings.getString("udb.UDBManager.16"));
			}
			else {
				MessageDialog.showInfo(frame,  LocalizedStrings.getString("udb.UDBManager.17") + e.toString() + LocalizedStrings.getString("udb.UDBManager.17")); 

			}
			return false;
		}

		this.printout.addPrintJob(printFilname, scoreTitle, pageLength, numSidegroups, numPerformerProps);		
		try{
			if (isNew) {
				this.dbChecker.addPrintout();
				printout.logMessage("...UDB Printout record ADDED");
			}
			else {
				this.dbChecker.updatePrintout();
				printout.logMessage("...UDB Printout record UPDATED");
			}
			return true;
		}catch (UdbException e) {
			MessageDialog.showInfo(frame, LocalizedStrings.getString("udb.UDBManager.19") + e.toString() + LocalizedStrings.getString("udb.UDBManager.18"));
		}
		return false;
	}

	public void setTaskTimeout (int millis){
		taskQueue.setStartDelay(millis);
	}
	/*
	 *  detect progress of current task
	 */
	final Timer pollTimer = new Timer(200, new TimerActionListener(this));


}

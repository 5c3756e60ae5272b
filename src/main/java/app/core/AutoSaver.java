package app.core;

import app.dialogs.SaveMode;
import app.dialogs.SavingNoticeDialog;
import app.drill.Drill;
import app.setup.SettingsListener;
import render3d.MainPanelManager;

import javax.swing.Timer;

/**
 * Runs an interval save only while it is active and enabled, changes are pending, and the drill is
 * modified. It ignores the request while another save is in flight.
 */
public class AutoSaver {

	private MainController app;
	private ViewPreferences prefs;
	private Drill drill;
	boolean dirty = false;
	private boolean enabled = false;
	private boolean saving = false;
	private int intervalMinutes = -1;
	private MainPanelManager panelManager;
	private boolean active = false;
	private SavingNoticeDialog savingNotice;
	private boolean wasVisible;
	private String lastSaveName;
	/**
	 * The delay starts at Integer.MAX_VALUE so nothing fires until setIntervalMinutes sets a real
	 * delay.
	 */
	private final Timer autoSaveTimer = new Timer(Integer.MAX_VALUE, new DirtyFlagListener(this));
	private final SettingsListener modelListener = new ActionDoneListener(this);
	Timer saveSoonTimer = new Timer(1, new RepeatOffListener(this));

	/**
	 * Instantiates a new auto saver.
	 * 
	 * @param app
	 *            the app
	 * @param drill
	 *            the drill
	 */
	public AutoSaver(MainController app, Drill drill) {
		this.app = app;
		this.prefs = app.getSessionState();
		this.drill = drill;
		this.savingNotice = new SavingNoticeDialog(app, drill);
		prefs.getPrefs().addListener(modelListener);
		loadSettings();
	}

	/**
	 * Sets the view.
	 * 
	 * @param mainPanelManager
	 *            the new view
	 */
	public void setView(MainPanelManager mainPanelManager) {
		this.panelManager = mainPanelManager;
	}

	/**
	 * Load settings.
	 */
	final void loadSettings() {
		setIntervalMinutes(prefs.getAutoSaveTimer());
		setEnabled(prefs.isAutoSaveEnabled());
	}

	// Do nothing if:
	// !active or !enabled
	// model or data is not modified
	// another save is currently running
	/**
	 * Queue save.
	 */
	private void queueSave(String filename) {
		if (!active) {
			return;
		}
		if (!enabled) {
			return;
		}
		if (!dirty) {
			return;
		}
		if (!drill.modified) {
			return;
		}
		if (saving) {
			return;
		}
		// This flag is set before the save starts and is cleared only in autoSave, so overlapping
		// requests are dropped.
		saving = true;
		lastSaveName = filename;
		handleAction(SaveMode.AutoSave);
		this.saveSoonTimer.start();
	}

	/**
	 * Stop timer.
	 */
	private void stopTimer() {
		dirty = false;
		autoSaveTimer.stop();
		System.out.println("AutoSave Timer Stopped");
	}

	// Do nothing if not active or not enabled
	/**
	 * Start timer.
	 */
	private void startTimer() {
		if (!active) {
			return;
		}
		if (!enabled) {
			return;
		}
		autoSaveTimer.start();
		// Clearing dirty on start means only changes after this point trigger the next save.
		dirty = false;
		System.out.println("AutoSave Timer Started");
	}

	/**
	 * Save.
	 */
	final void autoSave() {
		// The toolbar is hidden for the save and then restored to its prior visibility.
		wasVisible = panelManager.getToolBar().isVisible();
		panelManager.getToolBar().setVisible(false);
		System.out.println("--- AutoSaving ---");
		app.getBoardView().saveDrill(drill);
		panelManager.getToolBar().setVisible(wasVisible);
		// The timer restarts before saving is cleared, so a tick that arrives now is still blocked
		// by the flag.
		startTimer();
		saving = false;
		app.getStatusPanel().setMessage(LocalizedStrings.getString("AutoSaver.Saved") + " " + lastSaveName);
	}

	/**
	 * Sets the interval minutes.
	 * 
	 * @param min
	 *            the new interval minutes
	 */
	public void setIntervalMinutes(int min) {
		// A repeat value returns early and does not reset the delays. For example, 5 minutes gives
		// 300000 ms.
		if (min == intervalMinutes) {
			return;
		}
		intervalMinutes = min;
		int msec = min * 60 * 1000;
		autoSaveTimer.setDelay(msec);
		autoSaveTimer.setInitialDelay(msec);
		// A running timer takes the new delay only after its next tick; it starts over on it.
		if (autoSaveTimer.isRunning()) {
			autoSaveTimer.restart();
		}
	}

	/**
	 * Sets the enabled.
	 * 
	 * @param on
	 *            the new enabled
	 */
	public void setEnabled(boolean on) {
		if (enabled == on) {
			return;
		}
		enabled = on;
		if (enabled) {
			startTimer();
		} else {
			stopTimer();
		}
	}

	/**
	 * Handle action.
	 * 
	 * @param state
	 *            the state
	 */
	public void handleAction(SaveMode state) {
		savingNotice.showMessage(state);
	}

	/**
	 * Activate.
	 */
	public void activate() {
		// Calling activate before enabled has no effect. setEnabled(true) starts the timer later.
		active = true;
		if (enabled) {
			startTimer();
		}
	}

	/**
	 * Queue save.
	 */
	public void scheduleSave(String filename) {
		queueSave(filename);
	}

}

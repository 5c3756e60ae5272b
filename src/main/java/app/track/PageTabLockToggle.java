package app.track;

import java.awt.Color;

import R.MenuItemButton;
import app.core.DisplayUtil;
import app.dialogs.PageTabLockChecker;

/**
 * Toggle button shown alongside the page tab row that switches the WaveformPanel between "unlocked" and "locked" mode. 
 * Locking hides the selection toolbar, changes the zoom tool and display mode, and shows a
 * {@link app.dialogs.PageTabLockChecker} warning dialog until it has been confirmed. Clicks arrive through a
 * {@link PageTabLockListener}; the icons (unlocked/locked) are loaded at construction and rescaled in refreshIcons.
 */
public class PageTabLockToggle extends MenuItemButton {
	/**
	 * Zoom tool switched to zoomIn on lock and zoomOut on unlock.
	 */
	private ZoomTool lockState = null;
	private WaveformPanel supplier;
	/**
	 * Holds the warning dialog's last result. Once it is true, later locks show no warning; a
	 * false result lets the warning show on the next lock.
	 */
	private boolean confirmed = false;

	/** Stores the panel and zoom tool, loads the icons, calls {@link #configure()}. */
	public PageTabLockToggle(WaveformPanel supplier, ZoomTool state) {
		// Failures are only printed, which can leave the button without icons or its click
		// listener.
		try {
			this.supplier = supplier;
			this.lockState = state;
			setIconPath(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinLocked.dark.png" : "countTrackPageTabBinLocked.png"));
			setRolloverIconPath(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinUnlocked.dark.png" : "countTrackPageTabBinUnlocked.png"));
			setIconFile(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinUnlocked.dark.png" : "countTrackPageTabBinUnlocked.png"));
			configure();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Starts unlocked (green) and listens for clicks. */
	private void configure() {
		setText("");
		setForeground(Color.green);
		addMouseListener(new PageTabLockListener(this));
	}

	public void unlock() {
		// Updates are suppressed while the changes are made, so the tracker refreshes once at the
		// end.
		supplier.suppressUpdates = true;
		setSelected(false);
		lockState.setZoomState(ZoomTool.zoomOut);
		supplier.setDisplayMode(TrackEvent.STANDARD_MODE);
		supplier.layerListPanel.setVisible(true);
		supplier.selectionPanel.setVisible(true);
		supplier.anchorFor(Anchor.LEFT_SIDE).setVisible(true);
		supplier.anchorFor(Anchor.RIGHT_SIDE).setVisible(true);
		setForeground(Color.green);
		supplier.suppressUpdates = false;
		supplier.selectionPanel.updateBar();
	}

	public void lock() {
		setSelected(true);
		lockState.setZoomState(ZoomTool.zoomIn);
		supplier.setDisplayMode(TrackEvent.ALTERNATE_MODE);
		// The layer list stays: locked, it is in AddDelete mode and its row shows the add button.
		supplier.selectionPanel.setVisible(false);
		// The range controls are hidden only outside waveform mode; in waveform mode they stay
		// visible and the tracker is refreshed instead.
		if (!supplier.isWaveformMode()) {
			supplier.anchorFor(Anchor.LEFT_SIDE).setVisible(false);
			supplier.anchorFor(Anchor.RIGHT_SIDE).setVisible(false);
		} else {
			supplier.selectionPanel.updateBar();
		}
		setForeground(Color.orange);
	}

	/** Returns true while in unlocked mode (lock toggle is unselected). */
	public boolean isUnlocked() {
		return !isSelected();
	}

	/** Shows help, flips the lock, sets the edit mode, and shows a warning dialog on locking until it has been confirmed. */
	@Override
	public void toggleChecked() {
		supplier.config.getClock().showHelper("PageTabLock");
		if (isUnlocked()) {
			lock();
		} else {
			unlock();
		}
		// Read after the flip: unlocked gives Move and locked gives AddDelete.
		supplier.layerListPanel.setMode(isUnlocked() ? EditMode.Move : EditMode.AddDelete);
		if (!isUnlocked() && !confirmed) {
			// The warning appears after the lock has already been applied; its result only decides
			// whether it shows again.
			confirmed = new PageTabLockChecker(supplier.config.getLordeVikManager()).showLockWarnings();
		}
	}

	/** Reloads the unlocked, rollover and locked icons scaled to the given height. */
	public void refreshIcons(int rowHeight) {
		// Theme names are resolved again on each call, so a theme change is picked up.
		setSelectedIconScaledHeight(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinLocked.dark.png" : "countTrackPageTabBinLocked.png"), rowHeight);
		setRolloverIconScaledHeight(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinUnlocked.dark.png" : "countTrackPageTabBinUnlocked.png"), rowHeight);
		setIconScaledHeight(supplier.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinUnlocked.dark.png" : "countTrackPageTabBinUnlocked.png"), rowHeight);
	}
}

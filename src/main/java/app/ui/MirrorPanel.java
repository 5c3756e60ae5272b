/*
 * Shows a label beside a row of three mirror buttons (left-right, up-down and both) that act as an
 * exclusive toggle group. The mouse listener classes route presses to mirrorLR, mirrorUD or
 * mirrorLRUD. Each of these logs an action, toggles the pressed button, unchecks the other two,
 * recomputes mirrorState and then logs an event through the host tool. setMirrorEnabled turns the
 * whole group on or off and holds the state at 0 while it is off, and getMirrorState reports the
 * current code.
 */
package app.ui;

import com.borland.jbcl.layout.BoxLayout2;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MenuItemButton;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class MirrorPanel extends SizedPanel {
	private ToolHost app;
	private boolean mirrorEnabled = false;
	private final ScaledLabel label = new ScaledLabel();
	private final SizedPanel buttonRow = new SizedPanel();
	private MenuItemButton lrButton, udButton, lrudButton;

	// 0 = no mirror, 1 = left-right, 2 = up-down, 3 = both.
	private int mirrorState = 0;

	public MirrorPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MirrorPanel(ToolHost app) {
		try {
			this.app = app;

			// Under a dark theme each image name gains a ".dark" suffix, for example
			// MirrorLR.dark.png. Otherwise the plain names are used.
			String suffix = "";
			if (DisplayUtil.isDarkTheme()) {
				suffix = ".dark";
				lrButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorLR" + suffix + ".png"));
				udButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorUD" + suffix + ".png"));
				lrudButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorLRUD" + suffix + ".png"));
			} else {
				lrButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorLR.png"));
				udButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorUD.png"));
				lrudButton = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("MirrorLRUD.png"));
			}

			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each button gets its own listener, and that listener calls the matching mirror method below.
	 */
	private void buildLayout() {
		setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setText(LocalizedStrings.getString("controlPanel.CPMirrorPanel.3"));
		label.setWidth(60);

		udButton.setSize(new Dimension(18,18));
		udButton.addMouseListener(new MirrorUDListener(this));
		lrudButton.setSize(new Dimension(18,18));
		lrudButton.addMouseListener(new MirrorLRUDListener(this));
		lrButton.setSize(new Dimension(18,18));
		lrButton.addMouseListener(new MirrorLRListener(this));
		buttonRow.setLayout(new BoxLayout2());
		buttonRow.add(lrButton);
		buttonRow.add(udButton);
		buttonRow.add(lrudButton);

		setLayout(new BoxLayout2());
		add(label);
		add(buttonRow);
	}

	/**
	 * Toggling the pressed button and unchecking the others keeps at most one button checked.
	 * Pressing a checked button again therefore returns the state to 0.
	 */
	final void mirrorLR(MouseEvent evt) {
		app.logAction("Mirror");
		lrButton.toggleChecked();
		udButton.uncheck();
		lrudButton.uncheck();
		updateMirrorState();
		app.logEvent("Mirror");
	}

	final void mirrorUD(MouseEvent evt) {
		app.logAction("Mirror");
		udButton.toggleChecked();
		lrButton.uncheck();
		lrudButton.uncheck();
		updateMirrorState();
		app.logEvent("Mirror");
	}

	final void mirrorLRUD(MouseEvent evt) {
		app.logAction("Mirror");
		lrudButton.toggleChecked();
		lrButton.uncheck();
		udButton.uncheck();
		updateMirrorState();
		app.logEvent("Mirror");
	}

	/**
	 * Buttons are tested in the order LR, UD, LRUD and the first checked one sets the code. If
	 * none is checked, the code is 0.
	 */
	private void updateMirrorState() {
		if (lrButton.isChecked()) {
			mirrorState = 1;
		} else if (udButton.isChecked()) {
			mirrorState = 2;
		} else if (lrudButton.isChecked()) {
			mirrorState = 3;
		} else {
			mirrorState = 0;
		}
	}

	/**
	 * Disabling does not clear the buttons' checked flags. Enabling again recomputes the state
	 * from them, so the earlier selection takes effect again.
	 */
	public void setMirrorEnabled(boolean set) {
		mirrorEnabled = set;
		if (set) {
			udButton.setEnabled(true);
			lrButton.setEnabled(true);
			lrudButton.setEnabled(true);
			updateMirrorState();
		} else {
			udButton.setEnabled(false);
			lrButton.setEnabled(false);
			lrudButton.setEnabled(false);
			mirrorState = 0;
		}
	}

	public int getMirrorState() {
		return mirrorState;
	}

	/**
	 * Clearing the fixed sizes lets the layout measure the label from its text. The label is also
	 * aligned left instead of right.
	 */
	public void resetLabelSize() {
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setPreferredSize(null);
		label.setMinimumSize(null);
		label.setMaximumSize(null);
	}
}

/*
 * Shows a modal choice between two ways of handling a range of rows, built from localized texts
 * with the row numbers filled in. The MainController constructor lays out the panels through
 * buildUi and themes them. It then replaces the placeholder texts and preselects an option from
 * the stored AdjustContinuity setting. showDialog blocks while the dialog is open. Pressing OK
 * stores the chosen option and the prompt check box in the session state and hides the dialog,
 * after which showDialog returns whether the adjust option is selected.
 */
package app.range;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ConfirmDialog extends JDialog {

	private MainController project;
	private final JPanel mainPanel = new JPanel();
	private final ScalableButton okButton = new ScalableButton();
	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
	private final Border centerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border southBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
			BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final NoFocusRadioButton adjustOption = new NoFocusRadioButton();
	private final NoFocusRadioButton fixedOption = new NoFocusRadioButton();
	private ButtonGroup buttonGroup = new ButtonGroup();
	private final JPanel buttonPanel = new JPanel();
	private final JCheckBox continuityCheck = new JCheckBox();
	private final JLabel rangeLabel = new JLabel();

	/**
	 * Any exception from layout or centering is printed and swallowed, so the dialog is still
	 * returned, possibly half built.
	 */
	public ConfirmDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			DisplayUtil.centerDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Instantiates a new adjust continuity dialog.
	 */
	public ConfirmDialog() {
		this(null, "", false);
	}

	/**
	 * Instantiates a new confirm adjustment dialog.
	 * 
	 * @param app
	 *            the app
	 * @param firstRow
	 *            the first row
	 * @param lastRow
	 *            the last row
	 */
	public ConfirmDialog(MainController app, int firstRow, int lastRow) {
		// Modal, so setVisible(true) in showDialog blocks until the dialog is hidden or closed.
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.12"), true);
		try {
			this.project = app;
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			buildUi();
			applyTheme(app.getDisplay());
			app.getDisplay();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(getRootPane(), okButton, null);

			// The adjust option gets a dynamic name
			String opt1Text = LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.13") + " " + firstRow + " "
					+ LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.14") + " " + lastRow
					+ ".";

			adjustOption.setText(opt1Text);
			// The range label always shows the smaller row first, while both option texts keep the
			// order given. With firstRow 9 and lastRow 4, the label shows 4 then 9, but the adjust
			// text shows 9 then 4.
			int first = Math.min(firstRow, lastRow);
			int last = Math.max(firstRow, lastRow);
			String label = LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.6") + "xxx "
					+ LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.7") + " yyy "
					+ LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.8");
			label = label.replace("xxx", first + "");
			label = label.replace("yyy", last + "");
			// Leading spaces indent the range text under the adjust option above it.
			rangeLabel.setText("        " + label);
			String opt2Text = LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.9") + "xxx.";
			opt2Text = opt2Text.replace("xxx", firstRow + "");
			fixedOption.setText(opt2Text);

			// Preselects from the stored setting, with true as the default, so first use selects
			// the adjust option; the button group keeps exactly one option selected.
			if (app.getSessionState().isControlPanelEnabled("AllTools", "AdjustContinuity", true)) {
				adjustOption.setSelected(true);
			} else {
				fixedOption.setSelected(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Apply theme.
	 * 
	 * @param display
	 *            the display
	 */
	public void applyTheme(DisplayUtil display) {
		mainPanel.setBackground(display.getBackgroundColor());
		southPanel.setBackground(display.getBackgroundColorAlt());
	}

	/**
	 * Builds the ui.
	 */
	void buildUi() {

		// Lays out the fixed-size dialog with the options and label stacked in the center and the
		// check box and OK button in a bevelled strip below. Both radio buttons join one group, so
		// selecting one clears the other.
		if (Utils.isMac()) {
			this.setAlwaysOnTop(true);
		}

		this.setSize(new Dimension(425, 187));
		mainPanel.setLayout(mainLayout);
		southPanel.setLayout(southLayout);
		centerPanel.setLayout(centerLayout);
		centerLayout.setVgap(4);
		centerLayout.setAlignment(1);
		centerLayout.setHgap(2);
		centerPanel.setBorder(centerBorder);
		centerPanel.setOpaque(true);
		// A placeholder colour; applyTheme replaces it, but only the MainController constructor
		// calls applyTheme.
		mainPanel.setBackground(Color.red);
		southPanel.setBorder(southBorder);
		this.getContentPane().add(mainPanel);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setOpaque(true);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonPanel.add(okButton);
		okButton.setPreferredSize(new Dimension(60, 23));
		okButton.setText(LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.10"));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onOkPressed(e);
			}
		});
		southPanel.add(continuityCheck, BorderLayout.WEST);
		continuityCheck.setFocusPainted(false);
		continuityCheck.setFont(new Font("", Font.PLAIN, 10));
		continuityCheck.setText(LocalizedStrings.getString("countRangeWorker.ConfirmDoBridge.11"));
		centerPanel.add(adjustOption);
		adjustOption.setOpaque(true);
		buttonGroup.add(adjustOption);
		adjustOption.setFont(new Font("", Font.PLAIN, 10));
		// Placeholder texts; the MainController constructor overwrites all three.
		adjustOption.setText("<info here>");
		centerPanel.add(rangeLabel);
		rangeLabel.setFont(new Font("", Font.PLAIN, 10));
		rangeLabel.setText("<info here>");
		centerPanel.add(fixedOption);
		fixedOption.setOpaque(true);
		buttonGroup.add(fixedOption);
		fixedOption.setFont(new Font("", Font.PLAIN, 10));
		fixedOption.setText("<info here>");
	}

	/**
	 * On ok pressed.
	 * 
	 * @param e
	 *            the e
	 */
	private void onOkPressed(ActionEvent e) {
		// The check box is stored negated, so ticking it turns the Continuity prompt off. Hiding
		// rather than disposing lets showDialog read the selection afterwards.
		project.getSessionState().setControlPanelBoolean("AllTools", "AdjustContinuity", adjustOption.isSelected());
		project.getSessionState().setPromptEnabled("Continuity", !continuityCheck.isSelected());
		this.setVisible(false);
	}

	/**
	 * Show dialog.
	 * 
	 * @return true, if successful
	 */
	public boolean showDialog() {
		this.setVisible(true);
		// Closing the window instead of pressing OK disposes the dialog without storing anything,
		// and this still returns the current selection.
		return adjustOption.isSelected();
	}
}

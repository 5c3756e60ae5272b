/*
 * A dialog that picks which items the HUD shows and displays a live preview of the choice. The
 * controller constructor makes the dialog modal and builds it. loadOptions then copies ten
 * booleans from the session ViewPreferences into checkboxes, and updatePreview redraws the dark
 * preview box. Each content checkbox calls updatePreview again through its listener. Save writes
 * the same ten keys back, sets confirmed and hides the dialog, while Cancel clears confirmed and
 * hides it. showAndConfirm shows the dialog and returns confirmed once it is hidden.
 */
package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.util.Utils;
import app.widgets.ScalableButton;
import realview.AppContext;

/**
 * Layout: the checkbox list fills the content pane's center, and the south strip holds the preview
 * area on top with the Save and Cancel buttons at its lower right.
 */
public class HudSetupDialog extends JDialog {
	/**
	 * The result that showAndConfirm returns. Only saveOptions sets it true, and the Cancel
	 * listener sets it false; closing the window with the frame's own control changes neither.
	 */
	boolean confirmed = false;
	private final JPanel jPanel1 = new JPanel();
	private final ScalableButton cancelButton = new ScalableButton();
	private final JPanel flowPanel = new JPanel();
	private final BorderLayout borderLayout1 = new BorderLayout();
	private final JButton saveButton = new JButton();
	private final JPanel checkboxContainer = new JPanel();
	private final JPanel jPanel3 = new JPanel();
	private final JCheckBox drillTitleBox = new JCheckBox();
	private final JCheckBox setTitleBox = new JCheckBox();
	private final JCheckBox setNumberBox = new JCheckBox();
	private final JCheckBox countBox = new JCheckBox();
	private final JCheckBox timeBox = new JCheckBox();
	private final JCheckBox transitionBox = new JCheckBox();
	private VerticalFlowLayout verticalFlowLayout1;
	private VerticalFlowLayout verticalFlowLayout2;
	private final JCheckBox measureBox = new JCheckBox();
	private final JPanel jPanel5 = new JPanel();
	private final JLabel noteLabel = new JLabel();
	private final JLabel previewLabel = new JLabel();
	private final JLabel jLabel7 = new JLabel();
	private final JCheckBox jCheckBox3 = new JCheckBox();
	private final JPanel jPanel4 = new JPanel();
	private final JLabel jLabel6 = new JLabel();
	private final JCheckBox note5Box = new JCheckBox();
	private final JLabel note5Label = new JLabel();
	private final JCheckBox showHudBox = new JCheckBox();
	private final JLabel jLabel9 = new JLabel();
	private long key;
	private MainController controller;
	/**
	 * Multiplier for the window size, the fonts and the button and preview sizes; it stays 1.0
	 * unless the controller constructor computes it.
	 */
	private float scale;

	/**
	 * Creates the bare window with the given owner, title and modality, which is disposed when
	 * closed.
	 */
	public HudSetupDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.key = 0L;
		this.scale = 1.0F;

		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public HudSetupDialog() {
		this(new Frame(), "HUDSetup", false);
	}

	/**
	 * The main constructor: modal, owned by the main frame, sized by scale and filled from the
	 * controller's session state.
	 */
	public HudSetupDialog(MainController controller, AppContext appContext) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("settings.AppOptions.HUDSetup.1"), true);
		this.key = 0L;
		this.scale = 1.0F;

		try {
			this.controller = controller;
			// The scale used by every size below comes from DisplayUtil.limitScale called with
			// 2.5.
			this.scale = DisplayUtil.limitScale(2.5F);
			// The window size is 430 by 476 scaled and rounded; at scale 2 that gives 860 by 952.
			this.setSize(Math.round(430.0F * this.scale), Math.round(476.0F * this.scale));
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.getContentPane().setBackground(DisplayUtil.getBackgroundColorAlt());
			Utils.installButtons(this.rootPane, this.saveButton, this.cancelButton);
			controller.getDisplay();
			// The dialog is centered after setSize, so its final size is already set when it is
			// positioned.
			DisplayUtil.centerDialog(this);
			// The order matters here. The checkboxes must exist before loadOptions selects them,
			// and setSelected fires no ActionEvent, so updatePreview has to be called explicitly
			// to make the preview match the loaded boxes.
			this.jbInit();
			this.loadOptions();
			this.updatePreview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void jbInit() {
		// When Utils.isMac() reports true, the dialog is kept always on top.
		if(Utils.isMac()){
			this.setAlwaysOnTop(true);
		}
		this.jPanel1.setLayout(this.borderLayout1);
		this.jPanel1.setOpaque(true);
		// jPanel1 sits in the content pane's south. Its east part holds jPanel3 with the buttons
		// along the bottom, and its north part holds the preview area jPanel4.
		this.getContentPane().add(this.jPanel1, "South");
		this.jPanel1.add(this.jPanel3, "East");
		this.jPanel3.setOpaque(true);
		this.jPanel3.setLayout(new BorderLayout());
		this.flowPanel.add(this.saveButton);
		this.saveButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.jPanel3.add(this.flowPanel, "South");
		this.flowPanel.setOpaque(true);
		this.saveButton.setFocusPainted(false);
		// Save runs saveOptions through HudSaveListener, and Cancel clears confirmed and hides the
		// dialog through HudCancelListener.
		this.saveButton.addActionListener(new HudSaveListener(this));
		this.saveButton.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(23.0F * this.scale)));
		this.saveButton.setText(LocalizedStrings.getString("realView.CameraPositionEditor.3"));
		this.cancelButton.setFocusPainted(false);
		this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.cancelButton.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(23.0F * this.scale)));
		this.cancelButton.setText(LocalizedStrings.getString("realView.CameraPositionEditor.5"));
		this.cancelButton.addActionListener(new HudCancelListener(this));
		this.flowPanel.add(this.cancelButton);
		this.jPanel1.add(this.jPanel4, "North");
		this.jPanel4.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.jPanel4.setLayout(new BorderLayout());
		this.jPanel4.add(this.jPanel5);
		// The width of 0 has no effect because jPanel5 sits in the center of jPanel4's
		// BorderLayout and is stretched across; only the scaled height of 85 counts.
		this.jPanel5.setPreferredSize(new Dimension(0, Math.round(85.0F * this.scale)));
		this.jPanel5.setBackground(Color.DARK_GRAY);
		this.jPanel5.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		// The preview stack runs from top to bottom: jLabel7, noteLabel, previewLabel and
		// note5Label. updatePreview sets the visibility of the first two and the last one, and the
		// text of previewLabel.
		this.jPanel5.add(this.jLabel7);
		this.jLabel7.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.jLabel7.setForeground(Color.WHITE);
		this.jLabel7.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.19"));
		this.jPanel5.add(this.noteLabel);
		this.noteLabel.setForeground(Color.WHITE);
		this.noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.noteLabel.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.noteLabel.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.20"));
		this.jPanel5.add(this.previewLabel);
		this.previewLabel.setForeground(Color.WHITE);
		this.previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.previewLabel.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.verticalFlowLayout2 = new VerticalFlowLayout();
		this.jPanel5.setLayout(this.verticalFlowLayout2);
		this.verticalFlowLayout2.setAlignment(1);
		this.verticalFlowLayout2.setVgap(0);
		this.jPanel5.add(this.note5Label);
		this.note5Label.setForeground(Color.WHITE);
		this.note5Label.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.note5Label.setHorizontalAlignment(SwingConstants.CENTER);
		this.note5Label.setText("<Note #5>");
		this.jPanel4.add(this.jLabel6, "North");
		this.jLabel6.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		this.jLabel6.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.12"));
		// Added without a constraint, so the checkbox list goes into the center of the content
		// pane's BorderLayout.
		this.getContentPane().add(this.checkboxContainer);
		this.verticalFlowLayout1 = new VerticalFlowLayout();
		this.checkboxContainer.setLayout(this.verticalFlowLayout1);
		this.verticalFlowLayout1.setVgap(0);
		// showHudBox and the jLabel9 heading have no listener and no indent, so they do not affect
		// the preview. The boxes below have a 20-pixel left margin, and each one calls
		// updatePreview when clicked.
		this.checkboxContainer.add(this.showHudBox);
		this.showHudBox.setFocusPainted(false);
		this.showHudBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.showHudBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.2"));
		this.checkboxContainer.add(this.jLabel9);
		this.jLabel9.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.jLabel9.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.3"));
		// The first updatePreview call replaces this text.
		this.previewLabel.setText("<line>");
		this.checkboxContainer.add(this.jCheckBox3);
		this.jCheckBox3.setMargin(new Insets(2, 20, 2, 2));
		this.jCheckBox3.setFocusPainted(false);
		this.jCheckBox3.addActionListener(new HudCameraNameListener(this));
		this.jCheckBox3.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.jCheckBox3.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.4"));
		this.checkboxContainer.add(this.drillTitleBox);
		this.drillTitleBox.setMargin(new Insets(2, 20, 2, 2));
		this.drillTitleBox.addActionListener(new HudDrillTitleListener(this));
		this.drillTitleBox.setFocusPainted(false);
		this.drillTitleBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.drillTitleBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.5"));
		this.checkboxContainer.add(this.setTitleBox);
		this.setTitleBox.setMargin(new Insets(2, 20, 2, 2));
		this.setTitleBox.addActionListener(new HudSetTitleListener(this));
		this.setTitleBox.setFocusPainted(false);
		this.setTitleBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.setTitleBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.6"));
		this.checkboxContainer.add(this.setNumberBox);
		this.setNumberBox.setMargin(new Insets(2, 20, 2, 2));
		this.setNumberBox.addActionListener(new HudSetNumberListener(this));
		this.setNumberBox.setFocusPainted(false);
		this.setNumberBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.setNumberBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.7"));
		this.checkboxContainer.add(this.countBox);
		this.countBox.setMargin(new Insets(2, 20, 2, 2));
		this.countBox.addActionListener(new HudCountListener(this));
		this.countBox.setFocusPainted(false);
		this.countBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.countBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.8"));
		this.checkboxContainer.add(this.timeBox);
		this.timeBox.setMargin(new Insets(2, 20, 2, 2));
		this.timeBox.addActionListener(new HudTimeListener(this));
		this.timeBox.setFocusPainted(false);
		this.timeBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.timeBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.21"));
		// The list shows transition before measure, while updatePreview appends the measure
		// segment first.
		this.checkboxContainer.add(this.transitionBox);
		this.transitionBox.setMargin(new Insets(2, 20, 2, 2));
		this.transitionBox.addActionListener(new HudTransitionListener(this));
		this.transitionBox.setFocusPainted(false);
		this.transitionBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.transitionBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.9"));
		this.checkboxContainer.add(this.measureBox);
		this.measureBox.setMargin(new Insets(2, 20, 2, 2));
		this.measureBox.addActionListener(new HudMeasureListener(this));
		this.measureBox.setFocusPainted(false);
		this.measureBox.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.measureBox.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.10"));
		this.checkboxContainer.add(this.note5Box);
		this.note5Box.setMargin(new Insets(2, 20, 2, 2));
		this.note5Box.addActionListener(new HudNote5Listener(this));
		this.note5Box.setFocusPainted(false);
		this.note5Box.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
		this.note5Box.setText(LocalizedStrings.getString("settings.AppOptions.HUDSetup.11"));
	}

	/**
	 * Rebuilds the preview from the current checkbox states. noteLabel follows drillTitleBox,
	 * jLabel7 follows jCheckBox3 and note5Label follows note5Box, while the other content boxes
	 * add sample segments to a single line. showHudBox is not read here.
	 */
	final void updatePreview() {
		this.noteLabel.setVisible(this.drillTitleBox.isSelected());
		this.jLabel7.setVisible(this.jCheckBox3.isSelected());
		// Segments are appended in a fixed order: set title, set number, count, time, measure,
		// transition, and each ends in a space. With only set number and count selected, the line
		// is the HUDSetup.15 text followed by "1 ", then the HUDSetup.16 text followed by " 0 ",
		// trailing space included. With none of the six selected, the line is empty.
		StringBuffer previewLine = new StringBuffer();
		if (this.setTitleBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.14") + " ");
		}

		if (this.setNumberBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.15") + "1 ");
		}

		if (this.countBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.16") + " 0 ");
		}

		if (this.timeBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.23") + " 00:00 ");
		}

		if (this.measureBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.17") + " 1-4 ");
		}

		if (this.transitionBox.isSelected()) {
			previewLine.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.18") + " 8 ");
		}

		this.previewLabel.setText(previewLine.toString());
		this.note5Label.setVisible(this.note5Box.isSelected());
	}

	protected void processWindowEvent(WindowEvent ev) {
		super.processWindowEvent(ev);
	}

	/**
	 * The second argument passed to getRealViewBoolean is true for every key except ShowTime and
	 * ShowNote5. Keys and boxes pair up exactly as they do in saveOptions.
	 */
	private void loadOptions() {
		ViewPreferences options = this.controller.getSessionState();
		this.showHudBox.setSelected(options.getRealViewBoolean("ShowHUD", true));
		this.jCheckBox3.setSelected(options.getRealViewBoolean("ShowCameraName", true));
		this.drillTitleBox.setSelected(options.getRealViewBoolean("ShowDrillTitle", true));
		this.setNumberBox.setSelected(options.getRealViewBoolean("ShowSetNumber", true));
		this.setTitleBox.setSelected(options.getRealViewBoolean("ShowSetTitle", true));
		this.countBox.setSelected(options.getRealViewBoolean("ShowCount", true));
		this.timeBox.setSelected(options.getRealViewBoolean("ShowTime", false));
		this.measureBox.setSelected(options.getRealViewBoolean("ShowMeasure", true));
		this.transitionBox.setSelected(options.getRealViewBoolean("ShowTransition", true));
		this.note5Box.setSelected(options.getRealViewBoolean("ShowNote5", false));
	}

	/**
	 * Writes all ten keys whether they changed or not, using the same key names as loadOptions.
	 * confirmed is set before the dialog is hidden, so it is already true when showAndConfirm
	 * reads it.
	 */
	final void saveOptions(ActionEvent ev) {
		this.confirmed = true;
		ViewPreferences options = this.controller.getSessionState();
		options.setRealViewBoolean("ShowHUD", this.showHudBox.isSelected());
		options.setRealViewBoolean("ShowCameraName", this.jCheckBox3.isSelected());
		options.setRealViewBoolean("ShowDrillTitle", this.drillTitleBox.isSelected());
		options.setRealViewBoolean("ShowSetNumber", this.setNumberBox.isSelected());
		options.setRealViewBoolean("ShowSetTitle", this.setTitleBox.isSelected());
		options.setRealViewBoolean("ShowCount", this.countBox.isSelected());
		options.setRealViewBoolean("ShowTime", this.timeBox.isSelected());
		options.setRealViewBoolean("ShowMeasure", this.measureBox.isSelected());
		options.setRealViewBoolean("ShowTransition", this.transitionBox.isSelected());
		options.setRealViewBoolean("ShowNote5", this.note5Box.isSelected());
		this.setVisible(false);
	}

	/**
	 * For a modal dialog, setVisible(true) blocks until Save or Cancel hides it or the window is
	 * closed, so the returned flag reflects how the dialog ended.
	 */
	public boolean showAndConfirm() {
		this.setVisible(true);
		return this.confirmed;
	}
}

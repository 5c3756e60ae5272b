/*
 * Modal dialog for editing the direction analyzer's three session preferences: sensitivity (a
 * slider from 0 to 16), the stride threshold (a spinner) and the facing option (a checkbox). The
 * controller constructor builds the widgets, colors them and loads current values through
 * preSetting. OK writes the values back in onSave, Cancel leaves them untouched, and both only
 * hide the dialog. Callers show it modally and then read isConfirmed to decide whether to rerun
 * analysis. The checkbox is stored inverted, and the spinner shows the stored stride divided by
 * 2.54, rounded.
 */
package analyzer.ui;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.util.Utils;
import app.widgets.ScalableButton;

import R.HelperButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class DirectionSettingsDialog extends JDialog {
	/**
	 * This rounds to 26, so DEFAULT_STRIDE is round(26 * 2.54) = round(66.04) = 66, and MAX_STRIDE
	 * rounds to 183.
	 */
	public static final int PIXELS_PER_CM = Math.round(25.714287f);
	public static final int DEFAULT_STRIDE = Math.round(PIXELS_PER_CM * 2.54f);
	public static final int MAX_STRIDE = Math.round(182.88f);
	/**
	 * Supplies the session preferences and the help clock; it stays null when the no-argument or
	 * frame constructor is used.
	 */
	MainController owner;
	/**
	 * Preference store read by preSetting and written by onSave; only the controller constructor
	 * assigns it.
	 */
	private ViewPreferences setting;
	/**
	 * Becomes true only after OK and is reset by Cancel; it is read through isConfirmed once the
	 * modal dialog returns.
	 */
	private boolean saved = false;

	private final JPanel contentPanel = new JPanel();
	private final JPanel algorithmPane = new JPanel();
	private final JPanel bottomPane = new JPanel();
	private SpringLayout springLayout;
	private final ScalableButton okButton = new ScalableButton();
	private final ScalableButton cancelButton = new ScalableButton();
	private final BorderLayout borderLayout_7 = new BorderLayout();
	private final BorderLayout bordlay = new BorderLayout();
	private final Border listBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	/**
	 * A lowered bevel outside 5-pixel padding, framing the button strip in bottomPane.
	 */
	private final Border dialogBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(
							117, 117, 117), new Color(168, 168, 168)),
			BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final JCheckBox useFacingCheckBox = new JCheckBox();
	private final JPanel buttonPane = new JPanel();
	private final JPanel spaceEast = new JPanel();
	private final HelperButton helperButton_1 = new HelperButton();
	private final JSlider sensitivitySlider = new JSlider();
	private final JLabel sensitivityLabel = new JLabel();
	private final JSpinner strideSpinner = new JSpinner();
	private final JLabel label = new JLabel();
	private final JLabel lblCm = new JLabel();
	private final JLabel lblCautious = new JLabel();
	private final JLabel lblSensitive = new JLabel();

	/**
	 * Exceptions during layout are printed and swallowed, so a failure leaves a partly built
	 * dialog instead of aborting construction.
	 */
	public DirectionSettingsDialog(Frame parentFrame, String title, boolean modal) {
		super(parentFrame, title, modal);
		try {
			// Closing with the window button disposes the dialog with saved still false, so
			// callers see it as a cancel.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			bulid();
			DisplayUtil.centerDialog((this));
			
			Utils.installButtons(getRootPane(), okButton, cancelButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves owner and setting null and loads no preferences.
	 */
	public DirectionSettingsDialog() {
		this(null, "", false);
	}

	public DirectionSettingsDialog(MainController controller) {
		this(DisplayUtil.getMainFrame(), LocalizedStrings
				.getString("clinic.DirectionSettings.1"), true);
		// Assigned after the delegated constructor has built the widgets and before preSetting,
		// which reads setting and fills those widgets.
		this.owner = controller;
		setting = owner.getSessionState();
		helperButton_1.setImagePrefix(controller.getProfile().getImagesDir());
		loadTheme(controller.getDisplay());
		preSetting();
	}

	/**
	 * Lays out a content panel with algorithmPane in its centre and bottomPane to the south.
	 * algorithmPane uses SpringLayout, with offsets in pixels from its top-left corner. bottomPane
	 * holds OK on the west and the help button, a spacer and Cancel on the east. The listeners for
	 * OK, Cancel and the helper button are attached here.
	 */
	private void bulid() {
		setSize(new Dimension(450, 241));
		// When Utils.isMac reports true, the dialog is kept always on top.
		if (Utils.isMac())
			setAlwaysOnTop(true);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(LocalizedStrings.getString("clinic.DirectionSettings.3")); 
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSave(e);
			}
		});

		helperButton_1.setFocusable(false);
		helperButton_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Reads owner at click time; the controller constructor sets it.
				owner.getClock().showHelper("DirectionAnalyzerSettings");
			}
		});
		springLayout = new SpringLayout();
		bottomPane.setLayout(borderLayout_7);
		bottomPane.setBorder(dialogBorder);
		bottomPane.add(okButton, BorderLayout.WEST);
		useFacingCheckBox.setFocusPainted(false);
		useFacingCheckBox.setOpaque(true);
		springLayout.putConstraint(SpringLayout.NORTH, useFacingCheckBox, 25,
				SpringLayout.NORTH, algorithmPane);
		useFacingCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		useFacingCheckBox.setText(LocalizedStrings.getString("clinic.DirectionSettings.6")); 
		algorithmPane.setBorder(listBorder);
		algorithmPane.setLayout(springLayout);
		algorithmPane.setOpaque(true);
		algorithmPane.add(useFacingCheckBox);
		springLayout.putConstraint(SpringLayout.EAST, useFacingCheckBox, 285,
				SpringLayout.WEST, algorithmPane);
		springLayout.putConstraint(SpringLayout.WEST, useFacingCheckBox, 20,
				SpringLayout.WEST, algorithmPane);
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setLayout(bordlay);
		contentPanel.add(algorithmPane, BorderLayout.CENTER);
		algorithmPane.add(sensitivitySlider);
		springLayout.putConstraint(SpringLayout.EAST, sensitivitySlider, 315,
				SpringLayout.WEST, algorithmPane);
		springLayout.putConstraint(SpringLayout.WEST, sensitivitySlider, 70,
				SpringLayout.WEST, algorithmPane);
		// The value 8 fits the default 0–100 range before the maximum drops to 16, which leaves a
		// 0–16 scale; 8 matches the default used in preSetting and in the panel.
		sensitivitySlider.setValue(8);
		sensitivitySlider.setMaximum(16);
		sensitivitySlider.setOpaque(true);
		sensitivitySlider.setFocusable(false);
		springLayout.putConstraint(SpringLayout.SOUTH, sensitivitySlider, 125,
				SpringLayout.NORTH, algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, sensitivitySlider, 110,
				SpringLayout.NORTH, algorithmPane);
		algorithmPane.add(sensitivityLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, sensitivityLabel, 145,
				SpringLayout.NORTH, algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, sensitivityLabel, 0,
				SpringLayout.SOUTH, sensitivitySlider);
		springLayout.putConstraint(SpringLayout.EAST, sensitivityLabel, 295,
				SpringLayout.WEST, algorithmPane);
		springLayout.putConstraint(SpringLayout.WEST, sensitivityLabel, 90,
				SpringLayout.WEST, algorithmPane);
		sensitivityLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sensitivityLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sensitivityLabel.setText(LocalizedStrings.getString("clinic.DirectionSettings.8")); 
		algorithmPane.add(strideSpinner);
		springLayout.putConstraint(SpringLayout.EAST, strideSpinner, 330,
				SpringLayout.WEST, algorithmPane);
		springLayout.putConstraint(SpringLayout.WEST, strideSpinner, 270,
				SpringLayout.WEST, algorithmPane);
		strideSpinner.setFocusable(false);
		springLayout.putConstraint(SpringLayout.SOUTH, strideSpinner, 85,
				SpringLayout.NORTH, algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, strideSpinner, 60,
				SpringLayout.NORTH, algorithmPane);
		algorithmPane.add(label);
		// The negative gap ends the stride label 5 pixels left of the spinner, so the label fills
		// its row up to the spinner.
		springLayout.putConstraint(SpringLayout.EAST, label, -5,
				SpringLayout.WEST, strideSpinner);
		springLayout.putConstraint(SpringLayout.WEST, label, 5,
				SpringLayout.WEST, useFacingCheckBox);
		springLayout.putConstraint(SpringLayout.SOUTH, label, 85,
				SpringLayout.NORTH, algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, label, 60,
				SpringLayout.NORTH, algorithmPane);
		label.setFont(new Font("Dialog", Font.PLAIN, 11));
		label.setText(LocalizedStrings.getString("clinic.DirectionSettings.10")); 
		algorithmPane.add(lblCm);
		springLayout.putConstraint(SpringLayout.EAST, lblCm, 45,
				SpringLayout.EAST, strideSpinner);
		springLayout.putConstraint(SpringLayout.WEST, lblCm, 5, SpringLayout.EAST, strideSpinner);
		lblCm.setFont(new Font("Dialog", Font.PLAIN, 11));
		springLayout.putConstraint(SpringLayout.SOUTH, lblCm, 82, SpringLayout.NORTH,
				algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, lblCm, 62, SpringLayout.NORTH, algorithmPane);
		lblCm.setText(LocalizedStrings.getString("clinic.DirectionSettings.12")); 
		algorithmPane.add(lblCautious);
		springLayout.putConstraint(SpringLayout.EAST, lblCautious, 40, SpringLayout.WEST,
				sensitivitySlider);
		springLayout.putConstraint(SpringLayout.WEST, lblCautious, 5, SpringLayout.WEST,
				sensitivitySlider);
		lblCautious.setFont(new Font("Dialog", Font.PLAIN, 10));
		springLayout.putConstraint(SpringLayout.SOUTH, lblCautious, 135, SpringLayout.NORTH,
				algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, lblCautious, 121, SpringLayout.NORTH,
				algorithmPane);
		lblCautious.setText(LocalizedStrings.getString("clinic.DirectionSettings.14")); 
		algorithmPane.add(lblSensitive);
		springLayout.putConstraint(SpringLayout.SOUTH, lblSensitive, 133, SpringLayout.NORTH,
				algorithmPane);
		springLayout.putConstraint(SpringLayout.NORTH, lblSensitive, 0, SpringLayout.NORTH,
				sensitivityLabel);
		springLayout.putConstraint(SpringLayout.EAST, lblSensitive, 30, SpringLayout.EAST,
				useFacingCheckBox);
		springLayout.putConstraint(SpringLayout.WEST, lblSensitive, 0, SpringLayout.EAST,
				useFacingCheckBox);
		lblSensitive.setFont(new Font("Dialog", Font.PLAIN, 10));
		lblSensitive.setText(LocalizedStrings.getString("clinic.DirectionSettings.16")); //$NON-NLS-1$
		contentPanel.add(bottomPane, BorderLayout.SOUTH);
		bottomPane.add(buttonPane, BorderLayout.EAST);
		buttonPane.setOpaque(true);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.add(helperButton_1);
		buttonPane.add(spaceEast);
		spaceEast.setOpaque(true);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonPane.add(cancelButton);
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(LocalizedStrings.getString("common.Cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel(e);
			}
		});

		getContentPane().add(contentPanel);
	}

	/**
	 * Converts the spinner entry back to stored units by multiplying by 2.54 and rounding, so 26
	 * gives round(66.04) = 66; an entry of 0 falls back to DEFAULT_STRIDE (66).
	 */
	private int getStride() {
		// The cast expects the spinner to hold Integer values, which preSetting's int argument
		// provides.
		int ent = (Integer) strideSpinner.getValue();
		return ent == 0 ? DEFAULT_STRIDE : Math.round(ent * 2.54f);
	}

	private void loadTheme(DisplayUtil dsp) {
		// Replaces the white set in bulid with the display theme's background colors.
		contentPanel.setBackground(DisplayUtil.getBackgroundColor());
		bottomPane.setBackground(DisplayUtil.getBackgroundColorAlt());
	}

	private void preSetting() {
		// Uses the same key spelling and default 8 as the panel's buildLayout, which reads this
		// value.
		sensitivitySlider.setValue((setting.getVClinicInt("DirectionSentitivity", 8)));
		// Stored inverted: a preference of false shows the box checked, and onSave negates it
		// back.
		useFacingCheckBox.setSelected(!setting.getVClinicBoolean("DirectionUseFacing", false));
		// Shows the stored stride divided by 2.54 and rounded, so 66 gives round(25.98) = 26,
		// which getStride turns back into 66.
		int ent = Math.round(setting.getVClinicInt("DirectionStride", DEFAULT_STRIDE) / 2.54f);
		strideSpinner.setValue(ent);
	}

	private void onSave(ActionEvent e) {

		// These keys must match the ones DirectionAnalyzerPanel.buildLayout reads, or the analysis
		// keeps its defaults.
		setting.setVClinicInt("DirectionSentitivity", sensitivitySlider.getValue());
		setting.setVClinicBoolean("DirectionUseFacing", !useFacingCheckBox.isSelected());
		setting.setVClinicInt("DirectionStride", getStride());
		saved = true;
		// Hides the dialog instead of disposing it, so the caller's modal setVisible(true) returns
		// and isConfirmed can still be read.
		setVisible(false);
	}

	final void onCancel(ActionEvent e) {
		// Nothing is written, so the preferences keep their previous values.
		saved = false;
		setVisible(false);
	}

	boolean isConfirmed() {
		return saved;
	}
}

/*
 * Offers six preset slots for saving the view's current rotation into the session state, plus a
 * reset that clears all of them. The dialog is modal when built with a controller. Clicking a slot
 * button stores the rotation, records the slot number and hides the dialog, so a caller blocked on
 * setVisible can then read getSelectedPreset. Slot buttons show bold when their slot holds a
 * preset and plain otherwise. The close button hides the dialog without choosing a slot.
 */
package perspective;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

public class PresetEditorDialog extends JDialog {

	private PerspectivePanel view;

	/**
	 * Session state that holds the six slots. Only the controller constructor sets it.
	 */
	private ViewPreferences presets;

	/**
	 * Slot number 1 to 6 saved by the last slot click, or -1 when none was chosen.
	 */
	private int selectedPreset = -1;

	private final JPanel mainPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private final JPanel headerPanel = new JPanel();
	private final ScalableLabel titleLabel = new ScalableLabel();
	private final JPanel presetPanel = new JPanel();
	private final NoFocusRadioButton preset6Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset5Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset4Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset3Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset2Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset1Button = new NoFocusRadioButton();
	private final JPanel buttonPanel = new JPanel();
	private final ScalableButton closeButton = new ScalableButton();
	private final JPanel eastPanel = new JPanel();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final JPanel westPanel = new JPanel();
	private final ScalableButton resetButton = new ScalableButton();

	/**
	 * Builds the layout at 430 by 125 without a view or session state. Any exception is printed.
	 */
	public PresetEditorDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {

			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			initComponents();

			this.setSize(430, 125);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PresetEditorDialog() {
		this(new Frame(), "PresetDialog", false);
	}

	/**
	 * The view supplies the rotation to save, and the controller's session state holds the slots.
	 * Both are assigned before refreshPresetFonts reads the slots.
	 */
	public PresetEditorDialog(Frame owner, PerspectivePanel view, MainController context) {

		super(owner, LocalizedStrings.getString("perspective.PresetEditor.1"), true); //$NON-NLS-1$

		try {

			this.view = view;
			presets = context.getSessionState();

			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			initComponents();

			this.setSize(430, 125);

			refreshPresetFonts();

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * num is the 1-based slot number. The new font is derived from the button's current one, so
	 * family and size are kept and only the style changes: bold for a stored slot, plain for an
	 * empty one.
	 */
	private void updatePresetFont(NoFocusRadioButton b, int num) {

		Font oldFont = b.getFont();

		if ( presets.getPerspectivePreset(num) == null) {

			b.setFont(oldFont.deriveFont(Font.PLAIN));

		}
		else {
			b.setFont(oldFont.deriveFont(Font.BOLD));
		}
	}

	private void refreshPresetFonts() {

		updatePresetFont(preset1Button, 1);
		updatePresetFont(preset2Button, 2);
		updatePresetFont(preset3Button, 3);
		updatePresetFont(preset4Button, 4);
		updatePresetFont(preset5Button, 5);
		updatePresetFont(preset6Button, 6);

	}

	private void initComponents() {
		// When Utils.isMac reports true, the dialog is kept above other windows.
		if ( Utils.isMac()) this.setAlwaysOnTop(true);

		mainPanel.setLayout(mainLayout);
		titleLabel.setText(LocalizedStrings.getString("perspective.PresetEditor.2")); //$NON-NLS-1$

		preset6Button.setText("6"); //$NON-NLS-1$
		preset5Button.setText("5"); //$NON-NLS-1$
		preset4Button.setText("4"); //$NON-NLS-1$
		preset3Button.setText("3"); //$NON-NLS-1$
		preset2Button.setText("2"); //$NON-NLS-1$
		preset1Button.setText("1"); //$NON-NLS-1$
		preset1Button.setFocusPainted(false);
		preset2Button.setFocusPainted(false);
		preset3Button.setFocusPainted(false);
		preset4Button.setFocusPainted(false);
		preset5Button.setFocusPainted(false);
		preset6Button.setFocusPainted(false);
		// Slot buttons react to mouse clicks, not action events, so activating one from the
		// keyboard does not save a preset. Each listener calls choosePreset, which finds the slot
		// from the event source.
		preset1Button.addMouseListener(new Preset1ChoiceListener(this));
		preset2Button.addMouseListener(new Preset2ChoiceListener(this));
		preset3Button.addMouseListener(new Preset3ChoiceListener(this));
		preset4Button.addMouseListener(new Preset4ChoiceListener(this));
		preset5Button.addMouseListener(new Preset5ChoiceListener(this));
		preset6Button.addMouseListener(new Preset6ChoiceListener(this));
		closeButton.setFocusPainted(false);
		closeButton.setText(LocalizedStrings.getString("perspective.PresetEditor.9")); //$NON-NLS-1$
		closeButton.addActionListener(new CloseListener(this));
		buttonPanel.setLayout(buttonLayout);
		resetButton.setFocusPainted(false);
		resetButton.setText(LocalizedStrings.getString("perspective.PresetEditor.10")); //$NON-NLS-1$
		resetButton.addActionListener(new ResetListener(this));
		this.getContentPane().add(mainPanel, null);
		headerPanel.add(titleLabel, null);

		mainPanel.add(presetPanel, BorderLayout.CENTER);
		presetPanel.add(preset1Button, null);
		presetPanel.add(preset2Button, null);
		presetPanel.add(preset3Button, null);
		presetPanel.add(preset4Button, null);
		presetPanel.add(preset5Button, null);
		presetPanel.add(preset6Button, null);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		eastPanel.add(closeButton, null);
		buttonPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(resetButton, null);
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		buttonPanel.add(eastPanel, BorderLayout.EAST);
	}

	void closeDialog(ActionEvent e) {

		this.setVisible(false);
	}

	void choosePreset(MouseEvent e) {

		// The rotation is read once and stored as-is for the clicked slot. For example, a click on
		// the fourth button writes it to slot 4, and getSelectedPreset then returns 4.
		double[] rotation = view.getRotation();

		selectedPreset = -1;

		if ( e.getSource() == preset1Button) selectedPreset = 1;
		if ( e.getSource() == preset2Button) selectedPreset = 2;
		if ( e.getSource() == preset3Button) selectedPreset = 3;
		if ( e.getSource() == preset4Button) selectedPreset = 4;
		if ( e.getSource() == preset5Button) selectedPreset = 5;
		if ( e.getSource() == preset6Button) selectedPreset = 6;

		presets.setPerspectivePreset(selectedPreset, rotation);

		// Hiding ends the modal wait in the opener, which then reads selectedPreset.
		this.setVisible(false);
	}

	/**
	 * Clears every slot in the session and turns all slot buttons plain. The close button gets
	 * another localized label, but the dialog stays open and selectedPreset is unchanged.
	 */
	final void resetPreset(ActionEvent e) {
		presets.clearPerspectivePresets();
		refreshPresetFonts();
		closeButton.setText(LocalizedStrings.getString("perspective.PresetEditor.11")); //$NON-NLS-1$
	}

	/**
	 * 1 to 6 after a slot click, otherwise -1.
	 */
	public int getSelectedPreset() {

		return selectedPreset;
	}

}

package app.visuals;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Asks for a new visual preset: which of the copied visuals it starts from, and its name, either
 * typed (radio1) or taken from the copied visuals (radio2). OK needs a source and a name.
 */
public class NewPresetDialog
{
	private final JDialog dialog;

	private final Vector presets;

	final JRadioButton radio1 = new JRadioButton();

	final JRadioButton radio2 = new JRadioButton();

	private final JTextField nameField = new JTextField(20);

	private final JList sourceList;

	private final JButton okButton = new JButton();

	private boolean accepted = false;

	public NewPresetDialog(MainController host, Vector presets)
	{
		this.presets = presets;
		// Modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
		dialog = new JDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("visualsEditor.NewPresetDialog.0"), true);
		sourceList = new JList(presets);
		sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With no copied visuals nothing is selected, and OK stays disabled.
		if (!presets.isEmpty())
			sourceList.setSelectedIndex(0);

		radio1.setText(LocalizedStrings.getString("visualsEditor.NewPresetDialog.1"));
		radio2.setText(LocalizedStrings.getString("visualsEditor.NewPresetDialog.2"));
		ButtonGroup group = new ButtonGroup();
		group.add(radio1);
		group.add(radio2);
		// A typed name is the default; radio2 takes the name from the selected source.
		radio1.setSelected(true);
		// Every input that affects the source or the name re-checks whether OK may be pressed.
		radio1.addActionListener(e -> updateOkay());
		radio2.addActionListener(e -> updateOkay());
		nameField.addKeyListener(new PresetKeyListener(this));
		sourceList.addListSelectionListener(e -> updateOkay());

		okButton.setText(LocalizedStrings.getString("visualsEditor.NewPresetDialog.3"));
		okButton.addActionListener(new NewPresetActionListener(this));
		JButton cancelButton = new JButton(LocalizedStrings.getString("visualsEditor.NewPresetDialog.4"));
		// Cancel only hides the dialog; accepted stays false, so showDialog returns false.
		cancelButton.addActionListener(e -> dialog.setVisible(false));

		JPanel namePanel = new JPanel(new GridLayout(3, 1));
		namePanel.add(radio1);
		namePanel.add(nameField);
		namePanel.add(radio2);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(sourceList), BorderLayout.CENTER);
		content.add(namePanel, BorderLayout.NORTH);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		// Enter presses OK through the root pane.
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		// Sets the OK state before the dialog is first shown.
		updateOkay();
	}

	/** Shows the dialog; true when closed with OK. */
	public boolean showDialog()
	{
		// Reset so that a second showing does not report an earlier OK.
		accepted = false;
		dialog.setVisible(true);
		// Runs once the modal dialog is hidden, by OK, Cancel or closing the window.
		dialog.dispose();
		return accepted;
	}

	/** The copied visuals the new preset starts from. */
	public VisualPreset getSelectedPreset()
	{
		return (VisualPreset) sourceList.getSelectedValue();
	}

	/** The name of the new preset. */
	public String getTitle()
	{
		// With radio2 chosen but no source selected, the typed name is used instead.
		if (radio2.isSelected() && getSelectedPreset() != null)
			return getSelectedPreset().name;
		return nameField.getText().trim();
	}

	void onOkay(ActionEvent e)
	{
		// OK only counts while the button is enabled, that is with a source and a name.
		if (!okButton.isEnabled())
			return;
		accepted = true;
		dialog.setVisible(false);
	}

	void onPresetKeyReleased(KeyEvent e)
	{
		updateOkay();
	}

	private void updateOkay()
	{
		// Names of only spaces count as empty, because getTitle trims them.
		okButton.setEnabled(getSelectedPreset() != null && getTitle().length() > 0);
	}
}

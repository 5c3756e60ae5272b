package app.mideTor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

/**
 * Asks whether a set of the production sheet is to be deleted, with a box to stop asking.
 */
class ProductionControls extends JDialog {
	private final JLabel questionLabel = new JLabel();
	private final JCheckBox dontAskCheck = new JCheckBox();
	private final JButton yesButton = new JButton();
	private final JButton noButton = new JButton();
	private boolean confirmed = false;

	ProductionControls(DisplayUtil display) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionPanel.36"), true);
		// The vertical gap scales with the UI, e.g. 8 at scale 1.5 gives 12; the empty border does
		// not scale.
		float scale = DisplayUtil.getUiScale();
		JPanel content = new JPanel(new BorderLayout(0, Math.round(8 * scale)));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		questionLabel.setFont(DisplayUtil.plainFont(12));
		dontAskCheck.setFont(DisplayUtil.plainFont(11));
		dontAskCheck.setText(LocalizedStrings.getString("mideTor.ProductionControls.2"));
		yesButton.setText(LocalizedStrings.getString("mideTor.ProductionControls.3"));
		noButton.setText(LocalizedStrings.getString("mideTor.ProductionControls.4"));
		yesButton.addActionListener(new AccessActionListener(this));
		noButton.addActionListener(new ForwardingActionListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(yesButton);
		buttons.add(noButton);
		content.add(questionLabel, BorderLayout.NORTH);
		content.add(dontAskCheck, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		// No is the default button, so Enter keeps the set.
		getRootPane().setDefaultButton(noButton);
	}

	/** Shows the question for the set at the given count and waits for the answer. */
	void ask(int count) {
		// Reset on each ask, so closing the window without a button counts as No. The don't-ask
		// box keeps its state between questions.
		confirmed = false;
		questionLabel.setText(LocalizedStrings.getString("mideTor.ProductionControls.1") + " " + count);
		pack();
		setLocationRelativeTo(getOwner());
		// Modal: ask returns only after the dialog is hidden, and then isConfirmed and
		// isDontAskAgain can be read.
		setVisible(true);
	}

	boolean isConfirmed() {
		return confirmed;
	}

	boolean isDontAskAgain() {
		return dontAskCheck.isSelected();
	}

	/** Yes: the set is to be deleted. */
	void confirm(ActionEvent e) {
		confirmed = true;
		setVisible(false);
	}

	/** No: the set stays. */
	void handleAction(ActionEvent e) {
		confirmed = false;
		setVisible(false);
	}
}

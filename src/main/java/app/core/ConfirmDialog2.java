package app.core;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal yes/no question over the main frame; isConfirmed tells which button closed it.
 */
public class ConfirmDialog2 extends JDialog
{
	private boolean confirmed = false;

	public ConfirmDialog2(String title, String message)
	{
		super(DisplayUtil.getMainFrame(), title, true);
		JButton okButton = new JButton(LocalizedStrings.getString("common.Okay"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(new ForwardingActionListener(this));
		JButton cancelButton = new JButton(LocalizedStrings.getString("common.Cancel"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(new ForwardingActionListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JLabel(message), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		DisplayUtil.centerDialog(this);
	}

	void onAction(ActionEvent event)
	{
		confirmed = "OK".equals(event.getActionCommand());
		setVisible(false);
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}
}

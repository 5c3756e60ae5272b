package app.telrotec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

/**
 * Asks for the details of a file to upload: title and description, or for an asset its folder,
 * name, id, version and description. getValues shows the dialog and returns the entries in that
 * order, or null when cancelled.
 */
public class FileUploadDialog extends JDialog {
	private final boolean asset;
	private final JTextField[] fields;
	private boolean accepted = false;

	public FileUploadDialog(Frame owner, String title, boolean modal, boolean asset) {
		super(owner, title, modal);
		this.asset = asset;
		// The key order is the order in which getValues returns the entries: for an asset, four
		// fields and then the description; otherwise two fields.
		String[] keys = asset
				? new String[] {"portal.FileUploadDialog.2", "portal.FileUploadDialog.3", "portal.FileUploadDialog.4",
						"portal.FileUploadDialog.5", "portal.FileUploadDialog.1"}
				: new String[] {"portal.FileUploadDialog.0", "portal.FileUploadDialog.1"};
		// There is one text field per key, at the same index.
		fields = new JTextField[keys.length];
		JPanel form = new JPanel(new GridLayout(keys.length, 2, 5, 5));
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < keys.length; i++) {
			fields[i] = new JTextField(25);
			form.add(new JLabel(LocalizedStrings.getString(keys[i])));
			form.add(fields[i]);
		}
		JButton ok = new JButton(LocalizedStrings.getString("common.OK"));
		JButton cancel = new JButton(LocalizedStrings.getString("common.Cancel"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accepted = true;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		DisplayUtil.centerDialog(this);
	}

	/**
	 * Returns the trimmed entries after OK. Cancel, or closing the window, leaves accepted false
	 * and gives null. setVisible waits for that answer only when the dialog is modal.
	 */
	public String[] getValues() {
		setVisible(true);
		if (!accepted) {
			return null;
		}
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].getText().trim();
		}
		return values;
	}
}

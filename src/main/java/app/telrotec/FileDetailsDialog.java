package app.telrotec;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

/**
 * Shows the details of a portal file (title, description, size, revision, dates, creator and
 * modifier, lock and expiry) and opens at once; Close disposes it.
 */
public class FileDetailsDialog extends JDialog {

	public FileDetailsDialog(Frame owner, String title, boolean modal, FileInfo file) {
		super(owner, title, modal);
		String[][] rows = {
			{"portal.FileDetails.0", file.getTitle()},
			{"portal.FileDetails.1", file.getDescription()},
			{"portal.FileDetails.2", file.getSize()},
			{"portal.FileDetails.3", file.getRevisionText()},
			{"portal.FileDetails.4", file.getDateCreated()},
			{"portal.FileDetails.5", file.getCreatorName() + " <" + file.getCreatorEmail() + ">"},
			{"portal.FileDetails.6", file.getDateModified()},
			{"portal.FileDetails.7", file.getModifierName() + " <" + file.getModifierEmail() + ">"},
			{"portal.FileDetails.8", file.getLockStatus()},
			{"portal.FileDetails.9", file.getExpirationDate()},
		};
		JPanel grid = new JPanel(new GridLayout(rows.length, 2, 10, 4));
		grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < rows.length; i++) {
			grid.add(new JLabel(LocalizedStrings.getString(rows[i][0])));
			grid.add(new JLabel(rows[i][1]));
		}
		getContentPane().add(grid, BorderLayout.CENTER);
		JButton closeButton = new JButton(LocalizedStrings.getString("Common.Close"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		DisplayUtil.centerDialog(this);
		setVisible(true);
	}
}

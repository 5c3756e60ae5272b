/*
 * Edits the stored FTP proxy host, port, user id and password in a panel whose fonts and label
 * sizes grow with a scale factor. attachSettings takes the ViewPreferences from the controller and
 * loads the four values. Typing in any of the four fields sets dirty through its key listener, and
 * saveToSettings writes the values back only while dirty is set. The auth checkbox shows or hides
 * the user and password rows through updateAuthFields. attachSettings must run before
 * loadFromSettings or saveToSettings, because both read the settings field it sets.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

/**
 * Layout: one titled, bordered box holds the host row, the port row, the auth checkbox, the user
 * id row and the password row, each row pairing a right-aligned label of fixed width with its
 * field.
 */
public class FtpProxyPanel extends JPanel {
	// Set by the field key listeners; saveToSettings only writes when set.
	boolean dirty = false;
	private final TitledBorder proxyBorder;
	private final VerticalFlowLayout verticalFlowLayout1;
	private final JPanel jPanel1;
	private final JLabel jLabel1;
	private final BoxLayout2 boxLayout21;
	private final JPanel jPanel2;
	private final VerticalFlowLayout verticalFlowLayout2;
	private final JTextField ftpHost;
	private final JPanel jPanel3;
	private final JLabel jLabel2;
	private final JTextField ftpPort;
	private final JPanel jPanel4;
	private final JPanel jPanel5;
	private final JLabel jLabel3;
	private final JTextField ftpUserId;
	private final JLabel jLabel4;
	private final JPasswordField ftpPassword;
	private final JCheckBox authRequired;
	/**
	 * Null until attachSettings runs; loadFromSettings and saveToSettings both dereference it.
	 */
	private ViewPreferences settings;
	/**
	 * Multiplier for every font size and label size set in jbInit; the constructor argument
	 * replaces the 1.0 default before jbInit runs.
	 */
	private float scale = 1.0F;

	/**
	 * Builds and lays out the components only; stored values arrive later through attachSettings.
	 * An exception thrown by jbInit is printed, not rethrown.
	 */
	public FtpProxyPanel(float scale) {
		this.proxyBorder = new TitledBorder(BorderFactory.createLineBorder(Color.black, 1), LocalizedStrings.getString("settings.FTPProxyPanel.0"));
		this.verticalFlowLayout1 = new VerticalFlowLayout();
		this.jPanel1 = new JPanel();
		this.jLabel1 = new JLabel();
		this.boxLayout21 = new BoxLayout2();
		this.jPanel2 = new JPanel();
		this.verticalFlowLayout2 = new VerticalFlowLayout();
		this.ftpHost = new JTextField();
		this.jPanel3 = new JPanel();
		this.jLabel2 = new JLabel();
		this.ftpPort = new JTextField();
		this.jPanel4 = new JPanel();
		this.jPanel5 = new JPanel();
		this.jLabel3 = new JLabel();
		this.ftpUserId = new JTextField();
		this.jLabel4 = new JLabel();
		this.ftpPassword = new JPasswordField();
		this.authRequired = new JCheckBox();
		this.scale = 1.0F;

		try {
			this.scale = scale;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void jbInit() {
		// Font sizes are the scaled point size rounded: at scale 1.5 the labels get round(16.5) =
		// 17 and the text fields round(19.5) = 20.
		this.proxyBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.setLayout(this.verticalFlowLayout1);
		this.setOpaque(true);
		this.jLabel1.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		// All four labels share a preferred size of 100 by 24 scaled, so the fields in every row
		// start at the same x; at scale 2 that is 200 by 48.
		this.jLabel1.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(24.0F * this.scale)));
		this.jLabel1.setText(LocalizedStrings.getString("settings.FTPProxyPanel.3"));
		this.jPanel1.setLayout(this.boxLayout21);
		this.jPanel1.setOpaque(true);
		// This 10-pixel gap between the panel's children is fixed and is not multiplied by scale.
		this.verticalFlowLayout1.setVgap(10);
		this.jPanel2.setLayout(this.verticalFlowLayout2);
		this.jPanel2.setOpaque(true);
		this.jPanel2.setBorder(this.proxyBorder);
		this.jPanel2.add(this.jPanel1);
		this.jPanel1.add(this.jLabel1);
		this.jPanel1.add(this.ftpHost);
		// keyTyped fires only for characters typed by the user, so edits set dirty but setText
		// calls from loadFromSettings do not.
		this.ftpHost.addKeyListener(new FtpHostKeyListener(this));
		this.ftpHost.setFont(new Font("Dialog", Font.BOLD, Math.round(13.0F * this.scale)));
		this.add(this.jPanel2);
		this.jPanel2.add(this.jPanel3);
		this.jPanel3.setOpaque(true);
		this.jPanel3.setLayout(new BoxLayout(this.jPanel3, BoxLayout.X_AXIS));
		this.jPanel3.add(this.jLabel2);
		this.jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		this.jLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
		this.jLabel2.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(24.0F * this.scale)));
		this.jLabel2.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.jLabel2.setText(LocalizedStrings.getString("settings.FTPProxyPanel.6"));
		this.jPanel3.add(this.ftpPort);
		this.ftpPort.addKeyListener(new FtpPortKeyListener(this));
		this.ftpPort.setFont(new Font("Dialog", Font.BOLD, Math.round(13.0F * this.scale)));
		this.jPanel2.add(this.authRequired);
		this.authRequired.setOpaque(true);
		this.authRequired.setFocusPainted(false);
		// Each click on the checkbox runs updateAuthFields to show or hide the user and password
		// rows.
		this.authRequired.addActionListener(new FtpAuthToggleListener(this));
		this.authRequired.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.authRequired.setText(LocalizedStrings.getString("settings.FTPProxyPanel.9"));
		this.jPanel2.add(this.jPanel4);
		this.jPanel4.setOpaque(true);
		this.jPanel4.setLayout(new BoxLayout(this.jPanel4, BoxLayout.X_AXIS));
		this.jPanel4.add(this.jLabel3);
		this.jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		this.jLabel3.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(24.0F * this.scale)));
		this.jLabel3.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.jLabel3.setText(LocalizedStrings.getString("settings.FTPProxyPanel.11"));
		this.jPanel4.add(this.ftpUserId);
		this.ftpUserId.addKeyListener(new FtpUserKeyListener(this));
		this.ftpUserId.setFont(new Font("Dialog", Font.BOLD, Math.round(13.0F * this.scale)));
		this.jPanel2.add(this.jPanel5);
		this.jPanel5.setOpaque(true);
		this.jPanel5.setLayout(new BoxLayout(this.jPanel5, BoxLayout.X_AXIS));
		this.jPanel5.add(this.jLabel4);
		this.jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		this.jLabel4.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
		this.jLabel4.setPreferredSize(new Dimension(Math.round(100.0F * this.scale), Math.round(24.0F * this.scale)));
		this.jLabel4.setText(LocalizedStrings.getString("settings.FTPProxyPanel.14"));
		this.jPanel5.add(this.ftpPassword);
		this.ftpPassword.addKeyListener(new FtpPasswordKeyListener(this));
		this.ftpPassword.setFont(new Font("Dialog", Font.BOLD, Math.round(13.0F * this.scale)));
	}

	/**
	 * Shows the user id and password labels and fields only while authRequired is selected.
	 * Clearing the box also empties both texts, so a later save with dirty set writes an empty
	 * user id and an empty password.
	 */
	final void updateAuthFields() {
		this.jLabel3.setVisible(this.authRequired.isSelected());
		this.jLabel4.setVisible(this.authRequired.isSelected());
		this.ftpUserId.setVisible(this.authRequired.isSelected());
		this.ftpPassword.setVisible(this.authRequired.isSelected());
		if (!this.authRequired.isSelected()) {
			this.ftpUserId.setText("");
			this.ftpPassword.setText("");
		}

	}

	/**
	 * Reads the stored FTP proxy as an array of host, port, user id and password. The fields are
	 * filled only when exactly four entries come back; any other length leaves the current texts
	 * unchanged.
	 */
	void loadFromSettings() {
		String[] proxies = this.settings.getProxies("FTP");
		if (proxies.length == 4) {
			this.ftpHost.setText(proxies[0]);
			this.ftpPort.setText(proxies[1]);
			this.ftpUserId.setText(proxies[2]);
			this.ftpPassword.setText(proxies[3]);
			// Authentication counts as required exactly when the stored user id is non-empty; a
			// stored empty third entry leaves the box cleared.
			this.authRequired.setSelected(this.ftpUserId.getText().length() > 0);
		}

		// Runs after the checkbox state is set so that row visibility matches the loaded values;
		// with the box cleared it also empties the user and password fields.
		this.updateAuthFields();
		// Loading is not an edit, so the flag is cleared and saveToSettings will not write back
		// the values it just read.
		this.dirty = false;
	}

	void attachSettings(MainController model) {
		this.settings = model.getSessionState();
		this.loadFromSettings();
		this.dirty = false;
	}

	void saveToSettings() {
		if (this.dirty) {
			// The order matches the indices that loadFromSettings reads. Host, port and user id
			// are trimmed, so a typed " 21 " is stored as "21", while the password is stored
			// exactly as typed.
			String[] proxies = new String[]{this.ftpHost.getText().trim(), this.ftpPort.getText().trim(), this.ftpUserId.getText().trim(), new String(this.ftpPassword.getPassword())};
			this.settings.setProxies("FTP", proxies);
		}
	}
}

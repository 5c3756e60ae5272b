/*
 * Builds a Swing form for an HTTP proxy host, port, user and password, and moves those four values
 * between the form and a preferences store. bindSettings must run first: it takes the store from
 * the controller and fills the fields. saveSettings later writes the values back, but only if the
 * shared dirty flag is set. The four key listeners set that flag on any typed key, and the
 * checkbox listener calls updateFieldStates to show or hide the credential labels and fields. All
 * fonts and label sizes scale by the factor passed to the constructor.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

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

/**
 * The panel for specifying HTTP proxy settings.
 */
public class HttpProxyPanel extends JPanel {
  /**
   * Supplies and receives the proxy values; it stays null until bindSettings runs, so loadSettings
   * and saveSettings need that call first.
   */
  private ViewPreferences settingsStore;
  // Set when a key is typed in any proxy field; checked before saving
  boolean dirty = false;

  private final TitledBorder titledBorder = new TitledBorder(BorderFactory
      .createLineBorder(Color.black, 1), LocalizedStrings
      .getString("settings.HttpProxyPanel.0"));
  private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  private final JPanel hostRow = new JPanel();
  private final JLabel hostLabel = new JLabel();
  private final BoxLayout2 hostRowLayout = new BoxLayout2();
  private final JPanel proxyBox = new JPanel();
  private final VerticalFlowLayout proxyBoxLayout = new VerticalFlowLayout();
  private final JTextField hostField = new JTextField();
  private final JPanel portRow = new JPanel();
  private final JLabel portLabel = new JLabel();
  private final JTextField portField = new JTextField();
  private final JPanel userRow = new JPanel();
  private final JPanel passwordRow = new JPanel();
  private final JLabel userLabel = new JLabel();
  private final JTextField userField = new JTextField();
  private final JLabel passwordLabel = new JLabel();
  private final JPasswordField passwordField = new JPasswordField();
  private final JCheckBox useProxyCheckBox = new JCheckBox();
  /**
   * Multiplier for font sizes and label dimensions; 1.5 turns an 11-point label font into
   * Math.round(16.5) = 17, and a 100-pixel label width into 150.
   */
  private float scale = 1f;

  /**
   * Constructor creates a UI panel for specifying proxy settings for HTTP. Users
   * can specify host name and port for the proxy, as well as user name and password
   * credentials for proxy authentication.
   */
  public HttpProxyPanel(float scale) {
    // Any exception while building the layout is printed and swallowed, so the constructor still
    // returns a panel, possibly only partly assembled.
    try {
      this.scale = scale;
      buildUi();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildUi() {
    titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    this.setLayout(verticalLayout);
    this.setOpaque(true);
    hostLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hostLabel.setPreferredSize(new Dimension(Math.round(100 * scale), Math
        .round(24 * scale)));
    hostLabel.setText(LocalizedStrings.getString("settings.HttpProxyPanel.3"));
    hostRow.setLayout(hostRowLayout);
    hostRow.setOpaque(true);
    // The gap between stacked children is a fixed 10 pixels and is not multiplied by scale.
    verticalLayout.setVgap(10);
    proxyBox.setLayout(proxyBoxLayout);
    proxyBox.setOpaque(true);
    proxyBox.setBorder(titledBorder);
    proxyBox.add(hostRow);
    hostRow.add(hostLabel);
    hostRow.add(hostField);
    // Each editable field gets its own listener that flags the panel dirty on typed keys, while
    // the checkbox gets an action listener instead.
    hostField.addKeyListener(new HostKeyListener(this));
    hostField.setFont(new Font("Dialog", Font.BOLD, Math.round(13 * scale)));
    this.add(proxyBox);
    proxyBox.add(portRow);
    portRow.setOpaque(true);
    portRow.setLayout(new BoxLayout(portRow, BoxLayout.X_AXIS));
    portRow.add(portLabel);
    portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    portLabel.setHorizontalTextPosition(SwingConstants.LEADING);
    portLabel.setPreferredSize(new Dimension(Math.round(100 * scale), Math
        .round(24 * scale)));
    portLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    portLabel.setText(LocalizedStrings.getString("settings.HttpProxyPanel.6"));
    portRow.add(portField);
    portField.addKeyListener(new PortKeyListener(this));
    portField.setFont(new Font("Dialog", Font.BOLD, Math.round(13 * scale)));
    // The checkbox sits between the port row and the user row, and it governs the two credential
    // rows added below it.
    proxyBox.add(useProxyCheckBox);
    useProxyCheckBox.setOpaque(true);
    useProxyCheckBox.setFocusPainted(false);
    useProxyCheckBox.addActionListener(new UseProxyActionListener(this));
    useProxyCheckBox.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    useProxyCheckBox.setText(LocalizedStrings
        .getString("settings.HttpProxyPanel.9"));
    proxyBox.add(userRow);
    userRow.setOpaque(true);
    userRow.setLayout(new BoxLayout(userRow, BoxLayout.X_AXIS));
    userRow.add(userLabel);
    userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userLabel.setPreferredSize(new Dimension(Math.round(100 * scale), Math
        .round(24 * scale)));
    userLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    userLabel.setText(LocalizedStrings.getString("settings.HttpProxyPanel.11"));
    userRow.add(userField);
    userField.addKeyListener(new UserKeyListener(this));
    userField.setFont(new Font("Dialog", Font.BOLD, Math.round(13 * scale)));
    proxyBox.add(passwordRow);
    passwordRow.setOpaque(true);
    passwordRow.setLayout(new BoxLayout(passwordRow, BoxLayout.X_AXIS));
    passwordRow.add(passwordLabel);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    passwordLabel.setPreferredSize(new Dimension(Math.round(100 * scale), Math
        .round(24 * scale)));
    passwordLabel.setText(LocalizedStrings.getString("settings.HttpProxyPanel.14"));
    passwordRow.add(passwordField);
    passwordField.addKeyListener(new PasswordKeyListener(this));
    passwordField.setFont(new Font("Dialog", Font.BOLD, Math.round(13 * scale)));
  }

  /**
   * Reads the checkbox on every call: when unchecked, it hides both credential labels and fields
   * and empties them. This clearing uses setText, so on its own it does not set dirty.
   */
  final void updateFieldStates() {
    userLabel.setVisible(useProxyCheckBox.isSelected());
    passwordLabel.setVisible(useProxyCheckBox.isSelected());
    userField.setVisible(useProxyCheckBox.isSelected());
    passwordField.setVisible(useProxyCheckBox.isSelected());
    if (!useProxyCheckBox.isSelected()) {
      userField.setText("");
      passwordField.setText("");
    }
  }

  void loadSettings() {
    String[] settings = settingsStore.getProxies("HTTP");
    // A result of any length other than 4 leaves the fields unchanged, but the checkbox-driven
    // visibility is still refreshed below.
    if (settings.length == 4) {
      hostField.setText(settings[0]);
      portField.setText(settings[1]);
      userField.setText(settings[2]);
      passwordField.setText(settings[3]);
      // The checkbox starts ticked only when a user name was stored; an empty stored user name
      // loads it unchecked, and the credential fields are then hidden.
      useProxyCheckBox.setSelected(userField.getText().length() > 0);
    }
    updateFieldStates();
    // setText fires no key events, and clearing the flag here means a save made right after
    // loading writes nothing.
    dirty = false;
  }

  void bindSettings(MainController controller) {
    settingsStore = controller.getSessionState();
    loadSettings();
    dirty = false;
  }

  void saveSettings() {
    if (!dirty) { // nothing typed since the settings were loaded
      return;
    }
    // The slot order matches loadSettings: host, port, user, password.
    String[] settings = new String[4];
    settings[0] = hostField.getText().trim();
    settings[1] = portField.getText().trim();
    settings[2] = userField.getText().trim();
    // The password is copied from the char array untrimmed, unlike the other three values, which
    // lose surrounding whitespace.
    settings[3] = new String(passwordField.getPassword());
    settingsStore.setProxies("HTTP", settings);
  }
}

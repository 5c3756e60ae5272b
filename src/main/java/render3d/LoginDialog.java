/*
 * Shows a modal login form for a licensing portal and drives the whole login and activation
 * exchange from its response handlers. The constructor registers a response listener with the
 * object returned by getAudio(), builds the form from stored licensing settings, then either shows
 * the form or calls attemptLogin at once when auto-login is stored. attemptLogin sends the
 * credentials. Each handle method takes a ProductionItem whose title starts with a numeric code
 * before a ';' and branches on it. Those handlers write licensing values through getGameWindow(),
 * ask for the next step (licenses, activation, subscription), and either hide the dialog or show
 * it again. The edition and expiration saved by handleLicenseSelection are read later by
 * handlePluginActivation and handleSubscriptionResponse, so license selection must come first.
 */
package render3d;

import app.util.FileUtil;
import app.util.Utils;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.model.ItemEventListener;
import app.model.ProductionItem;

import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;

import ui.help.HelpBroker;

import web.BrowserLauncher;

import R.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LoginDialog extends JDialog {

    /**
     * True only after onAccepted runs. The demo paths and handleLicenseSelection's demo branches
     * set it false before hiding the dialog.
     */
    private boolean accepted = false;
    MainController activator;
    HelpBroker navigator;
    /**
     * Licensing store, taken from getGameWindow(). It supplies the remembered portal name and
     * password for prefilling the form and for relogin.
     */
    private LicenseManager savedLogin;
    Frame owner;
    private final JPanel mainPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final ScalableButton helpButton = new ScalableButton();
    private final ScalableButton forgotPasswordButton = new ScalableButton();
    private final ScalableButton checkLicenseButton = new ScalableButton();
    private final ScalableButton registerButton = new ScalableButton();
    private final ScalableButton demoButton = new ScalableButton();
    private final ScalableButton activateButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final ScalableLabel licenseLabel = new ScalableLabel();
    private final JPanel northPanel = new JPanel();
    private final BorderLayout northLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel westPanel = new JPanel();
    private final JPanel separatorPanel = new JPanel();
    private final JPanel separatorHolder = new JPanel();
    private final VerticalFlowLayout separatorLayout = new VerticalFlowLayout();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final ScalableLabel subtitleLabel = new ScalableLabel();
    private final JPanel spacerPanel = new JPanel();
    private ScalableLabel userLabel = new ScalableLabel();
    private JTextField userNameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private final ScalableLabel passwordLabel = new ScalableLabel();
    private JTextField serialField = new JTextField();
    private final ScalableLabel serialLabel = new ScalableLabel();
    private final NoFocusCheckBox rememberCheckBox = new NoFocusCheckBox();
    private final NoFocusCheckBox autoLoginCheckBox = new NoFocusCheckBox();
    private final NoFocusCheckBox offlineCheckBox = new NoFocusCheckBox();
    private ScalableLabel accountLabel = new ScalableLabel();
    private final JPanel licenseRowPanel = new JPanel();
    private final JPanel buttonRowPanel = new JPanel();
    private StringComboBox licenseComboBox = new StringComboBox();
    /**
     * Chosen license as a position in licenseList, or -1 for none. The constructor loads it from
     * the stored "LicenseIndexNumber" value, and handleLicenseSelection resets it and sets it
     * again.
     */
    private int licenseIndex = -1;
    /**
     * Set by onCheckLicenseClicked and cleared by populateLicenseList once a license list has
     * arrived.
     */
    boolean checkingLicense = false;
    /**
     * Raw license records, one Map per license, from the response's second list. It stays null
     * until onLicensesReceived runs, and populateLicenseList then shows only the placeholder
     * entry.
     */
    private ArrayList licenseList;
    /**
     * Kept from the selected license so that handlePluginActivation, which runs on a later
     * response, can read it. It stays null until a license is selected.
     */
    private String licenseEdition = null;
    /**
     * Expiration of the selected license as a millisecond string. handleSubscriptionResponse
     * treats "" and "0" as having no license limit.
     */
    private String licenseExpiration = "";
    /**
     * Multiplier for every pixel size and font size in the form. With a scale of 1.5 the dialog is
     * 1200 by 675 and the 11-point fonts round to 17.
     */
    private float scale = 1.0f;
    /**
     * Built once per dialog and registered before any login is sent, so replies to attemptLogin
     * reach this dialog.
     */
    private final ItemEventListener responseListener = new LoginEventListener(this);

    /**
     * Constructs the Login Dialog
     */
    public LoginDialog(Frame owner, String title, boolean modal, MainController act, final boolean autoLoginTry) {
        // Any exception in the setup below is only printed. The following showOrAutoLogin call
        // sits outside the try, so the form is still shown or the auto-login still runs.
        super(owner, title, modal);
        try {
            if (Utils.isMac()) {
                this.setAlwaysOnTop(true);
            }
            // Closing the window disposes the dialog without setting accepted, so callers see
            // isAccepted() return false.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.activator = act;
            this.owner = owner;
            this.navigator = act.getClock();
            this.savedLogin = act.getGameWindow();
            // The scale factor is capped at 2.5 by DisplayUtil before it is used to size the
            // window.
            scale = DisplayUtil.limitScale(2.5f);
            setSize(new Dimension(Math.round(800 * scale), Math.round(450 * scale)));
            // The listener is registered before the form is built, so replies to a login sent
            // during construction are not missed.
            registerResponseListener();
            initComponents();
            // The stored index is text. A value that does not parse throws, which the catch below
            // prints, and the remaining setup steps are then skipped.
            licenseIndex = Integer.parseInt(activator.getGameWindow().getLicensingString("LicenseIndexNumber", "-1"));
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), helpButton, demoButton);
            addWindowListener(new MainFrameWindowListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last so that the form is fully built and centered before it becomes visible or
        // before a silent login is started.
        showOrAutoLogin(autoLoginTry);
    }

    /**
     * Builds the layout. The center column holds the credential fields, license chooser and three
     * option checkboxes, and the south row holds the action buttons. Stored licensing flags set
     * the starting checkbox states.
     */
    private void initComponents() {

        mainPanel.setLayout(mainLayout);
        licenseComboBox.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        licenseComboBox.setPreferredSize(new Dimension(Math.round(500 * scale), Math.round(24 * scale)));
        licenseComboBox.setFocusable(true);

        buttonRowPanel.setLayout(new BoxLayout2());
        licenseRowPanel.setLayout(new BoxLayout2());

        // Login Controls
        accountLabel.setText(LocalizedStrings.getString("Login.0"));
        accountLabel.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        userLabel.setText(LocalizedStrings.getString("Login.1") + ":  ");
        userLabel.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        userNameField.setPreferredSize(new Dimension(Math.round(80 * scale), Math.round(24 * scale)));
        userNameField.setFocusable(true);
        rememberCheckBox.setText(LocalizedStrings.getString("Login.2"));
        rememberCheckBox.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        rememberCheckBox.setPreferredSize(new Dimension(Math.round(120 * scale), Math.round(24 * scale)));
        rememberCheckBox.setFocusable(true);
        rememberCheckBox.setSelected(activator.getGameWindow().getLicensingBoolean("RememberPortalLogin", false));
        rememberCheckBox.addActionListener(new MainFrameCommandListenerA(this));
        offlineCheckBox.setText(LocalizedStrings.getString("Login.3"));
        offlineCheckBox.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        offlineCheckBox.setPreferredSize(new Dimension(Math.round(120 * scale), Math.round(24 * scale)));
        offlineCheckBox.setFocusable(true);
        // The offline choice is restored only while auto-login is stored. If auto-login is false,
        // a stored offline flag of true still starts unchecked.
        if (!activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
            offlineCheckBox.setSelected(false);
        } else {
            offlineCheckBox.setSelected(activator.getGameWindow().getLicensingBoolean("OfflineLicense", false));
        }
        offlineCheckBox.addActionListener(new MainFrameCommandListenerB(this));
        autoLoginCheckBox.setText(LocalizedStrings.getString("Login.4"));
        autoLoginCheckBox.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        autoLoginCheckBox.setPreferredSize(new Dimension(Math.round(120 * scale), Math.round(24 * scale)));
        autoLoginCheckBox.setFocusable(true);
        autoLoginCheckBox.setSelected(activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false));
        autoLoginCheckBox.addActionListener(new MainFrameCommandListenerH(this));
        passwordLabel.setText(LocalizedStrings.getString("Login.5") + ":  ");
        passwordLabel.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        passwordField.setFocusable(true);
        passwordField.setPreferredSize(new Dimension(Math.round(80 * scale), Math.round(24 * scale)));
        // The stored password is prefilled whatever the remember setting. When remember is off,
        // handleLicenseSelection stores an empty password.
        passwordField.setText(activator.getGameWindow().getLicensingString("PortalLoginPassword", ""));
        serialLabel.setText(LocalizedStrings.getString("Login.6") + ":  ");
        serialLabel.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        serialField.setFocusable(true);
        serialField.setPreferredSize(new Dimension(Math.round(80 * scale), Math.round(24 * scale)));
        // The serial number field is kept under the nickname setting. attemptLogin writes the
        // field back with setNickname, so the last serial entered is offered next time.
        serialField.setText(activator.getGameWindow().getNickname());
        serialField.setFont(new Font("Dialog", 0, Math.round(11 * scale)));

        centerPanel.setLayout(centerLayout);

        helpButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        helpButton.setText(LocalizedStrings.getString("Login.62"));
        helpButton.addActionListener(new MainFrameCommandListenerC(this));
        forgotPasswordButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        forgotPasswordButton.setText(LocalizedStrings.getString("Login.7"));
        forgotPasswordButton.addActionListener(new MainFrameCommandListenerD(this));
        registerButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        registerButton.setText(LocalizedStrings.getString("Login.61"));
        registerButton.addActionListener(new MainFrameCommandListenerE(this));
        checkLicenseButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        checkLicenseButton.setText(LocalizedStrings.getString("Login.8"));
        checkLicenseButton.addActionListener(new MainFrameCommandListenerF(this));
        activateButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        activateButton.setText(LocalizedStrings.getString("Login.9"));
        activateButton.addActionListener(new MainFrameCommandListenerG(this));
        demoButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        demoButton.setText(LocalizedStrings.getString("activator.MainSelectionPanel.13").trim());
        demoButton.addActionListener(new MainFrameEventListener(this));
        cancelButton.setFont(new Font("Dialog", 0, Math.round(11 * scale)));
        cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.15"));
        cancelButton.addActionListener(new MainFrameActionListener(this));

        southPanel.setLayout(southLayout);
        licenseLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(14 * scale)));
        licenseLabel.setText(LocalizedStrings.getString("track.PageTabOptions.13"));
        northPanel.setLayout(northLayout);

        centerLayout.setAlignment(1);
        centerLayout.setVgap(8);
        separatorPanel.setBorder(BorderFactory.createEtchedBorder());
        separatorPanel.setPreferredSize(new Dimension(2,2));
        separatorHolder.setPreferredSize(new Dimension(Math.round(10 * scale), Math.round(20 * scale)));
        separatorHolder.setLayout(separatorLayout);
        separatorLayout.setAlignment(1);
        separatorLayout.setHgap(0);
        separatorLayout.setVgap(0);
        titleLabel.setFont(new Font("Dialog", 2, Math.round(11 * scale)));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
        subtitleLabel.setFont(new Font("Dialog", 2, Math.round(11 * scale)));
        subtitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        subtitleLabel.setText(LocalizedStrings.getString("track.PageTabOptions.14"));

        this.getContentPane().add(mainPanel);
        licenseLabel.setText(LocalizedStrings.getString("Login.10") + ":  ");
        centerPanel.add(licenseLabel);
        separatorHolder.add(separatorPanel);

        centerPanel.add(userLabel);
        centerPanel.add(userNameField);

        centerPanel.add(passwordLabel);
        // Password field and forgot-password button share a horizontal row, and the license combo
        // box shares another row with the activate button.
        centerPanel.add(buttonRowPanel);
        buttonRowPanel.add(passwordField);
        buttonRowPanel.add(forgotPasswordButton);

        centerPanel.add(serialLabel);
        centerPanel.add(serialField);

        centerPanel.add(accountLabel);
        centerPanel.add(licenseRowPanel);
        licenseRowPanel.add(licenseComboBox);
        licenseRowPanel.add(activateButton);

        centerPanel.add(rememberCheckBox);
        centerPanel.add(autoLoginCheckBox);
        centerPanel.add(offlineCheckBox);

        passwordField.setFont(new Font("", 0, Math.round(11 * scale)));
        userNameField.setFont(new Font("", 0, Math.round(11 * scale)));

        mainPanel.add(northPanel, BorderLayout.NORTH);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        eastPanel.add(demoButton);
        eastPanel.add(helpButton);
        westPanel.add(checkLicenseButton);
        westPanel.add(registerButton);
        westPanel.add(cancelButton);

        mainPanel.add(centerPanel, BorderLayout.CENTER);
        southPanel.add(eastPanel, BorderLayout.EAST);
        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.add(spacerPanel);
        // A fixed-width, zero-height strut after the west buttons, scaled like everything else.
        spacerPanel.setPreferredSize(new Dimension(Math.round(50 * scale), Math.round(0 * scale)));
        if (rememberCheckBox.isSelected()) {
            userNameField.setText(savedLogin.getPortalLoginName());
        }

        // At construction licenseList is still null, so this leaves only the placeholder entry.
        populateLicenseList();
        this.addWindowListener(new LoginWindowListener(this));
    }

    /**
     * Rebuilds the combo box with one placeholder first and then one line per license. Combo
     * position n therefore maps to licenseList position n - 1, an offset that
     * handleLicenseSelection undoes.
     */
    private void populateLicenseList() {
        licenseComboBox.removeAllItems();
        licenseComboBox.addItem(LocalizedStrings.getString("Login.11"));
        if (licenseList != null) {
            for (Iterator iterator = licenseList.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                // Each entry joins serial, account, edition, version, role and status with ", ". A
                // missing key shows as the text "null".
                licenseComboBox.addItem(
                        (String) map.get("LicenseSerialNumber") + ", "
                        + (String) map.get("LicenseAccountName") + ", "
                        + (String) map.get("LicenseEdition") + ", "
                        + (String) map.get("LicenseVersion") + ", "
                        + (String) map.get("LicenseUserRole") + ", "
                        + (String) map.get("LicenseStatus"));
            }
            // Reset only when a list is present, so an empty placeholder-only rebuild keeps the
            // flag as it was.
            checkingLicense = false;
        }
    }

    /**
     * With the stored auto-login flag on and autoLoginTry false, the login is sent without showing
     * the form. Passing autoLoginTry true forces the form to open. This is why later error
     * branches call setVisible(true) when auto-login is stored: the user has not seen the form
     * yet.
     */
    private void showOrAutoLogin(boolean autoLoginTry) {
        if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false) && !autoLoginTry) {
            attemptLogin();
        } else {
            setVisible(true);
        }
    }

    void onLoginClicked(ActionEvent e) {
        // Rejects an invalid user name, or a password or serial that is shorter than 4 characters
        // after trimming. The second test is the exact complement, so exactly one of the two
        // branches runs. A password of "abc" gives the error, and "abcd" sends the login.
        if (!FileUtil.isValidUserName(userNameField.getText().trim())
                || new String(passwordField.getPassword()).trim().length() < 4
                || serialField.getText().trim().length() < 4) {
            MessageDialog.showMessage(
                    LoginDialog.this, LocalizedStrings.getString("Login.12"), LocalizedStrings.getString("Login.13"), JOptionPane.ERROR_MESSAGE);
        }
        if (FileUtil.isValidUserName(userNameField.getText().trim())
                && new String(passwordField.getPassword()).trim().length() > 3
                && serialField.getText().trim().length() > 3) {
            attemptLogin();
        }
    }

    /**
     * Needs only a valid user name. The reset request is sent with the untrimmed text, and a
     * failure is only printed.
     */
    void onForgotPassword(ActionEvent e) {
        if (!FileUtil.isValidUserName(userNameField.getText().trim())) {
            MessageDialog.showMessage(
                    LoginDialog.this, LocalizedStrings.getString("Login.14"), LocalizedStrings.getString("Login.15"), JOptionPane.ERROR_MESSAGE);
        } else {

            try {
                activator.getAudio().sendPasswordReset(userNameField.getText());
            } catch (Exception e1) {
                System.out.println("Forgot Password Error: " + e1.toString());
            }
        }
    }

    void onRegisterClicked(ActionEvent e) {
        new BrowserLauncher(owner).open("https://www.marchcraft.example/api/portal/register/");
    }

    private void onPortalLoginClicked(ActionEvent e) {
        new BrowserLauncher(owner).open("https://www.marchcraft.example/api/portal/login/");
    }

    /**
     * Leaves without contacting the server. It clears auto-login, offline mode and any offline
     * session, switches to restricted and deauthorized mode, records a demo identity and the
     * current time as install time, then hides the dialog with accepted false.
     */
    void onUseDemoClicked(ActionEvent e) {
        activator.getGameWindow().setLicensingBoolean("AutoLoginPortalLogin", false);
        activator.getGameWindow().setLicensingBoolean("OfflineLicense", false);
        activator.getGameWindow().setLicensingString("OfflineSessionID", "");
        activator.getGameWindow().setRestricted(true);
        activator.getGameWindow().setDeauthorized(true);
        activator.getGameWindow().setLicensingString("Name", "Demo");
        activator.getGameWindow().setSerialNumber("None");
        activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
        activator.getGameWindow().setLicensingString("DDate", "");
        activator.getGameWindow().setLicensingString("BlockDate", "");
        activator.getGameWindow().setSNPrefix("3DJPRO");
        accepted = false;
        setVisible(false);
    }

    /**
     * Applies the same checks as onLoginClicked and sends the same login. It also raises
     * checkingLicense, which populateLicenseList clears when the license list arrives.
     */
    void onCheckLicenseClicked(ActionEvent e) {
        checkingLicense = true;
        try {
            if (!FileUtil.isValidUserName(userNameField.getText().trim())
                    || new String(passwordField.getPassword()).trim().length() < 4
                    || serialField.getText().trim().length() < 4) {
                MessageDialog.showMessage(
                        LoginDialog.this, LocalizedStrings.getString("Login.16"), LocalizedStrings.getString("Login.17"), JOptionPane.ERROR_MESSAGE);
            }
            if (FileUtil.isValidUserName(userNameField.getText().trim())
                    && new String(passwordField.getPassword()).trim().length() > 3
                    && serialField.getText().trim().length() > 3) {
                attemptLogin();
            }

        } catch (Exception e1) {
            System.out.println("Check License Error: " + e1.toString());
        }
    }

    /**
     * Together with the two handlers below, this keeps offline checked only with auto-login
     * checked, and auto-login checked only with remember checked. Unchecking remember clears both
     * dependants.
     */
    void onRememberToggled(ActionEvent e) {
        if (!rememberCheckBox.isSelected()) {
            autoLoginCheckBox.setSelected(false);
            offlineCheckBox.setSelected(false);
        }
    }

    /**
     * Checking offline pulls in auto-login and remember. Unchecking it changes nothing else.
     */
    void onAutoLoginRememberToggled(ActionEvent e) {
        if (offlineCheckBox.isSelected()) {
            rememberCheckBox.setSelected(true);
            autoLoginCheckBox.setSelected(true);
        }
    }

    /**
     * Checking auto-login pulls in remember. Unchecking it drops offline, which depends on it.
     */
    final void onAutoLoginToggled(ActionEvent e) {
        if (autoLoginCheckBox.isSelected()) {
            rememberCheckBox.setSelected(true);
        } else {
            offlineCheckBox.setSelected(false);
        }
    }

    final void onHelpClicked(ActionEvent e) {
        navigator.openHelper("Login");
    }

    public String getUserName() {
        return userNameField.getText();
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    public String getSerialNumber() {
        return serialField.getText();
    }

    /**
     * Read at login time and again in handleLicenseSelection to choose offline or online
     * activation.
     */
    public boolean isOfflineLicense() {
        return offlineCheckBox.isSelected();
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * The serial is stored before the request so it survives even if the login fails. The request
     * also carries the OS name and version, the Java vendor and version, the previous session
     * length and the default locale. Exceptions are only printed.
     */
    private void attemptLogin() {
        try {
            activator.getGameWindow().setNickname(serialField.getText());
            activator.getAudio().login(getUserName(), getPassword(), getSerialNumber(),
                    System.getProperty("os.name") + " - " + System.getProperty("os.version"),
                    System.getProperty("java.vendor") + " - " + System.getProperty("java.version"),
                    remainingTime(), isOfflineLicense(), Locale.getDefault().toString());
        } catch (Exception e1) {
            System.out.println("Login Exception: " + e1);
        }
    }

    /**
     * Reports the length of the previous session, or -2 when that session was not closed properly.
     * With a start of 1000 and an end of 61000 it returns "60000". It then marks the session
     * unclean, starts a new one and saves, so a crash before a clean close is reported as -2 next
     * time.
     */
    private String remainingTime() {
        long t = 0;
        if (activator.getGameWindow().wasSessionClosedProperly()) {
            t = activator.getGameWindow().getSessionEnd() - activator.getGameWindow().getSessionStart();
        } else {
            t = -2;
        }
        activator.getGameWindow().markSessionUnclean();
        activator.getGameWindow().startSession();
        activator.getGameWindow().saveStorage();
        return String.valueOf(t);
    }

    /**
     * The title is split on ';'. The first field is the numeric code and the second, when present,
     * is the server's message text. A non-numeric code or a missing second field throws, and the
     * catch at the end only prints it.
     */
    void handleLoginResponse(ProductionItem pi) {
        try {
            String resultA[] = pi.getTitle().split(";");
            // An empty title counts as no answer. With an offline session stored, it logs in again
            // with the remembered name and password. Otherwise it reports the failure. Both paths
            // then request licenses for the stored serial.
            if (pi.getTitle().length() < 1) {
                if (activator.getGameWindow().getLicensingString("OfflineSessionID", "").length() > 0) {
                    activator.getAudio().relogin(savedLogin.getPortalLoginName(), savedLogin.getPortalLoginPassword());
                } else {
                    MessageDialog.showMessage(owner,
                            LocalizedStrings.getString("Login.18"),
                            LocalizedStrings.getString("Login.19"),
                            JOptionPane.ERROR_MESSAGE);
                    if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                        setVisible(true);
                    }
                }
                activator.getAudio().fetchLicenses(activator.getGameWindow().getSerialNumber());
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.RETRY_LOGIN) {
                activator.getAudio().retry();
                activator.getAudio().fetchLicenses(activator.getGameWindow().getSerialNumber());
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.INFO_MESSAGE) {
                MessageDialog.showInfo(this.getRootPane(), resultA[1]);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.WARNING_MESSAGE) {
                MessageDialog.showInfo(this.getRootPane(), resultA[1]);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.ERROR_MESSAGE) {
                MessageDialog.showMessage(this.getRootPane(),
                        LocalizedStrings.getString("Login.20"),
                        LocalizedStrings.getString("Login.21"),
                        JOptionPane.ERROR_MESSAGE);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.EXPIRED_MESSAGE) {
                MessageDialog.showMessage(this.getRootPane(),
                        LocalizedStrings.getString("Login.22"),
                        LocalizedStrings.getString("Login.23"),
                        JOptionPane.ERROR_MESSAGE);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.VERSION_TOO_OLD) {
                MessageDialog.showMessage(this.getRootPane(),
                        LocalizedStrings.getString("Login.24") + "10.02.01" + LocalizedStrings.getString("Login.25") + " " + resultA[1],
                        LocalizedStrings.getString("Login.26"),
                        JOptionPane.ERROR_MESSAGE);
                activator.getEventRouter().setEnabled(false);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.CONFIRM_RETRY) {
                // The dialog returns 0 for the first option, which disables the event router, and
                // 1 for the second, which retries and fetches licenses again. Cancel or closing
                // the dialog does nothing.
                final int option = MessageDialog.showOptionDialog(this.getRootPane(),
                        LocalizedStrings.getString("Login.56")
                        + "\n" + resultA[1],
                        LocalizedStrings.getString("Login.55"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, null, null);
                if (option == 0) {
                    activator.getEventRouter().setEnabled(false);
                } else if (option == 1) {
                    activator.getAudio().retry();
                    activator.getAudio().fetchLicenses(activator.getGameWindow().getSerialNumber());
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.UPGRADE_PROMPT) {
                // A second field of 0 only informs the user and disables the event router. Any
                // other value is shown in the question, with the same yes, no and cancel handling
                // as above.
                if (Integer.parseInt(resultA[1]) == 0) {
                    MessageDialog.showMessage(this.getRootPane(),
                            LocalizedStrings.getString("Login.27"),
                            LocalizedStrings.getString("Login.28"),
                            JOptionPane.INFORMATION_MESSAGE);
                    activator.getEventRouter().setEnabled(false);
                } else {
                    final int option = MessageDialog.showOptionDialog(this.getRootPane(),
                            LocalizedStrings.getString("Login.29")
                            + " " + 0 + "."
                            + LocalizedStrings.getString("Login.30")
                            + resultA[1] + "\n" + LocalizedStrings.getString("Login.31"),
                            LocalizedStrings.getString("Login.32"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                            null, null, null);
                    if (option == 0) {
                        activator.getEventRouter().setEnabled(false);
                    } else if (option == 1) {
                        activator.getAudio().retry();
                        activator.getAudio().fetchLicenses(activator.getGameWindow().getSerialNumber());
                    }
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.UPGRADE_PROMPT_FIXED) {
                final int option = MessageDialog.showOptionDialog(this.getRootPane(),
                        LocalizedStrings.getString("Login.29")
                        + " " + "10.02.01" + "."
                        + LocalizedStrings.getString("Login.30")
                        + resultA[1] + "\n" + LocalizedStrings.getString("Login.31"),
                        LocalizedStrings.getString("Login.32"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, null, null);
                if (option == 0) {
                    activator.getEventRouter().setEnabled(false);
                } else if (option == 1) {
                    activator.getAudio().retry();
                    activator.getAudio().fetchLicenses(activator.getGameWindow().getSerialNumber());
                }
            } else {
                // Unknown codes show the server's text between two localized parts. The second
                // part also serves as the dialog title.
                MessageDialog.showMessage(this.getRootPane(),
                        LocalizedStrings.getString("Login.33")
                        + resultA[1] + LocalizedStrings.getString("Login.34"),
                        LocalizedStrings.getString("Login.34"),
                        JOptionPane.INFORMATION_MESSAGE);
                if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                    setVisible(true);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Handles session replies by the same code scheme. There is no try here, so a title whose
     * first field is not a number throws to the caller. Saved or cleared offline sessions update
     * the stored session id and dates, and the error codes report and reopen the form when
     * auto-login is stored.
     */
    void handleSessionResponse(ProductionItem pi) {
        String resultA[] = pi.getTitle().split(";");
        if (Integer.parseInt(resultA[0]) == ProductionItem.OFFLINE_SESSION_SAVED) {
            // The note of the response carries the offline session id, which handleLoginResponse
            // later checks to choose relogin.
            activator.getGameWindow().setLicensingString("OfflineSessionID", pi.getNote());
            activator.getGameWindow().setLicensingString("SessionDDate", activator.getAudio().getSessionDDate());
            activator.getGameWindow().setLicensingString("DDate", activator.getAudio().getDDate());
        } else if (Integer.parseInt(resultA[0]) == ProductionItem.SESSION_CLEARED) {
            activator.getGameWindow().setLicensingString("OfflineSessionID", "");
            activator.getGameWindow().setLicensingString("DDate", activator.getAudio().getDDate());
            activator.getGameWindow().setLicensingString("SessionDDate", "");
        } else if (Integer.parseInt(resultA[0]) == ProductionItem.ACCOUNT_ERROR || Integer.parseInt(resultA[0]) == ProductionItem.ACCOUNT_ERROR_ALT) {
            MessageDialog.showMessage(this.getRootPane(),
                    LocalizedStrings.getString("Login.49"),
                    LocalizedStrings.getString("Login.50"),
                    JOptionPane.ERROR_MESSAGE);
            if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                setVisible(true);
            }
        } else if (Integer.parseInt(resultA[0]) == ProductionItem.LICENSE_ERROR || Integer.parseInt(resultA[0]) == ProductionItem.LICENSE_ERROR_ALT) {
            MessageDialog.showMessage(this.getRootPane(),
                    LocalizedStrings.getString("Login.51"),
                    LocalizedStrings.getString("Login.50"),
                    JOptionPane.ERROR_MESSAGE);
            if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                setVisible(true);
            }
        } else if (Integer.parseInt(resultA[0]) == ProductionItem.SUBSCRIPTION_ERROR || Integer.parseInt(resultA[0]) == ProductionItem.SUBSCRIPTION_ERROR_ALT) {
            MessageDialog.showMessage(this.getRootPane(),
                    LocalizedStrings.getString("Login.52"),
                    LocalizedStrings.getString("Login.50"),
                    JOptionPane.ERROR_MESSAGE);
            if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                setVisible(true);
            }
        } else if (Integer.parseInt(resultA[0]) == ProductionItem.SERVER_ERROR || Integer.parseInt(resultA[0]) == ProductionItem.SERVER_ERROR_ALT) {
            MessageDialog.showMessage(this.getRootPane(),
                    LocalizedStrings.getString("Login.54"),
                    LocalizedStrings.getString("Login.50"),
                    JOptionPane.ERROR_MESSAGE);
            if (activator.getGameWindow().getLicensingBoolean("AutoLoginPortalLogin", false)) {
                setVisible(true);
            }
        }

        // User info is pushed only after a session was saved or cleared. The error codes stop
        // here.
        if (Integer.parseInt(resultA[0]) == ProductionItem.SESSION_CLEARED || Integer.parseInt(resultA[0]) == ProductionItem.OFFLINE_SESSION_SAVED) {
            try {
                activator.getAudio().pushUserInfo();
            } catch (Exception e1) {
                System.out.println("SetUserInfo: " + e1.toString());
            }
        }
    }

    /**
     * Copies name, phone and email from the first map of the first list, so an empty list throws
     * to the caller. It then saves the encoded preferences text as a settings file, and a failure
     * in that save is only printed.
     */
    void saveUserInfo(ProductionItem pi) {
        activator.getGameWindow().setUserFirstName((String) ((Map) pi.getListA().get(0)).get("UserFirstName"));
        activator.getGameWindow().setUserLastName((String) ((Map) pi.getListA().get(0)).get("UserLastName"));
        activator.getGameWindow().setPhone((String) ((Map) pi.getListA().get(0)).get("UserPrimaryPhone"));
        activator.getGameWindow().setEmail((String) ((Map) pi.getListA().get(0)).get("UserPrimaryEmail"));
        try {
            activator.getAudio().saveFile("userSettings.txt", FileUtil.encode(activator.getSessionState().getPrefs().toText()));
        } catch (Exception e1) {
            System.out.println("GetUserSettings Error: " + e1.toString());
        }
    }

    /**
     * Marks success and hides the dialog. isAccepted() then returns true to whoever opened the
     * modal dialog.
     */
    void onAccepted(ProductionItem pi) {
        accepted = true;
        setVisible(false);
    }

    void onLicensesReceived(ProductionItem pi) {
        licenseList = pi.getListB();
        populateLicenseList();
    }

    /**
     * On LICENSE_SELECTED, maps the combo selection to a license, sets licensing mode, stores
     * identity and credentials, and starts offline or online activation. Every other code puts the
     * application in demo mode and hides the dialog. Exceptions are shown to the user with a stack
     * dump.
     */
    void handleLicenseSelection(ProductionItem pi) {
        try {
            licenseIndex = -1;
            String resultA[] = pi.getTitle().split(";");
            if (Integer.parseInt(resultA[0]) == ProductionItem.LICENSE_SELECTED) {
                // Undoes the placeholder offset. Combo position 3 selects license 2, and the
                // placeholder (0) or no selection (-1) both fall back to license 0. The index is
                // looked up in this response's own list, not in licenseList.
                if (licenseComboBox.getSelectedIndex() > 0) {
                    licenseIndex = licenseComboBox.getSelectedIndex() - 1;
                } else {
                    licenseIndex = 0;
                }
                ArrayList licenses = pi.getListB();
                // Full mode needs an edition without "Demo", a non-empty category id, and a
                // version whose first two characters parse to at least 10. "11.0" gives 11 and
                // passes.
                if (!((String) ((Map) licenses.get(licenseIndex)).get("LicenseEdition")).contains("Demo")
                        && ((String) ((Map) licenses.get(licenseIndex)).get("LicenseCatID")).length() >= 1
                        && Integer.parseInt(((String) ((Map) licenses.get(licenseIndex)).get("LicenseVersion")).substring(0, 2)) >= 10 && licenseIndex != -1) {
                    activator.getGameWindow().clearRestrictions();
                } else {
                    if (((String) ((Map) licenses.get(licenseIndex)).get("LicenseCatID")).length() < 1) {
                        MessageDialog.showMessage(
                                owner,
                                LocalizedStrings.getString("Login.36")
                                + ((String) ((Map) licenses.get(licenseIndex)).get("LicenseSerialNumber"))
                                + LocalizedStrings.getString("Login.37"),
                                LocalizedStrings.getString("Login.38"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    // A version below 10, such as "09.5", shows a notice and returns before
                    // anything is stored or activated.
                    if (Integer.parseInt(((String) ((Map) licenses.get(licenseIndex)).get("LicenseVersion")).substring(0, 2)) < 10) {
                        MessageDialog.showMessage(
                                owner,
                                LocalizedStrings.getString("Login.63")
                                + " " + "10.02.01"
                                + "\n" + LocalizedStrings.getString("Login.64")
                                + " " + (String) ((Map) licenses.get(licenseIndex)).get("LicenseVersion") + "\n"
                                + LocalizedStrings.getString("Login.65") + "\n"
                                + LocalizedStrings.getString("Login.66") + "\n"
                                + LocalizedStrings.getString("Login.67") + (String) ((Map) licenses.get(licenseIndex)).get("LicenseSerialNumber"),
                                LocalizedStrings.getString("Login.69"),
                                JOptionPane.INFORMATION_MESSAGE);
                        return;
                    } else {
                        // Reached only for a non-demo-capable license of version 10 or later. Such
                        // a license runs restricted under the fixed prefix, but it is still
                        // activated below.
                        activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                        activator.getGameWindow().setSNPrefix("3DJPRO");
                        activator.getGameWindow().setRestricted(true);
                    }
                }
                // The steps from here run for both full and restricted licenses. They store the
                // account name, the current time as install time, the device id, the serial and
                // the category id. setSNPrefix here replaces the fixed prefix set just above.
                activator.getGameWindow().setDeauthorized(false);
                activator.getGameWindow().setLicensingString("Name", (String) ((Map) licenses.get(licenseIndex)).get("LicenseAccountName"));
                activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
                activator.getGameWindow().setLicensingString("DDate", "");
                activator.getGameWindow().setLicensingString("BlockDate", "");
                activator.getGameWindow().setLicensingString("UniqueDeviceID", activator.getAudio().getMacAddress());
                activator.getGameWindow().setSerialNumber((String) ((Map) licenses.get(licenseIndex)).get("LicenseSerialNumber"));
                activator.getGameWindow().setSNPrefix((String) ((Map) licenses.get(licenseIndex)).get("LicenseCatID"));

                // With remember on, the password, the checkbox states and the license index are
                // kept for the next start. With remember off, only the name is kept: the password
                // is blanked, auto-login is forced off and the index is reset to "-1".
                if (rememberCheckBox.isSelected()) {
                    activator.getGameWindow().setLicensingString("PortalLoginName", getUserName());
                    activator.getGameWindow().setLicensingString("PortalLoginPassword", getPassword());
                    activator.getGameWindow().setLicensingBoolean("RememberPortalLogin", rememberCheckBox.isSelected());
                    activator.getGameWindow().setLicensingBoolean("AutoLoginPortalLogin", autoLoginCheckBox.isSelected());
                    activator.getGameWindow().setLicensingBoolean("OfflineLicense", offlineCheckBox.isSelected());
                    activator.getGameWindow().setLicensingLong("LicenseIndexNumber", licenseIndex);
                } else {
                    activator.getGameWindow().setLicensingString("PortalLoginName", getUserName());
                    activator.getGameWindow().setLicensingString("PortalLoginPassword", "");
                    activator.getGameWindow().setLicensingBoolean("RememberPortalLogin", rememberCheckBox.isSelected());
                    activator.getGameWindow().setLicensingBoolean("AutoLoginPortalLogin", false);
                    activator.getGameWindow().setLicensingBoolean("OfflineLicense", offlineCheckBox.isSelected());
                    activator.getGameWindow().setLicensingString("LicenseIndexNumber", "-1");
                }
                // Saved before activation, so the choices persist even if activation fails.
                activator.getGameWindow().saveStorage();

                // These two values must be set here because the plug-in and subscription handlers
                // that run on later replies read them.
                licenseEdition = (String) ((Map) licenses.get(licenseIndex)).get("LicenseEdition");
                licenseExpiration = (String) ((Map) licenses.get(licenseIndex)).get("LicenseExpiration");

                if (offlineCheckBox.isSelected()) {
                    activator.getAudio().activateOffline((String) ((Map) licenses.get(licenseIndex)).get("LicenseID"),
                            (String) ((Map) licenses.get(licenseIndex)).get("LicenseSerialNumber"), licenseIndex);
                } else {
                    activator.getAudio().activateOnline((String) ((Map) licenses.get(licenseIndex)).get("LicenseID"),
                            (String) ((Map) licenses.get(licenseIndex)).get("LicenseSerialNumber"), licenseIndex);
                }
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.DEMO_START) {
                MessageDialog.showMessage(owner,
                        LocalizedStrings.getString("Login.58"), LocalizedStrings.getString("Login.57"),
                        JOptionPane.INFORMATION_MESSAGE);
                activator.getGameWindow().setRestricted(true);
                activator.getGameWindow().setDeauthorized(false);
                activator.getGameWindow().setLicensingString("Name", "Demo");
                activator.getGameWindow().setLicensingString("SN", "None");
                activator.getGameWindow().setLicensingString("SNPrefix", "3DJPRO");
                activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
                activator.getGameWindow().setLicensingString("DDate", "");
                activator.getGameWindow().setLicensingString("BlockDate", "");
                activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                accepted = false;
                setVisible(false);
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.DEMO_TIMEOUT) {
                MessageDialog.showMessage(owner,
                        LocalizedStrings.getString("Login.60"), LocalizedStrings.getString("Login.59"),
                        JOptionPane.INFORMATION_MESSAGE);
                activator.getGameWindow().setRestricted(true);
                activator.getGameWindow().setDeauthorized(false);
                activator.getGameWindow().setLicensingString("Name", "Demo");
                activator.getGameWindow().setLicensingString("SN", "None");
                activator.getGameWindow().setLicensingString("SNPrefix", "3DJPRO");
                activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
                activator.getGameWindow().setLicensingString("DDate", "");
                activator.getGameWindow().setLicensingString("BlockDate", "");
                activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                accepted = false;
                setVisible(false);
            } else if (Integer.parseInt(resultA[0]) == ProductionItem.DEMO_NOTICE) {
                MessageDialog.showMessage(owner,
                        LocalizedStrings.getString("Login.43"), LocalizedStrings.getString("Login.44"),
                        JOptionPane.INFORMATION_MESSAGE);
                activator.getGameWindow().setRestricted(true);
                activator.getGameWindow().setDeauthorized(false);
                activator.getGameWindow().setLicensingString("Name", "Demo");
                activator.getGameWindow().setLicensingString("SN", "None");
                activator.getGameWindow().setLicensingString("SNPrefix", "3DJPRO");
                activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
                activator.getGameWindow().setLicensingString("DDate", "");
                activator.getGameWindow().setLicensingString("BlockDate", "");
                activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                accepted = false;
                setVisible(false);
            } else {
                activator.getGameWindow().setRestricted(true);
                activator.getGameWindow().setDeauthorized(false);
                activator.getGameWindow().setLicensingString("Name", "Demo");
                activator.getGameWindow().setLicensingString("SN", "None");
                activator.getGameWindow().setLicensingString("SNPrefix", "3DJPRO");
                activator.getGameWindow().setLicensingString("InstallDate", new Long(System.currentTimeMillis()).toString());
                activator.getGameWindow().setLicensingString("DDate", "");
                activator.getGameWindow().setLicensingString("BlockDate", "");
                activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                accepted = false;
                setVisible(false);
            }
        } catch (Exception e) {
            MessageDialog.showInfo(owner, "Session Activation: " + LocalizedStrings.getString("crew.Security.32") + e.getMessage());
            Thread.dumpStack();
        }
    }

    /**
     * Reads the edition kept by handleLicenseSelection, so it must run after that method. When the
     * edition check passes, all plug-ins are disabled and then only the category ids in the third
     * list are enabled. An empty list leaves every plug-in disabled. The subscription is requested
     * in any case.
     */
    void handlePluginActivation(ProductionItem pi) {
        try {
            ArrayList installed = pi.getListC();
            pi.getListB();
            if (!licenseEdition.equalsIgnoreCase("3d professional")
                    || !licenseEdition.equalsIgnoreCase("3d platinum")) {
                activator.getSessionState().disableAllPlugIns();
                if (installed.size() > 0) {
                    String[] pluginIDs = new String[installed.size()];
                    for (int i = 0; i < installed.size(); i++) {
                        pluginIDs[i] = (String) ((Map) installed.get(i)).get("PluginCatID");
                    }
                    activator.getSessionState().enablePlugInCodes(pluginIDs);
                }
            }
            activator.getAudio().fetchSubscription();
        } catch (Exception e) {
            MessageDialog.showInfo(owner, "Do Plug-in Activation / Get Marchcraft Cloud Subscription: " + LocalizedStrings.getString("crew.Security.32") + e.getMessage());
            Thread.dumpStack();
        }
    }

    /**
     * Reads the first record of the fourth list. An expiration within 60 days ahead warns the
     * user. The stored deadline is the earlier of the subscription and license expirations, or the
     * subscription date alone when the license has none.
     */
    void handleSubscriptionResponse(ProductionItem pi) {
        try {
            if (!pi.getListD().isEmpty()) {
                // 60 * 24 * 60 * 60 fits in an int (5,184,000), and multiplying by 1000L makes the
                // product a long, 5,184,000,000 ms, or 60 days. An expiry already past gives a
                // negative difference and no warning.
                if ((Long.parseLong((String) ((Map) pi.getListD().get(0)).get("ExpirationDate"))
                        - System.currentTimeMillis()) < 60 * 24 * 60 * 60 * 1000L
                        && (Long.parseLong((String) ((Map) pi.getListD().get(0)).get("ExpirationDate"))
                        - System.currentTimeMillis()) > 0) {
                    DateFormat dateFormatNormal = DateFormat.getDateInstance(DateFormat.LONG);
                    String d1b = dateFormatNormal.format(new Timestamp(Long.parseLong((String) ((Map) pi.getListD().get(0)).get("ExpirationDate"))));
                    MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("crew.Security.56") + ": " + d1b + "\n"
                            + LocalizedStrings.getString("crew.Security.57"), LocalizedStrings.getString("crew.Security.58"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                if (licenseExpiration.length() > 0 && !licenseExpiration.equals("0")) {
                    // Both values are epoch milliseconds parsed from text. A license expiring
                    // before the subscription caps the stored deadline.
                    activator.getGameWindow().setLicensingLong("DDate", Math.min(
                            Long.parseLong((String) ((Map) pi.getListD().get(0)).get("ExpirationDate")),
                            Long.parseLong(licenseExpiration)));
                } else {
                    activator.getGameWindow().setLicensingString("DDate", (String) ((Map) pi.getListD().get(0)).get("ExpirationDate"));
                }
            } else {
                MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                        "The Marchcraft Cloud Subscription is required for version 11 to run.\n\n"
                        + "A Marchcraft Cloud Subscription cannot be found for \n Licensed Serial Number: "
                        + activator.getGameWindow().getLicensingString("SN", "None") + "\n\n"
                        + "Please contact Marchcraft Software at 800-555-0100 or www.marchcraft.example to purchase.\n\n"
                        + "The Marchcraft 3D Demo will now open.",
                        "Marchcraft Cloud Subscription not found", JOptionPane.INFORMATION_MESSAGE);
                activator.getGameWindow().setLicensingString("MADDR", activator.getAudio().getMacAddress());
                activator.getGameWindow().setSNPrefix("3DJPRO");
                activator.getGameWindow().setRestricted(true);
            }
            // Runs after either branch unless an exception occurred. An exception skips it and is
            // shown to the user instead.
            activator.getAudio().confirmSubscription();
        } catch (Exception e) {
            MessageDialog.showInfo(owner, "Cloud Subscription Activation: " + LocalizedStrings.getString("crew.Security.32") + e.getMessage());
            Thread.dumpStack();
        }
    }

    /**
     * Called from the constructor before the form exists and before any request is sent.
     */
    private void registerResponseListener() {
        activator.getAudio().addResponseListener(responseListener);
    }
}

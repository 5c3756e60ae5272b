/*
 * Reads the program's settings file at startup and applies it. It may end the program when the
 * file marks it disabled. Otherwise it stores connection credentials, server addresses, license
 * limits, the API key and update entries, then reconciles the stored licensing switches with the
 * file and shows notices when they change. The constructor fills its fields before calling the
 * inherited start, whose onLoaded callback runs configure on the loaded store. configure runs its
 * three steps in a fixed order, so the disabled check can exit before anything else is applied.
 */
package app.setup;

import app.ftpclient.ConfigHandler;
import app.ftpclient.CredentialsSettings;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;

import R.MessageDialog;

import app.util.IniFile;

import java.awt.Frame;

import javax.swing.JOptionPane;

import udb.ActivationManager;
import udb.LicenseLimits;
import udb.UdbSettings;

/**
 * Applies the startup settings read from the program's settings file.
 */
public class StartupConfigurator extends ConfigHandler {

    private Frame frame;
    private CredentialsSettings credentials;
    private UdbSettings udbServer;
    private MainController application;

    /**
     * Field setup has to come before start(), because configure() reads credentials,
     * udbServer, frame and application. Those fields are still null while the super constructor
     * runs.
     */
    public StartupConfigurator(MainController mainApp, Frame dialogParent, IniFile applicationSettings) {

        super(applicationSettings);
        application = mainApp;
        frame = dialogParent;
        // Load program credentials.
        credentials = new CredentialsSettings(applicationSettings);
        udbServer = new UdbSettings(applicationSettings);
        // Load the server settings from the address the settings name; onLoaded applies them.
        start();
    }

    /**
     * Callback from the ConfigHandler load started in the constructor; it hands the loaded store
     * straight to configure.
     */
    @Override
    public void onLoaded(IniFile store) {
        configure(store);
    }

    public void configure(IniFile applicationSettings) {

        // Exit if the application has been disabled.
        checkSystemEnabled(applicationSettings);
        // Server settings are applied before the switches, and both steps run only if
        // checkSystemEnabled did not exit.
        loadServerSettings(applicationSettings);
        applyUdbSwitches(applicationSettings);
    }


    private void checkSystemEnabled(IniFile applicationSettings) {
        /*
        * Detect if the application is disabled.
        */
        boolean isEnabled = applicationSettings.getBoolean("System2023", "Enabled", true);

        // The default of true means a file without this entry keeps the program running.
        if(isEnabled) {return;}

        // The note comes from the Text section and is empty when absent; after the message call
        // the program exits with status 0.
        String message = applicationSettings.getValue("Text", "System2023DisabledNote", "");

        MessageDialog.showMessage(
            frame,
            message,
            LocalizedStrings.getString("settings.Check3DMasterPanel.5"),
            JOptionPane.INFORMATION_MESSAGE);

        System.exit(0);
    }


    private void loadServerSettings(IniFile applicationSettings) {
        /*
        * Parse connection details.
        */
        credentials.setFtpPassword(
            applicationSettings.getValue("FTP", "Pwd", null));
        // The four credential values default to null when their keys are missing, unlike the UDB
        // addresses below, which fall back to built-in defaults.
        credentials.setFtpUser(
            applicationSettings.getValue("FTP", "Usr", null));
        credentials.setCcMasterPassword(
            applicationSettings.getValue("CC", "Pwd", null));
        credentials.setCcMasterUser(
            applicationSettings.getValue("CC", "Usr", null));

        udbServer.setTestServerAddress(
            applicationSettings.getValue("UDB", "TestServerAddress", "http://203.0.113.10:8084"));
        udbServer.setTestServerPathVersion(
            applicationSettings.getValue("UDB", "TestServerPathVersion", "/v1.0"));

        udbServer.setServerAddress(
            applicationSettings.getValue("UDB", "ServerAddress", "http://203.0.113.10:8084"));
        udbServer.setServerPathVersion(
            applicationSettings.getValue("UDB", "ServerPathVersion", "/v1.0"));

        // The 3DUDB section feeds both this address and the license limits below.
        udbServer.setPywareServerAddress(
        	applicationSettings.getValue("3DUDB", "ServerAddress", "https://www.vendor.example"));

        LicenseLimits limits = new LicenseLimits();
        limits.maxDirectors = applicationSettings.getInt("3DUDB", "maxDirectors", 6);
        limits.maxSNs = applicationSettings.getInt("3DUDB", "maxSNs", 6);
        limits.maxUsers = applicationSettings.getInt("3DUDB", "maxUsers", 600);
        limits.maxSongs = applicationSettings.getInt("3DUDB", "maxSongs", 20);
        // The limit field is named maxSubTime but is read from the maxTime key.
        limits.maxSubTime = applicationSettings.getInt("3DUDB", "maxTime", 370);
        limits.maxPrintJobs = applicationSettings.getInt("3DUDB", "maxPrintJobs", 20);

        udbServer.setLimits(limits);

        // Updates and the API key are stored before tryConnect, so they are in place when the
        // connection attempt starts.
        loadUpdates(applicationSettings);

        udbServer.tryConnect();
    }


    private void applyUdbSwitches(IniFile applicationSettings) {
        /*
         * Apply the UDB printer and UDBApp exporter switches.
         */
        LicenseManager serverLicense = application.getGameWindow();
        ActivationManager udbLicenseChecker = application.getNav().getDbChecker();

        // serverLicense, the LicenseManager from getGameWindow, holds the previously stored
        // licensing values; they are read before anything is overwritten, so each can be compared
        // with the new file values.
        String serialNum = serverLicense.getSerialNumber();
        // Case-insensitive match against four fixed serial strings; for example, serial 00013 with
        // the file's printer switch on stores true below, while any other serial stores false.
        boolean isUdbPrinterSerial = (serialNum.equalsIgnoreCase("00065") ||
            serialNum.equalsIgnoreCase("00013") || serialNum.equalsIgnoreCase("00001") ||
            serialNum.equalsIgnoreCase("00008"));

        // Previously stored UDB printer switch
        boolean oldPrinterSwitch = application.getGameWindow().getLicensingBoolean("UDBPrinterSwitch", false);

        // Previously stored UDBApp exporter switch
        boolean oldUDBAppExporterSwitch = application.getGameWindow().getLicensingBoolean("UDBAppExporterSwitchV8", false);

        // Previously stored start of the UDBApp export block
        long oldUDBAppExporterBlockStart = application.getGameWindow().getLicensingLong("UDBAppExporterBlockStart", 0);

        // Current values from the settings file
        boolean printerSwitch = applicationSettings.getBoolean("System", "UDBPrinterSwitch", false);
        boolean UDBAppExporterSwitch = applicationSettings.getBoolean("System", "UDBAppExporterSwitchV8", false);
        long UDBAppExporterBlockStart = applicationSettings.getLong("System", "UDBAppExporterBlockStart", 0);
        long UDBAppExporterBlockFinish = applicationSettings.getLong("System", "UDBAppExporterBlockFinish", 0);

        // The notice compares the stored value, which the serial check already gated, with the raw
        // file value, and it appears only when the note text is non-empty.
        if (oldPrinterSwitch && !printerSwitch) {
            // we're turning off the printer, show a message
            String printerDisabledNote = applicationSettings.getValue("Text", "UDBPrinterDisabledNote", "");
            if(!printerDisabledNote.isEmpty()) {
                String alertHeader = "UDB Velvira Printer Disabled";

                MessageDialog.showMessage(
                    frame,
                    printerDisabledNote,
                    alertHeader,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // The printer switch is stored only as the combination of the serial match and the file
        // switch.
        serverLicense.setLicensingBoolean("UDBPrinterSwitch", isUdbPrinterSerial && printerSwitch);

        if(oldUDBAppExporterSwitch && !UDBAppExporterSwitch) {
            String notice = applicationSettings.getValue("Text", "UDBAppExporterDisabledNoteV8", "");
            if(!notice.isEmpty()) {
                String alertHeader = "UDBApp Export Offline";

                MessageDialog.showMessage(
                    frame,
                    applicationSettings.getValue("Text", "UDBAppExporterDisabledNoteV8", ""),
                    alertHeader,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // Unlike the printer switch, the exporter switch is stored exactly as read, with no serial
        // check.
        serverLicense.setLicensingBoolean("UDBAppExporterSwitchV8", UDBAppExporterSwitch);

        // Version prompts and stored version strings are handled only while the exporter switch is
        // on; otherwise the previously stored versions are left as they were.
        if(UDBAppExporterSwitch) {
            String lowestUDBAppVersion = applicationSettings.getValue("System", "UDBAppExporterVersion", "0");
            boolean udbVersionRequired = false;
            // The value must parse as an integer, or parseInt throws NumberFormatException; the
            // default of 0 and a value of 11 give no prompt, while 12 or more prompts.
            if(Integer.parseInt(lowestUDBAppVersion) > 11) {
                String alertMsg = "An update is required to export to the UDBApp. Would you like to download the update now?";
                String alertHeader = "Update Required";
                int response = MessageDialog.showOkCancel(frame, alertMsg, alertHeader, JOptionPane.INFORMATION_MESSAGE);
                // A response of 0 is taken as OK and starts the update check; any other response
                // skips it.
                udbVersionRequired = (response == 0);
                if(udbVersionRequired) {application.getEventRouter().checkForUpdates();}
            }

            String lowestAvailableUDBAppVersion = applicationSettings.getValue("System", "UDBAppExporterAvailableVersion", "0");
            boolean udbVersionAvailable = false;
            // Same rule as the required version: a value above 11 prompts, so both prompts can
            // appear one after the other.
            if(Integer.parseInt(lowestAvailableUDBAppVersion) > 11) {
                String alertMsg = "An update is available to export new features to the UDBApp. " +
                    "Would you like to download the update now?";
                String alertHeader = "Update Available";
                int response = MessageDialog.showOkCancel(frame, alertMsg, alertHeader, JOptionPane.INFORMATION_MESSAGE);
                udbVersionAvailable = (response == 0);
                if(udbVersionAvailable) {application.getEventRouter().checkForUpdates();}

            }

            // Set the version number
            serverLicense.setLicensingString("UDBAppExporterMinimumRequiredVersion", lowestUDBAppVersion);
            serverLicense.setLicensingString("UDBAppExporterAvailableVersion", lowestAvailableUDBAppVersion);
        }

        // Any change in the block start, including a change back to 0, shows the timed notice when
        // its text is non-empty.
        if(oldUDBAppExporterBlockStart != UDBAppExporterBlockStart) {
            String notice = applicationSettings.getValue("Text", "UDBAppExporterTimedDisabledNote", "");
            if(!notice.isEmpty()) {
                String alertHeader = "UDBApp Export Offline";

                MessageDialog.showMessage(
                    frame,
                    applicationSettings.getValue("Text", "UDBAppExporterTimedDisabledNote", ""),
                    alertHeader,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // Start and finish are stored unconditionally, but only the start is compared, so a change
        // to the finish alone shows no notice.
        serverLicense.setLicensingLong("UDBAppExporterBlockStart", UDBAppExporterBlockStart);
        serverLicense.setLicensingLong("UDBAppExporterBlockFinish", UDBAppExporterBlockFinish);

        // Called last, after every licensing value above has been stored.
        udbLicenseChecker.markAccessibilityCheck();
    }


    /**
     * Stores the API key and the update entries from the settings file.
     */
    private void loadUpdates(IniFile applicationSettings) {

        LicenseManager program = application.getGameWindow();
        // The API key falls back to the literal text "empty" when the key is missing.
        program.setAPIKey(applicationSettings.getValue("System", "API", "empty"));
        // Only clear updates if the settings list some.
        if(applicationSettings.getKeys("Updates").length > 0) {
            // An empty Updates section keeps the previously stored entries.
            program.clearUpdates();
        }// end if()

        // Load all updates from the .ini file.
        for(String updateId: applicationSettings.getKeys("Updates")){
            // Each key is stored with its value, or with an empty string if the value is missing.
            program.setUpdate(updateId, applicationSettings.getValue("Updates", updateId, ""));
        }// end for()
    }

} // end class StartupConfigurator

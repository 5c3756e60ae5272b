/*
 * Builds a modal, tabbed settings window over the main frame, with one tab per settings panel and
 * OK and Cancel buttons, all sized and fonted by a UI scale factor. The MainWindow constructor
 * creates the panels, then buildUi lays them out in tabs, then configure binds each panel to the
 * controller and drops the favorites tab when the model has no perspective view. saveAndClose asks
 * each panel to save, hides the dialog, flushes preferences and writes look-and-feel and scale
 * values to a per-user text file, while closeDialog only hides it. The result field records which
 * of the two ran last.
 */
package app.settings.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.ScalableButton;
import render3d.MainWindow;

/**
 * Dialog for application setting
 *
 */
public class SettingsDialog extends JDialog {
    private final int DEBUG_OFF = 0;
    private final int DEBUG_ON = 1;
    private final int TAB_COUNT_LIMIT = 3;
    private final int TAB_COUNT_DEFAULT = 1;

    private IniFile debugSettings = new IniFile("debugMode.ini");

    private Frame parentFrame;
    /**
     * Starts at 0; set to 1 by saveAndClose and back to 0 by closeDialog.
     */
    private int result = 0;
    
    private SystemInfoPanel systemInfoPanel;
    private InternetPanel internetPanel;
    private BackupSettingsPanel backupPanel;
    private PluginsPanel pluginsPanel;
    private InstallInfoPanel installInfoPanel;
    private EaseOfAccessPanel easeOfAccessPanel;
    private DisplaySettingsPanel displaySettingsPanel;
    private FavoriteTexturesPanel favoritesPanel;
   
    private UploadPanel uploadPanel = new UploadPanel();   

    private final JPanel contentPanel = new JPanel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel eastButtons = new JPanel();
    private final BorderLayout buttonLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);

    /**
     * Set only in configure, and read by saveAndClose and showDialog, so those need the MainWindow
     * constructor to have run.
     */
    private MainController controller;

    /*
     * Scaling factor
     */
    private float uiScale = 1.0f;

    /*
     * Path of the graphics settings file written on save
     */
    private String settingsPath = "";

    /**
     * Chains to the frame constructor with no parent and not modal, then lays out the UI; any
     * exception is printed rather than thrown.
     */
    public SettingsDialog() {
        this(null, LocalizedStrings.getString("settings.AppOptions.1"), false);

        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up only the window itself: no panels or tabs are created here.
     */
    public SettingsDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        try {
            
            parentFrame = parent;
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // pack runs before setSize, so the fixed 1000 by 1000 size wins; the MainWindow
            // constructor later replaces it.
            pack();
            setSize(new Dimension(1000, 1000));
            DisplayUtil.centerDialog(this);

            Utils.installButtons(this.getRootPane(), okButton, cancelButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SettingsDialog display element mainly initialized in this constructor
     * 
     * @param window    instance of MainWindow class
     * @param project   instance of MainController class
     * @param drill     instance of Drill class
     */
    public SettingsDialog(MainWindow window, MainController project, Drill drill) {
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("settings.AppOptions.2"), true);
        try {
            // Scale must be set before any panel or button is sized, since each reads it when
            // built.
            this.uiScale = DisplayUtil.limitScale(2.0f);

            if (Utils.isMac()) {
                this.setAlwaysOnTop(true);
            }

            contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

            // Panels must exist before buildUi, which adds each one to the tab pane.
            easeOfAccessPanel = new EaseOfAccessPanel(this.uiScale);
            displaySettingsPanel = new DisplaySettingsPanel(this.uiScale);
            favoritesPanel = new FavoriteTexturesPanel(this.uiScale);
            pluginsPanel = new PluginsPanel(project, drill, this.uiScale);
            backupPanel = new BackupSettingsPanel(project, this.uiScale);
            systemInfoPanel = new SystemInfoPanel(this.uiScale);
            internetPanel = new InternetPanel(this.uiScale);
            installInfoPanel = new InstallInfoPanel(this.uiScale);
            uploadPanel = new UploadPanel(project);

            buildUi();
            // configure must follow buildUi because it may remove the favorites tab, which only
            // works once that tab has been added.
            configure(project, drill, window);

            pack();
            // With a scale of 1.5 this gives 1500 by 1200 pixels.
            setSize(new Dimension(
                    Math.round(1000F * this.uiScale), 
                    Math.round(800F * this.uiScale)
                ));

            project.getDisplay();
            DisplayUtil.centerDialog(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is responsible for generating UI components and their respective
     * window placements.
     */
    private void buildUi() {
        // Chooses where saveAndClose writes the graphics file: under the home Library folder on
        // macOS, otherwise under the directory named by the LOCALAPPDATA environment variable.
        if (Utils.isMac()) {
            settingsPath = System.getProperty("user.home") + "//Library//Application Support//Example Studio//examplegraphicssettings.txt";
        } else {
            settingsPath = System.getenv("LOCALAPPDATA") + "/Example Studio/examplegraphicssettings.txt";
        }

        contentPanel.setLayout(contentLayout);
        contentPanel.setBorder(emptyBorder);

        // Sizes scale linearly: at uiScale 2 the text is 22 point and OK is 160 by 46 pixels.
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * this.uiScale)));
        okButton.setPreferredSize(new Dimension(Math.round(80 * this.uiScale), Math.round(23 * this.uiScale)));
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("settings.AppOptions.4"));

        okButton.addActionListener(new OwnerActionListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * this.uiScale)));
        cancelButton.setPreferredSize(new Dimension(Math.round(100 * this.uiScale), Math.round(23 * this.uiScale)));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("settings.AppOptions.6"));
        cancelButton.addActionListener(new CancelButtonListener(this));

        tabbedPane.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * this.uiScale)));
        tabbedPane.setPreferredSize(new Dimension(Math.round(371 * this.uiScale), Math.round(266 * this.uiScale)));

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setOpaque(true);
        eastButtons.setOpaque(true);

        getContentPane().add(contentPanel);

        eastButtons.add(okButton);
        eastButtons.add(cancelButton);

        // Both buttons sit together at the right of the south strip, below the tab pane, which
        // fills the center.
        buttonPanel.add(eastButtons, BorderLayout.EAST);
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Tab order fixes the indexes showDialog relies on: ease of access 0, display 1, favorites
        // 2, plugins 3, backup 4, internet 5, install info 6, system info 7.
        tabbedPane.add(easeOfAccessPanel, LocalizedStrings.getString("settings.AppOptions.7"));
        tabbedPane.add(displaySettingsPanel, LocalizedStrings.getString("settings.AppOptions.8"));
        tabbedPane.add(favoritesPanel, LocalizedStrings.getString("PnlFavoriteTextures.0"));
        tabbedPane.add(pluginsPanel, LocalizedStrings.getString("settings.AppOptions.10"));
        tabbedPane.add(backupPanel, LocalizedStrings.getString("settings.AppOptions.11"));
        tabbedPane.add(internetPanel, LocalizedStrings.getString("settings.AppOptions.12"));
        tabbedPane.add(installInfoPanel, LocalizedStrings.getString("settings.AppOptions.13"));
        tabbedPane.add(systemInfoPanel, LocalizedStrings.getString("settings.AppOptions.14"));
    }

    /**
     * Reads a flag from the Debug section of debugMode.ini
     */
    private boolean isDebugFlag(String key) {
        // Passes false as the default for a missing key.
        return this.debugSettings.getBoolean("Debug", key, false);
    }

    /**
     * configure settings menu option based on parameters
     */
    private void configure(MainController project, Drill drill, MainWindow window) {
        this.controller = project;

        // refresh panels
        displaySettingsPanel.attachTo(project);
        easeOfAccessPanel.setOwner(project);

        pluginsPanel.setup(parentFrame, project);

        backupPanel.loadSettings(project);
        systemInfoPanel.onThemeChanged(project.getDisplay());
        internetPanel.bind(project);

        // favorites
        if (project.getModel().hasPerspectiveView()) {
            favoritesPanel.loadFavorites(project, drill);
        } else {
            favoritesPanel.setVisible(false);
            this.tabbedPane.remove(favoritesPanel);
        }

        installInfoPanel.bind(window, project, drill);

        // The "Reset Installs" tab (KeyCalculatorPanel) is a licence key generator and is not
        // part of this build; the dialog no longer offers it.
    }

    /**
     * close settings menu
     */
    void closeDialog(ActionEvent e) {
        // Hides without saving any panel; hiding does not dispose the dialog.
        this.result = 0;
        setVisible(false);
    }

    /**
     * call function to save settings and close settings menu
     */
    final void saveAndClose(ActionEvent e) {
        // save tabs
        this.displaySettingsPanel.saveSettings();
        // Each panel's save runs before the preference flush and the file write below.
        this.easeOfAccessPanel.applySettings();
        this.pluginsPanel.reset();
        this.backupPanel.saveSettings();
        this.systemInfoPanel.reset();
        this.internetPanel.save();
        this.installInfoPanel.save();
       
        // use selected favorite
        if (favoritesPanel.isVisible()) {
            favoritesPanel.useSelectedFavorite();
        }

        this.result = 1;
        this.setVisible(false);

        try {
            // A failed preferences save is printed and does not stop the graphics file write.
            this.controller.getSessionState().getPrefs().saveIfDirty();
        } catch (java.io.IOException e1) {
            e1.printStackTrace();
        }

        // Writes one key=value line per look-and-feel flag, with light defaulting to true and the
        // rest to false, then the scale as a whole percentage, so 1.25 becomes UIScale=125. Any
        // failure here is ignored.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(settingsPath), "utf-8"))) {

            writer.write("Use_System_LAF=" + this.controller.getSessionState().getDisplayBoolean("SystemLAF", false));
            writer.write("\n");
            writer.write("Use_Dark_LAF=" + this.controller.getSessionState().getDisplayBoolean("DarkLAF", false));
            writer.write("\n");
            writer.write("Use_Light_LAF=" + this.controller.getSessionState().getDisplayBoolean("LightLAF", 
                    true));
            writer.write("\n");
            writer.write("Use_Metal_LAF=" + this.controller.getSessionState().getDisplayBoolean("MetalLAF",
                    false));
            writer.write("\n");
            writer.write("UIScale=" + Math.round(100 * DisplayUtil.getUiScale()));

            writer.close();
        } catch (Exception e2) {
            // do nothing
        }
    }

    /**
     * Display dialog with a preselected tab
     */
    public void showDialog() {
        // Both values select the backup tab: it is index 4 with favorites present, and index 3
        // once the favorites tab is removed.
        int tabIndex = this.controller.getModel().hasPerspectiveView() ? 4 : 3;
        tabbedPane.setSelectedIndex(tabIndex);
        this.setVisible(true);
    }
}

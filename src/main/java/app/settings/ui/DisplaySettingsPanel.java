/*
 * Builds a Swing panel of display settings: perspective view options, sheet options, effects,
 * language and look-and-feel choices, with every font and button size multiplied by the scale
 * passed to the constructor. The constructor only creates and lays out widgets. attachTo then
 * supplies the MainController, takes its model as the renderer, and calls loadSettings to fill the
 * widgets from the ViewPreferences returned by getSessionState. Listener objects, each built with
 * this panel, lead to handlers that change enabled states, and several of those handlers set the
 * modified flag. saveSettings writes the widgets back under the same preference keys, but only
 * while modified is true. attachTo must run before saveSettings or any handler that reads
 * settingsContext or renderer, because both stay null until then.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import render3d.MainPanelManager;
import R.MessageDialog;

/**
 * Keeps every widget in a field so that loadSettings and saveSettings can reach the same
 * instances; ButtonGroups keep each set of radio choices exclusive.
 */
public class DisplaySettingsPanel  extends JPanel {
    /**
     * Holds perspectiveBox and classicPerspective, so at most one view is selected;
     * onPerspectiveToggled clears it to leave neither selected.
     */
    private ButtonGroup viewGroup = new ButtonGroup();
    /**
     * Set by handlers and checked by saveSettings, which returns at once while it is false;
     * loadSettings clears it at its start and saveSettings clears it at its end.
     */
    boolean modified = false;
    /**
     * Null until attachTo; loadSettings, saveSettings and most handlers dereference it.
     */
    MainController settingsContext;
    /**
     * The controller's model, assigned in attachTo and used by onResetDefaults and onShowOptions.
     */
    MainPanelManager renderer;
    /**
     * True only while loadSettings runs, so onLanguageChanged ignores the item events that filling
     * and selecting the language combo produce.
     */
    private boolean updating = false;
	private final NoFocusRadioButton classicPerspective = new NoFocusRadioButton();
    private final ScalableButton previewButton = new ScalableButton();
    private final JPanel buttonPanel = new JPanel();
    private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    private final NoFocusCheckBox bridgesBox = new NoFocusCheckBox();
    private final NoFocusCheckBox perspectiveV4Box = new NoFocusCheckBox();
    private final NoFocusCheckBox flashPaceBox = new NoFocusCheckBox();
    private final JPanel displayPanel = new JPanel();
    private final Border lineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
    /**
     * Border titles come from LocalizedStrings in field initializers, so they are fixed once the
     * panel is constructed.
     */
    private final TitledBorder displayBorder = new TitledBorder(lineBorder, LocalizedStrings.getString("settings.PnlDisplay.0"));
    private final VerticalFlowLayout displayLayout = new VerticalFlowLayout();
    private final JPanel sheetPanel = new JPanel();
    private final JPanel sheetOptionsPanel = new JPanel();
    private final Border sheetLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
    private final TitledBorder sheetBorder = new TitledBorder(sheetLineBorder, LocalizedStrings.getString("settings.PnlDisplay.1"));
    private final NoFocusCheckBox mideTorBox = new NoFocusCheckBox();
    private final JPanel fontSizePanel = new JPanel();
    private final VerticalFlowLayout sheetLayout = new VerticalFlowLayout();
    private final NoFocusRadioButton popupSheetBox = new NoFocusRadioButton();
    private final NoFocusRadioButton windowSheetBox = new NoFocusRadioButton();
    private final ButtonGroup sheetGroup = new ButtonGroup();
    private final Border blackBorder = BorderFactory.createLineBorder(Color.black, 1);
    private final TitledBorder blackTitledBorder = new TitledBorder(blackBorder, LocalizedStrings.getString("settings.PnlDisplay.2"));
    private final JPanel effectsPanel = new JPanel();
    private final JPanel lafPanel = new JPanel();
    private final JPanel testingPanel = new JPanel();
    private final JPanel languagePanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    /**
     * One line border instance is shared by the effects, language, look-and-feel and testing
     * titled borders.
     */
    private final Border sharedBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
    private final TitledBorder effectsBorder = new TitledBorder(sharedBorder, LocalizedStrings.getString("settings.PnlDisplay.3"));
    private final TitledBorder languageBorder = new TitledBorder(sharedBorder, LocalizedStrings.getString("settings.PnlDisplay.11"));
    private final TitledBorder lafBorder = new TitledBorder(sharedBorder, LocalizedStrings.getString("settings.PnlDisplay.49"));
    /**
     * This title is a fixed literal, unlike the other borders, which use LocalizedStrings keys.
     */
    private final TitledBorder testingBorder = new TitledBorder(sharedBorder, "Testing Functions");
    private final NoFocusCheckBox effectsBox = new NoFocusCheckBox();
    private final VerticalFlowLayout languageLayout = new VerticalFlowLayout();
    private final NoFocusRadioButton perspectiveBox = new NoFocusRadioButton();
    private final JCheckBox perspectiveCheckBox = new JCheckBox();
    private final JCheckBox shadowsBox = new JCheckBox();
	private final JCheckBox multisamplingBox = new JCheckBox();
	private final JPanel perspectiveSubPanel = new JPanel();
	private final JButton resetButton = new JButton();
    private final NoFocusCheckBox hudBox = new NoFocusCheckBox();
    private final JPanel hudPanel = new JPanel();
    private final ScalableButton hudButton = new ScalableButton();
    private final StringComboBox languageCombo = new StringComboBox();
    private final ScalableButton productionButton = new ScalableButton();
    private final ScalableLabel sheetLabel = new ScalableLabel();
    private final JTextField fontSizeField = new JTextField();
    /**
     * Multiplier for every font size and widget dimension; for example, at 1.5 the base size of 11
     * becomes Math.round(16.5) = 17.
     */
    private float scale = 1.0f;
    private final JCheckBox extraBox = new JCheckBox();
    private final ButtonGroup themeGroup = new ButtonGroup();
    private final NoFocusRadioButton systemLafBox =new NoFocusRadioButton();
    private final NoFocusRadioButton metalLafBox = new NoFocusRadioButton();
    private final NoFocusRadioButton lightLafBox = new NoFocusRadioButton();
    private final NoFocusRadioButton darkLafBox = new NoFocusRadioButton();
    private final ScalableLabel noteLabel = new ScalableLabel();
    private final StringComboBox displayCombo = new StringComboBox();
    private final JPanel languageHolder=new JPanel();
    private final JCheckBox fpsBox =new JCheckBox();
    private final JCheckBox statsBox=new JCheckBox();
    /**
     * Filled by initComponents with a path that depends on the platform.
     */
    String settingsFilePath="";
    /**
     * When true, saveSettings shows the settings.PnlDisplay.10 message before writing.
     */
    boolean showRestartNotice=false;
    /**
     * Any exception from initComponents is printed and swallowed, so the constructor still returns
     * a panel, which may be only partly built.
     */
    public DisplaySettingsPanel(float scale) {
        try {
            this.scale=scale;
            initComponents();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates, styles and wires all widgets, but sets no values from preferences; those come later
     * from loadSettings through attachTo.
     */
    private void initComponents() {
        setOpaque(true);
        // On a Mac the path is built under the user.home property; on other platforms it is built
        // under the LOCALAPPDATA environment variable.
        if(Utils.isMac()){
            settingsFilePath=System.getProperty("user.home")+"//Library//Application Support//Example Studio//examplestudiographicssettings.txt";
        }else{
            settingsFilePath=System.getenv("LOCALAPPDATA")+"/Example Studio/examplestudiographicssettings.txt";
        }
        // Border titles use bold Dialog at 11 points times the scale, rounded; at scale 2.0 this
        // gives 22.
        displayBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        sheetBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        blackTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        effectsBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        languageBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        lafBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        setLayout(mainLayout);
        // Rows of the display panel are added in order: the perspective check box, the view
        // sub-panel, the HUD row, shadows, multisampling, FPS and stats. The classic view, V4,
        // pace and bridges rows are appended near the end of this method, so they come after
        // stats.
        displayPanel.add(perspectiveCheckBox);
        perspectiveCheckBox.addActionListener(new DisplayPerspectiveListener(this));
        perspectiveCheckBox.setOpaque(true);
        perspectiveCheckBox.setFocusPainted(false);
        perspectiveCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        perspectiveCheckBox.setText(LocalizedStrings.getString("settings.PnlDisplay.9"));
        displayPanel.add(perspectiveSubPanel);
        perspectiveSubPanel.setOpaque(true);
        // In this BorderLayout, perspectiveBox is added with no constraint and so takes the
        // CENTER, while the reset button sits to the EAST of it.
        perspectiveSubPanel.setLayout(new BorderLayout());
        perspectiveSubPanel.add(perspectiveBox);
        perspectiveBox.addActionListener(new DisplayPerspectiveViewListener(this));
        viewGroup.add(perspectiveBox);
        // A left inset of 20 indents the view radios under the perspective check box; the
        // dependent options use 40, which nests them one level deeper.
        perspectiveBox.setBorder(new EmptyBorder(0, 20, 4, 0));
        perspectiveBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        perspectiveBox.setFocusPainted(false);
        // A ChangeListener on a button fires on every change to the button model, such as press or
        // rollover, as well as on selection; each call reaches onPerspectiveChanged through this
        // listener.
        perspectiveBox.addChangeListener(new DisplayPerspectiveChangeListener(this));
        perspectiveBox.setOpaque(true);
        perspectiveBox.setText(LocalizedStrings.getString("settings.PnlDisplay.12"));
        perspectiveSubPanel.add(resetButton,BorderLayout.EAST);
        resetButton.setFocusPainted(false);
        resetButton.addActionListener(new DisplayResetLayoutListener(this));
        resetButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        resetButton.setText(LocalizedStrings.getString("settings.PnlDisplay.14"));
        hudPanel.setOpaque(true);
        // An X_AXIS BoxLayout puts the HUD check box and its setup button in one row.
        hudPanel.setLayout(new BoxLayout(hudPanel, BoxLayout.X_AXIS));
        hudPanel.add(hudBox);
        hudBox.setFocusPainted(false);
        hudBox.addActionListener(new DisplayHudListener(this));
        hudBox.setOpaque(true);
        // A left margin of 40 lines the HUD box up with the other options that depend on
        // perspectiveBox.
        hudBox.setMargin(new Insets(2, 40, 2, 10));
        hudBox.setFont(new Font("", Font.PLAIN, Math.round(11.0f*scale)));
        hudBox.setText(LocalizedStrings.getString("settings.PnlDisplay.13"));
        hudPanel.add(hudButton);
        hudButton.addActionListener(new DisplayHudSetupListener(this));
        hudButton.setFont(new Font("", Font.PLAIN, Math.round(11.0f*scale)));
        hudButton.setText(LocalizedStrings.getString("settings.PnlDisplay.15"));
        displayPanel.add(hudPanel);
        displayPanel.add(shadowsBox);
        shadowsBox.addActionListener(new DisplayShadowsListener(this));
        shadowsBox.setOpaque(true);
        shadowsBox.setFocusPainted(false);
        shadowsBox.setMargin(new Insets(2, 40, 2, 2));
        shadowsBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        shadowsBox.setText(LocalizedStrings.getString("settings.PnlDisplay.16"));
        displayPanel.add(multisamplingBox);
        multisamplingBox.addActionListener(new DisplayMultiSamplingListener(this));
        multisamplingBox.setOpaque(true);
        multisamplingBox.setFocusPainted(false);
        multisamplingBox.setMargin(new Insets(2, 40, 2, 2));
        multisamplingBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        multisamplingBox.setText(LocalizedStrings.getString("settings.PnlDisplay.19"));
        // The enabled states of the FPS and stats boxes follow perspectiveBox through
        // onPerspectiveChanged, and their values are only read in saveSettings.
        displayPanel.add(fpsBox);
        fpsBox.setFont(new Font("", Font.PLAIN, Math.round(11.0f*scale)));
        fpsBox.setOpaque(true);
        fpsBox.setText(LocalizedStrings.getString("settings.PnlDisplay.21"));
        fpsBox.setMargin(new Insets(2, 40, 2, 2));
        displayPanel.add(statsBox);
        statsBox.setFont(new Font("", Font.PLAIN, Math.round(11.0f*scale)));
        statsBox.setOpaque(true);
        statsBox.setText(LocalizedStrings.getString("settings.PnlDisplay.22"));
        statsBox.setMargin(new Insets(2, 40, 2, 2));
        classicPerspective.setText(LocalizedStrings.getString("settings.PnlDisplay.20"));
        // Joining viewGroup means that selecting the classic view deselects perspectiveBox, and
        // the reverse.
        viewGroup.add(classicPerspective);
        classicPerspective.setBorder(new EmptyBorder(0, 20, 4, 0));
        classicPerspective.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        classicPerspective.setOpaque(true);
        classicPerspective.setFocusPainted(false);
        // Each change to the classic radio re-evaluates whether perspectiveV4Box is enabled.
        classicPerspective.addChangeListener(new DisplayClassicViewListener(this));
        // Minimum and maximum sizes are both 200 by 23 times the scale, and the preferred height
        // is 44; at scale 1.0 the preferred size is 200 by 44.
        previewButton.setMaximumSize(new Dimension(Math.round(200.0f*scale), Math.round(23.0f*scale)));
        previewButton.setFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11.0f*scale)));
        previewButton.setMinimumSize(new Dimension(Math.round(200.0f*scale), Math.round(23.0f*scale)));
        previewButton.setPreferredSize(new Dimension(Math.round(200.0f*scale), Math.round(44.0f*scale)));
        previewButton.setFocusPainted(false);
        previewButton.setText(LocalizedStrings.getString("settings.PnlDisplay.23"));
        previewButton.addActionListener(new DisplayDefaultsButtonListener(this));
        mainLayout.setAlignment(1);
        // Puts a 10-pixel vertical gap between the sections stacked in the main layout.
        mainLayout.setVgap(10);
        bridgesBox.setOpaque(true);
        bridgesBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        bridgesBox.setFocusPainted(false);
        bridgesBox.setText(LocalizedStrings.getString("settings.PnlDisplay.25"));
        perspectiveV4Box.setOpaque(true);
        // A left border of 40, against 20 for the classic radio, shows V4 as a sub-option of the
        // classic view.
        perspectiveV4Box.setBorder(new EmptyBorder(0, 40, 4, 0));
        perspectiveV4Box.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        perspectiveV4Box.setFocusPainted(false);
        perspectiveV4Box.setMargin(new Insets(2, 20, 2, 2));
        perspectiveV4Box.setText(LocalizedStrings.getString("settings.PnlDisplay.27"));
        // The listener leads to onPerspectiveV4Clicked, which acts only when the box ends up
        // selected.
        perspectiveV4Box.addActionListener(new DisplayPerspectiveV4Listener(this));
        flashPaceBox.setOpaque(true);
        flashPaceBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        flashPaceBox.setFocusPainted(false);
        flashPaceBox.setText(LocalizedStrings.getString("settings.PnlDisplay.29"));

        buttonPanel.setOpaque(true);

        displayPanel.setBorder(displayBorder);
        displayPanel.setOpaque(true);
        // Zero gaps keep the option rows of the display panel packed together.
        displayPanel.setLayout(displayLayout);
        displayLayout.setHgap(0);
        displayLayout.setVgap(0);

        sheetOptionsPanel.setOpaque(true);
        // BoxLayout2 from the jbcl layout library lays out the sheet check box, label, font size
        // field and button.
        sheetOptionsPanel.setLayout(new BoxLayout2());

        sheetPanel.setBorder(sheetBorder);
        sheetPanel.setOpaque(true);
        sheetPanel.setLayout(sheetLayout);
        sheetLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        sheetLabel.setOpaque(true);
        sheetLabel.setText(LocalizedStrings.getString("settings.PnlDisplay.47"));

        fontSizePanel.setOpaque(true);

        fontSizeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        fontSizeField.setOpaque(true);
        // The field's text is not checked here; saveSettings stores the raw text under
        // MideTorFontSize.
        fontSizeField.addKeyListener(new DisplayFontSizeKeyListener(this));

        productionButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        productionButton.setOpaque(true);
        productionButton.setText(LocalizedStrings.getString("settings.PnlDisplay.18"));
        productionButton.addActionListener(new DisplayProductionButtonListener(this));

        mideTorBox.setOpaque(true);
        mideTorBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        mideTorBox.setFocusPainted(false);
        mideTorBox.setBorder(new EmptyBorder(0, 0, 0, 40));
        // Two trailing spaces pad the localized text away from the controls that follow it in the
        // row.
        mideTorBox.setText(LocalizedStrings.getString("settings.PnlDisplay.31") + "  ");
        mideTorBox.addActionListener(new DisplayMideTorListener(this));

        popupSheetBox.setOpaque(true);
        popupSheetBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        popupSheetBox.setFocusPainted(false);
        // A left margin of 20 indents the popup and window choices under the sheet options row.
        popupSheetBox.setMargin(new Insets(2, 20, 2, 2));
        popupSheetBox.setText(LocalizedStrings.getString("settings.PnlDisplay.33"));
        popupSheetBox.addActionListener(new DisplayPopupSheetListener(this));

        windowSheetBox.setOpaque(true);
        windowSheetBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        windowSheetBox.setFocusPainted(false);
        windowSheetBox.setMargin(new Insets(2, 20, 2, 2));
        windowSheetBox.setText(LocalizedStrings.getString("settings.PnlDisplay.35"));
        windowSheetBox.addActionListener(new DisplayWindowSheetListener(this));

        // The four look-and-feel radios share the same styling; each has its own listener.
        metalLafBox.setOpaque(true);
        metalLafBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        metalLafBox.setFocusPainted(false);
        metalLafBox.setMargin(new Insets(2, 20, 2, 2));
        metalLafBox.setText(LocalizedStrings.getString("settings.PnlDisplay.32"));
        metalLafBox.addActionListener(new DisplayMetalLafListener(this));

        systemLafBox.setOpaque(true);
        systemLafBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        systemLafBox.setFocusPainted(false);
        systemLafBox.setMargin(new Insets(2, 20, 2, 2));
        systemLafBox.setText(LocalizedStrings.getString("settings.PnlDisplay.48"));
        systemLafBox.addActionListener(new DisplaySystemLafListener(this));

        lightLafBox.setOpaque(true);
        lightLafBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        lightLafBox.setFocusPainted(false);
        lightLafBox.setMargin(new Insets(2, 20, 2, 2));
        lightLafBox.setText(LocalizedStrings.getString("settings.PnlDisplay.34"));
        lightLafBox.addActionListener(new DisplayLightLafListener(this));

        darkLafBox.setOpaque(true);
        darkLafBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        darkLafBox.setFocusPainted(false);
        darkLafBox.setMargin(new Insets(2, 20, 2, 2));
        darkLafBox.setText(LocalizedStrings.getString("settings.PnlDisplay.36"));
        darkLafBox.addActionListener(new DisplayDarkLafListener(this));

        sheetLayout.setHgap(0);
        sheetLayout.setVgap(0);
        // The orange background only lasts until attachTo replaces it with
        // DisplayUtil.getBackgroundColor().
        setBackground(Color.orange);

        languagePanel.setBorder(languageBorder);
        languagePanel.setFont(new Font("", Font.PLAIN, Math.round(11.0f*scale)));
        languagePanel.setLayout(new BorderLayout());
        languagePanel.setOpaque(true);
        // This second setLayout replaces the BorderLayout set just above, so languageLayout is the
        // layout in effect.
        languagePanel.setLayout(languageLayout);

        lafPanel.setBorder(lafBorder);
        lafPanel.setOpaque(true);
        // With rows fixed at 1, GridLayout works out the columns from the number of children, so
        // the three radios added later share one row of three equal cells.
        lafPanel.setLayout(new GridLayout(1, 2, 0, 0));

        testingPanel.setBorder(testingBorder);
        testingPanel.setOpaque(true);
        testingPanel.setLayout(new GridLayout(1, 2, 0, 0));

        effectsPanel.setBorder(effectsBorder);
        effectsPanel.setOpaque(true);
        effectsPanel.setLayout(new GridLayout(1, 2, 0, 0));
        languageLayout.setVgap(0);
        effectsBox.setOpaque(true);
        effectsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        effectsBox.setText(LocalizedStrings.getString("settings.PnlDisplay.37"));
        effectsBox.addActionListener(new DisplayEffectsListener(this));

        displayCombo.setOpaque(true);
        displayCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        displayCombo.addActionListener(new DisplayComboListener(this));

        noteLabel.setOpaque(true);
        noteLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        noteLabel.setText(LocalizedStrings.getString("settings.PnlDisplay.38"));

        extraBox.setOpaque(true);
        extraBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11.0f*scale)));
        extraBox.setText(LocalizedStrings.getString("settings.PnlDisplay.28"));
        extraBox.addActionListener(new DisplayExtraBoxListener(this));

        // From here the widgets are placed into their panels; nothing above this point added most
        // of them to a container.
        buttonPanel.add(previewButton);
        sheetOptionsPanel.add(mideTorBox);
        sheetOptionsPanel.add(sheetLabel);
        sheetOptionsPanel.add(fontSizeField);
        sheetPanel.add(sheetOptionsPanel);
        sheetPanel.add(windowSheetBox);
        sheetPanel.add(popupSheetBox);
        spacerPanel.setOpaque(true);
        // The spacer panel only adds insets of 5 pixels on three sides below the sheet choices.
        spacerPanel.setLayout(new com.borland.jbcl.layout.BoxLayout2());
        spacerPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
        sheetOptionsPanel.add(productionButton);
        sheetOptionsPanel.add(fontSizePanel);
        // setSize on a component inside a managed layout is overridden when the layout runs, so
        // the size of this button comes from its layout.
        productionButton.setSize(new Dimension(Math.round(140.0f*scale), Math.round(20.0f*scale)));
        // Replaces the 40-pixel right border set earlier, and this is the call that takes effect,
        // so the gap after the check box is 10 pixels.
        mideTorBox.setBorder(new EmptyBorder(0, 0, 0,  10));

        sheetPanel.add(spacerPanel);
        effectsPanel.add(effectsBox);
        // Metal, light and dark form one exclusive group, so selecting one clears the other two.
        themeGroup.add(metalLafBox);
        themeGroup.add(lightLafBox);
        themeGroup.add(darkLafBox);

        lafPanel.add(metalLafBox);
        lafPanel.add(lightLafBox);
        lafPanel.add(darkLafBox);

        displayPanel.add(classicPerspective);
        displayPanel.add(perspectiveV4Box);
        displayPanel.add(flashPaceBox);
        displayPanel.add(bridgesBox);
        // The main panel stacks the sections in this order: language, display, sheet, effects,
        // then the button panel.
        add(languagePanel);
        languagePanel.add(languageHolder);
        // Only the font is set here; loadSettings places the combo in languageHolder and fills it.
        languageCombo.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11.0f*scale)));

        add(displayPanel);
        add(sheetPanel);
        add(effectsPanel);
        add(buttonPanel);
        // The popup and window sheet choices are exclusive; loadSettings always selects one of
        // them.
        sheetGroup.add(popupSheetBox);
        sheetGroup.add(windowSheetBox);
    }

    /**
     * Copies each stored display value into its widget. Each getter is given a default for a
     * missing key; for example, PerspectiveView defaults to true, so a fresh profile starts with
     * perspectiveBox selected.
     */
    private void loadSettings() {
        updating = true;
        boolean t;
        ViewPreferences settings = settingsContext.getSessionState();
        modified = false;
        classicPerspective.setSelected(settings.getDisplayBoolean("PerspectiveClassicView", false));
        perspectiveBox.setSelected(settings.getDisplayBoolean("PerspectiveView", true));
        perspectiveV4Box.setSelected(settings.getDisplayBoolean("PerspectiveV4", false));
        bridgesBox.setSelected(settings.getDisplayBoolean("PreviewBridges", true));
        // The V4 option is enabled only while the classic view is selected; onClassicViewChanged
        // applies the same rule later.
        perspectiveV4Box.setEnabled(classicPerspective.isSelected());
        flashPaceBox.setSelected(settings.getDisplayBoolean("FlashPace", true));
        mideTorBox.setSelected(settings.getDisplayBoolean("MideTor", true));
        // The comparison ignores case, so "popup" also selects the popup choice; any other stored
        // value selects the window choice.
        if(settings.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup")){
            popupSheetBox.setSelected(true);
        }else{
            windowSheetBox.setSelected(true);
        }
        // The popup and window choices are only usable while the production sheet is on.
        // onMideTorToggled mirrors this rule.
        popupSheetBox.setEnabled(mideTorBox.isSelected());
        windowSheetBox.setEnabled(mideTorBox.isSelected());

        sheetPanel.setVisible(true);
        effectsBox.setSelected(settings.getDisplayBoolean("Effects", true));
        darkLafBox.setSelected(settings.getDisplayBoolean("DarkLAF", false));
        metalLafBox.setSelected(settings.getDisplayBoolean("MetalLAF", false));
        systemLafBox.setSelected(settings.getDisplayBoolean("SystemLAF", false));
        lightLafBox.setSelected(settings.getDisplayBoolean("LightLAF", true));
        // When Utils.isMacOsX105 returns true, the perspective radio and its shadows, HUD and
        // multisampling options are hidden, though their values are still loaded and saved.
        if(Utils.isMacOsX105()){
            perspectiveBox.setVisible(false);
            hudBox.setVisible(false);
            shadowsBox.setVisible(false);
            multisamplingBox.setVisible(false);
        }
        // The size is read as an int with a default of 10 and shown as text; saveSettings writes
        // it back as a string.
        fontSizeField.setText(String.valueOf(settings.getDisplayInt("MideTorFontSize", 10)));
        shadowsBox.setSelected(settings.getDisplayBoolean("PerspectiveUseShadows", true));
        hudBox.setSelected(settings.getDisplayBoolean("PerspectiveHUD", true));
        // Multisampling is stored as an int: any value above 0 ticks the box, and saveSettings
        // writes 2 for ticked and 0 for unticked.
        multisamplingBox.setSelected(settings.getDisplayInt("PerspectiveUseMultiSampling", 2) > 0);
        fpsBox.setSelected(settings.getDisplayBoolean("ShowFPS",false));
        statsBox.setSelected(settings.getDisplayBoolean("ShowStats",false));
        // The master perspective box is ticked if either view is selected; when neither is, both
        // radios are disabled, which matches what onPerspectiveToggled does on untick.
        t=classicPerspective.isSelected() || perspectiveBox.isSelected();
        perspectiveCheckBox.setSelected(t);
        if(!t){
            perspectiveBox.setEnabled(false);
            classicPerspective.setEnabled(false);
        }

        languageHolder.setOpaque(true);
        languageHolder.setBorder(new EmptyBorder(8, 8, 8, 8));
        languageHolder.setLayout(new BorderLayout());
        // The listener is attached before items are added, so the selection changes caused by
        // filling the combo arrive while updating is true and are ignored.
        languageCombo.addItemListener(new DisplayLanguageListener(this));
        languageHolder.add(languageCombo);
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.39"));
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.40"));
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.41"));
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.42"));
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.43"));
        languageCombo.addItem(LocalizedStrings.getString("settings.PnlDisplay.45"));
        // Each check compares the whole string ignoring case, so "es-CO" matches only the last
        // check, not "es"; a code that matches no check changes no selection here.
        String language=settings.getDisplayString("Language","default");
        if(language.equalsIgnoreCase("default")){
            languageCombo.setSelectedIndex(0);
        }
        if(language.equalsIgnoreCase("en")){
            languageCombo.setSelectedIndex(1);
        }
        if(language.equalsIgnoreCase("es")){
            languageCombo.setSelectedIndex(2);
        }
        if(language.equalsIgnoreCase("ja")){
            languageCombo.setSelectedIndex(3);
        }
        if(language.equalsIgnoreCase("zh")){
            languageCombo.setSelectedIndex(4);
        }
        if(language.equalsIgnoreCase("es-CO")){
            languageCombo.setSelectedIndex(5);
        }
        sheetPanel.setVisible(true);
        updating = false;
    }

    /**
     * Enables both view radios to match the master check box. Ticking selects perspectiveBox and
     * shows the settings.PnlDisplay.10 message; unticking clears viewGroup, so both views are
     * saved as false.
     */
    void onPerspectiveToggled(ActionEvent e) {
        boolean t;
        t=perspectiveCheckBox.isSelected();
        classicPerspective.setEnabled(t);
        perspectiveBox.setEnabled(t);
        if(t){
            perspectiveBox.setSelected(true);
            MessageDialog.showInfo(DisplayUtil.getMainFrame(),LocalizedStrings.getString("settings.PnlDisplay.10"));
        }else{
            viewGroup.clearSelection();
        }
        modified=true;
    }

    /**
     * Any change to the classic radio marks the panel modified and re-applies the rule that V4
     * needs the classic view.
     */
    void onClassicViewChanged(ChangeEvent e) {
        modified = true;
        perspectiveV4Box.setEnabled(classicPerspective.isSelected());
    }

    /**
     * Shadows, HUD, multisampling, FPS and stats are enabled only while perspectiveBox is
     * selected; modified is set on every model change of that radio.
     */
    void onPerspectiveChanged(ChangeEvent e) {
        modified = true;
        shadowsBox.setEnabled(perspectiveBox.isSelected());
        hudBox.setEnabled(perspectiveBox.isSelected());
        multisamplingBox.setEnabled(perspectiveBox.isSelected());
        fpsBox.setEnabled(perspectiveBox.isSelected());
        statsBox.setEnabled(perspectiveBox.isSelected());
    }

    /**
     * Clears the stored panel state first and then has the renderer restore panels, so the restore
     * starts from the cleared state; modified is left unchanged.
     */
    void onResetDefaults(ActionEvent e) {
        settingsContext.getSessionState().clearPanels();
        renderer.restorePanels(true);
    }
    /**
     * Opens the "PerspectiveViewStyle" helper only when the box becomes selected; unticking it
     * does nothing here.
     */
    final void onPerspectiveV4Clicked(ActionEvent e) {
        if (perspectiveV4Box.isSelected()) {
            settingsContext.getClock().openHelper("PerspectiveViewStyle");
        }
    }
    /**
     * Applies the same rule as loadSettings: the popup and window choices follow the production
     * sheet box.
     */
    final void onMideTorToggled(ActionEvent e) {
        modified = true;
        popupSheetBox.setEnabled(mideTorBox.isSelected());
        windowSheetBox.setEnabled(mideTorBox.isSelected());

    }
    /**
     * settingsContext and renderer must be assigned before loadSettings runs, because it reads
     * settings through settingsContext.
     */
    public void attachTo(MainController controller) {
        this.settingsContext = controller;
        renderer = controller.getModel();
        setBackground(DisplayUtil.getBackgroundColor());
        loadSettings();
    }

    /**
     * Returns without writing anything unless an edit has set modified; otherwise it writes every
     * widget, including the unchanged ones.
     */
    public void saveSettings() {
        if (!modified) {
            return;
        }
        if(showRestartNotice==true){
            MessageDialog.showInfo(DisplayUtil.getMainFrame(),LocalizedStrings.getString("settings.PnlDisplay.10"));
        }
        // Holds the multisampling value: 0, or 2 when the box is ticked; it is written as an int
        // below.
        int t=0;
        ViewPreferences settings = settingsContext.getSessionState();
        settings.setDisplayBoolean("PerspectiveView", perspectiveBox.isSelected());
        settings.setDisplayBoolean("PerspectiveClassicView", classicPerspective.isSelected());
        settings.setDisplayBoolean("PerspectiveV4", perspectiveV4Box.isSelected());
        settings.setDisplayBoolean("PerspectiveUseShadows", shadowsBox.isSelected());
        settings.setDisplayBoolean("PerspectiveHUD", hudBox.isSelected());
        if(multisamplingBox.isSelected()==true){
            t=2;
        }
        settings.setDisplayBoolean("ShowFPS",fpsBox.isSelected());
        settings.setDisplayBoolean("ShowStats", statsBox.isSelected());
        settings.setDisplayInt("PerspectiveUseMultiSampling", t);
        settings.setDisplayBoolean("PreviewBridges", bridgesBox.isSelected());
        settings.setDisplayBoolean("FlashPace", flashPaceBox.isSelected());
        settings.setDisplayBoolean("MideTor", mideTorBox.isSelected());
        // Stored as the field's text without parsing, while loadSettings reads the same key with
        // getDisplayInt.
        settings.setDisplayString("MideTorFontSize", fontSizeField.getText());
        // "Window" is written whenever the popup choice is not selected.
        if(popupSheetBox.isSelected()){
            settings.setDisplayString("MideTorType", "Popup");
        }else{
            settings.setDisplayString("MideTorType", "Window");
        }
        settings.setDisplayBoolean("Effects", effectsBox.isSelected());
        // "default" covers index 0 and any index not matched below; indexes 1 to 5 map to en, es,
        // ja, zh and es-CO, which loadSettings maps back to the same indexes.
        String lang="default";
        // Index 1 is written as "en", which loadSettings maps back to index 1.
        if(languageCombo.getSelectedIndex()==1){
            lang="en";
        }
        if(languageCombo.getSelectedIndex()==2){
            lang="es";
        }
        if(languageCombo.getSelectedIndex()==3){
            lang="ja";
        }
        if(languageCombo.getSelectedIndex()==4){
            lang="zh";
        }
        if(languageCombo.getSelectedIndex()==5){
            lang="es-CO";
        }
        settings.setDisplayString("Language",lang);

        // Each look-and-feel flag is written separately from its own radio.
        settings.setDisplayBoolean("MetalLAF", metalLafBox.isSelected());
        settings.setDisplayBoolean("SystemLAF", systemLafBox.isSelected());
        settings.setDisplayBoolean("DarkLAF", darkLafBox.isSelected());
        settings.setDisplayBoolean("LightLAF", lightLafBox.isSelected());
        // Clearing the flag means a second call without new edits returns at the first check.
        modified=false;

    }

    /**
     * Builds the prompt from three localized strings with a separate title key; only the OK answer
     * leads to loadCustomAssets, and cancelling or closing does nothing.
     */
    final void onConfirmReset(ActionEvent e) {
        if( MessageDialog.showOkCancel(this,LocalizedStrings.getString("settings.PnlDisplay.64")+LocalizedStrings.getString("settings.PnlDisplay.65")+LocalizedStrings.getString("settings.PnlDisplay.66"),
        LocalizedStrings.getString("settings.PnlDisplay.67"),
                1) == JOptionPane.OK_OPTION) {
            settingsContext.getAssetUpdater().loadCustomAssets();

        }
    }

    /**
     * Opens HudSetupDialog on the perspective view's viewport and marks the panel modified only
     * when showAndConfirm returns true.
     */
    final void onShowOptions(ActionEvent e) {
        if (new HudSetupDialog(settingsContext, renderer.getPerspectiveView().getViewport()).showAndConfirm()) {
            modified = true;
        }
    }

	/**
	 * A combo change fires DESELECTED for the old item and SELECTED for the new one; only SELECTED
	 * passes, so each change outside loadSettings sets modified and shows the message once.
	 */
	void onLanguageChanged(ItemEvent e) {
        if (updating) return;
        if(e.getStateChange()!=ItemEvent.SELECTED){
            return;
        }else{
            modified=true;
            MessageDialog.showInfo(DisplayUtil.getMainFrame(),LocalizedStrings.getString("settings.PnlDisplay.10"));
        }
    }


}

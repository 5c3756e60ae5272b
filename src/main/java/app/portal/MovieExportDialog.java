/*
 * Builds a three-page card dialog that prepares one view window for screen capture by an external
 * program. On page1 the user picks an output size and which view to capture. startExport then
 * saves that window's size and location, resizes and moves it, may select the plan view's tertiary
 * track, switches to page2 and opens the configured program's URL. restoreAndClose puts back the
 * saved geometry and toggle state, so savedSize, savedLocation and previousToggleState link the
 * two calls. applyAndClose sets the exported flag, which the RenderStateListener registered on the
 * plan view reads to show the dialog again on page3.
 */
package app.portal;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dialogs2.ExporterSetupDialog;
import app.drill.Drill;
import app.track.SelectionListener;
import app.track.TrackContainer;
import app.util.Utils;
import perspective.PerspectiveWindow;
import render3d.MainFrame;
import render3d.MainPanelManager;
import web.BrowserLauncher;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class MovieExportDialog extends JDialog {
    /**
     * Source of the plan view whose primary track applyAndClose clicks; the other view windows are
     * cached from it in the constructor.
     */
    private MainPanelManager mainFrame;
    private Frame parentFrame;
    MainController appContext;
    /**
     * Stays null until startExport records a window's geometry; restoreAndClose returns early
     * while it is null, so closing before any export leaves every window as it was.
     */
    private Dimension savedSize = null;
    private Point savedLocation = null;
    private RealViewWindow realViewWindow;
    private PerspectiveWindow embeddedView;
    /**
     * The plan view from the panel manager: startExport may select its tertiary track,
     * restoreAndClose puts that track back, and the constructor registers renderListener on it.
     */
    private TrackContainer viewToggle;
    private MainFrame cameraView;
    /**
     * Selection state of the tertiary track when the export started; restoreAndClose clicks the
     * track only when the current state differs, so it is returned to this value rather than
     * flipped blindly.
     */
    private boolean previousToggleState;
    /**
     * Package-visible because RenderStateListener reads it and clears it; applyAndClose is the
     * only place in this class that sets it true.
     */
    boolean exported = false;
    private final ButtonGroup viewGroup = new ButtonGroup();
    private final ButtonGroup resolutionGroup = new ButtonGroup();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JButton closeButton = new JButton();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout page1Layout = new VerticalFlowLayout();
    private final VerticalFlowLayout page2Layout = new VerticalFlowLayout();
    private final VerticalFlowLayout resolutionLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout sizeInfoLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout page3Layout = new VerticalFlowLayout();
    /**
     * Package-visible together with cardLayout so RenderStateListener can switch the dialog to the
     * "page3" card.
     */
    final JPanel cardPanel = new JPanel();
    private final JPanel page1Panel = new JPanel();
    private final JPanel page2Panel = new JPanel();
    private final JPanel sizeOptionsPanel = new JPanel();
    private final JPanel buttonRowPanel = new JPanel();
    private final JLabel chooseSizeLabel = new JLabel();
    private final JRadioButton size640Radio = new JRadioButton();
    private final JRadioButton size800Radio = new JRadioButton();
    private final JButton exportButton = new JButton();
    final CardLayout cardLayout = new CardLayout();
    private final JRadioButton size1024Radio = new JRadioButton();
    private final JRadioButton size1280Radio = new JRadioButton();
    private final JRadioButton size1024x576Radio = new JRadioButton();
    private final JRadioButton size1920Radio = new JRadioButton();
    private final JRadioButton currentSizeRadio = new JRadioButton();
    private final JLabel sizeCaptionLabel = new JLabel();
    private final JLabel dimensionHintLabel = new JLabel();
    private final JLabel perspectiveHintLabel = new JLabel();
    private final JLabel altLabel = new JLabel();
    private final JPanel sizeLinePanel = new JPanel();
    private final JLabel sizeValueLabel = new JLabel();
    private final JLabel pageTitleLabel = new JLabel();
    private final JPanel perspectiveOptionsPanel = new JPanel();
    private final JRadioButton perspectiveRadio = new JRadioButton();
    private final JRadioButton sceneRadio = new JRadioButton();
    private final JLabel exportLabel = new JLabel();
    private final JLabel resolutionHeadingLabel = new JLabel();
    private final JLabel resolutionLabel = new JLabel();
    private final JLabel spacerLabel = new JLabel();
    private final JPanel westPanel = new JPanel();
    private final JButton settingsButton = new JButton();
    private final JLabel noteLabel = new JLabel();
    private final JPanel perspectiveRowPanel = new JPanel();
    final JButton applyButton = new JButton();
    private final JPanel resolutionPanel = new JPanel();
    private final JPanel sizeInfoPanel = new JPanel();
    private final JPanel page3Panel = new JPanel();
    private final JLabel page3Label = new JLabel();
    private final JPanel page3ButtonPanel = new JPanel();
    private final JButton page3ApplyButton = new JButton();
    private final JButton helpButton = new JButton();
    private final JPanel spacerPanel = new JPanel();
    /**
     * Multiplier for every pixel size and font size built in initComponents; it stays 1 for the
     * two short constructors and is set from DisplayUtil.limitScale(2.5F) in the full one.
     */
    private float scale = 1F;
    /**
     * Built at field initialisation with this dialog, but it only receives events once the full
     * constructor adds it to the plan view.
     */
    private SelectionListener renderListener = new RenderStateListener(this);

    /**
     * Only calls the JDialog constructor: no components are built and no windows are cached, so
     * the dialog is empty unless the MainPanelManager constructor is used.
     */
    public MovieExportDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Same as the base constructor, owned by a new Frame, and still without components.
     */
    public MovieExportDialog() {
        this(new Frame(), "Create a Movie", false);
    }

    /**
     * Caches the four view windows from f and sets scale before initComponents, because every size
     * and font there is computed from scale. Any exception during setup is printed and
     * construction carries on with whatever was built.
     */
    public MovieExportDialog(MainPanelManager f, MainController appCtx,
                             Drill d) {
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVExporter.1"),
                false);
        parentFrame = DisplayUtil.getMainFrame();
        appContext = appCtx;
        mainFrame = f;
        realViewWindow = f.getPerspectiveView();
        embeddedView = f.getPerspectiveClassicWindow();
        viewToggle = f.getPlanView();
        cameraView = f.getFrame();
        scale = DisplayUtil.limitScale(2.5F);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            appContext.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(getRootPane(), exportButton, closeButton);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These colours replace the orange and pink set inside initComponents, and they are
        // applied even if initComponents threw partway through.
        centerPanel.setBackground(DisplayUtil.getBackgroundColor());
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        // Replaces the "<size>" placeholder with getSizeText for the default 640 radio, giving
        // "640 x 480". Later radio clicks write the padded "W X H" form from updateSizeLabel
        // instead.
        sizeValueLabel.setText(getSizeText());
        // From here on, plan view events reach RenderStateListener, which can reopen this dialog
        // after an export is applied.
        viewToggle.addListener(renderListener);
        // Overwrites the "Current Size" text with the perspective window's size at construction
        // time, for example "900 X 600"; the text is not refreshed if that window is resized
        // later.
        currentSizeRadio.setText(realViewWindow.getSize().width + " X " +
                realViewWindow.getSize().height);
    }

    /**
     * Builds the whole component tree. The cards are added as page1, page2, page3, and CardLayout
     * shows the first card added, so page1 is the one visible at first.
     */
    private void initComponents() {
        // Only on that platform is the dialog kept above other windows.
        if(Utils.isMac())
           setAlwaysOnTop(true);
        // The base size of 448 x 365 is scaled; for example, scale 1.5 gives 672 x 548, because
        // 365 * 1.5 = 547.5 rounds up.
        setSize(new Dimension(Math.round(448 * scale), Math.round(365 * scale)));
        centerPanel.setLayout(centerLayout);
        page3Panel.setLayout(page3Layout);
        page3Layout.setVgap(15);
        page3Layout.setAlignment(FlowLayout.CENTER);
        getContentPane().setLayout(contentLayout);
        // Setting the minimum, maximum and preferred sizes to the same value pins the close button
        // at 100 x 23 times scale.
        closeButton.setMaximumSize(new Dimension(Math.round(100 * scale), Math
                .round(23 * scale)));
        closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        closeButton.setMinimumSize(new Dimension(Math.round(100 * scale), Math
                .round(23 * scale)));
        closeButton.setPreferredSize(new Dimension(Math.round(100 * scale),
                Math.round(23 * scale)));
        closeButton.setText(LocalizedStrings.getString("realView.RVExporter.3"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restoreAndClose(e);
            }
        });
        southPanel.setLayout(southLayout);
        // Placeholder colour that the constructor overwrites once this method returns.
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        eastPanel.setOpaque(true);
        centerPanel.setBackground(Color.pink);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
        eastPanel.add(closeButton);
        southPanel.add(eastPanel, java.awt.BorderLayout.EAST);
        southPanel.add(westPanel, java.awt.BorderLayout.WEST);
        westPanel.setOpaque(true);
        westPanel.add(settingsButton);
        settingsButton.setPreferredSize(new Dimension(Math.round(100 * scale),
                Math.round(23 * scale)));
        settingsButton.setFocusPainted(false);
        // Opens the exporter setup dialog on demand; startExport also opens it automatically when
        // no program is configured.
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSettings(e);
            }
        });
        resolutionPanel.setLayout(resolutionLayout);
        resolutionLayout.setVgap(0);
        resolutionLayout.setHgap(0);
        sizeInfoPanel.setLayout(sizeInfoLayout);
        sizeInfoLayout.setVgap(0);
        sizeInfoLayout.setHgap(0);
        settingsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        settingsButton.setText(LocalizedStrings.getString("realView.RVExporter.5"));
        centerPanel.add(cardPanel, java.awt.BorderLayout.CENTER);
        // Each card is registered under its panel's name, so show(cardPanel, "page2") and "page3"
        // depend on the setName calls matching those strings.
        cardPanel.setLayout(cardLayout);
        page1Panel.setName("page1");
        page1Panel.setBorder(new EmptyBorder(0, 20, 0, 20));
        cardPanel.add(page1Panel, page1Panel.getName());
        chooseSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        chooseSizeLabel.setText(LocalizedStrings.getString("realView.RVExporter.8"));
        // Two columns with as many rows as needed. The seven size radios added later fill the left
        // column with 640, 800, 1024 and current, and the right column with 1024x576, 1280 and
        // 1920.
        sizeOptionsPanel.setLayout(new GridLayout(0, 2));
            sizeOptionsPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        // Every size radio uses the same handler, which refreshes sizeValueLabel with the padded
        // export size.
        size640Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        // 640 x 480 is the default. getSizeText and getExportDimension both rely on
        // resolutionGroup keeping exactly one size selected.
        size640Radio.setSelected(true);
        resolutionGroup.add(size640Radio);
        size640Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        size640Radio.setFocusPainted(false);
        size640Radio.setText("640 x 480");
        size800Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        size800Radio.setFocusPainted(false);
        resolutionGroup.add(size800Radio);
        size800Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        size800Radio.setText("800 x 600");
        size1024Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        resolutionGroup.add(size1024Radio);
        size1024Radio.setFocusPainted(false);
        size1024Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        size1024Radio.setText("1024 x 768");
        size1280Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        resolutionGroup.add(size1280Radio);
        size1280Radio.setFocusPainted(false);
        size1280Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // This text comes from the string table, while getSizeText returns the fixed "1280x720"
        // for the same button.
        size1280Radio.setText(LocalizedStrings.getString("realView.RVExporter.16"));
        size1024x576Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        resolutionGroup.add(size1024x576Radio);
        size1024x576Radio.setFocusPainted(false);
        size1024x576Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        size1024x576Radio.setText(LocalizedStrings.getString("realView.RVExporter.18"));
        size1920Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRadioButton source = (JRadioButton) e.getSource();
                updateSizeLabel(source);
            }
        });
        resolutionGroup.add(size1920Radio);
        size1920Radio.setFocusPainted(false);
        size1920Radio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        size1920Radio.setText(LocalizedStrings.getString("realView.RVExporter.20"));
        currentSizeRadio
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JRadioButton source = (JRadioButton) e.getSource();
                        updateSizeLabel(source);
                    }
                });
        resolutionGroup.add(currentSizeRadio);
        currentSizeRadio.setFocusPainted(false);
        currentSizeRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // Placeholder text that the constructor replaces with the live window size.
        currentSizeRadio.setText("Current Size");
        buttonRowPanel.add(exportLabel);
        buttonRowPanel.setLayout(new BoxLayout(buttonRowPanel,BoxLayout.X_AXIS));
        exportLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        exportLabel.setText(LocalizedStrings.getString("realView.RVExporter.22"));
        buttonRowPanel.add(exportButton);
        exportButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // Starts the export flow: it resizes the chosen view, moves to page2 and opens the capture
        // program.
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startExport(e);
            }
        });
        exportButton.setFocusPainted(false);
        exportButton.setText(LocalizedStrings.getString("realView.RVExporter.24"));
        page1Panel.setLayout(page1Layout);
        page1Layout.setAlignment(FlowLayout.CENTER);
        pageTitleLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        pageTitleLabel.setText(LocalizedStrings.getString("realView.RVExporter.26"));
        page1Panel.add(chooseSizeLabel);
        page1Panel.add(sizeOptionsPanel);
        page1Panel.add(pageTitleLabel);
        page1Panel.add(perspectiveOptionsPanel);
        perspectiveOptionsPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        page1Panel.add(noteLabel);
        page1Panel.add(buttonRowPanel);
        buttonRowPanel.add(helpButton);
        // The URL is looked up from the controller's last event on each click, not once when the
        // dialog is built.
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the movie help page.
                new BrowserLauncher(DisplayUtil.getMainFrame())
                        .open(appContext.getLastEvent().movieHelpUrl());
            }
        });
        helpButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        helpButton.setFocusPainted(false);
        helpButton.setText(LocalizedStrings.getString("realView.RVExporter.28"));
        buttonRowPanel.add(spacerPanel);
        perspectiveOptionsPanel.setLayout(new BoxLayout(perspectiveOptionsPanel,BoxLayout.X_AXIS));
        perspectiveOptionsPanel.add(perspectiveRadio);
        // Perspective capture is the default. Choosing sceneRadio sends startExport,
        // restoreAndClose and getExportDimension down their cameraView branches.
        perspectiveRadio.setSelected(true);
        viewGroup.add(perspectiveRadio);
        perspectiveRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        perspectiveRadio.setFocusPainted(false);
        perspectiveRadio.setText(LocalizedStrings.getString("realView.RVExporter.30"));
        perspectiveOptionsPanel.add(sceneRadio);
        viewGroup.add(sceneRadio);
        sceneRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sceneRadio.setFocusPainted(false);
        sceneRadio.setText(LocalizedStrings.getString("realView.RVExporter.32"));
        // The name is set here, but the panel joins cardPanel only at the end of this method,
        // after page2.
        page3Panel.setName("page3");
        page2Panel.setName("page2");
        page2Panel.setBorder(new EmptyBorder(0, 20, 0, 20));
        page2Panel.setLayout(page2Layout);
        page2Layout.setVgap(10);
        page2Layout.setAlignment(FlowLayout.CENTER);
        cardPanel.add(page2Panel, page2Panel.getName());
        perspectiveHintLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        perspectiveHintLabel.setText(LocalizedStrings.getString("realView.RVExporter.36"));
        spacerLabel.setText(" ");
        perspectiveRowPanel.setLayout(new BoxLayout(perspectiveRowPanel,BoxLayout.X_AXIS));
        altLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        perspectiveRowPanel.add(altLabel);
        altLabel.setText(LocalizedStrings.getString("realView.RVExporter.39"));
        perspectiveRowPanel.add(applyButton);
        applyButton.setFocusPainted(false);
        // Applying hides the dialog and arms the exported flag that RenderStateListener waits for.
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyAndClose(e);
            }
        });
        applyButton
                .setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        applyButton.setText(LocalizedStrings.getString("realView.RVExporter.41"));
        resolutionLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        resolutionPanel.add(resolutionHeadingLabel);
        resolutionPanel.add(resolutionLabel);
        resolutionLabel.setText(LocalizedStrings.getString("realView.RVExporter.43"));
        resolutionHeadingLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        resolutionHeadingLabel.setText(LocalizedStrings.getString("realView.RVExporter.45"));
        page2Panel.add(resolutionPanel);
        page2Panel.add(spacerLabel);
        page2Panel.add(sizeInfoPanel);
        page2Panel.add(perspectiveHintLabel);
        page2Panel.add(perspectiveRowPanel);
        sizeLinePanel.setLayout(new BoxLayout(sizeLinePanel,
                BoxLayout.X_AXIS));
        sizeInfoPanel.add(sizeLinePanel);
        sizeLinePanel.add(sizeCaptionLabel);
        sizeCaptionLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeCaptionLabel.setText(LocalizedStrings.getString("realView.RVExporter.47"));
        sizeLinePanel.add(sizeValueLabel);
        sizeValueLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
        // Placeholder text that the constructor overwrites with getSizeText.
        sizeValueLabel.setText("<size>");
        dimensionHintLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeInfoPanel.add(dimensionHintLabel);
        dimensionHintLabel.setText(LocalizedStrings.getString("realView.RVExporter.51"));
        sizeOptionsPanel.add(size640Radio);
        sizeOptionsPanel.add(size1024x576Radio);
        sizeOptionsPanel.add(size800Radio);
        sizeOptionsPanel.add(size1280Radio);
        sizeOptionsPanel.add(size1024Radio);
        sizeOptionsPanel.add(size1920Radio);
        sizeOptionsPanel.add(currentSizeRadio);
        noteLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        noteLabel.setText(LocalizedStrings.getString("realView.RVExporter.53"));
        // Added last, this card is never shown by this class; it appears only when
        // RenderStateListener calls show with "page3".
        cardPanel.add(page3Panel, page3Panel.getName());
        page3Panel.add(page3Label);
        page3Label.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        page3Label.setText(LocalizedStrings.getString("realView.RVExporter.55"));
        page3Panel.add(page3ButtonPanel);
        page3ButtonPanel.add(page3ApplyButton);
        // Delegates to applyButton so both apply buttons run applyAndClose, and exported is set
        // again from page3.
        page3ApplyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyButton.doClick();
            }
        });
        page3ApplyButton.setFocusPainted(false);
        page3ApplyButton.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        page3ApplyButton.setText(LocalizedStrings.getString("realView.RVExporter.57"));
    }

    /**
     * Checks the radios in a fixed order and returns the first match, or "" if none is selected.
     * For the current size it returns Dimension.toString, the
     * "java.awt.Dimension[width=..,height=..]" form, not the "W x H" style.
     */
    private String getSizeText() {
        if (size640Radio.isSelected())
            return "640 x 480";
        if (size800Radio.isSelected())
            return "800 x 600";
        if (size1024Radio.isSelected())
            return "1024 x 768";
        if (size1024x576Radio.isSelected())
            return "1024x576";
        if (size1280Radio.isSelected())
            return "1280x720";
        if (size1920Radio.isSelected())
            return "1920x1080";
        if (currentSizeRadio.isSelected())
            return realViewWindow.getSize().toString();
        return "";
    }

    /**
     * Starts from a 0 x 0 Dimension, so no selection yields only the padding. Padding depends on
     * the view: perspective with PerspectiveView off (the embedded window) adds 10 x 46, scene
     * view adds 12 x 50, and the separate perspective window adds nothing. For example, 800 x 600
     * in scene view becomes 812 x 650.
     */
    private Dimension getExportDimension() {
        Dimension d = new Dimension();
        if (size640Radio.isSelected())
            d = new Dimension(640, 480);
        if (size800Radio.isSelected())
            d = new Dimension(800, 600);
        if (size1024Radio.isSelected())
            d = new Dimension(1024, 768);
        if (size1024x576Radio.isSelected())
            d = new Dimension(1024, 576);
        if (size1280Radio.isSelected())
            d = new Dimension(1280, 720);
        if (size1920Radio.isSelected())
            d = new Dimension(1920, 1080);
        if (currentSizeRadio.isSelected())
            d = realViewWindow.getSize();
        // pad the chosen size depending on the selected view
        if (perspectiveRadio.isSelected()) {
            // A missing PerspectiveView setting counts as true, which means no padding.
            if (!appContext.getSessionState().getDisplayBoolean("PerspectiveView", true)) { 
                d.width += 10;
                d.height += 46;
            }
        } else {
            d.width += 12;
            d.height += 50;
        }
        // Each call logs the final size to standard output.
        System.out.println("dimension W: " + d.width + " H: " + d.height);
        return d;
    }

    /**
     * Shows the padded size, not the bare preset, in "W X H" form; for example, 1024 x 768 in
     * scene view reads "1036 X 818".
     */
    private void updateSizeLabel(JRadioButton source) {
         sizeValueLabel.setText(getExportDimension().width + " X "
                + getExportDimension().height);
    }

    /**
     * Hides first, then restores only if startExport saved geometry. The branch is chosen from the
     * current view radio and the PerspectiveView setting, so the geometry goes back to the window
     * startExport changed only if neither has changed since.
     */
    private void restoreAndClose(ActionEvent e) {
        setVisible(false);
	if(savedSize == null) return;
        if (perspectiveRadio.isSelected()) {
            if (appContext.getSessionState().getDisplayBoolean("PerspectiveView", true)) {
                realViewWindow.setSize(savedSize);
                realViewWindow.setLocation(savedLocation);
            } else {
                if(embeddedView != null) {
                    embeddedView.applySize(savedSize);
                    embeddedView.setLocation(savedLocation);
                }
            }
        } else {
            cameraView.setSize(savedSize);
            cameraView.setLocation(savedLocation);
        }
        // Clicks the tertiary track only when its state differs from the one recorded at export
        // start, which returns it to that state.
        if (viewToggle.getTertiaryTrack().isSelected() != previousToggleState)
            viewToggle.getTertiaryTrack().doClick();
    }


    /**
     * Needs a configured program URL. If none is stored, it opens the setup dialog and reads the
     * setting again; if it is still empty, it returns before any window is touched.
     */
    final void startExport(ActionEvent e) {
        String program = appContext.getSessionState().getVcapString(
                "ChosenSoftwareURL");
        if (program.length() == 0) {
            // The setting is read again as soon as setVisible returns.
            new ExporterSetupDialog(appContext).setVisible(true);
            program = appContext.getSessionState().getVcapString(
                    "ChosenSoftwareURL");
            if (program.length() == 0)
                return;
        }
        // Recorded before the tertiary track may be clicked below, so restoreAndClose can tell
        // whether this method changed it.
        previousToggleState = viewToggle.getTertiaryTrack().isSelected();
        if (perspectiveRadio.isSelected()) {
            if (appContext.getSessionState().getDisplayBoolean("PerspectiveView", true)) {
                // The geometry is saved before resizing so restoreAndClose can put the window back
                // exactly.
                savedSize = realViewWindow.getSize();
                savedLocation = realViewWindow.getLocation();
                // The window gets the padded size from getExportDimension and is moved to a fixed
                // spot near the top-left corner.
                realViewWindow.setSize(getExportDimension());
                realViewWindow.setLocation(46, 22);
            } else {
                // With no embedded window, nothing is saved or resized, and savedSize keeps any
                // value from an earlier export.
                if(embeddedView != null) {
                    savedSize = embeddedView.getSize();
                    savedLocation = embeddedView.getLocation();
                    embeddedView.applySize(getExportDimension());
                    embeddedView.setLocation(42, 32);
                }
            }
        } else {
            // Scene capture saves and resizes the camera frame instead.
            savedSize = cameraView.getSize();
            savedLocation = cameraView.getLocation();
            cameraView.setSize(getExportDimension());
            cameraView.setLocation(40, 0);
        }
        // The tertiary track is selected only when the plan view is fully visible and the track is
        // not already selected.
        if (viewToggle.isFullyVisible()) {
            if (!viewToggle.getTertiaryTrack().isSelected()) {
                viewToggle.getTertiaryTrack().doClick();
            }
        }
        // Switches to the instructions card, and the close button gets a new caption while the
        // capture is set up.
        cardLayout.show(cardPanel, "page2");
        closeButton.setText(LocalizedStrings.getString("realView.RVExporter.71"));
        // The capture program's URL is opened last, after the window already has its export size
        // and position.
        new BrowserLauncher(parentFrame).open(program);
    }

    /**
     * Opens the exporter setup dialog, where the ChosenSoftwareURL value that startExport reads is
     * chosen.
     */
    final void showSettings(ActionEvent e) {
        new ExporterSetupDialog(appContext).setVisible(true);
    }

    /**
     * Clicks the plan view's primary track, hides the dialog, then sets exported. If that click
     * notifies RenderStateListener before returning, the event finds exported still false and is
     * ignored.
     */
    final void applyAndClose(ActionEvent e) {
        mainFrame.getPlanView().getPrimaryTrack().doClick();
        setVisible(false);
        exported = true;
    }
}

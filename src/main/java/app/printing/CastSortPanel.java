/*
 * Builds a panel with a four-row grid of one action button, four check boxes, a hint label and a
 * sort combo, and maps these controls to and from printing preferences in the session state. The
 * constructor stores the controller, drill, job and start page, takes resources, preferences and
 * model from the controller, and then builds the widgets. Building ends with loadCastOptions, so
 * the controls show the stored values as soon as the panel exists. saveCastOptions writes the
 * controls back under the keys CastSort, CastSymbolsBlack, SkipBlankCastMembers, CastExpand and
 * ShowHeight, and loadCastOptions reads the same keys. Both methods repeat one fixed mapping
 * between the four combo indices and the four sort strings, so the two must change together.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.util.Printer14Manager;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import model2.DocumentController;
import render3d.MainPanelManager;

/**
 * The Class CastSortPanel.
 * 
 * Lets the user choose how cast members are sorted and shown, and stores
 * the choices in the session settings.
 */


public class CastSortPanel extends JPanel {

    /** The content panel. */
    private JPanel contentPanel = new JPanel();

    /** The parent frame. */
    JFrame parentFrame;

    /** The task runner. */
    private Printer14Manager taskRunner;

    /** The print context. */
    Drill printContext;

    /** The session. */
    MainController session;

    /** The settings. */
    private ViewPreferences settings;

    /** The renderer. */
    MainPanelManager renderer;

    /** The print job. */
    DocumentController printJob;

    /** The start page. */
    int startPage;

    /** The page panel. */
    private JPanel pagePanel = new JPanel();

    /** The title label. */
    private ScalableLabel titleLabel = new ScalableLabel();

    /** The page layout. */
    private VerticalFlowLayout pageLayout = new VerticalFlowLayout();

    /** The header panel. */
    private JPanel headerPanel = new JPanel();

    /** The spacer panel. */
    private JPanel spacerPanel = new JPanel();

    /** The options panel. */
    private JPanel optionsPanel = new JPanel();

    /** The options layout. */
    private VerticalFlowLayout optionsLayout = new VerticalFlowLayout();

    /** The grid panel. */
    private JPanel gridPanel = new JPanel();

    /** The content layout. */
    private BorderLayout contentLayout = new BorderLayout();

    /** The root layout. */
    private BorderLayout rootLayout = new BorderLayout();

    /** The symbols black check. */
    private final JCheckBox symbolsBlackCheck = new JCheckBox();

    /** The skip blank check. */
    private final JCheckBox skipBlankCheck = new JCheckBox();

    /** The expand check. */
    private final JCheckBox expandCheck = new JCheckBox();

    /** The show height check. */
    private final JCheckBox showHeightCheck = new JCheckBox();

    /** The sort combo. */
    private final StringComboBox sortCombo = new StringComboBox();

    /** The hint label. */
    private final JLabel hintLabel = new JLabel();

    /** The action button. */
    private final JButton actionButton = new JButton();

    /** The font scale. */
    private float fontScale = 1.0f;

    /** The filler. */
    private JPanel filler = new JPanel();

    /**
     * Instantiates a new cast sort panel.
     * 
     * 
     * @param app
     *            the app
     * @param drill
     *            the drill
     * @param job
     *            the job
     * @param startPage
     *            the start page
     */
    public CastSortPanel(MainController app,
            Drill drill, DocumentController job, int startPage) {
        // Any exception during setup is printed and not rethrown, so the caller still receives the
        // panel even when setup stops partway.
        try {
            this.session = app;
            this.printContext = drill;
            this.printJob = job;
            this.startPage = startPage;

            taskRunner = app.getResources();
            // settings must be assigned before initComponents runs, because initComponents ends
            // with loadCastOptions, which reads this field.
            settings = app.getSessionState();
            renderer = app.getModel();

            // Every font built in initComponents is round(10 * fontScale) points, so this must
            // come first; a scale of 1.25 gives round(12.5) = 13.
            fontScale = DisplayUtil.limitScale(2.5f);
            contentPanel.setBackground(DisplayUtil.getBackgroundColor());

            taskRunner.reset();

            initComponents();

            // Applies the theme background again after initComponents, which sets the content
            // panel red partway through; without this line the red would remain.
            contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inits the components.
     */
    private void initComponents() {
        this.setLayout(rootLayout);
        contentPanel.setLayout(contentLayout);

        pagePanel.setBackground(Color.white);
        pagePanel.setBounds(new Rectangle(125, 115, 481, 356));
        pagePanel.setLayout(pageLayout);
        titleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 32)); //$NON-NLS-1$
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("CoverSheetPrinter.13")); //$NON-NLS-1$
        titleLabel.setForeground(Color.black);
        headerPanel.setBackground(Color.white);
        headerPanel.setPreferredSize(new Dimension(471, 130));
        spacerPanel.setBackground(Color.white);
        spacerPanel.setPreferredSize(new Dimension(467, 20));
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setOpaque(true);

        contentPanel.setBackground(Color.red);
        gridPanel.setOpaque(true);

        // With four fixed rows and 0 columns, GridLayout derives the column count: the eight
        // components added below give ceil(8 / 4) = 2 columns, filled left to right, so each row
        // holds one pair: button and symbols box, hint and skip-blank box, combo and expand box,
        // filler and show-height box.
        GridLayout gla = new GridLayout(4, 0);
        gla.setVgap(2);
        gla.setHgap(2);
        gridPanel.setLayout(gla);

        // The vertical flow layout stacks these top to bottom in the order they are added: header,
        // title, spacer, options.
        pagePanel.add(headerPanel, null);
        pagePanel.add(titleLabel, null);
        pagePanel.add(spacerPanel, null);
        pagePanel.add(optionsPanel, null);

        contentPanel.add(gridPanel, BorderLayout.CENTER);

        gridPanel.add(actionButton);
        actionButton.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        actionButton.setText(LocalizedStrings.getString("cast.CastEditor.83")); //$NON-NLS-1$
        actionButton.addActionListener(new app.printing.LaunchVelviRaListener(
                this));

        gridPanel.add(symbolsBlackCheck);
        symbolsBlackCheck.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        symbolsBlackCheck.setOpaque(true);
        symbolsBlackCheck.setText(LocalizedStrings.getString("cast.CastEditor.22")); //$NON-NLS-1$

        gridPanel.add(hintLabel);
        hintLabel.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        hintLabel.setText(LocalizedStrings.getString("cast.CastEditor.26")); //$NON-NLS-1$

        gridPanel.add(skipBlankCheck);
        skipBlankCheck.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        skipBlankCheck.setOpaque(true);
        skipBlankCheck.setText(LocalizedStrings.getString("cast.CastEditor.31")); //$NON-NLS-1$

        gridPanel.add(sortCombo);
        gridPanel.add(expandCheck);
        expandCheck.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        expandCheck.setOpaque(true);
        expandCheck.setText(LocalizedStrings.getString("cast.CastEditor.33")); //$NON-NLS-1$

        // The empty filler takes the left cell of the last row, which puts the show-height box in
        // the right column under the other check boxes.
        gridPanel.add(filler);
        filler.setOpaque(true);

        gridPanel.add(showHeightCheck);

        showHeightCheck.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        showHeightCheck.setOpaque(true);
        showHeightCheck.setText(LocalizedStrings.getString("cast.CastEditor.34")); //$NON-NLS-1$

        sortCombo.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(10.0f * fontScale))); //$NON-NLS-1$
        // The order of these four items fixes combo indices 0 to 3, which saveCastOptions and
        // loadCastOptions translate to sort strings; reordering them means changing both mappings.
        sortCombo.addItem(LocalizedStrings.getString("cast.CastEditor.28")); //$NON-NLS-1$
        sortCombo.addItem(LocalizedStrings.getString("cast.CastEditor.18")); //$NON-NLS-1$
        sortCombo.addItem(LocalizedStrings.getString("cast.CastEditor.16")); //$NON-NLS-1$
        sortCombo.addItem(LocalizedStrings.getString("cast.CastEditor.20")); //$NON-NLS-1$

        this.add(contentPanel, BorderLayout.CENTER);

        // Runs last so that every control exists and the combo already holds its four items before
        // the stored values are applied.
        this.loadCastOptions();
    }

    /**
     * Save cast options.
     */
    void saveCastOptions() {
        // Preferences are fetched again from the session here. Each index from 0 to 3 writes one
        // sort string; any other index writes nothing, so the stored CastSort value stays as it
        // was.
        ViewPreferences settings = session.getSessionState();

        if (sortCombo.getSelectedIndex() == 0) {
            settings.setPrintingString("CastSort", "id");
        }

        if (sortCombo.getSelectedIndex() == 1) {
            // For example, index 1 stores label.symbol.name, and loadCastOptions maps that string
            // back to index 1.
            settings.setPrintingString("CastSort", "label.symbol.name");
        }

        if (sortCombo.getSelectedIndex() == 2) {
            settings.setPrintingString("CastSort", "name.symbol.label");
        }

        if (sortCombo.getSelectedIndex() == 3) {
            settings.setPrintingString("CastSort", "symbol.label.name");
        }

        // Each check box is written under its own key, whether or not a sort string was written
        // above.
        settings.setPrintingBoolean("CastSymbolsBlack",
                symbolsBlackCheck.isSelected());

        settings.setPrintingBoolean("SkipBlankCastMembers",
                skipBlankCheck.isSelected());

        settings.setPrintingBoolean("CastExpand", expandCheck.isSelected());
        settings.setPrintingBoolean("ShowHeight", showHeightCheck.isSelected());

        settings.shouldAskUpdate();
    }

    /**
     * Load cast options.
     */
    void loadCastOptions() {
        // When CastSort was never saved, the default symbol.label.name selects index 3; a stored
        // string that matches none of the four leaves the combo selection unchanged.
        String sort = settings.getPrintingString("CastSort", "symbol.label.name");

        if (sort.equals("id")) {
            sortCombo.setSelectedIndex(0);
        }

        if (sort.equals("label.symbol.name")) {
            sortCombo.setSelectedIndex(1);
        }

        if (sort.equals("name.symbol.label")) {
            sortCombo.setSelectedIndex(2);
        }

        if (sort.equals("symbol.label.name")) {
            sortCombo.setSelectedIndex(3);
        }

        // Each check box starts selected when its key has never been saved.
        symbolsBlackCheck.setSelected(settings.getPrintingBoolean("CastSymbolsBlack",
                true));

        skipBlankCheck.setSelected(settings.getPrintingBoolean("SkipBlankCastMembers",
                true));

        expandCheck.setSelected(settings.getPrintingBoolean("CastExpand", true));
        showHeightCheck.setSelected(settings.getPrintingBoolean("ShowHeight",
                true));
    }

}

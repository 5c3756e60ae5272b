/*
 * Builds a Swing panel in the upload dialog where the user edits thirteen coordinate terms, and
 * shows which export is being uploaded. The constructor takes the document's grid layer as the
 * term store, lays out the label and text-field rows, then fills every field from that store with
 * loadTerms. saveTerms writes the field texts back to the same store. loadConfigTerms instead
 * fills the fields from saved printing preferences, using defaults from a formatter built on the
 * document's measure, and then calls saveTerms. Every pixel and font size is multiplied by the UI
 * scale read once in the constructor.
 */
package app.upload;

import udb.UDBManager;

import model2.DocumentController;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import app.drill.Drill;

import app.util.FileUtil;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.ViewPreferences;
import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import render3d.MainPanelManager;

import app.geom.CoordFormatter;

public class CoordinatePrinterPanel extends JPanel {
    private UploadDialog owner;
    private MainController config;

    private Drill exportInfo;
    private UDBManager session;
    private boolean ready = true;
    private DocumentController document;
    /**
     * The grid layer from the document, used as the term store by loadTerms and saveTerms. It is
     * written with its full package name because the imported app.geom.CoordFormatter has the same
     * simple name.
     */
    private model2.CoordFormatter coordinateTerms;
    private MainPanelManager printerInfo;
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout northLayout = new BorderLayout();
    private final BoxLayout2 leftTermsLayout = new BoxLayout2();
    private final BoxLayout2 rightTermsLayout = new BoxLayout2();
    private final BoxLayout2 topTermsLayout = new BoxLayout2();
    private final BoxLayout2 bottomTermsLayout = new BoxLayout2();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 4, 0, 4);
    private final JPanel southPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel unusedPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final ScalableButton termsSettings = new ScalableButton();
    private final VerticalFlowLayout northFlowLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout termsFlowLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout stepsFlowLayout = new VerticalFlowLayout();
    private final BorderLayout fieldsLayout = new BorderLayout();
    private final BorderLayout headerLayout = new BorderLayout();
    private final BorderLayout footerLayout = new BorderLayout();
    private final Border paddedBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final JScrollPane scrollPane = new JScrollPane();
    private final BoxLayout2 stepsBoxLayout = new BoxLayout2();
    private final BoxLayout2 yardBoxLayout = new BoxLayout2();
    private final BoxLayout2 sideBoxLayout = new BoxLayout2();
    private final BoxLayout2 lineBoxLayout = new BoxLayout2();
    private final ScaledTextArea unitsChooser = new ScaledTextArea();
    private final ScalableLabel exportLabel = new ScalableLabel();
    private final ScalableLabel uploadLabel = new ScalableLabel();
    private final JPanel fieldsHolderPanel = new JPanel();
    private final JPanel headerPanel = new JPanel();
    private final JPanel leftLabelPanel = new JPanel();
    private final JPanel termsPanel = new JPanel();
    private final JPanel firstSparePanel = new JPanel();
    private final JPanel secondSparePanel = new JPanel();
    private final JPanel titlePanel = new JPanel();
    private final ScalableLabel leftTermLabel = new ScalableLabel();
    private final ScalableLabel rightTermLabel = new ScalableLabel();
    private final ScalableLabel topTermLabel = new ScalableLabel();
    private final ScalableLabel bottomTermLabel = new ScalableLabel();
    private final JTextField leftTermField = new JTextField();
    private final JTextField rightTermField = new JTextField();
    private final JTextField topTermField = new JTextField();
    private final JTextField bottomTermField = new JTextField();
    private final JPanel leftRowPanel = new JPanel();
    private final JPanel rightRowPanel = new JPanel();
    private final JPanel topRowPanel = new JPanel();
    private final JPanel bottomRowPanel = new JPanel();
    private final JPanel stepsRowPanel = new JPanel();
    private final ScalableLabel stepsLabel = new ScalableLabel();
    private final JTextField stepsField = new JTextField();
    private final JPanel horzYardRowPanel = new JPanel();
    private final ScalableLabel horzYardLabel = new ScalableLabel();
    private final JTextField horzYardField = new JTextField();
    private final JPanel sideRowPanel = new JPanel();
    private final ScalableLabel sideLabel = new ScalableLabel();
    private final JTextField sideField = new JTextField();
    private final JPanel insideRowPanel = new JPanel();
    private final ScalableLabel insideLabel = new ScalableLabel();
    private final JTextField insideField = new JTextField();
    private final JPanel vertYardRowPanel = new JPanel();
    private final ScalableLabel vertYardLabel = new ScalableLabel();
    private final JTextField vertYardField = new JTextField();
    private final JPanel outsideRowPanel = new JPanel();
    private final ScalableLabel outsideLabel = new ScalableLabel();
    private final JTextField outsideField = new JTextField();
    private final JPanel inFrontRowPanel = new JPanel();
    private final ScalableLabel inFrontLabel = new ScalableLabel();
    private final JTextField inFrontField = new JTextField();
    private final JPanel behindRowPanel = new JPanel();
    private final ScalableLabel behindLabel = new ScalableLabel();
    private final JTextField behindField = new JTextField();
    private final JPanel hashRowPanel = new JPanel();
    private final ScalableLabel hashLabel = new ScalableLabel();
    private final JTextField hashField = new JTextField();
    private final JPanel leftTermsPanel = new JPanel();
    private final JPanel rightTermsPanel = new JPanel();
    private final JPanel centerContentPanel = new JPanel();
    private final JPanel firstSpacerPanel = new JPanel();
    private final JPanel secondSpacerPanel = new JPanel();
    private final JPanel thirdSpacerPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final ScalableButton actionButton = new ScalableButton();
    /**
     * Created in initComponents from the document's measure. Until then it is null, so
     * loadConfigTerms must only run after construction. It supplies only default texts and never
     * receives field values.
     */
    private CoordFormatter termsKeys;

    /**
     * Multiplied into every size and font size in initComponents. It keeps 1.0 until the
     * constructor reads the display scale.
     */
    private float scale = 1.0F;

    /**
     * Stores the collaborators, builds the components, fills the fields from the document's terms,
     * and sets the two header label texts. Document and config must be non-null, because their
     * getters are called at once.
     */
    public CoordinatePrinterPanel(UploadDialog owner, MainController config, Drill exportInfo, DocumentController document) {
        try {
            this.owner = owner;
            this.document = document;
            this.config = config;
            this.exportInfo = exportInfo;
            // This must be set before loadTerms runs, since loadTerms reads every term from it.
            this.coordinateTerms = document.getGridLayer();
            this.printerInfo = config.getModel();
            this.session = config.getNav();
            // Read before initComponents so the scaled sizes use the real factor. Moving this line
            // later would leave every component sized at scale 1.0.
            this.scale = DisplayUtil.getUiScale();

            // Order matters here. initComponents gives each field a localized or literal starting
            // text, and loadTerms then overwrites all thirteen fields with the values stored in
            // the document.
            initComponents();
            loadTerms();

            // The title part names the sheet's file when sheet info exists, and otherwise the
            // export's raw file name. In both branches the closing parenthesis is appended to the
            // name before it is formatted.
            if (exportInfo.getSheetInfo() != null) {
                uploadLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.27") + " " + exportInfo.getTitle() + " " +
                        LocalizedStrings.getString("udb.UDBUploadExportDialog.10") + FileUtil.formatFileName(exportInfo.getSheetInfo().getFileName() + ")"));
            } else {
                uploadLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.27") + " " + exportInfo.getTitle() + " " +
                        LocalizedStrings.getString("udb.UDBUploadExportDialog.10") + FileUtil.formatFileName(exportInfo.getFileNameRaw() + ")"));
            }

            // Unlike uploadLabel, this text always uses the raw file name, whether or not sheet
            // info exists.
            exportLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.12") +
                    FileUtil.formatFileName(exportInfo.getFileNameRaw() + ")"));

            southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        } catch (Exception e) {
            // Any exception from the steps above lands here and is only printed. The remaining
            // steps are skipped, so the panel may be shown with only some components built or some
            // fields unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Creates termsKeys, sets each label and field's font, size and starting text, nests the rows
     * into two columns, and places the columns under a title area holding uploadLabel. Labels are
     * fixed at 110 by 14 (or 20) and fields at 110 by 20, all times scale. For example, scale 1.25
     * gives 138 by 18 for labels, 138 by 25 for fields and 13-point fonts, because Math.round
     * rounds the halves 137.5, 17.5 and 12.5 upward.
     */
    private void initComponents() {
        // Depends on document being set in the constructor. The measure built here decides
        // the default texts that loadConfigTerms falls back to.
        termsKeys = new CoordFormatter(document.createMeasure());

        setBackground(Color.lightGray);
        // At scale 1.5 this requests a 750 by 750 panel. The BorderLayout set next decides the
        // child sizes, not this call.
        setSize(new Dimension(Math.round(scale * 500), Math.round(scale * 500)));
        setLayout(mainLayout);
        // Setting minimum, preferred and maximum to the same size keeps each label at a fixed
        // width, so the box layout cannot stretch it and the fields line up across rows.
        leftTermLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        leftTermLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        leftTermLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        leftTermLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        leftTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        leftTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.46"));
        rightTermLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        rightTermLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        rightTermLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        rightTermLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        rightTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rightTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.48"));
        topTermLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        topTermLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        topTermLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        topTermLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        topTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        topTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.50"));
        bottomTermLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        bottomTermLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        bottomTermLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        bottomTermLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        bottomTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.52"));
        leftTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        leftTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.54"));
        leftTermField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        leftTermField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        leftTermField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        rightTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        rightTermField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        rightTermField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        rightTermField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        rightTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.56"));
        topTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        topTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.58"));
        topTermField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        topTermField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        topTermField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        bottomTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        bottomTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.60"));
        bottomTermField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        bottomTermField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        bottomTermField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        // The four direction rows each get their own BoxLayout2 field. Each row places its
        // right-aligned label just left of its field.
        leftRowPanel.setOpaque(true);
        rightRowPanel.setOpaque(true);
        topRowPanel.setOpaque(true);
        bottomRowPanel.setOpaque(true);
        leftRowPanel.setLayout(this.leftTermsLayout);
        rightRowPanel.setLayout(this.rightTermsLayout);
        topRowPanel.setLayout(this.topTermsLayout);
        bottomRowPanel.setLayout(this.bottomTermsLayout);
        topRowPanel.add(topTermLabel);
        topRowPanel.add(topTermField);
        bottomRowPanel.add(bottomTermLabel);
        bottomRowPanel.add(bottomTermField);
        leftRowPanel.add(leftTermLabel);
        leftRowPanel.add(leftTermField);
        rightRowPanel.add(rightTermLabel);
        rightRowPanel.add(rightTermField);
        // The left column lists the left, right, top and bottom rows, then the outside, in-front,
        // behind and hash rows. The last four are filled further down, after they are added here.
        leftTermsPanel.add(leftRowPanel);
        leftTermsPanel.add(rightRowPanel);
        leftTermsPanel.add(topRowPanel);
        leftTermsPanel.add(bottomRowPanel);
        leftTermsPanel.add(outsideRowPanel);
        leftTermsPanel.add(inFrontRowPanel);
        leftTermsPanel.add(behindRowPanel);
        leftTermsPanel.add(hashRowPanel);
        centerContentPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));

        // The right column is built row by row: steps, horizontal yard, vertical yard, side and
        // inside, then three spacers and the button row.
        rightTermsPanel.add(stepsRowPanel);

        stepsRowPanel.setLayout(this.stepsBoxLayout);
        stepsRowPanel.setOpaque(true);
        stepsRowPanel.add(stepsLabel);
        stepsLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        stepsLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        stepsLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        stepsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stepsLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        stepsLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.983"));
        stepsRowPanel.add(stepsField);
        // This literal, and the "yd ln" texts below, are only starting texts. loadTerms in the
        // constructor replaces them with the document's values.
        stepsField.setText("Steps");
        stepsField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        stepsField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        stepsField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        stepsField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        rightTermsPanel.add(horzYardRowPanel);

        horzYardRowPanel.setLayout(this.yardBoxLayout);
        horzYardRowPanel.setOpaque(true);
        horzYardRowPanel.add(horzYardLabel);
        horzYardLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        horzYardLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        horzYardLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        horzYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        horzYardLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        // The trailing space is part of the label text, so the visible gap before the field comes
        // from here and not from the layout.
        horzYardLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.984") + " ");
        horzYardRowPanel.add(horzYardField);
        horzYardField.setText("yd ln");
        horzYardField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        horzYardField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        horzYardField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        horzYardField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        rightTermsPanel.add(vertYardRowPanel);

        vertYardRowPanel.setLayout(this.lineBoxLayout);
        vertYardRowPanel.setOpaque(true);
        vertYardRowPanel.add(vertYardLabel);
        vertYardLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        vertYardLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        vertYardLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        vertYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        vertYardLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        vertYardLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.985") + " ");
        vertYardRowPanel.add(vertYardField);
        vertYardField.setText("yd ln");
        vertYardField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        vertYardField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        vertYardField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        vertYardField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        // The side and inside rows are added before they get their layouts and children. The
        // layout set later is what is used when the column is laid out.
        rightTermsPanel.add(sideRowPanel);

        rightTermsPanel.add(insideRowPanel);

        insideRowPanel.setLayout(new BoxLayout2());
        insideRowPanel.setOpaque(true);
        sideRowPanel.setLayout(this.sideBoxLayout);
        sideRowPanel.setOpaque(true);
        sideRowPanel.add(sideLabel);
        sideLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        sideLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        sideLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(14 * scale)));
        sideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sideLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        sideLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.986"));
        sideRowPanel.add(sideField);
        sideField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.986"));
        sideField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        sideField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        sideField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        sideField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideRowPanel.add(insideLabel);
        // The inside, outside, in-front, behind and hash labels are 20 units tall, while the
        // labels of the other rows are 14. That leaves these rows with labels as tall as their
        // fields.
        insideLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        insideLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        insideLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.265"));
        insideRowPanel.add(insideField);
        insideField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.265"));
        insideField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        insideField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        insideField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        outsideRowPanel.setLayout(new BoxLayout2());
        outsideRowPanel.setOpaque(true);
        outsideRowPanel.add(outsideLabel);
        outsideLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        outsideLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        outsideLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        outsideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        outsideLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        outsideLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.109"));
        outsideRowPanel.add(outsideField);
        outsideField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.109"));
        outsideField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        outsideField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        outsideField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        outsideField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        inFrontRowPanel.setLayout(new BoxLayout2());
        inFrontRowPanel.setOpaque(true);
        inFrontRowPanel.add(inFrontLabel);
        inFrontLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        inFrontLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        inFrontLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        inFrontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        inFrontLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        inFrontLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.110"));
        inFrontRowPanel.add(inFrontField);
        inFrontField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.110"));
        inFrontField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        inFrontField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        inFrontField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        inFrontField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        behindRowPanel.setLayout(new BoxLayout2());
        behindRowPanel.setOpaque(true);
        behindRowPanel.add(behindLabel);
        behindLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        behindLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        behindLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        behindLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        behindLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        behindLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.111"));
        behindRowPanel.add(behindField);
        behindField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.111"));
        behindField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        behindField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        behindField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        behindField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));

        hashRowPanel.setLayout(new BoxLayout2());
        hashRowPanel.setOpaque(true);
        hashRowPanel.add(hashLabel);
        hashLabel.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        hashLabel.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        hashLabel.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        hashLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hashLabel.setFont(new Font("", Font.PLAIN, Math.round(10 * scale)));
        hashLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.112"));
        hashRowPanel.add(hashField);
        hashField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.112"));
        hashField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        hashField.setMinimumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        hashField.setPreferredSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));
        hashField.setMaximumSize(new Dimension(Math.round(110 * scale), Math.round(20 * scale)));


        // Three opaque spacers, each preferring 14 by 24 times scale, push the button row about 72
        // units down at scale 1.0.
        thirdSpacerPanel.setOpaque(true);
        thirdSpacerPanel.setPreferredSize(new Dimension(Math.round(14 * scale), Math.round(24 * scale)));
        secondSpacerPanel.setOpaque(true);
        secondSpacerPanel.setPreferredSize(new Dimension(Math.round(14 * scale), Math.round(24 * scale)));
        firstSpacerPanel.setOpaque(true);
        firstSpacerPanel.setPreferredSize(new Dimension(Math.round(14 * scale), Math.round(24 * scale)));
        buttonPanel.setOpaque(true);
        buttonPanel.setLayout(new BoxLayout2());
        // The 70-unit left inset is not multiplied by scale, so at larger scales the button moves
        // less to the right compared with the scaled fields.
        buttonPanel.setBorder(new EmptyBorder(2, 70, 0, 0));
        actionButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        actionButton.setPreferredSize(new Dimension(Math.round(135 * scale), Math.round(23 * scale)));
        actionButton.setFocusPainted(false);
        actionButton.setText(LocalizedStrings.getString("printer.CoordinatePrinter.108"));
        // Presses of the button go to a ButtonListener that is given this panel.
        actionButton.addActionListener(new ButtonListener(this));
        rightTermsPanel.add(firstSpacerPanel);
        rightTermsPanel.add(secondSpacerPanel);
        rightTermsPanel.add(thirdSpacerPanel);
        buttonPanel.add(actionButton);
        rightTermsPanel.add(buttonPanel);
        centerContentPanel.setOpaque(true);
        // The two columns sit side by side in this box, left column first.
        centerContentPanel.setLayout(new BoxLayout2());
        centerContentPanel.add(leftTermsPanel);
        centerContentPanel.add(rightTermsPanel);
        leftTermsPanel.setOpaque(true);
        leftTermsPanel.setLayout(this.termsFlowLayout);
        rightTermsPanel.setOpaque(true);
        rightTermsPanel.setLayout(this.stepsFlowLayout);
        // termsFlowLayout is also the layout of termsPanel below, so these gaps and the LEFT
        // alignment set later apply to both panels.
        this.termsFlowLayout.setHgap(5);
        this.termsFlowLayout.setVgap(5);
        this.stepsFlowLayout.setHgap(5);
        this.stepsFlowLayout.setVgap(5);
        termsPanel.setOpaque(true);
        // termsPanel holds only uploadLabel. exportLabel gets a font and text but is added to no
        // panel here.
        termsPanel.setLayout(this.termsFlowLayout);
        termsPanel.add(uploadLabel);
        northPanel.setOpaque(true);
        northPanel.setLayout(northLayout);
        centerPanel.setLayout(centerLayout);
        centerPanel.setBorder(emptyBorder);
        centerPanel.setOpaque(true);
        // The title area takes the north of the center panel, and the two term columns take the
        // rest.
        centerPanel.add(titlePanel, "North");
        centerPanel.add(centerContentPanel, "Center");
        eastPanel.setOpaque(true);
        // northPanel and southPanel get no children here. In the constructor southPanel only
        // receives a background colour.
        add(northPanel, "North");
        add(centerPanel, "Center");
        add(southPanel, "South");

        stepsFlowLayout.setAlignment(FlowLayout.LEFT);
        termsFlowLayout.setAlignment(FlowLayout.LEFT);
        northFlowLayout.setAlignment(FlowLayout.CENTER);
        exportLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(scale * 12)));
        uploadLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(scale * 12)));
        fieldsHolderPanel.setOpaque(true);
        // Fixes the holder of the upload label at 250 by 40 times scale, so a long upload text is
        // cut off by the holder rather than widening the title area.
        fieldsHolderPanel.setPreferredSize(new Dimension(Math.round(scale * 250), Math.round(scale * 40)));
        fieldsHolderPanel.setLayout(fieldsLayout);
        fieldsHolderPanel.add(termsPanel, BorderLayout.CENTER);
        titlePanel.setOpaque(true);
        titlePanel.add(fieldsHolderPanel);
        // The layout is set after the holder was added. Existing children stay in the panel and
        // are arranged by the new layout.
        titlePanel.setLayout(northFlowLayout);
        titlePanel.setBorder(paddedBorder);
    }

    // Fills the fields from the saved printing preferences, falling back to the default labels, then stores them.
    final void loadConfigTerms() {
        // Each call below reads a printing preference by its key and passes the formatter's label
        // as the fallback text. Whatever ends up in the fields is then pushed into the document by
        // saveTerms, so calling this replaces the grid layer's current terms.
        ViewPreferences preferences = config.getSessionState();

        leftTermField.setText(preferences.getPrintingString("LeftTerm",
                termsKeys.label(CoordFormatter.SOUTH_KEY)));

        rightTermField.setText(preferences.getPrintingString("RightTerm",
                termsKeys.label(CoordFormatter.NORTH_KEY)));

        topTermField.setText(preferences.getPrintingString("TopTerm",
                termsKeys.label(CoordFormatter.WEST_KEY)));

        bottomTermField.setText(preferences.getPrintingString("BottomTerm",
                termsKeys.label(CoordFormatter.EAST_KEY)));

        stepsField.setText(preferences.getPrintingString("StepsTerm",
                termsKeys.label(CoordFormatter.DEGREES_KEY)));

        horzYardField.setText(preferences.getPrintingString("HorzYardLineTerm",
                termsKeys.label(CoordFormatter.MINUTES_KEY)));

        // Both yard-line fields fall back to the same minutes label, so without saved preferences
        // they show identical text.
        vertYardField.setText(preferences.getPrintingString("VertYardLineTerm",
                termsKeys.label(CoordFormatter.MINUTES_KEY)));

        sideField.setText(preferences.getPrintingString("SideLineTerm",
                termsKeys.label(CoordFormatter.ZERO_KEY)));

        // From here the pairing shifts by one field. outsideField takes the InsideTerm preference,
        // inFrontField takes OutsideTerm, behindField takes InFrontTerm, hashField takes
        // BehindTerm, and insideField takes HashTerm. saveTerms and loadTerms use the same
        // pairing, so each preference returns to the setter and getter of its own name.
        outsideField.setText(preferences.getPrintingString("InsideTerm",
                termsKeys.label(CoordFormatter.LEFT_KEY)));

        inFrontField.setText(preferences.getPrintingString("OutsideTerm",
                termsKeys.label(CoordFormatter.RIGHT_KEY)));

        behindField.setText(preferences.getPrintingString("InFrontTerm",
                termsKeys.label(CoordFormatter.NEAR_KEY)));

        hashField.setText(preferences.getPrintingString("BehindTerm",
                termsKeys.label(CoordFormatter.FAR_KEY)));

        // insideField is filled last here, although its row sits in the right column between the
        // side row and the spacers.
        insideField.setText(preferences.getPrintingString("HashTerm",
                termsKeys.label(CoordFormatter.TOTAL_KEY)));

        // Without this call the new texts would appear only on screen, and the grid layer would
        // keep its previous terms.
        saveTerms();
    }

    // Copies the field texts into the document's coordinate terms.
    public void saveTerms() {
        // Texts are passed on as typed, with no trimming or check. An empty field sets an empty
        // term.
        coordinateTerms.setTopTerm(this.topTermField.getText());
        coordinateTerms.setBottomTerm(this.bottomTermField.getText());
        coordinateTerms.setLeftTerm(this.leftTermField.getText());
        coordinateTerms.setRightTerm(this.rightTermField.getText());
        coordinateTerms.setStepsTerm(this.stepsField.getText());
        coordinateTerms.setHorzYardLineTerm(this.horzYardField.getText());
        coordinateTerms.setVertYardLineTerm(this.vertYardField.getText());
        coordinateTerms.setSideLineTerm(this.sideField.getText());
        // outsideField feeds setInsideTerm, and the next three setters take inFrontField,
        // behindField and hashField. insideField feeds setHashTerm. This matches the field-to-term
        // pairing in loadTerms and loadConfigTerms, so a load followed by a save leaves every term
        // unchanged.
        coordinateTerms.setInsideTerm(this.outsideField.getText());
        coordinateTerms.setOutsideTerm(this.inFrontField.getText());
        coordinateTerms.setInFrontTerm(this.behindField.getText());
        coordinateTerms.setBehindTerm(this.hashField.getText());
        coordinateTerms.setHashTerm(this.insideField.getText());
    }

    /**
     * Mirrors saveTerms getter for setter. Together with saveTerms it keeps each field tied to one
     * term of the grid layer, so the panel can be rebuilt from the document at any time.
     */
    private void loadTerms() {
        this.leftTermField.setText(coordinateTerms.getLeftTerm());
        this.rightTermField.setText(coordinateTerms.getRightTerm());
        this.topTermField.setText(coordinateTerms.getTopTerm());
        this.bottomTermField.setText(coordinateTerms.getBottomTerm());
        this.stepsField.setText(coordinateTerms.getStepsTerm());
        this.horzYardField.setText(coordinateTerms.getHorzYardLineTerm());
        this.vertYardField.setText(coordinateTerms.getVertYardLineTerm());
        this.sideField.setText(coordinateTerms.getSideLineTerm());
        // insideField shows the hash term, and outsideField, inFrontField, behindField and
        // hashField show the inside, outside, in-front and behind terms. This is the same pairing
        // saveTerms writes back.
        this.insideField.setText(coordinateTerms.getHashTerm());
        this.outsideField.setText(coordinateTerms.getInsideTerm());
        this.inFrontField.setText(coordinateTerms.getOutsideTerm());
        this.behindField.setText(coordinateTerms.getInFrontTerm());
        this.hashField.setText(coordinateTerms.getBehindTerm());
    }

}

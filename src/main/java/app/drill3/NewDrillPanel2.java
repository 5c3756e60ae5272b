/*
 * Builds the form for setting up a new drill: name, output name, count, optional export and source
 * files, a choice between starting fresh and adding counts to a listed file, and where in that
 * file to continue. Small listener classes in this package call back into its package-private
 * methods, so typing, browsing and selecting update the panel and, through updateControlStates,
 * the parent dialog's buttons. After construction, populateFiles fills the list and both combos
 * before the getters are read. promptSeparator may change the separator field, which getSeparator
 * overrides for csv sources.
 */
package app.drill3;

import R.MessageDialog;
import R.SeparatorDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ui.PickAudioDialog;
import app.drill.ui.PickMideTorDialog;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.util.FileUtil;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NewDrillPanel2 extends SizedPanel {

    /**
     * Supplies session defaults and profile directories; initComponents reads it, so it must be
     * set before that call.
     */
    private MainController controller;
    /**
     * Receives updateButtons calls and provides the dirty flag that isInputValid consults.
     */
    private NewFileDialog2 parentDialog;

    /**
     * Holds the result of the last isInputValid call; nothing else writes it.
     */
    private boolean valid = false;

    /**
     * Changed only when the user confirms the separator dialog in promptSeparator.
     */
    private String separator = "\t"; // default to tab

    /**
     * Index 0 holds the skip entry, so the result names a real file only when
     * hasExportFileSelected is true.
     */
    public String getFileUrl() {
        return "file:" + ((PathItem) exportFileCombo.getSelectedItem()).rawPath;
    }

    public String getSourceFile() {
        return ((PathItem) sourceFileCombo.getSelectedItem()).rawPath;
    }

    /**
     * The csv test uses the raw path: sheet.csv returns a comma even if a tab was confirmed, while
     * sheet.txt returns the confirmed separator or the tab default.
     */
    public String getSeparator() {

        // csv files are always comma separated
        if (FileUtil.hasExtension(getSourceFile(), "csv")) {
            return ",";
        }

        return separator;
    }

    public String getOutputName() {
        return outputNameField.getText();
    }

    public String getTrimmedName() {
        return nameField.getText().trim();
    }


    public boolean isAddCountsSelected() {
        return addCountsRadio.isSelected();
    }

    /**
     * Index 0 is the skip entry added by populateFiles and -1 means no selection, so only indexes
     * above 0 are real files; the same holds for the source combo below.
     */
    public boolean hasExportFileSelected() {
        return exportFileCombo.getSelectedIndex() > 0;
    }

    public boolean hasSourceFileSelected() { return sourceFileCombo.getSelectedIndex() > 0;}

    /**
     * Skip rows range from 0 to 5000 starting at 0; counts range from 1 to 4000 starting at 300.
     * getSkipValue and getCountValue read these models after committing the editors.
     */
    private final SpinnerNumberModel skipModel = new SpinnerNumberModel(0, 0, 5000, 1);
    private final SpinnerNumberModel countModel = new SpinnerNumberModel(300, 1, 4000, 1);

    private final Border listBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(new Color(127, 157, 185), 2),
        BorderFactory.createEmptyBorder(5, 5, 5, 5));

    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();

    private final JList fileList = new JList();
    private final JScrollPane fileListScroll = new JScrollPane();

    /**
     * The three source-position radios form one exclusive group and the two mode radios another,
     * so each group has at most one selection.
     */
    private final ButtonGroup sourceGroup = new ButtonGroup();
    private final ButtonGroup modeGroup = new ButtonGroup();

    private final ScaledLabel nameLabel = new ScaledLabel();
    private final ScaledLabel countLabel = new ScaledLabel();
    private final ScaledLabel headerLabel = new ScaledLabel();
    private final ScaledLabel optionsLabel = new ScaledLabel();
    private final ScaledLabel hintLabel = new ScaledLabel();
    private final ScaledLabel outputLabel = new ScaledLabel();
    private final ScaledLabel exportLabel = new ScaledLabel();
    private final ScaledLabel sourceLabel = new ScaledLabel();

    private final JSpinner countSpinner = new JSpinner();
    private final JSpinner skipSpinner = new JSpinner();

    private final StyledTextField nameField = new StyledTextField();
    private final StyledTextField outputNameField = new StyledTextField();

    private final ScaledControl exportFileCombo = new ScaledControl();
    private final ScaledControl sourceFileCombo = new ScaledControl();

    private final ScaledToggleButton exportBrowseButton = new ScaledToggleButton();
    private final ScaledToggleButton sourceBrowseButton = new ScaledToggleButton();

    private final SmallButton startNewRadio = new SmallButton();
    private final SmallButton addCountsRadio = new SmallButton();
    /**
     * Package-visible, unlike its sibling radios, so other classes in this package can reach it.
     */
    final SmallButton skipRowsRadio = new SmallButton();
    private final SmallButton continueFromEndRadio = new SmallButton();
    private final SmallButton continueAfterTabRadio = new SmallButton();

    private final SizedPanel dividerPanel = new SizedPanel();

    private final SizedPanel nameRow = new SizedPanel();
    private final SizedPanel outputRow = new SizedPanel();
    private final SizedPanel countRow = new SizedPanel();
    private final SizedPanel startNewRow = new SizedPanel();
    private final SizedPanel addCountsRow = new SizedPanel();
    private final SizedPanel listRow = new SizedPanel();
    private final SizedPanel headerRow = new SizedPanel();
    private final SizedPanel skipCountRow = new SizedPanel();
    private final SizedPanel continueFromEndRow = new SizedPanel();
    private final SizedPanel continueAfterTabRow = new SizedPanel();
    private final SizedPanel dividerBottom = new SizedPanel();
    private final SizedPanel exportRow = new SizedPanel();
    private final SizedPanel sourceRow = new SizedPanel();

    private final SizedPanel contentPanel = new SizedPanel();


    /**
     * Any exception from initComponents, such as the one a null controller causes when the count
     * default is read, is printed and swallowed, so the panel can come back partly built.
     */
    public NewDrillPanel2(NewFileDialog2 aParentDialog, MainController aController) {

        try {
            parentDialog = aParentDialog;
            controller = aController;
            initComponents();

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initComponents() {

        // labelWidth goes unscaled to setWidth, while indent is scaled here because it is used
        // directly in empty borders.
        int labelWidth = 120;
        int indent = DisplayUtil.scaleInt(30);


        nameLabel.setFont(DisplayUtil.plainFont(11));
        nameLabel.setWidth(labelWidth);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.4"));

        outputLabel.setFont(DisplayUtil.plainFont(11));
        outputLabel.setWidth(labelWidth);
        outputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        outputLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.8"));

        countLabel.setFont(DisplayUtil.plainFont(11));
        countLabel.setWidth(labelWidth);
        countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.12"));

        headerLabel.setFont(DisplayUtil.plainFont(11));
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.29"));

        hintLabel.setFont(DisplayUtil.styledFont(11, Font.ITALIC));
        hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        hintLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.42"));

        optionsLabel.setFont(DisplayUtil.plainFont(11));
        optionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        optionsLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.36"));

        exportLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        exportLabel.setWidth(labelWidth);
        exportLabel.setFont(DisplayUtil.plainFont(11));
        exportLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.71") + " ");

        sourceLabel.setFont(DisplayUtil.plainFont(11));
        sourceLabel.setWidth(labelWidth);
        sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.72") + " ");


        nameField.setFont(DisplayUtil.plainFont(11));
        nameField.setCellWidth(200);
        nameField.addKeyListener(new NameKeyListener(this));

        outputNameField.setFont(DisplayUtil.plainFont(11));
        outputNameField.setCellWidth(300);
        outputNameField.addKeyListener(new KeyReleaseRefresher(this));

        countSpinner.setModel(countModel);
        countSpinner.setFont(DisplayUtil.plainFont(11));
        countSpinner.setPreferredSize(DisplayUtil.scaleDimension(60, 20));
        // Applied after setModel so the saved default, 300 when the session has none, lands in
        // countModel, which getCountValue reads.
        countSpinner.setValue(controller.getSessionState().getDisplayInt("defaultNewDrillCounts", 300));
        countSpinner.addKeyListener(new CountKeyReleaseListener(this));

        skipSpinner.setModel(skipModel);
        skipSpinner.setFont(DisplayUtil.plainFont(11));
        skipSpinner.setPreferredSize(DisplayUtil.scaleDimension(50, 20));
        skipSpinner.addChangeListener(new SkipRowsSelector(this));

        startNewRadio.setFont(DisplayUtil.plainFont(11));
        startNewRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.15"));
        startNewRadio.addItemListener(new ItemStateRefresher(this));

        skipRowsRadio.setFont(DisplayUtil.plainFont(11));
        skipRowsRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.38"));
        skipRowsRadio.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        skipRowsRadio.addItemListener(new SkipRowsRadioListener(this));

        continueFromEndRadio.setFont(DisplayUtil.plainFont(11));
        continueFromEndRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.40"));
        continueFromEndRadio.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        continueFromEndRadio.addItemListener(new ContinueFromEndListener(this));

        continueAfterTabRadio.setFont(DisplayUtil.plainFont(11));
        continueAfterTabRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.11"));
        continueAfterTabRadio.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        continueAfterTabRadio.addItemListener(new ContinueAfterTabListener(this));

        addCountsRadio.setFont(DisplayUtil.plainFont(11));
        addCountsRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.17"));
        addCountsRadio.addItemListener(new ItemStateRefreshListener(this));

        exportFileCombo.setFixedWidth(300);
        exportFileCombo.setFont(DisplayUtil.plainFont(11));
        exportFileCombo.addItemListener(new ExportSelectionListener(this));

        sourceFileCombo.setFixedWidth(300);
        sourceFileCombo.setFont(DisplayUtil.plainFont(11));
        sourceFileCombo.addItemListener(new SourceSelectionListener(this));

        sourceBrowseButton.setFont(DisplayUtil.plainFont(11));
        sourceBrowseButton.setFixedWidth(80);
        sourceBrowseButton.setText(LocalizedStrings.getString("Common.Browse"));
        sourceBrowseButton.addActionListener(new BrowseSourceListener(this));

        exportBrowseButton.setFont(DisplayUtil.plainFont(11));
        exportBrowseButton.setFixedWidth(80);
        exportBrowseButton.setText(LocalizedStrings.getString("Common.Browse"));
        exportBrowseButton.addActionListener(new ExportBrowseListener(this));

        fileList.setFont(DisplayUtil.plainFont(11));
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addListSelectionListener(new ListSelectionRefresher(this));

        fileListScroll.setBorder(listBorder);
        fileListScroll.setPreferredSize(DisplayUtil.scaleDimension(150, 100));
        fileListScroll.getViewport().add(fileList);

        modeGroup.add(startNewRadio);
        modeGroup.add(addCountsRadio);

        sourceGroup.add(skipRowsRadio);
        sourceGroup.add(continueFromEndRadio);
        sourceGroup.add(continueAfterTabRadio);

        dividerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        dividerPanel.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));

        dividerBottom.setBorder(BorderFactory.createRaisedBevelBorder());
        dividerBottom.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));

        nameRow.setLayout(new BoxLayout2());
        nameRow.add(nameLabel);
        nameRow.add(nameField);
        nameRow.add(new SizedPanel());

        outputRow.setLayout(new BoxLayout2());
        outputRow.add(outputLabel);
        outputRow.add(outputNameField);
        outputRow.add(new SizedPanel());

        countRow.setLayout(new BoxLayout2());
        countRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        countRow.add(countLabel);
        countRow.add(countSpinner);
        countRow.add(hintLabel);

        headerRow.setLayout(new BoxLayout2());
        headerRow.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        headerRow.add(headerLabel);

        startNewRow.setLayout(new BoxLayout2());
        startNewRow.add(startNewRadio);

        addCountsRow.setLayout(new BoxLayout2());
        addCountsRow.add(addCountsRadio);

        listRow.setLayout(new BoxLayout2());
        listRow.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, indent));
        listRow.add(fileListScroll);

        continueFromEndRow.setLayout(new BoxLayout2());
        continueFromEndRow.add(continueFromEndRadio);

        continueAfterTabRow.setLayout(new BoxLayout2());
        continueAfterTabRow.add(continueAfterTabRadio);

        skipCountRow.setLayout(new BoxLayout2());
        skipCountRow.add(skipRowsRadio);
        skipCountRow.add(skipSpinner);
        skipCountRow.add(optionsLabel);
        skipCountRow.add(new SizedPanel());

        exportRow.setLayout(new BoxLayout2());
        exportRow.add(exportLabel);
        exportRow.add(exportFileCombo);
        exportRow.add(exportBrowseButton);
        exportRow.add(new SizedPanel());

        sourceRow.setLayout(new BoxLayout2());
        sourceRow.add(sourceLabel);
        sourceRow.add(sourceFileCombo);
        sourceRow.add(sourceBrowseButton);
        sourceRow.add(new SizedPanel());


        flowLayout.setAlignment(FlowLayout.CENTER);
        flowLayout.setHgap(0);
        flowLayout.setVgap(2);

        contentPanel.setLayout(flowLayout);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Add order sets the top-to-bottom order on screen; the unnamed SizedPanels act as
        // spacers.
        contentPanel.add(nameRow);
        contentPanel.add(new SizedPanel());
        contentPanel.add(outputRow);
        contentPanel.add(countRow);
        contentPanel.add(exportRow);
        contentPanel.add(sourceRow);
        contentPanel.add(new SizedPanel());
        contentPanel.add(dividerPanel);
        contentPanel.add(headerRow);
        contentPanel.add(startNewRow);
        contentPanel.add(addCountsRow);
        contentPanel.add(listRow);
        contentPanel.add(continueFromEndRow);
        contentPanel.add(continueAfterTabRow);
        contentPanel.add(skipCountRow);


        setBackground(DisplayUtil.getBackgroundColor());
        setLayout(new BorderLayout());

        add(contentPanel, BorderLayout.CENTER);



     }

    /**
     * Each call appends to both combos without clearing them. Index 0 of each is the skip entry,
     * followed by every file in the profile's audio directory for export, and only the txt and csv
     * files of the production sheets directory for source.
     */
    protected void populateFiles(String[] contents) {

       fileList.setListData(contents);

       // With an empty list only a new drill is possible, so adding counts is selected only
       // when there are files.
       startNewRadio.setSelected(contents.length == 0);
       addCountsRadio.setSelected(contents.length != 0);
       // Continue-after-tab is reselected on every call, whatever was chosen before.
       continueAfterTabRadio.setSelected(true);

       addCountsRadio.setEnabled(contents.length != 0);

        // For example, three entries select index 2.
        if (contents.length > 0) {

            // select last row
            fileList.setSelectedIndex(contents.length - 1);
        }

        exportFileCombo.addItem(new PathItem(this, LocalizedStrings.getString("Common.Skip")));

        String exportDir = controller.getProfile().getAudioDir();
        for (String filename : FileUtil.listFiles(exportDir)) {
            // Paths are built by plain concatenation, so they are full paths only when the
            // directory string ends with a separator.
            exportFileCombo.addItem(new PathItem(this, exportDir + filename));
        }

        sourceFileCombo.addItem(new PathItem(this,  LocalizedStrings.getString("Common.Skip")));

        String importDir = controller.getProfile().getProductionSheetsDir();
        for (String filename : FileUtil.listFiles(importDir)) {
            if (FileUtil.hasExtension(filename, "txt") ||
                    FileUtil.hasExtension(filename, "csv")) {
                sourceFileCombo.addItem(new PathItem(this, importDir + filename));
            }
        }
    }

    /**
     * Every control below the add-counts radio follows its selection; then the dialog buttons are
     * refreshed so they reflect the new validity.
     */
    final void updateControlStates() {

        // skipSelected holds whether add-counts is chosen; with start-new chosen the file list and
        // every source-position control are disabled.
        boolean skipSelected = addCountsRadio.isSelected();

        fileList.setEnabled(skipSelected);
        continueFromEndRadio.setEnabled(skipSelected);
        continueAfterTabRadio.setEnabled(skipSelected);
        skipRowsRadio.setEnabled(skipSelected);
        // This enables the skip spinner whichever source radio is chosen; disableCountSpinner and
        // enableCountSpinner adjust it separately.
        skipSpinner.setEnabled(skipSelected);
        optionsLabel.setEnabled(skipSelected);

        parentDialog.updateButtons();
    }

    final void promptSeparator() {

        // Index 0 is the skip entry and -1 means no selection; neither prompts.
        if (sourceFileCombo.getSelectedIndex() < 1) {
            return;
        }

        // This csv test uses the display name, whereas getSeparator tests the raw path.
        if (FileUtil.hasExtension(((PathItem) sourceFileCombo.getSelectedItem()).displayName, "csv")) {
            return;
        }

        SeparatorDialog dialog = new SeparatorDialog(LocalizedStrings.getString("drill.NewFileDialog.65"));

        // The dialog starts from the session's ExportFieldSeparator, TAB when unset; when
        // askSeparator returns false the previous separator stays.
        if (dialog.askSeparator(controller.getSessionState().getDisplayString("ExportFieldSeparator", "TAB"))) {
            separator = dialog.getSeparator();
        }
    }

    /**
     * Runs on key release, after the character is already in the field. An invalid character shows
     * the forbidden characters, then the text is rebuilt without its final character whatever the
     * caret position: typing ? after ab turns ab? back into ab. Control states are refreshed in
     * every case.
     */
    void onNameKeyTyped(KeyEvent event) {

        if (!FileUtil.isValidFileNameChar(event.getKeyChar())) {

            MessageDialog.showInfo(null,
                    LocalizedStrings.getString("drill.SaveFileDialog.18") + " \\ / : ` * ? \" < > |");

            StringBuffer buff = new StringBuffer();

            // drop the last typed character
            for (int i = 0; i < nameField.getText().length() - 1; i++) {
                nameField.getText().charAt(i);

                buff.append(nameField.getText().charAt(i) );
            }

            nameField.setText(buff.toString());
          }
        updateControlStates();
    }

    /**
     * Turns off the skip spinner; the event argument is not read.
     */
    void disableCountSpinner(ItemEvent event) {
           skipSpinner.setEnabled(false);
    }

    /**
     * Turns the skip spinner back on; the event argument is not read.
     */
    void enableCountSpinner(ItemEvent event) {
        skipSpinner.setEnabled(true);
    }

    /**
     * Opens the picker with a null argument; on acceptance a new PathItem for the full path is
     * appended and selected, even if that path is already listed. A declined dialog changes
     * nothing.
     */
    void addSourceFile(ActionEvent event) {

        PickMideTorDialog dialog = new PickMideTorDialog(controller);

        dialog.open(null);

        if (dialog.isAccepted()) {
            PathItem item = new PathItem(this, dialog.getFullPath());

            sourceFileCombo.addItem(item);
            sourceFileCombo.setSelectedItem(item);
        }
    }

    /**
     * Same flow as addSourceFile, for the export combo and the audio picker's openWithFile.
     */
    void addExportFile(ActionEvent event) {

        PickAudioDialog dialog = new PickAudioDialog(controller);

        dialog.openWithFile(null);

        if (dialog.isAccepted()) {

            PathItem item = new PathItem(this, dialog.getFullPath());

            exportFileCombo.addItem(item);
            exportFileCombo.setSelectedItem(item);
        }
    }

    protected boolean isInputValid() {

        boolean baseValid = true;

        // The else-if chain stops at the first failing base check: a blank trimmed name fails only
        // while the parent dialog is dirty, while a blank output name or a count of 0 or less
        // always fails.
        if ((getTrimmedName().isBlank()) && parentDialog.dirty) {
            baseValid = false;
        } else if (getOutputName().isBlank()) {
            baseValid = false;
        } else if (getCountValue() <= 0) {
            baseValid = false;
        }

        // Starting a new drill needs only the base checks; other modes also need a row chosen in
        // the file list.
        if (startNewRadio.isSelected() && baseValid) {
            valid = true;
        } else if (! startNewRadio.isSelected() && fileList.getSelectedIndex() != -1 && baseValid) {
            // Example: add-counts, name Drill, output out, count 300 and row 0 selected reach
            // here; with no row selected fileList reports -1 and the result is false.
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }

    protected int getCountValue() {

        try {
            // commitEdit moves the spinner's typed text into countModel before it is read;
            // unparsable text returns 0, which isInputValid treats as invalid.
            countSpinner.commitEdit();

        } catch(ParseException ex) {

            return 0;
        }

        return countModel.getNumber().intValue();
    }

    /**
     * Returns -1 for continue from the end and -2 for continue after the last tab; otherwise the
     * skip count, or 0
     * when the typed text cannot be parsed.
     */
    protected int getSkipValue() {

        if (continueFromEndRadio.isSelected()) {
            return -1;
        } else if (continueAfterTabRadio.isSelected()) {
            return -2;
        }

        // Reached when skip-rows or no source radio is selected; typed text is committed the same
        // way as in getCountValue.
        try {
            skipSpinner.commitEdit();

        } catch(ParseException ex) {

            return 0;
        }

        return skipModel.getNumber().intValue();
    }

    /**
     * Only the name field and its label change; their row panel stays in the layout.
     */
    protected void setFieldsVisible(boolean visible) {

        nameField.setVisible(visible);
        nameLabel.setVisible(visible);
    }
}

/*
 * Builds a Swing options panel for one print layout and keeps its widgets in step with the
 * session's printing preferences. The constructor creates and arranges every control, then
 * loadSettings copies stored values into them, then loadSecondarySettings enables the secondary
 * option from the chart's label layer, fills the grid list and selects the stored grid.
 * saveSettings writes the widgets back under the same keys loadSettings reads, so a key renamed in
 * one method must be renamed in the other. Enabled states are never stored; updateNoteControls and
 * updateOverrideFontField recompute them from checkbox selections.
 */
package app.printing;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import R.FontChooserDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.SignedIntegerField;
import app.widgets.StringComboBox;
import model2.DocumentController;

/**
 * Widgets are held as fields so that loadSettings, saveSettings and the update methods can reach
 * them after buildComponents has placed them. A few plain fields (secondarySize, secondaryColor,
 * notesFontName, uiScale) carry values read from preferences or the display rather than from a
 * widget.
 */
public class VelviRaPanel extends JPanel {
    private Frame parentFrame;
    private MainController chartContext;
    private DocumentController chartModel;
    /**
     * Fallback for the "SecondarySize" display setting; loadSecondarySettings replaces it with the
     * stored value when one exists.
     */
    private int secondarySize = 2;
    /**
     * Fallback for the "SecondaryColor" display setting, replaced the same way in
     * loadSecondarySettings.
     */
    private Color secondaryColor = Color.black;
    private Drill printTarget = null;
    private ViewPreferences settings;
    private final JPanel optionsPanel = new JPanel();
    private final NoFocusCheckBox coverCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox mergeCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox secondaryCheck = new NoFocusCheckBox();
    private final BorderLayout borderLayout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final NoFocusCheckBox symbolsBlackCheck = new NoFocusCheckBox();
    private final JPanel dotsPanel = new JPanel();
    private final NoFocusCheckBox symbolsAsDotsCheck = new NoFocusCheckBox();
    private final ScalableLabel dotSizeLabel = new ScalableLabel();
    /**
     * Package-private, unlike most widgets here, so other classes in app.printing can reach it.
     * saveSettings stores its raw text without parsing, so a non-numeric entry is saved exactly as
     * typed.
     */
    final SignedIntegerField primaryDotSizeField = new SignedIntegerField();
    private final NoFocusCheckBox labelsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox textCheck = new NoFocusCheckBox();
    private final JPanel sortPanel = new JPanel();
    private final NoFocusCheckBox propImagesCheck = new NoFocusCheckBox();
    /**
     * Together with nextRadio this button sits in secondaryGroup, so selecting one clears the
     * other. saveSettings stores "next" when nextRadio is selected and "previous" in every other
     * case, including when neither is selected.
     */
    private final NoFocusRadioButton previousRadio = new NoFocusRadioButton();
    private final NoFocusRadioButton nextRadio = new NoFocusRadioButton();
    private final BoxLayout2 sortLayout = new BoxLayout2();
    private final ButtonGroup secondaryGroup = new ButtonGroup();
    private final NoFocusCheckBox facingCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox performerDialogCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox zoomTopCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox oneChartCheck = new NoFocusCheckBox();
    private final JPanel sortRow = new JPanel();
    private final StringComboBox sortCombo = new StringComboBox();
    private JLabel sortLabel = new JLabel();
    private JPanel performerRow = new JPanel();
    private ScaledTextArea titleField = new ScaledTextArea();
    private final JPanel overrideRow = new JPanel();
    private final NoFocusCheckBox overrideFontCheck = new NoFocusCheckBox();
    private final JTextField overrideFontSizeField = new JTextField();
    /**
     * This button is not in a ButtonGroup with printNotesCheck. The two are kept exclusive by
     * onPrintNotesSelected and onBlankNotesSelected, each of which clears the other button.
     */
    private final NoFocusRadioButton blankNotesRadio = new NoFocusRadioButton();
    private final NoFocusCheckBox notesFormatCheck = new NoFocusCheckBox();
    private final JPanel noteRow = new JPanel();
    private final JPanel notesFontRow = new JPanel();
    private final NoFocusCheckBox note1Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note2Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note3Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note4Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note5Check = new NoFocusCheckBox();
    private final NoFocusRadioButton printNotesCheck = new NoFocusRadioButton();
    private final ScalableLabel notesFontLabel = new ScalableLabel();
    private final JTextField prodNoteSizeField = new JTextField();
    private int gridColumns = 1;
    private final ScalableLabel prodNoteHint = new ScalableLabel();
    private final ScalableLabel notesHint = new ScalableLabel();
    private final StringComboBox gridCombo = new StringComboBox();
    private ScalableLabel notesFontPreview = new ScalableLabel();
    private ScalableButton chooseFontButton = new ScalableButton();
    /**
     * Initial value only. loadSettings replaces it with the stored name or a platform fallback
     * ("arial" on Mac, "arialuni" elsewhere), and chooseNotesFont replaces it with the family
     * picked in the dialog.
     */
    private String notesFontName = "arialuni";
    private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout sortLayoutV = new VerticalFlowLayout();
    private final VerticalFlowLayout performerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout overrideLayout = new VerticalFlowLayout();
    /**
     * Multiplier for font sizes and most preferred sizes. With a scale of 1.5, a base size of 10
     * becomes Math.round(15.0f) = 15 points, and the 30 by 20 size fields become 45 by 30.
     */
    private float uiScale = 1.0f;
    private final NoFocusCheckBox blankLineCheck = new NoFocusCheckBox();

    /**
     * Order matters: the widgets must exist before loadSettings writes into them, and
     * loadSecondarySettings must run afterwards because it fills the grid list it then selects
     * from. An exception during building is printed, and construction carries on with whatever was
     * built.
     */
    public VelviRaPanel(MainController chartContext, DocumentController chartModel, Drill printTarget, PrintOptions printOptions) {
        this.parentFrame = DisplayUtil.getMainFrame();
        this.printTarget = printTarget;
        this.chartContext = chartContext;
        this.chartModel = chartModel;
        // Used for the secondary values read in loadSecondarySettings. loadSettings and
        // saveSettings fetch the session state again from the controller instead of using this
        // field.
        this.settings = chartContext.getSessionState();
        this.uiScale = DisplayUtil.limitScale(2.5f);
        try {
            buildComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.optionsPanel.setOpaque(true);
        loadSettings();
        loadSecondarySettings();
    }

    /**
     * optionsPanel uses GridLayout(0, 2), so rows are added as needed and cells fill left to right
     * in the order of the optionsPanel.add calls; moving an add call moves that control to a
     * different cell. The 22 controls added here make 11 rows. For example, notesFormatCheck is
     * the 15th add and lands in row 8, left column, with labelsCheck, the 16th, to its right.
     */
    private void buildComponents() {
        setLayout(this.borderLayout);
        this.optionsPanel.setLayout(new GridLayout(0, 2));
        this.optionsPanel.setBorder(this.panelBorder);
        add(this.optionsPanel, BorderLayout.CENTER);
        this.titleField.setText(LocalizedStrings.getString("printer.VelviRaPrinter.64"));
        this.titleField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.titleField.setEditable(false);
        setOpaque(true);
        this.optionsPanel.add(this.sortRow);
        this.sortRow.setLayout(new BoxLayout(this.sortRow, BoxLayout.X_AXIS));
        this.sortRow.setOpaque(true);
        this.sortRow.add(this.sortLabel);
        this.sortLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.sortLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.9"));
        // The position of each sort item is its index. saveSettings and loadSettings map indexes 0
        // to 3 to "label.symbol", "symbol.label", "name.symbol.label" and "id", so adding or
        // reordering items here shifts that mapping.
        this.sortCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.62"));
        this.sortCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.sortRow.add(this.sortCombo);
        this.sortCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.64"));
        this.sortCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.66"));
        this.sortCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.68"));
        this.gridCombo.setFont(new Font("", Font.PLAIN, Math.round(Math.round(10.0f * uiScale))));
        this.gridCombo.setPreferredSize(new Dimension(Math.round(Math.round(150.0f * uiScale)), Math.round(Math.round(20.0f * uiScale))));
        this.gridCombo.setFocusable(false);
        this.optionsPanel.add(this.gridCombo);
        this.optionsPanel.setOpaque(true);
        this.optionsLayout.setVgap(1);
        this.secondaryCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.secondaryCheck);
        this.secondaryCheck.setOpaque(true);
        this.secondaryCheck.setFocusPainted(false);
        this.secondaryCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.30"));
        this.symbolsBlackCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.symbolsBlackCheck);
        this.symbolsBlackCheck.setOpaque(true);
        this.symbolsBlackCheck.setFocusPainted(false);
        this.symbolsBlackCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.43"));
        this.symbolsAsDotsCheck.setSelected(false);
        this.symbolsAsDotsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.118"));
        this.symbolsAsDotsCheck.setFocusPainted(false);
        this.symbolsAsDotsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.symbolsAsDotsCheck.setOpaque(true);
        this.symbolsAsDotsCheck.setSelected(false);
        this.symbolsAsDotsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.118"));
        this.symbolsAsDotsCheck.setFocusPainted(false);
        this.symbolsAsDotsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.symbolsAsDotsCheck.setOpaque(true);
        this.dotsPanel.add(this.symbolsAsDotsCheck);
        this.dotsPanel.add(this.dotSizeLabel);
        this.dotsPanel.add(this.primaryDotSizeField);
        this.dotsPanel.setOpaque(true);
        this.dotsPanel.setLayout(new BoxLayout2());
        this.dotSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.dotSizeLabel.setOpaque(true);
        this.dotSizeLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.71"));
        this.primaryDotSizeField.setPreferredSize(new Dimension(Math.round(30.0f * uiScale), Math.round(20.0f * uiScale)));
        this.primaryDotSizeField.setMaximumSize(new Dimension(Math.round(30.0f * uiScale), Math.round(20.0f * uiScale)));
        this.primaryDotSizeField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.primaryDotSizeField.addKeyListener(new ResetValueKeyAdapter(this));
        this.optionsPanel.add(this.dotsPanel);
        this.oneChartCheck.setOpaque(true);
        this.optionsPanel.add(this.oneChartCheck);
        this.oneChartCheck.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.oneChartCheck.setFocusPainted(false);
        this.oneChartCheck.setFocusable(false);
        this.oneChartCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.105"));
        this.optionsPanel.setOpaque(true);
        this.sortLayoutV.setVgap(1);
        this.zoomTopCheck.setOpaque(true);
        this.optionsPanel.add(this.zoomTopCheck);
        this.zoomTopCheck.setFocusPainted(false);
        this.zoomTopCheck.setFocusable(false);
        this.zoomTopCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.zoomTopCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.104"));
        this.mergeCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.mergeCheck);
        this.mergeCheck.setOpaque(true);
        this.mergeCheck.setFocusPainted(false);
        this.mergeCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.18"));
        this.facingCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.facingCheck);
        this.facingCheck.setOpaque(true);
        this.facingCheck.setFocusPainted(false);
        this.facingCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.57"));
        this.optionsPanel.add(this.propImagesCheck);
        this.propImagesCheck.setOpaque(true);
        this.propImagesCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.propImagesCheck.setFocusPainted(false);
        this.propImagesCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.24"));
        this.optionsPanel.setOpaque(true);
        this.performerLayout.setVgap(1);
        this.coverCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.coverCheck);
        this.coverCheck.setOpaque(true);
        this.coverCheck.setFocusPainted(false);
        this.coverCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.16"));
        this.textCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.textCheck);
        this.textCheck.setOpaque(true);
        this.textCheck.setFocusPainted(false);
        this.textCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.47"));
        this.optionsPanel.add(this.performerRow);
        this.performerRow.setOpaque(true);
        this.performerRow.setLayout(new BoxLayout(this.performerRow, BoxLayout.X_AXIS));
        this.performerDialogCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.performerRow.add(this.performerDialogCheck);
        this.performerDialogCheck.setOpaque(true);
        this.performerDialogCheck.setFocusPainted(false);
        this.performerDialogCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.64"));
        this.optionsPanel.setOpaque(true);
        this.overrideLayout.setVgap(1);
        this.optionsPanel.add(this.overrideRow);
        this.overrideRow.setOpaque(true);
        this.overrideRow.setLayout(new BoxLayout(this.overrideRow, BoxLayout.X_AXIS));
        this.overrideRow.add(this.overrideFontCheck);
        this.overrideFontCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.overrideFontCheck.setOpaque(true);
        this.overrideFontCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.141"));
        // The panel offers a matching handler for each toggle wired in this method.
        // onOverrideToggled re-derives the override size field, while onNotesToggle,
        // onPrintNotesSelected and onBlankNotesSelected end in updateNoteControls. Each listener
        // object is constructed with this panel.
        this.overrideFontCheck.addActionListener(new OverrideToggleListener(this));
        this.overrideRow.add(this.overrideFontSizeField);
        this.overrideFontSizeField.setPreferredSize(new Dimension(30, 20));
        this.overrideFontSizeField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.notesFormatCheck);
        this.notesFormatCheck.setOpaque(true);
        this.notesFormatCheck.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.notesFormatCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.35"));
        this.notesFormatCheck.addActionListener(new NotesToggleListener(this));
        this.notesFontRow.add(this.printNotesCheck);
        this.printNotesCheck.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.printNotesCheck.setOpaque(true);
        // The left inset of 10 indents this choice under notesFormatCheck; blankNotesRadio uses
        // the same inset.
        this.printNotesCheck.setMargin(new Insets(0, 10, 0, 0));
        // The trailing spaces keep this label apart from the size label that follows it in
        // notesFontRow.
        this.printNotesCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.138") + "   ");
        this.printNotesCheck.addActionListener(new PrintNotesClickListener(this));
        this.labelsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.optionsPanel.add(this.labelsCheck);
        this.labelsCheck.setOpaque(true);
        this.labelsCheck.setFocusPainted(false);
        this.labelsCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.45"));
        this.blankNotesRadio.setName("rbBlankNote");
        this.optionsPanel.add(this.blankNotesRadio);
        this.blankNotesRadio.setOpaque(true);
        this.blankNotesRadio.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.blankNotesRadio.setText(LocalizedStrings.getString("printer.ChartPrinter.34"));
        this.blankNotesRadio.setMargin(new Insets(0, 10, 0, 0));
        this.blankNotesRadio.addActionListener(new BlankNotesClickListener(this));
        // Selected by default, so one of the two note choices is on before preferences load.
        // loadSettings changes it only when the stored print-notes value is false.
        this.blankNotesRadio.setSelected(true);
        this.blankLineCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.blankLineCheck.setOpaque(true);
        this.blankLineCheck.setText(LocalizedStrings.getString("printer.VelviRaPrinter.51"));
        this.previousRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.previousRadio.setOpaque(true);
        this.previousRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.53"));
        this.nextRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.nextRadio.setOpaque(true);
        this.nextRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.55"));
        this.sortPanel.setLayout(this.sortLayout);
        optionsPanel.add(sortPanel);
        this.sortPanel.setOpaque(true);
        this.sortPanel.add(this.blankLineCheck);
        this.sortPanel.add(this.previousRadio);
        this.sortPanel.add(this.nextRadio);
        // The group allows only one of previousRadio and nextRadio to be selected; blankLineCheck
        // shares their panel but stays independent.
        this.secondaryGroup.add(this.previousRadio);
        this.secondaryGroup.add(this.nextRadio);
        // notesFontRow holds, from left to right, printNotesCheck, the size label, the size field,
        // the font preview and the Choose button, in the order they are added across this method.
        this.optionsPanel.add(this.notesFontRow);
        this.notesHint.setFont(new Font("Dialog", Font.ITALIC, Math.round(9.0f * uiScale)));
        this.notesHint.setText(LocalizedStrings.getString("printer.VelviRaPrinter.49"));
        this.prodNoteHint.setFont(new Font("Dialog", Font.ITALIC, Math.round(9.0f * uiScale)));
        this.prodNoteHint.setText(LocalizedStrings.getString("printer.VelviRaPrinter.33"));
        this.optionsPanel.add(this.prodNoteHint);
        this.optionsPanel.add(this.noteRow);
        this.optionsPanel.add(this.notesHint);
        this.notesFontLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.notesFontLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.139"));
        this.notesFontRow.add(this.notesFontLabel);
        // Preferred and maximum sizes are equal, so the X_AXIS BoxLayout of notesFontRow cannot
        // widen the field past its scaled size.
        this.prodNoteSizeField.setPreferredSize(new Dimension(Math.round(30.0f * uiScale), Math.round(20.0f * uiScale)));
        this.prodNoteSizeField.setMaximumSize(new Dimension(Math.round(30.0f * uiScale), Math.round(20.0f * uiScale)));
        this.prodNoteSizeField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        // Default text only; loadSettings replaces it with the stored size or the same "18"
        // fallback.
        this.prodNoteSizeField.setText("18");
        this.notesFontRow.add(this.prodNoteSizeField);
        this.noteRow.setLayout(new BoxLayout(this.noteRow, BoxLayout.X_AXIS));
        this.noteRow.setOpaque(true);
        this.notesFontRow.setLayout(new BoxLayout(this.notesFontRow, BoxLayout.X_AXIS));
        this.notesFontRow.setOpaque(true);
        this.notesFontPreview.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        // The two spaces on each side pad the name inside the border. chooseNotesFont and
        // loadSettings use the same padding when they update the preview.
        this.notesFontPreview.setText("  " + this.notesFontName + "  ");
        this.notesFontPreview.setBorder(BorderFactory.createLoweredBevelBorder());
        // The lowered bevel is read back and wrapped, so the border draws the bevel outside a
        // 2-pixel empty gap around the text.
        Border border = this.notesFontPreview.getBorder();
        EmptyBorder emptyBorder = new EmptyBorder(2, 2, 2, 2);
        this.notesFontPreview.setBorder(new CompoundBorder(border, emptyBorder));
        this.chooseFontButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.chooseFontButton.setText(LocalizedStrings.getString("common.Choose"));
        // A mouse listener is used here rather than an action listener, matching chooseNotesFont,
        // which takes a MouseEvent.
        this.chooseFontButton.addMouseListener(new ChooseFontClickListener(this));
        this.notesFontRow.add(this.notesFontPreview);
        this.notesFontRow.add(this.chooseFontButton);
        this.note1Check.setName("rbNote1");
        // The five note boxes share noteRow. Only the first gets a left inset of 10, which indents
        // the whole row; the others use 2 on every side.
        this.noteRow.add(this.note1Check);
        this.note1Check.setOpaque(true);
        this.note1Check.setMargin(new Insets(2, 10, 2, 2));
        this.note1Check.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.note1Check.setText("1");
        this.note2Check.setName("rbNote2");
        this.noteRow.add(this.note2Check);
        this.note2Check.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.note2Check.setMargin(new Insets(2, 2, 2, 2));
        this.note2Check.setOpaque(true);
        this.note2Check.setText("2");
        this.note3Check.setName("rbNote3");
        this.noteRow.add(this.note3Check);
        this.note3Check.setMargin(new Insets(2, 2, 2, 2));
        this.note3Check.setOpaque(true);
        this.note3Check.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.note3Check.setText("3");
        this.note4Check.setName("rbNote4");
        this.noteRow.add(this.note4Check);
        this.note4Check.setMargin(new Insets(2, 2, 2, 2));
        this.note4Check.setOpaque(true);
        this.note4Check.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.note4Check.setText("4");
        this.note5Check.setName("rbNote5");
        this.noteRow.add(this.note5Check);
        this.note5Check.setMargin(new Insets(2, 2, 2, 2));
        this.note5Check.setOpaque(true);
        this.note5Check.setFont(new Font("", Font.PLAIN, Math.round(10.0f * uiScale)));
        this.note5Check.setText("5");
    }

    /**
     * secondaryCheck is both selected and enabled only when the label layer's template is not
     * empty. With an empty template it is cleared and disabled, so it cannot be turned on. The
     * secondary size and color come from the display settings, with the current field values as
     * fallbacks.
     */
    private void loadSecondarySettings() {
        if (!this.chartModel.getLabelLayer().template.isEmpty()) {
            this.secondaryCheck.setEnabled(true);
            this.secondaryCheck.setSelected(true);
        } else {
            this.secondaryCheck.setSelected(false);
            this.secondaryCheck.setEnabled(false);
        }
        this.secondarySize = this.settings.getDisplayInt("SecondarySize", this.secondarySize);
        this.secondaryColor = this.settings.getDisplayColor("SecondaryColor", this.secondaryColor);
        // The grid list is filled here, and the stored grid is selected once the list exists.
        fillGridCombo();
        // The fallback is built from the same localized text and angle brackets as the first entry
        // in fillGridCombo, so when no grid is stored the placeholder entry is selected.
        this.gridCombo.setSelectedItem(this.settings.getPrintingString("VelviRaDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">"));
    }

    /**
     * Opens the font chooser seeded with the current family, in bold, at the size in
     * prodNoteSizeField, with its default buttons and size section hidden. The result is read once
     * setVisible returns.
     */
    final void chooseNotesFont(MouseEvent evt) {
        FontChooserDialog dialog = new FontChooserDialog(this.chartContext.getProfile(), this.parentFrame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, uiScale);
        dialog.setTitle(LocalizedStrings.getString("printer.ChartPrinter.145"));
        // The size text is parsed with Integer.parseInt, which throws for
        // anything that is not a plain integer, such as an empty field or "12pt".
        dialog.setSelectedFont(new Font(this.notesFontName, Font.BOLD, Integer.parseInt(prodNoteSizeField.getText())));
        dialog.setDefaultButtonsVisible(false);
        dialog.setSizeSectionVisible(false);
        dialog.setVisible(true);
        // The choice is applied only when getResult returns 1. Only the family is kept; the
        // dialog's style and size are dropped, and the preview shows the family plain at the
        // scaled 10-point size. Any other result leaves notesFontName and the preview unchanged.
        if (dialog.getResult() == 1) {
            Font chosenFont = dialog.createSelectedFont();
            this.notesFontName = chosenFont.getFamily();
            this.notesFontPreview.setText("  " + this.notesFontName + "  ");
            this.notesFontPreview.setFont(new Font(this.notesFontName, Font.PLAIN, Math.round(10.0f * uiScale)));
        }
    }

    /**
     * Writes each control to the printing preferences under the keys loadSettings reads, then
     * calls shouldAskUpdate on the settings. The override and notes size fields are parsed first,
     * so bad text is stored as 0, while the dot size field is stored as raw text.
     */
    void saveSettings() {
        ViewPreferences settings = this.chartContext.getSessionState();
        settings.setPrintingBoolean("VelviRaCover", this.coverCheck.isSelected());
        settings.setPrintingBoolean("VelviRaMerge", this.mergeCheck.isSelected());
        settings.setPrintingBoolean("VelviRaZoomTop", this.zoomTopCheck.isSelected());
        // The four checks cover indexes 0 to 3. A selected index of -1, meaning nothing is
        // selected, matches none of them, and the stored sort key is left as it was.
        if (this.sortCombo.getSelectedIndex() == 0) {
            settings.setPrintingString("VelviRaSort", "label.symbol");
        }
        if (this.sortCombo.getSelectedIndex() == 1) {
            settings.setPrintingString("VelviRaSort", "symbol.label");
        }
        if (this.sortCombo.getSelectedIndex() == 2) {
            settings.setPrintingString("VelviRaSort", "name.symbol.label");
        }
        if (this.sortCombo.getSelectedIndex() == 3) {
            settings.setPrintingString("VelviRaSort", "id");
        }
        settings.setPrintingBoolean("VelviRaSymbolsAsDots", this.symbolsAsDotsCheck.isSelected());
        settings.setPrintingString("VelviRaPrimaryDotSize", this.primaryDotSizeField.getText());
        settings.setPrintingBoolean("VelviRaSymbolsBlack", this.symbolsBlackCheck.isSelected());
        settings.setPrintingBoolean("VelviRaLabels", this.labelsCheck.isSelected());
        settings.setPrintingBoolean("VelviRaText", this.textCheck.isSelected());
        settings.setPrintingBoolean("VelviRaPropImages", this.propImagesCheck.isSelected());
        settings.setPrintingBoolean("VelviRaFacing", this.facingCheck.isSelected());
        settings.setPrintingBoolean("VelviRaOneChart", this.oneChartCheck.isSelected());
        // Key names do not always follow widget names: blankLineCheck is stored as
        // "VelviRaOverlay" and performerDialogCheck as "ShowDialogPerPerformer". loadSettings
        // reads these same keys.
        settings.setPrintingBoolean("VelviRaOverlay", this.blankLineCheck.isSelected());
        settings.setPrintingBoolean("VelviRaOverrideTextBoxFont", this.overrideFontCheck.isSelected());
        // getOverrideFontSize turns unparseable text into 0, so an empty field is saved as 0
        // rather than failing.
        settings.setPrintingInt("VelviRaOverrideTextBoxFontSize", getOverrideFontSize());
        if (this.nextRadio.isSelected()) {
            settings.setPrintingString("VelviRaSecondary", "next");
        } else {
            settings.setPrintingString("VelviRaSecondary", "previous");
        }
        settings.setPrintingBoolean("ShowDialogPerPerformer", this.performerDialogCheck.isSelected());
        settings.setPrintingBoolean("VelviRaPrintNotes", this.printNotesCheck.isSelected());
        settings.setPrintingInt("VelviRaProdNoteFontSize", getProdNoteFontSize());
        // The note selections use the keys "DrillBookPrintNote1" to "DrillBookPrintNote5" rather
        // than a VelviRa prefix. They keep their checked state even while updateNoteControls has
        // disabled them, so that state is saved as well.
        settings.setPrintingBoolean("DrillBookPrintNote1", this.note1Check.isSelected());
        settings.setPrintingBoolean("DrillBookPrintNote2", this.note2Check.isSelected());
        settings.setPrintingBoolean("DrillBookPrintNote3", this.note3Check.isSelected());
        settings.setPrintingBoolean("DrillBookPrintNote4", this.note4Check.isSelected());
        settings.setPrintingBoolean("DrillBookPrintNote5", this.note5Check.isSelected());
        settings.setPrintingBoolean("VelviRaPrintNoteFormat", this.notesFormatCheck.isSelected());
        settings.setPrintingBoolean("VelviRaPrintBlankNotes", this.blankNotesRadio.isSelected());
        // The stored grid is the display string of the selected item, so choosing the placeholder
        // entry saves its localized text.
        settings.setPrintingString("VelviRaDefaultGrid", this.gridCombo.getSelectedItem().toString());
        settings.setPrintingString("VelviRaNotesFont", this.notesFontName);
        settings.shouldAskUpdate();
    }

    /**
     * Copies stored preferences into each widget, using a per-key fallback when nothing is stored.
     * Cover, merge, black symbols, labels, text, prop images, facing and the overlay option
     * default to on; zoom, one-chart, dots and the override font default to off. The two update
     * calls run last because they read checkboxes set earlier.
     */
    private void loadSettings() {
        ViewPreferences settings = this.chartContext.getSessionState();
        this.note1Check.setSelected(settings.getPrintingBoolean("DrillBookPrintNote1", false));
        this.note2Check.setSelected(settings.getPrintingBoolean("DrillBookPrintNote2", false));
        this.note3Check.setSelected(settings.getPrintingBoolean("DrillBookPrintNote3", false));
        this.note4Check.setSelected(settings.getPrintingBoolean("DrillBookPrintNote4", false));
        this.note5Check.setSelected(settings.getPrintingBoolean("DrillBookPrintNote5", false));
        this.notesFormatCheck.setSelected(settings.getPrintingBoolean("VelviRaPrintNoteFormat", false));
        // printNotesCheck is selected only when the stored print-notes value is true. Otherwise
        // blankNotesRadio takes the stored blank-notes value, so if both stored values are false,
        // blankNotesRadio is cleared and neither note choice is selected.
        if (settings.getPrintingBoolean("VelviRaPrintNotes", false)) {
            this.printNotesCheck.setSelected(settings.getPrintingBoolean("VelviRaPrintNotes", false));
        } else {
            this.blankNotesRadio.setSelected(settings.getPrintingBoolean("VelviRaPrintBlankNotes", false));
        }
        // The notes font fallback depends on the platform: "arial" on Mac and "arialuni"
        // otherwise. A stored name is used on both.
        if (Utils.isMac()) {
            this.notesFontName = settings.getPrintingString("VelviRaNotesFont", "arial");
        } else {
            this.notesFontName = settings.getPrintingString("VelviRaNotesFont", "arialuni");
        }
        this.notesFontPreview.setText("  " + this.notesFontName + "  ");
        this.prodNoteSizeField.setText(settings.getPrintingString("VelviRaProdNoteFontSize", "18"));
        this.coverCheck.setSelected(settings.getPrintingBoolean("VelviRaCover", true));
        this.mergeCheck.setSelected(settings.getPrintingBoolean("VelviRaMerge", true));
        this.zoomTopCheck.setSelected(settings.getPrintingBoolean("VelviRaZoomTop", false));
        String str = settings.getPrintingString("VelviRaSort", "label.symbol");
        // An unknown stored sort string matches none of these checks, so the combo's selection
        // stays unchanged.
        if (str.equals("label.symbol")) {
            this.sortCombo.setSelectedIndex(0);
        }
        if (str.equals("symbol.label")) {
            this.sortCombo.setSelectedIndex(1);
        }
        if (str.equals("name.symbol.label")) {
            this.sortCombo.setSelectedIndex(2);
        }
        if (str.equals("id")) {
            this.sortCombo.setSelectedIndex(3);
        }
        this.symbolsBlackCheck.setSelected(settings.getPrintingBoolean("VelviRaSymbolsBlack", true));
        this.symbolsAsDotsCheck.setSelected(settings.getPrintingBoolean("VelviRaSymbolsAsDots", false));
        this.primaryDotSizeField.setText(settings.getPrintingString("VelviRaPrimaryDotSize", "6"));
        this.labelsCheck.setSelected(settings.getPrintingBoolean("VelviRaLabels", true));
        this.textCheck.setSelected(settings.getPrintingBoolean("VelviRaText", true));
        this.propImagesCheck.setSelected(settings.getPrintingBoolean("VelviRaPropImages", true));
        this.facingCheck.setSelected(settings.getPrintingBoolean("VelviRaFacing", true));
        this.blankLineCheck.setSelected(settings.getPrintingBoolean("VelviRaOverlay", true));
        this.oneChartCheck.setSelected(settings.getPrintingBoolean("VelviRaOneChart", false));
        this.overrideFontCheck.setSelected(settings.getPrintingBoolean("VelviRaOverrideTextBoxFont", false));
        this.overrideFontSizeField.setText(settings.getPrintingString("VelviRaOverrideTextBoxFontSize", "10"));
        // Called after both override values are loaded, so the size field's enabled state matches
        // the loaded checkbox.
        updateOverrideFontField();
        // The comparison ignores case, so a stored "NEXT" selects nextRadio. Any other value,
        // including an empty one, selects previousRadio.
        if (settings.getPrintingString("VelviRaSecondary", "previous").equalsIgnoreCase("next")) {
            this.nextRadio.setSelected(true);
        } else {
            this.previousRadio.setSelected(true);
        }
        this.performerDialogCheck.setSelected(settings.getPrintingBoolean("ShowDialogPerPerformer", false));
        updateNoteControls();
    }

    /**
     * The placeholder entry always comes first, followed by the names FileUtil.listGridNames
     * returns for the profile's layouts directory, in their returned order. Items are appended
     * without clearing the list, so this relies on running once per panel, as the constructor
     * does.
     */
    private void fillGridCombo() {
        String[] gridFileNames = FileUtil.listGridNames(this.chartContext.getProfile().getLayoutsDir());
        this.gridCombo.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");
        for (int i = 0; i < gridFileNames.length; i++) {
            String gridFileName = gridFileNames[i];
            this.gridCombo.addItem(gridFileName);
        }
    }

    /**
     * Returns the notes size field as an int, or 0 when the text does not parse. Integer.parseInt
     * does not trim, so "18" gives 18, while " 18" and "" both give 0.
     */
    private int getProdNoteFontSize() {
        try {
            return Integer.parseInt(this.prodNoteSizeField.getText());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Re-derives enabled states after the notes format box changes; selections are left alone.
     */
    final void onNotesToggle(ActionEvent evt) {
        updateNoteControls();
    }

    /**
     * Clears blankNotesRadio before recomputing, because the two note choices are not in a
     * ButtonGroup and would otherwise both stay selected.
     */
    final void onPrintNotesSelected(ActionEvent event) {
        this.blankNotesRadio.setSelected(false);
        updateNoteControls();
    }

    /**
     * Mirror of onPrintNotesSelected: clearing printNotesCheck lets updateNoteControls disable the
     * note numbers and font controls.
     */
    final void onBlankNotesSelected(ActionEvent event) {
        this.printNotesCheck.setSelected(false);
        updateNoteControls();
    }

    /**
     * Derives enabled states in two levels. notesFormatCheck enables the two note choices, and the
     * note numbers, font label, preview, Choose button and size field are enabled only when
     * notesFormatCheck and printNotesCheck are both selected. With format on and blank notes
     * chosen, only the two choices are enabled; with format off, everything here is disabled. Only
     * enabled state changes, so a disabled note box keeps its checked state.
     */
    private void updateNoteControls() {
        boolean enabled = this.notesFormatCheck.isSelected();
        this.printNotesCheck.setEnabled(enabled);
        this.blankNotesRadio.setEnabled(enabled);
        if (!this.printNotesCheck.isSelected()) {
            enabled = false;
        }
        this.note1Check.setEnabled(enabled);
        this.note2Check.setEnabled(enabled);
        this.note3Check.setEnabled(enabled);
        this.note4Check.setEnabled(enabled);
        this.note5Check.setEnabled(enabled);
        this.notesFontPreview.setEnabled(enabled);
        this.chooseFontButton.setEnabled(enabled);
        this.notesFontLabel.setEnabled(enabled);
        this.prodNoteSizeField.setEnabled(enabled);
    }

    /**
     * Same parsing rule as getProdNoteFontSize: the override size text becomes an int, or 0 when
     * it is empty or not a plain integer, so saveSettings never fails on this field.
     */
    private int getOverrideFontSize() {
        try {
            return Integer.parseInt(this.overrideFontSizeField.getText());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Handler for the override font checkbox; it only re-derives the size field's enabled state.
     */
    final void onOverrideToggled(ActionEvent event) {
        updateOverrideFontField();
    }

    /**
     * The size field is enabled exactly when the override box is selected. Disabling the field
     * keeps its text, which saveSettings still parses and stores.
     */
    private void updateOverrideFontField() {
        if (this.overrideFontCheck.isSelected()) {
            this.overrideFontSizeField.setEnabled(true);
        } else {
            this.overrideFontSizeField.setEnabled(false);
        }
    }
}

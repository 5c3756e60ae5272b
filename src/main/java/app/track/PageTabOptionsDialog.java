/*
 * Modal editor for one page tab. The constructor builds the components, seeds them from the given
 * type, color, title and optional SheetEntry, and then shows itself, so it returns only after the
 * dialog is hidden. Buttons, the color swatch, the page-number field and the note areas reach back
 * into this class through small listener classes that each hold a reference to it. Those paths
 * record the outcome in the saved and dismissed flags and in selectedColor, and save also copies
 * the field values into the SheetEntry after recording an undo snapshot. After the constructor
 * returns, the result can be read through isSaved, isDismissed, getTabType, getSelectedColor,
 * getTitle and isOverrideSelected.
 */
package app.track;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import R.ColorChooserDialog;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.SheetEntry;
import app.drill.TabType;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.util.Utils;
import ui.help.HelpBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

//--------------------------------------------------------------------------------------------------
public class PageTabOptionsDialog extends JDialog
{

	/**
	 * This class creates a new dialog that allows the option settings of
	 * PageTab to be editted.
	 */

	private boolean saved = false;
	/**
	 * Package-private so the note editor listeners can pass it to TextInputDialog; it also
	 * supplies the help system, session display strings, the edit session and the licence flags.
	 */
	MainController project;
	/**
	 * Taken from project.getClock() in the constructor and used only by showHelp.
	 */
	private HelpBroker helpSystem;
	/**
	 * May be null; when it is, save still sets the saved flag but writes nothing back.
	 */
	private SheetEntry tabData;

	private final ColorChooserDialog colorChooser = new ColorChooserDialog();	// dialog that queries for the new color
	/**
	 * Null means the default color; chooseColor and resetColor change it, and save copies it into
	 * the tab entry.
	 */
	private Color selectedColor = null;	// remembers the selected color while the dialog box is open
	private boolean dismissed = false;	// set when the dismiss button was pressed
	private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout radioLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout stripLayout = new VerticalFlowLayout();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledLabel headerLabel = new ScaledLabel();
	private final ScaledLabel productionMeasuresLabel = new ScaledLabel();
	private final ScaledLabel productionNote1Label = new ScaledLabel();
	private final ScaledLabel productionNote2Label = new ScaledLabel();
	private final ScaledLabel productionNote3Label = new ScaledLabel();
	private final ScaledLabel productionNote4Label = new ScaledLabel();
	private final ScaledLabel productionNote5Label = new ScaledLabel();
	private final ScaledLabel tabNameLabel = new ScaledLabel();
	private final ScaledLabel tabDescriptionLabel = new ScaledLabel();

	private final ScaledLabel pageNumberLabel = new ScaledLabel();
	private final ScaledLabel productionTitleLabel = new ScaledLabel();

	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledToggleButton helpButton = new ScaledToggleButton();
	private final ScaledToggleButton chooseColorButton = new ScaledToggleButton();
	private final ScaledToggleButton dismissButton = new ScaledToggleButton();
	/**
	 * These three are joined in radioGroup, so selecting one deselects the others.
	 */
	private final SmallButton standardTabRadio = new SmallButton();
	private final SmallButton subTabRadio = new SmallButton();
	private final SmallButton waypointRadio = new SmallButton();
	private final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Read only through isOverrideSelected; save does not copy it into the tab entry.
	 */
	private final ScaledButton overrideCheckBox = new ScaledButton();
	/**
	 * Its text, not the dialog's window title, is what getTitle returns.
	 */
	private StyledTextField titleField = new StyledTextField();
	private StyledTextField nameField = new StyledTextField();
	// production measures tab fields
	JTextArea note1Area = new JTextArea();
	/**
	 * The note areas are package-private so the note editor listeners can read their text and
	 * replace it with an accepted edit.
	 */
	JTextArea note2Area = new JTextArea();
	JTextArea note3Area = new JTextArea();
	JTextArea note4Area = new JTextArea();
	JTextArea note5Area = new JTextArea();
	/**
	 * Package-private so PageNumberKeyListener can read and clear it; save stores its text as the
	 * tab's number override.
	 */
	KeyForwardingField pageNumberField = new KeyForwardingField();

	private final SizedPanel rootPanel = new SizedPanel();
	private final SizedPanel contentPanel = new SizedPanel();
	private final SizedPanel southPanel = new SizedPanel();
	private final SizedPanel buttonEastPanel = new SizedPanel();
	private final SizedPanel northPanel = new SizedPanel();
	private final SizedPanel previewPanel = new SizedPanel();
	private final SizedPanel buttonWestPanel = new SizedPanel();
	private final SizedPanel leftDivider = new SizedPanel();
	private final SizedPanel rightDivider = new SizedPanel();
	private final SizedPanel leftDividerPanel = new SizedPanel();
	private final SizedPanel rightDividerPanel = new SizedPanel();
	/**
	 * Shows the selected color; a mouse press on it runs resetColor.
	 */
	private final SizedPanel colorSwatch = new SizedPanel();
	private final SizedPanel productionHeaderPanel = new SizedPanel();
	private final SizedPanel productionPanel = new SizedPanel();
	private final SizedPanel note1Row = new SizedPanel();
	private final SizedPanel note2Row = new SizedPanel();
	private final SizedPanel note3Row = new SizedPanel();
	private final SizedPanel note4Row = new SizedPanel();
	private final SizedPanel note5Row = new SizedPanel();
	private final SizedPanel pageNumberRow = new SizedPanel();
	private final SizedPanel titleRow = new SizedPanel();
	private final SizedPanel radioRow = new SizedPanel();
	private final SizedPanel overrideRow = new SizedPanel();
	private final SizedPanel widthRow = new SizedPanel();

	/**
	 * Shared by the right-aligned row labels so that the fields beside them start at the same x
	 * position.
	 */
	private int labelWidth = 100;// width of the labels

	//----------------------------------------------------------------------------------------------
	/**
	 * Creates a new PageTabOptions object
	 *
	 * @param project		the main controller
	 * @param pageNumber	the page number the tab appears on
	 * @param tabType		what type of tab it is
	 * @param color		   	what color to draw the tab
	 * @param title			what the title of the tab is
	 * @param tab			the tab entry being edited, or null
	 */
	public PageTabOptionsDialog(MainController project, int pageNumber,
								TabType tabType, Color color, String title, SheetEntry tab)
	{
		// The true flag makes the dialog modal, so the setVisible(true) at the end of this
		// constructor blocks until the dialog is hidden.
		super(DisplayUtil.getMainFrame(), title, true);
		this.project = project;
		this.tabData = tab;
		this.helpSystem = project.getClock();
		try
		{
			// Closing from the window frame runs neither save nor dismiss, so saved keeps its
			// initial false.
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Initial size; buildComponents enlarges it to 500 by 500 before scaling when a
			// licence flag enables the production panel.
			this.setSize(DisplayUtil.scaleDimensionLimited(470, 300, 2.5F));

			// OK and Cancel buttons work with the keyboard.
			Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);

			// Must come before centerDialog, so centering uses the final size, and before the text
			// seeding below, which overwrites the title label's placeholder text.
			this.buildComponents();
			project.getDisplay();
			DisplayUtil.centerDialog(this);

			// On a read-only track the dismiss button and the sub-tab choice are disabled, while
			// the standard-tab choice stays usable.
			this.dismissButton.setEnabled(!project.getDrillController().getTrack().isReadOnly());
			this.subTabRadio.setEnabled(!project.getDrillController().getTrack().isReadOnly());
			this.waypointRadio.setEnabled(!project.getDrillController().getTrack().isReadOnly() && false);

			// At most one of these comparisons is true; if tabType matches none, no radio is
			// selected and getTabType falls back to StandardTab.
			this.standardTabRadio.setSelected(tabType == TabType.StandardTab);
			this.subTabRadio.setSelected(tabType == TabType.SubTab);
			this.waypointRadio.setSelected(tabType == TabType.Waypoint);
			this.waypointRadio.setVisible(true);
			// For example, if getLastLabel returns "12", the subtitle is " (Set 12)   "; with no
			// tab entry it is empty.
			String subtitle = tab == null ? "" : (" (Set " + tab.getLastLabel() + ")   ");
			// With page number 4 this gives the localized prefix, then "4", then the subtitle.
			this.titleLabel.setText(LocalizedStrings.getString("track.PageTabOptions.2")
					+ pageNumber + subtitle);
			this.titleField.setText(title);
			if(tab != null)
			{
				// Only a given tab entry fills these fields; otherwise they stay empty and save
				// later skips writing them.
				this.pageNumberField.setText(tab.getNumberOverride());
				nameField.setText(tab.note);
				this.note1Area.setText(tab.text1);
				this.note2Area.setText(tab.text2);
				this.note3Area.setText(tab.text3);
				this.note4Area.setText(tab.text4);
				this.note5Area.setText(tab.text5);
			}

			this.selectedColor = color;
			// A null color leaves the swatch with its default background.
			if (this.selectedColor != null)
			{
				this.colorSwatch.setBackground(this.selectedColor);
			}

			// Must stay last: because the dialog is modal, any code placed after this line would
			// run only once the dialog has closed.
			this.setVisible(true);
		}
		catch (Exception ex)
		{
			// An exception thrown before setVisible means the dialog is never shown, and the
			// constructor returns with saved still false.
			ex.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------------------
	private void buildComponents()
	{
		// On macOS the dialog is kept above other windows.
		if (Utils.isMac())
		{
			this.setAlwaysOnTop(true);
		}

		// One layout object serves both divider panels, with zero gaps so each thin divider sits
		// flush.
		this.stripLayout.setAlignment(FlowLayout.CENTER);
		this.stripLayout.setHgap(0);
		this.stripLayout.setVgap(0);
		this.contentLayout.setAlignment(FlowLayout.CENTER);
		this.contentLayout.setVgap(4);
		this.radioLayout.setHgap(0);
		this.radioLayout.setVgap(0);

		this.productionTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.productionTitleLabel.setWidth(labelWidth);
		// Uses the session's display string for this key, with the localized text as the fallback,
		// and then appends a colon.
		this.productionTitleLabel.setText(
				project.getSessionState().getDisplayString("ProductionTitleLabel",
						LocalizedStrings.getString("menuTools.PageTabEditor.11")) + ":");
		this.productionTitleLabel.setFont(DisplayUtil.plainFont(11));
		this.titleLabel.setFont(DisplayUtil.plainFont(11));
		this.titleLabel.setText(LocalizedStrings.getString("track.PageTabOptions.13"));
		this.headerLabel.setFont(DisplayUtil.plainFont(11));
		this.headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.headerLabel.setText(LocalizedStrings.getString("track.PageTabOptions.27"));
		this.tabNameLabel.setFont(DisplayUtil.italicFont(11));
		this.tabNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.tabNameLabel.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
		this.tabNameLabel.setWidth(300);
		this.tabDescriptionLabel.setFont(DisplayUtil.italicFont(11));
		this.tabDescriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.tabDescriptionLabel.setText(LocalizedStrings.getString("track.PageTabOptions.14"));
		this.tabDescriptionLabel.setWidth(200);

		this.pageNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.pageNumberLabel.setWidth(labelWidth);
		this.pageNumberLabel.setText(LocalizedStrings.getString("menuTools.PageTabEditor.19") + ": ");
		this.pageNumberLabel.setFont(DisplayUtil.plainFont(11));

		// Each button is wired to a listener that calls back into this dialog: OK to save, Cancel
		// to cancel, Help to showHelp.
		this. okButton.setFont(DisplayUtil.plainFont(11));
		this. okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
		this. okButton.addActionListener(new SaveListener(this));
		this. cancelButton.setFont(DisplayUtil.plainFont(11));
		this. cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
		this. cancelButton.addActionListener(new CancelListener(this));
		this. helpButton.setFont(DisplayUtil.plainFont(11));
		this. helpButton.setText(LocalizedStrings.getString("track.PageTabOptions.15"));
		this. helpButton.addActionListener(new HelpListener(this));
		this. chooseColorButton.setFont(DisplayUtil.plainFont(11));
		// Both this button and the dismiss button are fixed at 100 wide and each opens its row, so
		// the two rows line up.
		this. chooseColorButton.setFixedWidth(100);
		this. chooseColorButton.setPreferredSize(DisplayUtil.scaleDimension(100,20));
		this. chooseColorButton.setText(LocalizedStrings.getString("track.PageTabOptions.25"));
		this. chooseColorButton.addActionListener(new ChooseColorListener(this));
		this. dismissButton.setFont(DisplayUtil.plainFont(11));
		this. dismissButton.setFixedWidth(100);
		this. dismissButton.setText(LocalizedStrings.getString("track.PageTabOptions.26"));
		this. dismissButton.addActionListener(new DismissListener(this));
		this. overrideCheckBox.setFont(DisplayUtil.plainFont(11));
		this. overrideCheckBox.setFocusPainted(false);
		this. overrideCheckBox.setText(LocalizedStrings.getString("track.PageTabOptions.12"));
		this. overrideCheckBox.setOpaque(true);
		this. overrideCheckBox.setFixedWidth(200);

		this. pageNumberField.setFont(DisplayUtil.plainFont(11));
		this. pageNumberField.setFocusable(true);
		this. pageNumberField.setWidth(100);
		// Validates the field after every key release and clears entries below one.
		this. pageNumberField.addKeyListener(new PageNumberKeyListener(this));
		this. standardTabRadio.setFont(DisplayUtil.plainFont(11));
		this. standardTabRadio.setFocusPainted(false);
		this. standardTabRadio.setText(LocalizedStrings.getString("track.PageTabOptions.5"));
		this. subTabRadio.setFont(DisplayUtil.plainFont(11));
		this. subTabRadio.setFocusPainted(false);
		this. subTabRadio.setText(LocalizedStrings.getString("track.PageTabOptions.7"));
		this. waypointRadio.setFont(DisplayUtil.plainFont(11));
		this. waypointRadio.setFocusPainted(false);
		this. waypointRadio.setText(LocalizedStrings.getString("track.PageTabOptions.29"));
		this. titleField.setPreferredSize(DisplayUtil.scaleDimension(80,20));
		this. titleField.setFocusable(true);

		// The group enforces single selection across the three tab-type choices.
		this.radioGroup.add(standardTabRadio);
		this.radioGroup.add(subTabRadio);
		this.radioGroup.add(waypointRadio);

		this.leftDivider.setBorder(BorderFactory.createEtchedBorder());
		// A 2 by 2 pixel panel with an etched border, left unscaled, draws the thin divider line.
		this.leftDivider.setPreferredSize(new Dimension(2,2));
		this.leftDividerPanel.setPreferredSize(DisplayUtil.scaleDimension(10,20));
		this.leftDividerPanel.setLayout(this.stripLayout);
		this.leftDividerPanel.add(this.leftDivider);

		this.rightDivider.setBorder(BorderFactory.createEtchedBorder());
		this.rightDivider.setPreferredSize(new Dimension(2,2));
		this.rightDividerPanel.setPreferredSize(DisplayUtil.scaleDimension(10,20));
		this.rightDividerPanel.setLayout(this.stripLayout);
		this.rightDividerPanel.add(this.rightDivider);

		this.pageNumberRow.setPreferredSize(DisplayUtil.scaleDimension(80,20));
		this.pageNumberRow.setLayout(new BoxLayout2());
		this.pageNumberRow.add(this.pageNumberLabel);
		this.pageNumberRow.add(this.pageNumberField);
		this.pageNumberRow.add(new SizedPanel());

		// Preferred, minimum and maximum sizes are all the same, so the box layout cannot stretch
		// the swatch.
		this.colorSwatch.setPreferredSize(DisplayUtil.scaleDimension(12,12));
		this.colorSwatch.setMinimumSize(DisplayUtil.scaleDimension(12,12));
		this.colorSwatch.setMaximumSize(DisplayUtil.scaleDimension(12,12));
		this.colorSwatch.setBorder(BorderFactory.createLoweredBevelBorder());
		this.colorSwatch.addMouseListener(new ResetColorListener(this));

		this.previewPanel.setBackground(Color.lightGray);
		this.previewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		this.previewPanel.add(this.titleLabel);

		// Separate spacer panels give the two rows a fixed gap of at most 5 by 5 scaled pixels.
		SizedPanel divider1 = new SizedPanel();
		divider1.setMaximumSize(DisplayUtil.scaleDimension(5,5));
		SizedPanel divider2 = new SizedPanel();
		divider2.setMaximumSize(DisplayUtil.scaleDimension(5,5));

		this.overrideRow.setLayout(new BoxLayout2());
		this.overrideRow.add(this.dismissButton);
		this.overrideRow.add(divider1);
		this.overrideRow.add(this.tabNameLabel);
		this.overrideRow.add(new SizedPanel());

		this.widthRow.setLayout(new BoxLayout2());
		this.widthRow.add(this.chooseColorButton);
		this.widthRow.add(divider2);
		this.widthRow.add(this.colorSwatch);
		this.widthRow.add(this.overrideCheckBox);
		this.widthRow.add(new SizedPanel());

		this.radioRow.setLayout(this.radioLayout);
		this.radioRow.setBorder(BorderFactory.createEmptyBorder(0,DisplayUtil.scaleInt(20),0,0));
		this.radioRow.add(this.standardTabRadio);
		this.radioRow.add(this.subTabRadio);
		this.radioRow.add(this.waypointRadio);

		this.titleRow.setLayout(new BoxLayout2());
		this.titleRow.add(this.productionTitleLabel);
		this.titleRow.add(this.titleField);
		this.titleRow.add(new SizedPanel());

		this.northPanel.setLayout(new BorderLayout());
		this.northPanel.add(this.previewPanel,BorderLayout.CENTER);

		// Rows appear from top to bottom in the order they are added to this vertical layout.
		this.contentPanel.setLayout(this.contentLayout);
		this.contentPanel.add(this.headerLabel);
		this.contentPanel.add(radioRow);
		this.contentPanel.add(this.rightDividerPanel);
		this.contentPanel.add(this.titleRow);
		this.contentPanel.add(this.pageNumberRow);

		// Any one of these five licence flags adds the production panel. The call must come after
		// pageNumberRow and before leftDividerPanel, because buildProductionPanel adds its panels
		// to contentPanel at the current position.
		if(project.getGameWindow().hasFlag(LicenseManager.FLAG_BASIC) ||
				project.getGameWindow().hasFlag(LicenseManager.FLAG_INTERACTIVE) ||
				project.getGameWindow().hasFlag(LicenseManager.FLAG_PROFESSIONAL) ||
				project.getGameWindow().hasFlag(LicenseManager.FLAG_PLATINUM) ||
				project.getGameWindow().hasFlag(LicenseManager.FLAG_JAPANESE))
		{
			// Enlarged here, before the constructor centers the dialog, so the extra rows fit.
			this.setSize(DisplayUtil.scaleDimensionLimited(500, 500, 2.5F));
			buildProductionPanel();
		}

		// Without a licence flag, the name field and note areas are never added, yet save still
		// writes back the text that was loaded into them.
		this.contentPanel.add(this.leftDividerPanel);
		this.contentPanel.add(this.widthRow);
		this.contentPanel.add(this.overrideRow);
		// OK and Cancel sit on the east side of the bottom strip and Help on the west.
		this.buttonEastPanel.add(this.okButton);
		this.buttonEastPanel.add(this.cancelButton);
		this.buttonWestPanel.add(this.helpButton);

		this.southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		this.southPanel.setLayout(new BorderLayout());
		this.southPanel.add(this.buttonEastPanel,BorderLayout.EAST);
		this.southPanel.add(this.buttonWestPanel,BorderLayout.WEST);

		this.rootPanel.setLayout(new BorderLayout());
		this.rootPanel.add(this.northPanel,BorderLayout.NORTH);
		this.rootPanel.add(this.southPanel,BorderLayout.SOUTH);
		this.rootPanel.add(this.contentPanel,BorderLayout.CENTER);

		this.getContentPane().add(this.rootPanel);
	}

	//----------------------------------------------------------------------------------------------
	final void showHelp(ActionEvent e)
	{
		// The event is unused; the topic key is fixed.
		this.helpSystem.showHelper("PageTabOptions");
	}

	//----------------------------------------------------------------------------------------------
	final void dismiss()
	{
		// The saved flag is also set, so isSaved is true after a dismiss even though tabData is
		// left unchanged.
		this.dismissed = true;
		this.saved = true;
		this.setVisible(false);
	}

	//----------------------------------------------------------------------------------------------
	final void chooseColor()
	{
		// The palette is reloaded from the document info on every call, so it reflects the
		// document's current colors.
		this.colorChooser.setPalette(this.project.getHost().getDocumentInfo());
		// The chooser starts from the swatch background; after a reset that is the panel's default
		// background, not null.
		Color color = this.colorChooser.showDialog(DisplayUtil.getMainFrame(),
				LocalizedStrings.getString("track.PageTabOptions.20"), this.colorSwatch.getBackground());
		// A null result is treated as a cancel, and the code then offers a reset to the default
		// color.
		if (color != null)
		{
			this.selectedColor = color;
			this.colorSwatch.setBackground(color);
		}
		else	// the user cancelled
		{
			if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
										  LocalizedStrings.getString("track.PageTabOptions.21"),
										  LocalizedStrings.getString("track.PageTabOptions.22"),
										  1,
										  JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
			{
				this.selectedColor = null;	// reset to default color
				// Painting the swatch with a plain panel's background makes it look unset while
				// selectedColor is null.
				this.colorSwatch.setBackground(this.buttonWestPanel.getBackground());
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	final void resetColor()
	{
		// Same confirmation as in chooseColor's cancel branch, reached by pressing the swatch
		// without opening the chooser.
		if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
									  LocalizedStrings.getString("track.PageTabOptions.21"),
									  LocalizedStrings.getString("track.PageTabOptions.22"),
									  1,
									  JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		{
			this.selectedColor = null;	// reset to default color
			this.colorSwatch.setBackground(this.buttonWestPanel.getBackground());
		}
	}
	/**
	 * Called only from buildComponents, between the page-number row and the left divider; it first
	 * adds the header and note panels to contentPanel and then fills them.
	 */
	private void buildProductionPanel()
	{
		this.contentPanel.add(this.productionHeaderPanel);
		this.contentPanel.add(this.productionPanel);

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setVgap(2);
		this.productionPanel.setLayout(vfl);
		this.productionPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		this.productionPanel.add(note1Row);
		this.productionPanel.add(note2Row);
		this.productionPanel.add(note3Row);
		this.productionPanel.add(note4Row);
		this.productionPanel.add(note5Row);
		this.productionPanel.add(tabDescriptionLabel);

		// Like the other labels here, this uses a session display string with a localized
		// fallback, followed by ": ".
		this.productionMeasuresLabel.setText(
				this.project.getSessionState().getDisplayString("ProductionMeasuresLabel",
				LocalizedStrings.getString("mideTor.ProductionPanel.14")) + ": ");
		this.productionMeasuresLabel.setFont(DisplayUtil.plainFont(11));
		this.productionMeasuresLabel.setWidth(labelWidth);
		this.productionMeasuresLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		this.productionNote1Label.setText(project.getSessionState().getDisplayString("ProductionNote1Label",
				LocalizedStrings.getString("mideTor.ProductionPanel.16")) + ": ");
		this.productionNote2Label.setText(project.getSessionState().getDisplayString("ProductionNote2Label",
				LocalizedStrings.getString("mideTor.ProductionPanel.17")) + ": ");
		this.productionNote3Label.setText(project.getSessionState().getDisplayString("ProductionNote3Label",
				LocalizedStrings.getString("mideTor.ProductionPanel.18")) + ": ");
		this.productionNote4Label.setText(project.getSessionState().getDisplayString("ProductionNote4Label",
				LocalizedStrings.getString("mideTor.ProductionPanel.19")) + ": ");
		this.productionNote5Label.setText(project.getSessionState().getDisplayString("ProductionNote5Label",
				LocalizedStrings.getString("mideTor.ProductionPanel.20")) + ": ");

		this.productionNote1Label.setFont(DisplayUtil.plainFont(11));
		this.productionNote2Label.setFont(DisplayUtil.plainFont(11));
		this.productionNote3Label.setFont(DisplayUtil.plainFont(11));
		this.productionNote4Label.setFont(DisplayUtil.plainFont(11));
		this.productionNote5Label.setFont(DisplayUtil.plainFont(11));

		this.productionNote1Label.setWidth(100);
		this.productionNote2Label.setWidth(100);
		this.productionNote3Label.setWidth(100);
		this.productionNote4Label.setWidth(100);
		this.productionNote5Label.setWidth(100);

		this.note1Area.setFont(DisplayUtil.plainFont(11));
		this.note2Area.setFont(DisplayUtil.plainFont(11));
		this.note3Area.setFont(DisplayUtil.plainFont(11));
		this.note4Area.setFont(DisplayUtil.plainFont(11));
		this.note5Area.setFont(DisplayUtil.plainFont(11));

		this.note1Area.setFocusable(true);
		this.note2Area.setFocusable(true);
		this.note3Area.setFocusable(true);
		this.note4Area.setFocusable(true);
		this.note5Area.setFocusable(true);

		// Passing null makes each area inherit the default traversal keys, so Tab and Shift-Tab
		// move focus instead of being typed into the note.
		this.note1Area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.note1Area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		this.note2Area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.note2Area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		this.note3Area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.note3Area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		this.note4Area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.note4Area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		this.note5Area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.note5Area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		this.titleField.setFont(DisplayUtil.plainFont(11));
		this.nameField.setFont(DisplayUtil.plainFont(11));
		this.nameField.setFocusable(true);

		this.productionHeaderPanel.setLayout(new BoxLayout2());
		this.productionHeaderPanel.add(productionMeasuresLabel);
		this.productionHeaderPanel.add(nameField);
		this.productionHeaderPanel.add(new SizedPanel());

		this.note1Row.setLayout(new BoxLayout2());
		this.note1Row.add(productionNote1Label);
		this.note1Row.add(note1Area);
		// Each area gets a one-line preferred height of 18, scaled but capped by the 2.5 factor.
		this.note1Area.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 18, 2.5F));
		// A double click on an area opens a larger text editor for that note.
		note1Area.addMouseListener(new ProductionNote1Editor(this));

		this.note2Row.setLayout(new BoxLayout2());
		this.note2Row.add(productionNote2Label);
		this.note2Row.add(note2Area);
		this.note2Area.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 18, 2.5F));
		note2Area.addMouseListener(new ProductionNote2Editor(this));

		this.note3Row.setLayout(new BoxLayout2());
		this.note3Row.add(productionNote3Label);
		this.note3Row.add(note3Area);
		this.note3Area.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 18, 2.5F));
		note3Area.addMouseListener(new ProductionNote3Editor(this));

		this.note4Row.setLayout(new BoxLayout2());
		this.note4Row.add(productionNote4Label);
		this.note4Row.add(note4Area);
		this.note4Area.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 18, 2.5F));
		note4Area.addMouseListener(new ProductionNote4Editor(this));

		this.note5Row.setLayout(new BoxLayout2());
		this.note5Row.add(productionNote5Label);
		this.note5Row.add(note5Area);
		this.note5Area.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 18, 2.5F));
		note5Area.addMouseListener(new ProductionNote5Editor(this));
	}

	//----------------------------------------------------------------------------------------------
	final void save(ActionEvent e)
	{
		// Set before the null check, so OK reports saved even when no tab entry was given.
		this.saved = true;

		if(tabData != null)
		{
			// Undo entries hold the state before an edit, so the entry is recorded first.
			this.project.getEditSession().recordAutoSnapshot(this, "Edit Page Tab Options");
			// The page-number text is stored exactly as typed; the key listener has already
			// cleared values below one.
			tabData.setNumberOverride(pageNumberField.getText());
			tabData.setNote(nameField.getText());
			tabData.setTabType(getTabType());
			// The five note areas map to text slots 1 to 5 in order.
			tabData.setText(1, note1Area.getText());
			tabData.setText(2, note2Area.getText());
			tabData.setText(3, note3Area.getText());
			tabData.setText(4, note4Area.getText());
			tabData.setText(5, note5Area.getText());
			// A null selectedColor is stored as is, meaning the default color.
			tabData.setColor(this.selectedColor);
		}
		// Hiding the dialog ends the blocking setVisible call in the constructor.
		this.setVisible(false);
	}

	//----------------------------------------------------------------------------------------------
	final void cancel(ActionEvent e)
	{
		// Explicitly false, so a Cancel press always reports not saved.
		this.saved = false;
		this.setVisible(false);
	}

	//----------------------------------------------------------------------------------------------
	public TabType getTabType()
	{
		// Sub-tab is checked before waypoint; with neither selected, including the case where no
		// radio is selected, the result is StandardTab.
		if (this.subTabRadio.isSelected())
		{
			return TabType.SubTab;
		}
		else if (this.waypointRadio.isSelected())
		{
			return TabType.Waypoint;
		}
		return TabType.StandardTab;
	}

	//----------------------------------------------------------------------------------------------
	public boolean isDismissed()
	{
		return this.dismissed;
	}

	//----------------------------------------------------------------------------------------------
	public Color getSelectedColor()
	{
		return this.selectedColor;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public String getTitle()
	{
		// Returns the edited title field text; the constructor seeded it with the title that was
		// also given to the window.
		return this.titleField.getText();
	}

	//----------------------------------------------------------------------------------------------
	public boolean isSaved()
	{
		return saved;
	}

	//----------------------------------------------------------------------------------------------
	public boolean isOverrideSelected()
	{
		// Reflects only the button's state; this value is not stored in the tab entry.
		return this.overrideCheckBox.isSelected();
	}
}

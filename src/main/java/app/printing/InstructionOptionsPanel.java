/*
 * Builds the instruction-sheet section of the print options as a grid of controls: a report mode
 * box, an expand check, a select-all box and a sort box, plus a disabled command button and a
 * label. The constructor takes the printer manager and the view preferences from the
 * MainController and resets the manager. It then builds the layout, which ends by loading the
 * saved preferences into the controls and setting which boxes are enabled. The enclosing dialog
 * calls saveSettings to write the controls back under the printing keys. ReportModeListener calls
 * updateEnabledState on each mode change, so select-all and sort are enabled only in the second
 * mode.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.util.Printer14Manager;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This panel holds the options for printing the instructions
 */
public class InstructionOptionsPanel extends JPanel {
	private JPanel     mainPanel         = new JPanel();
	private ScalableButton okButton      = new ScalableButton();
	/**
	 * Printer manager taken from the controller's resources; the constructor resets it before
	 * building the controls.
	 */
	private Printer14Manager   instructionService;
	/**
	 * Session preferences that loadSettings reads and saveSettings writes; this must be set before
	 * buildLayout runs, because buildLayout ends by calling loadSettings.
	 */
	private ViewPreferences prefs;

	private JPanel         previewPanel = new JPanel();
	private ScalableLabel  titleLabel   = new ScalableLabel();

	private VerticalFlowLayout verticalLayout1 = new VerticalFlowLayout();
	private JPanel sizePanel = new JPanel();
	private JPanel descriptionPanel = new JPanel();
	private JPanel checkPanel = new JPanel();
	private VerticalFlowLayout verticalLayout3 = new VerticalFlowLayout();
	private JPanel optionsPanel = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private BorderLayout rootLayout = new BorderLayout();

	/**
	 * The item order in the three boxes below sets the indexes stored in preferences, so
	 * reordering items changes what the saved values mean.
	 */
	private final JComboBox<String> reportModeBox = new JComboBox<String>();
	private final JComboBox<String> sortBox = new JComboBox<String>();
	private final JComboBox<String> selectAllBox = new JComboBox<String>();
	private final JCheckBox expandCheck = new JCheckBox();
	private final JLabel commandLabel = new JLabel();
	private final JButton commandButton = new JButton();
	/**
	 * Font multiplier, 1.0 until the constructor replaces it with DisplayUtil.limitScale(2.5f);
	 * each control font is Math.round(10*scale), so a scale of 1.5 gives 15.
	 */
	private float	scale = 1.0f;

	public InstructionOptionsPanel(Frame owner,Drill session,MainController settings)
	{
		      try
		      {
		        // If any step here throws, the trace is printed and the remaining steps are
		        // skipped, so a failure before buildLayout leaves the panel without its controls.
		        instructionService = settings.getResources();
		        prefs = settings.getSessionState();
		        scale = DisplayUtil.limitScale(2.5f);
		        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		        instructionService.reset();

				buildLayout();
				mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		      }
		      catch (Exception exception1)
		      {
				 exception1.printStackTrace();
		      }
	}

	private void buildLayout() {
		this.setLayout(rootLayout);
		mainPanel.setLayout(borderLayout4);
		previewPanel.setBackground(Color.white);
		previewPanel.setBounds(new Rectangle(125, 115, 481, 356));
		previewPanel.setLayout(verticalLayout1);
        titleLabel.setFont(new Font("Serif", Font.PLAIN, 32));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("CoverSheetPrinter.13"));
        titleLabel.setForeground(Color.black);
        sizePanel.setBackground(Color.white);
        sizePanel.setPreferredSize(new Dimension(471, 130));
        descriptionPanel.setBackground(Color.white);
        descriptionPanel.setPreferredSize(new Dimension(467, 20));
        checkPanel.setLayout(verticalLayout3);
        checkPanel.setOpaque(true);
        mainPanel.setBackground(Color.red);
        optionsPanel.setOpaque(true);
        // Three rows, with the column count derived from the components: the six added below give
        // two columns, filled row by row as button and mode box, then expand check and select-all
        // box, then label and sort box.
        GridLayout grid = new GridLayout(3,0);
        grid.setVgap(2);
        grid.setHgap(2);
        optionsPanel.setLayout(grid);
        previewPanel.add(sizePanel, null);
        previewPanel.add(titleLabel, null);
        previewPanel.add(descriptionPanel, null);
        previewPanel.add(checkPanel, null);
        mainPanel.add(optionsPanel, BorderLayout.CENTER);
        optionsPanel.add(commandButton);
        commandButton.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));

        commandButton.setText(LocalizedStrings.getString("CommandSetEditor.14"));
        commandButton.setEnabled(false);
        optionsPanel.add(reportModeBox);
        reportModeBox.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        reportModeBox.addItem(LocalizedStrings.getString("CommandSetEditor.7"));
        reportModeBox.addItem(LocalizedStrings.getString("CommandSetEditor.8"));
        // Mode changes reach updateEnabledState through this listener; the direct call at the end
        // of buildLayout covers the loaded state even when no event fires.
        reportModeBox.addActionListener(new ReportModeListener(this));
        optionsPanel.add(expandCheck);
        expandCheck.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        expandCheck.setOpaque(true);
        expandCheck.setText(LocalizedStrings.getString("cast.CastEditor.33"));
        optionsPanel.add(selectAllBox);
        selectAllBox.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        selectAllBox.addItem(LocalizedStrings.getString("CommandSetEditor.9"));
        selectAllBox.addItem(LocalizedStrings.getString("CommandSetEditor.10"));
        selectAllBox.addActionListener(new SelectAllListener(this));
        optionsPanel.add(commandLabel);
        commandLabel.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));

        commandLabel.setText(LocalizedStrings.getString("CommandSetEditor.6"));
        optionsPanel.add(sortBox);
        sortBox.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        // Positions 0 to 3 in this box are the values that InstructionsSort stores.
        sortBox.addItem(LocalizedStrings.getString("cast.CastEditor.18"));
        sortBox.addItem(LocalizedStrings.getString("cast.CastEditor.20"));
        sortBox.addItem(LocalizedStrings.getString("cast.CastEditor.16"));
        sortBox.addItem(LocalizedStrings.getString("cast.CastEditor.28"));
        sortBox.addActionListener(new SortListener(this));
        okButton.setFocusPainted(false);
        this.add(mainPanel, BorderLayout.CENTER);


		// load the preference settings into the screen.
		loadSettings();
		// Runs after loadSettings so the enabled boxes match the report mode that was just loaded.
		updateEnabledState();
	}

	/**
	 * Save the current settings back to the preferences
	 */
	void saveSettings () {
		prefs.setPrintingBoolean("InstructionSetExpand",expandCheck.isSelected());
		// Index 0 is saved as 0, and any other index, including -1 for no selection, is saved as
		// 1.
		prefs.setPrintingInt("InstructionReportMode",reportModeBox.getSelectedIndex()==0 ? 0 : 1);
		// Stored as a boolean, true for All (index 0), as InstructionReport reads and writes it.
		prefs.setPrintingBoolean("InstructionSelectAll",selectAllBox.getSelectedIndex()==0);
		prefs.setPrintingInt("InstructionsSort",sortBox.getSelectedIndex());
		prefs.shouldAskUpdate();
	}

	/**
	 * Load the settings from the preferences
	 */
	void loadSettings()
	{
		// Defaults when a key is missing: expand on, select-all on (index 0), report mode 0 and
		// sort 0.
		expandCheck.setSelected(prefs.getPrintingBoolean("InstructionSetExpand",true));
		if (prefs.getPrintingBoolean("InstructionSelectAll",true))
			selectAllBox.setSelectedIndex(0);
		else
			selectAllBox.setSelectedIndex(1);

		// Any stored value other than 0 selects index 1, so a stored 3 shows the second mode.
		if (prefs.getPrintingInt("InstructionReportMode",0)==0)
			reportModeBox.setSelectedIndex(0);
		else
			reportModeBox.setSelectedIndex(1);

		// The stored index is used as is; a value outside -1 to 3 makes setSelectedIndex throw
		// IllegalArgumentException, which ends in the constructor's catch and skips
		// updateEnabledState.
		sortBox.setSelectedIndex(prefs.getPrintingInt("InstructionsSort",0));
	}

	/**
	 * Enable the select-all and sort boxes only for the second report mode
	 */
	final void updateEnabledState ()
	{
		// Only index 1 enables the two boxes; index 0 or no selection disables them.
		if (reportModeBox.getSelectedIndex()==1)
		{
			selectAllBox.setEnabled(true);
			sortBox.setEnabled(true);
		}
		else
		{
			selectAllBox.setEnabled(false);
			sortBox.setEnabled(false);
		}
	}
}

/*
 * Wizard page that shows two option checkboxes and a three-way radio group, and keeps them in step
 * with the project's "Wizard" settings section. enableButtons copies the stored Printing,
 * LeaderBoard and StepOffs values into the controls, and onActivate writes the controls back under
 * the same keys. The two methods mirror each other, so any new option must be added to both with
 * the same section, key and default. The full constructor also loads a logo and hides the step-off
 * row and its description. The no-argument constructor builds only the layout.
 */
package app.wizard;

import app.drill.Production;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;
import app.core.MainController;

import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableLabel;
import app.widgets.ScalableButton;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ProductionOptionsPage extends TabPanel {
  /**
   * Stacks every row of the page vertically in the order of the add calls in initComponents.
   */
  private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
  private final NoFocusCheckBox printingCheck = new NoFocusCheckBox();
  /**
   * Adds 20 pixels of padding on the left and right of the whole page.
   */
  private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
  private final ScaledTextArea descriptionArea = new ScaledTextArea();
  private final ScaledTextArea titleArea = new ScaledTextArea();
  private final ScalableLabel iconLabel = new ScalableLabel();
  private final JPanel westPanel = new JPanel();
  private final BorderLayout westLayout = new BorderLayout();
  private final JPanel centerPanel = new JPanel();
  private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
  private final NoFocusCheckBox leaderBoardCheck = new NoFocusCheckBox();
  private final ScaledTextArea leaderBoardDescription = new ScaledTextArea();
  private final JPanel stepsPanel = new JPanel();
  private final ScalableLabel stepsLabel = new ScalableLabel();
  private final NoFocusRadioButton leftRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton rightRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton ignoreRadio = new NoFocusRadioButton();
  private final BoxLayout2 stepsLayout = new BoxLayout2();
  private final ScaledTextArea ignoreDescription = new ScaledTextArea();
  /**
   * Makes the three step-off radios mutually exclusive. It starts with none selected, so
   * onActivate writes no StepOffs value until one radio has been selected.
   */
  private final ButtonGroup stepsGroup = new ButtonGroup();

  /**
   * Builds the layout only. The logo and the hiding of the step-off row come from the other
   * constructor, so here the row stays visible. Any exception is printed and swallowed, which can
   * leave the page partly built.
   */
  public ProductionOptionsPage() {
	try {
	  initComponents();
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
  }

  /**
   * Steps run in order inside one try block, so a failure skips the rest. For example, if loading
   * the logo throws, the step-off panel and its description remain visible.
   */
  public ProductionOptionsPage(
  MainController wizard,
  ScalableButton first,
  ScalableButton second,
  ProjectManager manager) {
	super(wizard, first, second, manager);

	try {
	  initComponents();

	  iconLabel.setIcon(new ImageIcon(wizard.getProfile().resolveImagePath("logo.3d.ppt.100x64.png")));
	  stepsPanel.setVisible(false);
	  ignoreDescription.setVisible(false);
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
  }

  private void initComponents() {
	leaderBoardDescription.setBorder(null);
	descriptionArea.setBorder(null);
	titleArea.setBorder(null);
	optionsLayout.setAlignment(1);
	printingCheck.setFont(new Font("Dialog", Font.BOLD, 11));
	printingCheck.setOpaque(true);
	printingCheck.setFocusPainted(false);
	this.setLayout(optionsLayout);
	printingCheck.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.2"));
	this.setBorder(emptyBorder);
	descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 11));
	descriptionArea.setOpaque(true);
	descriptionArea.setEditable(false);
	descriptionArea.setMargin(new Insets(0, 30, 0, 0));
	// Joins four localized pieces with nothing between them, so any spaces or line breaks must be
	// inside the strings themselves.
	descriptionArea.setText
	(
	  LocalizedStrings.getString("productionWizard.PanelSimOpts.4")
	  + LocalizedStrings.getString("productionWizard.PanelSimOpts.5")
	  + LocalizedStrings.getString("productionWizard.PanelSimOpts.6")
	  + LocalizedStrings.getString("productionWizard.PanelSimOpts.7")
	);
	descriptionArea.setLineWrap(true);
	descriptionArea.setWrapStyleWord(true);
	// Unlike the other fixed "Dialog" fonts, this font family name is read from the localized
	// strings.
	titleArea.setFont(new Font(LocalizedStrings.getString("productionWizard.PanelSimOpts.8"), Font.BOLD, 12));
	titleArea.setOpaque(true);
	titleArea.setEditable(false);
	titleArea.setMargin(new Insets(5, 5, 5, 5));
	// Places a fixed product name between two localized pieces, again with no separators added.
	titleArea.setText
	(
	  LocalizedStrings.getString("productionWizard.PanelSimOpts.9")
	  + "3D Performer's Practice Tools"
	  + LocalizedStrings.getString("productionWizard.PanelSimOpts.10")
	);
	titleArea.setLineWrap(true);
	titleArea.setWrapStyleWord(true);
	iconLabel.setBorder(BorderFactory.createLoweredBevelBorder());
	iconLabel.setText("");
	westPanel.setLayout(westLayout);
	centerPanel.setLayout(centerLayout);
	centerLayout.setAlignment(1);
	leaderBoardCheck.setFont(new Font("Dialog", Font.BOLD, 11));
	leaderBoardCheck.setOpaque(true);
	leaderBoardCheck.setFocusPainted(false);
	leaderBoardCheck.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.13"));
	leaderBoardDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
	leaderBoardDescription.setOpaque(true);
	leaderBoardDescription.setEditable(false);
	leaderBoardDescription.setMargin(new Insets(0, 30, 0, 0));
	leaderBoardDescription.setText
	(
	  LocalizedStrings.getString("productionWizard.PanelSimOpts.15")
	  + LocalizedStrings.getString("productionWizard.PanelSimOpts.16")
	);
	leaderBoardDescription.setLineWrap(true);
	leaderBoardDescription.setWrapStyleWord(true);
	stepsLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	stepsLabel.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.18"));
	// The left and right radios are disabled here and never enabled in this class. The user can
	// only choose ignore, although enableButtons can still select left or right from a stored
	// value.
	leftRadio.setEnabled(false);
	leftRadio.setFont(new Font("Dialog", Font.BOLD, 11));
	leftRadio.setOpaque(true);
	// These action commands equal the stored StepOffs strings. Load and save below test selection
	// state directly and do not read them.
	leftRadio.setActionCommand("left");
	leftRadio.setFocusPainted(false);
	leftRadio.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.21"));
	rightRadio.setEnabled(false);
	rightRadio.setFont(new Font("Dialog", Font.BOLD, 11));
	rightRadio.setOpaque(true);
	rightRadio.setActionCommand("right");
	rightRadio.setFocusPainted(false);
	rightRadio.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.24"));
	ignoreRadio.setFont(new Font("Dialog", Font.BOLD, 11));
	ignoreRadio.setOpaque(true);
	ignoreRadio.setActionCommand("ignore");
	ignoreRadio.setFocusPainted(false);
	ignoreRadio.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.27"));
	stepsPanel.setLayout(stepsLayout);
	ignoreDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
	ignoreDescription.setOpaque(true);
	ignoreDescription.setEditable(false);
	ignoreDescription.setMargin(new Insets(0, 30, 0, 0));
	ignoreDescription.setText(LocalizedStrings.getString("productionWizard.PanelSimOpts.29"));
	ignoreDescription.setLineWrap(true);
	ignoreDescription.setWrapStyleWord(true);

	westPanel.setOpaque(true);
	stepsPanel.setOpaque(true);
	centerPanel.setOpaque(true);
		
	// The order of these add calls fixes the top-to-bottom order: icon and title header, printing
	// option and its text, leader board option and its text, the step-off row, then the ignore
	// description.
	this.add(westPanel);
	this.add(printingCheck);
	this.add(descriptionArea);
	this.add(leaderBoardCheck);
	this.add(leaderBoardDescription);
	this.add(stepsPanel);
	this.add(ignoreDescription);
	// The step-off row holds its label followed by the ignore, left and right radios, in that
	// order.
	stepsPanel.add(stepsLabel);
	stepsPanel.add(ignoreRadio);
	stepsPanel.add(leftRadio);
	stepsPanel.add(rightRadio);
	// Inside the header, the bevelled icon sits on the west side and the title text fills the
	// centre.
	westPanel.add(iconLabel, BorderLayout.WEST);
	centerPanel.add(titleArea);
	westPanel.add(centerPanel, BorderLayout.CENTER);
	stepsGroup.add(ignoreRadio);
	stepsGroup.add(leftRadio);
	stepsGroup.add(rightRadio);
  }

  /**
   * Turns on both navigation buttons, then loads the stored settings. Missing keys fall back to
   * defaults, so a new project shows both boxes checked and ignore selected.
   */
  @Override
  void enableButtons(int howReached) {
	secondButton.setEnabled(true);
	firstButton.setEnabled(true);

	Production project = manager.getProject();

	printingCheck.setSelected(project.getBoolean("Wizard", "Printing", true));
	leaderBoardCheck.setSelected(project.getBoolean("Wizard", "LeaderBoard", true));

	// Each check re-reads the value and ignores case, so "LEFT" selects left. A value matching
	// none of the three, such as "both", changes no radio, and the previous selection stays.
	if (project.getString("Wizard", "StepOffs", "ignore").equalsIgnoreCase("left"))
	  leftRadio.setSelected(true);
	if (project.getString("Wizard", "StepOffs", "ignore").equalsIgnoreCase("right"))
	  rightRadio.setSelected(true);
	if (project.getString("Wizard", "StepOffs", "ignore").equalsIgnoreCase("ignore"))
	  ignoreRadio.setSelected(true);
  }

  @Override
  void onActivate() {
	// Saves the current state of the controls. If no radio is selected, StepOffs is left untouched
	// in the project.
	Production project = manager.getProject();

	project.setBoolean("Wizard", "Printing", printingCheck.isSelected());
	project.setBoolean("Wizard", "LeaderBoard", leaderBoardCheck.isSelected());

	if (leftRadio.isSelected())
	  project.setValue("Wizard", "StepOffs", "left");
	if (rightRadio.isSelected())
	  project.setValue("Wizard", "StepOffs", "right");
	if (ignoreRadio.isSelected())
	  project.setValue("Wizard", "StepOffs", "ignore");
  }
}

/*
 * Wizard page where the user names a new project. Each key release in the name field resets the
 * created state and disables the first navigation button. Create checks the name for allowed
 * characters and for a clash with existing project titles, then asks the manager to create the
 * project and enables the first button. setup must run before enableButtons or Create, because
 * loadProfiles, validateName and onCreateClicked use the wizard and frame fields that only setup
 * assigns. enableButtons restores button states from the projectCreated flag each time the page is
 * shown.
 */
package app.wizard;

import R.MessageDialog;

import app.drill.Production;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.util.FileUtil;

import app.widgets.ScaledTextArea;
import app.widgets.ScalableLabel;
import app.widgets.ScalableButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ProfileCreatePage extends TabPanel {
  /**
   * Holds the projects found by loadProfiles. It stays null until enableButtons first runs, so
   * findProfile depends on that call.
   */
  private Production[] profiles = null;
  private Frame frame;
  /**
   * Set only in setup. The constructor passes its controller to the superclass and does not store
   * it here.
   */
  private MainController wizard;
  // True once Create has made a project for the name now in the field.
  private boolean projectCreated = false;

  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel centerPanel = new JPanel();
  private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
  private final Border border = BorderFactory.createEmptyBorder(0, 20, 0, 20);
  private final JPanel inputPanel = new JPanel();
  private final JTextField nameField = new JTextField();
  private final ScalableLabel nameLabel = new ScalableLabel();
  private final ScalableButton createButton = new ScalableButton();
  private final BoxLayout2 inputLayout = new BoxLayout2();
  private final ScaledTextArea headingArea = new ScaledTextArea();
  private final ScalableLabel footerLabel = new ScalableLabel();

  // Construct the panel
  public ProfileCreatePage() {
    try {
	  initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ProfileCreatePage(MainController wizard, final ScalableButton first, ScalableButton second, ProjectManager manager) {
	super(wizard, first, second, manager);
	 
	try {
	  initComponents();
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
  }

  private void initComponents() {
	headingArea.setBorder(null);
	this.setLayout(mainLayout);
	centerPanel.setLayout(centerLayout);
	centerLayout.setAlignment(1);
	centerLayout.setVgap(20);
	this.setBorder(border);
	nameField.setFont(new Font("Monospaced", Font.BOLD, 12));
	// Keeps the field 200 wide while allowing it to grow to Integer.MAX_VALUE in height.
	nameField.setMaximumSize(new Dimension(200, 2147483647));
	nameField.setMinimumSize(new Dimension(200, 22));
	nameField.setPreferredSize(new Dimension(200, 22));
	// Listens for key release, so the field text already includes the key. Any key, even an arrow,
	// resets the created state.
	nameField.addKeyListener (new java.awt.event.KeyAdapter() {
	  public void keyReleased(KeyEvent e) {
		onNameKeyTyped(e);
	  }
	});
	nameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
	nameLabel.setText(LocalizedStrings.getString("productionWizard.PanelTitle.2"));
	createButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	createButton.setMaximumSize(new Dimension(80, 23));
	createButton.setMinimumSize(new Dimension(80, 23));
	createButton.setPreferredSize(new Dimension(80, 23));
	createButton.setText(LocalizedStrings.getString("productionWizard.PanelTitle.4"));
	createButton.addActionListener (new java.awt.event.ActionListener () {
	  public void actionPerformed (ActionEvent e) {
		onCreateClicked(e);
	  }
	});
	inputPanel.setLayout(inputLayout);
	headingArea.setFont(new Font("Dialog", Font.BOLD, 12));
	headingArea.setOpaque(true);
	headingArea.setEditable(false);
	headingArea.setLineWrap(true);
	headingArea.setWrapStyleWord(true);
	headingArea.setText
	(
	  LocalizedStrings.getString("productionWizard.PanelTitle.6")
	  + LocalizedStrings.getString("productionWizard.PanelTitle.7")
	);
	footerLabel.setFont(new Font("Dialog", Font.BOLD, 12));
	footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
	footerLabel.setText(LocalizedStrings.getString("productionWizard.PanelTitle.9"));

	centerPanel.setOpaque(true);
	inputPanel.setOpaque(true);
		
	this.add(centerPanel, BorderLayout.CENTER);
	centerPanel.add(headingArea);
	centerPanel.add(inputPanel);
	centerPanel.add(footerLabel);
	inputPanel.add(nameLabel);
	inputPanel.add(nameField);
	inputPanel.add(createButton);
  }

  /**
   * Opens one Production, with the profile's temp directory, for each name FileUtil.listFiles
   * returns for the drills directory and ".prod". The Vector is then copied into a fixed array.
   */
  private void loadProfiles() {
	Vector v = new Vector();

	String[] list = FileUtil.listFiles(wizard.getProfile().getDrillsDir(), ".prod");

	for (int i = 0; i < list.length; i++)
	  v.add(new Production(wizard.getProfile().getDrillsDir() + list[i], wizard.getProfile().getTempDir()));

	profiles = new Production[v.size()];
	v.copyInto(profiles);
  }

  // Accepts only letters, digits, dots and spaces, and rejects names already in use
  private boolean validateName(String candidate) {
	// Only this trimmed copy is checked. onCreateClicked passes the untrimmed field text to
	// createProject, so " Band " passes as "Band" but is created as " Band ".
	candidate = candidate.trim();

	// An empty or all-space name is rejected without any message.
	if (candidate.length() == 0)
	  return false;

	boolean ok = true;

	// Keeps the first rejected character, because the loop stops as soon as ok turns false. For
	// "My-Show" it holds '-', which the message then shows.
	char ch = ' ';

	for (int i = 0; i < candidate.length() && ok; i++) {
	  ch = candidate.charAt(i);

	  // Only ASCII ranges are accepted, so accented letters or tabs fail.
	  if (ch >= '0' && ch <= '9')
		continue;
	  else if (ch >= 'A' && ch <= 'Z')
		continue;
	  else if (ch >= 'a' && ch <= 'z')
		continue;
	  else if (ch == '.')
		continue;
	  else if (ch == ' ')
		continue;
	  else
		ok = false;
	}

	if (!ok) {
	  MessageDialog.showInfo
	  (
		frame,
		LocalizedStrings.getString("productionWizard.PanelTitle.10")
		+ ch
		+ LocalizedStrings.getString("productionWizard.PanelTitle.11")
	  );
	  return false;
	}

	// Compares against existing titles, ignoring case, so "spring" clashes with an existing
	// "Spring".
	if (findProfile(candidate) != null) {

	  MessageDialog.showInfo
	  (
		frame,
		LocalizedStrings.getString("productionWizard.PanelTitle.12")
		+ candidate
		+ LocalizedStrings.getString("productionWizard.PanelTitle.13")
	  );
	  return false;
	}

	return true;
  }

  private Production findProfile(String name) {
	for (int i = 0; i < profiles.length; i++) {
	  if (profiles[i].getTitle().equalsIgnoreCase(name))
		return profiles[i];
	}
	return null;
  }

  /**
   * Enables or disables the footer hint and the first navigation button together.
   */
  private void setStepsEnabled(boolean isOn) {
	footerLabel.setEnabled(isOn);
	firstButton.setEnabled(isOn);
  }

  // EVENTS

  void onNameKeyTyped(KeyEvent e) {
	createButton.setEnabled(nameField.getText().length() > 0);
	projectCreated = false;
	setStepsEnabled(false);
  }

  /**
   * After a successful create, the Create button stays disabled until the name is edited again.
   */
  void onCreateClicked(ActionEvent e) {
	if (!validateName(nameField.getText()))
	  return;

	manager.createProject(wizard.getProfile().getDrillsDir(), nameField.getText());
	projectCreated = true;
	setStepsEnabled(true);
	createButton.setEnabled(false);
  }

  /**
   * The heading is shown only when howReached equals 1.
   */
  void setup(MainController wizard, int howReached) {
	this.wizard = wizard;
	this.frame = DisplayUtil.getMainFrame();

	headingArea.setVisible(howReached == 1);
  }

  @Override
  void enableButtons(int howReached) {
	// Profiles are reloaded on every visit, so a project created earlier now appears in the list.
	// Create stays disabled in that case because projectCreated is still true.
	loadProfiles();
	secondButton.setEnabled(true);
	setStepsEnabled(false);
	createButton.setEnabled(false);

	// Runs after setStepsEnabled(false), so a created project re-enables the first button and an
	// uncreated name left in the field re-enables Create.
	if (projectCreated)
	  setStepsEnabled(true);
	else if (nameField.getText().length() > 0)
	  createButton.setEnabled(true);

	// Focus moves to the name field only when the manager reports a project as loaded.
	if (manager.isLoaded())
	  nameField.requestFocus();
  }

  /**
   * Nothing happens on activation; projects are created only through the Create button.
   */
  @Override
  void onActivate() {}
}

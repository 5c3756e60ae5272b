/*
 * Collects the settings for a new drill in a modal dialog: a name, a description, a depth, and
 * either a source layout file with its ground, surface, venue and sky, or a row picked from a list
 * the caller passes in. The constructor builds the widgets, fills the combos from the profile's
 * template, surface, ground and layout directories and from the viewport's venue and sky lists,
 * then loads the preselected layout so the selections follow what that layout names. A listener
 * object built with this dialog is attached to each interactive control, and updateEnabledState
 * recomputes which controls are live and whether OK may be pressed. showDialog blocks until onOk,
 * onCancel or a window close hides the dialog, after which the caller reads the results through
 * the getters.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.ui.PickGroundDialog;
import app.drill.ui.PickSurfaceDialog2;
import app.drill3.NewFileDialog2;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import analysis.grid.GridModel;
import realview.AppContext;
import realview.Sky;
import realview.SkyList;
import realview.Venue;
import realview.VenueList;

@SuppressWarnings("serial")
public class NewFileDialog extends JDialog {
	/**
	 * Controller that supplies the owner frame, profile directories, session defaults and board
	 * view; it is read throughout the dialog.
	 */
	MainController app;
	/**
	 * Viewport from the controller's perspective view; it supplies the venue and sky lists and the
	 * isRealViewActive flag that gates all venue and sky handling.
	 */
	private AppContext drillData;
	/**
	 * Result that showDialog returns: set true only by onOk once the name check passes, and reset
	 * to false by onCancel and at the start of showDialog.
	 */
	private boolean confirmed = false;
	/**
	 * Path last passed to loadFile or picked by browseFile; loadFile compares new paths against
	 * it, ignoring case, and skips a path that is the same.
	 */
	private String filePath = "";
	/**
	 * Path from the surface picker, or empty after a cancelled pick; groundName below is kept the
	 * same way by the ground picker.
	 */
	String surfaceName = "";
	String groundName = "";
	/**
	 * Parsed form of the last layout that loadFile read successfully; a failed parse leaves the
	 * earlier value in place.
	 */
	private GridModel fileInfo;
	/**
	 * Set by showDialog; while true, updateEnabledState demands a non-empty name and onOk skips
	 * its existing-file check.
	 */
	private boolean editMode = false;
	/**
	 * Count spinner range is 0 to 5000, so the sentinels -1 and -2 that getCount returns never
	 * collide with a spinner value.
	 */
	private final SpinnerNumberModel countModel = new SpinnerNumberModel(0, 0, 5000, 1);
	/**
	 * Depth spinner starts at 300 within 1 to 4000; a depth that cannot be parsed is reported as 0
	 * by getDepth and keeps OK disabled.
	 */
	private final SpinnerNumberModel depthModel = new SpinnerNumberModel(300, 1, 4000, 1);

	/**
	 * Becomes true only after the constructor finishes without an exception; an exception caught
	 * there leaves it false.
	 */
	boolean initialized = false;

	private final Border outerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	/**
	 * Line border plus inner padding, placed around the scroll pane that holds the list.
	 */
	private final Border listBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(127, 157, 185), 2),
			BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final Border headerBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
	private final Border bottomBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	private final Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
			new Color(117, 117, 117),
			new Color(168, 168, 168));
	/**
	 * Stacks the section panels of contentPanel top to bottom, centred, with a 2-pixel vertical
	 * gap; it is configured in buildLayout.
	 */
	private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
	/**
	 * Holds the rows given to showDialog; single selection, and its selected index is what
	 * getSelectedRow returns.
	 */
	private final JList listBox = new JList();
	private final JScrollPane listScroll = new JScrollPane();
	private final ScaledLabel nameLabel = new ScaledLabel();
	private final ScaledLabel depthLabel = new ScaledLabel();
	private final ScaledLabel venueLabel = new ScaledLabel();
	private final ScaledLabel groundLabel = new ScaledLabel();
	private final ScaledLabel descriptionLabel = new ScaledLabel();
	private final ScaledLabel skyLabel = new ScaledLabel();
	private final ScaledLabel surfaceLabel = new ScaledLabel();
	private final ScaledLabel countLabel = new ScaledLabel();
	private final ScaledLabel sizeLabel = new ScaledLabel();
	private final ScaledLabel rowLabel = new ScaledLabel();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledLabel sizeHeader = new ScaledLabel();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton groundButton = new ScaledToggleButton();
	private final ScaledToggleButton surfaceButton = new ScaledToggleButton();
	private final ScaledToggleButton layoutButton = new ScaledToggleButton();
	private final ScaledToggleButton openButton = new ScaledToggleButton();
	private final JSpinner depthSpinner = new JSpinner();
	private final JSpinner countSpinner = new JSpinner();
	final StyledTextField nameField = new StyledTextField();
	private final StyledTextField descriptionField = new StyledTextField();
	/**
	 * fileRadio and listRadio share listGroup, so choosing one clears the other;
	 * updateEnabledState switches the form between file mode and list mode from them.
	 */
	private final SmallButton fileRadio = new SmallButton();
	private final SmallButton listRadio = new SmallButton();
	/**
	 * randomRadio, noneRadio and fixedRadio share radioGroup; whichever is selected decides what
	 * getCount returns.
	 */
	final SmallButton randomRadio = new SmallButton();
	private final SmallButton noneRadio = new SmallButton();
	private final SmallButton fixedRadio = new SmallButton();
	/**
	 * Index 0 holds a placeholder entry; the remaining entries are image file names from the
	 * grounds directory, plus any names appended by chooseGround.
	 */
	final ScaledControl groundCombo = new ScaledControl();
	private final ScaledControl skyCombo = new ScaledControl();
	/**
	 * Index 0 holds a placeholder entry; the remaining entries are image file names from the
	 * surfaces directory, plus any names appended by chooseSurface.
	 */
	final ScaledControl surfaceCombo = new ScaledControl();
	private final ScaledControl venueCombo = new ScaledControl();
	/**
	 * Index 0 holds a placeholder; any higher index counts as a chosen template and locks the
	 * source selectors in updateEnabledState.
	 */
	private final ScaledControl presetCombo = new ScaledControl();
	/**
	 * Lists every file in the layouts directory with no placeholder; its selection names the
	 * layout the constructor loads.
	 */
	final ScaledControl seedCombo = new ScaledControl();
	private final ButtonGroup radioGroup = new ButtonGroup();
	private final ButtonGroup listGroup = new ButtonGroup();
	private final SizedPanel surfaceRow = new SizedPanel();
	private final SizedPanel skyRow = new SizedPanel();
	private final SizedPanel nameRow = new SizedPanel();
	private final SizedPanel skyRowExtra = new SizedPanel();
	private final SizedPanel surfaceRowExtra = new SizedPanel();
	private final SizedPanel venueRow = new SizedPanel();
	private final SizedPanel groundRowExtra = new SizedPanel();
	private final SizedPanel nameRowExtra = new SizedPanel();
	private final SizedPanel separatorTop = new SizedPanel();
	private final SizedPanel nameSection = new SizedPanel();
	private final SizedPanel descriptionSection = new SizedPanel();
	private final SizedPanel depthSection = new SizedPanel();
	private final SizedPanel fileSection = new SizedPanel();
	private final SizedPanel listSection = new SizedPanel();
	private final SizedPanel listPanel = new SizedPanel();
	private final SizedPanel venueSection = new SizedPanel();
	private final SizedPanel venuePanel = new SizedPanel();
	private final SizedPanel countPanel = new SizedPanel();
	private final SizedPanel groundSection = new SizedPanel();
	private final SizedPanel skySection = new SizedPanel();
	private final SizedPanel separatorBottom = new SizedPanel();
	private final SizedPanel surfacePanel = new SizedPanel();
	private final SizedPanel groundPanel = new SizedPanel();
	private final SizedPanel skyPanel = new SizedPanel();
	private final SizedPanel presetPanel = new SizedPanel();
	private final SizedPanel sizePanel = new SizedPanel();
	private final SizedPanel contentPanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel footerPanel = new SizedPanel();
	private final SizedPanel rootPanel = new SizedPanel();
	/**
	 * Combo index of the session's default ground, computed in populateChoices; loadFile returns
	 * to it when a layout names no ground.
	 */
	private int groundIndex = 0;
	/**
	 * Combo index of the session's default surface, computed and applied in populateChoices.
	 */
	private int surfaceIndex = 0;
	/**
	 * Index into seedCombo of the last layout file whose name starts with default, set in
	 * populateChoices.
	 */
	private int skyIndex = 0;
	/**
	 * Venue and sky chosen when a loaded layout names none; they start as the list defaults and
	 * are replaced by the entry matching the id stored in the session.
	 */
	private Venue defaultVenue = null;
	private Sky defaultSky = null;

	public NewFileDialog(MainController app) {
		// Modal dialog owned by the main frame, with an empty title that showDialog later
		// replaces.
		super(app.getModel().getFrame(), "", true);
		try {
			this.app = app;
			drillData = app.getModel().getPerspectiveView().getViewport();
			if (Utils.isMac()) {
				setAlwaysOnTop(true);
			}

			// Order matters: the combos must exist and be filled before loadFile, which reads
			// seedCombo's selection and matches ground and surface names against the combo
			// entries.
			buildLayout();
			populateChoices();
			loadFile(app.getProfile().resolveLayoutPath((String) seedCombo.getSelectedItem()));

			// A window close disposes the dialog without touching confirmed, so a pending
			// showDialog then returns false.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			// okButton is registered first, so it is the default button. It stays disabled
			// until updateEnabledState finds the input valid.
			Utils.installButtons(getRootPane(), okButton, cancelButton);
			app.getDisplay();
			DisplayUtil.centerDialog(this);

			initialized = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sets font, width, alignment and localized text on each widget, attaches a listener built
	 * with this dialog to each interactive control, and nests the widgets in BoxLayout2 panels
	 * stacked by contentPanel. Each selector row holds a label, a 300-wide combo, for some rows a
	 * button, and a trailing empty panel.
	 */
	private void buildLayout() {
		// Shared label width for the selector rows; the labels of the top section use 120 instead.
		int width = 150;
		nameLabel.setFont(DisplayUtil.plainFont(11));
		nameLabel.setWidth(120);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nameLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.4"));
		sizeHeader.setFont(DisplayUtil.plainFont(11));
		sizeHeader.setWidth(120);
		sizeHeader.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeHeader.setText(LocalizedStrings.getString("drill.NewFileDialog.8"));
		depthLabel.setFont(DisplayUtil.plainFont(11));
		depthLabel.setWidth(120);
		depthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		depthLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.12"));
		venueLabel.setFont(DisplayUtil.plainFont(11));
		venueLabel.setWidth(120);
		venueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		venueLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.29"));
		groundLabel.setFont(DisplayUtil.plainFont(11));
		groundLabel.setWidth(width);
		groundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		groundLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.31"));
		titleLabel.setFont(DisplayUtil.styledFont(11, Font.ITALIC));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setWidth(150);
		titleLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.42"));
		descriptionLabel.setFont(DisplayUtil.plainFont(11));
		descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
		descriptionLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.36"));
		rowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rowLabel.setWidth(width);
		rowLabel.setFont(DisplayUtil.plainFont(11));
		rowLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.19"));
		surfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		surfaceLabel.setWidth(width);
		surfaceLabel.setFont(DisplayUtil.plainFont(11));
		surfaceLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.33"));
		sizeLabel.setWidth(width);
		sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeLabel.setFont(DisplayUtil.plainFont(11));
		sizeLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.30"));
		countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countLabel.setWidth(width);
		countLabel.setFont(DisplayUtil.plainFont(11));
		countLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.32"));
		skyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		skyLabel.setWidth(width);
		skyLabel.setFont(DisplayUtil.plainFont(11));
		skyLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.35"));
		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.setFixedWidth(100);
		cancelButton.setText(LocalizedStrings.getString("drill.NewFileDialog.24"));
		cancelButton.addActionListener(new NewFileCancelListener(this));
		okButton.setEnabled(false);
		okButton.setFont(DisplayUtil.plainFont(11));
		okButton.setFixedWidth(100);
		okButton.setText(LocalizedStrings.getString("drill.NewFileDialog.26"));
		okButton.addActionListener(new NewFileOkListener(this));
		surfaceButton.setFont(DisplayUtil.plainFont(10));
		surfaceButton.setText(LocalizedStrings.getString("drill.NewFileDialog.22"));
		surfaceButton.addActionListener(new ChooseSurfaceListener(this));
		layoutButton.setFont(DisplayUtil.plainFont(10));
		layoutButton.setText(LocalizedStrings.getString("drill.NewFileDialog.34"));
		layoutButton.addActionListener(new BrowseFileListener(this));
		openButton.setFont(DisplayUtil.plainFont(10));
		openButton.setText(LocalizedStrings.getString("drill.NewDrillWizard.1"));
		openButton.addActionListener(new OpenWizardListener(this));
		groundButton.setFont(DisplayUtil.plainFont(10));
		groundButton.setText(LocalizedStrings.getString("drill.NewFileDialog.34"));
		groundButton.addActionListener(new ChooseGroundListener(this));
		nameField.setFont(DisplayUtil.plainFont(11));
		nameField.setCellWidth(200);
		nameField.setText("");
		nameField.addKeyListener(new SaveNameKeyListener(this));
		descriptionField.setFont(DisplayUtil.plainFont(11));
		descriptionField.setCellWidth(300);
		descriptionField.setText("");
		descriptionField.addKeyListener(new SaveUpdateKeyListener(this));
		depthSpinner.setModel(depthModel);
		depthSpinner.setValue(app.getSessionState().getDisplayInt("defaultNewDrillCounts", 300));
		depthSpinner.setFont(DisplayUtil.plainFont(11));
		depthSpinner.setPreferredSize(DisplayUtil.scaleDimension(60, 20));
		depthSpinner.addKeyListener(new SaveRecheckKeyListener(this));
		countSpinner.setModel(countModel);
		countSpinner.setFont(DisplayUtil.plainFont(11));
		countSpinner.setPreferredSize(DisplayUtil.scaleDimension(50, 20));
		countSpinner.addChangeListener(new SelectedStateListener(this));
		fileRadio.setFont(DisplayUtil.plainFont(11));
		fileRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.15"));
		fileRadio.addItemListener(new ItemRedrawListener(this));
		randomRadio.setFont(DisplayUtil.plainFont(11));
		randomRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.38"));
		randomRadio.setFixedWidth(140);
		randomRadio.addItemListener(new RandomRadioListener(this));
		noneRadio.setFont(DisplayUtil.plainFont(11));
		noneRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.40"));
		noneRadio.addItemListener(new NoneRadioListener(this));
		fixedRadio.setFont(DisplayUtil.plainFont(11));
		fixedRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.11"));
		fixedRadio.addItemListener(new FixedRadioListener(this));
		listRadio.setFont(DisplayUtil.plainFont(11));
		listRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.17"));
		listRadio.addItemListener(new ItemUpdateListener(this));
		presetCombo.setFont(DisplayUtil.plainFont(11));
		presetCombo.setFixedWidth(300);
		presetCombo.addItemListener(new RefreshItemListener(this));
		groundCombo.setFixedWidth(300);
		groundCombo.setFont(DisplayUtil.plainFont(11));
		groundCombo.addItemListener(new GroundSelectListener(this));
		seedCombo.setFont(DisplayUtil.plainFont(11));
		seedCombo.setFixedWidth(300);
		seedCombo.addItemListener(new SeedSelectListener(this));
		surfaceCombo.setFixedWidth(300);
		surfaceCombo.setFont(DisplayUtil.plainFont(11));
		surfaceCombo.addItemListener(new SurfaceSelectListener(this));
		skyCombo.setFixedWidth(300);
		skyCombo.setFont(DisplayUtil.plainFont(11));
		venueCombo.setFixedWidth(300);
		venueCombo.setFont(DisplayUtil.plainFont(11));
		listBox.setFont(DisplayUtil.plainFont(11));
		// Single selection keeps getSelectedRow down to one index.
		listBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listBox.addListSelectionListener(new SelectionChangeListener(this));
		listScroll.setBorder(listBorder);
		listScroll.setPreferredSize(DisplayUtil.scaleDimension(150, 100));
		listScroll.getViewport().add(listBox);
		// Buttons join their groups here; a ButtonGroup lets at most one member be selected, which
		// getCount and updateEnabledState rely on.
		listGroup.add(fileRadio);
		listGroup.add(listRadio);
		radioGroup.add(randomRadio);
		radioGroup.add(noneRadio);
		radioGroup.add(fixedRadio);

		separatorTop.setBorder(BorderFactory.createRaisedBevelBorder());
		// Zero preferred width with a height of 3 scaled pixels, so each bevelled strip acts as a
		// thin divider between sections.
		separatorTop.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));
		separatorBottom.setBorder(BorderFactory.createRaisedBevelBorder());
		separatorBottom.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));

		nameSection.setLayout(new BoxLayout2());
		nameSection.add(nameLabel);
		nameSection.add(nameField);
		nameSection.add(nameRow);

		descriptionSection.setLayout(new BoxLayout2());
		descriptionSection.add(sizeHeader);
		descriptionSection.add(descriptionField);
		descriptionSection.add(nameRowExtra);

		depthSection.setLayout(new BoxLayout2());
		depthSection.setBorder(bottomBorder);
		depthSection.add(depthLabel);
		depthSection.add(depthSpinner);
		depthSection.add(titleLabel);

		venueSection.setLayout(new BoxLayout2());
		venueSection.setBorder(headerBorder);
		venueSection.add(venueLabel);

		fileSection.setLayout(new BoxLayout2());
		fileSection.add(fileRadio);

		listSection.setLayout(new BoxLayout2());
		listSection.add(listRadio);

		listPanel.setLayout(new BoxLayout2());
		// Indents the list by 55 pixels on each side.
		listPanel.setBorder(BorderFactory.createEmptyBorder(0, 55, 0, 55));
		listPanel.add(listScroll);

		groundSection.setLayout(new BoxLayout2());
		groundSection.add(noneRadio);

		skySection.setLayout(new BoxLayout2());
		skySection.add(fixedRadio);

		countPanel.setLayout(new BoxLayout2());
		countPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		countPanel.add(randomRadio);
		countPanel.add(countSpinner);
		countPanel.add(descriptionLabel);

		sizePanel.setLayout(new BoxLayout2());
		sizePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		sizePanel.add(sizeLabel);
		sizePanel.add(presetCombo);
		sizePanel.add(surfaceRowExtra);

		venuePanel.setLayout(new BoxLayout2());
		venuePanel.add(groundLabel);
		venuePanel.add(seedCombo);
		venuePanel.add(layoutButton);
		venuePanel.add(venueRow);

		surfacePanel.setLayout(new BoxLayout2());
		surfacePanel.add(rowLabel);
		surfacePanel.add(surfaceCombo);
		surfacePanel.add(surfaceButton);
		surfacePanel.add(surfaceRow);

		skyPanel.setLayout(new BoxLayout2());
		skyPanel.add(surfaceLabel);
		skyPanel.add(skyCombo);
		skyPanel.add(skyRowExtra);

		groundPanel.setLayout(new BoxLayout2());
		groundPanel.add(skyLabel);
		groundPanel.add(groundCombo);
		groundPanel.add(groundButton);
		groundPanel.add(skyRow);

		presetPanel.setLayout(new BoxLayout2());
		presetPanel.add(countLabel);
		presetPanel.add(venueCombo);
		presetPanel.add(groundRowExtra);

		flowLayout.setAlignment(FlowLayout.CENTER);
		flowLayout.setHgap(0);
		flowLayout.setVgap(2);
		contentPanel.setLayout(flowLayout);
		contentPanel.setBorder(outerBorder);
		// The order of these adds is the top-to-bottom order of the sections on screen.
		contentPanel.add(nameSection);
		contentPanel.add(descriptionSection);
		contentPanel.add(depthSection);
		contentPanel.add(separatorTop);
		contentPanel.add(venueSection);
		contentPanel.add(fileSection);
		contentPanel.add(listSection);
		contentPanel.add(listPanel);
		contentPanel.add(groundSection);
		contentPanel.add(skySection);
		contentPanel.add(countPanel);
		contentPanel.add(separatorBottom);
		contentPanel.add(sizePanel);
		contentPanel.add(venuePanel);
		contentPanel.add(presetPanel);
		contentPanel.add(skyPanel);
		contentPanel.add(groundPanel);
		contentPanel.add(surfacePanel);

		buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		footerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		footerPanel.setLayout(new BorderLayout());
		footerPanel.setBorder(bevelBorder);
		footerPanel.add(buttonPanel, BorderLayout.EAST);
		footerPanel.add(openButton, BorderLayout.WEST);

		rootPanel.setBackground(DisplayUtil.getBackgroundColor());
		rootPanel.setLayout(new BorderLayout());
		rootPanel.add(footerPanel, BorderLayout.SOUTH);
		rootPanel.add(contentPanel, BorderLayout.CENTER);
		setSize(DisplayUtil.scaleDimension(600, 550));
		getContentPane().add(rootPanel);
	}

	/**
	 * Accepts a name whose extension is jpeg, jpg, gif or png as judged by FileUtil.hasExtension;
	 * populateChoices uses it to keep only image files in the surface and ground combos.
	 */
	private boolean isImageFile(String name) {
		if (FileUtil.hasExtension(name, "jpeg")) {
			return true;
		}
		if (FileUtil.hasExtension(name, "jpg")) {
			return true;
		}
		if (FileUtil.hasExtension(name, "gif")) {
			return true;
		}
		if (FileUtil.hasExtension(name, "png")) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the preset, surface, ground, venue, sky and seed combos and selects the session's
	 * defaults. Surface and ground match by case-insensitive prefix of the normalized session
	 * name, venue and sky match by id, and the seed pick is the last file whose name starts with
	 * default.
	 */
	private void populateChoices() {
		// Placeholder first, so a template file sits at index 1 or higher and updateEnabledState
		// can test for index above 0.
		this.presetCombo.addItem(LocalizedStrings.getString("drill.NewFileDialog.46"));
		String[] values = FileUtil.listFiles(app.getProfile().getTemplatesDir());
		for (int index = 0; index < values.length; index++) {
			this.presetCombo.addItem(values[index]);
		}

		surfaceIndex = 0;
		// Session value Surface, falling back to the string default, normalized and lower-cased
		// for the prefix match. Example: a value that normalizes to grass, with files notes.txt,
		// grass.png and rock.jpg, gives the entries placeholder, grass.png and rock.jpg with
		// surfaceIndex 1; notes.txt is dropped as not an image.
		String defaultSurface = FileUtil.normalizeName(app.getSessionState().getDisplayString("Surface", "default")).toLowerCase();
		String[] surfaces = FileUtil.listFiles(app.getProfile().getSurfacesDir());
		this.surfaceCombo.addItem(LocalizedStrings.getString("drill.NewFileDialog.47"));
		for (int index = 0; index < surfaces.length; index++) {
			String surface = surfaces[index];
			if (isImageFile(surface)) {
				// The current item count is the combo index this entry gets, after the placeholder at
				// index 0. If several names match, the last
				// one wins, because the loop does not stop at the first match.
				if ((defaultSurface.length() > 0) && surface.toLowerCase().startsWith(defaultSurface)) {
					this.surfaceIndex = this.surfaceCombo.getItemCount();
				}
				this.surfaceCombo.addItem(surface);
			}
		}
		// Keeps the index between -1 and the last entry; because the placeholder is always
		// present, it ends at 0 or higher here.
		this.surfaceIndex = Math.min(this.surfaceIndex, this.surfaceCombo.getItemCount() - 1);
		this.surfaceIndex = Math.max(this.surfaceIndex, -1);
		this.surfaceCombo.setSelectedIndex(this.surfaceIndex);

		this.groundIndex = 0;
		// Same matching as for surfaces, with the Ground session value and the grounds directory;
		// without a match, groundIndex stays on the placeholder.
		String defaultGround = FileUtil.normalizeName(app.getSessionState().getDisplayString("Ground", "default")).toLowerCase();
		String[] grounds = FileUtil.listFiles(app.getProfile().getGroundsDir());
		this.groundCombo.addItem(LocalizedStrings.getString("drill.NewFileDialog.64"));
		for (int index = 0; index < grounds.length; index++) {
			String ground = grounds[index];
			if (isImageFile(ground)) {
				if ((defaultGround.length() > 0) && ground.toLowerCase().startsWith(defaultGround)) {
					this.groundIndex = this.groundCombo.getItemCount();
				}
				this.groundCombo.addItem(ground);
			}
		}
		this.groundIndex = Math.min(this.groundIndex, this.groundCombo.getItemCount() - 1);
		this.groundIndex = Math.max(this.groundIndex, -1);
		this.groundCombo.setSelectedIndex(this.groundIndex);

		// -1 when no Venue id is stored in the session.
		int venueId = app.getSessionState().getDisplayInt("Venue", -1);
		VenueList venues = drillData.getVenues();
		defaultVenue = venues.getDefault();
		// Every venue goes into the combo; the last one whose id matches the stored id replaces
		// the list default.
		for (Venue venue : (Iterable<Venue>) venues) {
			venueCombo.addItem(venue);
			if (venue.matchesId(venueId)) {
				defaultVenue = venue;
			}
		}
		if (defaultVenue != null) {
			venueCombo.setSelectedItem(defaultVenue);
		} else {
			venueCombo.setSelectedItem(0);
		}

		// Same steps as for venues, with the Sky session id and the viewport's sky list.
		int skyId = app.getSessionState().getDisplayInt("Sky", -1);
		SkyList skies = drillData.getSkies();
		defaultSky = skies.getDefault();
		for (Sky sky : (Iterable<Sky>) skies) {
			skyCombo.addItem(sky);
			if (sky.matchesId(skyId)) {
				defaultSky = sky;
			}
		}
		if (defaultSky != null) {
			skyCombo.setSelectedItem(defaultSky);
		} else {
			skyCombo.setSelectedItem(0);
		}

		// No placeholder in this combo, so the array index equals the combo index.
		final String[] seeds = FileUtil.listFiles(app.getProfile().getLayoutsDir());
		skyIndex = 0;
		for (int index = 0; index < seeds.length; index++) {
			String seed = seeds[index];
			// The last file whose lower-cased name starts with default wins; with none, index 0
			// stays selected.
			if (seed.toLowerCase().startsWith("default")) {
				skyIndex = index;
			}
			seedCombo.addItem(seed);
		}
		seedCombo.setSelectedIndex(skyIndex);
	}

	/**
	 * Loads the caller's rows and chooses the form mode from them: no rows selects file mode and
	 * disables the list radio, while any rows select list mode with the last row highlighted.
	 * Example: three rows leave row 2 selected. fixedRadio is always selected, so getCount starts
	 * out returning -2.
	 */
	private void setListItems(String[] items) {
		listBox.setListData(items);
		fileRadio.setSelected(items.length == 0);
		listRadio.setSelected(items.length != 0);
		fixedRadio.setSelected(true);
		listRadio.setEnabled(items.length != 0);
		if (items.length > 0) {
			listBox.setSelectedIndex(items.length - 1);
		}
	}

	/**
	 * Opens the surface picker seeded with the current surfaceName; a confirmed pick stores the
	 * picker's path, and a cancel clears surfaceName. Unless the picker's path, normalized, is the
	 * surfaces directory itself (ignoring case), the normalized surfaceName is appended to
	 * surfaceCombo and selected, so each such call adds one entry.
	 */
	final void chooseSurface() {
		PickSurfaceDialog2 surfaceDialog = new PickSurfaceDialog2(app);
		surfaceDialog.showDialog(surfaceName);
		if (surfaceDialog.isConfirmed()) {
			this.surfaceName = surfaceDialog.getSelectedPath();
		} else {
			this.surfaceName = "";
		}

		if (!FileUtil.normalizePath(surfaceDialog.getSelectedPath()).equalsIgnoreCase(this.app.getProfile().getSurfacesDir())) {
			String s = FileUtil.normalizeName(this.surfaceName);
			this.surfaceCombo.addItem(s);
			this.surfaceCombo.setSelectedItem(s);
		}
	}

	/**
	 * Same flow as chooseSurface, using the ground picker, groundName, groundCombo and the grounds
	 * directory.
	 */
	final void chooseGround() {
		PickGroundDialog groundDialog = new PickGroundDialog(this.app);
		groundDialog.chooseGround(this.groundName);
		if (groundDialog.isAccepted()) {
			this.groundName = groundDialog.getSelectedPath();
		} else {
			this.groundName = "";
		}

		if (!FileUtil.normalizePath(groundDialog.getSelectedPath()).equalsIgnoreCase(this.app.getProfile().getGroundsDir())) {
			String s = FileUtil.normalizeName(this.groundName);
			this.groundCombo.addItem(s);
			this.groundCombo.setSelectedItem(s);
		}
	}

	/**
	 * Hides this dialog without setting confirmed, so showDialog returns false once control gets
	 * back to it, and then opens the NewFileDialog2 flow with a null argument.
	 */
	final void openWizard() {
		setVisible(false);
		new NewFileDialog2(this.app).showFor(null);
	}

	/**
	 * Lets the user pick a layout in the layouts directory with the AWT file dialog and records
	 * the picked path in filePath.
	 */
	final void browseFile() {
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.NewFileDialog.53"), FileDialog.LOAD);
		GrdFileFilter filter = new GrdFileFilter(this);
		dialog.setFilenameFilter(filter);
		dialog.setDirectory(this.app.getProfile().getLayoutsDir());
		dialog.setVisible(true);
		String file = dialog.getFile();
		// A null file name means the dialog was cancelled.
		if (file == null) {
			return;
		}

		// The filter is checked again because an AWT FileDialog does not apply a FilenameFilter on
		// every platform; a rejected name shows the filter's description and changes nothing.
		if (!filter.accept(null, file)) {
			MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getDescription());
			return;
		}

		// The directory from getDirectory is joined to the file name without adding a separator,
		// and the result must exist before it is kept.
		String directory = dialog.getDirectory();
		if (!FileUtil.fileExists(directory + file)) {
			return;
		}

		// Only filePath changes here; the combos and fileInfo are not refreshed, and a later
		// loadFile of this same path returns early because it equals filePath.
		this.filePath = directory + file;
	}

	/**
	 * Recomputes which controls are live from the two mode inputs, the list radio and the template
	 * combo, then decides whether OK is enabled.
	 */
	final void updateEnabledState() {
		boolean listSelected = listRadio.isSelected();
		// Index 0 is the placeholder, so any higher index means a template was chosen.
		boolean hasPreset = presetCombo.getSelectedIndex() > 0;

		listBox.setEnabled(listSelected);
		noneRadio.setEnabled(listSelected);
		fixedRadio.setEnabled(listSelected);
		randomRadio.setEnabled(listSelected);
		countSpinner.setEnabled(listSelected);
		// Source selectors are live only in file mode with no template chosen; the template combo
		// itself stays live throughout file mode.
		seedCombo.setEnabled(!listSelected && !hasPreset);
		surfaceCombo.setEnabled(!listSelected && !hasPreset);
		groundCombo.setEnabled(!listSelected && !hasPreset);
		venueCombo.setEnabled(!listSelected && !hasPreset);
		skyCombo.setEnabled(!listSelected && !hasPreset);
		presetCombo.setEnabled(!listSelected);
		layoutButton.setEnabled(!listSelected && !hasPreset);
		surfaceButton.setEnabled(!listSelected && !hasPreset);
		groundButton.setEnabled(!listSelected && !hasPreset);
		descriptionLabel.setEnabled(listSelected);

		boolean enable = false;
		// The name is required only in edit mode; the description must be non-empty (untrimmed, so
		// spaces count) and the depth must parse to more than 0. Example: with editMode true, a
		// name of three spaces trims to empty, so valid is false. The single | evaluates both
		// sides, which has no side effect here.
		boolean valid = (getDrillName().length() > 0 | !editMode) && (getDescription().length() > 0) && (getDepth() > 0);
		if (fileRadio.isSelected() && valid) {
			enable = true;
		}
		// List mode also needs a selected row; getSelectedRow is -1 when none is selected.
		if (listRadio.isSelected() && valid && getSelectedRow() != -1) {
			enable = true;
		}

		okButton.setEnabled(enable);
	}

	/**
	 * The event is ignored; the spinner stays off until enableCountSpinner or updateEnabledState
	 * turns it back on.
	 */
	void disableCountSpinner(ItemEvent event) {
		countSpinner.setEnabled(false);
	}

	void enableCountSpinner(ItemEvent event) {
		countSpinner.setEnabled(true);
	}

	/**
	 * Hiding the modal dialog lets showDialog return, in this case with false.
	 */
	void onCancel(ActionEvent event) {
		confirmed = false;
		setVisible(false);
	}

	/**
	 * While editMode is false, a file that already exists at the name's resolved drill path blocks
	 * closing: an error message naming it appears and the dialog stays open. Otherwise confirmed
	 * is set and the dialog hides, so showDialog returns true.
	 */
	void onOk(ActionEvent event) {
		if (!editMode && FileUtil.fileExists(app.getProfile().resolveDrillPath(getDrillName()))) {
			MessageDialog.showMessage(DisplayUtil.getMainFrame(),
					LocalizedStrings.getString("drill.NewFileDialog.54") + getDrillName() + LocalizedStrings.getString("drill.NewFileDialog.55"), LocalizedStrings.getString("drill.NewFileDialog.56"),
					JOptionPane.ERROR_MESSAGE);
		} else {
			confirmed = true;
			setVisible(false);
		}
	}

	final void loadFile(String path) {
		// A path equal to the last one, ignoring case, is not loaded again.
		if (path.equalsIgnoreCase(filePath)) {
			return;
		}

		// filePath is set before parsing, so a layout that fails to parse is still recorded, a
		// retry with the same path stops at the check above, and fileInfo keeps its earlier value.
		filePath = path;

		try {
			fileInfo = new GridModel(path);
		} catch (Exception e1) {
			return;
		}

		app.getBoardView().applyDisplaySettings(fileInfo);

		// Selects the last ground entry whose lower-cased text starts with the layout's normalized
		// ground name, and keeps the current selection when nothing matches. Example: a ground
		// name of grass matches both grass.png and grass2.png, and whichever comes later in the
		// combo ends up selected.
		if (fileInfo.hasGroundFile()) {
			String s = FileUtil.normalizeName(fileInfo.getGround()).toLowerCase();
			for (int index = 0; index < this.groundCombo.getItemCount(); index++) {
				if (((String) this.groundCombo.getItemAt(index)).toLowerCase().startsWith(s)) {
					this.groundCombo.setSelectedIndex(index);
				}
			}
		} else {
			// A layout with no ground falls back to the session default index from
			// populateChoices.
			this.groundCombo.setSelectedIndex(this.groundIndex);
		}

		if (fileInfo.isImageSource()) {
			String s = FileUtil.normalizeName(fileInfo.getSource()).toLowerCase();
			for (int index = 0; index < this.surfaceCombo.getItemCount(); index++) {
				if (((String) this.surfaceCombo.getItemAt(index)).toLowerCase().startsWith(s)) {
					this.surfaceCombo.setSelectedIndex(index);
				}
			}
		} else {
			// A layout with no image source selects the surface placeholder.
			this.surfaceCombo.setSelectedIndex(0);
		}

		// Venue and sky are synced only while the viewport reports RealView active; otherwise
		// their combos keep their current selections.
		if (drillData.isRealViewActive()) {
			if (fileInfo.hasVenue()) {
				int venueId = fileInfo.getVenue();

				// As with grounds, the last venue whose id matches is the one left selected; with
				// no match the selection is unchanged.
				for (Venue venue : (Iterable<Venue>) drillData.getVenues()) {
					if (venue.matchesId(venueId)) {
						venueCombo.setSelectedItem(venue);
					}
				}
			} else {
				venueCombo.setSelectedItem(defaultVenue);
			}

			if (fileInfo.hasSkyLevel()) {
				int skyLevel = fileInfo.getSkyLevel();

				for (Sky sky : (Iterable<Sky>) drillData.getSkies()) {
					if (sky.matchesId(skyLevel)) {
						skyCombo.setSelectedItem(sky);
					}
				}
			} else {
				skyCombo.setSelectedItem(defaultSky);
			}
		}
	}

	/*********************************************************************************/
	/* Member Access Methods */
	/*********************************************************************************/

	public int getSelectedRow() {
		// Returns -1 when no row is selected, which updateEnabledState treats as not ready in list
		// mode.
		return listBox.getSelectedIndex();
	}

	/**
	 * Returns the path last loaded or browsed, which can be a layout that failed to parse.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns the surface picker's path, or empty when that path ends with the literal No Surface;
	 * it is also empty when no pick was confirmed.
	 */
	public String getSurfaceName() {
		return this.surfaceName.endsWith("No Surface") ? "" : surfaceName;
	}

	/**
	 * Returns the ground picker's path, or empty when that path ends with the literal No Ground;
	 * it is also empty when no pick was confirmed.
	 */
	public String getGroundName() {
		return this.groundName.endsWith("No Ground") ? "" : groundName;
	}

	/**
	 * Returns a sky id rather than a combo index: -1 when RealView is inactive, the default sky's
	 * id when nothing is selected, and otherwise the selected sky's id.
	 */
	public int getSkyIndex() {
		if (!drillData.isRealViewActive()) {
			return -1;
		}

		return skyCombo.getSelectedIndex() == -1 ? drillData.getSkies().getDefault().getSkyId() : ((Sky) skyCombo.getSelectedItem()).getSkyId();
	}

	/**
	 * Returns a venue id rather than a combo index, using the same three cases as getSkyIndex with
	 * the venue list and getId.
	 */
	public int getVenueIndex() {
		if (!drillData.isRealViewActive()) {
			return -1;
		}

		return venueCombo.getSelectedIndex() == -1 ? drillData.getVenues().getDefault().getId() : ((Venue) venueCombo.getSelectedItem())
				.getId();
	}

	/**
	 * commitEdit first pushes any typed text into the model so that text is what gets read; text
	 * that cannot be parsed yields 0, which keeps OK disabled.
	 */
	public int getDepth() {
		try {
			depthSpinner.commitEdit();
		} catch (ParseException e1) {
			return 0;
		}

		return ((Integer) depthModel.getNumber()).intValue();
	}

	/**
	 * Trimmed, so a name made only of spaces counts as empty.
	 */
	public String getDrillName() {
		return nameField.getText().trim();
	}

	/**
	 * Returned untrimmed, unlike getDrillName.
	 */
	public String getDescription() {
		return descriptionField.getText();
	}

	/**
	 * True when list mode is selected rather than file mode.
	 */
	public boolean isListSelected() {
		return listRadio.isSelected();
	}

	/**
	 * Encodes the count choice: -1 for noneRadio, -2 for fixedRadio, otherwise the committed
	 * spinner value in the model's 0 to 5000 range, or 0 when the typed text cannot be parsed.
	 * Example: randomRadio selected with 25 typed in the spinner returns 25.
	 */
	public int getCount() {
		if (noneRadio.isSelected()) {
			return -1;
		} else if (fixedRadio.isSelected()) {
			return -2;
		}

		try {
			countSpinner.commitEdit();
		} catch (ParseException e1) {
			return 0;
		}

		return ((Integer) countModel.getNumber()).intValue();
	}

	/**
	 * Switches to edit mode, relabels the title and OK button, resets confirmed and loads the rows
	 * through setListItems, then blocks in setVisible because the dialog is modal. Returns
	 * confirmed as left by onOk, onCancel or a window close. Example: an empty array opens in file
	 * mode with the list radio disabled.
	 */
	public boolean showDialog(String[] items) {
		editMode = true;
		nameField.setEnabled(true);
		nameLabel.setEnabled(true);
		setTitle(LocalizedStrings.getString("drill.NewFileDialog.59"));
		okButton.setText(LocalizedStrings.getString("drill.NewFileDialog.60"));
		this.confirmed = false;
		setListItems(items);
		setVisible(true);
		return this.confirmed;
	}
}

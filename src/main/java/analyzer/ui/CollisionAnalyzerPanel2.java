/*
 * A settings dialog for a collision size, modal when built from the controller, where the user
 * picks a default-only option or a custom size set on a slider in whole centimetres. The
 * controller constructor builds the components, then loads the stored choice and size from the
 * session preferences. Each slider move recomputes the size in yards and the converter's scaled
 * value, then repaints. OK writes both values back and hides the dialog with accepted set, Cancel
 * hides it without saving, so a caller reads isAccepted once the dialog closes.
 */
package analyzer.ui;

import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.widgets.ScalableButton;

import model2.DocumentController;

import R.HelperButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

public class CollisionAnalyzerPanel2 extends JDialog
{

	// Largest selectable size in centimetres (ten feet)
	public static final int MAX_SIZE;
	/**
	 * Stays false until loadSettings finishes, so slider events fired during setup or while the
	 * stored value is applied are ignored.
	 */
	private boolean initialized = false;
	/**
	 * Set only by saveAndClose; cancel and closing the window leave it false.
	 */
	private boolean accepted = false;
	MainController project;
	private ViewPreferences preferences;
	DocumentController sizeConverter;
	/**
	 * Chosen size in centimetres; holds the stored float until the slider moves, then the slider's
	 * whole value.
	 */
	float size;
	/**
	 * The same size in yards, e.g. 91.44 cm gives 1.0.
	 */
	private float sizeUnits;
	/**
	 * Result of sizeConverter.scaleToPixels for sizeUnits, recomputed whenever size changes.
	 */
	int sizeIndex;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private final GaugePanel preview = new GaugePanel(this);
	private final JPanel mainPanel = new JPanel();
	private final JPanel inputPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JPanel marginPanel = new JPanel();
	private SpringLayout layout;
	private final ScalableButton okButton = new ScalableButton();
	private final ScalableButton cancelButton = new ScalableButton();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border buttonBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final JRadioButton defaultOnlyRadio = new JRadioButton();
	private final JRadioButton customSizeRadio = new JRadioButton();
	private final JSlider sizeSlider = new JSlider();
	private final JPanel previewContainer = new JPanel();
	private final JLabel sizeLabel = new JLabel();
	private final JPanel actionPanel = new JPanel();
	private final JPanel spacer = new JPanel();
	private final HelperButton helpButton = new HelperButton();
	private final JLabel hintLabel = new JLabel();

	public CollisionAnalyzerPanel2()
	{
		// Builds the components only: no controller, preferences or converter are set and
		// loadSettings is not run, so initialized stays false and slider moves change nothing.
		this(null, "", false);
	}

	public CollisionAnalyzerPanel2(MainController mainController, DocumentController documentController)
	{
		this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("clinic.CollisionSettings.2"), true);
		// These references are assigned after the chained constructor has built the components,
		// and loadSettings must come last because it reads preferences and sizeConverter.
		project = mainController;
		preferences = mainController.getSessionState();
		sizeConverter = documentController;
		helpButton.setImagePrefix(mainController.getProfile().getImagesDir());
		applyTheme(mainController.getDisplay());
		loadSettings();
	}

	public CollisionAnalyzerPanel2(Frame frame, String s, boolean flag)
	{
		super(frame, s, flag);
		// Any exception during setup is printed and the dialog is still constructed.
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(getRootPane(), okButton, cancelButton);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void initComponents()
	{
		setSize(new Dimension(300, 300));
		if (Utils.isMac())
			setAlwaysOnTop(true);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(LocalizedStrings.getString("clinic.CollisionSettings.4"));
		okButton.addActionListener(new SaveActionListener(this));
		helpButton.setFocusable(false);
		helpButton.addMouseListener(new CollisionSettingsLinkListener(this));
		previewContainer.setLayout(new BorderLayout());
		previewContainer.setSize(100, 0);
		previewContainer.setOpaque(true);
		previewContainer.add(preview, "Center");
		layout = new SpringLayout();
		// SpringLayout offsets are pixels from an edge of inputPanel or of another component; e.g.
		// the preview sits from 5 to 55 pixels below the bottom of defaultOnlyRadio, which starts
		// 75 pixels down.
		layout.putConstraint("South", marginPanel, 376, "North", inputPanel);
		layout.putConstraint("North", marginPanel, 360, "North", inputPanel);
		layout.putConstraint("East", marginPanel, 489, "West", inputPanel);
		layout.putConstraint("West", marginPanel, 3, "West", inputPanel);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.add(okButton, "West");
		marginPanel.setOpaque(true);
		marginPanel.setBorder(new EmptyBorder(0, 40, 0, 40));
		marginPanel.setLayout(new BorderLayout());
		radioGroup.add(defaultOnlyRadio);
		defaultOnlyRadio.setFocusPainted(false);
		defaultOnlyRadio.setOpaque(true);
		layout.putConstraint("East", defaultOnlyRadio, 280, "West", inputPanel);
		layout.putConstraint("West", defaultOnlyRadio, 20, "West", inputPanel);
		defaultOnlyRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		defaultOnlyRadio.setText(LocalizedStrings.getString("clinic.CollisionSettings.7"));
		radioGroup.add(customSizeRadio);
		customSizeRadio.setFocusPainted(false);
		customSizeRadio.setOpaque(true);
		layout.putConstraint("North", customSizeRadio, 25, "North", inputPanel);
		customSizeRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		customSizeRadio.setText(LocalizedStrings.getString("clinic.CollisionSettings.9"));
		sizeSlider.setFocusable(false);
		// The slider keeps JSlider's default minimum of 0, so it spans 0 to MAX_SIZE (305) whole
		// centimetres.
		sizeSlider.setMaximum(MAX_SIZE);
		sizeSlider.addChangeListener(new ChangeForwarder(this));
		layout.putConstraint("East", sizeLabel, 280, "West", inputPanel);
		layout.putConstraint("West", sizeLabel, 50, "West", inputPanel);
		sizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sizeLabel.setText(LocalizedStrings.getString("clinic.CollisionSettings.11"));
		inputPanel.setBorder(panelBorder);
		inputPanel.setLayout(layout);
		inputPanel.setOpaque(true);
		inputPanel.add(defaultOnlyRadio);
		layout.putConstraint("North", defaultOnlyRadio, 75, "North", inputPanel);
		inputPanel.add(marginPanel);
		inputPanel.add(customSizeRadio);
		inputPanel.add(sizeLabel);
		layout.putConstraint("South", sizeLabel, 195, "North", inputPanel);
		layout.putConstraint("North", sizeLabel, 180, "North", inputPanel);
		layout.putConstraint("East", customSizeRadio, 0, "East", sizeLabel);
		// customSizeRadio shares defaultOnlyRadio's left edge at 20 and sizeLabel's right edge at
		// 280.
		layout.putConstraint("West", customSizeRadio, 0, "West", defaultOnlyRadio);
		inputPanel.add(sizeSlider);
		layout.putConstraint("South", sizeSlider, 175, "North", inputPanel);
		layout.putConstraint("North", sizeSlider, 160, "North", inputPanel);
		inputPanel.add(previewContainer);
		layout.putConstraint("South", previewContainer, 55, "South", defaultOnlyRadio);
		layout.putConstraint("North", previewContainer, 5, "South", defaultOnlyRadio);
		layout.putConstraint("East", previewContainer, 180, "West", inputPanel);
		layout.putConstraint("West", previewContainer, 50, "West", inputPanel);
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setLayout(mainLayout);
		mainPanel.add(inputPanel, "Center");
		inputPanel.add(hintLabel);
		// The slider is placed against hintLabel, whose left edge matches previewContainer's at
		// 50, so the slider spans 55 to 245 pixels across.
		layout.putConstraint("East", sizeSlider, 195, "West", hintLabel);
		layout.putConstraint("West", sizeSlider, 5, "West", hintLabel);
		layout.putConstraint("South", hintLabel, 60, "North", inputPanel);
		// hintLabel starts 25 pixels above defaultOnlyRadio, which puts it 50 from the top, and
		// ends at 60.
		layout.putConstraint("North", hintLabel, -25, "North", defaultOnlyRadio);
		layout.putConstraint("East", hintLabel, 280, "West", previewContainer);
		layout.putConstraint("West", hintLabel, 0, "West", previewContainer);
		hintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		hintLabel.setText(LocalizedStrings.getString("clinic.CollisionSettings.13"));
		mainPanel.add(buttonPanel, "South");
		buttonPanel.add(actionPanel, "East");
		actionPanel.setOpaque(true);
		// The X axis lays help, spacer and Cancel out in a row.
		actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.X_AXIS));
		actionPanel.add(helpButton);
		actionPanel.add(spacer);
		spacer.setOpaque(true);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		actionPanel.add(cancelButton);
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
		cancelButton.addActionListener(new ActionForwarder(this));
		getContentPane().add(mainPanel);
	}

	private void applyTheme(DisplayUtil displayutil)
	{
		// Colours come from DisplayUtil's static getters, giving the main area and the button
		// strip different backgrounds.
		mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
	}

	private void loadSettings()
	{
		// With no stored value the default-only choice is selected and the size is 36 inches,
		// 91.44 cm.
		defaultOnlyRadio.setSelected(preferences.getVClinicBoolean("CollisionDefaultOnly", true));
		size = preferences.getVClinicFloat("CollisionDefaultSize", inchesToCm(36F));
		// E.g. 91.44 cm gives 1.0 yard, which goes to the converter; the slider then shows
		// Math.round(91.44) = 91.
		sizeUnits = cmToYards(size);
		sizeIndex = sizeConverter.scaleToPixels(sizeUnits);
		sizeSlider.setValue(Math.round(size));
		// Set after setValue so the change event from loading is ignored and size keeps the
		// stored, unrounded value.
		initialized = true;
	}

	String formatFeetInches(int inches)
	{
		// Splits a whole number of inches into feet and remaining inches, e.g. 40 gives 3'-4".
		return (new StringBuilder()).append(inches / 12).append("'-").append(inches % 12).append("\"").toString();
	}

	private float cmToYards(float cm)
	{
		// Uses 2.54 cm per inch and 36 inches per yard.
		return (cm / 2.54F) / 36F;
	}

	float cmToInches(float cm)
	{
		return cm / 2.54F;
	}

	private float inchesToCm(float inches)
	{
		return inches * 2.54F;
	}

	protected void sliderChanged(ChangeEvent e)
	{
		if (!initialized)
		{
			return;
		} else
		{
			// Slider values are whole centimetres, so any move replaces size with an integer
			// value.
			size = sizeSlider.getValue();
			sizeUnits = cmToYards(size);
			sizeIndex = sizeConverter.scaleToPixels(sizeUnits);
			// Repaints the dialog so its contents redraw with the new values.
			repaint();
			return;
		}
	}

	void saveAndClose(ActionEvent actionevent)
	{
		preferences.setVClinicBoolean("CollisionDefaultOnly", defaultOnlyRadio.isSelected());
		preferences.setVClinicFloat("CollisionDefaultSize", size);
		accepted = true;
		// Hides rather than disposes, so the caller can still read isAccepted once a modal
		// setVisible(true) returns.
		setVisible(false);
	}

	void cancel(ActionEvent actionevent)
	{
		// Nothing is written to the preferences, so the stored settings stay as they were.
		accepted = false;
		setVisible(false);
	}

	boolean isAccepted()
	{
		return accepted;
	}

	static 
	{
		// 120 inches × 2.54 = 304.8, rounded to 305.
		MAX_SIZE = Math.round(304.8F);
	}
}

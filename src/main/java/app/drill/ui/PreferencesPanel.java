/*
 * Builds a Swing form for one drill's display and audio settings, fills it from a Drill object,
 * and lets the user change fonts, symbol colour, label placement, stride, tempo and the audio
 * source file. The font setters split each print size into a magnitude and a negative flag. The
 * save, apply and font-dialog paths later recombine those two values. Most button clicks reach the
 * on... handlers through small listener objects built around this panel. onSaveSettings writes the
 * values into the session preferences and rebuilds the drill from them, while applySettings copies
 * the same controls straight onto the drill. Team-editing ownership, checked once in the
 * constructor, decides which controls stay enabled.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.lordevik.LordeVikManager;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.TaskCategory;
import app.util.FileUtil;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import R.ColorChooserDialog;
import R.ColorSwatch;
import R.FontChooserDialog;
import R.MessageDialog;
import web.BrowserLauncher;

/**
 * The ui components for setting drill band options.
 */
public class PreferencesPanel extends JPanel
{
	//State
	//
	private boolean audioOverwritePending = false;			//whether audio file can be overwritten
	/**
	 * Parent frame for the font, message and file dialogs; only the two-argument constructor sets
	 * it, from DisplayUtil.getMainFrame().
	 */
	private Frame frame;
	private MainController session;
	private Drill drillSettings = null;						//the drill element with our controlled properties
	/**
	 * Holds only the magnitude of the symbol print size; symbolNegative keeps the sign, so a size
	 * of -12 is stored as 12 plus true and written back as -12.
	 */
	private int symbolSize = 0;								//symbol print size
	private int labelSize = 0;								//label print size
	private boolean symbolNegative = false;					//symbol print size was given as a negative value
	private boolean labelNegative = false;					//label print size was given as a negative value
	/**
	 * Holds the chosen symbol colour; saving and applying read the colour back through
	 * initButton().
	 */
	private final ColorSwatch symbolColorButton = new ColorSwatch();

	//
	//User interface
	//
	private final JPanel contentPanel = new JPanel();
	private final ScalableLabel symbolFontLabel = new ScalableLabel();
	private final ScalableButton symbolFontButton = new ScalableButton();
	private final JTextField symbolFontField = new JTextField();
	private final ScalableButton labelFontButton = new ScalableButton();
	private final JTextField labelFontField = new JTextField();
	private final ScalableLabel labelFontLabel = new ScalableLabel();
	private final ScalableLabel intervalLabel = new ScalableLabel();
	private final ScalableLabel tempoLabel = new ScalableLabel();
	private final JTextField intervalField = new JTextField();
	private final ScalableLabel audioLabel = new ScalableLabel();
	private final JTextField audioPathField = new JTextField();
	private final ScalableLabel audioDurationLabel = new ScalableLabel();
	private final JTextField audioFileField = new JTextField();
    private final ScalableButton audioBrowseButton = new ScalableButton();
    private final ScalableButton audioClearButton = new ScalableButton();
    private final ScalableLabel labelDistanceLabel = new ScalableLabel();
    private final JTextField tempoField = new JTextField();
    private final ScalableLabel tempoUnitLabel = new ScalableLabel();
    private final ScalableButton sncButton = new ScalableButton();
    private final JTextField symbolPreviewField = new JTextField();
    private final JTextField labelPreviewField = new JTextField();
    private final ScalableLabel labelPosnLabel = new ScalableLabel();
    private final StringComboBox labelPosnCombo = new StringComboBox();
    private final JPanel symbolRowPanel = new JPanel();
    private final BoxLayout2 symbolRowLayout = new BoxLayout2();
    private final JPanel symbolPanelLayoutHolder = new JPanel();
    private final BoxLayout2 labelPanelLayout = new BoxLayout2();
    private final JPanel labelRowPanel = new JPanel();
    private final BoxLayout2 labelRowLayout = new BoxLayout2();
    private final JPanel posnRowPanel = new JPanel();
    private final BoxLayout2 posnRowLayout = new BoxLayout2();
    private final JPanel intervalRowPanel = new JPanel();
    private final JPanel audioRowPanel = new JPanel();
    private final BoxLayout2 audioRowLayout = new BoxLayout2();
    private final JPanel tempoRowPanel = new JPanel();
    private final VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
    private final BoxLayout2 intervalRowLayout = new BoxLayout2();
    private final BoxLayout2 tempoRowLayout = new BoxLayout2();
    private final JPanel bottomPanel = new JPanel();
    private final BorderLayout borderLayout = new BorderLayout();
    private final JPanel saveButtonPanel = new JPanel();
    private final ScalableLabel statusLabel = new ScalableLabel();
    private final BoxLayout2 saveLayout = new BoxLayout2();
    /**
     * Adds 15 unscaled pixels below symbolRowPanel; emptyBorder2 gives the same gap below
     * labelWhiteRow.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder(0,0,15,0);
    private final Border emptyBorder2 = BorderFactory.createEmptyBorder(0,0,15,0);
    private final JPanel tempoPanel = new JPanel();
    private final ScalableLabel tempoTitleLabel = new ScalableLabel();
    private final JTextField tempoValueField = new JTextField();
    private final ScalableLabel tempoUnitsLabel = new ScalableLabel();
    private final BoxLayout2 tempoLayout = new BoxLayout2();
    private final JPanel preferencesPanel = new JPanel();
    private final Border preferencesEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
    private final TitledBorder preferencesTitledBorder = new TitledBorder(preferencesEtchedBorder,LocalizedStrings.getString("drill.PnlPreferences.0"));
    private final VerticalFlowLayout preferencesFlowLayout = new VerticalFlowLayout();
    private final JPanel labelPanel = new JPanel();
    private final Border labelEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
    private final TitledBorder labelTitledBorder = new TitledBorder(labelEtchedBorder,LocalizedStrings.getString("drill.PnlPreferences.1"));
    private final VerticalFlowLayout labelFlowLayout = new VerticalFlowLayout();
    private final JPanel audioPanel = new JPanel();
    private final Border audioEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
    private final TitledBorder audioTitledBorder = new TitledBorder(audioEtchedBorder,LocalizedStrings.getString("drill.PnlPreferences.2"));
    private final VerticalFlowLayout audioFlowLayout = new VerticalFlowLayout();
    private final JPanel labelWhiteRow = new JPanel();
    private final JPanel labelWhiteSpacer = new JPanel();
    private final JCheckBox labelWhiteCheckBox = new JCheckBox();
    private final BoxLayout2 labelWhiteLayout = new BoxLayout2();
    private final JButton okButton = new JButton();
    private final JPanel labelPosnPanel = new JPanel();
    private final JTextField labelDistanceField = new JTextField();
    private final ScalableLabel labelDistanceLabelField = new ScalableLabel();
	/**
	 * Multiplier for every pixel size and font size set in initComponents; the full constructor
	 * replaces it before the layout is built.
	 */
	private float scale=1.0f;

/**
 * Default constructor.
 */
	public PreferencesPanel() 
	{
		// Builds the layout at scale 1.0 with no drill or session attached, so the fields keep the
		// placeholder texts set in initComponents.
		try 
		{
			initComponents();
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
	}

/**
 * Create the panel for setting drill band options.
 * @param settings the drill object with our options.
 * @param session the controller of the current session.
 */
	public PreferencesPanel( Drill settings, MainController session ) 
	{
		try 
		{
			// Drill, session and scale are assigned before initComponents because the layout code
			// reads scale for every size and font. The fields are filled afterwards, overwriting
			// their placeholder texts.
			drillSettings = settings;
			this.session = session;
			frame = DisplayUtil.getMainFrame();
			// The upper bound 2.5 is passed to DisplayUtil.limitScale, and its result scales all
			// the sizes below.
			scale = DisplayUtil.limitScale(2.5f);
			initComponents();
			contentPanel.setBackground(DisplayUtil.getBackgroundColor());
			this.setBackground(DisplayUtil.getBackgroundColor());
		    // Both font setters cap the font for display and split the drill's stored print size
		    // into magnitude and sign.
		    setSymbolFont( settings.getSymbolFont(), settings.getSymbolSize() );
		    setLabelFont( settings.getLabelFont(), settings.getLabelSize() );
            // The audio field shows the file name held by the drill's exported resource, and
            // applySettings later compares it with this field.
            final ExportedResource fileIo = settings.getFileIo();
			audioFileField.setText( fileIo.getFileName() );
			audioPathField.setText( settings.getTitle() );
			// Shows the stride through Float.toString, so a stride of 2 appears as "2.0".
			intervalField.setText(new Float(settings.getStride()).toString() );		
			labelDistanceField.setText(Integer.toString(settings.getLabelDistance()));
			tempoField.setText( new Integer(settings.getFixedTempo()).toString() );
			tempoValueField.setText( settings.getMaxStride()+"" );
			labelWhiteCheckBox.setSelected( settings.isLabelWhite() );
			symbolColorButton.setColor( settings.getSymbolColor() );

			// Ten position entries are added in this order, so the index stored in the drill is
			// expected to be 0 to 9.
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.8") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.9") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.10") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.11") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.12") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.13") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.14") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.15") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.16") );
			labelPosnCombo.addItem( LocalizedStrings.getString("drill.PnlPreferences.17") );
			// Any exception in this block is only printed, and the steps after it are skipped,
			// including the enabling of controls and the panel size.
			labelPosnCombo.setSelectedIndex( settings.getLabelPosnIndex() );

			//Check for team editing in progress
			final boolean audioOwner = session.getLordeVikManager().isLabelOwner( TaskCategory.AudioSync );
			final LordeVikManager team = session.getLordeVikManager();
            // General controls are editable when this user is the team owner or no team session is
            // active.
            setControlsEnabled( team.isOwner() || !team.isSessionActive(), audioOwner );
            // Preferred base size is 650 by 550 pixels; at scale 1.5 it becomes 975 by 825.
            setSize(new Dimension(Math.round(650f*scale), Math.round(550f*scale)));
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
	}

/**
 * Initialize the component for the dialog.
 */
	private void initComponents()
	{
		// Builds the component tree top to bottom in contentPanel: symbolRowPanel, then three
		// titled panels (preferences, label, audio), then bottomPanel. The vertical flow layouts
		// stack rows in the order they are added.
		setOpaque(true);
		preferencesTitledBorder.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11f*scale)));
		labelTitledBorder.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11f*scale)));
		audioTitledBorder.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11f*scale)));
		this.setLayout(new BorderLayout());
		symbolFontLabel.setPreferredSize( new Dimension(Math.round(75f*scale), Math.round(15f*scale) ) );
		symbolFontLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		symbolFontLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.22")); 
		contentPanel.setLayout( verticalFlowLayout );
		contentPanel.setOpaque(false);
		this.add( contentPanel );
		symbolFontButton.setFont( new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)) );
		symbolFontButton.setFocusPainted( false );
		symbolFontButton.setText( LocalizedStrings.getString("drill.PnlPreferences.24") ); 
		// Each button gets a listener object built around this panel; the label font, colour,
		// audio, export and OK buttons are wired the same way below.
		symbolFontButton.addActionListener( new SymbolFontListener( this) );
		symbolFontField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		symbolFontField.setEditable(false);
		labelFontButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelFontButton.setFocusPainted( false );
		labelFontButton.setText( LocalizedStrings.getString("drill.PnlPreferences.27") ); 
		labelFontButton.addActionListener( new LabelFontListener( this) );
		labelFontField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelFontField.setEditable(false);
		labelFontField.setOpaque(true);
		labelFontLabel.setPreferredSize( new Dimension(Math.round(75f*scale), Math.round(15f*scale) ) );
		labelFontLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelFontLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.30")); 
		intervalLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.31"));
		intervalLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.33")); 
		tempoLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		intervalField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		intervalField.setMaximumSize(new Dimension(Math.round(40f*scale), Integer.MAX_VALUE));
		intervalField.setPreferredSize(new Dimension(Math.round(40f*scale), Math.round(20f*scale)));
		// Placeholder text only; the full constructor replaces it with the drill's stride, as it
		// does for the distance, tempo and max stride fields.
		intervalField.setText("2");
		labelDistanceField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelDistanceField.setMaximumSize(new Dimension(Math.round(40f*scale), Integer.MAX_VALUE));
		labelDistanceField.setPreferredSize(new Dimension(Math.round(40f*scale), Math.round(20f*scale)));
		labelDistanceField.setText("2");
		labelDistanceLabelField.setText(LocalizedStrings.getString("drill.PnlPreferences.28"));
		labelDistanceLabelField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelPosnPanel.setOpaque(true);
		labelPosnPanel.setLayout(new BoxLayout2());
		audioLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.37"));
		audioLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		audioDurationLabel.setPreferredSize(new Dimension(Math.round(120f*scale), Math.round(15f*scale) ));
		audioDurationLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		audioDurationLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.40")); 
		audioBrowseButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		audioBrowseButton.setText( LocalizedStrings.getString("drill.PnlPreferences.42") ); 
		audioBrowseButton.addActionListener( new AudioBrowseListener( this) );
		audioClearButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		audioClearButton.setText( LocalizedStrings.getString("drill.PnlPreferences.44") ); 
		audioClearButton.addActionListener( new AudioClearListener( this) );
		symbolColorButton.setPreferredSize( new Dimension(Math.round(20f*scale), Math.round(20f*scale) ) );
		symbolColorButton.setMaximumSize( new Dimension(Math.round(20f*scale), Math.round(20f*scale) ) );
		symbolColorButton.setMinimumSize( new Dimension(Math.round(20f*scale), Math.round(20f*scale) ) );
		symbolColorButton.setFocusable( false );
		symbolColorButton.addActionListener( new SymbolColorListener( this) );
		audioFileField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		audioFileField.setEditable(false);
		labelDistanceLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.46"));
		labelDistanceLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoField.setMaximumSize(new Dimension(Math.round(40f*scale), Integer.MAX_VALUE));
		tempoField.setPreferredSize(new Dimension(Math.round(40f*scale), Math.round(20f*scale)));
		tempoField.setText("000");
		tempoUnitLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.50"));
		tempoUnitLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		sncButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		sncButton.setPreferredSize(new Dimension(Math.round(160f*scale), Math.round(24f*scale)));
		sncButton.setText(LocalizedStrings.getString("drill.PnlPreferences.53"));
		sncButton.addActionListener( new ExportSncListener( this) );
		//
		symbolPreviewField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		symbolPreviewField.setEditable(false);
		labelPreviewField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelPreviewField.setEditable(false);
		labelPosnLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.56"));
		labelPosnLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		// The position combo uses a 10-point base font, one point smaller than the other controls.
		labelPosnCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10f*scale)));
		labelPosnCombo.setMaximumSize(new Dimension(Math.round(150f*scale), 32767));
		labelPosnCombo.setPreferredSize(new Dimension(Math.round(150f*scale), Math.round(18f*scale)));
		// Twelve visible rows exceed the ten position entries, so the popup lists all of them
		// without scrolling.
		labelPosnCombo.setMaximumRowCount(12);
		contentPanel.setFont( new java.awt.Font("Dialog", Font.BOLD, Math.round(11f*scale)) );
		symbolRowPanel.setLayout( symbolRowLayout );
		symbolPanelLayoutHolder.setLayout( labelPanelLayout );
		labelRowPanel.setLayout( labelRowLayout );
		posnRowPanel.setLayout( posnRowLayout );
		audioRowPanel.setLayout( audioRowLayout );
		intervalRowPanel.setLayout( intervalRowLayout );
		tempoRowPanel.setLayout( tempoRowLayout );
		bottomPanel.setLayout( borderLayout );
		//
		statusLabel.setMaximumSize(new Dimension(Math.round(120f*scale),Math.round(10f*scale)));
		statusLabel.setMinimumSize(new Dimension(Math.round(120f*scale),Math.round(10f*scale)));
		statusLabel.setPreferredSize(new Dimension(Math.round(120f*scale),Math.round(10f*scale)));
		statusLabel.setText("");
		saveButtonPanel.setLayout( saveLayout );
 		verticalFlowLayout.setAlignment(1);
 		verticalFlowLayout.setVgap(2);
 		symbolRowPanel.setBorder(emptyBorder);
		symbolRowPanel.setOpaque(true);
		labelRowPanel.setBorder(null);
		labelRowPanel.setOpaque(true);
		tempoRowPanel.setBorder(null);
		tempoRowPanel.setOpaque(true);
		saveButtonPanel.setBorder(null);
		saveButtonPanel.setOpaque(true);
		audioPathField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoTitleLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.62"));
		tempoTitleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoValueField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoValueField.setMaximumSize(new Dimension(Math.round(40f*scale), Integer.MAX_VALUE));
		tempoValueField.setPreferredSize(new Dimension(Math.round(40f*scale), Math.round(20f*scale)));
		tempoValueField.setText("36");
		tempoUnitsLabel.setText(LocalizedStrings.getString("drill.PnlPreferences.66"));
		tempoUnitsLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		tempoPanel.setLayout( tempoLayout );
		intervalRowPanel.setBorder(null);
		intervalRowPanel.setOpaque(true);
		tempoPanel.setBorder(null);
		tempoPanel.setOpaque(true);
		symbolPanelLayoutHolder.setOpaque(true);
		posnRowPanel.setOpaque(true);
		audioRowPanel.setOpaque(true);
		bottomPanel.setOpaque(true);
		preferencesPanel.setBorder(preferencesTitledBorder);
		preferencesPanel.setOpaque(true);
		preferencesPanel.setLayout(preferencesFlowLayout);
		preferencesFlowLayout.setVgap(0);
		labelPanel.setBorder(labelTitledBorder);
		labelPanel.setOpaque(true);
		labelPanel.setLayout(labelFlowLayout);
		audioPanel.setBorder(audioTitledBorder);
		audioPanel.setOpaque(true);
		audioPanel.setLayout(audioFlowLayout);
		labelWhiteCheckBox.setOpaque(true);
		labelWhiteCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
		labelWhiteCheckBox.setFocusPainted(false);
		labelWhiteCheckBox.setText(LocalizedStrings.getString("drill.PnlPreferences.69"));
		labelWhiteRow.setLayout( labelWhiteLayout );
		labelWhiteSpacer.setMaximumSize(new Dimension(Math.round(70f*scale), 32767));
		labelWhiteSpacer.setMinimumSize(new Dimension(Math.round(70f*scale), Math.round(10f*scale)));
		labelWhiteSpacer.setOpaque(true);
		labelWhiteSpacer.setPreferredSize( new Dimension(Math.round(70f*scale), Math.round(10f*scale)));
		labelWhiteRow.setBorder( emptyBorder2 );
		labelWhiteRow.setOpaque(true);
		// The first row pairs audioLabel with audioPathField, whose text the constructor fills
		// from the drill title.
		symbolRowPanel.add(audioLabel);
		symbolRowPanel.add(audioPathField);
		tempoRowPanel.add(labelDistanceLabel);
		tempoRowPanel.add(tempoField);
		tempoRowPanel.add(tempoUnitLabel);
		audioPanel.add(audioRowPanel);
		audioRowPanel.add(audioDurationLabel);
		audioRowPanel.add(audioFileField);
		audioRowPanel.add(audioBrowseButton);
		// Inside audioPanel the save row comes after the file row; tempoRowPanel is appended
		// later, so it sits below the save buttons.
		audioPanel.add( saveButtonPanel );
		intervalRowPanel.add(intervalLabel);
		intervalRowPanel.add(intervalField);
		intervalRowPanel.add(tempoLabel);
		labelPanel.add(tempoPanel);
		symbolPanelLayoutHolder.add(symbolFontLabel);
		symbolPanelLayoutHolder.add(symbolFontField);
		symbolPanelLayoutHolder.add(symbolPreviewField);
		symbolPanelLayoutHolder.add(symbolFontButton);
		symbolPanelLayoutHolder.add(symbolColorButton);
		posnRowPanel.add(labelPosnLabel);
		posnRowPanel.add(labelPosnCombo);
		labelPanel.add(intervalRowPanel);
		labelPanel.add(posnRowPanel);
		labelPanel.add(labelPosnPanel);
		labelPosnPanel.add(labelDistanceLabelField);
		labelPosnPanel.add(labelDistanceField);
		labelRowPanel.add( labelFontLabel );
		labelRowPanel.add( labelFontField );
		labelRowPanel.add( labelPreviewField );
		labelRowPanel.add( labelFontButton );
		labelWhiteRow.add(labelWhiteSpacer);
		labelWhiteRow.add(labelWhiteCheckBox);
		preferencesPanel.add(symbolPanelLayoutHolder);
		preferencesPanel.add(labelRowPanel);
		preferencesPanel.add(labelWhiteRow);
		contentPanel.add(symbolRowPanel);
		contentPanel.add(preferencesPanel);
		contentPanel.add(labelPanel);
		contentPanel.add(audioPanel);
		contentPanel.add(bottomPanel);
		tempoPanel.add(tempoTitleLabel);
		tempoPanel.add(tempoValueField);
		tempoPanel.add(tempoUnitsLabel);
		saveButtonPanel.add(statusLabel);
		saveButtonPanel.add(audioClearButton);
		saveButtonPanel.add(okButton);
		// The OK button saves through a SaveSettingsListener rather than calling applySettings.
		okButton.addActionListener(new SaveSettingsListener(this));
		okButton.setFont( new java.awt.Font("", Font.PLAIN, Math.round(11f*scale)) );
		okButton.setFocusPainted( false );
		okButton.setText(LocalizedStrings.getString("drill.PnlPreferences.21"));
		audioPanel.add(tempoRowPanel);
		bottomPanel.add(sncButton, BorderLayout.EAST);
	}

/**
 * Enable or disable specific controls for LordeVik editing.
 */
	private void setControlsEnabled( boolean editable, boolean isAudioOwner )
	{
		// First group: enabled when the caller passes editable as true, which the constructor
		// derives from team ownership.
		symbolColorButton.setEnabled( editable );
		symbolFontButton.setEnabled( editable );
		symbolFontField.setEnabled( editable );
		labelFontField.setEnabled( editable );
		intervalField.setEnabled( editable );
		audioPathField.setEnabled( editable );
		sncButton.setEnabled( editable );
		symbolPreviewField.setEnabled( editable );
		labelPreviewField.setEnabled( editable );
		labelPosnCombo.setEnabled( editable );
		tempoValueField.setEnabled( editable );
		labelWhiteCheckBox.setEnabled( editable );
		okButton.setEnabled( editable );
		labelDistanceField.setEnabled( editable );
		//
		audioFileField.setEnabled( isAudioOwner );
		audioBrowseButton.setEnabled( isAudioOwner );
		audioClearButton.setEnabled( isAudioOwner );
		tempoField.setEnabled( isAudioOwner );
	}

/**
 * Validate and get the interval value from the text field.
 * @return stride value 
 */
	private float getIntervalValue()
	{
		try {
			// Text such as "2.5" gives 2.5f; text that new Float rejects, such as "abc" or an
			// empty field, gives 0.0f.
			return new Float(intervalField.getText()).floatValue();
		}catch(Exception e) {
			//ok error occured and therefore return default
			return 0.0f;
		}
	}

/**
 * Validate and get the tempo value from the text field.
 * @return tempo value 
 */
	private short getTempoValue()
	{
		try {
			// Must parse as a short, so "120" gives 120, while "40000" or "abc" throws and falls
			// back to the drill's current fixed tempo.
			return new Short(tempoField.getText()).shortValue();
		}catch(Exception e) {
			//ok error occured and therefore return default
			return drillSettings.getFixedTempo();
		}
	}

/**
 * Validate and get the maximum stride value from the text field.
 * @return max stride value 
 */
	private float getMaxStrideValue()
	{
		try {
			// Invalid text falls back to the drill's stored maximum stride, which the constructor
			// also uses to fill this field.
			return new Float(tempoValueField.getText()).floatValue();
		}catch(Exception e) {
			//ok error occured and therefore return default
			return drillSettings.getMaxStride();
		}
	}

/**
 * Show the symbol font and remember its print size.
 */
	private void setSymbolFont( Font font, int size )
	{
		// The name field uses the font capped at 300 points. The preview is capped again at 100,
		// so a 400-point font is shown at 100 points.
		if( font.getSize() > 300) font = font.deriveFont(300f);
		//
		symbolFontField.setText( font.getName() );
		if( font.getSize() > 100) font = font.deriveFont(100f);
		symbolPreviewField.setFont( font );
		//
		symbolPreviewField.setText("abcd ABCD");
		// Keeps the magnitude and the sign apart so the font dialog can be given both; for
		// example, -8 gives symbolSize 8 and symbolNegative true.
		symbolSize = Math.abs( size );
		symbolNegative = size < 0;
	}

/**
 * Show the label font and remember its print size.
 */
	private void setLabelFont( Font font, int size )
	{
		if( font.getSize() > 300) font = font.deriveFont(300f);
		//
		labelFontField.setText( font.getName() );
		if( font.getSize() > 100) font = font.deriveFont(100f);
		labelPreviewField.setFont( font );
		//
		labelPreviewField.setText("abcd ABCD");
		labelSize = Math.abs( size );
		labelNegative = size < 0;
	}

/**
 * Intercept the symbol font button actionPerformed events.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onChooseSymbolFont( ActionEvent event )
	{
		// The dialog starts from the preview font and the stored size and sign, so it reopens with
		// the last choice.
		final FontChooserDialog dlg = new FontChooserDialog( session.getProfile(), frame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, scale );
		dlg.setSelectedFont( symbolPreviewField.getFont() );
		dlg.setCustomSize( symbolSize, symbolNegative );
		dlg.setTitle( LocalizedStrings.getString("drill.PnlPreferences.73") );
		dlg.setDefaultButtonsVisible( true );
		dlg.setVisible( true );
		// Only an approved result replaces the font and size, again through setSymbolFont, which
		// reapplies the caps and the sign split.
		if (dlg.getResult() == FontChooserDialog.RESULT_APPROVED)
			setSymbolFont( dlg.createSelectedFont(), dlg.getCustomSize() );
	}

/**
 * Intercept the label font button actionPerformed events.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onChooseLabelFont( ActionEvent event )
	{
		FontChooserDialog dlg = new FontChooserDialog( session.getProfile(), frame, LocalizedStrings.getString("drill.PnlPreferences.76"), true, scale );
		dlg.setSelectedFont( labelPreviewField.getFont() );
		dlg.setCustomSize( labelSize, labelNegative );
		dlg.setTitle( LocalizedStrings.getString("drill.PnlPreferences.77") );
		// Same flow as the symbol font dialog, except that the dialog's default buttons are hidden
		// here.
		dlg.setDefaultButtonsVisible( false );
		dlg.setVisible( true );
		if (dlg.getResult() == FontChooserDialog.RESULT_APPROVED)
			setLabelFont( dlg.createSelectedFont(), dlg.getCustomSize() );
	}

/**
 * Intercept the symbol color button actionPerformed events.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onChooseSymbolColor( ActionEvent event )
	{
		ColorChooserDialog dlg = new ColorChooserDialog();
		// Offers the drill's own colour table as the palette, starting from the current swatch
		// colour.
		dlg.setPalette( drillSettings.getColorTable() );
		Color cc = dlg.showDialog( DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlPreferences.23"), symbolColorButton.initButton() ); 
		// A null result leaves the current colour unchanged.
		if (cc == null) return;
		symbolColorButton.setColor( cc );
	}

/**
 * Clear the currently-designated audio source file after confirmation.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onClearAudioFile( ActionEvent event )
	{
		// Sessions without LicenseManager.FLAG_STANDARD_SET only get an information message and
		// nothing is cleared.
		if( !session.getGameWindow().hasFlag( LicenseManager.FLAG_STANDARD_SET ) )
		{
			final String report = LocalizedStrings.getString("drill.PnlPreferences.80");
			MessageDialog.showInfo( frame, report );
			return;
		}
		int yes = MessageDialog.showOkCancel(frame, LocalizedStrings.getString("drill.PnlPreferences.81"), LocalizedStrings.getString("drill.PnlPreferences.82"), 1);
		if (yes == JOptionPane.OK_OPTION) 
		{
			// Clearing acts on the drill's exported resource at once, not through applySettings,
			// and the file name field is left as it is.
			drillSettings.getFileIo().clearAudioFile();
		}
	}

/**
 * Browse for an alternative audio source file.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onBrowseAudioFile( ActionEvent event )
	{
		// Same license gate as clearing the audio file.
		if( !session.getGameWindow().hasFlag( LicenseManager.FLAG_STANDARD_SET ) )
		{
			final String report = LocalizedStrings.getString("drill.PnlPreferences.83");
			MessageDialog.showInfo( frame, report );
			return;
		}
		//
		//Browse for the new source
		//
		final String filename = chooseAudioFile();
		final ExportedResource helper = drillSettings.getFileIo();
		// With no new file but an existing source, the user may clear the current audio at once.
		if (filename == null && helper.hasSource()) {
			//Clear a pending file
			if (MessageDialog.showYesNo( this, LocalizedStrings.getString("drill.PnlPreferences.84")) == JOptionPane.YES_OPTION) 
			{
				helper.clearAudioFile();
				// Setting null text empties the field, so applySettings later sees an empty name.
				audioFileField.setText( filename );
			}
		}
		//
		//Display the chosen filename
		//
		if (filename != null) 
		{
			final String path = "";
			// The flag ends true only if the next confirmation returns YES_OPTION; Cancel aborts
			// before the field changes.
			audioOverwritePending = true;
			if (path != null) 
			{
				int yes = MessageDialog.showOkCancel(frame, LocalizedStrings.getString("drill.PnlPreferences.86") +path+ ">?", LocalizedStrings.getString("drill.PnlPreferences.88"), 2);
				audioOverwritePending = false;
				// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK in this
				// OK/Cancel dialog sets the flag.
				if (yes == JOptionPane.YES_OPTION) 
					audioOverwritePending = true;
				else if (yes == JOptionPane.CANCEL_OPTION)
					return;
			}
			// The chosen "file:" location is only displayed here; applySettings passes it on to
			// the drill together with the overwrite flag.
			audioFileField.setText( filename );
		}
	}

/*
 * Show a file chooser and return a "file:" location or null.
 */
	private String chooseAudioFile()
	{
		String filename;
		FileDialog dialog = new FileDialog( frame, LocalizedStrings.getString("drill.PnlPreferences.89"), FileDialog.LOAD );
		AudioFileFilter filter = new AudioFileFilter( this );
		dialog.setFilenameFilter( filter );
		// Opens in the session's recent "Audio" folder, with the profile's audio directory passed
		// as the second argument.
		dialog.setDirectory( session.getSessionState().getRecentPath("Audio", session.getProfile().getAudioDir()) );
		dialog.setVisible( true );
		// FileDialog.getFile returns null when the user cancels.
		filename = dialog.getFile();	if( filename == null) return null;
		//
		//Report restriction to the supported formats
		//
		if( !filter.accept( null, filename ) )
		{
			// The filter checks only the file name; a rejected name shows the filter's description
			// and nothing is chosen.
			MessageDialog.showInfo( frame, filter.getDescription() );
			return null;
		}
		//
		//Warn of unsupported formats
		//
		if( FileUtil.hasExtension( filename,"MP3" ) )
		{
			// MP3 files always end in null; OK merely opens a help page through BrowserLauncher
			// and shows a message if that fails.
			String pro = LocalizedStrings.getString("drill.PnlPreferences.92");
			pro += LocalizedStrings.getString("drill.PnlPreferences.93");
			int yes = MessageDialog.showOkCancel(frame, pro, LocalizedStrings.getString("drill.PnlPreferences.94"), 1);
			if (yes == JOptionPane.OK_OPTION)
			{
				try {
					new BrowserLauncher( frame ).open( session.getLastEvent().oggHelpUrl() );
				}
				catch( Exception ex ) {
					MessageDialog.showInfo( frame, LocalizedStrings.getString("drill.PnlPreferences.95") );
				}
			}
			return null;
		}
		
		final String name = dialog.getDirectory();
		// The scan below works on the normalized folder path, while the returned location is built
		// from the raw directory string.
		final String path = FileUtil.normalizePath(name);
	    
		//Check the folder path for invalid characters
		for (int i = 0; i < path.length()-1; i++)
		{
			// Separators are passed over; any other character checked must pass
			// FileUtil.isValidChar, or the choice is dropped with a message naming that character.
			char x = path.charAt(i);
			if(x != File.separatorChar){
				if(!FileUtil.isValidChar(path.charAt(i))){
					System.out.println("Invalid Character in File Path " + path.charAt(i));
					MessageDialog.showInfo( null, LocalizedStrings.getString("drill.SaveFileDialog.18")+" \\ / : * ` ? \" < > |\n remove the following character from the folder or filename: "+ path.charAt(i));
					return null;
				}
				i++;
			}
		}
		
		// Folder and file name are joined directly, so the dialog's directory string is expected
		// to end with a separator.
		final String testpath = name + filename;
		
		if(!FileUtil.isPathValid(testpath))
			{
				return null;
			}
		
		// The folder is remembered only after every check passes, so the next dialog reopens
		// there.
		session.getSessionState().setRecentPath( "Audio", name );
		// A folder "/music/" and file "song.wav" give "file:/music/song.wav".
		return "file:" + name + filename;
	}

/**
 * Store the current values in the session preferences after confirmation.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onSaveSettings( ActionEvent event )
	{
		// Nothing is stored unless the user answers Yes.
		int yes = MessageDialog.showYesNo( frame, LocalizedStrings.getString("drill.PnlPreferences.98") );
		if( yes == JOptionPane.YES_OPTION)
		{
	    	// Stores the values as defaults in the session preferences, each under a fixed key.
	    	final ViewPreferences prefs = session.getSessionState();
			prefs.setNewDrillFont( "Symbol", symbolPreviewField.getFont() );
			prefs.setNewDrillFont( "Label", labelPreviewField.getFont() );
			// Sizes are recombined with their sign, so magnitude 12 with the negative flag is
			// stored as -12.
			prefs.setNewDrillInt( "SymbolPrintSize", symbolNegative ? -symbolSize : symbolSize );
			prefs.setNewDrillInt( "LabelPrintSize", labelNegative ? -labelSize : labelSize );
			prefs.setNewDrillFont( "Label", labelPreviewField.getFont() );
			// Text fields are stored as typed, without parsing, unlike applySettings, which
			// converts them.
			prefs.setNewDrillString( "Interval", intervalField.getText() );
			prefs.setNewDrillString( "Tempo", tempoField.getText() );
			// Label position is stored twice, once as the displayed text and once as the combo
			// index.
			prefs.setNewDrillString( "LabelPosn", (String)labelPosnCombo.getSelectedItem() );
			prefs.setNewDrillInt( "LabelPosnIndex", labelPosnCombo.getSelectedIndex() );
			prefs.setNewDrillString( "LabelDistance", labelDistanceField.getText() );
			prefs.setNewDrillBoolean( "LabelWhite", labelWhiteCheckBox.isSelected() );
			// Only the max stride is parsed here, falling back to the drill's value when the text
			// is invalid.
			prefs.setNewDrillFloat( "MaxStrideInches", getMaxStrideValue() );
			prefs.setNewDrillColor( "SymbolColor", symbolColorButton.initButton() );
			// The drill is rebuilt from the preferences just written, so saving also changes the
			// open drill.
			drillSettings.setSettings( prefs.buildDrillSettings() );
			prefs.shouldAskUpdate();
		}
	}

/*
 * Show a file chooser and return a path or null.
 */
	private String chooseSncFile()
	{
		// Save dialog opening in the profile's audio directory.
		final FileDialog dialog = new FileDialog( DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlPreferences.18"), FileDialog.SAVE );
		dialog.setDirectory( session.getProfile().getAudioDir() );
		dialog.setVisible( true );
	    String filename = dialog.getFile();
		// A cancelled dialog returns null and the export stops.
		if (filename == null)
	        return null;
	    // The name goes through FileUtil.withExtension with "snc" before the directory is
	    // prepended.
	    filename = FileUtil.withExtension( filename, "snc" );
	    return dialog.getDirectory() + filename;
	}

/**
 * Export the audio data to a chosen snc file.
 * @param event  Provides a reference to the object that generated this event.
 */
	final void onExportSnc( ActionEvent event )
	{
		final String filename = chooseSncFile();
		if( filename == null ) return;
		//
		DataOutputStream writer = null;
		try 
		{
			// FileOutputStream creates the file or truncates an existing one before the drill's
			// data chunk is written.
			writer = new DataOutputStream( new FileOutputStream(filename) );
			drillSettings.getFileIo().writeChunk( writer );
			writer.flush();
			writer.close();
		}
		catch (IOException ex) {
			// Any IOException from opening, writing or closing shows a message naming the target
			// file.
			MessageDialog.showInfo( frame, LocalizedStrings.getString("drill.PnlPreferences.19")+" "+filename );
		}
	}

/**
 * Commit changes.
 */
	void applySettings()
	{
		//Transmit the fonts to our controlled state
		Font symbolFont  = symbolPreviewField.getFont();
		// A preview font above 300 points is replaced by a 50-point font of the same style.
		if( symbolFont.getSize() > 300 ) symbolFont = symbolPreviewField.getFont().deriveFont(symbolPreviewField.getFont().getStyle(), 50.0f);
		//
		Font labelFont = labelPreviewField.getFont();
		if( labelFont.getSize() > 300 ) labelFont = labelPreviewField.getFont().deriveFont(labelPreviewField.getFont().getStyle(), 50.0f);
		//
		drillSettings.setFonts( symbolFont, labelFont );
		// Print sizes regain their sign here, just as they do when saving.
		drillSettings.setSymbolSize( symbolNegative ? -symbolSize : symbolSize );
		drillSettings.indexOfPerformer( labelNegative ? -labelSize : labelSize );
		// The text of audioPathField, which the constructor filled from the drill title, is passed
		// to setFontName.
		drillSettings.setFontName( audioPathField.getText() );
		// Invalid stride text becomes 0.0, and invalid tempo text keeps the drill's current value.
		drillSettings.setStride( getIntervalValue() );
		drillSettings.setFixedTempo( getTempoValue() );
		drillSettings.setMaxStride( getMaxStrideValue() );
		drillSettings.setLabelFlag( labelWhiteCheckBox.isSelected() );
		drillSettings.setSymbolColor( symbolColorButton.initButton() );
		//
		//Update our exported audio file
		//
		final ExportedResource helper = drillSettings.getFileIo();
		// Names are compared ignoring case, so "file:/a.WAV" against "file:/A.wav" counts as
		// unchanged and the file is not set again.
		if( !helper.getFileName().equalsIgnoreCase( audioFileField.getText() ) )
			helper.setAudioFile( audioFileField.getText(), audioOverwritePending );
		//
		drillSettings.setLabelPosnRaw( (byte)labelPosnCombo.getSelectedIndex() );
		// Both values are cast to byte, so a distance of 300 becomes 44. Text that
		// Integer.parseInt rejects throws here, after all the earlier setters have run.
		drillSettings.setLabelPosition( (byte)Integer.parseInt(labelDistanceField.getText()) );
	}


}

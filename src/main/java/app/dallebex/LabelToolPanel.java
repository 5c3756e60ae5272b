/*
 * Builds a Swing panel for editing a label: its text, name and notes, a category combo, a symbol
 * string with a color, and a position chosen from contour radios or a compass dial. The
 * constructor creates the dial and the action bar, lays everything out in initComponents, then
 * replaces several radio captions with range text built from the label and category counts, and
 * loads the combo. Listener classes in the package call back into package-visible members such as
 * owner, the text fields and placeAtPoint. Most user changes end up as owner.record or
 * owner.logEvent calls. Callers fill the fields with setLabel and setSymbol, read choices through
 * the getters, and narrow the panel with setMode.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.DrillRecord;
import app.ui.ActionBar;
import app.ui.CompassDial;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.ui.ToolHost;
import R.ColorChooserDialog;
import R.ColorSwatch;

/**
 * Keeps its own ToolHost in owner, and listener classes reach that host directly to record events.
 */
public class LabelToolPanel extends ToolPanelBase
{

    /**
     * Cursor into the symbolField text, used only by firstChar and nextChar. firstChar resets it
     * to 0, and nextChar wraps it back to 0 past the end of the text.
     */
    private int charIndex = 0;

    /**
     * Field that selectFocusedText focuses and selects. It stays null until onLabelKey or another
     * package listener assigns it, and while it is null selectFocusedText does nothing.
     */
    StyledTextField focusedField = null;
    
    private boolean dirty = false;


    /**
     * Every VerticalFlowLayout here gets zero horizontal and vertical gaps in initComponents, so
     * spacing comes only from borders, spacers and fixed widths.
     */
    private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout westPanelLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout toggleLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout stackLayout = new VerticalFlowLayout();
    /**
     * Filled in initComponents: contourGroup holds the two contour buttons, rangeGroup holds
     * center, right, left and hide, and categoryGroup holds default, label and bottom.
     */
    private final ButtonGroup contourGroup = new ButtonGroup();
    private final ButtonGroup rangeGroup = new ButtonGroup();
    private final ButtonGroup categoryGroup = new ButtonGroup();
    private final ScaledLabel startField = new ScaledLabel();
    private final ScaledLabel rangeLabelField = new ScaledLabel();
    private final ScaledLabel labelTextLabel = new ScaledLabel();
    private final ScaledLabel sizeLabel = new ScaledLabel();
    private final ScaledLabel heightLabel = new ScaledLabel();
    private final ScaledLabel markerLabel = new ScaledLabel();
    private final ScaledLabel categoryLabel = new ScaledLabel();
    private final ScaledLabel spacer = new ScaledLabel();
    private final ScaledLabel positionLabel = new ScaledLabel();
    private final ScaledLabel xLabel = new ScaledLabel();
    private final ScaledLabel infoLabel = new ScaledLabel();
    private final ScaledLabel angleLabel = new ScaledLabel();
    private final ColorSwatch colorButton = new ColorSwatch();
    private final ColorChooserDialog colorDialog = new ColorChooserDialog();
    private final JPanel contourContainer = new JPanel();
    private final ScaledToggleButton upButton = new ScaledToggleButton();
    private final ScaledToggleButton downButton = new ScaledToggleButton();
    private final ScaledToggleButton rotateRightButton = new ScaledToggleButton();
    private final ScaledToggleButton repeatNotesButton = new ScaledToggleButton();
    private final ScaledToggleButton repeatCategoriesButton = new ScaledToggleButton();
    private final ScaledToggleButton symbolButton = new ScaledToggleButton();
    private final ScaledToggleButton startButton = new ScaledToggleButton();
    private final ScaledToggleButton addButton = new ScaledToggleButton();
    private final ScaledToggleButton removeButton = new ScaledToggleButton();
    private final ScaledToggleButton insertButton = new ScaledToggleButton();
    private final ScaledToggleButton plusButton = new ScaledToggleButton();
    private final ScaledToggleButton minusButton = new ScaledToggleButton();
    private final ScaledToggleButton sizeButton = new ScaledToggleButton();
    private final ScaledToggleButton repeatButton = new ScaledToggleButton();
    private final SmallButton contourARadio = new SmallButton();
    private final SmallButton contourBRadio = new SmallButton();
    private final SmallButton defaultRadio = new SmallButton();
    private final SmallButton labelRadio = new SmallButton();
    private final SmallButton rightRadio = new SmallButton();
    private final SmallButton leftRadio = new SmallButton();
    private final SmallButton centerRadio = new SmallButton();
    private final SmallButton hideRadio = new SmallButton();
    private final SmallButton bottomRadio = new SmallButton();
    private final app.ui.ScaledButton compassCheck = new app.ui.ScaledButton();
    /**
     * Package-visible so that ShowSymbolsListener3 can read its selected state when it saves the
     * ShowSymbols session flag.
     */
    final app.ui.ScaledButton showSymbolsCheck = new app.ui.ScaledButton();
    /**
     * Package-visible inputs that listener classes read. For example, RepeatNotesListener sends
     * repeatNotesField text and CategoryChangeListener sends the categoryCombo index.
     */
    final StyledTextField categoryField = new StyledTextField();
    final StyledTextField repeatNotesField = new StyledTextField();
    final StyledTextField labelTextField = new StyledTextField();
    final StyledTextField symbolField = new StyledTextField();
    final ScaledControl categoryCombo = new ScaledControl();
    private final JPanel labelRowPanel = new JPanel();
    private final JPanel startRowPanel = new JPanel();
    private final JPanel rangeRowPanel = new JPanel();
    private final JPanel categoryRowPanel = new JPanel();
    private final JPanel fieldsPanel = new JPanel();
    private final JPanel togglePanel = new JPanel();
    private final JPanel sizePanel = new JPanel();
    private final JPanel contourRowPanel = new JPanel();
    private final JPanel checkboxPanel = new JPanel();
    private final JPanel contourOptionsPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel sizeControlsPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel spinPanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final JPanel mainPanel = new JPanel();
    /**
     * Compass dial built in the constructor from the owner's controller. A press or drag on it
     * goes to placeAtPoint.
     */
    private CompassDial contourPad;
    /**
     * Action bar placed at the bottom left. Its action stores the showSymbolsCheck state through
     * ShowSymbolsListener3.
     */
    private ActionBar helpButton;

    
    /**
     * Host given to the constructor and assigned first, because the dial, the action bar and every
     * recorded or logged event depend on it.
     */
    ToolHost owner;

    /**
     * labelCount and categories drive the range captions, and every element of categoryVector must
     * be a String for the combo. All steps run inside one try block. An exception is printed, the
     * steps after it are skipped, and the panel is left as far as construction got.
     */
    public LabelToolPanel(ToolHost r, int labelCount, int categories, Vector categoryVector)
    {
        try
        {
            this.owner = r;
            // The action bar and the dial are created before initComponents, which attaches
            // listeners to both and adds them to panels; a null here would fail there.
            this.helpButton = new ActionBar(owner);   
            this.contourPad = new CompassDial(owner.getController());
            
            this.initComponents();

            // These captions replace the ones initComponents set on labelRadio, rightRadio,
            // centerRadio, leftRadio and bottomRadio, so initComponents must run first. With equal
            // counts the label radio names one number; otherwise it names a range. For example,
            // categories 3 and labelCount 8 give 3-8, and the right radio gives 4-8.
            if (labelCount == categories)
            {
                this.labelRadio.setText(LocalizedStrings.getString("dalleBex.LabelToolPanel.0") + labelCount + ".");
            } else
            {
                this.labelRadio.setText(LocalizedStrings.getString("dalleBex.LabelToolPanel.2") + categories 
                        + "-" + labelCount + ".");
            }

            this.rightRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.5") + (categories + 1) 
                    + "-" + labelCount + ".");
            this.centerRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.8") + labelCount + ".");
            // The right, left and bottom radios start at categories+1, so they are hidden when
            // both counts are equal. With both counts at 5, for instance, their start of 6 would
            // pass labelCount.
            rightRadio.setVisible(labelCount != categories);

            this.leftRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.5") + (categories + 1) 
                    + " to the end.");
            leftRadio.setVisible(labelCount != categories);

            this.bottomRadio.setText(LocalizedStrings.getString("dalleBex.LabelToolPanel.5") + (categories + 1) 
                    + " to the end.");
            bottomRadio.setVisible(labelCount != categories);
            
            // Runs after initComponents, so the stored session value replaces the
            // setSelected(true) made there; false is passed as the default argument.
            showSymbolsCheck.setSelected(owner.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
            

            this.hideRadio.setVisible(true);

            // Items are added in vector order, so combo indexes match vector positions, and the
            // style given to setLabel is used as an index into this order. A non-String element
            // throws ClassCastException, which the catch below handles, and no later entries are
            // added.
            for (int i = 0; i < categoryVector.size(); i++)
            {
                String cat = (String) categoryVector.elementAt(i);
                this.categoryCombo.addItem(cat);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sets up every control, connects the package listener classes and builds the panel tree.
     * mainPanel stacks the field rows, the options box, the toggle box and the symbols checkbox.
     * bottomPanel puts the previous and next pair on the east side and the action bar on the west
     * side.
     */
    private void initComponents() 
    {
    	// With f at 0, the fixed widths below are exactly 25, 50, 55, 60 and 120 before any
    	// scaling.
    	int f = 0; // extra width added to buttons
    	
        fieldLayout.setHgap( 0 );
        fieldLayout.setVgap( 0 );
        optionsLayout.setHgap( 0 );
        optionsLayout.setVgap( 0 );
        centerLayout.setHgap( 0 );
        centerLayout.setVgap( 0 );
        eastLayout.setHgap( 0 );
        eastLayout.setVgap( 0 );
        westLayout.setHgap( 0 );
        westLayout.setVgap( 0 );
        westPanelLayout.setHgap( 0 );
        westPanelLayout.setVgap( 0 );
        toggleLayout.setHgap( 0 );
        toggleLayout.setVgap( 0 );
        stackLayout.setHgap( 0 );
        stackLayout.setVgap( 0 );     
        // The action bar's listener writes the showSymbolsCheck state into session settings, under
        // the same key the constructor reads back.
        helpButton.addActionListener( new ShowSymbolsListener3( this ) );
        this.labelTextLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.14") );
        this.labelTextLabel.setWidth( 50 );
        this.labelTextLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        
        this.labelTextField.setCellWidth( 100 );
        this.labelTextField.addFocusListener( new FocusGainedSync( this ) );
        this.labelTextField.addKeyListener( new SymbolReleaseKeyListener( this ) );
       
        this.plusButton.setText( "+" );

        this.plusButton.setFixedWidth(25 + f);
        this.plusButton.addActionListener( new AddToEndListener( this ) );
        
        this.minusButton.setText( "-" );
        this.minusButton.setFixedWidth(25 + f);
        this.minusButton.addActionListener( new DecToEndListener( this ) );
        
        this.xLabel.setWidth( 80 );
        this.xLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.19") );
        this.xLabel.setHorizontalAlignment( SwingConstants.LEFT );
        
        this.startField.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.20") );
        this.startField.setWidth( 50 );
        this.startField.setHorizontalAlignment( SwingConstants.RIGHT );
        
        this.categoryField.setCellWidth( 170 );
        this.categoryField.addKeyListener( new NameKeyListener( this ) );
        this.categoryField.addFocusListener( new NameFocusListener( this ) );
        
        this.rangeLabelField.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.35") + " " );
        this.rangeLabelField.setWidth( 50 );
        this.rangeLabelField.setHorizontalAlignment( SwingConstants.RIGHT );
        
        this.repeatNotesField.setCellWidth( 170 );
        this.repeatNotesField.addKeyListener( new NoteKeyListener( this ) );
        
        this.repeatButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.22") );
        this.repeatButton.setFixedWidth(50 + f);
        this.repeatButton.addActionListener( new RepeatNameListener( this ) );
        
        this.repeatNotesButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.22") );
        this.repeatNotesButton.setFixedWidth(50 + f);
        this.repeatNotesButton.addActionListener( new RepeatNotesListener( this ) );
        
        this.repeatCategoriesButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.22") );
        this.repeatCategoriesButton.setFixedWidth(50 + f);
        this.repeatCategoriesButton.addActionListener( new RepeatCategoriesListener( this ) );
        
        this.upButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.55") );
        this.upButton.setFixedWidth(55 + f);
        this.upButton.addActionListener( new NextListener( this ) );
        
        this.downButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.57") );
        this.downButton.setFixedWidth(60 + f);
        this.downButton.addActionListener( new PreviousListener( this ) );

        this.markerLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.24") );
        
        this.categoryLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.36") + " ");
        this.categoryLabel.setWidth( 50 );
        this.categoryLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        
        // Each selection in the combo records its new index through CategoryChangeListener.
        this.categoryCombo.addItemListener( new CategoryChangeListener( this ) );
        
        
        this.positionLabel.setWidth( 60 );
        this.positionLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.25") );
        
        this.angleLabel.setWidth( 60 );
        this.angleLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.26") );
        
        this.infoLabel.setText(  LocalizedStrings.getString("dalleBex.LabelToolPanel.32") + " " +
				                		LocalizedStrings.getString("dalleBex.LabelToolPanel.33") );

        
        // Press and drag both go to placeAtPoint, so clicking or dragging on the dial picks a
        // compass position and shows the needle.
        this.contourPad.addMouseListener( new CompassPressAdapter( this ) );
        this.contourPad.addMouseMotionListener( new CompassDragAdapter( this ) );
        this.contourARadio.setOpaque( true );
        this.contourARadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.27") );
        this.contourARadio.addActionListener( new ContourARadioListener( this ) );
        
        this.contourBRadio.setOpaque( true );
        this.contourBRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.28") );
        this.contourBRadio.addActionListener( new ContourBRadioListener( this ) );
        this.compassCheck.setOpaque( true );
        this.compassCheck.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.29") );
        this.compassCheck.addActionListener( new LabelAlternateAction( this ) );
        

        this.insertButton.setFixedWidth( 80 ) ;
        this.insertButton.setOpaque( true );
        this.insertButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.11") );
        this.insertButton.addActionListener( new LabelStaggerAction( this ) );

       this.addButton.setOpaque( true );
        this.addButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.12") );
        this.addButton.addActionListener( new LabelSameSecondaryAction( this ) );

       this.symbolButton.setFixedWidth( 80 ) ;
        this.symbolButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.34") );
        this.symbolButton.addActionListener( new LabelFartherAction( this ) );

       this.removeButton.setFixedWidth( 80 ) ;
        this.removeButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.13") );
        this.removeButton.addActionListener( new LabelResetDistanceAction( this ) );

        this.startButton.setFixedWidth( 80 ) ;
        this.startButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.37") );
        this.startButton.addActionListener( new LabelCloserListener( this ) );

        // defaultRadio and centerRadio are selected before they join their ButtonGroup further
        // down. A selected button that joins a group with no selection becomes that group's
        // selection, so these two are the starting choices.
        this.defaultRadio.setOpaque( true );
        this.defaultRadio.setSelected( true );
        this.defaultRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.40") );
        this.labelRadio.setOpaque( true );
        this.labelRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.41") );
        this.sizeLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.42") );
        this.sizeLabel.setWidth( 45 );
        this.sizeLabel.setHorizontalAlignment( SwingConstants.RIGHT );

        this.symbolField.setOpaque( true );
        this.symbolField.setCellWidth( 100 );
        this.symbolField.addFocusListener( new SymbolFocusListener( this ) );
        this.symbolField.addKeyListener( new SymbolKeyListener( this ) );
  
        this.rotateRightButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.45") );
        this.rotateRightButton.setFixedWidth(120 + f);
        this.rotateRightButton.addActionListener( new RepeatSymbolListener( this ) );
        
        this.heightLabel.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.48") );
        this.heightLabel.setWidth( 45 );
        this.heightLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        
        // Minimum, preferred and maximum sizes are all the same scaled 30 by 18, which fixes the
        // swatch size under any layout. Making it unfocusable keeps a click on it from taking
        // focus away from a text field.
        this.colorButton.setMaximumSize(DisplayUtil.scaleDimension( 30, 18 ));
        this.colorButton.setMinimumSize( DisplayUtil.scaleDimension( 30, 18 ));
        this.colorButton.setPreferredSize( DisplayUtil.scaleDimension( 30, 18 ));
        this.colorButton.setFocusable(false);
        this.colorButton.addActionListener( new ColorButtonListener( this ) );
        this.sizeButton.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.49") );
        this.sizeButton.setFixedWidth(120 + f);
        this.sizeButton.addActionListener( new RepeatColorListener( this ) );
        
        this.rightRadio.setOpaque( true );
        this.rightRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.51") );
        this.leftRadio.setOpaque( true );
        this.leftRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.21") );
        this.centerRadio.setOpaque( true );
        this.centerRadio.setSelected( true );
        this.centerRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.52") );
        this.bottomRadio.setOpaque( true );
        this.bottomRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.21") );
        this.showSymbolsCheck.setOpaque( true );
        this.showSymbolsCheck.setHorizontalAlignment( SwingConstants.LEFT );
        // This starting state is replaced in the constructor by the stored session value.
        this.showSymbolsCheck.setSelected( true );
        this.showSymbolsCheck.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.53") );

        this.showSymbolsCheck.addActionListener( new ShowSymbolsActionListener( this ) );
        
        this.optionsPanel.setBorder( BorderFactory.createEtchedBorder() );
        this.optionsPanel.setOpaque( true );
        this.optionsPanel.setLayout( optionsLayout );
        this.togglePanel.setLayout( toggleLayout );
        this.togglePanel.setBorder( BorderFactory.createEtchedBorder() );
        this.togglePanel.setOpaque( true );
        this.eastPanel.setLayout( eastLayout );
        // checkboxPanel puts the action buttons on the east side, the position captions and dial
        // on the west side, and the contour choices in the center.
        this.checkboxPanel.setLayout( new java.awt.BorderLayout() );
        this.contourOptionsPanel.setLayout( centerLayout );
        this.centerPanel.setLayout( westLayout );
        this.westPanel.setLayout( westPanelLayout );
        this.sizePanel.setLayout( new java.awt.BorderLayout() );
        // BoxLayout2 rows place their children side by side. The contour row holds the height
        // caption, the swatch, a 40-wide spacer and the size button.
        this.contourRowPanel.setLayout( new BoxLayout2() );
        this.sizeControlsPanel.setLayout( new BoxLayout2() );
        this.contourPad.setOpaque( true );
        this.contourPad.setCompassSize( 64 );
        this.checkboxPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 5 ) );
        this.checkboxPanel.setOpaque( true );
        this.centerPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 0 ) );
        this.centerPanel.setOpaque( true );
        this.spacerPanel.setOpaque( true );
        this.spacerPanel.setPreferredSize( DisplayUtil.scaleDimension( 40, 10 ) );
        this.sizePanel.setOpaque( true );
        this.contourRowPanel.setOpaque( true );
        this.contourOptionsPanel.setOpaque( true );
        this.westPanel.setOpaque( true );
        this.eastPanel.setOpaque( true );
        this.sizeControlsPanel.setOpaque( true );
        this.togglePanel.add( sizePanel );
        this.togglePanel.add( contourRowPanel );
        this.contourRowPanel.add( heightLabel );
        this.contourRowPanel.add( colorButton );
        this.contourRowPanel.add( spacerPanel );
        this.contourRowPanel.add( sizeButton );
        this.togglePanel.add( defaultRadio );
        this.togglePanel.add( labelRadio );
        this.togglePanel.add( bottomRadio );
        this.westPanel.add( positionLabel );
        this.westPanel.add( angleLabel );
        this.contourContainer.setOpaque( true );
        this.contourContainer.add( contourPad );
        this.westPanel.add( contourContainer );
        this.checkboxPanel.add( eastPanel, "East" );
        this.centerPanel.add( contourARadio );
        this.centerPanel.add( contourBRadio );
        this.centerPanel.add( compassCheck );
        this.checkboxPanel.add( westPanel, "West" );
        this.eastPanel.add( infoLabel );
        this.eastPanel.add( spacer );
        this.eastPanel.add( startButton );
        this.eastPanel.add( symbolButton );
        this.eastPanel.add( insertButton );
        this.eastPanel.add( removeButton );
        this.contourOptionsPanel.add( centerRadio );
        this.contourOptionsPanel.add( rightRadio );
        this.contourOptionsPanel.add( leftRadio );
        this.optionsPanel.add( checkboxPanel );
        this.optionsPanel.add( contourOptionsPanel );
        this.optionsPanel.add( addButton );
        this.checkboxPanel.add( centerPanel, "Center" );
        // The dial starts at angle 0 with the needle hidden; only placeAtPoint makes the needle
        // visible.
        this.contourPad.setAngle( 0.0D );
        this.contourPad.setNeedleVisible( false );
        this.contourGroup.add( contourBRadio );
        this.contourGroup.add( contourARadio );
        this.rangeGroup.add( rightRadio );
        this.rangeGroup.add( leftRadio );
        this.rangeGroup.add( centerRadio );
        this.rangeGroup.add( hideRadio );
        this.hideRadio.setOpaque( true );
        this.contourOptionsPanel.add( hideRadio );
        this.hideRadio.setText( LocalizedStrings.getString("dalleBex.LabelToolPanel.59") );
        this.categoryGroup.add( defaultRadio );
        this.categoryGroup.add( labelRadio );
        this.categoryGroup.add( bottomRadio );
        // The plus and minus buttons sit beside the label text field. onLabelKey enables them on
        // every key, and setMode enables or disables them.
        this.sizeControlsPanel.add( plusButton );
        this.sizeControlsPanel.add( minusButton );
        this.sizeControlsPanel.add( xLabel );
        this.fieldsPanel.setLayout( fieldLayout );
        this.fieldsPanel.setBorder( BorderFactory.createEtchedBorder() );
        this.fieldsPanel.setOpaque( true );
        // Field rows from top to bottom: label with plus and minus, name with repeat, notes with
        // repeat, category combo with repeat, then the marker caption.
        this.fieldsPanel.add( labelRowPanel );
        this.fieldsPanel.add( startRowPanel );
        this.fieldsPanel.add( rangeRowPanel );
        this.fieldsPanel.add( categoryRowPanel );
        this.fieldsPanel.add( markerLabel );
        this.labelRowPanel.setOpaque( true );
        this.labelRowPanel.setLayout( new BoxLayout2() );
        this.labelRowPanel.add( labelTextLabel );
        this.labelRowPanel.add( labelTextField );
        this.labelRowPanel.add( sizeControlsPanel );
        this.startRowPanel.setOpaque( true );
        this.startRowPanel.setLayout( new BoxLayout2() );
        this.startRowPanel.add( startField );
        this.startRowPanel.add( categoryField );
        this.startRowPanel.add( repeatButton );
        this.rangeRowPanel.setOpaque( true );
        this.rangeRowPanel.setLayout( new BoxLayout2() );
        this.rangeRowPanel.add( rangeLabelField );
        this.rangeRowPanel.add( repeatNotesField );
        this.rangeRowPanel.add( repeatNotesButton );
        this.categoryRowPanel.setOpaque( true );
        this.categoryRowPanel.setLayout( new BoxLayout2() );
        this.categoryRowPanel.add( categoryLabel );
        this.categoryRowPanel.add( categoryCombo );
        this.categoryRowPanel.add( repeatCategoriesButton );
        this.sizePanel.add( sizeLabel, "West" );
        this.sizePanel.add( rotateRightButton, "East" );
        this.sizePanel.add( symbolField, "Center" );
        this.mainPanel.setLayout( stackLayout );
        this.mainPanel.setOpaque( true );
        this.mainPanel.add( fieldsPanel );
        this.mainPanel.add( optionsPanel );
        this.mainPanel.add( togglePanel );
        this.mainPanel.add( showSymbolsCheck );
        this.spinPanel.setLayout( new BoxLayout2() );
        // downButton is added before upButton, so in the east corner it sits to the left.
        this.spinPanel.add( downButton );
        this.spinPanel.add( upButton );
        this.bottomPanel.setLayout( new java.awt.BorderLayout() );
        this.bottomPanel.setOpaque( true );
        this.bottomPanel.add( spinPanel, "East" );
        this.bottomPanel.add( helpButton, "West" );

         // Japanese captions get 330 scaled pixels of width instead of 300. The height is 550 in
         // both cases until setMode resizes the panel.
         if (LocalizedStrings.isJapanese())
        {
            this.setSize( DisplayUtil.scaleDimension( 330, 550 ) );
        } else
        {
            this.setSize( DisplayUtil.scaleDimension( 300, 550 ) );
        }
        this.setLayout( new java.awt.BorderLayout() );
        this.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        this.setOpaque( true );
        this.add( mainPanel, "Center" );
        this.add( bottomPanel, "South" );
    }

      /**
       * Returns true only for the four arrow key codes. onLabelKey uses this so that moving the
       * caret does not record a label change.
       */
      boolean isNavigationKey( KeyEvent event )
      {
        int key = event.getKeyCode();
        if (key == KeyEvent.VK_DOWN)
        {
            return true;
        } else if (key == KeyEvent.VK_UP)
        {
            return true;
        } else if (key == KeyEvent.VK_LEFT)
        {
            return true;
        } else if (key == KeyEvent.VK_RIGHT)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Any key that is not an arrow makes labelTextField the field for selectFocusedText and
     * records its trimmed text, so " abc " is recorded as "abc". Plus and minus are enabled after
     * every key, arrows included, and the catch disables them only if enabling throws.
     */
    final void onLabelKey( KeyEvent keyevent )
    {
        if (!this.isNavigationKey( keyevent ))
        {
            this.focusedField = this.labelTextField;
            this.owner.record( "Label Changed", this.labelTextField.getText().trim() );
        }
        try
        {
            this.plusButton.setEnabled( true );
            this.minusButton.setEnabled( true );
        } catch (Exception ex)
        {
            this.plusButton.setEnabled( false );
            this.minusButton.setEnabled( false );
        }
    }

    /**
     * Loads the project's palette into the dialog and opens it over the main frame, starting from
     * the swatch's current color. A null result returns with the swatch unchanged and nothing
     * logged. Any other result sets the swatch color and logs a Color Changed event.
     */
    void pickColor(ActionEvent event)
    {
        colorDialog.setPalette(owner.getProject().getDocumentInfo());
        Color color = colorDialog.showDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("dalleBex.LabelToolPanel.69"), 
                colorButton.initButton());
        
        if (color == null)
        {
            return;
        }
        colorButton.setColor( color );
        
        owner.logEvent( "Color Changed" );
    }

    /**
     * Choosing a named contour hides the compass needle and records which contour was picked.
     * placeAtPoint does the reverse: it shows the needle and clears both contour radios.
     */
    final void chooseContourA( ActionEvent actionevent )
    {
        this.contourPad.setNeedleVisible( false );
        this.owner.record( "Label Position", "ContourA" );
    }

    final void chooseContourB( ActionEvent actionevent )
    {
        this.contourPad.setNeedleVisible( false );
        this.owner.record( "Label Position", "ContourB" );
    }

    /**
     * Called on both press and drag, so every drag step sends another "Label Position" event. It
     * clears both contour radios through their ButtonGroup, so neither stays selected.
     */
    void placeAtPoint( MouseEvent mouseevent )
    {
        this.contourPad.selectHandleAt( mouseevent.getPoint() );
        this.contourPad.setNeedleVisible( true );
        this.contourARadio.setSelected( false );
        contourBRadio.setSelected( false );
        this.contourGroup.clearSelection();
        this.owner.record( "Label Position", "Compass" );
    }

    public void focusLabel()
    {
        this.labelTextField.requestFocus();
    }

    /**
     * All three text fields are cleared first, so null leaves them empty and the combo untouched.
     * A record's style goes straight to setSelectedIndex, so it must be a valid combo index.
     */
    public void setLabel(DrillRecord dataelem)
    {
        this.labelTextField.setText( "" );
        this.categoryField.setText( "" );
        this.repeatNotesField.setText( "" );
        
        if (dataelem != null)
        {
            this.labelTextField.setText( dataelem.getLabel() );
            this.categoryField.setText( dataelem.getName() );
            this.repeatNotesField.setText( dataelem.getDetail() );
            categoryCombo.setSelectedIndex(dataelem.getStyle());
        }//end if
        
    }

    /**
     * Replaces the symbol string with exactly one character. After that, firstChar returns it, and
     * nextChar wraps from index 1 back to 0 and returns the same character.
     */
    public void setSymbol( char symbol , Color color ) 
    {
        this.symbolField.setText( (new Character(symbol)).toString() );
        this.colorButton.setColor( color );
    }
    
    /**
     * Reads the dial's current angle, which starts at the 0 set in initComponents.
     */
    public double getAngle()
    {
        return this.contourPad.getAngle();
    }

    /**
     * Reads the swatch color through initButton, the same call pickColor uses for the dialog's
     * starting color.
     */
    public Color getColor()
    {
        return colorButton.initButton();
    }

    /**
     * Any index past the end, including every index on an empty field, gives 'X'. A negative index
     * reaches String.charAt and throws StringIndexOutOfBoundsException.
     */
    public char getCharAt( int i ) 
    {
        String s = symbolField.getText();
        if (i >= s.length())
        {
            return 'X';
        } else
        {
            return s.charAt( i );
        }
    }

    /**
     * Starts a pass over the symbol string at index 0, so the next call to nextChar returns the
     * second character or wraps.
     */
    public char firstChar() 
    {
        this.charIndex = 0;
        return this.getCharAt(this.charIndex);
    }
    
    /**
     * Advances the shared cursor and wraps it to 0 at the end of the text. With "AB", firstChar
     * gives A and then nextChar gives B, A, B. With an empty field the index goes to 1, wraps to
     * 0, and getCharAt returns 'X'.
     */
    public char nextChar() 
    {
        this.charIndex++;
        if (charIndex >= symbolField.getText().length())
        {    
            charIndex = 0;
        }
        return this.getCharAt(charIndex);
    }

    /**
     * These getters read the buttons live. Default, label and bottom share categoryGroup, so at
     * most one of those three is true at a time. Right, left, center and hide follow the same rule
     * through rangeGroup.
     */
    public boolean isDefaultSelected()
    {
        return defaultRadio.isSelected();
    }
    
    public boolean isRightSelected()
    {
        return rightRadio.isSelected();
    }
    
    public boolean isLeftSelected()
    {
        return leftRadio.isSelected();
    }
    
    public boolean isBottomSelected()
    {
        return bottomRadio.isSelected();
    }
    
    public boolean isHideSelected()
    {
        return hideRadio.isSelected();
    }
    
    public boolean isCompassChecked()
    {
        return compassCheck.isSelected();
    }

    public boolean isShowSymbols()
    {
        return showSymbolsCheck.isSelected();
    }

    /**
     * Both contour getters return false after placeAtPoint clears their group.
     */
    public boolean isContourASelected()
    {
        return contourARadio.isSelected();
    }

    public boolean isContourBSelected()
    {
        return contourBRadio.isSelected();
    }
    
    /**
     * Neither method changes panel state; each only logs its event name on the host.
     */
    public void goPrevious() 
    {
        owner.logEvent("Previous");
    }

    public void goNext() 
    { 
        owner.logEvent("Next"); 
    }

    /**
     * Focuses the remembered field and selects from 0 to 80. That covers the whole text only when
     * it is at most 80 characters long.
     */
    public void selectFocusedText()
    {
        if (focusedField == null)
        {
            return;
        }
        
        focusedField.requestFocus();
        focusedField.setSelectionStart( 0 );
        focusedField.setSelectionEnd( 80 );
    }

    /**
     * Two conditions decide everything. EveryThing or AllButCategory shows the option and toggle
     * boxes and enables the label, name and notes editors. EveryThing or OnlyCategory enables the
     * category combo and its repeat button. OnlyCategory leaves only the category row usable and
     * shrinks the panel to a scaled 280 by 160. Any other value gives 280 by 415.
     */
    public void setMode(CategoryScope whatToDo)
    {
        optionsPanel.setVisible(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        togglePanel.setVisible(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.labelTextField.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.plusButton.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.minusButton.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.categoryField.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.repeatButton.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.repeatNotesField.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        this.repeatNotesButton.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.AllButCategory);
        

        this.repeatCategoriesButton.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.OnlyCategory);
        this.categoryCombo.setEnabled(whatToDo == CategoryScope.EveryThing || whatToDo == CategoryScope.OnlyCategory);
        
        this.setSize(DisplayUtil.scaleDimension( 280, whatToDo == CategoryScope.OnlyCategory ? 160 : 415 ));
    }
}

package app.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.PathConfig;
import app.core.ViewPreferences;
import app.geom.PatternVector;
import app.tool.IntervalDialog;
import model2.Axis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Spacing controls
 * 
 */
public class SpacingPanel extends JPanel {
	
	/**
	 * Set once in the constructor; every handler below reaches the main controller, grid and
	 * tracking through it.
	 */
	ToolHost controller;		// set here, links host and controls
	/**
	 * Passed through unchanged with each clone style event; only setKeepStyle changes it.
	 */
	private boolean keepStyle = false;		
	/**
	 * Stays false until setIntervalOptionsVisible is first called, so the options icon cannot
	 * appear in interval mode before that.
	 */
	private boolean intervalOptionsSet = false;
	/**
	 * Stays false until setHvVisible is first called; showIntervalRow keeps the hv icon hidden
	 * until then.
	 */
	private boolean hvOptionsSet = false;
	/**
	 * Stays false until setSlopeVisible is first called; showIntervalRow keeps the slope icon
	 * hidden until then.
	 */
	private boolean slopeSet = false;

	// Formats for displaying spacing values
	private final NumberFormat spacingFormat = new DecimalFormat("#0.000");	
	
	// Radio buttons for group controls
	private final ButtonGroup intervalAlignGroup = new ButtonGroup();
	private final ButtonGroup cloneStyleGroup = new ButtonGroup();
	
	// Labels
	private final ScaledLabel spacingLabel = new ScaledLabel();	
	private final ScaledLabel horzLabel = new ScaledLabel();
	private final ScaledLabel cloneLabel = new ScaledLabel();
	private final ScaledLabel dimLabel = new ScaledLabel();
	private final ScaledLabel cloneStyleLabel = new ScaledLabel();
	private final ScaledLabel intervalSpacingLabel = new ScaledLabel();
	private final ScaledLabel slashLabel = new ScaledLabel();
	private final ScaledLabel vertLabel = new ScaledLabel();
	private final ScaledLabel vertIntervalLabel = new ScaledLabel();
	
	// Toggle lock for intervals
	LockToggle intervalLock;
	
	// Toggle lock for positions
	LockToggle positionsLock;

	// Buttons
	R.MenuItemButton orientationToggle;
	
	// Button icons to open intervals options window
	private R.MenuItemButton intervalOptionsIcon;
	
	// Button icon to switch slope mode
	private R.MenuItemButton slopeIcon;
	
	// Button icon to switch hv mode
	private R.MenuItemButton hvIcon;
	
	// Alignment icons
	private R.MenuItemButton alignLeftIcon;
	private R.MenuItemButton alignCenterIcon;
	private R.MenuItemButton alignRightIcon;
	
	// Cloning icons
	private R.MenuItemButton cloneRadialIcon;
	private R.MenuItemButton cloneLinearIcon;
	private R.MenuItemButton cloneConcentricIcon;
	
	// Text fields for setting spacing intervals
	private final NumericField intervalField = new NumericField(this);
	
	// field for number of positions
	final KeyForwardingField positionsField = new KeyForwardingField();
	private final KeyForwardingField cloneCountField = new KeyForwardingField();

	// Slope interval fields
	private final NumericField intervalNumerator = new NumericField(this);
	private final NumericField intervalDenominator = new NumericField(this);
	private final KeyForwardingField cloneField = new KeyForwardingField();
	
	// Hv spacing field
	final NumericField hvSpacingField = new NumericField(this);
	
	// Checkboxes for options
	private final ScaledButton noOverlapBox = new ScaledButton();
	final ScaledButton dimOthersBox = new ScaledButton();
	
	// Radio buttons for options
	private final SmallButton noOverlapAllRadio = new SmallButton();
	private final SmallButton noOverlapEndRadio = new SmallButton();
	
	// Panels to hold other panels within spacing panel
	private final SizedPanel horzRow = new SizedPanel();
	private final SizedPanel vertRow = new SizedPanel();
	private final SizedPanel cloneRow = new SizedPanel();
	private final SizedPanel alignRow = new SizedPanel();
	private final SizedPanel horzEndFiller = new SizedPanel();
	private final SizedPanel vertFiller = new SizedPanel();
	private final SizedPanel overlapFiller = new SizedPanel();
	private final SizedPanel contentPanel = new SizedPanel();
	private final SizedPanel leftPanel = new SizedPanel();
	private final SizedPanel rightPanel = new SizedPanel();
	
	// constructor
	public SpacingPanel(ToolHost control) {
		
		// Any exception while building is printed and swallowed, so a failure can leave a partly
		// built panel rather than stopping the caller.
		try {

			controller = control;
			MainController mc = controller.getController();

			// link to profile and controller
			PathConfig pc =  mc.getProfile();
			ViewPreferences vp = mc.getSessionState();
			
			// create lock toggles
			intervalLock = new LockToggle(mc);
			positionsLock = new LockToggle(mc);
			
			// buttons
			orientationToggle = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("LockIntHorz.dark.png") :
					pc.resolveImagePath("LockIntHorz.png"), DisplayUtil.isDarkTheme() ? pc.resolveImagePath("LockIntVert.dark.png") :
						pc.resolveImagePath("LockIntVert.png"));
			slopeIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("slope.dark.png") :
					pc.resolveImagePath("slope.png"));
			hvIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("LockIntHorzVert.dark.png") :
					pc.resolveImagePath("LockIntHorzVert.png"));
			
			// alignment buttons
			alignLeftIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("AlignLeft.dark.png") :
				pc.resolveImagePath("AlignLeft.png"));
			alignCenterIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("AlignCenter.dark.png") :
				pc.resolveImagePath("AlignCenter.png"));
			alignRightIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("AlignRight.dark.png") :
				pc.resolveImagePath("AlignRight.png"));
			
			// cloning buttons
			cloneRadialIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("CloneRadial.dark.png") :
				pc.resolveImagePath("CloneRadial.png"));
			cloneLinearIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("CloneLinear.dark.png") :
				pc.resolveImagePath("CloneLinear.png"));
			cloneConcentricIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("CloneConcentric.dark.png") :
				pc.resolveImagePath("CloneConcentric.png"));
			
			// window interval options button
			intervalOptionsIcon = new R.MenuItemButton(DisplayUtil.isDarkTheme() ? pc.resolveImagePath("intervalOptions.dark.png") :
					pc.resolveImagePath("intervalOptions.png"));
			
			// build GUI layout
			buildLayout();
			
			// show or hide alignment buttons
			setAlignPanelVisible(false);
			
			// show and hide appropriate row distances
			showHvRow(false);			
			showSpacingFields(false);
			
			// clone styles are only enabled for more than one clone
			setCloneEnabled((getCloneAmount() > 1));
			
			// make sure these are set
			cloneRadialIcon.setSelected(true);			
			
			noOverlapEndRadio.setSelected(true);
			cloneField.setEnabled(false);
			
			// restore the saved settings
	    	hvSpacingField.setText(vp.getControlPanelString("AllTools", "HVSpacing", "2"));
	    	// The stored flag is true for horizontal while the toggle is selected for vertical,
	    	// hence the negation; saveSettings negates it back.
	    	orientationToggle.setSelected(!vp.isControlPanelEnabled("AllTools", "HVOrientationHorz", true));
	    	// dim others is read but kept off and disabled
	    	dimOthersBox.setSelected(vp.isControlPanelEnabled("AllTools", "DimOthers", false) && false); 	
	    	dimOthersBox.setEnabled(false);
	    	cloneField.setVisible(true);
	    	
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * build the GUI
	 */
	private void buildLayout() {
				
		// width to align controls nicely
		int wid = 65;
		
		// change for Japanese support here
		if (LocalizedStrings.isJapanese())
		{
			// Japanese labels get a wider column so the right-aligned labels line up with the
			// fields.
			wid = 75;
		}
				
		// top level default as border layout
		setLayout(new BorderLayout());
		
		setEnabled(true);
		setOpaque(true);
		
		// group the overlap radio buttons
		intervalAlignGroup.add(noOverlapEndRadio);
		intervalAlignGroup.add(noOverlapAllRadio);
		
		// slope ratio controls

		// slope numerator label and control
		intervalSpacingLabel.setWidth(wid);
    	intervalSpacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	intervalSpacingLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.21"));
		// Numerator and denominator use one decimal place; the interval, hv and count fields below
		// use whole numbers.
		intervalNumerator.setNumericValue(40);
		intervalNumerator.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.23"));
		intervalNumerator.setDecimals(1);
    	intervalNumerator.addKeyListener(new IntervalNumeratorKeyListener(SpacingPanel.this));
		slashLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The slash and the second label are joined in one component so the ratio reads as
		// numerator over denominator.
		slashLabel.setText("/    " + LocalizedStrings.getString("controlPanel.CPSpacingPanel.22"));
		intervalDenominator.setNumericValue(40);
		intervalDenominator.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.24"));
		intervalDenominator.setDecimals(1);

    	// interval slope interval display
		intervalDenominator.addKeyListener(new IntervalPositionKeyListener(SpacingPanel.this));
		slopeIcon.setSize(new Dimension(18, 18));
		slopeIcon.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.20")); 
		slopeIcon.addMouseListener(new SetIntervalMouseListener(SpacingPanel.this));
		
		// toggle button for HV orientation
		orientationToggle.setSize(new Dimension(18, 18));
		orientationToggle.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.32"));
		orientationToggle.addMouseListener(new FixedHVOrientationMouseListener(SpacingPanel.this));
        
		// clone count interval display
		cloneField.setFixedSize(DisplayUtil.scaleDimension(20, 18));
		cloneField.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.24"));

	    cloneField.addKeyListener(new WedgeKeyListener(SpacingPanel.this));
		
		// layouts for defaults showing
		spacingLabel.setWidth(wid);
    	spacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	spacingLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.2"));
    	
    	horzLabel.setWidth(wid);
    	horzLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	horzLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.3"));
    	
    	vertLabel.setWidth(wid);
    	vertLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	vertLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.33"));
   	
    	vertIntervalLabel.setWidth(wid);
    	vertIntervalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	vertIntervalLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.34"));

    	intervalField.setNumericValue(60);
    	intervalField.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.4"));
    	intervalField.setDecimals(0);
    	
    	// add user interval listener
    	intervalField.addKeyListener(new IntervalKeyListener(SpacingPanel.this));

    	// fixed hv distance
    	hvSpacingField.setNumericValue(60);
    	hvSpacingField.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.35"));
    	hvSpacingField.setDecimals(0);
    	
    	// add hv interval listener
    	hvSpacingField.addKeyListener(new HVSpacingKeyListener(SpacingPanel.this));

    	// size the positions field
    	positionsField.setWidth(60);
    	
		// add user positions listener
    	positionsField.addKeyListener(new PositionsKeyListener(SpacingPanel.this));
    	
		// size the clone count field
		cloneCountField.setWidth(60);
		
		// add user clone count listener
		cloneCountField.addKeyListener(new CloneKeyListener(SpacingPanel.this));
		
		// interval options button
		intervalOptionsIcon.setSize(new Dimension(18, 18));
		intervalOptionsIcon.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.13"));
		intervalOptionsIcon.addMouseListener(new IntervalFieldMouseListener(SpacingPanel.this));
		
		// hv interval button
		hvIcon.setSize(new Dimension(18, 18));
		hvIcon.setToolTipText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.36"));
		hvIcon.addMouseListener(new HvLockMouseListener(SpacingPanel.this));
		
		// set up interval lock
		intervalLock.addMouseListener(new IntervalLockMouseListener(SpacingPanel.this));
		
		// set up positions lock
		positionsLock.addMouseListener(new PositionsLockMouseListener(SpacingPanel.this));
    	
		// option controls
		
		// clone and checkbox layouts
		cloneLabel.setWidth(wid);
    	cloneLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.14"));  
    	cloneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dimLabel.setWidth(65);
       dimLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.15")); 
       
		noOverlapBox.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.16"));
		noOverlapBox.addActionListener(new OverlapActionListener(SpacingPanel.this));
		DisplayUtil.prepareComponent(noOverlapBox);
		
		dimOthersBox.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.12"));
		dimOthersBox.addActionListener(new DimOthersActionListener(SpacingPanel.this));
		DisplayUtil.prepareComponent(dimOthersBox);
		
		noOverlapAllRadio.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.17"));
		noOverlapAllRadio.setMargin(new Insets(0, 10, 0, 0));
		// this is the starting state
		noOverlapAllRadio.setEnabled(false);
		noOverlapAllRadio.setOpaque(true);
		noOverlapAllRadio.addActionListener(new AllOverlapActionListener(SpacingPanel.this));
		DisplayUtil.prepareComponent(noOverlapAllRadio);
		
		// this is the starting state
		noOverlapEndRadio.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.18"));
		noOverlapEndRadio.setMargin(new Insets(0, 10, 0, 0));
		noOverlapEndRadio.setEnabled(false);
		noOverlapEndRadio.addActionListener(new EndOverlapActionListener(SpacingPanel.this));
		DisplayUtil.prepareComponent(noOverlapEndRadio);

		// set up clone or fill rows
		cloneStyleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cloneStyleLabel.setText(LocalizedStrings.getString("controlPanel.CPSpacingPanel.19") + "  ");
		cloneStyleLabel.setWidth(wid);
		
		// Grouping makes the three clone style buttons exclusive; the click handlers also check
		// and uncheck them explicitly.
		cloneStyleGroup.add(cloneRadialIcon);
		cloneStyleGroup.add(cloneLinearIcon);
		cloneStyleGroup.add(cloneConcentricIcon);
		
		cloneRadialIcon.setSize(new Dimension(18, 18));
		cloneRadialIcon.addMouseListener(new CloneRadialMouseListener(SpacingPanel.this));
		
		cloneLinearIcon.setSize(new Dimension(18, 18));
		cloneLinearIcon.addMouseListener(new IntervalMouseListener(SpacingPanel.this));
		
		cloneConcentricIcon.setSize(new Dimension(18, 18));
		cloneConcentricIcon.addMouseListener(new WedgeMouseListener(SpacingPanel.this));
		    	
    	// align radio buttons
    	alignLeftIcon.setSize(new Dimension(18, 18));
    	alignLeftIcon.addMouseListener(new HVHorizontalMouseListener(SpacingPanel.this));
    	
    	alignCenterIcon.setSize(new Dimension(18, 18));
    	alignCenterIcon.addMouseListener(new HVAverageMouseListener(SpacingPanel.this));
    	
    	alignRightIcon.setSize(new Dimension(18, 18));
    	alignRightIcon.addMouseListener(new HVVerticalMouseListener(SpacingPanel.this));
		
		positionsLock.setPreferredSize(DisplayUtil.scaleDimension(15, 15));
		intervalLock.setPreferredSize(DisplayUtil.scaleDimension(15, 15));
		
		// now build up rows with a box layout
		horzRow.setLayout(new BoxLayout2());
		horzRow.add(horzLabel);
		horzRow.add(positionsField);
		horzRow.add(positionsLock);
		horzRow.add(horzEndFiller);
    	DisplayUtil.prepareComponent(horzRow);
				
		// now build up rows with a box layout
		vertRow.setLayout(new BoxLayout2());
		// Every variant of the spacing row shares this one row; the mode methods toggle visibility
		// so that only one set shows at a time.
		vertRow.add(spacingLabel);
		vertRow.add(vertLabel);
		vertRow.add(vertIntervalLabel);
		vertRow.add(intervalField);
		vertRow.add(hvSpacingField);
		vertRow.add(intervalLock);
		vertRow.add(orientationToggle);
		vertRow.add(intervalOptionsIcon);
		vertRow.add(hvIcon);
		vertRow.add(intervalSpacingLabel);
		vertRow.add(intervalNumerator);
		vertRow.add(slashLabel);
		vertRow.add(intervalDenominator);
		vertRow.add(slopeIcon);
		vertRow.add(vertFiller);
    	DisplayUtil.prepareComponent(vertRow);
    	
    	// now build up rows with a box layout
    	cloneRow.setLayout(new BoxLayout2());
    	cloneRow.add(cloneLabel);
    	cloneRow.add(cloneCountField);
    	cloneRow.add(cloneRadialIcon);
    	cloneRow.add(cloneLinearIcon);
    	cloneRow.add(cloneField);
    	cloneRow.add(cloneConcentricIcon);
    	DisplayUtil.prepareComponent(cloneRow);
    			
    	// alignment
    	alignRow.setLayout(new BoxLayout2());
    	alignRow.add(cloneStyleLabel);
    	alignRow.add(alignLeftIcon);
    	alignRow.add(alignCenterIcon);
    	alignRow.add(alignRightIcon);
    	DisplayUtil.prepareComponent(alignRow);

    	// controls layout
    	leftPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
    	leftPanel.add(horzRow);
    	leftPanel.add(vertRow);
    	leftPanel.add(cloneRow);
    	leftPanel.add(alignRow);
    	DisplayUtil.prepareComponent(leftPanel);
    	
    	// options layout
    	rightPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, true));
    	rightPanel.add(noOverlapBox);
    	rightPanel.add(noOverlapEndRadio);
    	rightPanel.add(noOverlapAllRadio);
    	rightPanel.add(dimOthersBox);
    	rightPanel.add(overlapFiller);
    	DisplayUtil.prepareComponent(rightPanel);
    	
    	// two column layout
    	contentPanel.setLayout(new BoxLayout2());
    	contentPanel.add(leftPanel);
    	contentPanel.add(rightPanel);
    	DisplayUtil.prepareComponent(contentPanel);
    	
    	// add to the panel
    	add(contentPanel);
	}
	
    /**
     * updates the alignment states
     */
    private void updateAlignment(boolean alignment) {

    	// turn off right and center, turn on left
    	alignRightIcon.uncheck();
    	// Any hv mode change resets alignment to left, whether hv is being turned on or off.
    	alignLeftIcon.check();
    	alignCenterIcon.uncheck();

    	// alignment controls are disabled while hv mode is on
    	setAlignEnabled(!alignment);
    }
	
    /**
     * show or hide a row displaying spacing distance
     * 
     * @param value boolean visibility of the column
     */
    private void showIntervalRow(boolean value) {

		// set visibility    		
		spacingLabel.setVisible(value);
		intervalField.setVisible(value);
		
		// if options are to be used, show them
		intervalOptionsIcon.setVisible(value && intervalOptionsSet);
		
		// if options are to be used, show slope buttons
		slopeIcon.setVisible(value && slopeSet);
		
		// if options are to be used, show hv buttons
		hvIcon.setVisible(value && hvOptionsSet);
		
		// lock is only for the interval row
		intervalLock.setVisible(value);
    }
    
    /**
     * show or hide a row set displaying slope / clone distance using slope icon
     * 
     * @param value boolean visibility of the column
     */
    private void showSpacingFields(boolean value) {
    	
    	// set visibility
    	intervalSpacingLabel.setVisible(value);
		intervalNumerator.setVisible(value);
		slashLabel.setVisible(value);
		intervalDenominator.setVisible(value);
		
		// slope button
		slopeIcon.setVisible(value);
    }
    
    /**
     * show or hide a row set displaying slope / clone distance using hv icon
     * 
     * @param value boolean visibility of the column
     */
    final void showHvRow(boolean value) {
    	
    	// set hv button visibility
		hvIcon.setVisible(value);

		// set orientation visibility
		orientationToggle.setVisible(value && value);
		hvSpacingField.setVisible(value);
		// Only one of the two vertical labels shows, chosen by the orientation toggle; selected
		// means vertical.
		vertLabel.setVisible(value && !orientationToggle.isSelected());
		vertIntervalLabel.setVisible(value && orientationToggle.isSelected());
		
		// lock is only for the interval row
		intervalLock.setVisible(!value);
		// Entering hv mode forces the positions lock open and disables positions editing; leaving
		// hv mode re-enables them but does not restore the lock.
		if (value) {
			positionsLock.setSelected(!value);
		}
		positionsLock.setEnabled(!value);
		positionsField.setEnabled(!value);
		
	    updateAlignment(value);
    }
    
    /**
     * update the alignment to center
     */
    private void selectAlignmentCenter() {

		alignCenterIcon.check();
		alignRightIcon.uncheck();
		alignLeftIcon.uncheck();
		controller.logEvent("AlignmentCenter");
    }
	
    /**
     * Reports the checked state under a name chosen by whichever overlap radio is selected; "End"
     * is preselected in the constructor.
     */
    final void updateOverlap() {
   	 	 if (noOverlapEndRadio.isSelected()) {
	 		 controller.record("NoOverlapEnd", noOverlapBox.isSelected());
	 	 } else {
	 		 controller.record("NoOverlapAll", noOverlapBox.isSelected());
	 	 }
    }
    
    /**
     * Overlap radios are enabled only while the no-overlap box is checked; the current state is
     * then reported.
     */
    void onOverlapChanged(ActionEvent action) {
       	 controller.logEvent("NoOverlap");
       	 if (!noOverlapBox.isSelected()) { 
       		 noOverlapEndRadio.setEnabled(false);
             noOverlapAllRadio.setEnabled(false);
       	 } else {
       		 noOverlapEndRadio.setEnabled(true);
             noOverlapAllRadio.setEnabled(true);
       	 }
       	 updateOverlap();
    }
    
    // actions
    void onHvLockClicked(MouseEvent e) {
    	
		// toggle, then set all the stuff for that
		hvIcon.toggleChecked();
		if (hvIcon.isSelected()) {
	    	setHvMode(hvIcon.isSelected());
	    	controller.record("FixedHVSpacing", getHvSpacing());
		} else {
			setIntervalMode(true);
		}
    }

    
    // listener/handlers
    void onIntervalEdited(MouseEvent e) {
    	
    	String value;

    	// Dialog is shown with the current field text; only a confirmed result replaces it.
    	IntervalDialog dlg = new IntervalDialog(controller.getController(), intervalField.getText());

    	if (dlg.isConfirmed()) {
	    	value = dlg.getIntervalName();
	    	
	    	// update field value and lock it, so the layout keeps it (a cancel unlocks it)
	    	intervalField.setText(value);
	    	intervalLock.select();
	    	controller.record("Interval", getIntervalValue());
    	} else {
    		
    		// if cancelled, reset the lock state
    		intervalLock.deselect();
    	}
    }
    
    
    /**
     * toggles slope mode on and off
     * 
     * @param e		the click event
     */
    void onSlopeClicked(MouseEvent e) {

    	// Turning slope off returns to interval mode, not to whichever mode was active before
    	// slope.
    	slopeIcon.toggleChecked();
    	if (slopeIcon.isSelected()) {
        	setSlopeMode(slopeIcon.isSelected());
    	} else {
    		setIntervalMode(true);
    	}
    }

    void onAlignRightClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("IntervalAlignment");
    	alignRightIcon.check();
    	alignLeftIcon.uncheck();
    	alignCenterIcon.uncheck();
    	controller.logEvent("AlignmentRight");
    }

    void onAlignLeftClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("IntervalAlignment");
    	alignLeftIcon.check();
    	alignRightIcon.uncheck();
    	alignCenterIcon.uncheck();
    	controller.logEvent("AlignmentLeft");
    }

    void onAlignCenterClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("IntervalAlignment");
    	alignCenterIcon.check();
    	alignRightIcon.uncheck();
    	alignLeftIcon.uncheck();
    	controller.logEvent("AlignmentCenter");
    }
    
    void onCloneRadialClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("CloneStyle");
    	cloneRadialIcon.check();
    	cloneLinearIcon.uncheck();
    	cloneConcentricIcon.uncheck();
    	// The extra clone field is editable only for linear style; radial and concentric disable
    	// it.
    	cloneField.setEnabled(false);
    	
    	controller.record("CloneStyle", getCloneStyle(), false, keepStyle, getCloneCount());
    }

    void onCloneLinearClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("CloneStyle");
    	cloneLinearIcon.check();
    	cloneRadialIcon.uncheck();
    	cloneConcentricIcon.uncheck();
    	cloneField.setEnabled(true);
	    	
    	controller.record("CloneStyle", getCloneStyle(), false, keepStyle, getCloneCount());
    }

    void onCloneConcentricClicked(MouseEvent e) {

    	// tracking
    	controller.logEvent("CloneStyle");
    	cloneConcentricIcon.check();
    	cloneRadialIcon.uncheck();
    	cloneLinearIcon.uncheck();
    	cloneField.setEnabled(false);
	    	
    	controller.record("CloneStyle", getCloneStyle(), false, keepStyle, getCloneCount());
    	// Concentric style also forces center alignment, reported as a separate action.
    	selectAlignmentCenter();
    }

    /**
     * sets the interval value
     * 
     * @param value		the value to set
     */
    public void setIntervalValue(float value) {
    	
    	// Always formatted with three decimals, e.g. 2.5f shows as "2.500", although the field is
    	// set to 0 decimals.
    	intervalField.setText(spacingFormat.format(value));
    }

    /**
     * locks the interval, so the value just set holds when the shape is laid out
     * 
     */
    public void resetIntervalLock() {

    	intervalLock.select();
    }

    /**
     * boolean for whether interval is locked
     * 
     * @return boolean		the lock state
     */
    public boolean isIntervalLocked() {
    	
    	return intervalLock.isSelected();
    }

    /**
     * return a PatternVector version of the current interval
     * 
     * @return PatternVector		the gap vector
     */
    public PatternVector getIntervalSpacing() {
    	
    	PatternVector result;
    	
    	// check if using slope
    	if (isSlopeSelected()) {
    		// In slope mode the vector comes from numerator and denominator; the interval field
    		// text is ignored.
    		result = PatternVector.fromMagnitude(intervalNumerator.getFloatValue(), intervalDenominator.getFloatValue());
    		
    	} else {
    		// Otherwise the interval field text is parsed, with its numeric value passed
    		// alongside.
    		result = PatternVector.parse(intervalField.getText(), getIntervalValue());
    	}

    	// return interval selected
    	return result;
    }
    
    /**
     * return the current interval value
     * 
     * @return float		the interval value
     */
    public float getIntervalValue() {
    	
    	// return interval
    	return intervalField.getFloatValue();
    }
    
    /**
     * return the current position value
     * 
     * @return int		the current position value
     */
    public int getPositions() {
    	
    	return positionsField.getIntValue();
    }

    /**
     * boolean for whether positions number is locked
     * 
     * @return boolean		whether or not is locked
     */
    public boolean isPositionsLocked() {

    	return positionsLock.isSelected();
    }

    /**
     * set the positions to a specific value
     * 
     * @param value		the value to set
     */
    public void setPositions(int value) {
    	
    	positionsField.setText(Integer.toString(value));
    }

    /**
     * refresh the positions lock
     * 
     */
    public void refreshPositionsLock() {

    	// force refresh of toggle image
    	positionsLock.repaint();
    }

    /**
     * return clone value
     * 
     * @return int		the clone count
     */
    public int getCloneCount() {
    	
    	return cloneField.getIntValue();
    }

    /**
     * enable or disable alignment controls
     * 
     * @param value		boolean to define state
     */
    public void setAlignEnabled(boolean value) {
    
    	// enabled align fill buttons
    	alignLeftIcon.setEnabled(value);
    	alignCenterIcon.setEnabled(value);
    	alignRightIcon.setEnabled(value);
    }
    
    /**
     * set the keep style state
     * 
     * @param value		boolean value to set
     */
    public void setKeepStyle(boolean value) {
    	
    	keepStyle = value;
    }
  
    /**
     * calculate the interval ratio
     * 
     * @return float		the ratio of interval spacing
     */
    public float getIntervalRatio() {

    	// get spacing
    	float numerator = intervalNumerator.getFloatValue();
    	float denominator = intervalDenominator.getFloatValue();
    	float ratio;
    	// A zero denominator gives a ratio of 0 instead of infinity or NaN; e.g. 3/0 returns 0,
    	// 3/2 returns 1.5.
    	if (denominator == 0) {
    		ratio = 0;
    	} else {
    		ratio = numerator / denominator;
    	}

    	// return ratio
    	return ratio;
    }
    
    /**
     * return the alignment: 1 for left, 0 for center, -1 for right
     * 
     * @return int
     */
    public int getAlignment() {
    	
    	int result;
    	
    	if (alignLeftIcon.isChecked()) {
    		result = 1;
    	} else if (alignCenterIcon.isChecked()) {
    		result = 0;
    	} else if (alignRightIcon.isChecked()){
    		result = -1;
    	} else {
    		// With no button checked it falls back to left, the same as the default set on hv
    		// changes.
    		result = 1;
    	}
    	return result;
    }

	/**
	 * show or hide the alignment row
	 * 
	 * @param value		boolean to define state
	 */
	public void setAlignPanelVisible(boolean value) {
		
		alignRow.setVisible(value);
	}

	/**
	 * enable or disable the clone fields
	 * 
	 * @param value		boolean to define state
	 */
	public void setCloneEnabled(boolean value) {
		
		// enabled clone buttons
		cloneRadialIcon.setEnabled(value);
		cloneLinearIcon.setEnabled(value);
		cloneConcentricIcon.setEnabled(value);
	}
	
	/**
	 * return an integer to define the clone style: 1 radial, 2 linear, 3 concentric
	 * 
	 * @return int		the current clone style
	 */
	private int getCloneStyle() {
		
    	int result;

    	if (cloneRadialIcon.isChecked()) {
    		result = 1;
    	} else if (cloneLinearIcon.isChecked()) {
    		result = 2;
    	} else if (cloneConcentricIcon.isChecked()){
    		result = 3;
    	} else {
    		// With no button checked it falls back to radial, matching the constructor's
    		// preselection.
    		result = 1;
    	}
    	return result;	
	}

	/**
	 * Reads the clone count field; getCloneCount reads the separate clone field.
	 */
	public int getCloneAmount() {
		return cloneCountField.getIntValue();
	}

	public void setConcentricVisible(boolean b) {
		cloneConcentricIcon.setVisible(b);
	}

	/**
	 * boolean for whether slope mode is selected
	 * 
	 * return boolean		the selected state of the slope mode
	 */
	public boolean isSlopeSelected() {
		
		return slopeIcon.isSelected();
	}

	/**
	 * return the hv fixed distance value scaled by the grid metrics
	 * 
	 * return float		the scaled spacing
	 */
	public float getHvSpacing() {

		float result;
		
		// get value and adjust by scaling
		if (getHvOrientation().equals(Axis.Horz)) {
			// Field value is divided by the axis step and multiplied by the axis scale; e.g. 2
			// with step 4 and scale 10 gives 5.
			result = hvSpacingField.getFloatValue() / controller.getProject().getViewport().getXGridNum() * controller.getProject().getViewport().getXGridDen();
		} else {
			result = hvSpacingField.getFloatValue() / controller.getProject().getViewport().getYGridNum() * controller.getProject().getViewport().getYGridDen();
		}
		
		// return value
		return result;
	}

	/**
	 * return hv orientation, whether vert or horz
	 * 
	 * return Axis		vert or horz orientation, or none when hv is not selected
	 */
	public Axis getHvOrientation() {
		
		// hvs only work if hv is selected
		if (!isHvSelected()) {
			// Callers such as getHvSpacing take the vertical branch when hv is off, since None is
			// not Horz.
			return Axis.None;
		} else {
			return orientationToggle.isSelected() ? Axis.Vert : Axis.Horz;
		}
	}
	
	/**
	 * set it to show the fields for interval mode
	 * 
	 * param boolean		not used
	 */
	public void setIntervalMode(boolean alignment) {
		
		// Each mode setter hides the other two sets before showing its own, since shared icons
		// such as slope and hv belong to more than one set.
		showSpacingFields(false);
		showHvRow(false);
		showIntervalRow(true);
	}
	
	/**
	 * set it to show the fields for slope mode
	 * 
	 * param boolean		not used
	 */
	public void setSlopeMode(boolean alignment) {
		
		showHvRow(false);
		showIntervalRow(false);
		showSpacingFields(true);
	}
	
	/**
	 * set it to show the fields for hv mode
	 * 
	 * param boolean		not used
	 */
	public void setHvMode(boolean alignment) {

    	showSpacingFields(false);
    	showIntervalRow(false);
    	showHvRow(true);
	}
	
	/**
	 * define whether the slope button is visible or not
	 * 
	 * @param value		boolean for the visibility
	 */
	public void setSlopeVisible(boolean value) {
		
		// Marks the slope option as configured so later interval row changes respect it.
		slopeSet = true;
		slopeIcon.setVisible(value);
	}
	
	/**
	 * define whether the hv button is visible or not
	 * 
	 * @param value		boolean for the visibility
	 */
	public void setHvVisible(boolean value) {
		
		hvOptionsSet = true;
		hvIcon.setVisible(value);
	}

	/**
	 * define whether the interval options button is visible or not
	 * 
	 * @param value		boolean for the visibility
	 */
	public void setIntervalOptionsVisible(boolean value) {

		intervalOptionsSet = true;
		intervalOptionsIcon.setVisible(value);
	}
	
	/**
	 * hide the option controls so no buttons can be activated
	 */
	public void hideAllControls() {
	
    	// Disables the overlap box rather than hiding it, while the other option controls are
    	// hidden.
    	alignLeftIcon.setVisible(false);
    	alignCenterIcon.setVisible(false);
    	alignRightIcon.setVisible(false);
    	dimLabel.setVisible(false);
    	noOverlapBox.setEnabled(false);
    	intervalOptionsIcon.setVisible(false);
    	hvIcon.setVisible(false);
    	slopeIcon.setVisible(false);
    	cloneStyleLabel.setVisible(false);
	}
	
	/**
	 * force focus on number of positions
	 */
	public void focusPositions() {
		
		positionsField.requestFocus();
	}
	
	/**
	 * save the settings
	 */
	public void saveSettings() {
		
		// hv
		ViewPreferences vp = controller.getController().getSessionState();
		// Saves the raw field text, matching how the constructor restores it, with "2" as its
		// default.
		vp.setControlPanelString("AllTools", "HVSpacing", hvSpacingField.getText());
    	vp.setControlPanelBoolean("AllTools", "HVOrientationHorz", !orientationToggle.isSelected());
    	vp.setControlPanelBoolean("AllTools", "DimOthers", dimOthersBox.isSelected());
	}
	
	/**
	 * gets the hv button selection state
	 * 
	 * @return Boolean indicating the hv is selected
	 */
	public boolean isHvSelected() {
		
		return hvIcon.isSelected();
	}
}

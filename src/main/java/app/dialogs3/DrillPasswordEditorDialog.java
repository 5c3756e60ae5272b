/*
 * Builds a modal window in which three text fields are each trimmed, upper-cased and passed to
 * Checksum.compute, and their integer sum is shown through Checksum.format in a red result label.
 * The controller constructor sets the scale first, then builds the layout, packs the window and
 * sets a scaled size, so every font and dimension derives from that one scale value. Small
 * listener classes carry calculate clicks to onCalculate and close clicks to onClose. Key releases
 * in the first and second fields blank the result, so an old value is not left beside edited
 * input.
 */
package app.dialogs3;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Checksum;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

public class DrillPasswordEditorDialog extends JDialog {

	/**
	 * Sets a fixed 538 by 562 size at scale 1; buildLayout is not called here, so no panels, text
	 * or listeners are added.
	 */
	public DrillPasswordEditorDialog( Frame frame, String title, boolean modal ) {
		super( frame, title, modal );
		try {
			this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			this.setSize( new Dimension( 538, 562 ) );
			DisplayUtil.centerDialog( this );
			Utils.installButtons( getRootPane(),
								  calculateButton,
								  closeButton );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public DrillPasswordEditorDialog() {
		// A null owner frame makes Swing use its shared hidden owner; the title is empty and the
		// dialog is non-modal.
		this( null, "", false );
	}

	public DrillPasswordEditorDialog( MainController controller ) {
		// Calls super directly instead of the other constructor, so the fixed size and
		// installButtons call there do not run before scale is set.
		super( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "menuTools.DrillPasswordEditor.1" ),true);
		try {
			// Must come before buildLayout, which reads scale for every font and size; the other
			// constructors keep the 1.0f default.
			scale = DisplayUtil.limitScale( 2.5f );
			this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			buildLayout();
			// pack lays out the components, then setSize overrides the packed size: at scale 1.5
			// the window becomes 807 by 843, that is 538 and 562 each times 1.5, rounded.
			this.pack();

			this.setSize( new Dimension( Math.round( 538 * scale ),
										 Math.round( 562 * scale ) ) );

			controller.getDisplay();
			DisplayUtil.centerDialog( this );
			// Receives the same calculate and close buttons that buildLayout has just given text
			// and listeners.
			Utils.installButtons( getRootPane(),
								  calculateButton,
								  closeButton );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private void buildLayout() {
		// On macOS keep the dialog above other windows.
		if ( Utils.isMac() ) {
			this.setAlwaysOnTop( true );
		}
		instructionText.setBorder( null );
		mainPanel.setLayout(dialogLayout);

		// Font sizes are rounded from scale: this 10 stays 10 at scale 1 and becomes 15 at 1.5,
		// while the labels' and fields' 11 gives 16.5 at 1.5, which rounds up to 17.
		instructionText.setFont( new Font( "Dialog", Font.PLAIN,
								  Math.round( 10 * scale ) ) );
		instructionText.setOpaque( true );
		instructionText.setEditable( false );
		instructionText.setMargin( new Insets( 5, 5, 5, 5 ) );
		// The 24 localized pieces, keys 3 through 26, are joined with no separator, so any spacing
		// or line breaks must come from the strings themselves.
		instructionText.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.3")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.4")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.5")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.6")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.7")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.8")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.9")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.10")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.11")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.12")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.13")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.14")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.15")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.16")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.17")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.18")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.19")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.20")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.21")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.22")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.23")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.24")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.25")+
						   LocalizedStrings.getString("menuTools.DrillPasswordEditor.26") );
		instructionText.setLineWrap( true );
		instructionText.setWrapStyleWord( true );
		firstLabel.setFont( new Font( "Dialog", Font.PLAIN,
						   Math.round( 11 * scale ) ) );
		firstLabel.setPreferredSize( new Dimension( Math.round( 100 * scale ),
										   Math.round( 15 * scale ) ) );
		firstLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		firstLabel.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.28") );
		secondLabel.setFont( new Font( "Dialog", Font.PLAIN,
						   Math.round( 11 * scale ) ) );
		secondLabel.setPreferredSize( new Dimension( Math.round( 100 * scale ),
										   Math.round( 15 * scale ) ) );
		secondLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		secondLabel.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.30") );
		thirdLabel.setFont( new Font( "Dialog", Font.PLAIN,
						   Math.round( 11 * scale ) ) );
		thirdLabel.setMaximumSize( new Dimension( Math.round( 100 * scale ),
										   Math.round( 15 * scale ) ) );
		thirdLabel.setMinimumSize( new Dimension( Math.round( 100 * scale ),
										   Math.round( 15 * scale ) ) );
		thirdLabel.setPreferredSize( new Dimension( Math.round( 100 * scale ),
										   Math.round( 15 * scale ) ) );
		thirdLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		thirdLabel.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.32") );
		closeButton.setFont( new Font( "Dialog", Font.PLAIN,
							  Math.round( 11 * scale ) ) );
		closeButton.setFocusPainted( false );
		closeButton.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.34") );
		closeButton.addActionListener( new CloseButtonListener( this ) );
		calculateButton.setFont( new Font( "Dialog", Font.PLAIN,
							  Math.round( 10 * scale ) ) );
		calculateButton.setFocusPainted( false );
		calculateButton.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.36") );
		calculateButton.addActionListener( new CalculateButtonListener( this ) );
		// Key releases in firstField or secondField clear resultLabel through these listeners.
		firstField.addKeyListener( new FirstFieldKeyListener( this ) );
		secondField.addKeyListener( new SecondFieldKeyListener( this ) );
		rowsPanel.setLayout( rowsLayout );
		rowsPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
		resultLabel.setFont( new Font( "Dialog", Font.BOLD,
							  Math.round( 12 * scale ) ) );
		// The result shows in bold red at a fixed 100 by 16 scaled size, set through equal
		// minimum, maximum and preferred sizes, and reads as an ellipsis until the first
		// calculation.
		resultLabel.setForeground( Color.red );
		resultLabel.setMaximumSize( new Dimension( Math.round( 100 * scale ),
										  Math.round( 16 * scale ) ) );
		resultLabel.setMinimumSize( new Dimension( Math.round( 100 * scale ),
										  Math.round( 16 * scale ) ) );
		resultLabel.setPreferredSize( new Dimension( Math.round( 100 * scale ),
										  Math.round( 16 * scale ) ) );
		resultLabel.setText( "..." );
		hintLabel.setFont( new Font( "Dialog", Font.PLAIN,
						   Math.round( 11 * scale ) ) );
		hintLabel.setPreferredSize( new Dimension( Math.round( 10 * scale ),
										   Math.round( 15 * scale ) ) );
		hintLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		hintLabel.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.40") );
		bottomPanel.setLayout( bottomLayout );
		firstRow.setLayout( firstRowLayout );
		secondRow.setLayout( secondRowLayout );
		thirdRow.setLayout( thirdRowLayout );
		firstField.setFont( new Font( "Dialog", Font.PLAIN,
							Math.round( 11 * scale ) ) );
		firstField.setPreferredSize( new Dimension( Math.round( 100 * scale ),
										 Math.round( 20 * scale ) ) );
		fourthRow.setLayout( fourthRowLayout );
		secondField.setFont( new Font( "Dialog", Font.PLAIN,
							 Math.round( 11 * scale ) ) );
		thirdField.setFont( new Font( "Dialog", Font.PLAIN,
							Math.round( 11 * scale ) ) );
		getContentPane().add( mainPanel );
		// Each row pairs a right-aligned label with its component: hintLabel with firstField,
		// firstLabel with thirdField, secondLabel with secondField and thirdLabel with
		// resultLabel; the fifth row holds only the calculate button.
		firstRow.add( hintLabel );
		firstRow.add( firstField );
		secondRow.add( firstLabel );
		secondRow.add( thirdField );
		thirdRow.add( secondLabel );
		thirdRow.add( secondField );
		fourthRow.add( thirdLabel );
		fourthRow.add( resultLabel );
		// fifthRow and centerPanel keep JPanel's default FlowLayout, unlike the four rows laid out
		// with BoxLayout2.
		fifthRow.add( calculateButton );
		// mainPanel puts the instructions at NORTH, the bevelled rows inside centerPanel at
		// CENTER, and bottomPanel at SOUTH with the close button on its EAST edge.
		mainPanel.add( bottomPanel, BorderLayout.SOUTH );
		bottomPanel.add( closeButton, BorderLayout.EAST );
		centerPanel.add( rowsPanel );
		mainPanel.add( centerPanel, BorderLayout.CENTER );
		mainPanel.add( instructionText, BorderLayout.NORTH );
		// The rows are stacked top to bottom in the order they are added, so reordering these
		// calls reorders the form.
		rowsPanel.add( firstRow, null );
		rowsPanel.add( secondRow, null );
		rowsPanel.add( thirdRow, null );
		rowsPanel.add( fourthRow, null );
		rowsPanel.add( fifthRow, null );
	}

	/**
	 * Hide the dialog.
	 */
	void onClose( ActionEvent actionEvent ) {
		// The dialog is hidden, not disposed, so the field contents and the last result remain if
		// it is shown again.
		this.setVisible( false );
	}

	/**
	 * Combine the checksums of the three fields and show the result.
	 */
	void onCalculate( ActionEvent actionEvent ) {
		// Each input is trimmed and upper-cased first, so " ab " and "AB" give the same checksum.
		// The fields are read in on-screen row order: first, third, then second.
		int chksum1 = Checksum.compute( firstField.getText().trim().toUpperCase() );
		int chksum2 = Checksum.compute( thirdField.getText().trim().toUpperCase() );
		int chksum3 = Checksum.compute( secondField.getText().trim().toUpperCase() );
		// The three ints are added in Java int arithmetic, which wraps on overflow, before
		// Checksum.format receives the total.
		resultLabel.setText( LocalizedStrings.getString("menuTools.DrillPasswordEditor.44") + Checksum.format( chksum1 + chksum2 + chksum3 ) );
	}

	/**
	 * Any key release blanks the result, including arrows or shift that leave the text unchanged.
	 */
	void onFirstFieldKeyReleased( KeyEvent e ) {
		resultLabel.setText( "" );
	}

	void onSecondFieldKeyReleased( KeyEvent e ) {
		resultLabel.setText( "" );
	}

	JPanel mainPanel = new JPanel();

	private ScaledTextArea instructionText = new ScaledTextArea();

	private ScalableLabel firstLabel = new ScalableLabel();

	private JTextField firstField = new JTextField();

	private ScalableLabel secondLabel = new ScalableLabel();

	private JTextField secondField = new JTextField();

	private ScalableLabel thirdLabel = new ScalableLabel();

	private ScalableButton closeButton = new ScalableButton();

	private ScalableButton calculateButton = new ScalableButton();

	private JPanel rowsPanel = new JPanel();

	private ScalableLabel resultLabel = new ScalableLabel();

	private ScalableLabel hintLabel = new ScalableLabel();

	/**
	 * thirdField is shown in the second row beside firstLabel and is the second value onCalculate
	 * reads.
	 */
	private JTextField thirdField = new JTextField();

	private JPanel bottomPanel = new JPanel();

	private BorderLayout dialogLayout = new BorderLayout();

	private BorderLayout bottomLayout = new BorderLayout();
	
	private JPanel centerPanel = new JPanel();
	
	private JPanel firstRow = new JPanel();

	private JPanel secondRow = new JPanel();

	private JPanel thirdRow = new JPanel();

	private JPanel fourthRow = new JPanel();

	private JPanel fifthRow = new JPanel();

	private BoxLayout2 firstRowLayout = new BoxLayout2();

	private BoxLayout2 secondRowLayout = new BoxLayout2();

	private BoxLayout2 thirdRowLayout = new BoxLayout2();

	private VerticalFlowLayout rowsLayout = new VerticalFlowLayout();

	private BoxLayout2 fourthRowLayout = new BoxLayout2();

	/**
	 * Set once from DisplayUtil.limitScale(2.5f) in the controller constructor and read for every
	 * scaled font and size.
	 */
	private float scale = 1.0f;

}

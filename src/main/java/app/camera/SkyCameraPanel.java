/*
 * Tab that stores the scene's current camera as a numbered sky preset and as a page overlay over a
 * range of pages. The constructor orders its two index arguments into startIndex and endIndex and
 * builds the controls. It then bolds each level radio whose preset is already set. apply, called
 * from the dialog's OK, captures one keyframe. Depending on the two check boxes, it saves that
 * keyframe as the preset for the chosen level and places it on the last page of the range.
 * Choosing a level or typing in the duration field ticks the matching check box through the
 * listener classes.
 */
package app.camera;

import R.MessageDialog;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.widgets.NoFocusRadioButton;
import app.widgets.IntegerField;

import com.borland.jbcl.layout.VerticalFlowLayout;

import realview.AppContext;
import realview.CameraKeyframe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SkyCameraPanel extends JPanel
{
	private AppContext scene;
	private ViewPreferences settings;
	private Drill cameras;
	/**
	 * Exclusive lower bound for apply and clearCameras, except that a value of 0 counts page 0 as
	 * inside for clearCameras and the range label.
	 */
	private int startIndex;
	private int endIndex;

	private final BorderLayout layout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final NoFocusRadioButton radio6 = new NoFocusRadioButton();
	private final NoFocusRadioButton radio5 = new NoFocusRadioButton();
	private final NoFocusRadioButton radio4 = new NoFocusRadioButton();
	private final NoFocusRadioButton radio3 = new NoFocusRadioButton();
	private final NoFocusRadioButton radio2 = new NoFocusRadioButton();
	private final NoFocusRadioButton radio1 = new NoFocusRadioButton();
	private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
	private final JPanel numberPanel = new JPanel();
	final JCheckBox enableBox = new JCheckBox();
	final JCheckBox lineCheckBox = new JCheckBox();
	private final JButton resetButton = new JButton();
	private final JPanel rowPanel = new JPanel();
	private final JLabel frameLabel = new JLabel();
	private final IntegerField indexField = new IntegerField();
	private final JLabel unitsLabel = new JLabel();

	private final JPanel infoPanel = new JPanel();

	private final JButton clearRangeButton = new JButton();
	private final JLabel infoLabel = new JLabel();

	public SkyCameraPanel( Drill cameras, MainController controller, AppContext scene, int end,
		int start )
	{
		try
		{
			this.scene = scene;
			this.cameras = cameras;
			this.settings = controller.getSessionState();
			// min and max make argument order irrelevant: called with 7 and 3 or with 3 and 7,
			// startIndex is 3 and endIndex is 7.
			this.startIndex = Math.min( end, start );
			this.endIndex = Math.max( end, start );
			buildUi();
			updateLabels();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void buildUi()
	{
		this.setLayout( layout );
		this.add( centerPanel, BorderLayout.CENTER );
		centerPanel.setLayout( flowLayout );
		radio1.setText( "1" );
		radio1.addActionListener( new SkyLevel1Listener( this ) );
		numberPanel.add( radio1 );
		radio1.setFocusPainted( false );
		radio2.setText( "2" );
		radio2.addActionListener( new SkyLevel2Listener( this ) );
		numberPanel.add( radio2 );
		radio2.setFocusPainted( false );
		radio3.setText( "3" );
		radio3.addActionListener( new SkyLevel3Listener( this ) );
		numberPanel.add( radio3 );
		radio3.setFocusPainted( false );
		radio4.setText( "4" );
		radio4.addActionListener( new SkyLevel4Listener( this ) );
		numberPanel.add( radio4 );
		radio4.setFocusPainted( false );
		radio5.setText( "5" );
		radio5.addActionListener( new SkyLevel5Listener( this ) );
		numberPanel.add( radio5 );
		radio5.setFocusPainted( false );
		radio6.setText( "6     " );
		radio6.addActionListener( new SkyLevel6Listener( this ) );
		numberPanel.add( radio6 );
		radio6.setFocusPainted( false );
		enableBox.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.6" ) );
		enableBox.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		enableBox.setFocusPainted( false );
		centerPanel.add( enableBox );
		centerPanel.add( numberPanel );
		numberPanel.add( resetButton );
		resetButton.addActionListener( new ResetButtonListener( this ) );
		resetButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		resetButton.setFocusPainted( false );
		resetButton.setPreferredSize( new Dimension( 75, 23 ) );
		resetButton.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.9" ) );
		centerPanel.add( lineCheckBox );
		lineCheckBox.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		lineCheckBox.setFocusPainted( false );
		// Placeholder only; updateLabels, run right after buildUi, replaces it with the localized
		// text and endIndex.
		lineCheckBox.setText( "<line>" );
		centerPanel.add( rowPanel );
		rowPanel.setLayout( new BoxLayout( rowPanel, BoxLayout.X_AXIS ) );
		rowPanel.setOpaque( true );
		rowPanel.add( frameLabel );
		frameLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		frameLabel.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.13" ) );
		rowPanel.add( indexField );
		indexField.addKeyListener( new LineKeyListener( this ) );
		indexField.setMaximumSize( new Dimension( 30, 20 ) );
		indexField.setPreferredSize( new Dimension( 100, 20 ) );
		indexField.setText( "0" );
		rowPanel.add( unitsLabel );
		unitsLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		unitsLabel.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.16" ) );
		centerPanel.add( infoPanel );
		infoPanel.setLayout( new BoxLayout( infoPanel, BoxLayout.X_AXIS ) );

		infoPanel.add( infoLabel );

		String range = "";
		String start;
		// Shows the first page clearCameras empties: with startIndex 3 and endIndex 7 the label
		// reads 4 - 7, and with startIndex 0 it reads 0 - 7.
		if (this.startIndex == 0)
			start = Integer.toString( this.startIndex );
		else
			start = Integer.toString( this.startIndex + 1 );
		String end = Integer.toString( this.endIndex );
		infoLabel.setFont( new Font( "", Font.PLAIN, 11 ) );
		infoLabel.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.21" ) + " " +
			start + " - " + end + ".         " );

		infoPanel.add( clearRangeButton );
		clearRangeButton.addActionListener( new ClearButtonListener( this ) );
		clearRangeButton.setFont( new Font( "", Font.PLAIN, 11 ) );
		clearRangeButton.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.22" ) );
	}

	/**
	 * Bold marks levels that already hold a preset; plain marks those where getSkyCameraPreset
	 * returns null.
	 */
	private void styleButton( NoFocusRadioButton button, int level )
	{
		Font font = button.getFont();
		if (settings.getSkyCameraPreset( level ) == null)
			button.setFont( font.deriveFont( Font.PLAIN ) );
		else
			button.setFont( font.deriveFont( Font.BOLD ) );
	}

	private void updateLabels()
	{
		styleButton( radio1, 1 );
		styleButton( radio2, 2 );
		styleButton( radio3, 3 );
		styleButton( radio4, 4 );
		styleButton( radio5, 5 );
		styleButton( radio6, 6 );

		lineCheckBox.setText( LocalizedStrings.getString( "realView.SkyCameraPanel.17" ) +
			endIndex + "." );
		// The duration field can only be edited when the range ends after page 0.
		indexField.setEnabled( endIndex > 0 );
	}

	protected void onReset( ActionEvent e )
	{
		// Clears all stored presets only when the user confirms with OK; cancelling changes
		// nothing.
		if( MessageDialog.showOkCancel( this,
			LocalizedStrings.getString( "realView.SkyCameraPanel.19" ),
			LocalizedStrings.getString( "realView.SkyCameraPanel.20" ), 1 ) == JOptionPane.OK_OPTION)
			settings.clearSkyCameraPresets();
	}

	/**
	 * Checks the radios in order 1 to 6 and returns the number of the first selected one, or -1
	 * when none is selected.
	 */
	int getSelectedIndex()
	{
		if (radio1.isSelected())
			return 1;
		if (radio2.isSelected())
			return 2;
		if (radio3.isSelected())
			return 3;
		if (radio4.isSelected())
			return 4;
		if (radio5.isSelected())
			return 5;
		if (radio6.isSelected())
			return 6;
		return -1;
	}

	void apply()
	{
		CameraKeyframe kf;
		// One keyframe is captured per apply and used for both the preset and the overlay.
		kf = scene.captureKeyframe();

		if (enableBox.isSelected())
			settings.setSkyCameraPreset( getSelectedIndex(), kf );

		if (lineCheckBox.isSelected())
		{
			// Clears overlays on the pages strictly between the bounds. With startIndex 3 and
			// endIndex 7, pages 4, 5 and 6 are cleared and page 7 gets the new keyframe. With
			// equal bounds the loop is empty.
			for(int i = startIndex + 1; i < endIndex; i++ )
				cameras.getPage( i ).setOverlay( (CameraKeyframe)null );

			cameras.getPage( endIndex ).setOverlay( kf );
			
			// The field value is stored negated as the keyframe's duration, so 12 becomes -12.
			kf.duration = -indexField.getIntValue();
		}
	}

	/**
	 * Empties overlays through endIndex inclusive: bounds 3 and 7 clear pages 4 to 7, and bounds 0
	 * and 7 clear pages 0 to 7.
	 */
	void clearCameras()
	{
		if (this.startIndex == 0)
		{
			for(int i = this.startIndex; i <= endIndex; i++  )
				cameras.getPage( i ).setOverlay( (CameraKeyframe)null );
		}
		else
		{
			for(int i = this.startIndex + 1; i <= endIndex; i++  )
				cameras.getPage( i ).setOverlay( (CameraKeyframe)null );
		}
	}

	protected void onClear( ActionEvent e )
	{
		clearCameras();
	}
}

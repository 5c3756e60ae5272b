/*
 * Modal dialog that edits camera settings in two tabs, a SkyCameraPanel and a ViewOptionsPanel,
 * with OK and Cancel buttons along the bottom. showAt places and shows the dialog. Because the
 * full constructor makes it modal, showAt blocks until OK or Cancel hides the dialog, then returns
 * the accepted flag. OK saves the view options first, then applies the sky panel, and only then
 * sets accepted; Cancel clears accepted. getSelectedIndex passes through the sky panel's chosen
 * preset level.
 */
package app.camera;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.util.Utils;
import app.widgets.ScalableButton;

import realview.AppContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CameraPositionEditor extends JDialog
{
	/**
	 * Written by onOk and by CancelButtonListener before they hide the dialog; showAt returns it
	 * once the modal setVisible call comes back.
	 */
	boolean accepted = false;

	private ViewOptionsPanel positionPanel;
	private SkyCameraPanel skyPanel;

	private final JPanel southPanel = new JPanel();
	private final ScalableButton cancelButton = new ScalableButton();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout layout = new BorderLayout();
	private final JButton okButton = new JButton();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JPanel rightPanel = new JPanel();

	private long timestamp = 0;

	public CameraPositionEditor( Frame frame, String title, boolean modal )
	{
		super( frame, title, modal );
		try
		{
			setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			initComponents();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public CameraPositionEditor()
	{
		// Leaves positionPanel and skyPanel unset and makes the dialog non-modal, so showAt
		// returns at once for a dialog built this way.
		this( new Frame(), "CameraPositionEditor", false );
	}

	public CameraPositionEditor( Drill cameras, MainController controller, AppContext scene,
		int selected, int total )
	{
		super( DisplayUtil.getMainFrame(),
			LocalizedStrings.getString( "realView.CameraPositionEditor.1" ), true );
		try
		{
			setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			// Both panels must exist before initComponents, which adds them as tabs.
			positionPanel = new ViewOptionsPanel( controller );
			skyPanel = new SkyCameraPanel( cameras, controller, scene, selected, total );

			getContentPane().setBackground( DisplayUtil.getBackgroundColorAlt() );
			Utils.installButtons( getRootPane(), okButton, cancelButton );

			initComponents();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	// Component initialization
	private void initComponents()
	{
		// On macOS the dialog is kept above other windows.
		if (Utils.isMac())
			setAlwaysOnTop( true );

		setSize( 480, 260 );
		southPanel.setLayout( layout );
		southPanel.setOpaque( true );
		this.getContentPane().add( southPanel, BorderLayout.SOUTH );

		southPanel.add( rightPanel, BorderLayout.EAST );
		rightPanel.setOpaque( true );
		rightPanel.setLayout( new BorderLayout() );
		buttonPanel.add( okButton );
		okButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		rightPanel.add( buttonPanel, BorderLayout.SOUTH );
		buttonPanel.setOpaque( true );
		okButton.setFocusPainted( false );
		okButton.addActionListener( new OkButtonListener( this ) );
		okButton.setPreferredSize( new Dimension( 95, 23 ) );
		okButton.setText( LocalizedStrings.getString( "realView.CameraPositionEditor.3" ) );
		cancelButton.setFocusPainted( false );
		cancelButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		cancelButton.setPreferredSize( new Dimension( 95, 23 ) );
		cancelButton.setText( LocalizedStrings.getString( "realView.CameraPositionEditor.5" ) );
		cancelButton.addActionListener( new CancelButtonListener( this ) );
		buttonPanel.add( cancelButton );

		tabs.add( LocalizedStrings.getString( "realView.CameraPositionEditor.6" ), skyPanel );
		tabs.add( LocalizedStrings.getString( "realView.CameraPositionEditor.7" ), positionPanel );
		tabs.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		this.getContentPane().add( tabs );
	}

	@Override
	protected void processWindowEvent( WindowEvent e )
	{
		super.processWindowEvent( e );
	}

	/**
	 * Sets accepted before hiding, because hiding ends the blocking setVisible in showAt, which
	 * then reads the flag.
	 */
	final void onOk( ActionEvent e )
	{
		positionPanel.saveSelection();
		skyPanel.apply();
		accepted = true;
		setVisible( false );
	}

	public int getSelectedIndex()
	{
		return skyPanel.getSelectedIndex();
	}

	/**
	 * Returns the flag as left by the last OK or Cancel; closing the window any other way leaves
	 * it unchanged.
	 */
	public boolean showAt( int x, int y )
	{
		this.setLocation( x, y );
		this.setVisible( true );
		return accepted;
	}
}

/*
 * Offers two choices for a drill's counts: the ok button applies the stored clone, actual and size
 * values through the controller's range worker, and the report button opens the full
 * CountEditorDialog instead. The controller constructor copies its arguments into fields and
 * builds the panels, then enables ok only when the counts differ and there are actuals. Both
 * actions first hide the dialog and reset the scene's toolbar tools. They then stop with an info
 * message if the drill is read-only or the game window has MODE_1 set. Small listener classes in
 * the package route the button clicks to onCancel, onSubmit and onReport.
 */
package app.dialogs3;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import R.MessageDialog;
import app.util.Utils;
import render3d.MainPanelManager;

/**
 * A dialog that either applies the given counts directly or opens the count editor.
 **/
public class CountEditorDialog2 extends JDialog {

	/**
	 * Sets the close behaviour and centers the dialog; any exception from this setup is printed
	 * and swallowed, so construction still completes.
	 */
	public CountEditorDialog2( Frame frame, String title, boolean modal ) {
		super( frame, title, modal );
		try {
			this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			DisplayUtil.centerDialog( this );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses a new Frame as owner and makes the dialog non-modal; no controller or drill is stored
	 * and the count fields stay zero.
	 */
	public CountEditorDialog2() {
		this( new Frame(), "RVEditorLauncher", false );
	}

	public CountEditorDialog2( MainController controller, Drill user, int numClones, int numActuals, int actualsSize ) {
		// The chained constructor has already set DISPOSE_ON_CLOSE and centered the dialog; both
		// run again below, after buildLayout has set the final size.
		this( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "menuTools.CountEditor.14" ), true );
		model = controller;
		this.user = user;
		count = numClones;
		lower = numActuals;
		total = actualsSize;
		// scene is the controller's model, used only to reset toolbar tools in onSubmit and
		// onReport.
		scene = controller.getModel();
		try {
			this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			buildLayout();
			controller.getDisplay();
			DisplayUtil.centerDialog( this );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		// This runs outside the try, so it applies even if buildLayout threw. For example, 5
		// clones and 5 actuals disable ok, as do 5 and 3 with size 0, while 5, 3 and size 4 enable
		// it.
		okButton.setEnabled( numClones != numActuals && actualsSize > 0 );
		// These colours replace the pink and orange that buildLayout sets, because they are
		// applied after it returns.
		contentPanel.setBackground( DisplayUtil.getBackgroundColor() );
		pagePanel.setBackground( DisplayUtil.getBackgroundColor() );
		buttonPanel.setBackground( DisplayUtil.getBackgroundColorAlt() );
	}


	private void buildLayout() {
		// On macOS keep the dialog above other windows.
		if ( Utils.isMac() ) {
			this.setAlwaysOnTop( true );
		}
		// Every size here comes from DisplayUtil.scaleDimensionLimited or scaleIntLimited with the
		// same 2.5f limit.
		this.setSize( DisplayUtil.scaleDimensionLimited( 475, 332, 2.5f ) );
		contentPanel.setLayout( contentLayout );
		getContentPane().setLayout( dialogLayout );

		Dimension buttonSz = DisplayUtil.scaleDimensionLimited( 100, 23, 2.5f );
		Dimension okSz = DisplayUtil.scaleDimensionLimited( 100, 23, 2.5f );
		Font buttonFont = DisplayUtil.plainFontLimited( 11, 2.5f );
		cancelButton.setMaximumSize( buttonSz );
		cancelButton.setFocusPainted( false );
		cancelButton.setFont( buttonFont );
		cancelButton.setMinimumSize( buttonSz );
		cancelButton.setPreferredSize( buttonSz );
		cancelButton.setText( LocalizedStrings.getString( "common.Cancel" ) );
		cancelButton.addActionListener( new CancelButtonListener2( this ) );

		buttonPanel.setLayout( buttonLayout );
		buttonPanel.setBackground( Color.orange );
		buttonPanel.setBorder( BorderFactory.createLoweredBevelBorder() );

		cancelPanel.setOpaque( true );
		contentPanel.setBackground( Color.pink );
		getContentPane().add( contentPanel, BorderLayout.CENTER );
		// buttonPanel sits SOUTH in contentPanel, with the cancel button wrapped in cancelPanel at
		// its EAST edge.
		contentPanel.add( buttonPanel, BorderLayout.SOUTH );
		cancelPanel.add( cancelButton );
		buttonPanel.add( cancelPanel, BorderLayout.EAST );

		pagePanel.setName( "page1" );
		pagePanel.setOpaque( true );
		// Added with no constraint, so BorderLayout places pagePanel in the CENTER.
		contentPanel.add( pagePanel );
		pagePanel.setBorder( new EmptyBorder( 0, 20, 0, 20 ) );

		firstPagePanel.setPreferredSize( DisplayUtil.scaleDimensionLimited( 0, 120, 2.5f ) );
		firstPagePanel.setOpaque( true );
		firstPagePanel.setLayout( new BorderLayout() );
		// Each choice panel puts its button at NORTH and its read-only, word-wrapped explanation
		// below it; the text is added with no constraint, so it goes to the CENTER.
		firstPagePanel.add( okButton, BorderLayout.NORTH );
		okButton.setPreferredSize( okSz );
		okButton.setMaximumSize( okSz );
		okButton.addActionListener( new SubmitButtonListener( this ) );
		okButton.setFocusPainted( false );
		okButton.setFont( buttonFont );
		okButton.setText( LocalizedStrings.getString( "menuTools.CountEditorMenu.0" ) );

		secondPanel.setPreferredSize( new Dimension( 0, DisplayUtil.scaleIntLimited( 90, 2.5f ) ) );
		secondPanel.setOpaque( true );
		secondPanel.setLayout( new BorderLayout() );
		secondPanel.add( reportButton, BorderLayout.NORTH );
		reportButton.setMaximumSize( okSz );
		reportButton.setPreferredSize( okSz );
		reportButton.addActionListener( new ReportButtonListener( this ) );
		reportButton.setFocusPainted( false );
		reportButton.setFont( buttonFont );
		reportButton.setText( LocalizedStrings.getString( "menuTools.CountEditorMenu.1" ) );

		// The VerticalFlowLayout stacks the two choice panels, ok above report, in the order they
		// are added.
		pagePanel.setLayout( pageLayout );
		pageLayout.setAlignment( FlowLayout.CENTER );
		pagePanel.add( firstPagePanel );
		firstPagePanel.add( firstText );
		firstText.setEditable( false );
		firstText.setOpaque( true );
		firstText.setMargin( new Insets( 0, 10, 0, 0 ) );
		firstText.setWrapStyleWord( true );
		firstText.setLineWrap( true );
		firstText.setFont( buttonFont );
		firstText.setOpaque( true );
		// The two localized lines are joined with a newline, and word wrapping breaks any longer
		// line.
		firstText.setText( LocalizedStrings.getString( "menuTools.CountEditorMenu.2" ) + '\n' +
						   LocalizedStrings.getString( "menuTools.CountEditorMenu.3" ) );

		pagePanel.add( secondPanel );
		firstPagePanel.setOpaque( true );
		secondPanel.add( secondText );
		secondPanel.setOpaque( true );
		secondText.setOpaque( true );
		secondText.setEditable( false );
		secondText.setMargin( new Insets( 0, 10, 0, 0 ) );
		secondText.setLineWrap( true );
		secondText.setWrapStyleWord( true );
		secondText.setFont( buttonFont );
		secondText.setOpaque( true );
		secondText.setText( LocalizedStrings.getString( "menuTools.CountEditorMenu.4" ) + '\n' +
							LocalizedStrings.getString( "menuTools.CountEditorMenu.5" ) );

	}

	/**
	 * Cancel and close the dialog.
	 */
	final void onCancel( ActionEvent e ) {
		// Only hides the dialog and applies no counts; DISPOSE_ON_CLOSE governs the window's close
		// control, not this setVisible call.
		this.setVisible( false );
	}

	/**
	 * The dialog hides and the tools reset before any check, so a refused submit still closes it.
	 * The read-only test comes first, so a read-only drill shows MainMenu.183 even when MODE_1 is
	 * also set. Otherwise count, lower and total go to applyCounts in that order.
	 */
	final void onSubmit( ActionEvent e ) {
		setVisible( false );
		scene.getToolBar().resetTools();
		if ( user.isReadOnly() ) {
			MessageDialog.showInfo( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "MainMenu.183" ) );
		}
		else if ( model.getGameWindow().isRestrictionSet( LicenseManager.MODE_1 ) ) {
			MessageDialog.showInfo( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "MainMenu.184" ) );
		}
		else
			model.getRangeWorker().applyCounts( count, lower, total );
	}

	/**
	 * Hides the dialog, resets the tools and refuses in the same two cases as onSubmit, but on
	 * success it opens a new CountEditorDialog on the same controller and drill instead of
	 * applying counts.
	 */
	final void onReport( ActionEvent e ) {
		setVisible( false );
		scene.getToolBar().resetTools();
		if ( user.isReadOnly() ) {
			MessageDialog.showInfo( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "MainMenu.183" ) );
		}
		else if ( model.getGameWindow().isRestrictionSet( LicenseManager.MODE_1 ) ) {
			MessageDialog.showInfo( DisplayUtil.getMainFrame(), LocalizedStrings.getString( "MainMenu.184" ) );
		}
		else
			new CountEditorDialog( model, user ).showDialog();
	}

	private final JPanel contentPanel = new JPanel();

	private final BorderLayout contentLayout = new BorderLayout();

	private final BorderLayout dialogLayout = new BorderLayout();
	private MainPanelManager scene;

	private final JPanel buttonPanel = new JPanel();

	private final JPanel cancelPanel = new JPanel();

	private final JButton cancelButton = new JButton();

	private final BorderLayout buttonLayout = new BorderLayout();

	/**
	 * Controller that supplies the range worker, the game window's restriction check and the owner
	 * for the full count editor.
	 */
	private MainController model;

	private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();

	private final JPanel pagePanel = new JPanel();

	private final JPanel firstPagePanel = new JPanel();

	private final JTextArea firstText = new JTextArea();

	private final JPanel secondPanel = new JPanel();

	private final JTextArea secondText = new JTextArea();

	private final JButton okButton = new JButton();

	private final JButton reportButton = new JButton();

	/**
	 * count, lower and total hold the constructor's numClones, numActuals and actualsSize
	 * unchanged, for applyCounts.
	 */
	private int count;

	private int lower;

	private int total;

	private Drill user;

}

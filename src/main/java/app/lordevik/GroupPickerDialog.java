package app.lordevik;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.model.AppClient;
import app.util.Utils;
import app.widgets.ScalableLabel;

/**
 * Modal dialog that lets you pick one of several group members.
 * The dialog returns after the user pressed okay, cancel, double-clicked
 * a row or closed the window.
 */
public class GroupPickerDialog extends JDialog {
   /**
    * Stays false unless okay or a double-click finishes the dialog.
    */
   private boolean accepted = false;

   // Information about the group members to select from.
   private ArrayList groups;
   /**
    * Set on every finish; null when no valid row was selected, so the name and email getters then
    * throw.
    */
   private Map selectedGroup;

   // The connection object.
   private AppClient client;
   private MainController controller;

   // Layouts of the side panels.
   private VerticalFlowLayout leftLayout = new VerticalFlowLayout();
   private VerticalFlowLayout rightLayout = new VerticalFlowLayout();

   // The table that lists the group members.
   private GroupTable groupTable = new GroupTable( this );
   private GroupTableModel groupTableModel;
   private JScrollPane tableScrollPane = new JScrollPane();
   private ScalableLabel titleLabel = new ScalableLabel();

   // Buttons at the bottom of the dialog.
   private JButton cancelButton = new JButton();
   JButton okButton = new JButton();

   // Panels that contain the rest of the dialog's contents.
   private JPanel mainPanel = new JPanel();
   private JPanel tablePanel = new JPanel();
   private JPanel bottomPanel = new JPanel();
   private JPanel eastPanel = new JPanel();
   private JPanel westPanel = new JPanel();
   private JPanel rightPanel = new JPanel();
   private JPanel buttonRow = new JPanel();

   // Timer that makes the okay button blink between red and white.
   private Timer blinkTimer = new Timer( 500, new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         // Compares by reference, which works because only the Color constants are ever assigned.
         if ( okButton.getForeground() == Color.red )
            okButton.setForeground( Color.white );
         else
            okButton.setForeground( Color.red );
      }
   } );

   /**
    * Creates the modal dialog over the main frame.
    * @param refference the main controller
    * @param title the dialog title
    * @param users the group member rows to pick from
    */
   public GroupPickerDialog( MainController refference, String title, ArrayList users ) {
      super( DisplayUtil.getMainFrame(), title, true );
      // Any failure during setup is only printed, leaving a partly built dialog that can still be
      // shown.
      try {

         controller = refference;
         groups = users;
         client = controller.getAudio();
         groupTableModel = new GroupTableModel( this, users );

         initComponents();
         // Size is set before centering, since centering uses the dialog's current size.
         setSize( new Dimension( 600, 300 ) );
         controller.getDisplay();
         DisplayUtil.centerDialog( this );
         // Binds okay and cancel to the root pane, which GroupTable relies on by forwarding enter
         // and escape to its parent.
         Utils.installButtons( getRootPane(), okButton, cancelButton );
         initTable();
      }
      catch ( Exception ex ) {
         ex.printStackTrace();
      }
   }

   private void initComponents() {

      if ( Utils.isMac() )
         setAlwaysOnTop( true );
      cancelButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
      cancelButton.setPreferredSize( new Dimension( 100, 23 ) );
      cancelButton.setFocusPainted( false );
      cancelButton.setText( LocalizedStrings.getString( "common.Cancel" ) );
      cancelButton.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent e ) {
            onCancel( e );
         }
      } );
      okButton.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
      // Starts red, so the first blink tick switches it to white.
      okButton.setForeground( Color.red );
      okButton.setPreferredSize( new Dimension( 100, 23 ) );
      okButton.setFocusPainted( false );
      okButton.setText( LocalizedStrings.getString( "common.Okay" ) );
      okButton.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent e ) {
            onOkay( e );
         }
      } );

      groupTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
         public void valueChanged( ListSelectionEvent e ) {
            onSelectionChanged( e );
         }
      } );
      groupTable.addMouseListener( new MouseAdapter() {
         public void mouseClicked( MouseEvent e ) {
            onMouseClicked( e );
         }
      } );

      groupTable.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
      tableScrollPane.getViewport().add( groupTable, null );

      titleLabel.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
      titleLabel.setText( LocalizedStrings.getString( "lordeVikMemberPicker.3" ));

      leftLayout.setHgap( 0 );
      leftLayout.setVgap( 0 );
      rightLayout.setAlignment( 1 );
      rightPanel.setBorder( null );
      rightPanel.setOpaque( true );
      rightPanel.setLayout( rightLayout );
      tablePanel.setLayout( new BorderLayout() );
      tablePanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      tablePanel.setOpaque( true );
      tablePanel.add( titleLabel, BorderLayout.NORTH );
      tablePanel.add( tableScrollPane, BorderLayout.CENTER );
      buttonRow.setOpaque( true );
      buttonRow.add( okButton );
      buttonRow.add( cancelButton );
      westPanel.setLayout( leftLayout );
      westPanel.setBorder( null );
      westPanel.setOpaque( true );
      eastPanel.setLayout( new BorderLayout() );
      eastPanel.setOpaque( true );
      eastPanel.add( buttonRow, BorderLayout.SOUTH );
      bottomPanel.setLayout( new BorderLayout() );
      bottomPanel.setBorder( null );
      bottomPanel.setOpaque( true );
      bottomPanel.add( eastPanel, BorderLayout.EAST );
      bottomPanel.add( westPanel, BorderLayout.WEST );
      mainPanel.setLayout( new BorderLayout() );
      mainPanel.setOpaque( true );
      mainPanel.add( rightPanel, BorderLayout.EAST );
      mainPanel.add( bottomPanel, BorderLayout.SOUTH );
      mainPanel.add( tablePanel, BorderLayout.CENTER );
      setResizable( true );
      getContentPane().add( mainPanel, BorderLayout.CENTER );
   }

   private void initTable() {
      //initialize the table
      groupTable.setModel( groupTableModel );

      //set anchor and lead selection index
      ListSelectionModel rowSelectionModel = groupTable.getSelectionModel();
      // Sets anchor and lead to row 0 without selecting it, so okay stays disabled until a
      // row is selected.
      rowSelectionModel.setAnchorSelectionIndex( 0 );
      rowSelectionModel.setLeadSelectionIndex( 0 );
      okButton.setEnabled( groupTable.getSelectedRow() != -1 );

      //set column widths
      for ( int i = 0; i < groupTableModel.getColumnCount(); i++ ) {
         // Widths come from the model: 350, 200 and 350 pixels for the three columns.
         groupTable.getColumnModel().getColumn( i ).setPreferredWidth( groupTableModel.getColumnWidth( i ) );

      }

   }

   /**
    * Sets whether the okay button should flash.
    *
    * @param active Set true to start the flashing and false to stop it
    */
   private void setBlinking( boolean active ) {

      // Start the blinking action.

      if ( active ) {
         // Start the main blink timer.

         blinkTimer.setRepeats( true );
         blinkTimer.start();
      }
      else {
         // Stop the blink timer and set the button text
         // to black.

         blinkTimer.stop();
         // Stopping always leaves the okay text black, whatever colour the last blink set.
         okButton.setForeground( Color.black );
      }
   }

   // Cleanup and hiding logic common to both final buttons.

   private void finish( boolean passed, String action ) {

      //determine if passed
      int selectedRow = groupTable.getSelectedRow();
      accepted = passed;
      // The row index is bounds-checked against the model, so an out-of-range selection gives null
      // rather than an exception.
      selectedGroup = ( selectedRow >= 0 && selectedRow < groupTableModel.getRowCount() )
         ? ( Map ) groups.get( selectedRow ) : null;

      // Stop blinking and dismiss the dialog.

      setBlinking( false );
      // Hiding the modal dialog makes the blocked setVisible(true) in showModal return.
      setVisible( false );
   }

   // Called when the cancel button is pressed.
   // Dismisses the dialog.

   private void onCancel( ActionEvent event ) {
      finish( false, "GroupPicker Cancelled" );
   }

   // Called when the okay button is pressed.
   // Dismisses the dialog.

   final void onOkay( ActionEvent event ) {
      finish( true, "GroupPicker Passed" );
   }

   // Called when the table selection changes.
   // Enables the okay button only while a row is selected.

   private void onSelectionChanged( ListSelectionEvent event ) {
      // Skips intermediate events while a mouse drag is still changing the selection.
      if ( event.getValueIsAdjusting() )
         return;
      ListSelectionModel rowSelectionModel = ( ListSelectionModel ) event.getSource();
      int selectedRow = groupTable.getSelectedRow();
      // -1 means no row is selected, so okay is disabled until the user picks a row.
      okButton.setEnabled( selectedRow != -1 );
      if ( rowSelectionModel.isSelectionEmpty() ) {
         return;
      }

   }

   // Invoked when the user clicks on the table.
   // A double-click on a row accepts it like the okay button.

   private void onMouseClicked( MouseEvent event ) {
      // Declare local variables.

      int selectedRow;

      // Look for a double click on the list.

      if ( event.getClickCount() == 2 ) {
         // Pass the okay button immediately if user double-clicks on the table.

         selectedRow = groupTable.getSelectedRow();
         // A double-click that leaves no row selected is ignored rather than accepted.
         if ( selectedRow == -1 )
            return;

         finish( true, "Group Picker Passed" );
      }
   }

   // Displays this modal dialog and waits for the
   // user's response.  A return value of true means the
   // dialog was accepted.  A return value of false means
   // the dialog was dismissed by clicking cancel or by
   // clicking on the window's dismiss control.

   public boolean showModal() {
      // Display the dialog.  The call blocks until the
      // dialog is dismissed by the user.  

      setVisible( true );
      // Closing the window with its own control leaves accepted false.
      return accepted;
   }

   //get first name

   public String getFirstName() {
      return ( String ) selectedGroup.get( "GroupFirstName" );
   }

   //get last name

   public String getLastName() {
      return ( String ) selectedGroup.get( "GroupLastName" );
   }

   //get full name

   public String getFullName() {
      // A null part is rendered as "null", for example "Ann null".
      return getFirstName() + ' ' + getLastName();
   }

   //get group email

   public String getEmail() {
      return ( String ) selectedGroup.get( "GroupEmail" );
   }

   //get group id

   public String getGroupId() {
      return ( String ) selectedGroup.get( "GroupID" );
   }

}

/*
 * Modal dialog that edits an activation pair, a code and a password, held by the ActivationManager
 * that the MainController exposes through getNav().getDbChecker(). Only the MainController
 * constructor builds the components and loads values. It fills the fields from the manager's
 * current settings and shows the manager's key-code text in a red status label. The combo box
 * lists the current code first and then the stored band names, and choosing a name copies its
 * stored values into the fields. The caller shows the dialog and afterwards reads isAccepted,
 * getFirstValue, getSecondValue and isTestPassed.
 */
package udb;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.StringComboBox;
import app.widgets.TypewriterTextField;
import R.MessageDialog;
import web.BrowserLauncher;

public class ActivateDialog extends JDialog {

   /**
    * Supplies the navigation model, the last event's link for the view button, and the owner
    * passed to the helper dialogs.
    */
   private MainController owner;

   /**
    * Source of band code, password, stored band names, lookups and key-code text; add and edit
    * write to it. Stays null when the dialog is built without a MainController.
    */
   private ActivationManager model;

   /**
    * Set to true only by onOkClick when both fields are filled, and cleared by cancel.
    */
   private boolean accepted = false;
   /**
    * Result of the last helper dialog opened from the status label; false until that helper has
    * run.
    */
   private boolean testPassed = false;
   private ActivateDialog2 helpDialog;

   private final JPanel topPanel = new JPanel();
   private final ScalableButton browseButton = new ScalableButton();
   private final ScalableButton okButton = new ScalableButton();
   private final ScalableButton addButton = new ScalableButton();
   private final ScalableButton editButton = new ScalableButton();
   private final ScalableButton viewButton = new ScalableButton();
   private final JPanel southPanel = new JPanel();
   private final JPanel eastPanel = new JPanel();
   private final JPanel centerPanel = new JPanel();
   private final BorderLayout southLayout = new BorderLayout();
   private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
   private final JPanel westPanel = new JPanel();
   private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
   private final JPanel backgroundPanel = new JPanel();
   private final JPanel bodyPanel = new JPanel();
   private final BorderLayout bodyLayout = new BorderLayout();
   private final JPanel headerPanel = new JPanel();
   private final BoxLayout2 headerLayout = new BoxLayout2();
   private final BorderLayout topLayout = new BorderLayout();
   private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
   private final Border headerBorder = BorderFactory.createEmptyBorder(10,10,0,10);
   private final Border bodyBorder = BorderFactory.createEmptyBorder(10,10,10,10);
   private final Border southBorder = BorderFactory.createEmptyBorder(0,10,10,10);
   private final JPanel fieldPanel = new JPanel();
   private final BorderLayout fieldLayout = new BorderLayout();
   private final ScaledTextArea infoArea = new ScaledTextArea();
   private final TypewriterTextField firstField = new TypewriterTextField();
   private final TypewriterTextField secondField = new TypewriterTextField();
   private final ScalableLabel firstLabel = new ScalableLabel();
   private final ScalableLabel secondLabel = new ScalableLabel();
   private final ScalableLabel statusLabel = new ScalableLabel();

   /**
    * Multiplies every size and font in buildLayout; for example 1.5 gives a 750 by 525 dialog, and
    * 11 × 1.5 = 16.5 rounds to 17 point text.
    */
   private float scale = 1f;

   private final StringComboBox  comboBox = new StringComboBox();
   private final ScalableLabel comboLabel = new ScalableLabel();

   public ActivateDialog(Frame frame, String title, boolean modal) {
      // Builds only the modal window; no components, model or values are set here.
      super(frame, title, true);
   }

   public ActivateDialog() {
      this(null, LocalizedStrings.getString("UDBActivateDialog.0"), true);
   }

   public ActivateDialog(MainController owner) {
      this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.0"), true);
      this.owner = owner;
      // The model must be set before buildLayout, because refreshList reads the band code and
      // names from it.
      model = owner.getNav().getDbChecker();
      // The scale is read before buildLayout, which sizes every widget and font from it.
      scale = DisplayUtil.limitScale(2.5f);
      if (Utils.isMac()) setAlwaysOnTop(true);
      // A failure while building the layout is printed, and construction goes on with whatever was
      // already added.
      try {
         buildLayout();
      } catch (Throwable excep) {
         excep.printStackTrace();
      }
      owner.getDisplay();
      // Centering follows buildLayout, which sets the dialog size.
      DisplayUtil.centerDialog(this);
      Utils.installButtons(this.getRootPane(), this.okButton, this.browseButton);

      topPanel.setBackground(DisplayUtil.getBackgroundColor());
      backgroundPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      // fillFields runs last, so the fields start with the manager's current code and password.
      refreshStatus();
      fillFields();
   }

   /**
    * Sets fonts, texts and listeners on each widget, then nests the panels. The header sits above
    * a body holding the read-only info text under a lowered bevel. Below that, a south panel has a
    * centre column with the combo and the two labelled fields, and an east column with the buttons
    * and the status label. The method ends by filling the combo.
    */
   private void buildLayout() {
      this.setSize(new Dimension(Math.round(500 *scale), Math.round(350*scale)));
      topPanel.setLayout( topLayout );
      firstLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      firstLabel.setText(LocalizedStrings.getString("UDBActivateDialog.1"));
      secondLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      secondLabel.setText(LocalizedStrings.getString("UDBActivateDialog.5"));
      // The status text is bold, smaller (9 × scale) and red, centred under the buttons.
      statusLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(9f*scale)));
      statusLabel.setForeground( Color.RED );
      statusLabel.setHorizontalAlignment( SwingConstants.CENTER );
      // Clicking the status text opens the activation helper through onLookupClick.
      statusLabel.addMouseListener(new MouseAdapter() {
         public void mousePressed( MouseEvent event ) {
            onLookupClick( event );
         }
      });
      firstField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      firstField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent event) {
            onFieldKey( event );
         }
      });
      secondField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      secondField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent event) {
            onSecondFieldKey( event );
         }
      });
      comboLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      comboLabel.setText(LocalizedStrings.getString("UDBActivateDialog.9"));
      comboBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      comboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onComboChanged( event );
         }
      });
      browseButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      browseButton.setFocusPainted(false);
      browseButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.11"));
      // This button closes the dialog as a cancel through onCancelClick, which clears accepted.
      browseButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onCancelClick( event );
         }
      });
      okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      okButton.setFocusPainted(false);
      okButton.setText(LocalizedStrings.getString("UDBActivateDialog.2"));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onOkClick( event );
         }
      });
      viewButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      viewButton.setFocusPainted(false);
      viewButton.setText(LocalizedStrings.getString("UDBActivateDialog.3"));
      viewButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onViewClick( event );
         }
      });
      addButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      addButton.setFocusPainted(false);
      addButton.setText(LocalizedStrings.getString("UDBActivateDialog.10"));
      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onAddClick( event );
         }
      });
      editButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      editButton.setFocusPainted(false);
      editButton.setText(LocalizedStrings.getString("UDBActivateDialog.11"));
      editButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            onEditClick( event );
         }
      });
      infoArea.setText(LocalizedStrings.getString("UDBActivateDialog.4"));
      infoArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
      infoArea.setEditable(false);
      southPanel.setLayout(southLayout);
      eastPanel.setLayout(eastLayout);
      centerPanel.setLayout(centerLayout);
      // Puts an 8 pixel vertical gap between the combo, the labels and the fields.
      centerLayout.setVgap(8);
      westPanel.setLayout(westLayout);

      bodyPanel.setLayout( bodyLayout);
      headerPanel.setLayout(headerLayout);
      headerPanel.setBorder( headerBorder );
      headerPanel.setOpaque( true );
      bodyPanel.setBorder( bodyBorder );
      bodyPanel.setOpaque( true );
      southPanel.setBorder( southBorder );
      southPanel.setOpaque( true );
      fieldPanel.setLayout( fieldLayout );
      fieldPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
      // The info text sits alone in the bevelled panel, which fills the centre of the body.
      fieldPanel.add( infoArea);
      eastPanel.setOpaque( true );
      centerPanel.setOpaque( true );
      westPanel.setOpaque( true );

      getContentPane().add(topPanel);

      centerPanel.add(comboLabel);
      centerPanel.add(comboBox);
      centerPanel.add(firstLabel);
      centerPanel.add(firstField);
      centerPanel.add(secondLabel);
      centerPanel.add(secondField);

      // The west column stays empty.
      southPanel.add(westPanel, BorderLayout.WEST);
      southPanel.add(eastPanel, BorderLayout.EAST);
      southPanel.add(centerPanel, BorderLayout.CENTER);


      eastPanel.add(viewButton);
      eastPanel.add(addButton);
      eastPanel.add(editButton);
      eastPanel.add(okButton);
      eastPanel.add(browseButton);
      eastPanel.add(this.statusLabel);

      topPanel.add(headerPanel, BorderLayout.NORTH);
      topPanel.add(bodyPanel, BorderLayout.CENTER);
      topPanel.add(southPanel, BorderLayout.SOUTH);

      bodyPanel.add(fieldPanel, BorderLayout.CENTER);

      refreshList();
   }

   /**
    * Rebuilds the combo from scratch after an add or a remove. Entry 0 is a localized label
    * followed by the model's current band code, and the remaining entries are the stored band
    * names in the model's order. For example, code "X7" with names "Alpha" and "Beta" gives three
    * entries, the last two used for lookup.
    */
   private void refreshList() {
      comboBox.removeAllItems();

      comboBox.addItem(LocalizedStrings.getString("UDBActivateDialog.12")+ " "+ model.getBandCode());
      for (String item : model.getBandNames())
         comboBox.addItem(item);
   }

   /**
    * Index 0, or -1 when nothing is selected, reloads the current settings; a higher index copies
    * the looked-up values for that name.
    */
   private void onComboChanged(ActionEvent event) {
      // the first entry stands for the current settings
      if (comboBox.getSelectedIndex() > 0)
         fillFromSelection( (String) comboBox.getSelectedItem() );
      else
         fillFields();
   }

   /**
    * The looked-up value must hold two parts separated by ';': "ABC;xyz" puts ABC in the first
    * field and xyz in the second. A value with no second part, such as "ABC" or "ABC;", splits
    * into one element, and reading parts[1] throws.
    */
   private void fillFromSelection( String bandName) {
      String parts[] = model.lookupBand( bandName ).split( ";" );
      firstField.setText( parts[0] );
      secondField.setText( parts[1] );
   }

   /**
    * Shows the model's key-code text; it runs again after the helper dialog, which may have
    * changed the activation.
    */
   private void refreshStatus() {
      statusLabel.setText( model.getKeyCodeText() );
   }

   /**
    * Loads the model's current code and password, discarding any unsaved edits in the fields.
    */
   private void fillFields() {
      firstField.setText( model.getBandCode() );
      secondField.setText( model.getBandPassword() );
   }

   /**
    * Both raw field texts must be non-empty; whitespace is checked untrimmed here.
    */
   private boolean isInputValid() {
      return (!firstField.getText().isEmpty() && !secondField.getText().isEmpty());
   }

   /**
    * The entry dialog is modal and shown by its own constructor, so its confirmation and values
    * are read only after the user closes it. A new setting is stored only on confirm, but the list
    * is rebuilt either way.
    */
   private void onAddClick(ActionEvent event) {
      EntryDialog entry = new EntryDialog( owner );
      if (entry.isConfirmed())
         model.storeSetting( entry.getEntryName(), entry.getCode(), entry.getExtra() );
      refreshList();
   }

   /**
    * Removes the setting selected in ActivationDialog when that dialog reports confirmation, then
    * rebuilds the combo in every case.
    */
   final void onEditClick(ActionEvent event) {
      ActivationDialog dialog = new ActivationDialog( owner );
      if (dialog.isConfirmed())
         model.removeSetting( dialog.getSelectedItem() );
      refreshList();
   }

   /**
    * Opens the link given by the owner's last event in the system browser, through a
    * BrowserLauncher on the main frame.
    */
   final void onViewClick(ActionEvent event) {
      new BrowserLauncher( DisplayUtil.getMainFrame() ).open( owner.getLastEvent().udbUrl() );
   }

   final void onCancelClick(ActionEvent event) {
      accepted = false;
      this.setVisible( false );
   }

   /**
    * With both fields filled, it records acceptance before hiding, so a caller blocked in
    * setVisible sees accepted as true. Otherwise it shows a message and the dialog stays open.
    */
   final void onOkClick(ActionEvent event) {
      if (isInputValid()) {
         if (getFirstValue().startsWith( "#" )) {
         }
         accepted = true;
         this.setVisible( false );
      } else
         MessageDialog.showInfo( this, LocalizedStrings.getString("UDBActivateDialog.27") );
   }

   /**
    * Each click builds a fresh ActivateDialog2 and keeps it in helpDialog. After its setVisible
    * returns, testPassed takes its validity answer, the status label is refreshed and an info
    * message follows.
    */
   private void onLookupClick( MouseEvent event ) {
      helpDialog = new ActivateDialog2( owner );
      helpDialog.setVisible( true );
      testPassed = helpDialog.isActivationValid();
      refreshStatus();
      MessageDialog.showInfo( this, LocalizedStrings.getString("UDBActivateDialog.13") );
   }

   private void onFieldKey(KeyEvent event) {

   }

   private void onSecondFieldKey(KeyEvent event) {

   }

   /**
    * True only after OK with both fields filled; cancel clears it.
    */
   public boolean isAccepted() {
      return accepted;
   }

   /**
    * Trimmed, so surrounding spaces never reach the caller.
    */
   public String getFirstValue() {
      return firstField.getText().trim();
   }

   public String getSecondValue() {
      return secondField.getText().trim();
   }

   /**
    * Reflects only the latest helper opened from the status label, and stays false if none was
    * opened.
    */
   public boolean isTestPassed() {
      return testPassed;
   }
}

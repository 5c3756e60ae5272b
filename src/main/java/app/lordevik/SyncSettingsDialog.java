/*
 * Modal dialog that edits the sync settings held by the drill's sketch data. showDialog runs
 * loadSettings to copy the settings into the controls, enabling them by ownership and by whether
 * the group is usable, then shows the dialog. OK writes the controls back through saveSettings,
 * while Cancel saves nothing and restores the edit session's pending snapshot. The profile combo
 * is rebuilt by refreshProfiles from the activation manager with a fixed default entry at index 0,
 * and the add and remove buttons change that list through their own dialogs before rebuilding it.
 * Time values are edited as whole minutes and stored as milliseconds.
 */
package app.lordevik;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.SyncSettings;
import app.drill.TeamGroup;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.SignedIntegerField;
import app.widgets.StringComboBox;
import app.widgets.TypewriterTextField;
import udb.ActivationDialog;
import udb.ActivationManager;
import udb.EntryDialog;
import udb.UDBManager;

public class SyncSettingsDialog extends JDialog
{
   /**
    * Supplies the session manager, the navigation registry, the main display and the edit session
    * that Cancel rolls back.
    */
   private MainController project;

   /**
    * loadSettings and saveSettings fetch the SyncSettings through it on every call, and onReset
    * clears its file name.
    */
   private Drill projectSettings;

   /**
    * Its isOwner result decides which controls loadSettings enables and whether onReset asks for a
    * second confirmation.
    */
   private LordeVikManager userSession;

   private TeamGroup syncSettings;

   private UDBManager accountRegistry;

   /**
    * Taken from the registry's getDbChecker; gives the band code, password and names for the
    * combo, looks up profile details on save, and stores or removes profiles.
    */
   private ActivationManager syncTarget;

   /**
    * Set to true by onOk and to false by onCancel; onReset and closing the window leave it
    * unchanged.
    */
   private boolean confirmed = false;

   /**
    * Profile name that refreshProfiles tries to reselect after rebuilding the combo; loadSettings
    * sets it from serverHost and onAddProfile from the new entry's name.
    */
   private String selectedProfileName = "";

   private final VerticalFlowLayout topFlow = new VerticalFlowLayout ();
   private final VerticalFlowLayout middleFlow = new VerticalFlowLayout ();
   private final VerticalFlowLayout outerFlow = new VerticalFlowLayout ();
   private final VerticalFlowLayout lowerFlow = new VerticalFlowLayout ();

   private final ScaledLabel titleLabel = new ScaledLabel ();
   private final ScaledLabel subtitleLabel = new ScaledLabel ();

   private final ScaledLabel label11 = new ScaledLabel ();
   private final ScaledLabel label12 = new ScaledLabel ();
   private final ScaledLabel label13 = new ScaledLabel ();
   private final ScaledLabel label14 = new ScaledLabel ();

   private final ScaledLabel label16 = new ScaledLabel ();
   private final ScaledLabel label15 = new ScaledLabel ();

   private final ScaledToggleButton okButton = new ScaledToggleButton ();
   private final ScaledToggleButton cancelButton = new ScaledToggleButton ();
   private final ScaledToggleButton addButton = new ScaledToggleButton ();
   private final ScaledToggleButton removeButton = new ScaledToggleButton ();
   private final ScaledToggleButton resetButton = new ScaledToggleButton ();

   private final NoFocusCheckBox checkBox1 = new NoFocusCheckBox ();
   private final NoFocusCheckBox checkBox2 = new NoFocusCheckBox ();
   private final NoFocusCheckBox checkBox3 = new NoFocusCheckBox ();
   private final NoFocusCheckBox checkBox4 = new NoFocusCheckBox ();
   private final NoFocusCheckBox checkBox5 = new NoFocusCheckBox ();
   private final NoFocusCheckBox checkBox6 = new NoFocusCheckBox ();
   private final TypewriterTextField spinnerA = new TypewriterTextField ();
   private final TypewriterTextField spinnerB = new TypewriterTextField ();

   /**
    * Both show whole minutes, while the settings they map to are kept in milliseconds.
    */
   private final SignedIntegerField minutesField1 = new SignedIntegerField ();
   private final SignedIntegerField minutesField2 = new SignedIntegerField ();

   private final StringComboBox profileCombo = new StringComboBox ();

   private final SizedPanel contentPanel = new SizedPanel ();
   private final SizedPanel buttonBar = new SizedPanel ();
   private final SizedPanel rightButtons = new SizedPanel ();
   private final SizedPanel leftPanel = new SizedPanel ();
   private final SizedPanel groupsPanel = new SizedPanel ();
   private final SizedPanel groupTop = new SizedPanel ();
   private final SizedPanel groupMiddle = new SizedPanel ();
   private final SizedPanel panelOne = new SizedPanel ();
   private final SizedPanel panelTwo = new SizedPanel ();
   private final SizedPanel panelThree = new SizedPanel ();
   private final SizedPanel groupBottom = new SizedPanel ();

   /**
    * Read only while buildLayout runs in the constructor; when true, checkBox2 and checkBox4 are
    * left out of their groups.
    */
   private boolean compact = false;

   /**
    * Constructor
    * @param project MainController
    * @param projectSettings Drill
    */
   public SyncSettingsDialog (MainController project,
                              Drill projectSettings)
   {
      // Owned by the main frame, titled from the localized strings and modal, so setVisible (true)
      // in showDialog blocks until the dialog is hidden.
      super (DisplayUtil.getMainFrame (), LocalizedStrings.getString ("lordeVik.SyncSettings.1"),
             true);

      // An exception anywhere in the setup is printed and swallowed, so the constructor always
      // returns and the dialog may be left only partly set up.
      try
      {
         this.project = project;
         this.projectSettings = projectSettings;
         userSession = project.getLordeVikManager ();
         syncSettings = projectSettings.getSketchData ();
         accountRegistry = project.getNav ();
         // Depends on accountRegistry, so it has to follow the line above.
         syncTarget = accountRegistry.getDbChecker ();

         // Closing from the window frame disposes the dialog without going through onOk or
         // onCancel.
         setDefaultCloseOperation (DISPOSE_ON_CLOSE);

         // Runs before centering, because buildLayout sets the 500 by 450 size that centerDialog
         // positions.
         buildLayout ();

         project.getDisplay ();
         DisplayUtil.centerDialog (this);

         Utils.installButtons (getRootPane (), okButton, cancelButton);
      }
      catch (Exception e)
      {
         e.printStackTrace ();
      }
   }

   private void buildLayout ()
   {
      // Only when Utils.isMac reports true is the dialog kept above other windows.
      if (Utils.isMac ())
      {
         setAlwaysOnTop (true);
      }

      // topFlow
      topFlow.setAlignment (VerticalFlowLayout.LEFT);
      // Four-pixel gaps between the rows of the top group; middleFlow below uses the same values.
      topFlow.setHgap (4);
      topFlow.setVgap (4);

      // middleFlow
      middleFlow.setAlignment (VerticalFlowLayout.LEFT);
      middleFlow.setHgap (4);
      middleFlow.setVgap (4);

      // outerFlow
      outerFlow.setAlignment (VerticalFlowLayout.LEFT);
      // No gaps, so the three bevelled groups stack directly on one another.
      outerFlow.setHgap (0);
      outerFlow.setVgap (0);

      // titleLabel
      titleLabel.setHorizontalAlignment (SwingConstants.LEFT);
      titleLabel.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.2"));
      titleLabel.setFont (DisplayUtil.boldFont (11));

      // subtitleLabel
      subtitleLabel.setHorizontalAlignment (SwingConstants.LEFT);
      subtitleLabel.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.3"));
      subtitleLabel.setFont (DisplayUtil.boldFont (11));

      // label11
      label11.setFont (DisplayUtil.plainFont (11));
      label11.setHorizontalAlignment (SwingConstants.LEFT);
      label11.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.11"));

      // label12
      label12.setFont (DisplayUtil.plainFont (11));
      label12.setHorizontalAlignment (SwingConstants.LEFT);
      label12.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.12"));

      // label13
      label13.setFont (DisplayUtil.plainFont (11));
      label13.setHorizontalAlignment (SwingConstants.LEFT);
      label13.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.13"));

      // label14
      label14.setFont (DisplayUtil.plainFont (11));
      label14.setHorizontalAlignment (SwingConstants.LEFT);
      label14.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.14"));

      // label15
      label15.setFont (DisplayUtil.boldFont (11));
      label15.setHorizontalAlignment (SwingConstants.LEFT);
      label15.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.15"));

      // label16
      label16.setFont (DisplayUtil.plainFont (11));
      label16.setHorizontalAlignment (SwingConstants.LEFT);
      label16.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.16"));

      // okButton
      okButton.setFont (DisplayUtil.plainFont (11));
      okButton.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.4"));
      // Each button and box gets its own listener object, which hands the event to a method of
      // this dialog.
      okButton.addActionListener (new OkListener2 (this));

      // cancelButton
      cancelButton.setFont (DisplayUtil.plainFont (11));
      cancelButton.setText (LocalizedStrings.getString ("track.PageTabOptions.11"));
      cancelButton.addActionListener (new CancelListener2 (this));

      // addButton
      addButton.setFont (DisplayUtil.plainFont (11));
      addButton.setText ("+");
      // A fixed width of 30 keeps the one-character "+" and "-" buttons narrow beside the combo.
      addButton.setFixedWidth (30);
      addButton.addActionListener (new AddProfileListener (this));

      // removeButton
      removeButton.setFont (DisplayUtil.plainFont (11));
      removeButton.setText ("-");
      removeButton.setFixedWidth (30);
      removeButton.addActionListener (new RemoveProfileListener (this));

      // resetButton
      resetButton.setFont (DisplayUtil.plainFont (11));
      resetButton.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.17"));
      resetButton.addActionListener (new ResetListener (this));

      // checkBox1
      checkBox1.setFont (DisplayUtil.plainFont (11));
      checkBox1.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.5"));
      // The check box listeners do nothing; box states are read only when saveSettings runs on OK.
      checkBox1.addActionListener (new NoOpListener4 (this));

      // checkBox2
      checkBox2.setFont (DisplayUtil.plainFont (11));
      checkBox2.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.6"));
      checkBox2.addActionListener (new NoOpListener5 (this));

      // checkBox3
      checkBox3.setFont (DisplayUtil.plainFont (11));
      checkBox3.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.7"));
      checkBox3.addActionListener (new NoOpListener6 (this));

      // checkBox4
      checkBox4.setFont (DisplayUtil.plainFont (11));
      checkBox4.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.8"));
      checkBox4.addActionListener (new NoOpListener7 (this));

      // checkBox5
      checkBox5.setFont (DisplayUtil.plainFont (11));
      checkBox5.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.9"));
      checkBox5.addActionListener (new NoOpListener1 (this));

      // checkBox6
      checkBox6.setFont (DisplayUtil.plainFont (11));
      checkBox6.setText (LocalizedStrings.getString ("lordeVik.SyncSettings.10"));
      checkBox6.addActionListener (new NoOpListener2 (this));

      // profileCombo
      profileCombo.setFont (DisplayUtil.plainFont (11));
      profileCombo.addActionListener (new NoOpListener3 (this));

      // panelOne
      panelOne.setLayout (new BoxLayout2 ());
      // Row for the first time value: label11, the minutes field, then label13.
      panelOne.add (label11);
      panelOne.add (minutesField1);
      panelOne.add (label13);

      // panelTwo
      panelTwo.setLayout (new BoxLayout2 ());
      panelTwo.add (label12);
      panelTwo.add (minutesField2);
      panelTwo.add (label14);

      // panelThree
      panelThree.setLayout (new BoxLayout2 ());
      // Profile row: label16, the combo, then the add and remove buttons.
      panelThree.add (label16);
      panelThree.add (profileCombo);
      panelThree.add (addButton);
      panelThree.add (removeButton);

      // groupTop
      groupTop.setLayout (topFlow);
      groupTop.setBorder (BorderFactory.createLoweredBevelBorder ());
      groupTop.add (titleLabel);
      groupTop.add (panelOne);
      groupTop.add (checkBox1);

      if (!compact)
      {
         groupTop.add (checkBox2);
      }

      // groupMiddle
      groupMiddle.setLayout (middleFlow);
      groupMiddle.setBorder (BorderFactory.createLoweredBevelBorder ());
      groupMiddle.add (subtitleLabel);
      // The middle group holds the second time value and the controls that loadSettings ties to a
      // usable group.
      groupMiddle.add (panelTwo);
      groupMiddle.add (checkBox3);

      if (!compact)
      {
         groupMiddle.add (checkBox4);
      }

      // groupBottom
      groupBottom.setLayout (lowerFlow);
      groupBottom.setBorder (BorderFactory.createLoweredBevelBorder ());
      groupBottom.add (label15);
      groupBottom.add (panelThree);
      groupBottom.add (checkBox5);

      // groupsPanel
      groupsPanel.setLayout (outerFlow);
      groupsPanel.add (groupTop);
      groupsPanel.add (groupMiddle);
      groupsPanel.add (groupBottom);

      // leftPanel
      leftPanel.add (resetButton);

      // rightButtons
      rightButtons.add (new JPanel ());
      rightButtons.add (okButton);
      rightButtons.add (cancelButton);

      // buttonBar
      buttonBar.setLayout (new BorderLayout ());
      buttonBar.setBorder (BorderFactory.createLoweredBevelBorder ());
      // OK and Cancel sit at the right edge of the bar and Reset at the left.
      buttonBar.add (rightButtons, BorderLayout.EAST);
      buttonBar.add (leftPanel, BorderLayout.WEST);

      // contentPanel
      contentPanel.setLayout (new BorderLayout ());
      // The groups take the top and the button bar the bottom; the center stays empty and takes up
      // the spare height of the fixed window size.
      contentPanel.add (groupsPanel, BorderLayout.NORTH);
      contentPanel.add (buttonBar, BorderLayout.SOUTH);

      setSize (500, 450);
      getContentPane ().add (contentPanel);
   }

   private void refreshProfiles ()
   {
      // Clearing first makes the repeated calls from loadSettings, onAddProfile and
      // onRemoveProfile rebuild the list instead of appending to it.
      profileCombo.removeAllItems ();

      // Index 0 is always this default entry built from the band code, and saveSettings treats
      // index 0 as having no named profile.
      profileCombo.addItem (LocalizedStrings.getString ("UDBActivateDialog.12") + " " +
                            syncTarget.getBandCode ());

      String[] bands = syncTarget.getBandNames ();
      String selected = null;

      for (int i = 0; i < bands.length; ++i)
      {
         String band = bands[i];

         // Empty names are skipped, so combo indexes do not follow array indexes: bands {"A", "",
         // "B"} give the items default, "A", "B".
         if (!band.isEmpty ())
         {
            profileCombo.addItem (band);

            // Matching ignores case.
            if (band.equalsIgnoreCase (selectedProfileName))
            {
               selected = band;
            }
         }
      }

      // With no match, including an empty stored name, the default entry at index 0 is chosen;
      // after onRemoveProfile drops the selected profile, the combo falls back to it.
      if (selected == null)
      {
         profileCombo.setSelectedIndex (0);
      }
      else
      {
         profileCombo.setSelectedItem (selectedProfileName);
      }
   }

   /**
    * Fills the controls from the group's sync settings.
    */
   private void loadSettings ()
   {
      // Fetched fresh on each call, so each showing reflects the current settings.
      SyncSettings settings = projectSettings.getSketchData ().getSettings ();
      boolean usable = projectSettings.getSketchData ().isUsable ();
      boolean owner = userSession.isOwner ();

      checkBox1.setSelected (settings.autoStart);
      checkBox2.setSelected (settings.verbose);
      checkBox3.setSelected (settings.secure);
      checkBox4.setSelected (settings.compress);
      // Milliseconds become whole minutes by integer division: 300000 shows as 5, while 90000
      // shows as 1 and would be saved back as 60000.
      minutesField1.setIntValue (settings.timeoutMs / 60000);
      minutesField2.setIntValue (settings.pollIntervalMs / 60000);
      checkBox5.setSelected (settings.retry);
      checkBox6.setSelected (settings.debug);

      // Set before refreshProfiles runs at the end, so the stored host is selected in the rebuilt
      // combo.
      selectedProfileName = settings.serverHost;

      // Need a usable group and ownership
      checkBox3.setEnabled (usable && owner);
      checkBox4.setEnabled (usable && owner);
      minutesField2.setEnabled (usable && owner);
      subtitleLabel.setEnabled (usable && owner);
      label12.setEnabled (usable && owner);
      label14.setEnabled (usable && owner);

      // Owner can change these
      checkBox1.setEnabled (owner && owner);
      checkBox2.setEnabled (owner && owner);
      checkBox5.setEnabled (owner && owner);
      checkBox6.setEnabled (owner && owner);
      spinnerA.setEnabled (owner && owner);
      spinnerB.setEnabled (owner && owner);
      profileCombo.setEnabled (owner && owner);
      label15.setEnabled (owner);
      label16.setEnabled (owner);
      addButton.setEnabled (owner);
      removeButton.setEnabled (owner);

      // Runs last so that it sees the selectedProfileName set above and reads the current profile
      // list.
      refreshProfiles ();
   }

   /**
    * Writes the control values back to the group's sync settings.
    */
   private void saveSettings ()
   {
      // Values are written straight into the live SyncSettings object.
      SyncSettings settings = projectSettings.getSketchData ().getSettings ();

      settings.autoStart = checkBox1.isSelected ();
      settings.verbose = checkBox2.isSelected ();
      settings.secure = checkBox3.isSelected ();
      settings.compress = checkBox4.isSelected ();
      // Minutes go back to milliseconds: 5 becomes 300000.
      settings.timeoutMs = minutesField1.getIntValue () * 60000;
      settings.pollIntervalMs = minutesField2.getIntValue () * 60000;

      // Index 0 is the default entry and -1 means nothing is selected; both take the else branch.
      if (profileCombo.getSelectedIndex () > 0)
      {
         String selectedItem = (String)profileCombo.getSelectedItem ();
         // lookupBand has to return at least two ';'-separated fields: for "a;b", serverPath gets
         // "a" and proxyHost gets "b", and a result without ';' makes parts[1] throw.
         String[] parts = syncTarget.lookupBand (selectedItem).split (";");

         settings.serverHost = selectedItem;
         settings.serverPath = parts[0];
         settings.proxyHost = parts[1];
      }
      else
      {
         // The default entry stores an empty host name, which refreshProfiles never matches, so
         // the next load selects index 0 again.
         settings.serverHost = "";
         settings.serverPath = syncTarget.getBandCode ();
         settings.proxyHost = syncTarget.getBandPassword ();
      }

      settings.retry = checkBox5.isSelected ();
      settings.debug = checkBox6.isSelected ();
   }

   /**
    * Asks for a new profile, stores it and selects it.
    * @param event ActionEvent
    */
   final void onAddProfile (ActionEvent event)
   {
      EntryDialog dialog = new EntryDialog (project);

      // An unconfirmed entry dialog leaves the profile list and the selection as they were.
      if (!dialog.isConfirmed ())
      {
         return;
      }

      syncTarget.storeSetting (dialog.getName (),
                               dialog.getCode (), dialog.getExtra ());

      // Remembered so the rebuilt combo selects the new profile; it reaches the settings only if
      // OK follows.
      selectedProfileName = dialog.getName ();

      refreshProfiles ();
   }

   /**
    * Resets the session after confirmation.
    * @param event ActionEvent
    */
   final void onReset (ActionEvent event)
   {
      // First confirmation; any answer other than OK ends the reset here.
      int result = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (),
                                               LocalizedStrings.getString ("lordeVik.SyncSettings.18"),
                                               LocalizedStrings.getString ("lordeVik.SyncSettings.19"),
                    1);

      if (result != JOptionPane.OK_OPTION)
      {
         return;
      }

      // Owners get a second confirmation, while for others result still holds OK from the first
      // dialog and they go straight to the reset.
      if (userSession.isOwner ())
      {
         result = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (),
                                              LocalizedStrings.getString ("lordeVik.SyncSettings.20"),
                                              LocalizedStrings.getString ("lordeVik.SyncSettings.21"),
                       1);
      }

      if (result == JOptionPane.OK_OPTION)
      {
         // The session is reset, the drill's file name cleared and the dialog hidden, with
         // confirmed untouched and the controls not saved.
         userSession.getSession ().reset ();
         projectSettings.setFileNameInternal (null);
         setVisible (false);
      }
   }

   /**
    * Asks for a profile and removes it.
    * @param event ActionEvent
    */
   final void onRemoveProfile (ActionEvent event)
   {
      ActivationDialog dialog = new ActivationDialog (project);

      if (!dialog.isConfirmed ())
      {
         return;
      }

      // selectedProfileName is left as it is, so if it named the removed profile the rebuild falls
      // back to index 0.
      syncTarget.removeSetting (dialog.getSelectedItem ());

      refreshProfiles ();
   }

   /**
    * Saves the settings and closes the dialog.
    * @param event ActionEvent
    */
   final void onOk (ActionEvent event)
   {
      // confirmed is set before the save and the hide, so a caller resuming after the modal
      // setVisible sees true.
      confirmed = true;
      saveSettings ();

      // Hiding ends the modal wait in showDialog; the dialog is hidden, not disposed, so it can be
      // shown again.
      setVisible (false);
   }

   /**
    * Closes the dialog without saving.
    * @param event ActionEvent
    */
   final void onCancel (ActionEvent event)
   {
      confirmed = false;
      // Cancel also rolls the drill back to the pending snapshot, which OK does not do.
      project.getEditSession ().restorePendingSnapshot (false);

      // The controls are not saved, and the next showDialog reloads them from the settings.
      setVisible (false);
   }

   /**
    * Loads the settings and shows the dialog.
    */
   public void showDialog ()
   {
      // Reloads the controls and the profile list each time, dropping edits left from an earlier
      // cancelled showing.
      loadSettings ();
      // The dialog is modal, so this call returns only after OK, Cancel, Reset or a window close.
      setVisible (true);
   }
}

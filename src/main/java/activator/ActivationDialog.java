/*
 * Runs the licensing wizard as a modal dialog. A CardLayout holds one panel per step, and
 * onNextClicked picks the next step by checking which panel is showing. Server work runs as job
 * lists on the FTPJobManager. Each list is tagged with one of this instance's client ids, and the
 * JobListener callbacks use those ids to send each outcome to a handler. Handlers write the result
 * into the LicenseManager and ViewPreferences taken from the MainController, then move the wizard
 * on through one-shot Swing timers, so the card switch runs after the current event or callback
 * has returned.
 */
package activator;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import teltetec.BlockFile;
import teltetec.DownloadException;
import teltetec.DownloadTask;
import teltetec.DownloadUtils;
import teltetec.FTPJobManager;
import teltetec.JobEvent;
import teltetec.JobListener;
import teltetec.LicenseFile;
import app.purchase.PurchaseDialog;
import app.setup.AppBrand;
import app.util.AppVersion;
import app.util.Checksum;
import app.util.FileUtil;
import app.util.HttpHelper;
import app.util.IniFile;
import app.util.LicenseKey;
import app.util.Utils;
import app.widgets.DelayedLabel;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Implements JobListener so that the second constructor can register it with the job manager;
 * closeDialog is where it is removed again.
 */
public class ActivationDialog extends JDialog implements JobListener
{
   /**
    * Client ids that tag the job lists this dialog submits. Adding 1 to 5 to hashCode keeps the
    * five ids distinct within one instance. onJobFinished, onJobAborted and onTaskStarted compare
    * each event against them, and ignore events that match none.
    */
   private int stepDoneId = hashCode() + 1;
   int stepNeedsInputId = hashCode() + 2;
   private int stepFailedId = hashCode() + 3;
   private int stepPurchaseId = hashCode() + 4;
   private int stepRetryId = hashCode() + 5;
   /**
    * Task id that addTask returned for the message task in the latest trial job list.
    * onTaskStarted acts only when a task with this id starts; the value is -1 until runTrialSetup
    * or showTrialPanel builds a list.
    */
   private long modified = -1L;
   private final int CODE_OK = 0;
   private final int CODE_WAIT = 1;
   private final int CODE_FAIL = 2;
   private final int CODE_CANCEL = 3;
   int dialogHeight = 365;
   MainController activator = null;
   /**
    * When true, closing or cancelling goes through the exit panel or restricts the license, and a
    * failed key check can end on the exit panel; showWelcome and showDialogModal set it back to
    * true.
    */
   private boolean allowCancel = true;
   FTPJobManager session = null;
   LicenseManager settings = null;
   private ViewPreferences registry = null;
   ActivationPanelBase currentPanel = null;
   /**
    * Only ever checked for emptiness here. showPanel enables Back only when it holds entries, and
    * goNextLater does nothing when it is empty.
    */
   Vector pendingSteps = new Vector<>();
   /**
    * Number of invalid online serials entered so far; see validateSerialAttempts.
    */
   private int failureCount = 0;
   /**
    * One panel per wizard step. buildLayout adds each one to cardPanel under its getCardName(),
    * and onNextClicked compares currentPanel with these references.
    */
   private MainSelectionPanel welcomePanel;
   private ActivationCodePanel serialPanel;
   private InfoPanel skipPanel;
   SuccessPanel networkPanel;
   MessagePanel messagePanel;
   private InfoPanel keyPanel;
   private InfoPanel donePanel;
   private SerialNumberPanel onlinePanel;
   ProgressPanel statusPanel;
   private NewAccountInfoPanel ownerPanel;
   private SatelliteController infoPanel;
   private ActivationResult trialPanel;
   InfoPanel exitPanel;
   ScalableButton nextButton = new ScalableButton();
   ScalableButton backButton = new ScalableButton();
   ScalableButton cancelButton = new ScalableButton();
   private JPanel separatorPanel = new JPanel();
   private ScalableLabel headerLabel = new ScalableLabel();
   ScaledTextArea bodyText = new ScaledTextArea();
   DelayedLabel subtitleLabel = new DelayedLabel();
   private VerticalFlowLayout footerLayout = new VerticalFlowLayout();
   private JPanel headerPanel = new JPanel();
   private VerticalFlowLayout headerLayout = new VerticalFlowLayout();
   private Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
   private JPanel northPanel = new JPanel();
   private CardLayout cardLayout = new CardLayout();
   private JPanel cardPanel = new JPanel();
   private JPanel eastPanel = new JPanel();
   private JPanel westPanel = new JPanel();
   private BorderLayout southLayout = new BorderLayout();
   private JPanel southPanel = new JPanel();
   private BorderLayout rootLayout = new BorderLayout();
   private JPanel rootPanel = new JPanel();
   /**
    * completeRegistration reads this before calling sendActivation; showWelcome and
    * showDialogModal set it to false.
    */
   private boolean finished = false;
   /**
    * Highlight timer that fires every 500 ms. setNextEnabled(true) starts it;
    * setNextEnabled(false) stops it and restores the Next button's plain black look.
    */
   private Timer refreshTimer = new Timer(500, new ToggleHighlightListener(this));

   /**
    * Builds the panels and layout only. No controller is supplied, so settings, registry and
    * session stay null and no job listener is registered; any method that uses them needs the
    * second constructor.
    */
   public ActivationDialog()
   {
      try
      {
         // When Utils.isMac() is true the dialog is kept above other windows.
         if(Utils.isMac())
         {
            this.setAlwaysOnTop(true);
         }
         this.welcomePanel = new MainSelectionPanel();
         this.serialPanel = new ActivationCodePanel();
         this.skipPanel = new InfoPanel("activator.SkipPanel.0");
         this.networkPanel = new SuccessPanel();
         this.messagePanel = new MessagePanel();
         this.keyPanel = new InfoPanel("activator.KeyPanel.0");
         this.donePanel = new InfoPanel("activator.OnlineSetupPanel.0");
         this.onlinePanel = new SerialNumberPanel();
         this.statusPanel = new ProgressPanel();
         this.ownerPanel = new NewAccountInfoPanel();
         this.infoPanel = new SatelliteController();
         this.trialPanel = new ActivationResult();
         this.exitPanel = new InfoPanel("activator.ExitPanel.0");
         this.buildLayout();
      }
      catch(Exception e)
      {
         // A failure here is printed and swallowed, which leaves the dialog partly built.
         e.printStackTrace();
      }
   }

   public ActivationDialog(MainController activator)
   {
      // Modal child of the main frame, with a localized title.
      super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.11"), true);

      try
      {
         this.activator = activator;
         // The license manager comes from getGameWindow(), the preferences from getSessionState()
         // and the job manager from getEngine(). Later code uses all three without null checks.
         this.settings = activator.getGameWindow();
         this.registry = activator.getSessionState();
         this.session = activator.getEngine();
         this.welcomePanel = new MainSelectionPanel(this);
         this.serialPanel = new ActivationCodePanel(this);
         this.skipPanel = new InfoPanel(this, "activator.SkipPanel.0");
         this.networkPanel = new SuccessPanel(this);
         this.messagePanel = new MessagePanel();
         this.keyPanel = new InfoPanel(this, "activator.KeyPanel.0");
         this.donePanel = new InfoPanel(this, "activator.OnlineSetupPanel.0");
         this.onlinePanel = new SerialNumberPanel(this);
         this.statusPanel = new ProgressPanel(this);
         this.trialPanel = new ActivationResult(this);
         this.ownerPanel = new NewAccountInfoPanel(this);
         this.infoPanel = new SatelliteController(this);
         this.exitPanel = new InfoPanel(this, "activator.ExitPanel.0");
         // 2 is DISPOSE_ON_CLOSE. processWindowEvent does its own closing work before passing the
         // event to super, which then applies this default.
         this.setDefaultCloseOperation(2);
         this.buildLayout();
         // These run after buildLayout so that they replace the orange backgrounds it sets.
         this.southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
         this.headerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
         this.refreshTimer.setRepeats(true);
         // An installed license fills in the online serial panel with its stored prefix; otherwise
         // the panel gets null.
         if(this.settings.isInstalled())
         {
            this.onlinePanel.setProductCode(this.settings.getSNPrefix());
         }
         else
         {
            this.onlinePanel.setProductCode(null);
         }

         // The size is set before centerDialog so that centering uses the final dimensions.
         this.setSize(new Dimension(625, 600));
         activator.getDisplay();
         DisplayUtil.centerDialog(this);
         Utils.installButtons(this.getRootPane(), this.nextButton, this.cancelButton);
         // Job events reach this dialog from here on; closeDialog removes the listener.
         this.session.addListener(this);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Builds the fixed frame. The north holds a header stack: bold title, red subtitle, separator
    * and wrapped read-only body text. The step cards go in the center. The south has Cancel on the
    * left and Back and Next on the right. In the Font calls, style 1 is bold and 0 is plain;
    * alignment 0 is centered.
    */
   private void buildLayout()
   {
      this.bodyText.setBorder(null);
      this.rootPanel.setLayout(this.rootLayout);
      this.rootPanel.setBackground(Color.lightGray);
      this.rootPanel.setOpaque(true);
      this.headerLabel.setFont(new Font("Dialog", 1, 12));
      this.headerLabel.setHorizontalAlignment(0);
      StringBuilder headerText = new StringBuilder();
      // HTML lets the label center two localized lines separated by a line break.
      this.headerLabel.setText(headerText.append("<html><center>").append(LocalizedStrings.getString("Activator.13")).append("<br>").append(LocalizedStrings.getString("Activator.14")).toString());
      this.bodyText.setBackground(Color.lightGray);
      this.bodyText.setFont(new Font("Dialog", 0, 12));
      this.bodyText.setOpaque(true);
      this.bodyText.setEditable(false);
      this.bodyText.setMargin(new Insets(5, 5, 5, 5));
      this.bodyText.setLineWrap(true);
      this.bodyText.setWrapStyleWord(true);
      this.subtitleLabel.setFont(new Font("Dialog", 1, 12));
      this.subtitleLabel.setForeground(Color.red);
      this.subtitleLabel.setHorizontalAlignment(0);
      this.subtitleLabel.setText(LocalizedStrings.getString("Activator.17"));
      this.nextButton.addActionListener(new ForwardActionListener(this));
      this.nextButton.setFont(new Font("Dialog", 0, 11));
      this.nextButton.setPreferredSize(new Dimension(150, 23));
      this.nextButton.setText(LocalizedStrings.getString("Activator.19"));
      this.northPanel.setLayout(this.headerLayout);
      this.northPanel.setBorder(this.panelBorder);
      this.headerPanel.setBackground(Color.orange);
      this.headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      this.headerPanel.setLayout(this.footerLayout);
      this.cardPanel.setLayout(this.cardLayout);
      this.southPanel.setLayout(this.southLayout);
      this.separatorPanel.setBorder(BorderFactory.createRaisedBevelBorder());
      this.separatorPanel.setOpaque(true);
      this.separatorPanel.setPreferredSize(new Dimension(3, 3));
      this.cancelButton.setFont(new Font("Dialog", 0, 11));
      this.cancelButton.setPreferredSize(new Dimension(150, 23));
      this.cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
      this.cancelButton.addActionListener(new SecondForwardActionListener(this));
      this.backButton.setPreferredSize(new Dimension(150, 23));
      this.backButton.setText(LocalizedStrings.getString("Activator.22"));
      this.backButton.addActionListener(new BackActionListener(this));
      this.southPanel.setBackground(Color.orange);
      this.southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      this.westPanel.setOpaque(true);
      this.eastPanel.setOpaque(true);
      this.serialPanel.setOpaque(true);
      this.cardPanel.setOpaque(true);
      this.northPanel.add(this.headerPanel);
      this.headerPanel.add(this.headerLabel);
      this.headerPanel.add(this.subtitleLabel);
      this.headerPanel.add(this.separatorPanel);
      this.headerPanel.add(this.bodyText);
      this.westPanel.add(this.cancelButton);
      this.eastPanel.add(this.backButton);
      this.eastPanel.add(this.nextButton);
      this.rootPanel.add(this.cardPanel, "Center");
      this.rootPanel.add(this.northPanel, "North");
      this.rootPanel.add(this.southPanel, "South");
      this.southPanel.add(this.westPanel, "West");
      this.southPanel.add(this.eastPanel, "East");
      // showPanel switches cards by the same getCardName() values. If two panels returned the same
      // name, the CardLayout would map that name to only one of them.
      this.cardPanel.add(this.serialPanel, this.serialPanel.getCardName());
      this.cardPanel.add(this.welcomePanel, this.welcomePanel.getCardName());
      this.cardPanel.add(this.networkPanel, this.networkPanel.getCardName());
      this.cardPanel.add(this.messagePanel, this.messagePanel.getCardName());
      this.cardPanel.add(this.keyPanel, this.keyPanel.getCardName());
      this.cardPanel.add(this.donePanel, this.donePanel.getCardName());
      this.cardPanel.add(this.onlinePanel, this.onlinePanel.getCardName());
      this.cardPanel.add(this.statusPanel, this.statusPanel.getCardName());
      this.cardPanel.add(this.ownerPanel, this.ownerPanel.getCardName());
      this.cardPanel.add(this.infoPanel, this.infoPanel.getCardName());
      this.cardPanel.add(this.trialPanel, this.trialPanel.getCardName());
      this.cardPanel.add(this.skipPanel, this.skipPanel.getCardName());
      this.cardPanel.add(this.exitPanel, this.exitPanel.getCardName());
      this.getContentPane().add(this.rootPanel, "Center");
   }

   /**
    * Unregisters from the job manager, then hides the dialog without disposing it. Hiding also
    * ends the polling loop in showDialogModal.
    */
   private void closeDialog()
   {
      this.session.removeListener(this);
      this.setVisible(false);
   }

   /**
    * Stops the Next highlight before switching and calls onHide on the outgoing panel. It then
    * shows and records the new card and enables Back only if pendingSteps is not empty. A
    * DelayedRefresh is created with this dialog and not kept.
    */
   void showPanel(ActivationPanelBase newPanel)
   {
      this.setNextEnabled(false);
      if(this.currentPanel != null)
      {
         this.currentPanel.onHide();
      }

      this.cardLayout.show(this.cardPanel, newPanel.getCardName());
      this.currentPanel = newPanel;
      this.backButton.setEnabled(!this.pendingSteps.isEmpty());
      new DelayedRefresh(this);
   }

   private void showPanelLater(ActivationPanelBase panel)
   {
      // A one-shot 1 ms Swing timer runs NavigateListener on the event thread after the current
      // handler or job callback returns. This local timer shadows the refreshTimer field.
      Timer refreshTimer = new Timer(1, new NavigateListener(this, panel));
      refreshTimer.setRepeats(false);
      refreshTimer.start();
   }

   /**
    * Called by onBackClicked after jobs are aborted. It schedules BackListener in the same
    * deferred way, and only when pendingSteps has entries.
    */
   private void goNextLater()
   {
      if(!this.pendingSteps.isEmpty())
      {
         Timer refreshTimer = new Timer(1, new BackListener(this));
         refreshTimer.setRepeats(false);
         refreshTimer.start();
      }
   }

   private void showStatusLater()
   {
      Timer refreshTimer = new Timer(1, new ShowStatusListener(this));
      refreshTimer.setRepeats(false);
      refreshTimer.start();
   }

   /**
    * Defers ShowResultListener by one timer tick. The listener is built from this dialog only.
    */
   private void showResultLater(boolean good)
   {
      Timer refreshTimer = new Timer(1, new ShowResultListener(this));
      refreshTimer.setRepeats(false);
      refreshTimer.start();
   }

   /**
    * Defers the exit card. Cancel uses this when cancelling is allowed, and so does a
    * registerLicense result of 1.
    */
   private void showExitLater()
   {
      Timer refreshTimer = new Timer(1, new NavigateListener(this, this.exitPanel));
      refreshTimer.setRepeats(false);
      refreshTimer.start();
   }

   /**
    * A job start needs no handling; status text comes from onTaskStarted instead.
    */
   @Override
   public void onJobStarted(JobEvent event)
   {
   }

   /**
    * Routes a finished job list by its client id. stepDoneId (online setup) finishes setup,
    * stepNeedsInputId runs the key checks, stepPurchaseId (the job from submitRegistration)
    * registers the logged key, and both trial ids end in showPurchaseFailed.
    */
   @Override
   public void onJobFinished(JobEvent event)
   {
      if(event.matchesClient(this.stepDoneId))
      {
         this.finishSetup(false);
      }
      else if(event.matchesClient(this.stepNeedsInputId))
      {
         this.checkProductKey();
      }
      else if(event.matchesClient(this.stepPurchaseId))
      {
         this.useExistingKey();
      }
      else if(event.matchesClient(this.stepFailedId))
      {
         this.showPurchaseFailed();
      }
      else if(event.matchesClient(this.stepRetryId))
      {
         this.showPurchaseFailed();
      }

   }

   /**
    * A stepNeedsInputId abort with an auth error goes to ownerPanel to collect account details.
    * The same id with any other error code falls through to the generic status message below, as
    * do ids this dialog does not know.
    */
   @Override
   public void onJobAborted(JobEvent event)
   {
      if(event.matchesClient(this.stepNeedsInputId))
      {
         if(event.getErrorCode() == DownloadException.ERROR_AUTH)
         {
            this.showPanelLater(this.ownerPanel);
            return;
         }
      }
      else
      {
         if(event.matchesClient(this.stepDoneId))
         {
            // The online setup list failed, so the wizard ends on the exit-only error screen.
            this.showError(event);
            return;
         }

         if(event.matchesClient(this.stepFailedId))
         {
            // Both trial job lists report their failures the same way.
            this.showFailure(event);
            return;
         }

         if(event.matchesClient(this.stepRetryId))
         {
            this.showFailure(event);
            return;
         }
      }

      // Any other failure is reported on the status panel and the user may go back
      this.statusPanel.setMessage(LocalizedStrings.getString("Activator.33") + event.getErrorMessage());
      this.backButton.setEnabled(true);
      this.nextButton.setEnabled(false);
   }

   /**
    * Every task start shows its description on statusPanel. When a trial list reaches the task
    * whose id is stored in modified, the account prefs are changed before the mkdir task that
    * follows it in the list, and then resumeIfPending is called on the session.
    */
   @Override
   public void onTaskStarted(JobEvent event)
   {
      this.statusPanel.setMessage(event.getDescription());
      if(event.matchesClient(this.stepFailedId) && event.matchesTask(this.modified))
      {
         this.applyPurchaseKey();
         this.session.resumeIfPending();
      }

      if(event.matchesClient(this.stepRetryId) && event.matchesTask(this.modified))
      {
         this.clearPurchaseKey();
         this.session.resumeIfPending();
      }

   }

   @Override
   public void onConnectionStatus(JobEvent event)
   {
   }

   @Override
   public void onInstallationStatus(JobEvent event)
   {
   }

   @Override
   public void onFileTransferProgress(JobEvent event)
   {
   }

   @Override
   public void onInstallationApproved(JobEvent event)
   {
   }

   @Override
   public void onInstallationBanned(JobEvent event)
   {
   }

   @Override
   public void onTaskFinished(JobEvent event)
   {
   }

   /**
    * Reached by pressing Next on infoPanel. Only a successful server registration enables Next
    * and, while finished is false, builds and applies the key locally. A failed request changes
    * nothing, and the user stays on the panel.
    */
   private void completeRegistration()
   {
      if(this.registerWithServer())
      {
         this.setNextEnabledState(true);
         if(!this.finished)
         {
            this.sendActivation();
         }
      }
   }

   /**
    * On closing, the current panel gets onHide. If cancelling is allowed, the license is also
    * restricted and a message is shown, all before super applies the dispose-on-close default. On
    * opening, focus goes to the current panel.
    */
   @Override
   public void processWindowEvent(WindowEvent event)
   {
      if(event.getID() == WindowEvent.WINDOW_CLOSING)
      {
         if(this.currentPanel != null)
         {
            this.currentPanel.onHide();
         }

         if(this.allowCancel)
         {
            this.settings.setRestricted(true);
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.34"), LocalizedStrings.getString("Activator.35"), 1);
         }
      }

      if(event.getID() == WindowEvent.WINDOW_OPENED)
      {
         if(this.currentPanel != null)
         {
            this.currentPanel.requestFocus();
         }
      }

      super.processWindowEvent(event);
   }

   void onNextClicked(ActionEvent event)
   {
      // Next also serves as Exit. showError and showFailure relabel it with common.Exit, and this
      // text check then closes the dialog whatever card is showing.
      if(this.nextButton.getText().equalsIgnoreCase(LocalizedStrings.getString("common.Exit")))
      {
         this.closeDialog();
      }
      else if(this.currentPanel == this.welcomePanel)
      {
         // Skip opens the purchase dialog, restricts the license and sets SkipPurchaseInfoOnce for
         // one later start. Free trial sets SkipActivator instead. Any choice other than these two
         // or an activation code leads to online serial entry.
         if(this.welcomePanel.isSkipSelected())
         {
            PurchaseDialog.openNewPurchase(DisplayUtil.getMainFrame(), this.activator);
            this.settings.setRestricted(true);
            this.registry.setSetupBoolean("SkipPurchaseInfoOnce", true);
            this.closeDialog();
         }
         else if(this.welcomePanel.isFreeTrialSelected())
         {
            this.registry.setSetupBoolean("SkipActivator", true);
            this.settings.setRestricted(true);
            this.closeDialog();
         }
         else if(this.welcomePanel.isActivationCodeSelected())
         {
            this.showPanelLater(this.serialPanel);
         }
         else
         {
            this.showPanelLater(this.onlinePanel);
         }
      }
      else if(this.currentPanel == this.serialPanel)
      {
         this.handleSerialPanel();
      }
      else if(this.currentPanel == this.onlinePanel)
      {
         // The serial body is passed on only after it is valid; a DelayedCall is then created with
         // it.
         if(this.validateSerialAttempts())
         {
            new DelayedCall(this, this.onlinePanel.getSerialBody());
         }
      }
      else if(this.currentPanel == this.ownerPanel)
      {
         this.showPanelLater(this.infoPanel);
      }
      else if(this.currentPanel == this.infoPanel)
      {
         this.completeRegistration();
      }
      else if(this.currentPanel == this.donePanel)
      {
         this.runOnlineSetup();
      }
      else if(this.currentPanel == this.keyPanel)
      {
         this.showPanelLater(this.donePanel);
      }
      else if(this.currentPanel == this.skipPanel)
      {
         this.closeDialog();
      }
      else if(this.currentPanel == this.trialPanel)
      {
         this.submitRegistration();
      }
      else if(this.currentPanel == this.exitPanel)
      {
         // exitPanel starts the trial job list, which ends in showPurchaseFailed when it finishes.
         this.runTrialSetup();
      }

   }

   void onBackClicked(ActionEvent event)
   {
      // Running jobs are aborted before the wizard steps back.
      this.session.abortTasks();
      this.goNextLater();
   }

   /**
    * Aborts running jobs. It then shows the exit panel if cancelling is allowed, or closes at once
    * otherwise.
    */
   void onCancelClicked(ActionEvent event)
   {
      this.session.abortTasks();
      if(this.allowCancel)
      {
         this.showExitLater();
      }
      else
      {
         this.closeDialog();
      }

   }

   /**
    * A valid serial clears the rejected flag but does not reset failureCount. For example, an
    * invalid entry warns (count becomes 1); a valid one passes; the next invalid entry sees 1 and
    * exits.
    */
   private boolean validateSerialAttempts()
   {
      if(this.onlinePanel.isSerialValid())
      {
         this.activator.getSessionState().setSerialRejected(false);
         return true;
      }
      else
      {
         // The first invalid serial only warns; the second one exits the application
         if(this.failureCount == 0)
         {
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.39"), LocalizedStrings.getString("Activator.40"), 0);
         }
         else
         {
            this.activator.getSessionState().setSerialRejected(true);
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.41"), LocalizedStrings.getString("Activator.42"), 0);
            // System.exit ends the whole JVM, so the increment below never runs for the second
            // failure.
            System.exit(0);
         }

         ++this.failureCount;
         return false;
      }
   }

   // Returns 0 to retry, 1 to show the exit panel, 2 when registered and 3 to close the dialog
   private int registerLicense(String owner, String code, String serialBody, boolean precheck)
   {
      LicenseKey key;

      // 3DJV serials are checked without an owner name
      if(code.equalsIgnoreCase("3djv"))
      {
         key = new LicenseKey("", serialBody, AppBrand.installationSeedName(), false);
      }
      else
      {
         key = new LicenseKey(owner, serialBody, AppBrand.installationSeedName(), precheck);
      }

      // On a valid key the license record is rewritten. Deauthorization and restrictions are
      // cleared, and owner and serial prefix are stored. DDate and BlockDate are stored as empty
      // strings when the key has none, so values from an earlier license do not remain. SNPrefix
      // is written only for a non-empty code.
      if(key.validate(true))
      {
         this.settings.setDeauthorized(false);
         this.settings.setLicensingString("Name", owner);
         this.settings.setLicensingString("SN", key.getPrefix());
         this.settings.clearRestrictions();
         if(code.length() > 0)
         {
            this.settings.setLicensingString("SNPrefix", code);
         }

         // The install time is stored as decimal epoch milliseconds.
         this.settings.setLicensingString("InstallDate", (new Long(System.currentTimeMillis())).toString());
         // Keys flagged as using a placeholder store LicenseKey.PLACEHOLDER_ID instead of this
         // machine's id.
         if(key.getUsesPlaceholderId())
         {
            this.settings.setLicensingString("ComputerID", LicenseKey.PLACEHOLDER_ID);
         }
         else
         {
            this.settings.setLicensingString("ComputerID", LicenseKey.getMachineId());
         }

         // An empty owner leaves the account entry unchanged; otherwise it becomes prefix, dot,
         // owner, so prefix "ABC" and owner "owner" give "ABC.owner".
         if(owner.length() > 0)
         {
            this.registry.setAccount("home1", key.getPrefix() + '.' + owner);
         }

         if(key.hasSubscription())
         {
            this.settings.setLicensingString("DDate", Long.toString(key.getSubscriptionExpiry()));
         }
         else
         {
            this.settings.setLicensingString("DDate", "");
         }

         if(key.hasVersionExpiry())
         {
            this.settings.setLicensingString("BlockDate", key.getVersionExpiry());
         }
         else
         {
            this.settings.setLicensingString("BlockDate", "");
         }

         if(code.equals("3DJV"))
         {
            this.settings.setSecurityFlag(LicenseManager.TYPE_TWO, false);
         }

         this.settings.setSNPrefix(AppVersion.getCurrentVersion());
         this.autoFillPlugins();
         // Even a valid key returns 1, which leads to the exit panel, when the settings still
         // report the demo as expired.
         return this.settings.isDemoExpired()?1:2;
      }
      else
      {
         // Shows the key's own message followed by a localized prompt. A result of 0 returns 0
         // (retry). Any other answer returns 3 when cancelling isn't allowed or a license is
         // installed, and 1 otherwise.
         int choice = MessageDialog.showOkCancel(this, key.getMessage() + LocalizedStrings.getString("Activator.59"), LocalizedStrings.getString("Activator.60"), 1);
         if(choice == 0)
         {
            return 0;
         }
         else if(!this.allowCancel)
         {
            return 3;
         }
         else
         {
            return this.settings.isInstalled()?3:1;
         }
      }
   }

   /**
    * Shows progress and starts the server task list under stepDoneId; finishSetup handles its
    * completion and showError its abort. If the list cannot start, messagePanel gets the exception
    * text. showError(null) keeps that text, because it sets messages only for a non-null event.
    */
   private void runOnlineSetup()
   {
      try
      {
         statusPanel.setTitle(LocalizedStrings.getString("Activator.61"));
         this.showPanelLater(this.statusPanel);
         this.session.startTaskListFor(this.stepDoneId, true);
      }
      catch(DownloadException e)
      {
         this.messagePanel.setMessage(LocalizedStrings.getString("Activator.62") + e.getMessage());
         this.showError(null);
      }

   }

   /**
    * Runs only when the license is not reported as allowed. If the tag file exists in the lib
    * path, an IniFile is built from it, the file is deleted, and the plug-in codes listed under
    * AUTOFILL/Plugins are enabled.
    */
   private void autoFillPlugins()
   {
      if(!this.settings.isAllowed())
      {
         String autoPlugins = this.activator.getProfile().resolveLibPath("autoFill.PLUGINS.tag");
         if(FileUtil.fileExists(autoPlugins))
         {
            IniFile readIni = new IniFile(autoPlugins);
            FileUtil.deleteFile(autoPlugins);
            this.registry.enablePlugInCodes(readIni.getStringArray("AUTOFILL", "Plugins"));
         }
      }
   }

   /**
    * Copies licensee data from the server account prefs into the account entry, Name and SN
    * prefix. If the log holds a serial for this installation's config value, it is reformatted
    * through LicenseKey and registered with precheck on; an empty lookup skips this. Passing false
    * also queues the status panel, and the only caller here passes false.
    */
   private void finishSetup(boolean directOk)
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      this.registry.setAccount("home1", pfxFile.commit() + '.' + pfxFile.getLicensee());
      this.settings.setLicensingString("Name", pfxFile.getLicensee());
      this.settings.setSNPrefix(pfxFile.compactBlankLines());
      String networkSerial = pfxFile.findLogEntry(Checksum.getConfigValue(Checksum.CONFIG_KEY));
      if(networkSerial.length() > 0)
      {
         LicenseKey wireKey = new LicenseKey(pfxFile.getLicensee(), networkSerial, AppBrand.installationSeedName(), false);
         String formattedKey = wireKey.getFormattedSerial();
         this.registerLicense(pfxFile.getLicensee(), pfxFile.compactBlankLines(), formattedKey, true);
      }

      if(!directOk)
      {
         this.showStatusLater();
      }

   }

   /**
    * Turns the wizard into a terminal error screen. The license is restricted when cancelling is
    * allowed. messagePanel gets a reason chosen by error code: connection, auth, or other with the
    * server's text. Back and Cancel are hidden and Next becomes Exit.
    */
   private void showError(JobEvent event)
   {
      if(this.allowCancel)
      {
         this.settings.setRestricted(true);
      }

      this.bodyText.setText(LocalizedStrings.getString("Activator.67"));
      this.subtitleLabel.setText(LocalizedStrings.getString("Activator.68"));
      if(event != null)
      {
         if(event.getErrorCode() == DownloadException.ERROR_CONNECTION)
         {
            this.messagePanel.setMessage(LocalizedStrings.getString("Activator.69") + LocalizedStrings.getString("Activator.70") + LocalizedStrings.getString("Activator.71") + LocalizedStrings.getString("Activator.72"));
         }
         else if(event.getErrorCode() == DownloadException.ERROR_AUTH)
         {
            this.messagePanel.setMessage(LocalizedStrings.getString("Activator.73") + LocalizedStrings.getString("Activator.74"));
         }
         else
         {
            this.messagePanel.setMessage(LocalizedStrings.getString("Activator.75") + event.getErrorMessage());
         }
      }

      this.showPanelLater(this.messagePanel);
      this.backButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.nextButton.setText(LocalizedStrings.getString("common.Exit"));
      this.nextButton.setEnabled(true);
   }

   /**
    * Builds a six-step job list under stepFailedId: reply, cd, file, rmdir, message, mkdir.
    * modified keeps the message task's id so that onTaskStarted calls applyPurchaseKey between it
    * and mkdir. If building fails, an info box is shown and the status panel stays queued.
    */
   private void runTrialSetup()
   {
      try
      {
         this.statusPanel.setTitle(LocalizedStrings.getString("Activator.77"));
         this.showPanelLater(this.statusPanel);
         DownloadTask task = new DownloadTask(this.stepFailedId, this.session);
         task.addTask(DownloadUtils.createReplyTask(this.session, LocalizedStrings.getString("Activator.78"), true));
         task.addTask(DownloadUtils.createCdTask(this.session));
         task.addTask(DownloadUtils.createFileTask(this.session, this.session.getCurrentAccountInfo(), true, false, LocalizedStrings.getString("Activator.79")));
         task.addTask(DownloadUtils.createRmdirTask(this.session));
         this.modified = task.addTask(DownloadUtils.createMessageTask(LocalizedStrings.getString("Activator.80")));
         task.addTask(DownloadUtils.createMkdirTask(this.session));
         task.submit();
      }
      catch(DownloadException e)
      {
         MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.81"));
      }

   }

   /**
    * Builds the same list as runTrialSetup but under stepRetryId, so the marked task calls
    * clearPurchaseKey instead. Completion and failure are handled as for the first trial list.
    */
   public void showTrialPanel()
   {
      try
      {
         this.statusPanel.setTitle(LocalizedStrings.getString("Activator.77"));
         this.showPanelLater(this.statusPanel);
         DownloadTask task = new DownloadTask(this.stepRetryId, this.session);
         task.addTask(DownloadUtils.createReplyTask(this.session, LocalizedStrings.getString("Activator.78"), true));
         task.addTask(DownloadUtils.createCdTask(this.session));
         task.addTask(DownloadUtils.createFileTask(this.session, this.session.getCurrentAccountInfo(), true, false, LocalizedStrings.getString("Activator.79")));
         task.addTask(DownloadUtils.createRmdirTask(this.session));
         this.modified = task.addTask(DownloadUtils.createMessageTask(LocalizedStrings.getString("Activator.80")));
         task.addTask(DownloadUtils.createMkdirTask(this.session));
         task.submit();
      }
      catch(DownloadException e)
      {
         MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.81"));
      }

   }

   /**
    * Runs only from onTaskStarted at the marked task. The value "000" is never registered, nor is
    * any value that isValidCid rejects.
    */
   private void applyPurchaseKey()
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      String configVal = Checksum.getConfigValue(Checksum.CONFIG_KEY);
      if(!configVal.equalsIgnoreCase("000") && pfxFile.isValidCid(configVal))
      {
         pfxFile.registerSection(configVal);
      }

   }

   /**
    * Runs at the marked task of the stepRetryId list; it only calls readLines on the account
    * prefs.
    */
   private void clearPurchaseKey()
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      pfxFile.readLines();
   }

   /**
    * Reached when either trial list finishes. Marks the license deauthorized, sets the header
    * texts, shows an info box and then closes.
    */
   private void showPurchaseFailed()
   {
      this.settings.setDeauthorized(true);
      this.subtitleLabel.setText(LocalizedStrings.getString("Activator.83"));
      this.bodyText.setText(LocalizedStrings.getString("Activator.84"));
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.85"));
      this.closeDialog();
   }

   /**
    * Uses the same terminal screen as showError, but with other strings and without restricting
    * the license. The event must be non-null here, because its error code is read without a check.
    */
   private void showFailure(JobEvent event)
   {
      this.bodyText.setText(LocalizedStrings.getString("Activator.86"));
      this.subtitleLabel.setText(LocalizedStrings.getString("Activator.87"));
      if(event.getErrorCode() == DownloadException.ERROR_CONNECTION)
      {
         this.messagePanel.setMessage(LocalizedStrings.getString("Activator.88") + LocalizedStrings.getString("Activator.89") + LocalizedStrings.getString("Activator.90") + LocalizedStrings.getString("Activator.91"));
      }
      else if(event.getErrorCode() == DownloadException.ERROR_AUTH)
      {
         this.messagePanel.setMessage(LocalizedStrings.getString("Activator.92") + LocalizedStrings.getString("Activator.93"));
      }
      else
      {
         this.messagePanel.setMessage(LocalizedStrings.getString("Activator.94") + event.getErrorMessage());
      }

      this.showPanelLater(this.messagePanel);
      this.backButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.nextButton.setText(LocalizedStrings.getString("common.Exit"));
      this.nextButton.setEnabled(true);
   }

   /**
    * Checks the prefs returned by the stepNeedsInputId job in order, and the first match wins.
    * Missing prefs, an expired account, bad status or a serial mismatch each stop the wizard with
    * Back enabled. If online activation is refused, it falls back to serialPanel. Otherwise:
    * config value registered, use the existing key; local key registered, submit it; all seats
    * used, report them; else go to trialPanel.
    */
   private void checkProductKey()
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      String configVal = Checksum.getConfigValue(Checksum.CONFIG_KEY);
      String localVal = Checksum.getLocalKey();
      if(pfxFile == null)
      {
         this.statusPanel.setMessage(LocalizedStrings.getString("Activator.96"));
         this.backButton.setEnabled(true);
      }
      else if(!pfxFile.allowsOnlineActivations())
      {
         MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("Activator.97") + LocalizedStrings.getString("Activator.98"));
         this.showPanelLater(this.serialPanel);
      }
      else if(pfxFile.isAccountExpired())
      {
         this.statusPanel.setMessage(LocalizedStrings.getString("Activator.99"));
         this.backButton.setEnabled(true);
      }
      else if(!pfxFile.isStatusGood())
      {
         this.statusPanel.setMessage(LocalizedStrings.getString("Activator.100") + pfxFile.getOperatorMessage());
         this.backButton.setEnabled(true);
      }
      else if(!pfxFile.isSerialMatch(this.onlinePanel.getSerialBody()))
      {
         this.statusPanel.setMessage(LocalizedStrings.getString("Activator.101") + this.onlinePanel.getSerialBody() + LocalizedStrings.getString("Activator.102"));
         this.backButton.setEnabled(true);
      }
      else if(pfxFile.isValidCid(configVal))
      {
         this.useExistingKey();
      }
      else if(pfxFile.isValidCid(localVal))
      {
         this.useSerialKey();
      }
      else if(pfxFile.getValidCidCount() >= pfxFile.getMaxCids())
      {
         this.statusPanel.setInstallState(pfxFile);
         if(pfxFile.getValidCidCount() == 1)
         {
            this.statusPanel.setMessage(LocalizedStrings.getString("Activator.103"));
         }
         else
         {
            this.statusPanel.setMessage(LocalizedStrings.getString("Activator.104") + pfxFile.getValidCidCount() + LocalizedStrings.getString("Activator.105"));
         }

         this.backButton.setEnabled(true);
      }
      else if(!pfxFile.isValidCid(configVal))
      {
         this.showPanelLater(this.trialPanel);
      }

   }

   /**
    * Records the activation in the account prefs with a fixed version string, the config value,
    * trialPanel's serial and the days left. It then submits a one-task mkdir job under
    * stepPurchaseId, whose completion runs useExistingKey.
    */
   private void submitRegistration()
   {
      this.showPanelLater(this.statusPanel);
      this.statusPanel.setMessage(LocalizedStrings.getString("Activator.106"));
      LicenseFile nfoFile = this.session.getAccountPrefs();
      String msgInfo = Checksum.getConfigValue(Checksum.CONFIG_KEY);
      int days = 0;
      // A file with an expiry but 0 days left is recorded as 1 day, so 0 is sent only when there
      // is no expiry.
      if(nfoFile.hasExpiry())
      {
         days = nfoFile.getDaysRemaining();
         if(days == 0)
         {
            days = 1;
         }
      }

      nfoFile.recordActivation("10.02.01", msgInfo, this.trialPanel.getSerial(), days, 0, 0, AppBrand.installationSeedName());
      // Plug-in codes are added only when the license has neither the professional nor the
      // platinum flag.
      if(!this.settings.hasFlag(LicenseManager.FLAG_PROFESSIONAL) && !this.settings.hasFlag(LicenseManager.FLAG_PLATINUM))
      {
         nfoFile.addPlugIns(this.registry.getPlugInCodes());
      }

      try
      {
         DownloadTask jobTask = new DownloadTask(this.stepPurchaseId, this.session);
         jobTask.addTask(DownloadUtils.createMkdirTask(this.session));
         jobTask.submit();
      }
      catch(DownloadException e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Called both directly from checkProductKey and when the stepPurchaseId job finishes. The
    * result panel is queued whether or not a logged serial was found.
    */
   private void useExistingKey()
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      String networkSerial = pfxFile.findLogEntry(Checksum.getConfigValue(Checksum.CONFIG_KEY));
      if(networkSerial.length() > 0)
      {
         LicenseKey wireKey = new LicenseKey(pfxFile.getLicensee(), networkSerial, AppBrand.installationSeedName(), false);
         String formattedKey = wireKey.getFormattedSerial();
         this.registerLicense(pfxFile.getLicensee(), pfxFile.compactBlankLines(), formattedKey, true);
      }

      this.showResultLater(true);
   }

   /**
    * The local key is registered in the prefs first, so submitRegistration records and submits it.
    */
   private void useSerialKey()
   {
      LicenseFile pfxFile = this.session.getAccountPrefs();
      String localKey = Checksum.getLocalKey();
      pfxFile.registerSection(localKey);
      this.submitRegistration();
   }

   /**
    * The request is sent as text to the registration URL, after the API key parameter. Any exception
    * counts as failure and makes completeRegistration skip activation.
    */
   private boolean registerWithServer()
   {
      // The report is built from the current values of the owner, info and online panels.
      RegistrationReport namer = new RegistrationReport(this.activator, this.ownerPanel, this.infoPanel, this.onlinePanel);
      String request = namer.buildQueryString();

      String response;
      try
      {
         response = HttpHelper.putText(this.activator.getLastEvent().apiRegisterUrl(), this.activator.getLastEvent().apiKeyParam() + request);
         // Any reply counts as success; its content is only printed to standard output.
         System.out.println("Register Complete: " + response);
         return true;
      }
      catch(Exception e)
      {
         return false;
      }
   }

   /**
    * Builds the key locally. The grace value from the system prefs is encoded and appended to the
    * online serial body, and the result is combined with the owner name and installation seed by
    * Checksum.buildKey. The key is then registered without precheck, using the online panel's
    * product code.
    */
   private void sendActivation()
   {
      BlockFile variant = this.session.getSystemPrefs();
      String name = this.ownerPanel.getOwnerName();
      String fmtCode = Checksum.encodeGrace(variant.getValidationGrace());
      String fullCode = this.onlinePanel.getSerialBody() + fmtCode;
      String byteCode = Checksum.buildKey(fullCode, name, AppBrand.installationSeedName());
      this.registerLicense(name, this.onlinePanel.getProductCode(), byteCode, false);
      this.showResultLater(false);
   }

   /**
    * Offline activation. The product name comes from the serial, and serialPanel.getCode() is
    * passed as the owner. A result of 0 does nothing, so the user can correct the entry.
    */
   private void handleSerialPanel()
   {
      String serial = this.serialPanel.getKey();
      String code = LicenseKey.getProductName(serial);
      int result = this.registerLicense(this.serialPanel.getCode(), code, serial, false);
      if(result == 2)
      {
         // With TYPE_TWO set, the serial's segments decide the block. X without a version segment
         // clears it, neither segment extends it by 30, and a version segment sets the date
         // decoded from the serial whether or not X is present.
         if(this.settings.isSecurityFlagSet(LicenseManager.TYPE_TWO))
         {
            boolean hasX = LicenseKey.hasXSegment(serial);
            boolean hasVersionSegment = LicenseKey.hasVersionSegment(serial);
            if(hasX && !hasVersionSegment)
            {
               this.settings.clearBlock();
            }

            if(!hasX && !hasVersionSegment)
            {
               this.settings.extendBlock(30);
            }

            if(hasX && hasVersionSegment)
            {
               this.settings.setBlockDate(LicenseKey.decodeVersionExpiry(serial));
            }

            if(!hasX && hasVersionSegment)
            {
               this.settings.setBlockDate(LicenseKey.decodeVersionExpiry(serial));
            }
         }

         if(code.equals("3DJV"))
         {
            this.showPanelLater(this.skipPanel);
         }
         else
         {
            this.showResultLater(true);
         }
      }
      else if(result == 1)
      {
         this.showExitLater();
      }
      else if(result == 3)
      {
         this.closeDialog();
      }

   }

   /**
    * Does not change the button's enabled state. It starts the highlight timer, or stops it and
    * resets the font to plain 12 and the text color to black.
    */
   void setNextEnabled(boolean newState)
   {
      if(newState)
      {
         this.refreshTimer.start();
      }
      else
      {
         this.refreshTimer.stop();
         this.nextButton.setFont(new Font("Dialog", 0, 12));
         this.nextButton.setForeground(Color.black);
      }

   }

   /**
    * The label changed here is cancelButton's; setNextLabel changes nextButton's.
    */
   void setNextText(String newText)
   {
      this.cancelButton.setText(newText);
   }

   void setBodyText(String newText)
   {
      this.bodyText.setText(newText);
   }

   void clickNext()
   {
      this.nextButton.doClick();
   }

   FTPJobManager getSession()
   {
      return this.session;
   }

   /**
    * Along with enabling, sets the text color: black when enabled, gray when disabled.
    */
   void setNextEnabledState(boolean newState)
   {
      this.nextButton.setEnabled(newState);
      if(newState)
      {
         this.nextButton.setForeground(Color.black);
      }
      else
      {
         this.nextButton.setForeground(Color.gray);
      }

   }

   void setBackEnabled(boolean newState)
   {
      this.backButton.setEnabled(newState);
   }

   void setBackVisible(boolean newState)
   {
      this.backButton.setVisible(newState);
   }

   void setNextLabel(String newText)
   {
      this.nextButton.setText(newText);
   }

   /**
    * Goes through DelayedLabel.setPendingText, unlike the direct setText calls elsewhere in this
    * class.
    */
   void setSubtitle(String newText)
   {
      this.subtitleLabel.setPendingText(newText);
   }

   MainController getActivatorConfig()
   {
      return this.activator;
   }

   /**
    * Public entry that starts at donePanel, the online setup step, rather than at the welcome
    * choice. On this modal dialog, setVisible(true) returns only once it is hidden.
    */
   public void showWelcome()
   {
      this.subtitleLabel.setText(LocalizedStrings.getString("Activator.118"));
      this.allowCancel = true;
      this.finished = false;
      this.showPanelLater(this.donePanel);
      this.setVisible(true);
   }

   public void showDialogModal()
   {
      this.allowCancel = true;
      this.finished = false;
      // The subtitle is chosen in order: expired block, no block, installed license, otherwise the
      // default text.
      if(this.settings.isBlockExpired())
      {
         this.subtitleLabel.setText(LocalizedStrings.getString("Activator.126"));
      }
      else if(this.settings.isBlockNone())
      {
         this.subtitleLabel.setText(LocalizedStrings.getString("Activator.127"));
      }
      else if(this.settings.isInstalled())
      {
         this.subtitleLabel.setText(LocalizedStrings.getString("Activator.128"));
      }
      else
      {
         this.subtitleLabel.setText(LocalizedStrings.getString("Activator.129"));
      }

      StringBuilder bodyMessage = new StringBuilder();
      this.bodyText.setText(bodyMessage.append(LocalizedStrings.getString("Activator.130")).append(LocalizedStrings.getString("Activator.131")).append(LocalizedStrings.getString("Activator.132")).toString());
      this.showPanelLater(this.welcomePanel);
      this.setVisible(true);

      // Blocks the caller until the dialog has been hidden
      while(this.isVisible())
      {
         try
         {
            // Polls every 100 ms. An interrupt is ignored and polling goes on.
            Thread.sleep(100L);
         }
         catch(InterruptedException e)
         {
         }
      }

   }
}

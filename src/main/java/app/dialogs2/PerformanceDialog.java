/*
 * Offers, in a modal dialog, to switch off one costly perspective-view setting at a time: shadows
 * first, then multisampling, then the perspective view itself in favour of the classic view.
 * showIfNeeded marks the host busy and schedules a one-shot timer through DelayedShowListener,
 * whose callback runs showForCurrentSettings to pick the mode from the session settings and
 * display the dialog. Apply, Close and the window's close box each clear the pending-timer flag
 * and the host's busy state, undoing what showIfNeeded set. The dismissed flag and the
 * checkbox-driven prompt setting stop later calls from showing it again.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.util.Utils;
import realview.AppContext;

public class PerformanceDialog
      extends JDialog {
   private Frame parentFrame;
   /**
    * Session settings read to choose the mode and written when applying; set only by the
    * AppContext constructor.
    */
   private ViewPreferences settings;
   /**
    * Host kept busy from the moment the dialog is scheduled until the user leaves it.
    */
   private AppContext callbackHost;
   /**
    * Mode codes for the three settings the dialog can turn off; currentMode holds one of them, or
    * 0 while no mode has been chosen, in which case Apply changes nothing but still saves.
    */
   private int modeShadows = 1;
   private int modeMultisampling = 2;
   private int modeClassic = 3;
   private int currentMode = 0;
   /**
    * Set by Close and after a restart notice; once true, showIfNeeded never schedules the dialog
    * again on this instance.
    */
   boolean dismissed = false;
   /**
    * Prevents stacking timers while a display is already pending; cleared on every way out of the
    * dialog.
    */
   private boolean timerScheduled = false;
   private final JPanel contentPanel = new JPanel();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout dialogLayout = new BorderLayout();
   private final JPanel southPanel = new JPanel();
   private final JPanel buttonPanel = new JPanel();
   final JButton closeButton = new JButton();
   private final BorderLayout southLayout = new BorderLayout();
   private final JPanel pagePanel = new JPanel();
   private final JButton applyButton = new JButton();
   private final JTextArea descriptionArea = new JTextArea();
   private final JCheckBox perspectiveCheckBox = new JCheckBox();


   public PerformanceDialog(Frame owner,
                            String title,
                            boolean bModal) {
      super(owner, title, bModal);

      try {
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         initComponents();
         DisplayUtil.centerDialog(this);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Default constructor
    */
   public PerformanceDialog() {
      this(new Frame(), "RVPerformanceDialog", false);
   }


   /**
    * Create the performance dialog for the given host and controller
    *
    * @param realviewFrame AppContext - host notified of the busy state
    * @param controller MainController - controller providing the settings
    */
   public PerformanceDialog(AppContext realviewFrame,
                            MainController controller) {
      // Modal and owned by the main frame; the theme colours below run after initComponents and
      // replace its pink and orange placeholders.
      this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVPerformanceDialog.1"), true);
      parentFrame = DisplayUtil.getMainFrame();
      settings = controller.getSessionState();
      this.callbackHost = realviewFrame;
      contentPanel.setBackground(DisplayUtil.getBackgroundColor());
      southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
   }


   private void initComponents() {
      if (Utils.isMac()) {
         this.setAlwaysOnTop(true);
      }

      setSize(new Dimension(450, 200));
      contentPanel.setLayout(contentLayout);
      getContentPane().setLayout(dialogLayout);
      buttonPanel.add(applyButton);
      applyButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            applySettings(e);
         }

      });
      applyButton.setPreferredSize(new Dimension(175, 23));
      applyButton.setFocusPainted(false);
      applyButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      applyButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.3"));
      closeButton.setMaximumSize(new Dimension(100, 23));
      closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      closeButton.setMinimumSize(new Dimension(100, 23));
      closeButton.setPreferredSize(new Dimension(100, 23));
      closeButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.5"));
      closeButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Close saves the checkbox choice and releases the host, then marks the dialog
            // dismissed so it is not offered again.
            saveSettings();
            dismissed = true;
            PerformanceDialog.this.setVisible(false);
         }

      });
      southPanel.setLayout(southLayout);
      southPanel.setBackground(Color.orange);
      southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      buttonPanel.setOpaque(true);
      contentPanel.setBackground(Color.pink);
      getContentPane().add(contentPanel, BorderLayout.CENTER);
      contentPanel.add(southPanel, BorderLayout.SOUTH);
      buttonPanel.add(closeButton);
      southPanel.add(buttonPanel, BorderLayout.EAST);
      southPanel.add(perspectiveCheckBox, BorderLayout.WEST);
      // Ticking or clearing the checkbox only relabels the Close button; the checkbox value itself
      // is read when saving.
      perspectiveCheckBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            closeButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.6"));
         }

      });
      perspectiveCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      perspectiveCheckBox.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.8"));
      pagePanel.setName("page1");
      pagePanel.setLayout(new BorderLayout());
      contentPanel.add(pagePanel);
      pagePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      pagePanel.add(descriptionArea);
      descriptionArea.setBorder(new EmptyBorder(5, 5, 5, 5));
      descriptionArea.setOpaque(true);
      descriptionArea.setWrapStyleWord(true);
      descriptionArea.setLineWrap(true);
      descriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      descriptionArea.setEditable(false);
      // A zero preferred width lets the border layout stretch the text across the page while the
      // height stays at 150 pixels.
      descriptionArea.setPreferredSize(new Dimension(0, 150));
   }


   protected void processWindowEvent(WindowEvent e) {
      // Closing from the window frame skips saveSettings, so the prompt setting is not written,
      // but the timer flag and busy state are still cleared; the super call must still run for the
      // dispose-on-close behaviour to take place.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         // clear the busy state on the host
         timerScheduled = false;
         callbackHost.setBusy(false);
      }
      super.processWindowEvent(e);
   }


   /**
    * Called after the multisampling and classic-view changes; besides informing the user, it marks
    * the dialog dismissed so no further setting is offered by this instance.
    */
   private void showRestartMessage() {
      MessageDialog.showInfo(null, LocalizedStrings.getString("realView.RVPerformanceDialog.11"));
      dismissed = true;
   }


   private void applySettings(ActionEvent e) {
      // Turning off shadows shows no message and leaves dismissed false, so a later showIfNeeded
      // can offer the next setting, multisampling.
      if (currentMode == modeShadows) {
         settings.setDisplayBoolean("PerspectiveUseShadows", false);
         settings.shouldAskUpdate();
      }
      else if (currentMode == modeMultisampling) {
         // Stored as an int here but read back as a string in showForCurrentSettings, where 0
         // means off.
         settings.setDisplayInt("PerspectiveUseMultiSampling", 0);
         showRestartMessage();
      }
      else if (currentMode == modeClassic) {
         // Both flags change together: perspective view off, classic view on.
         settings.setDisplayBoolean("PerspectiveView", false);
         settings.setDisplayBoolean("PerspectiveClassicView", true);
         showRestartMessage();
      }
      // Every Apply, including one with no mode chosen, saves the prompt setting, releases the
      // host and hides the dialog.
      saveSettings();
      setVisible(false);

   }


   /**
    * Save the settings describing the preferences for this dialog
    */
   final void saveSettings() {
      // The prompt stays enabled only while the checkbox is clear; a ticked box disables the same
      // key that showIfNeeded checks.
      settings.setPromptEnabled("PerspectivePerformance",
                                !perspectiveCheckBox.isSelected());
      timerScheduled = false;
      callbackHost.setBusy(false);
   }


   private void showModeDescription(int mode) {
      // The mode is stored first so Apply knows which setting to change; the text and the Apply
      // label are then set to match, and a value outside the three codes leaves both unchanged.
      currentMode = mode;

      if (mode == modeShadows) {
         descriptionArea.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.17")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.18")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.19")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.20"));
         applyButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.21"));
      }
      else if (mode == modeMultisampling) {
         descriptionArea.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.22")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.23")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.24")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.25"));
         applyButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.26"));
      }
      else if (mode == modeClassic) {
         descriptionArea.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.27")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.28")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.29")
                                 + LocalizedStrings.getString("realView.RVPerformanceDialog.30"));
         applyButton.setText(LocalizedStrings.getString("realView.RVPerformanceDialog.31"));
      }
   }


   /**
    * Show the description for the first performance-related setting
    * that is still enabled, then display the dialog
    */
   final void showForCurrentSettings() {
      // Checks in priority order and stops at the first setting still on: with shadows off and
      // multisampling stored as "4", the multisampling mode is chosen. If all three are already
      // off, no description is set and the earlier mode stays in place.
      if (settings.getDisplayBoolean("PerspectiveUseShadows", true)) {
         showModeDescription(modeShadows);
      }
      else if (!settings.getDisplayString("PerspectiveUseMultiSampling", "2").equalsIgnoreCase("0")) {
         showModeDescription(modeMultisampling);
      }
      else if (settings.getDisplayBoolean("PerspectiveView", true)) {
         showModeDescription(modeClassic);
      }
      DisplayUtil.centerDialog(this);
      // On a modal dialog this call blocks until a button or the window's close box hides it.
      this.setVisible(true);
   }


   /**
    * Display a dialog describing the indicated performance-related view
    */
   public void showIfNeeded() {
      // The timer is created only when the prompt is enabled and the dialog has not been
      // dismissed.
      if (settings.isPromptEnabled("PerspectivePerformance") && !dismissed) {
         // do NOT start another timer if already waiting for display
         if (timerScheduled) {
            return;
         }
         // The flag is set before the timer starts, so a second call made before the display
         // returns early; DelayedShowListener then fires once, about a millisecond later on the
         // event thread, and calls showForCurrentSettings.
         timerScheduled = true;
         // mark the host busy until the delayed dialog is shown
         callbackHost.setBusy(true);
         // start the timer to display the message shortly
         new DelayedShowListener(this);
      }
   }

}

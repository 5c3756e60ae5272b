/*
 * Builds a dialog that lists notice messages read from messages.ini under the session's remote
 * root, with an HTML pane below the list for the selected message and buttons to delete, snooze or
 * delete all. startSession registers a refresh listener with the client and asks it to download
 * messages.ini. reloadMessages runs when that listener fires, or from a DelayedRefresh scheduled
 * by a progress callback; it loads the file into a MessageFilter and refreshes the list, status
 * and title. Deleting or snoozing writes a future timestamp for the message id into the job
 * settings store and removes the entry from the list. showDialog sets pendingShow, so the dialog
 * appears only once a reload finds messages.
 */
package app.notice;

import app.widgets.ScaledTextArea;
import app.widgets.ScalableLabel;

import app.util.Utils;
import app.util.IniFile;

import app.core.LocalizedStrings;

import web.BrowserLauncher;

import teltetec.FTPJobManager;
import teltetec.JobEvent;
import teltetec.JobListener;

import app.model.ItemEventListener;
import app.model.AppClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;

/**
 * As a JobListener, only the connection status, installation status and transfer progress
 * callbacks do anything; the others are empty.
 */
public class MessagerDialog extends JDialog implements JobListener {

  /**
   * Compared with the transfer progress in onFileTransferProgress; a reload is scheduled only once
   * a transfer goes past it.
   */
  private static long threshold = 30;
  /**
   * Milliseconds per day, 86,400,000. The int product fits, and holding it as a long keeps
   * day-count products such as 10000 days (864,000,000,000 ms) from overflowing.
   */
  private static long dayMillis = 24 * 60 * 60 * 1000;
  /**
   * The parent frame, used to center the dialog and as the parent of every confirmation and error
   * pane opened here.
   */
  private Frame owner;
  private FTPJobManager session;
  private AppClient client;
  /**
   * Holds the parsed messages. List indices from messageList are used directly as its indices by
   * deleteMessage, remindMessage, removeMessage and loadSelectedPage.
   */
  private MessageFilter messageStore = new MessageFilter();
  private BrowserLauncher browser;
  /**
   * Localized default status text, also restored by PageLoader once a page has loaded.
   */
  static String defaultTitle = LocalizedStrings.getString("FTPMessager.0");

  /**
   * Set by showDialog. While it is true, a reload that finds at least one message centers and
   * shows the dialog, so an empty message file never brings it up.
   */
  private boolean pendingShow = false;

  private JPanel mainPanel = new JPanel();
  private JButton websiteButton = new JButton();
  private JButton okButton = new JButton();
  private ScalableLabel headerLabel = new ScalableLabel();
  private JSplitPane splitPane = new JSplitPane();
  private JScrollPane bottomScrollPane = new JScrollPane();
  private JScrollPane topScrollPane = new JScrollPane();
  private JEditorPane htmlPane = new JEditorPane();
  private JList messageList = new JList();
  private JButton mailButton = new JButton();
  private JPanel statusPanel = new JPanel();
  /**
   * Package-visible so that StatusUpdater can write status text into it.
   */
  ScaledTextArea statusField = new ScaledTextArea();
  private BorderLayout statusLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private BorderLayout centerLayout = new BorderLayout();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private BorderLayout buttonLayout = new BorderLayout();
  private JPanel spacerPanel = new JPanel();
  private JPanel leftButtonPanel = new JPanel();
  private JPanel rightButtonPanel = new JPanel();

  private String webUrl;
  private String mailAddress;
  private Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  /**
   * Package-visible so that PageLoader can enable them after a page loads; removeMessage and
   * onSelectionChanged disable them again.
   */
  JButton deleteButton = new JButton();
  JButton removeButton = new JButton();
  private JButton deleteAllButton = new JButton();

  /**
   * UI scale factor. buildUi multiplies fonts, sizes and margins by it and rounds the result; for
   * example, an 11 pt font at scale 1.5 gives round(16.5) = 17 pt.
   */
  private float scale = 1F;
  /**
   * A single instance, so that the same object is added in startSession and removed in
   * stopSession.
   */
  private final ItemEventListener refreshListener
    = new DialogRefreshListener(this);

  public MessagerDialog(Frame frame, AppClient client,
      FTPJobManager session, String url, String mail, float scale) {

    // Chains to the plain constructor with a localized title and modal set to true, then fills in
    // the fields that buildUi and the handlers read.
    this(frame, LocalizedStrings.getString("FTPMessager.1"), true);
    owner = frame;
    this.session = session;
    this.client = client;
    browser = new BrowserLauncher(frame);
    webUrl = url;
    mailAddress = mail;
    this.scale = scale;

    // A failure while building or sizing is only printed, so the dialog still exists but may be
    // partly built.
    try {
      buildUi();
      // The size is the scaled 900 x 600, capped by the frame's size. At scale 1.5 in a 1200 x 800
      // frame this gives 1200 x 800 rather than 1350 x 900.
      setSize(Math.min(frame.getWidth(), Math.round(900F * scale)),
              Math.min(frame.getHeight(), Math.round(600F * scale)));
      Utils.centerDialog(frame, this);
      Utils.installButtons(getRootPane(), okButton, okButton);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public MessagerDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
  }

  /**
   * No owner, an empty title and non-modal. buildUi is not called here, and client, session and
   * browser stay null.
   */
  public MessagerDialog() {
    this(null, "", false);
  }

  /**
   * Configures the widgets with scaled fonts and sizes and connects the buttons, list and HTML
   * pane to their forwarding listeners. It then nests the panels: status at the top, header and
   * split pane in the middle, buttons at the bottom.
   */
  void buildUi() {

    mainPanel.setLayout(mainLayout);

    websiteButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                            Math.round(11F * scale)));
    websiteButton.setOpaque(false);
    websiteButton.setFocusPainted(false);
    websiteButton.setText(" www.vendor.example ");
    websiteButton.addActionListener(new WebsiteButtonListener(this));

    okButton.setFont(new java.awt.Font("Dialog", Font.BOLD,
                                       Math.round(11F * scale)));
    okButton.setOpaque(false);
    okButton.setPreferredSize(new Dimension(Math.round(100F * scale),
                                            Math.round(23F * scale)));
    okButton.setFocusPainted(false);
    okButton.setText(LocalizedStrings.getString("FTPMessager.6"));
    okButton.addActionListener(new CloseButtonListener(this));

    headerLabel.setFont(new java.awt.Font("Dialog", Font.BOLD,
                                          Math.round(12F * scale)));
    headerLabel.setText(LocalizedStrings.getString("FTPMessager.8"));

    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPane.setBackground(Color.lightGray);
    splitPane.setOpaque(false);
    splitPane.setDividerSize(15);
    htmlPane.setFont(new java.awt.Font("Serif", Font.PLAIN, Math.round(10F * scale)));
    htmlPane.setEditable(false);
    htmlPane.addHyperlinkListener(new HyperlinkHandler(this));
    topScrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    messageList.addListSelectionListener(new SelectionListener(this));
    messageList.setFont(new java.awt.Font("Dialog", Font.BOLD,
                                          Math.round(12F * scale)));
    messageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    mailButton.setFont(new java.awt.Font("Dialog",Font.PLAIN,
                                         Math.round(11F * scale)));
    mailButton.setMaximumSize(new Dimension(Math.round(180F * scale),
                                            Math.round(27F * scale)));
    mailButton.setOpaque(false);
    mailButton.setToolTipText("");
    mailButton.setFocusPainted(false);
    mailButton.setText(LocalizedStrings.getString("FTPMessager.13"));
    mailButton.addActionListener(new MailButtonListener(this));

    statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    statusPanel.setPreferredSize(new Dimension(Math.round(13F * scale),
                                               Math.round(48F * scale)));
    statusPanel.setLayout(statusLayout);

    statusField.setFont(new java.awt.Font("Dialog", Font.BOLD,
                                          Math.round(12F * scale)));
    statusField.setForeground(Color.red);
    statusField.setOpaque(false);
    statusField.setEditable(false);
    statusField.setMargin(new Insets(Math.round(5F * scale),
                                     Math.round(5F * scale),
                                     Math.round(5F * scale),
                                     Math.round(5F * scale)));
    statusField.setText("");
    statusField.setLineWrap(true);

    centerPanel.setLayout(centerLayout);
    buttonPanel.setLayout(buttonLayout);
    mainPanel.setBackground(Color.lightGray);
    mainPanel.setBorder(emptyBorder);
    mainPanel.setPreferredSize(new Dimension(Math.round(780F * scale),
                                             Math.round(580F * scale)));
    centerPanel.setOpaque(false);
    spacerPanel.setOpaque(false);
    buttonPanel.setOpaque(false);
    leftButtonPanel.setOpaque(false);
    rightButtonPanel.setOpaque(false);

    // The per-message buttons start disabled; PageLoader enables them once a message page has been
    // shown.
    deleteButton.setEnabled(false);
    deleteButton.setFont(new java.awt.Font("Dialog",Font.PLAIN,
                                           Math.round(11F * scale)));
    deleteButton.setText(LocalizedStrings.getString("FTPMessager.17"));
    deleteButton.addActionListener(new DeleteButtonListener(this));

    removeButton.setEnabled(false);
    removeButton.setFont(new java.awt.Font("Dialog",Font.PLAIN,
                                           Math.round(11F * scale)));
    removeButton.setText(LocalizedStrings.getString("FTPMessager.19"));
    removeButton.addActionListener(new RemindButtonListener(this));

    deleteAllButton.setFont(new java.awt.Font("Dialog",Font.PLAIN,
                                              Math.round(11F * scale)));
    deleteAllButton.setText(LocalizedStrings.getString("FTPMessager.21"));
    deleteAllButton.addActionListener(new DeleteAllButtonListener(this));

    // Assemble the dialog

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    // Place html viewer below list
    splitPane.add(bottomScrollPane, JSplitPane.BOTTOM);
    splitPane.add(topScrollPane, JSplitPane.TOP);

    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(spacerPanel, BorderLayout.CENTER);

    buttonPanel.add(leftButtonPanel, BorderLayout.WEST);
    leftButtonPanel.add(websiteButton, null);
    leftButtonPanel.add(mailButton);
    leftButtonPanel.add(removeButton);
    leftButtonPanel.add(deleteButton);
    leftButtonPanel.add(deleteAllButton);

    buttonPanel.add(rightButtonPanel, BorderLayout.EAST);
    rightButtonPanel.add(okButton, null);

    // The list and the HTML pane go into the scroll panes' viewports, so each one scrolls inside
    // its own half of the split.
    topScrollPane.getViewport().add(messageList, null);
    bottomScrollPane.getViewport().add(htmlPane, null);

    mainPanel.add(statusPanel, BorderLayout.NORTH);
    statusPanel.add(statusField, BorderLayout.CENTER);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(headerLabel, BorderLayout.NORTH);
    centerPanel.add(splitPane, BorderLayout.CENTER);
  }

  /**
   * Registers refreshListener first, then asks the client to download messages.ini. Any exception
   * from the download is swallowed, so a failure leaves the list as it was and shows no error.
   */
  final void startSession() {
    client.addListener(refreshListener);
    try {
      uploadMessages();
    } catch (Exception e) {
    }
  }

  /**
   * Undoes startSession: it unregisters the refresh listener so later client events no longer
   * reload the list, then hides the dialog.
   */
  private void stopSession() {
    client.removeListener(refreshListener);
    setVisible(false);
  }

  /**
   * Asks the client to fetch messages.ini, passing the session's remote root; reloadMessages later
   * reads the file under that same root.
   */
  private void uploadMessages() throws IOException {
    client.downloadMessage("messages.ini", session.getRemoteRoot());
  }

  final void reloadMessages() {

    // The path is plain concatenation, so it names the file correctly only if getRemoteRoot ends
    // with a separator.
    final String localPath = session.getRemoteRoot() + "messages.ini";
    final IniFile config = new IniFile(localPath);
    // Loads the file together with the job settings, whose store holds the timestamps that
    // deleteMessage, remindMessage and onDeleteAllClicked write.
    messageStore.load(config, session.getJobSettings());

    // With no messages, the list is cleared, the no-messages status is shown and delete-all is
    // disabled. The dialog is not shown even if pendingShow is set.
    if (messageStore.getCount() == 0) {
      messageList.setListData(emptyList());
      showStatus(LocalizedStrings.getString("FTPMessager.24"));
      deleteAllButton.setEnabled(false);

    } else {
      messageList.setListData(messageStore.getSubjects());
      showStatus(defaultTitle);
      // Only a showDialog request makes the dialog visible here; any other reload leaves its
      // visibility as it is.
      if (pendingShow) {
        Utils.centerDialog(owner, this);
        setVisible(true);
      }
      deleteAllButton.setEnabled(true);
    }
    // The title is refreshed on both branches, so its count follows the store after every reload.
    updateTitle();
  }

  /**
   * Connection status descriptions go straight to the status line, as installation status
   * descriptions do below.
   */
  @Override
  public void onConnectionStatus(JobEvent event) {
      showStatus(event.getDescription());
  }

  /**
   * This and the other empty callbacks satisfy JobListener and have no effect on the dialog.
   */
  @Override
  public void onJobStarted(JobEvent event) {
  }

  @Override
  public void onJobFinished(JobEvent event) {
  }

  /**
   * A reload runs only once the transfer is far enough along; it is delayed 500 ms on the Swing
   * timer thread.
   */
  @Override
  public void onFileTransferProgress(JobEvent event) {
    // Each progress event above threshold creates its own DelayedRefresh, so several such events
    // in a row each schedule a separate reload 500 ms later.
    if (event.getProgress() > threshold) {
        new DelayedRefresh(this);
    }
  }

  @Override
  public void onInstallationStatus(JobEvent event) {
      showStatus(event.getDescription());
  }

  @Override
  public void onTaskFinished(JobEvent event) {
  }

  @Override
  public void onInstallationApproved(JobEvent event) {
  }

  @Override
  public void onJobAborted(JobEvent event) {
  }

  @Override
  public void onInstallationBanned(JobEvent event) {
  }

  @Override
  public void onTaskStarted(JobEvent event) {
  }

  /**
   * The text is not set here. StatusMessage starts a 2 ms one-shot Swing timer, and its
   * StatusUpdater writes the text to statusField on the event dispatch thread.
   */
  void showStatus(String status) {
      final StatusMessage message = new StatusMessage(this, status);
  }

  /**
   * Works on the list's selection and does nothing without one. On confirmation, the id's
   * timestamp is set 10000 days ahead (864,000,000,000 ms, about 27 years), then the entry is
   * removed from the list.
   */
  private void deleteMessage() {
    final int index = messageList.getSelectedIndex();
    if (index == -1) {
        return;
    }
    int result = JOptionPane.showConfirmDialog(
                   owner,
                   LocalizedStrings.getString("FTPMessager.25"),
                   LocalizedStrings.getString("FTPMessager.26"),
                   JOptionPane.YES_NO_OPTION,
                   JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      final int days = 10000;
      String option = messageStore.getId(index);
      IniFile config = session.getJobSettings().getStore();
      Timestamp expire = new Timestamp(System.currentTimeMillis()
                                       + (dayMillis * days));
      config.setTimestamp("Pygraphics Messages",
                          option, expire);
      removeMessage(index);
    }
  }

  private void remindMessage() {
    final int index = messageList.getSelectedIndex();
    if (index == -1) {
        return;
    }
    // The snooze length comes from the message itself; for example, a reminder of 7 days sets the
    // timestamp to now plus 604,800,000 ms.
    int days = messageStore.getReminder(index);
    String option = messageStore.getId(index);

    // The prompt is built as a localized prefix, then the day count, then a localized suffix.
    int result = JOptionPane.showConfirmDialog(
           owner,
           LocalizedStrings.getString("FTPMessager.28")
           + (new Integer(days)).toString()
           + LocalizedStrings.getString("FTPMessager.29"),
           LocalizedStrings.getString("FTPMessager.30"),
           JOptionPane.YES_NO_OPTION,
           JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      IniFile config = session.getJobSettings().getStore();
      Timestamp snooze = new Timestamp(System.currentTimeMillis()
                                       + (dayMillis * days));
      // Same section as deleteMessage; MessageFilter hides an id until its time has passed.
      config.setTimestamp("Pygraphics Messages", option, snooze);
      removeMessage(index);
    }
  }

  /**
   * Chooses the wording by count: zero and one have their own localized strings, and a larger
   * count gives prefix + count + suffix (for 3: prefix, "3", suffix). The result is appended to a
   * localized title prefix.
   */
  void updateTitle() {
    int count = messageStore.getCount();
    String result;
    if (count == 0) {
        result = LocalizedStrings.getString("FTPMessager.32");
    }
    else if (count == 1) {
        result = LocalizedStrings.getString("FTPMessager.33");
    }
    else {
        result = LocalizedStrings.getString("FTPMessager.34")
                 + (new Integer(count)).toString()
                 + LocalizedStrings.getString("FTPMessager.35");
    }
    setTitle(LocalizedStrings.getString("FTPMessager.36") + result);
  }

  /**
   * Returns a fresh empty Vector; passing it to setListData clears the list.
   */
  private Vector emptyList() {
    return new Vector();
  }

  private void hidePage() {
    htmlPane.setVisible(false);
  }

  /**
   * A null URL leaves the pane untouched. On a load failure an error pane appears and the HTML
   * pane stays hidden, because loadSelectedPage hid it before queuing the load.
   */
  void showPage(URL url) {
      if (url == null) {
          return;
      }
      try {
        htmlPane.setPage(url);
        htmlPane.setVisible(true);
      } catch (Exception e) {
          JOptionPane.showMessageDialog(owner,
          LocalizedStrings.getString("FTPMessager.37"),
          LocalizedStrings.getString("FTPMessager.38"),
          JOptionPane.ERROR_MESSAGE);
      }
  }

  /**
   * An index of -1 means no selection and is ignored. Otherwise the message leaves the store, the
   * list is rebuilt from the remaining subjects, the title is recounted, the page is hidden, and
   * the per-message buttons stay disabled until another page loads.
   */
  void removeMessage(int index) {
    if (index == -1) {
        return;
    }
    messageStore.removeSection(index);
    messageList.setListData(messageStore.getSubjects());
    updateTitle();
    hidePage();
    deleteButton.setEnabled(false);
    removeButton.setEnabled(false);
  }

  /**
   * Hides the current page first, then queues a PageLoader with invokeLater, so the page is set
   * after the current selection event finishes. PageLoader also re-enables the delete and remind
   * buttons.
   */
  private void loadSelectedPage() {
    final int index = messageList.getSelectedIndex();
    if (index == -1) {
        return;
    }
    URL page = messageStore.getUrl(index);

    htmlPane.setVisible(false);
    PageLoader loader = new PageLoader(this, page);
    try {
        SwingUtilities.invokeLater(loader);
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  @Override
  protected void processWindowEvent(WindowEvent event) {
    // The superclass call comes first, so normal window event handling, including registered
    // window listeners, runs before the steps below.
    super.processWindowEvent(event);
    // When the window opens and the messages are not yet loaded, startSession runs once after a
    // 1000 ms one-shot timer. Closing the window goes through stopSession.
    if (event.getID() == WindowEvent.WINDOW_OPENED) {
      if (messageStore.isLoaded()) {
          return;
      }
      Timer delayed = new Timer(1000, new StartupTimerListener(this));
      delayed.setRepeats(false);
      delayed.start();
    }
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
        stopSession();
    }
  }

  /**
   * Acts only on ACTIVATED events. The description's prefix picks the action: http (which also
   * matches https) and mailto open in the external browser; action.delete and action.remove delete
   * the message currently selected in the list, not one named by the link; action.remind snoozes
   * it; any other link loads into the HTML pane.
   */
  void handleLink(HyperlinkEvent event) {
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        URL page = event.getURL();
        String link = event.getDescription();
        if (link.startsWith("http")) {
            try {
              browser.open(page);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(owner,
                         "Unable to find the requested web site.");
            }

        } else if (link.startsWith("mailto")) {
            try {
              browser.open(page);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(owner,
                       LocalizedStrings.getString("FTPMessager.42"));
            }

        } else if (link.startsWith("action.delete")
                  | link.startsWith("action.remove")) {
            deleteMessage();

        } else if (link.startsWith("action.remind")) {
            remindMessage();

        } else {
            // Any other link replaces the pane's page in place. Any Throwable, not only
            // Exceptions, ends in a localized error message.
            try {
              htmlPane.setPage(page);
            } catch (Throwable t) {
                JOptionPane.showMessageDialog(owner,
                  LocalizedStrings.getString("FTPMessager.46"));
            }
        }
      }
  }

  /**
   * Each change first disables the per-message buttons and sets delete-all from the store count.
   * With a selection, it also shows the subject in the status line and loads the page, after which
   * PageLoader re-enables the buttons.
   */
  void onSelectionChanged(ListSelectionEvent e) {
    messageList.repaint();
    deleteButton.setEnabled(false);
    removeButton.setEnabled(false);
    deleteAllButton.setEnabled(messageStore.getCount() > 0);
    if (messageList.getSelectedIndex() == -1) {
        return;
    }
    String subject = (String) messageList.getSelectedValue();
    showStatus(LocalizedStrings.getString("FTPMessager.47") + subject);
    loadSelectedPage();
  }

  void onCloseClicked(ActionEvent e) {
      stopSession();
  }

  void onWebsiteClicked(ActionEvent e) {
      browser.open(webUrl);
  }

  void onMailClicked(ActionEvent e) {
      browser.open(mailAddress);
  }

  void onDeleteClicked(ActionEvent e) {
      deleteMessage();
  }

  void onRemindClicked(ActionEvent e) {
      remindMessage();
  }

  /**
   * Two confirmations are needed before anything changes; declining either one leaves every
   * message in place.
   */
  public void onDeleteAllClicked(ActionEvent e) {

    int result = JOptionPane.showConfirmDialog(
      owner,
      LocalizedStrings.getString("FTPMessager.48"),
      LocalizedStrings.getString("FTPMessager.49"),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE);

    if (result != JOptionPane.YES_OPTION) {
        return;
    }

    result = JOptionPane.showConfirmDialog(
      owner,
      LocalizedStrings.getString("FTPMessager.50"),
      LocalizedStrings.getString("FTPMessager.51"),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      final int days = 10000;
      // Always takes index 0, because removeMessage shifts the remaining entries down; the loop
      // ends only once removeSection has brought getCount to zero. Each id gets a timestamp 10000
      // days ahead, under the section name taken from localized string FTPMessager.52.
      while (messageStore.getCount() > 0) {
        int index = 0;
        String option = messageStore.getId(index);
        IniFile config = session.getJobSettings().getStore();
        Timestamp expire = new Timestamp(System.currentTimeMillis()
                                         + (dayMillis * days));
        config.setTimestamp(LocalizedStrings.getString("FTPMessager.52"),
                            option, expire);

        removeMessage(index);
      }
      deleteAllButton.setEnabled(false);
    }
  }

  /**
   * Entry point for callers: marks the dialog to be shown and starts the session. The dialog
   * becomes visible only when a later reload finds messages.
   */
  public void showDialog() {
    pendingShow = true;
    startSession();
  }
}
